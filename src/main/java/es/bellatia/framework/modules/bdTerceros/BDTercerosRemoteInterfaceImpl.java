/*
 * Wraps a remote third-party registry reached through GenericXMLServiceHelper. Each lookup or
 * insert becomes a named XML service call (BUSCAIF, BUSCAID, BUSCANOM, ALTAIF), and each reply is
 * turned back into ThirdPartyVO objects. Each public method validates its arguments, builds an
 * Entradas of named Dato values plus the configured system id, calls the service with the
 * configured connection type, and parses the integer RETORNO from the reply. A negative RETORNO
 * becomes a BDTercerosException carrying the reply's aplcode and aplerrm. Otherwise RETORNO is a
 * result count, and the private converters map either the numbered lists "1".."RETORNO" or the
 * top-level outputs; the helper, system id and connection type are set once in the constructor and
 * shared by every call.
 */
package es.bellatia.framework.modules.bdTerceros;

import XML_generico.Dato;
import XML_generico.Entradas;
import XML_generico.Lista;
import XML_generico.Salidas;
import XML_generico.Servicio;

import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceException;
import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceHelper;
import es.bellatia.framework.modules.bdTerceros.exceptions.BDTercerosException;
import es.bellatia.framework.modules.bdTerceros.vo.ThirdPartyVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The TI_IFTERCE_* constants used by the finder methods are not declared in this class, so they
 * are inherited through BDTercerosRemoteInterface.
 */
public class BDTercerosRemoteInterfaceImpl implements BDTercerosRemoteInterface {
	/**
	 * Used only for debug traces of each public method's arguments; each trace sits inside
	 * isDebugEnabled, so the string concatenation is skipped when debug logging is off.
	 */
	protected final Logger logger = Logger.getLogger(BDTercerosRemoteInterfaceImpl.class);

	/**
	 * Built once in the constructor; every remote call in this class goes through this single
	 * helper.
	 */
	protected GenericXMLServiceHelper xmlHelper;

	/**
	 * Appended as SE_IDSIS to every request this class sends, including those built by
	 * thirdPartyVO2Entradas.
	 */
	protected String sysId;

	/**
	 * Passed unchanged as the last argument of every callService call.
	 */
	protected int connectionType;

	/**
	 * All settings are read here once and copied into fields, so an existing instance keeps the
	 * values it was built with.
	 */
	public BDTercerosRemoteInterfaceImpl(
			ConfigurationParameters configurationParameters) {
		sysId = configurationParameters
				.getParameter(ConfiguratorKeys.BDTERCEROS_SYS_ID);
		// new Integer(String) parses the value, so a missing (null) or non-numeric connection-type
		// parameter throws NumberFormatException here and no instance is created.
		connectionType = (new Integer(
				configurationParameters
						.getParameter(ConfiguratorKeys.BDTERCEROS_CONNECTION_TYPE)))
				.intValue();
		// Arguments are passed in the order client system, server system, DTD, URL, user,
		// password; this must match the helper constructor's parameter order.
		xmlHelper = new GenericXMLServiceHelper(
				configurationParameters
						.getParameter(ConfiguratorKeys.BDTERCEROS_CLIENT_SYS),
				configurationParameters
						.getParameter(ConfiguratorKeys.BDTERCEROS_SERVER_SYS),
				configurationParameters
						.getParameter(ConfiguratorKeys.BDTERCEROS_DTD),
				configurationParameters
						.getParameter(ConfiguratorKeys.BDTERCEROS_URL),
				configurationParameters
						.getParameter(ConfiguratorKeys.BDTERCEROS_USER),
				configurationParameters
						.getParameter(ConfiguratorKeys.BDTERCEROS_PASSWORD));
	}

