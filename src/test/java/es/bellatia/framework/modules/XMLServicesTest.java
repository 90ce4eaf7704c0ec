/*
 * Tests the remote XML service clients against the gateway served by the running example. They
 * cover the generic XML helper, the places service (countries down to streets), the keys service
 * (login, secret questions, password changes and requests) and the third-parties service. The
 * example is started once, and its configurator parameters are wrapped as the
 * ConfigurationParameters that every client factory takes. Copying those parameters and changing
 * BDGENERICOS_CONNECTION_TYPE makes the places factory use a different connection. Some steps
 * create or change records on the service, and the keys test restores the password it changes.
 */
package es.bellatia.framework.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import XML_generico.Dato;
import XML_generico.Entradas;
import XML_generico.Servicio;

import es.bellatia.framework.ExampleSupport;
import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfigurationParametersProperties;
import es.bellatia.framework.core.configuration.FrameworkConfigurator;
import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceException;
import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceHelper;
import es.bellatia.framework.modules.bdClaves.BDClavesRemoteInterface;
import es.bellatia.framework.modules.bdClaves.BDClavesRemoteInterfaceFactory;
import es.bellatia.framework.modules.bdClaves.exceptions.BDClavesException;
import es.bellatia.framework.modules.bdClaves.exceptions.BDClavesExpiredKeyException;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesLegalPersonVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesNewUserVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesPermisoVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesPhysicalPersonVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesSecretQuestionVO;
import es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface;
import es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterfaceFactory;
import es.bellatia.framework.modules.bdGenericos.exceptions.GenericosException;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosConcejoVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosLocalidadVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosParroquiaVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosProvinciaVO;
import es.bellatia.framework.modules.bdTerceros.BDTercerosRemoteInterface;
import es.bellatia.framework.modules.bdTerceros.BDTercerosRemoteInterfaceFactory;
import es.bellatia.framework.modules.bdTerceros.vo.ThirdPartyVO;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/** Jobs of the remote XML services issue, through FrameworkConnectionXML against the gateway stand-in. */
public class XMLServicesTest
{
	/**
	 * Shared by all tests and set only in startExample, after the example is running.
	 */
	static ConfigurationParameters params;

	@BeforeClass
	public static void startExample() throws Exception
	{
		ExampleSupport.start();
		// The configurator's parameters are a Properties object, so they can be wrapped directly.
		params = new ConfigurationParametersProperties((Properties) FrameworkConfigurator.getConfigurator().getParameters());
	}

	/**
	 * Calls getName by reflection, because the lists hold different value object classes
	 * (countries, provinces, councils, parishes, localities, streets) and no common type is used
	 * here.
	 */
	private static List<String> names(List places) throws Exception
	{
		List<String> names = new ArrayList<String>();
		for (Object p : places)
			names.add((String) p.getClass().getMethod("getName").invoke(p));
		return names;
	}

	@Test
	public void anyServiceThroughTheHelper() throws Exception
	{
		GenericXMLServiceHelper helper = new GenericXMLServiceHelper("EJEMPLO", "BDGENERICOS", "",
			"http://localhost:8080/services/gateway", "u", "p");
		Entradas in = new Entradas();
		in.setNuevoDato(new Dato("CN_PAIS", "108", 1));
		// Sends CONS_COD_PAIS with the single input CN_PAIS = 108. A reply with error COD "0"
		// carries ESPANA as its first output.
		Servicio answer = helper.callService("CONS_COD_PAIS", in, "xmldoc_in", 2);
		assertEquals("0", answer.getError("COD"));
		assertEquals("ESPANA", answer.getSalidas().getDato(0).getValor());
		// A URL that answers 404 makes callService throw GenericXMLServiceException, which names
		// the service that was called.
		helper.setUrl("http://localhost:8080/services/none");
		try
		{
			helper.callService("CONS_COD_PAIS", in, "xmldoc_in", 2);
			fail("a 404 reply");
		}
		catch (GenericXMLServiceException e)
		{
			assertEquals("CONS_COD_PAIS", e.getService());
		}
	}

