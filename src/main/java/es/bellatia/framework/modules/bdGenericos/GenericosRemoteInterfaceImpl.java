/*
 * Queries a remote place-data service for countries, provinces, councils, parishes, localities and
 * public roads, turning each query into a named XML service call and each reply into value
 * objects. The constructor reads the connection type and six connection settings from
 * configuration into an int and a GenericXMLServiceHelper, which every query method then reuses
 * without changing them. Each query checks its arguments, fills an Entradas with named Dato
 * entries, calls xmlHelper.callService with a service name, the fixed "xmldoc_in" argument and
 * connectionType, and then either maps the reply's outputs or, when the reply's COD error field is
 * not "0", throws a GenericosException carrying that code and description. The overloads without
 * an order argument pass null, so their requests carry no DL_ORDEN entry.
 */
package es.bellatia.framework.modules.bdGenericos;

import XML_generico.Dato;
import XML_generico.Entradas;
import XML_generico.Lista;
import XML_generico.Servicio;

import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceException;
import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceHelper;
import es.bellatia.framework.modules.bdGenericos.exceptions.GenericosException;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosConcejoVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosLocalidadVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosPaisVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosParroquiaVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosProvinciaVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosViaPublicaVO;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * Implementación del interfaz de la fachada remota de BD de Genéricos. Esta
 * clase traduce los métodos del interfaz a llamadas del servicio "Genéricos" a
 * través del XML.
 * 
 */
public class GenericosRemoteInterfaceImpl implements GenericosRemoteInterface {

	/** Para la gestión de logs */
	protected final Logger logger = Logger.getLogger(GenericosRemoteInterfaceImpl.class);

	/** Helper para la generación y el envío de XML */
	protected GenericXMLServiceHelper xmlHelper;

	/** Tipo de conexión */
	protected int connectionType;