	/**
	 * Looks up third parties by identification document and narrows several hits by comparing each
	 * entry's DC_APE1 with firstName. Returns null when the service reports no result, or when
	 * several come back and none passes the filter. Returns the mapped entry when exactly one
	 * result comes back or exactly one passes the filter, and throws a BDTercerosException with
	 * code -271052 when two or more pass.
	 */
	public ThirdPartyVO findByIF1stName(String IF, String IFType,
			String firstName) throws BDTercerosException,
			GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("BDTercerosRemoteInterfaceImpl: Ejecutando el método 'findByIF1stName' con los parámetros "
					+ "IF: " + IF + ", IFType: " + IFType + ", firstName: " + firstName);
		}

		// Checks run in a fixed order, so the caller sees the first problem only: empty IF, then
		// empty IFType, then an unknown type, then a missing firstName.
		if (IF == null || "".equals(IF)) {
			throw new IllegalArgumentException(
					"El parámetro 'IF' no puede estar vacío.");
		}
		if (IFType == null || "".equals(IFType)) {
			throw new IllegalArgumentException(
					"El parámetro 'IFType' no puede estar vacío.");
		}
		// equals is case-sensitive, so any string other than the three TI_IFTERCE_* constants,
		// including a case variant of one, is rejected before any remote call.
		if (!TI_IFTERCE_NIF.equals(IFType) && !TI_IFTERCE_CIF.equals(IFType) && !TI_IFTERCE_NIE.equals(IFType)) {
			throw new IllegalArgumentException(
					"El parámetro type solo puede contener el valor 'N', el valor 'C' o el valor 'E'.");
		}
		// firstName may be empty only for the CIF type, whose results bypass the surname filter
		// below; for the other two types null or "" is rejected.
		if (!TI_IFTERCE_CIF.equals(IFType) && (firstName == null || "".equals(firstName))) {
			throw new IllegalArgumentException(
					"El parámetro 'firstName' no puede estar vacío.");
		}

		// The request carries only the document type, the document and the system id; firstName is
		// never sent and is used only locally to filter the reply.
		Entradas e = new Entradas();
		e.setNuevoDato(new Dato("TI_IFTERCE", IFType, 1));
		e.setNuevoDato(new Dato("IF_TERCE", IF, 1));
		e.setNuevoDato(new Dato("SE_IDSIS", sysId, 1));

		// No exception from the remote call is caught here, so a GenericXMLServiceException
		// reaches the caller unchanged.
		Servicio ser = xmlHelper.callService("BUSCAIF", e,
							"xmldoc_in", connectionType);
		ThirdPartyVO retornoVO = null;

		// RETORNO is a result count on success or a negative code on failure; a non-numeric value
		// throws NumberFormatException rather than a BDTercerosException.
		int retorno = (new Integer(ser.getSalidas().getDato("RETORNO")
				.getValor())).intValue();

		// The message is built as "(code) description" from aplcode and aplerrm, and the same two
		// values are also stored separately, so callers can test the code without parsing the
		// message.
		if (retorno < 0) {
			BDTercerosException exception = new BDTercerosException("("
					+ ser.getError("aplcode") + ") "
					+ ser.getError("aplerrm"));
			exception.setCode(ser.getError("aplcode"));
			exception.setDescription(ser.getError("aplerrm"));
			throw exception;
		} else {
			switch (retorno) {
			// Zero results leave retornoVO null, so the caller gets null rather than an exception.
			case 0:
				break;
			// With exactly one result, list "1" is mapped directly and the surname filter is not
			// applied, so a single hit is returned even when its DC_APE1 differs from firstName.
			case 1:
				retornoVO = this.lista2ThirdPartyVO(ser.getSalidas().getLista(
						"1"));
				break;
			default:
				// Con varios resultados se filtra por primer apellido (con tipo 'C'
				// cuenta cualquiera); si coincide más de uno se lanza error.
				boolean yaHayUno = false;
				// Lists are keyed by the strings "1" to RETORNO. For example, with RETORNO 3,
				// DC_APE1 values "X", "Y", "x" and firstName "X", entry 1 matches and is mapped,
				// entry 2 is skipped, and entry 3 matches case-insensitively while yaHayUno is
				// already true, so -271052 is thrown. With firstName "Z", nothing matches and null
				// is returned.
				for (int i = 1; i <= retorno; i++) {
					// The surname comparison ignores case. With type 'C' every entry qualifies, so
					// two or more results always end in the -271052 error; the type is checked
					// first, as company records carry no surname.
					if (IFType.equals(TI_IFTERCE_CIF)
							|| ser.getSalidas()
							.getLista((new Integer(i)).toString()).getDato(
									"DC_APE1").getValor().equalsIgnoreCase(firstName)) {
						// A second match ends the loop at once by throwing, so entries after it
						// are never examined and the first match is not returned.
						if (yaHayUno) {
							retornoVO = null;
							BDTercerosException exception = new BDTercerosException(
									"(-271052) Se han encontrado varios terceros coincidentes.");
							exception.setCode("-271052");
							exception
									.setDescription("Se han encontrado varios terceros coincidentes.");
							throw exception;
						} else {
							// The first match is kept but the loop goes on, so that a later
							// duplicate match can still be detected.
							retornoVO = this.lista2ThirdPartyVO(ser
									.getSalidas().getLista(
											(new Integer(i)).toString()));

							yaHayUno = true;
						}
					}
				}
			}
		}
		// Null when there are no results or no entry passes the filter; otherwise the single
		// accepted entry.
		return retornoVO;
	}

	/**
	 * Creates a third party through ALTAIF. The request holds the non-null fields of thirdParty,
	 * the system id and a cause text, and the method returns the record as read from the reply's
	 * top-level outputs.
	 */
	public ThirdPartyVO insertNew(ThirdPartyVO thirdParty, String cause) throws
			BDTercerosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("BDTercerosRemoteInterfaceImpl: Ejecutando el método 'insertNew' con los parámetros thirdParty: " + thirdParty
					+ " y cause:" + cause);
		}

		if (thirdParty == null) {
			throw new IllegalArgumentException(
					"El parámetro 'thirdParty' no puede estar vacío.");
		}
		// cause is mandatory and is sent as DL_CAUSA; it is not part of the VO mapping.
		if (cause == null || "".equals(cause)) {
			throw new IllegalArgumentException(
					"El parámetro 'cause' no puede estar vacío.");
		}

		// Only non-null VO fields are sent; SE_IDSIS and DL_CAUSA are added after the mapped
		// fields.
		Entradas e = this.thirdPartyVO2Entradas(thirdParty);
		e.setNuevoDato(new Dato("SE_IDSIS", sysId, 1));
		e.setNuevoDato(new Dato("DL_CAUSA", cause, 1));

		Servicio ser = xmlHelper.callService("ALTAIF", e, "xmldoc_in", connectionType);
		ThirdPartyVO retornoVO = null;
		int retorno = (new Integer(ser.getSalidas().getDato("RETORNO")
				.getValor())).intValue();
		// Failures are translated the same way as in the finder methods, with aplcode and aplerrm
		// copied into the exception.
		if (retorno < 0) {
			BDTercerosException exception = new BDTercerosException("("
					+ ser.getError("aplcode") + ") "
					+ ser.getError("aplerrm"));
			exception.setCode(ser.getError("aplcode"));
			exception.setDescription(ser.getError("aplerrm"));
			throw exception;
		} else {
			// Any non-negative RETORNO, zero included, maps the top-level outputs. A new VO is
			// returned even if the reply holds none of the mapped names, and absent fields are
			// left unset.
			retornoVO = this.salidas2ThirdPartyVO(ser.getSalidas());
		}
		return retornoVO;
	}

	
	/**
	 * Copies each known output name from the reply's top-level Salidas into the matching
	 * ThirdPartyVO setter. A name the reply does not contain is skipped through the null check
	 * instead of being dereferenced, and names outside this list are ignored. Used for
	 * single-record replies (BUSCAID and ALTAIF).
	 */
	private ThirdPartyVO salidas2ThirdPartyVO(Salidas salidas) {
		ThirdPartyVO thirdParty = new ThirdPartyVO();
		if (salidas.getDato("SE_IDTERCE") != null)
			thirdParty.setSeIdterce(salidas.getDato("SE_IDTERCE").getValor());
		if (salidas.getDato("TI_TERCE") != null)
			thirdParty.setTiTerce(salidas.getDato("TI_TERCE").getValor());
		if (salidas.getDato("TI_IFTERCE") != null)
			thirdParty.setTiIfterce(salidas.getDato("TI_IFTERCE").getValor());
		if (salidas.getDato("IF_TERCE") != null)
			thirdParty.setIfTerce(salidas.getDato("IF_TERCE").getValor());
		if (salidas.getDato("TI_ESTADO") != null)
			thirdParty.setTiEstado(salidas.getDato("TI_ESTADO").getValor());
		if (salidas.getDato("FE_ULMODIF") != null)
			thirdParty.setFeUlmodif(salidas.getDato("FE_ULMODIF").getValor());
		if (salidas.getDato("FL_VALID") != null)
			thirdParty.setFlValid(salidas.getDato("FL_VALID").getValor());
		if (salidas.getDato("TI_CARGA") != null)
			thirdParty.setTiCarga(salidas.getDato("TI_CARGA").getValor());
		if (salidas.getDato("DC_RASOCIAL") != null)
			thirdParty
					.setDcRasocial(salidas.getDato("DC_RASOCIAL").getValor());
		if (salidas.getDato("DL_RASOCIAL") != null)
			thirdParty
					.setDlRasocial(salidas.getDato("DL_RASOCIAL").getValor());
		if (salidas.getDato("DC_NOMBRE") != null)
			thirdParty.setDcNombre(salidas.getDato("DC_NOMBRE").getValor());
		if (salidas.getDato("DC_APE1") != null)
			thirdParty.setDcApe1(salidas.getDato("DC_APE1").getValor());
		if (salidas.getDato("DC_APE2") != null)
			thirdParty.setDcApe2(salidas.getDato("DC_APE2").getValor());
		if (salidas.getDato("CA_NUMSS") != null)
			thirdParty.setCaNumss(salidas.getDato("CA_NUMSS").getValor());
		if (salidas.getDato("TI_SEXO") != null)
			thirdParty.setTiSexo(salidas.getDato("TI_SEXO").getValor());
		if (salidas.getDato("TI_ESCIVI") != null)
			thirdParty.setTiEscivi(salidas.getDato("TI_ESCIVI").getValor());
		if (salidas.getDato("FE_NACIMIEN") != null)
			thirdParty.setFeNacimien(salidas.getDato("FE_NACIMIEN").getValor());
		if (salidas.getDato("CN_PAISNAC") != null)
			thirdParty.setCnPaisnac(salidas.getDato("CN_PAISNAC").getValor());
		if (salidas.getDato("DC_TELEFONO") != null)
			thirdParty.setDcTelefono(salidas.getDato("DC_TELEFONO").getValor());
		if (salidas.getDato("DL_EMAIL") != null)
			thirdParty.setDlEmail(salidas.getDato("DL_EMAIL").getValor());
		if (salidas.getDato("CA_TIVIAPUB") != null)
			thirdParty.setCaTiviapub(salidas.getDato("CA_TIVIAPUB").getValor());
		if (salidas.getDato("DL_CALLE") != null)
			thirdParty.setDlCalle(salidas.getDato("DL_CALLE").getValor());
		if (salidas.getDato("DC_NUMERO") != null)
			thirdParty.setDcNumero(salidas.getDato("DC_NUMERO").getValor());
		if (salidas.getDato("DC_BLOQUE") != null)
			thirdParty.setDcBloque(salidas.getDato("DC_BLOQUE").getValor());
		if (salidas.getDato("DC_ESCALERA") != null)
			thirdParty.setDcEscalera(salidas.getDato("DC_ESCALERA").getValor());
		if (salidas.getDato("DC_PISO") != null)
			thirdParty.setDcPiso(salidas.getDato("DC_PISO").getValor());
		if (salidas.getDato("DC_PUERTA") != null)
			thirdParty.setDcPuerta(salidas.getDato("DC_PUERTA").getValor());
		if (salidas.getDato("DC_CPOSTAL") != null)
			thirdParty.setDcCpostal(salidas.getDato("DC_CPOSTAL").getValor());
		if (salidas.getDato("CN_PAIS") != null)
			thirdParty.setCnPais(salidas.getDato("CN_PAIS").getValor());
		if (salidas.getDato("CN_PROVIN") != null)
			thirdParty.setCnProvin(salidas.getDato("CN_PROVIN").getValor());
		if (salidas.getDato("CN_MUNIC") != null)
			thirdParty.setCnMunic(salidas.getDato("CN_MUNIC").getValor());
		if (salidas.getDato("CN_PARROQ") != null)
			thirdParty.setCnParroq(salidas.getDato("CN_PARROQ").getValor());
		if (salidas.getDato("CN_LOCAL") != null)
			thirdParty.setCnLocal(salidas.getDato("CN_LOCAL").getValor());
		if (salidas.getDato("DL_LOCAL") != null)
			thirdParty.setDlLocal(salidas.getDato("DL_LOCAL").getValor());
		if (salidas.getDato("DC_FAX") != null)
			thirdParty.setDcFax(salidas.getDato("DC_FAX").getValor());
		if (salidas.getDato("DL_PROFESION") != null)
			thirdParty.setDlProfesion(salidas.getDato("DL_PROFESION")
					.getValor());
		if (salidas.getDato("FL_VALIDGT") != null)
			thirdParty.setFlValidgt(salidas.getDato("FL_VALIDGT").getValor());
		if (salidas.getDato("USO") != null)
			thirdParty.setUso(salidas.getDato("USO").getValor());
		// Always a new instance; a field keeps the VO's default value when the reply lacks its
		// name.
		return thirdParty;
	}

	/**
	 * Same mapping as salidas2ThirdPartyVO, but it reads one numbered result list. Any change to
	 * the field set must be made in both methods and in thirdPartyVO2Entradas.
	 */
	private ThirdPartyVO lista2ThirdPartyVO(Lista lista) {
		// Used by findByIF1stName, findByIF and findByName on each numbered list of a BUSCAIF or
		// BUSCANOM reply.
		ThirdPartyVO thirdParty = new ThirdPartyVO();
		if (lista.getDato("SE_IDTERCE") != null)
			thirdParty.setSeIdterce(lista.getDato("SE_IDTERCE").getValor());
		if (lista.getDato("TI_TERCE") != null)
			thirdParty.setTiTerce(lista.getDato("TI_TERCE").getValor());
		if (lista.getDato("TI_IFTERCE") != null)
			thirdParty.setTiIfterce(lista.getDato("TI_IFTERCE").getValor());
		if (lista.getDato("IF_TERCE") != null)
			thirdParty.setIfTerce(lista.getDato("IF_TERCE").getValor());
		if (lista.getDato("TI_ESTADO") != null)
			thirdParty.setTiEstado(lista.getDato("TI_ESTADO").getValor());
		if (lista.getDato("FE_ULMODIF") != null)
			thirdParty.setFeUlmodif(lista.getDato("FE_ULMODIF").getValor());
		if (lista.getDato("FL_VALID") != null)
			thirdParty.setFlValid(lista.getDato("FL_VALID").getValor());
		if (lista.getDato("TI_CARGA") != null)
			thirdParty.setTiCarga(lista.getDato("TI_CARGA").getValor());
		if (lista.getDato("DC_RASOCIAL") != null)
			thirdParty
					.setDcRasocial(lista.getDato("DC_RASOCIAL").getValor());
		if (lista.getDato("DL_RASOCIAL") != null)
			thirdParty
					.setDlRasocial(lista.getDato("DL_RASOCIAL").getValor());
		if (lista.getDato("DC_NOMBRE") != null)
			thirdParty.setDcNombre(lista.getDato("DC_NOMBRE").getValor());
		if (lista.getDato("DC_APE1") != null)
			thirdParty.setDcApe1(lista.getDato("DC_APE1").getValor());
		if (lista.getDato("DC_APE2") != null)
			thirdParty.setDcApe2(lista.getDato("DC_APE2").getValor());
		if (lista.getDato("CA_NUMSS") != null)
			thirdParty.setCaNumss(lista.getDato("CA_NUMSS").getValor());
		if (lista.getDato("TI_SEXO") != null)
			thirdParty.setTiSexo(lista.getDato("TI_SEXO").getValor());
		if (lista.getDato("TI_ESCIVI") != null)
			thirdParty.setTiEscivi(lista.getDato("TI_ESCIVI").getValor());
		if (lista.getDato("FE_NACIMIEN") != null)
			thirdParty.setFeNacimien(lista.getDato("FE_NACIMIEN").getValor());
		if (lista.getDato("CN_PAISNAC") != null)
			thirdParty.setCnPaisnac(lista.getDato("CN_PAISNAC").getValor());
		if (lista.getDato("DC_TELEFONO") != null)
			thirdParty.setDcTelefono(lista.getDato("DC_TELEFONO").getValor());
		if (lista.getDato("DL_EMAIL") != null)
			thirdParty.setDlEmail(lista.getDato("DL_EMAIL").getValor());
		if (lista.getDato("CA_TIVIAPUB") != null)
			thirdParty.setCaTiviapub(lista.getDato("CA_TIVIAPUB").getValor());
		if (lista.getDato("DL_CALLE") != null)
			thirdParty.setDlCalle(lista.getDato("DL_CALLE").getValor());
		if (lista.getDato("DC_NUMERO") != null)
			thirdParty.setDcNumero(lista.getDato("DC_NUMERO").getValor());
		if (lista.getDato("DC_BLOQUE") != null)
			thirdParty.setDcBloque(lista.getDato("DC_BLOQUE").getValor());
		if (lista.getDato("DC_ESCALERA") != null)
			thirdParty.setDcEscalera(lista.getDato("DC_ESCALERA").getValor());
		if (lista.getDato("DC_PISO") != null)
			thirdParty.setDcPiso(lista.getDato("DC_PISO").getValor());
		if (lista.getDato("DC_PUERTA") != null)
			thirdParty.setDcPuerta(lista.getDato("DC_PUERTA").getValor());
		if (lista.getDato("DC_CPOSTAL") != null)
			thirdParty.setDcCpostal(lista.getDato("DC_CPOSTAL").getValor());
		if (lista.getDato("CN_PAIS") != null)
			thirdParty.setCnPais(lista.getDato("CN_PAIS").getValor());
		if (lista.getDato("CN_PROVIN") != null)
			thirdParty.setCnProvin(lista.getDato("CN_PROVIN").getValor());
		if (lista.getDato("CN_MUNIC") != null)
			thirdParty.setCnMunic(lista.getDato("CN_MUNIC").getValor());
		if (lista.getDato("CN_PARROQ") != null)
			thirdParty.setCnParroq(lista.getDato("CN_PARROQ").getValor());
		if (lista.getDato("CN_LOCAL") != null)
			thirdParty.setCnLocal(lista.getDato("CN_LOCAL").getValor());
		if (lista.getDato("DL_LOCAL") != null)
			thirdParty.setDlLocal(lista.getDato("DL_LOCAL").getValor());
		if (lista.getDato("DC_FAX") != null)
			thirdParty.setDcFax(lista.getDato("DC_FAX").getValor());
		if (lista.getDato("DL_PROFESION") != null)
			thirdParty.setDlProfesion(lista.getDato("DL_PROFESION")
					.getValor());
		if (lista.getDato("FL_VALIDGT") != null)
			thirdParty.setFlValidgt(lista.getDato("FL_VALIDGT").getValor());
		if (lista.getDato("USO") != null)
			thirdParty.setUso(lista.getDato("USO").getValor());
		return thirdParty;
	}

	/**
	 * Builds a request with one Dato per non-null VO field, using the same names that
	 * salidas2ThirdPartyVO and lista2ThirdPartyVO read. Null fields are left out entirely, but
	 * empty strings are still sent. SE_IDSIS is not added here, so each caller must append it.
	 */
	private Entradas thirdPartyVO2Entradas(ThirdPartyVO thirdParty) {
		Entradas e = new Entradas();
		if (thirdParty.getSeIdterce() != null)
			e.setNuevoDato(new Dato("SE_IDTERCE", thirdParty.getSeIdterce(), 1));
		if (thirdParty.getTiTerce() != null)
			e.setNuevoDato(new Dato("TI_TERCE", thirdParty.getTiTerce(), 1));
		if (thirdParty.getTiIfterce() != null)
			e.setNuevoDato(new Dato("TI_IFTERCE", thirdParty.getTiIfterce(), 1));
		if (thirdParty.getIfTerce() != null)
			e.setNuevoDato(new Dato("IF_TERCE", thirdParty.getIfTerce(), 1));
		if (thirdParty.getTiEstado() != null)
			e.setNuevoDato(new Dato("TI_ESTADO", thirdParty.getTiEstado(), 1));
		if (thirdParty.getFeUlmodif() != null)
			e.setNuevoDato(new Dato("FE_ULMODIF", thirdParty.getFeUlmodif(), 1));
		if (thirdParty.getFlValid() != null)
			e.setNuevoDato(new Dato("FL_VALID", thirdParty.getFlValid(), 1));
		if (thirdParty.getTiCarga() != null)
			e.setNuevoDato(new Dato("TI_CARGA", thirdParty.getTiCarga(), 1));
		if (thirdParty.getDcRasocial() != null)
			e.setNuevoDato(new Dato("DC_RASOCIAL", thirdParty.getDcRasocial(), 1));
		if (thirdParty.getDlRasocial() != null)
			e.setNuevoDato(new Dato("DL_RASOCIAL", thirdParty.getDlRasocial(), 1));
		if (thirdParty.getDcNombre() != null)
			e.setNuevoDato(new Dato("DC_NOMBRE", thirdParty.getDcNombre(), 1));
		if (thirdParty.getDcApe1() != null)
			e.setNuevoDato(new Dato("DC_APE1", thirdParty.getDcApe1(), 1));
		if (thirdParty.getDcApe2() != null)
			e.setNuevoDato(new Dato("DC_APE2", thirdParty.getDcApe2(), 1));
		if (thirdParty.getCaNumss() != null)
			e.setNuevoDato(new Dato("CA_NUMSS", thirdParty.getCaNumss(), 1));
		if (thirdParty.getTiSexo() != null)
			e.setNuevoDato(new Dato("TI_SEXO", thirdParty.getTiSexo(), 1));
		if (thirdParty.getTiEscivi() != null)
			e.setNuevoDato(new Dato("TI_ESCIVI", thirdParty.getTiEscivi(), 1));
		if (thirdParty.getFeNacimien() != null)
			e.setNuevoDato(new Dato("FE_NACIMIEN", thirdParty.getFeNacimien(), 1));
		if (thirdParty.getCnPaisnac() != null)
			e.setNuevoDato(new Dato("CN_PAISNAC", thirdParty.getCnPaisnac(), 1));
		if (thirdParty.getDcTelefono() != null)
			e.setNuevoDato(new Dato("DC_TELEFONO", thirdParty.getDcTelefono(), 1));
		if (thirdParty.getDlEmail() != null)
			e.setNuevoDato(new Dato("DL_EMAIL", thirdParty.getDlEmail(), 1));
		if (thirdParty.getCaTiviapub() != null)
			e.setNuevoDato(new Dato("CA_TIVIAPUB", thirdParty.getCaTiviapub(), 1));
		if (thirdParty.getDlCalle() != null)
			e.setNuevoDato(new Dato("DL_CALLE", thirdParty.getDlCalle(), 1));
		if (thirdParty.getDcNumero() != null)
			e.setNuevoDato(new Dato("DC_NUMERO", thirdParty.getDcNumero(), 1));
		if (thirdParty.getDcBloque() != null)
			e.setNuevoDato(new Dato("DC_BLOQUE", thirdParty.getDcBloque(), 1));
		if (thirdParty.getDcEscalera() != null)
			e.setNuevoDato(new Dato("DC_ESCALERA", thirdParty.getDcEscalera(), 1));
		if (thirdParty.getDcPiso() != null)
			e.setNuevoDato(new Dato("DC_PISO", thirdParty.getDcPiso(), 1));
		if (thirdParty.getDcPuerta() != null)
			e.setNuevoDato(new Dato("DC_PUERTA", thirdParty.getDcPuerta(), 1));
		if (thirdParty.getDcCpostal() != null)
			e.setNuevoDato(new Dato("DC_CPOSTAL", thirdParty.getDcCpostal(), 1));
		if (thirdParty.getCnPais() != null)
			e.setNuevoDato(new Dato("CN_PAIS", thirdParty.getCnPais(), 1));
		if (thirdParty.getCnProvin() != null)
			e.setNuevoDato(new Dato("CN_PROVIN", thirdParty.getCnProvin(), 1));
		if (thirdParty.getCnMunic() != null)
			e.setNuevoDato(new Dato("CN_MUNIC", thirdParty.getCnMunic(), 1));
		if (thirdParty.getCnParroq() != null)
			e.setNuevoDato(new Dato("CN_PARROQ", thirdParty.getCnParroq(), 1));
		if (thirdParty.getCnLocal() != null)
			e.setNuevoDato(new Dato("CN_LOCAL", thirdParty.getCnLocal(), 1));
		if (thirdParty.getDlLocal() != null)
			e.setNuevoDato(new Dato("DL_LOCAL", thirdParty.getDlLocal(), 1));
		if (thirdParty.getDcFax() != null)
			e.setNuevoDato(new Dato("DC_FAX", thirdParty.getDcFax(), 1));
		if (thirdParty.getDlProfesion() != null)
			e.setNuevoDato(new Dato("DL_PROFESION", thirdParty.getDlProfesion(),
					1));
		if (thirdParty.getFlValidgt() != null)
			e.setNuevoDato(new Dato("FL_VALIDGT", thirdParty.getFlValidgt(), 1));
		if (thirdParty.getUso() != null)
			e.setNuevoDato(new Dato("USO", thirdParty.getUso(), 1));
		// The returned Entradas holds only VO fields; insertNew and findByName add their extra
		// data afterwards.
		return e;
	}

	/**
	 * Fetches one third party by its SE_IDTERCE value through BUSCAID. A positive RETORNO maps the
	 * top-level outputs, zero returns null, and a negative value throws a BDTercerosException.
	 */
	public ThirdPartyVO findThirdParty(String thirdPartyId) throws BDTercerosException,
			GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("BDTercerosRemoteInterfaceImpl: Ejecutando el método 'findThirdParty' con el parámetro thirdPartyId: "
					+ thirdPartyId);
		}

		// An empty or null id is rejected before any remote call is made.
		if (thirdPartyId == null || "".equals(thirdPartyId)) {
			throw new IllegalArgumentException(
					"El parámetro 'thirdPartyId' no puede estar vacío.");
		}

		Entradas e = new Entradas();
		e.setNuevoDato(new Dato("SE_IDTERCE", thirdPartyId, 1));
		e.setNuevoDato(new Dato("SE_IDSIS", sysId, 1));

		// Unlike BUSCAIF and BUSCANOM, this reply is read from its top-level outputs and not from
		// numbered lists.
		Servicio ser = xmlHelper.callService("BUSCAID", e, "xmldoc_in", connectionType);
		ThirdPartyVO retornoVO = null;
		int retorno = (new Integer(ser.getSalidas().getDato("RETORNO")
				.getValor())).intValue();

		if (retorno < 0) {
			BDTercerosException exception = new BDTercerosException("("
					+ ser.getError("aplcode") + ") "
					+ ser.getError("aplerrm"));
			exception.setCode(ser.getError("aplcode"));
			exception.setDescription(ser.getError("aplerrm"));
			throw exception;
		} else if (retorno > 0) {
			// Only the top-level outputs are mapped, so a count above one still yields a single
			// VO.
			retornoVO = this.salidas2ThirdPartyVO(ser.getSalidas());
		}
		return retornoVO;
	}

	/**
	 * Sends the same BUSCAIF request as findByIF1stName, with the same document checks but no
	 * firstName, and returns every result unfiltered. Returns null, not an empty list, when
	 * RETORNO is zero, so callers must check for null.
	 */
	public List findByIF(String IF, String IFType) throws BDTercerosException,
			GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("BDTercerosRemoteInterfaceImpl: Ejecutando el método 'findByIF' con los parámetros "
					+ "IF: " + IF + ", IFType: " + IFType);
		}

		if (IF == null || "".equals(IF)) {
			throw new IllegalArgumentException(
					"El parámetro 'IF' no puede estar vacío.");
		}
		if (IFType == null || "".equals(IFType)) {
			throw new IllegalArgumentException(
					"El parámetro 'IFType' no puede estar vacío.");
		}
		if (!TI_IFTERCE_NIF.equals(IFType) && !TI_IFTERCE_CIF.equals(IFType) && !TI_IFTERCE_NIE.equals(IFType)) {
			throw new IllegalArgumentException(
					"El parámetro type solo puede contener el valor 'N', el valor 'C' o el valor 'E'.");
		}

		// The request is identical to the one in findByIF1stName, so both methods get the same
		// reply for the same document.
		Entradas e = new Entradas();
		e.setNuevoDato(new Dato("TI_IFTERCE", IFType, 1));
		e.setNuevoDato(new Dato("IF_TERCE", IF, 1));
		e.setNuevoDato(new Dato("SE_IDSIS", sysId, 1));

		Servicio ser = xmlHelper.callService("BUSCAIF", e,
							"xmldoc_in", connectionType);
		// Stays null unless at least one result comes back.
		List listaRetorno = null;

		int retorno = (new Integer(ser.getSalidas().getDato("RETORNO")
				.getValor())).intValue();

		if (retorno < 0) {
			BDTercerosException exception = new BDTercerosException("("
					+ ser.getError("aplcode") + ") "
					+ ser.getError("aplerrm"));
			exception.setCode(ser.getError("aplcode"));
			exception.setDescription(ser.getError("aplerrm"));
			throw exception;
		} else if (retorno > 0) {
			listaRetorno = new ArrayList();
			// Entries are added in service order, so list index i holds numbered list "i+1"; for
			// example, RETORNO 2 gives a two-element List built from lists "1" and "2".
			for (int i = 1; i <= retorno; i++) {
				listaRetorno.add(this.lista2ThirdPartyVO(ser.getSalidas()
						.getLista((new Integer(i)).toString())));
			}
		}
		// Null for no results; otherwise a raw List whose elements are ThirdPartyVO.
		return listaRetorno;
	}

	/**
	 * Searches through BUSCANOM, using every non-null field of thirdParty as a criterion together
	 * with the system id. Results arrive as numbered lists and are mapped as in findByIF, and zero
	 * results give null.
	 */
	public List findByName(ThirdPartyVO thirdParty) throws BDTercerosException,
			GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("BDTercerosRemoteInterfaceImpl: Ejecutando el método 'findByName' con los parámetros thirdParty: " + thirdParty);
		}

		// Only a null VO is rejected; a VO with every field null is sent with SE_IDSIS alone.
		if (thirdParty == null) {
			throw new IllegalArgumentException(
					"El parámetro 'thirdParty' no puede estar vacío.");
		}

		Entradas e = this.thirdPartyVO2Entradas(thirdParty);
		// thirdPartyVO2Entradas does not add the system id, so it is appended here.
		e.setNuevoDato(new Dato("SE_IDSIS", sysId, 1));

		Servicio ser = xmlHelper.callService("BUSCANOM", e, "xmldoc_in", connectionType);
		List listaRetorno = null;
		int retorno = (new Integer(ser.getSalidas().getDato("RETORNO")
				.getValor())).intValue();

		// Negative counts are translated into the same "(code) description" exception used by the
		// other methods.
		if (retorno < 0) {
			BDTercerosException exception = new BDTercerosException("("
					+ ser.getError("aplcode") + ") "
					+ ser.getError("aplerrm"));
			exception.setCode(ser.getError("aplcode"));
			exception.setDescription(ser.getError("aplerrm"));
			throw exception;
		} else if (retorno > 0) {
			// Numbered lists "1".."RETORNO" are mapped in order, as in findByIF.
			listaRetorno = new ArrayList();
			for (int i = 1; i <= retorno; i++) {
				listaRetorno.add(this.lista2ThirdPartyVO(ser.getSalidas()
						.getLista((new Integer(i)).toString())));
			}
		}
		// Null when nothing matches; otherwise one ThirdPartyVO per numbered list, in service
		// order.
		return listaRetorno;
	}
}