	@Test
	public void places() throws Exception
	{
		GenericosRemoteInterface places = GenericosRemoteInterfaceFactory.getGenericosRemoteInterface(params);
		// "%" returns every country. The lower-case fragment "fr" still finds FRANCIA.
		assertEquals("[ESPANA, FRANCIA, PORTUGAL]", names(places.getPaises("%")).toString());
		assertEquals("[FRANCIA]", names(places.getPaises("fr")).toString());
		List provinces = places.getProvincias("108", "%");
		assertEquals("[A CORUNA, ASTURIAS, LEON, LUGO]", names(provinces).toString());
		// The second province in the list, ASTURIAS, has id "33", which the council, parish and
		// locality calls below use.
		assertEquals("33", ((GenericosProvinciaVO) provinces.get(1)).getId());
		assertEquals("[LEON, LUGO]", names(places.getProvincias("108", "L", null)).toString());
		// the library's own connection (type 0) finds the same by name
		assertEquals("[A CORUNA, ASTURIAS]", names(places.getProvincias("108", "A%")).toString());
		// A copy of the shared parameters is changed, so the other tests keep the default
		// connection type.
		Properties type0 = new Properties();
		type0.putAll(FrameworkConfigurator.getConfigurator().getParameters());
		type0.setProperty("BDGENERICOS_CONNECTION_TYPE", "0");
		assertEquals("[A CORUNA, ASTURIAS]", names(GenericosRemoteInterfaceFactory.getGenericosRemoteInterface(
			new ConfigurationParametersProperties(type0)).getProvincias("108", "A%")).toString());
		List councils = places.getConcejosPorProvincia("108", "33", "%", "CODIGO");
		assertEquals("[CANGAS DE ONIS, GIJON, OVIEDO]", names(councils).toString());
		// Each council carries the id of its province.
		assertEquals("33", ((GenericosConcejoVO) councils.get(0)).getProvinceId());
		assertEquals("[SAN JUAN, SAN LAZARO]", names(places.getParroquiasPorConcejo("108", "33", "44", "san")).toString());
		List localities = places.getPoblacionesPorParroquia("108", "33", "44", "1", "%");
		assertEquals("[EL CRISTO, LA FLORIDA]", names(localities).toString());
		assertEquals("1", ((GenericosLocalidadVO) localities.get(0)).getParishId());
		assertEquals("[CALLE FRUELA, CALLE URIA]", names(places.getViasPublicas("calle", null)).toString());

		// Unlike getParroquiasPorConcejo, this call returns parishes that each hold their
		// localities: SAN JUAN has two and SAN LAZARO one.
		List parishes = places.getLocalidadesPorMunicipio("108", "33", "44", "%");
		assertEquals("[SAN JUAN, SAN LAZARO]", names(parishes).toString());
		assertEquals("[EL CRISTO, LA FLORIDA]", names(((GenericosParroquiaVO) parishes.get(0)).getLocalidades()).toString());
		assertEquals("[SAN LAZARO]", names(((GenericosParroquiaVO) parishes.get(1)).getLocalidades()).toString());

		assertEquals("ESPANA", places.getInfoPais("108").getName());
		assertEquals("ASTURIAS", places.getInfoProvincia("108", "33").getName());
		assertEquals("OVIEDO", places.getInfoConcejo("108", "33", "44").getName());
		assertEquals("CALLE URIA", places.getInfoViaPublica("1001").getName());
		// An unknown country id raises GenericosException with code "100" rather than returning
		// null.
		try
		{
			places.getInfoPais("999");
			fail("unknown country");
		}
		catch (GenericosException e)
		{
			assertEquals("100", e.getCode());
		}
	}

	@Test
	public void keys() throws Exception
	{
		BDClavesRemoteInterface keys = BDClavesRemoteInterfaceFactory.getBDClavesRemoteInterface(params);
		// The same call returns a physical person or a legal person VO depending on the
		// identifier. The result is cast to the expected class.
		BDClavesPhysicalPersonVO ana = (BDClavesPhysicalPersonVO) keys.validatePhysicalPerson("11111111H", "clave123", "127.0.0.1");
		assertEquals("ANA", ana.getDcNombre());
		assertEquals("5001", ana.getCnIdTerce());
		BDClavesLegalPersonVO company = (BDClavesLegalPersonVO) keys.validatePhysicalPerson("B12345678", "empresa1", "127.0.0.1");
		assertEquals("TALLERES DEL NORTE SL", company.getDlRSocial());
		// A legal person carries permissions, and each permission names a physical person's
		// identifier.
		assertEquals("11111111H", ((BDClavesPermisoVO) company.getPsPermisos().get(0)).getIfTercero());
		// the record as XML keeps a company name with reserved characters, and needs no permissions
		company.setDlRSocial("TALLERES <NORTE> & SUR");
		assertEquals("TALLERES <NORTE> & SUR", text(company.toXML(), "DL_RSOCIAL"));
		// A legal person with no permissions still writes an empty PS_PERMISOS element in its
		// toString output.
		assertEquals("", text(new BDClavesLegalPersonVO().toString(), "PS_PERMISOS"));
		// A wrong key must fail with code "-2001" and not as an expired key. The expired exception
		// is caught on its own, so that case fails the test.
		try
		{
			keys.validatePhysicalPerson("11111111H", "bad", "127.0.0.1");
			fail("wrong key");
		}
		catch (BDClavesExpiredKeyException e)
		{
			fail("not expired");
		}
		catch (BDClavesException e)
		{
			assertEquals("-2001", e.getCode());
		}
		try
		{
			// An expired key still returns the person's data inside the exception.
			keys.validatePhysicalPerson("22222222J", "vieja", "127.0.0.1");
			fail("expired key");
		}
		catch (BDClavesExpiredKeyException e)
		{
			assertEquals("LUIS", ((BDClavesPhysicalPersonVO) e.getPersonVO()).getDcNombre());
		}

		// The key "clave123" has eight characters.
		assertEquals(8, keys.getPasswordLength("11111111H"));
		// A matching character array returns the person, and a wrong one throws BDClavesException.
		assertEquals("5001", keys.validatePasswordPositions("11111111H", "c@a".toCharArray()).getCnIdTerce());
		try
		{
			keys.validatePasswordPositions("11111111H", "x".toCharArray());
			fail("wrong positions");
		}
		catch (BDClavesException e)
		{
		}

		// The question is stored for third party 5001 and read back. Only the stored answer
		// validates.
		BDClavesSecretQuestionVO question = new BDClavesSecretQuestionVO();
		question.setThirdPartyId("5001");
		question.setSecretQuestion("Color favorito");
		question.setSecretResponse("verde");
		keys.storeSecretQuestion(question);
		assertEquals("Color favorito", keys.getSecretQuestion("5001").getSecretQuestion());
		keys.validateAnswer("5001", "verde");
		try
		{
			keys.validateAnswer("5001", "rojo");
			fail("wrong answer");
		}
		catch (BDClavesException e)
		{
		}

		// The new key works at once. changePasswordDirect then sets "clave123" back by third-party
		// id, and the next validation confirms it.
		assertTrue(keys.changePassword("11111111H", "clave123", "nueva456"));
		keys.validatePhysicalPerson("11111111H", "nueva456", "127.0.0.1");
		keys.changePasswordDirect("5001", "clave123");
		keys.validatePhysicalPerson("11111111H", "clave123", "127.0.0.1");

		// Company B12345678 is associated with third party 5001 and not with 5002.
		assertTrue(keys.validateNifCifAssociation("5001", "B12345678"));
		assertFalse(keys.validateNifCifAssociation("5002", "B12345678"));

		BDClavesNewUserVO newUser = new BDClavesNewUserVO();
		newUser.setIfTercero("33333333P");
		newUser.setTiTercero("F");
		newUser.setDcNombre("EVA");
		// passwordRequest creates the user and returns a generated key, which then logs in as EVA.
		String key = keys.passwordRequest(newUser).getClave();
		assertEquals("EVA", ((BDClavesPhysicalPersonVO) keys.validatePhysicalPerson("33333333P", key, "127.0.0.1")).getDcNombre());
	}