	/**
	 * Constructor de la clase
	 * 
	 * @param params
	 *            Parámetros de configuración
	 */
	public GenericosRemoteInterfaceImpl(ConfigurationParameters params) {
		// Establezco las propiedades
		this.connectionType = (new Integer(params
				.getParameter(ConfiguratorKeys.BDGENERICOS_CONNECTION_TYPE))).intValue();
		// The helper receives six configuration values in a fixed positional order: client system,
		// server system, DTD, URL, user and password. Every remote call in this class goes through
		// it. connectionType is parsed just above with new Integer, so a missing or non-numeric
		// BDGENERICOS_CONNECTION_TYPE throws NumberFormatException before the helper is built, and
		// construction fails.
		this.xmlHelper = new GenericXMLServiceHelper(
				params.getParameter(ConfiguratorKeys.BDGENERICOS_CLIENT_SYS),
				params.getParameter(ConfiguratorKeys.BDGENERICOS_SERVER_SYS),
				params.getParameter(ConfiguratorKeys.BDGENERICOS_DTD),
				params.getParameter(ConfiguratorKeys.BDGENERICOS_URL),
				params.getParameter(ConfiguratorKeys.BDGENERICOS_USER),
				params.getParameter(ConfiguratorKeys.BDGENERICOS_PASSWORD));

	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getProvincias(java.lang.String,
	 *      java.lang.String)
	 */
	public List getProvincias(String countryId, String pattern)
			throws GenericosException, GenericXMLServiceException {
		// Passing null as order makes the three-argument overload skip the DL_ORDEN entry, because
		// it adds that entry only for a non-null, non-empty order. Argument checks and errors are
		// the same as in that overload.
		return this.getProvincias(countryId, pattern, null);
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getPaises(java.lang.String)
	 */
	public List getPaises(String pattern) throws GenericosException,
			GenericXMLServiceException {
		// Delegates with a null order, so the LISTA_PAISES request carries only the encoded
		// pattern.
		return this.getPaises(pattern, null);
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getConcejosPorProvincia(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public List getConcejosPorProvincia(String countryId, String provinceId,
			String pattern) throws GenericosException,
			GenericXMLServiceException {
		// Delegates with a null order; countryId, provinceId and pattern are still each required
		// to be non-empty by the four-argument overload.
		return this.getConcejosPorProvincia(countryId, provinceId, pattern,
				null);
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getParroquiasPorConcejo(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public List getParroquiasPorConcejo(String countryId, String provinceId,
			String councilId, String pattern) throws GenericosException,
			GenericXMLServiceException {
		// Delegates with a null order; all four identifying arguments are checked in the
		// five-argument overload before any remote call.
		return this.getParroquiasPorConcejo(countryId, provinceId, councilId,
				pattern, null);
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getPoblacionesPorParroquia(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String)
	 */
	public List getPoblacionesPorParroquia(String countryId, String provinceId,
			String councilId, String parishId, String pattern)
			throws GenericosException, GenericXMLServiceException {
		// Delegates with a null order; the six-argument overload sends CN_PARRO as well as the
		// three higher codes.
		return this.getPoblacionesPorParroquia(countryId, provinceId,
				councilId, parishId, pattern, null);
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getLocalidadesPorMunicipio(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public List getLocalidadesPorMunicipio(String countryId, String provinceId,
			String councilId, String pattern) throws GenericosException,
			GenericXMLServiceException {
		// Delegates with a null order. Unlike the other list queries, the result holds
		// GenericosParroquiaVO objects, each carrying its own list of localities, not a flat list
		// of localities.
		return this.getLocalidadesPorMunicipio(countryId, provinceId,
				councilId, pattern, null);
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getInfoPais(java.lang.String)
	 */
	public GenericosPaisVO getInfoPais(String countryId)
			throws GenericosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getInfoPais'");
		}
		// Both null and "" are rejected before any remote call; a whitespace-only code such as " "
		// passes this check and is sent as is.
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		// CN_PAIS, holding the country code, is the only input of the CONS_COD_PAIS request.
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));

		// Llamada al servicio
		ser = xmlHelper.callService("CONS_COD_PAIS", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		GenericosPaisVO retorno = null;
		// Success means COD equals "0" ignoring case. Any other value, including a null COD (since
		// "0".equalsIgnoreCase(null) is false), takes the exception branch.
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			retorno = new GenericosPaisVO();
			retorno.setId(countryId);
			// Only the name comes from the reply, read from the first output datum by position;
			// the id is copied from the argument, so the VO holds exactly what the caller passed.
			retorno.setName(ser.getSalidas().getDato(0).getValor());
			return retorno;
		} else {
			// The message is built as "(COD) DESC"; for example COD "5" and DESC "abc" give "(5)
			// abc". Code and description are also stored on their own so callers can test the code
			// without parsing the message.
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getInfoProvincia(java.lang.String,
	 *      java.lang.String)
	 */
	public GenericosProvinciaVO getInfoProvincia(String countryId,
			String provinceId) throws GenericosException,
			GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el "
					+ "método 'getInfoProvincia'");
		}
		// Checks run in argument order, so when both ids are empty the exception names countryId.
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}
		if ((provinceId == null) || ("".equals(provinceId))) {
			throw new IllegalArgumentException("El parámetro 'provinceId' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));
		// The province code travels alongside the country code because the CONS_COD_PROVINCIA
		// request receives both together.
		e.setNuevoDato(new Dato("CN_PROVIN", provinceId, 1));

		// Llamada al servicio
		ser = xmlHelper.callService("CONS_COD_PROVINCIA", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		GenericosProvinciaVO retorno = null;
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			retorno = new GenericosProvinciaVO();
			// Both ids in the result are echoed from the arguments; only the name comes from the
			// first output datum.
			retorno.setCountryId(countryId);
			retorno.setId(provinceId);
			retorno.setName(ser.getSalidas().getDato(0).getValor());
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getInfoConcejo(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public GenericosConcejoVO getInfoConcejo(String countryId,
			String provinceId, String councilId) throws GenericosException,
			GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getInfoConcejo'");
		}
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}
		if ((provinceId == null) || ("".equals(provinceId))) {
			throw new IllegalArgumentException("El parámetro 'provinceId' "
					+ "no puede estar vacío.");
		}
		// councilId is the last required code here; its check runs only after countryId and
		// provinceId have passed.
		if ((councilId == null) || ("".equals(councilId))) {
			throw new IllegalArgumentException("El parámetro 'councilId' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));
		e.setNuevoDato(new Dato("CN_PROVIN", provinceId,
				1));
		// CN_MUNI carries the council code, after the country and province codes, in the
		// CONS_COD_MUNICIPIO request.
		e.setNuevoDato(new Dato("CN_MUNI", councilId, 1));

		// Llamada al servicio
		ser = xmlHelper.callService("CONS_COD_MUNICIPIO", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		GenericosConcejoVO retorno = null;
		// The error branch below builds its exception in the same way as the other lookups, so
		// callers can treat every lookup's failures alike.
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			retorno = new GenericosConcejoVO();
			retorno.setCountryId(countryId);
			retorno.setProvinceId(provinceId);
			retorno.setId(councilId);
			// The council's country, province and own id all come from the arguments; the reply
			// supplies only the name at output position 0.
			retorno.setName(ser.getSalidas().getDato(0).getValor());
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getInfoLocalidad(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String)
	 */
	public GenericosLocalidadVO getInfoLocalidad(String countryId,
			String provinceId, String councilId, String parishId,
			String localityId) throws GenericosException,
			GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger
					.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getInfoLocalidad'");
		}
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}
		if ((provinceId == null) || ("".equals(provinceId))) {
			throw new IllegalArgumentException("El parámetro 'provinceId' "
					+ "no puede estar vacío.");
		}
		if ((councilId == null) || ("".equals(councilId))) {
			throw new IllegalArgumentException("El parámetro 'councilId' "
					+ "no puede estar vacío.");
		}
		if ((parishId == null) || ("".equals(parishId))) {
			throw new IllegalArgumentException("El parámetro 'parishId' "
					+ "no puede estar vacío.");
		}
		// All five codes must be non-empty; the first empty one, in argument order, is the one
		// named in the exception.
		if ((localityId == null) || ("".equals(localityId))) {
			throw new IllegalArgumentException("El parámetro 'localityId' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));
		e.setNuevoDato(new Dato("CN_PROVIN", provinceId,
				1));
		e.setNuevoDato(new Dato("CN_MUNI", councilId, 1));
		e.setNuevoDato(new Dato("CN_PARRO", parishId, 1));
		// The five entries go in from country down to locality, each keyed by its own CN_ name,
		// for the CONS_COD_LOCALIDAD request.
		e.setNuevoDato(new Dato("CN_LOCAL", localityId, 1));

		// Llamada al servicio
		ser = xmlHelper.callService("CONS_COD_LOCALIDAD", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		GenericosLocalidadVO retorno = null;
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			retorno = new GenericosLocalidadVO();
			retorno.setCountryId(countryId);
			retorno.setProvinceId(provinceId);
			retorno.setCouncilId(councilId);
			retorno.setParishId(parishId);
			retorno.setId(localityId);
			// The locality VO gets all five ids from the arguments; the name is the first output
			// datum's value.
			retorno.setName(ser.getSalidas().getDato(0).getValor());
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getViasPublicas(java.lang.String,
	 *      java.lang.String)
	 */
	public List getViasPublicas(String pattern, String order)	throws GenericosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getPoblacionesPorParroquia'");
		}
		// pattern is the only required argument for public roads; no country or other code is
		// sent.
		if ((pattern == null) || ("".equals(pattern))) {
			throw new IllegalArgumentException("El parámetro 'pattern' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		// The pattern is URL-encoded with the single-argument URLEncoder.encode, which uses the
		// platform default charset; "calle mayor" is sent as "calle+mayor". The order value below
		// is sent without encoding.
		e.setNuevoDato(new Dato("DL_DESCRIP", URLEncoder.encode(pattern),
				1));
		// DL_ORDEN is added only for a non-null, non-empty order, so null and "" give the same
		// request.
		if ((order != null) && (!"".equals(order))) {
			e.setNuevoDato(new Dato("DL_ORDEN", order, 1));
		}

		// Llamada al servicio
		ser = xmlHelper.callService("LISTA_CODIGOS_VIAPUBLICA", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			//Definición de variables
			int numSalidas = 0;
			List retorno = new LinkedList();
			try {
				// The item count comes from the NUM_VIAPUBL output datum. Any failure here (datum
				// absent, null value, non-numeric text) is caught and leaves numSalidas at 0, so
				// the method returns an empty list rather than an error.
				numSalidas = new Integer(ser.getSalidas().getDato("NUM_VIAPUBL")
						.getValor()).intValue();
			} catch (Throwable t) {}
			// Items are read by position 0 to numSalidas-1; a count of "3" reads output data 0, 1
			// and 2, taking the id from each datum's index and the name from its value.
			for (int i = 0; i < numSalidas; i++) {
				GenericosViaPublicaVO via = new GenericosViaPublicaVO();
				// The index is stored as returned here, whereas the other list queries build the
				// id as "" + getIndice().
				via.setId(ser.getSalidas().getDato(i).getIndice());
				via.setName(ser.getSalidas().getDato(i).getValor());
				retorno.add(via);
			}
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getInfoViaPublica(java.lang.String)
	 */
	public GenericosViaPublicaVO getInfoViaPublica(String id)	throws GenericosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getInfoLocalidad'");
		}
		// A road id of null or "" is rejected before the request is built.
		if ((id == null) || ("".equals(id))) {
			throw new IllegalArgumentException("El parámetro 'id' no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		// The road id travels as CA_VIAPUB, the single input of the CONS_COD_VIAPUBLICA request.
		e.setNuevoDato(new Dato("CA_VIAPUB", id, 1));

		// Llamada al servicio
		ser = xmlHelper.callService("CONS_COD_VIAPUBLICA", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		GenericosViaPublicaVO retorno = null;
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			retorno = new GenericosViaPublicaVO();
			retorno.setId(id);
			// The id is echoed from the argument; the road name comes from output position 0 of a
			// successful reply.
			retorno.setName(ser.getSalidas().getDato(0).getValor());
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getProvincias(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public List getProvincias(String countryId, String pattern, String order)
			throws GenericosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getProvincias'");
		}
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}
		// Both the country code and a non-empty pattern are required; order is the only optional
		// argument.
		if ((pattern == null) || ("".equals(pattern))) {
			throw new IllegalArgumentException("El parámetro 'pattern' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));
		// CN_PAIS is added before the encoded DL_DESCRIP pattern, and DL_ORDEN, when present,
		// comes last.
		e.setNuevoDato(new Dato("DL_DESCRIP", URLEncoder.encode(pattern),
				1));
		if ((order != null) && (!"".equals(order))) {
			e.setNuevoDato(new Dato("DL_ORDEN", order, 1));
		}

		// Llamada al servicio
		ser = xmlHelper.callService("LISTA_PROVINCIAS_PAIS", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			//Definición de variables
			int numSalidas = 0;
			List retorno = new LinkedList();
			try {
				// The province count is read from NUM_PROVS; if that datum is missing or not a
				// number the count stays 0 and an empty list is returned.
				numSalidas = new Integer(ser.getSalidas()
						.getDato("NUM_PROVS").getValor()).intValue();
			} catch (Throwable t) {}
			for (int i = 0; i < numSalidas; i++) {
				GenericosProvinciaVO provincia = new GenericosProvinciaVO();
				// Every province in the list gets the requested countryId, since each item in the
				// reply supplies only an index and a name.
				provincia.setCountryId(countryId);
				// Concatenating with "" yields a String; a null index would become the text
				// "null".
				provincia.setId(""
						+ ser.getSalidas().getDato(i).getIndice());
				provincia.setName(ser.getSalidas().getDato(i).getValor());
				retorno.add(provincia);
			}
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getInfoParroquia(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public GenericosParroquiaVO getInfoParroquia(String countryId,
			String provinceId, String councilId, String parishId)
			throws GenericosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger
					.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getInfoParroquia'");
		}
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}
		if ((provinceId == null) || ("".equals(provinceId))) {
			throw new IllegalArgumentException("El parámetro 'provinceId' "
					+ "no puede estar vacío.");
		}
		if ((councilId == null) || ("".equals(councilId))) {
			throw new IllegalArgumentException("El parámetro 'councilId' "
					+ "no puede estar vacío.");
		}
		// The parish lookup needs all four codes down to parishId; each empty one stops the call
		// with its own message.
		if ((parishId == null) || ("".equals(parishId))) {
			throw new IllegalArgumentException("El parámetro 'parishId' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));
		e.setNuevoDato(new Dato("CN_PROVIN", provinceId, 1));
		e.setNuevoDato(new Dato("CN_MUNI", councilId, 1));
		// CN_PARRO joins the country, province and council codes as the fourth input of
		// CONS_COD_PARROQUIA.
		e.setNuevoDato(new Dato("CN_PARRO", parishId, 1));

		// Llamada al servicio
		ser = xmlHelper.callService("CONS_COD_PARROQUIA", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		GenericosParroquiaVO retorno = null;
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			retorno = new GenericosParroquiaVO();
			retorno.setCountryId(countryId);
			retorno.setProvinceId(provinceId);
			retorno.setCouncilId(councilId);
			retorno.setId(parishId);
			// The parish id and its three parent ids all come from the arguments; the name is
			// taken from output position 0.
			retorno.setName(ser.getSalidas().getDato(0).getValor());
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getPaises(java.lang.String,
	 *      java.lang.String)
	 */
	public List getPaises(String pattern, String order)
			throws GenericosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger
					.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getPaises'");
		}
		// Country listing needs only a non-empty pattern; no parent code exists above country.
		if ((pattern == null) || ("".equals(pattern))) {
			throw new IllegalArgumentException("El parámetro 'pattern' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		// The pattern is URL-encoded before being sent, so a space is sent as "+".
		e.setNuevoDato(new Dato("DL_DESCRIP", URLEncoder.encode(pattern),
				1));
		if ((order != null) && (!"".equals(order))) {
			e.setNuevoDato(new Dato("DL_ORDEN", order, 1));
		}

		// Llamada al servicio
		ser = xmlHelper.callService("LISTA_PAISES", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			int numSalidas = 0;
			List retorno = new LinkedList();
			try {
				// The country count comes from NUM_PAISES; a failure to read or parse it yields 0
				// and an empty result.
				numSalidas = new Integer(ser.getSalidas().getDato("NUM_PAISES")
						.getValor()).intValue();
			} catch (Throwable t) {}
			for (int i = 0; i < numSalidas; i++) {
				GenericosPaisVO pais = new GenericosPaisVO();
				// Each country's id is its datum index turned into a String and its name is the
				// datum's value; no parent id is set.
				pais.setId(""
						+ ser.getSalidas().getDato(i).getIndice());
				pais.setName(ser.getSalidas().getDato(i).getValor());
				retorno.add(pais);
			}
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getConcejosPorProvincia(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public List getConcejosPorProvincia(String countryId, String provinceId,
			String pattern, String order) throws GenericosException,
			GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el "
					+ "método 'getConcejosPorProvincia'");
		}
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}
		if ((provinceId == null) || ("".equals(provinceId))) {
			throw new IllegalArgumentException("El parámetro 'provinceId' "
					+ "no puede estar vacío.");
		}
		// countryId, provinceId and pattern must all be non-empty; order may be null or "".
		if ((pattern == null) || ("".equals(pattern))) {
			throw new IllegalArgumentException("El parámetro 'pattern' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));
		e.setNuevoDato(new Dato("CN_PROVIN", provinceId,
				1));
		// The encoded pattern follows CN_PAIS and CN_PROVIN in the LISTA_MUNICIPIOS request.
		e.setNuevoDato(new Dato("DL_DESCRIP", URLEncoder.encode(pattern),
				1));
		if ((order != null) && (!"".equals(order))) {
			e.setNuevoDato(new Dato("DL_ORDEN", order, 1));
		}

		// Llamada al servicio
		ser = xmlHelper.callService("LISTA_MUNICIPIOS", e, "xmldoc_in",
				connectionType);
		
		// Formación de datos de salida
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			//Definición de variables
			int numSalidas = 0;
			List retorno = new LinkedList();
			try {
				// The council count is read from NUM_MUNIS; when it cannot be read the loop below
				// runs zero times.
				numSalidas = new Integer(ser.getSalidas().getDato("NUM_MUNIS")
						.getValor()).intValue();
			} catch (Throwable t) {}
			for (int i = 0; i < numSalidas; i++) {
				GenericosConcejoVO concejo = new GenericosConcejoVO();
				// Each council in the result carries the requested country and province ids, with
				// its own id and name taken from the datum at its position.
				concejo.setCountryId(countryId);
				concejo.setProvinceId(provinceId);
				concejo.setId(""
						+ ser.getSalidas().getDato(i).getIndice());
				concejo.setName(ser.getSalidas().getDato(i).getValor());
				retorno.add(concejo);
			}
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getParroquiasPorConcejo(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String)
	 */
	public List getParroquiasPorConcejo(String countryId, String provinceId,
			String councilId, String pattern, String order)
			throws GenericosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getParroquiasPorConcejo'");
		}
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}
		if ((provinceId == null) || ("".equals(provinceId))) {
			throw new IllegalArgumentException("El parámetro 'provinceId' "
					+ "no puede estar vacío.");
		}
		if ((councilId == null) || ("".equals(councilId))) {
			throw new IllegalArgumentException("El parámetro 'councilId' "
					+ "no puede estar vacío.");
		}
		// Four values are required here: the three parent codes and the search pattern.
		if ((pattern == null) || ("".equals(pattern))) {
			throw new IllegalArgumentException("El parámetro 'pattern' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));
		e.setNuevoDato(new Dato("CN_PROVIN", provinceId, 1));
		e.setNuevoDato(new Dato("CN_MUNI", councilId, 1));
		// The encoded pattern is the fourth entry, after CN_PAIS, CN_PROVIN and CN_MUNI.
		e.setNuevoDato(new Dato("DL_DESCRIP", URLEncoder.encode(pattern),
				1));
		if ((order != null) && (!"".equals(order))) {
			e.setNuevoDato(new Dato("DL_ORDEN", order, 1));
		}

		// Llamada al servicio
		ser = xmlHelper.callService("LISTA_PARROQUIAS_MUNI", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			//Definición de variables
			int numSalidas = 0;
			List retorno = new LinkedList();
			try {
				// The parish count comes from NUM_PARROS; a missing or non-numeric count gives an
				// empty list.
				numSalidas = new Integer(ser.getSalidas()
						.getDato("NUM_PARROS").getValor()).intValue();
			} catch (Throwable t) {}
			for (int i = 0; i < numSalidas; i++) {
				GenericosParroquiaVO parroquia = new GenericosParroquiaVO();
				// Parent ids are copied from the arguments into each parish, since each item in
				// the reply supplies only an index and a name.
				parroquia.setCountryId(countryId);
				parroquia.setProvinceId(provinceId);
				parroquia.setCouncilId(councilId);
				parroquia.setId(""
						+ ser.getSalidas().getDato(i).getIndice());
				parroquia.setName(ser.getSalidas().getDato(i).getValor());
				retorno.add(parroquia);
			}
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getPoblacionesPorParroquia(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public List getPoblacionesPorParroquia(String countryId, String provinceId,
			String councilId, String parishId, String pattern, String order)
			throws GenericosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getPoblacionesPorParroquia'");
		}
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}
		if ((provinceId == null) || ("".equals(provinceId))) {
			throw new IllegalArgumentException("El parámetro 'provinceId' "
					+ "no puede estar vacío.");
		}
		if ((councilId == null) || ("".equals(councilId))) {
			throw new IllegalArgumentException("El parámetro 'councilId' "
					+ "no puede estar vacío.");
		}
		if ((parishId == null) || ("".equals(parishId))) {
			throw new IllegalArgumentException("El parámetro 'parishId' "
					+ "no puede estar vacío.");
		}
		// Five values must be non-empty: the four parent codes and the pattern.
		if ((pattern == null) || ("".equals(pattern))) {
			throw new IllegalArgumentException("El parámetro 'pattern' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));
		e.setNuevoDato(new Dato("CN_PROVIN", provinceId, 1));
		e.setNuevoDato(new Dato("CN_MUNI", councilId, 1));
		e.setNuevoDato(new Dato("CN_PARRO", parishId, 1));
		// The encoded pattern follows the four CN_ codes in the LISTA_LOCALIDADES_PARRO request.
		e.setNuevoDato(new Dato("DL_DESCRIP", URLEncoder.encode(pattern),
				1));
		if ((order != null) && (!"".equals(order))) {
			e.setNuevoDato(new Dato("DL_ORDEN", order, 1));
		}

		// Llamada al servicio
		ser = xmlHelper.callService("LISTA_LOCALIDADES_PARRO", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			//Definición de variables
			int numSalidas = 0;
			List retorno = new LinkedList();
			try {
				// The locality count is read from NUM_LOCALS; any failure reading it leaves the
				// count at 0.
				numSalidas = new Integer(ser.getSalidas()
						.getDato("NUM_LOCALS").getValor()).intValue();
			} catch (Throwable t) {}
			for (int i = 0; i < numSalidas; i++) {
				GenericosLocalidadVO localidad = new GenericosLocalidadVO();
				// Each locality gets all four parent ids from the arguments; only its own id and
				// name come from the reply.
				localidad.setCountryId(countryId);
				localidad.setProvinceId(provinceId);
				localidad.setCouncilId(councilId);
				localidad.setParishId(parishId);
				localidad.setId(""
						+ ser.getSalidas().getDato(i).getIndice());
				localidad.setName(ser.getSalidas().getDato(i).getValor());
				retorno.add(localidad);
			}
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}

	/**
	 * @see es.bellatia.framework.modules.bdGenericos.GenericosRemoteInterface#getLocalidadesPorMunicipio(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String)
	 */
	public List getLocalidadesPorMunicipio(String countryId, String provinceId,
			String councilId, String pattern, String order)
			throws GenericosException, GenericXMLServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("GenericosRemoteInterfaceImpl: Ejecutando el método 'getLocalidadesPorMunicipio'");
		}
		if ((countryId == null) || ("".equals(countryId))) {
			throw new IllegalArgumentException("El parámetro 'countryId' "
					+ "no puede estar vacío.");
		}
		if ((provinceId == null) || ("".equals(provinceId))) {
			throw new IllegalArgumentException("El parámetro 'provinceId' "
					+ "no puede estar vacío.");
		}
		if ((councilId == null) || ("".equals(councilId))) {
			throw new IllegalArgumentException("El parámetro 'councilId' "
					+ "no puede estar vacío.");
		}
		// Three parent codes and the pattern are required; no parish code is sent, since the reply
		// groups localities by parish.
		if ((pattern == null) || ("".equals(pattern))) {
			throw new IllegalArgumentException("El parámetro 'pattern' "
					+ "no puede estar vacío.");
		}

		//Definición de variables
		Entradas e = null; // Entradas
		Servicio ser = null;

		// Creación de entradas
		e = new Entradas();
		e.setNuevoDato(new Dato("CN_PAIS", countryId, 1));
		e.setNuevoDato(new Dato("CN_PROVIN", provinceId, 1));
		e.setNuevoDato(new Dato("CN_MUNI", councilId, 1));
		// The encoded pattern goes after the CN_MUNI entry in the LISTA_LOCALIDADES_MUNI request.
		e.setNuevoDato(new Dato("DL_DESCRIP", URLEncoder.encode(pattern),
				1));
		if ((order != null) && (!"".equals(order))) {
			e.setNuevoDato(new Dato("DL_ORDEN", order, 1));
		}

		// Llamada al servicio
		ser = xmlHelper.callService("LISTA_LOCALIDADES_MUNI", e, "xmldoc_in",
				connectionType);

		// Formación de datos de salida
		if ("0".equalsIgnoreCase(ser.getError("COD"))) {
			// This reply is read as a set of lists, one per parish, rather than as a flat count
			// plus data, so the count is the number of lists.
			int numListas = 0;
			List retorno = new LinkedList();
			try {
				// If the output has no lists or reading them fails, numListas stays 0 and an empty
				// list is returned.
				numListas = ser.getSalidas().getTotalListas();
			} catch (Throwable t) {}
			for (int i = 0; i < numListas; i++) {
				// One parish VO is built per list; its id and name are filled in only if the list
				// holds a datum named PARROQUIA, otherwise they stay unset.
				GenericosParroquiaVO parroquia = new GenericosParroquiaVO();
				parroquia.setCountryId(countryId);
				parroquia.setProvinceId(provinceId);
				parroquia.setCouncilId(councilId);
				// Lists are numbered from 1 (their seq attribute), so the keys read are "1", "2",
				// ... up to numListas. For three lists that is "1", "2" and "3".
				Lista lista = ser.getSalidas().getLista(String.valueOf(i + 1));
				List localidades = new ArrayList();
				// nombre and idParroquia start empty for every list, so no parish id carries over
				// from the previous list.
				String nombre = "";
				String idParroquia = "";

				// Data are scanned in order; names matching neither PARROQUIA nor LOCALIDAD
				// (ignoring case) are skipped.
				for (int j = 0; j < lista.getTotalDatos(); j++) {
					nombre = lista.getDato(j).getNombre();
					// If a list holds more than one PARROQUIA datum, the last one read sets the
					// parish id and name.
					if (PARROQUIA.equalsIgnoreCase(nombre)) {
						idParroquia = lista.getDato(j).getIndice();
						parroquia.setId(idParroquia);
						parroquia.setName(lista.getDato(j).getValor());
					} else if (LOCALIDAD.equalsIgnoreCase(nombre)) {
						GenericosLocalidadVO localidad = new GenericosLocalidadVO();
						localidad.setCountryId(countryId);
						localidad.setProvinceId(provinceId);
						localidad.setCouncilId(councilId);
						localidad.setParishId(idParroquia);
						localidad.setId(lista.getDato(j).getIndice());
						localidad.setName(lista.getDato(j).getValor());
						localidades.add(localidad);
					}
				}
				idParroquia = "";
				// The localities list is attached even when empty, so every returned parish has a
				// non-null list.
				parroquia.setLocalidades(localidades);
				retorno.add(parroquia);
			}
			return retorno;
		} else {
			GenericosException exception = new GenericosException("("
					+ ser.getError("COD") + ") " + ser.getError("DESC"));
			exception.setCode(ser.getError("COD"));
			exception.setDescription(ser.getError("DESC"));
			throw exception;
		}
	}
}