	@Test
	public void thirdParties() throws Exception
	{
		BDTercerosRemoteInterface third = BDTercerosRemoteInterfaceFactory.getBDTercerosRemoteInterface(params);
		// "N" is passed as the identifier type, and one record with id 8549348 is found.
		List found = third.findByIF("11111111H", "N");
		assertEquals(1, found.size());
		assertEquals("8549348", ((ThirdPartyVO) found.get(0)).getSeIdterce());
		assertEquals("ROBLEDO", third.findByIF1stName("000000000T", "N", "robledo").getDcApe1());
		assertEquals("ANA", third.findThirdParty("8549348").getDcNombre());
		// An unknown id returns null rather than throwing.
		assertNull(third.findThirdParty("1"));
		ThirdPartyVO byName = new ThirdPartyVO();
		byName.setDcApe1("garcia");
		// The lower-case surname "garcia" finds exactly one match.
		assertEquals(1, third.findByName(byName).size());

		ThirdPartyVO eva = new ThirdPartyVO();
		eva.setTiTerce("F");
		eva.setTiIfterce("N");
		eva.setIfTerce("33333333P");
		eva.setDcNombre("EVA");
		eva.setDcApe1("SANZ");
		// insertNew returns the record with its generated id, which both lookups then find.
		String id = third.insertNew(eva, "alta de prueba").getSeIdterce();
		assertEquals("SANZ", third.findThirdParty(id).getDcApe1());
		assertEquals(id, ((ThirdPartyVO) third.findByIF("33333333P", "N").get(0)).getSeIdterce());
		try
		{
			// Inserting the same identifier a second time fails with code "-20001".
			third.insertNew(eva, "otra vez");
			fail("already registered");
		}
		catch (es.bellatia.framework.modules.bdTerceros.exceptions.BDTercerosException e)
		{
			assertEquals("-20001", e.getCode());
		}
		ThirdPartyVO company = new ThirdPartyVO();
		company.setDlRasocial("SANZ & HIJOS");
		// The '&' in the company name must come back intact after the XML is parsed.
		assertEquals("SANZ & HIJOS", text(company.toXML(), "DL_RASOCIAL"));
	}

	/** The text of the first element of that name in the XML. */
	private static String text(String xml, String element) throws Exception
	{
		// getTextContent returns the text with entities decoded, so a match shows that reserved
		// characters were escaped and restored. If no element has that name, item(0) returns null
		// and the call throws NullPointerException.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
			.getElementsByTagName(element).item(0).getTextContent();
	}

	@Test
	public void mockConnectionStillAnswers() throws Exception
	{
		Properties mock = new Properties();
		mock.putAll((Properties) FrameworkConfigurator.getConfigurator().getParameters());
		// Connection type "1" is set on a copy of the parameters. With it, the provinces query for
		// "A" returns 53 entries.
		mock.setProperty("BDGENERICOS_CONNECTION_TYPE", "1");
		List provinces = GenericosRemoteInterfaceFactory.getGenericosRemoteInterface(new ConfigurationParametersProperties(mock))
			.getProvincias("108", "A");
		assertEquals(53, provinces.size());
	}
}
