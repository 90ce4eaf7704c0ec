/*
 * Client for a remote key service reached through GenericXMLServiceHelper. Each public method
 * rejects null or empty arguments, packs named Dato values into an Entradas, and calls one named
 * remote function with "xmldoc_in" and the configured connectionType. It then reads the CODIGO
 * field of the returned Servicio, where only the string "1" means success. Any other code becomes
 * a BDClavesException whose message is "(CODIGO) DESCRIPCION" and which also carries both values.
 * The two login methods share fillPersonVO, which turns the Salidas outputs into a physical or
 * legal person VO. The helper and connection type are set once in the constructor and only read
 * afterwards, so there is no required call order.
 */
package es.bellatia.framework.modules.bdClaves;

import XML_generico.Dato;
import XML_generico.Entradas;
import XML_generico.Lista;
import XML_generico.Salidas;
import XML_generico.Servicio;

import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceException;
import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceHelper;
import es.bellatia.framework.facilities.security.SecurityConstants;
import es.bellatia.framework.modules.bdClaves.exceptions.BDClavesException;
import es.bellatia.framework.modules.bdClaves.exceptions.BDClavesExpiredKeyException;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesLegalPersonVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesNewUserVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesPermisoVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesPersonVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesPhysicalPersonVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesSecretQuestionVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements BDClavesRemoteInterface by mapping each operation to exactly one remote call.
 * Instances keep no state between calls, because nothing writes the fields after construction.
 */
public class BDClavesRemoteInterfaceImpl implements BDClavesRemoteInterface {
	protected final Logger logger = Logger.getLogger(BDClavesRemoteInterfaceImpl.class);
	/**
	 * Built once in the constructor; every method sends its request through this single helper.
	 */
	protected GenericXMLServiceHelper xmlHelper;
	/**
	 * Parsed once from configuration and passed unchanged as the last argument of every
	 * callService call.
	 */
	protected int connectionType;
	public BDClavesRemoteInterfaceImpl(ConfigurationParameters params) {
		super();
		// new Integer(String) throws NumberFormatException if the configured value is not a
		// decimal integer, so construction fails before the helper is built.
		connectionType = (new Integer(params.getParameter(ConfiguratorKeys.BDCLAVES_CONNECTION_TYPE))).intValue();
		// The six configuration values are passed positionally as client system, server system,
		// DTD, URL, user and password, so their order must match the helper's constructor.
		xmlHelper = new GenericXMLServiceHelper(
				params.getParameter(ConfiguratorKeys.BDCLAVES_CLIENT_SYS),
				params.getParameter(ConfiguratorKeys.BDCLAVES_SERVER_SYS),
				params.getParameter(ConfiguratorKeys.BDCLAVES_DTD),
				params.getParameter(ConfiguratorKeys.BDCLAVES_URL),
				params.getParameter(ConfiguratorKeys.BDCLAVES_USER),
			params.getParameter(ConfiguratorKeys.BDCLAVES_PASSWORD));
	}
	/**
	 * Logs in with username, password and IP through FUN_IN_LOGIN_FIS. On "1" it returns the
	 * filled person VO. On "02311" or "2311" it throws BDClavesExpiredKeyException, which still
	 * carries the person VO. Any other code throws a plain BDClavesException.
	 */
	public BDClavesPersonVO validatePhysicalPerson(String username,
			String password, String ip) throws GenericXMLServiceException, BDClavesException, BDClavesExpiredKeyException {
		// The password is replaced by "****" so the secret never reaches the debug log; the
		// username and IP are logged as given.
		if (logger.isDebugEnabled())
			logger
					.debug(new StringBuffer(
							"BDClavesRemoteInterfaceImpl: Ejecutando el método 'validateUsername' con los parámetros username: ")
							.append(username).append(", password: ").append(
									"****").append(" e ip: ").append(ip)
							.toString());
		// The arguments are checked in order (username, password, ip). The first null or empty one
		// raises IllegalArgumentException before any remote call is made.
		if (username == null || "".equals(username))
			throw new IllegalArgumentException(
					"El parámetro username no puede estar vacío.");
		else if (password == null || "".equals(password))
			throw new IllegalArgumentException(
					"El parámetro password no puede estar vacío.");
		else if (ip == null || "".equals(ip))
			throw new IllegalArgumentException(
					"El parámetro ip no puede estar vacío.");

		// The request field names are the names the remote function reads. Every Dato in this
		// class is built with the constant 1 as its third argument.
		Entradas e = new Entradas();
		Dato d = new Dato("PE_IF_TERCERO", username, 1);
		e.setNuevoDato(d);
		d = new Dato("PE_CA_CLAVE", password, 1);
		e.setNuevoDato(d);
		d = new Dato("PE_DC_IP", ip, 1);
		e.setNuevoDato(d);
		
		// Transport or parsing failures surface from callService as GenericXMLServiceException and
		// propagate unchanged to the caller.
		Servicio ser = xmlHelper.callService("FUN_IN_LOGIN_FIS", e,
				"xmldoc_in", connectionType);
		
		// The code is compared as a string. Because of this, the expired-key branch lists both the
		// five-character and the four-character form of the same code; matching only one form
		// would route the other to the generic failure branch.
		if ("1".equals(ser.getError("CODIGO"))) {
			return fillPersonVO(ser.getSalidas());
		} else if ("02311".equals(ser.getError("CODIGO"))
				|| "2311".equals(ser.getError("CODIGO"))){
			BDClavesExpiredKeyException exception =
				new BDClavesExpiredKeyException(new StringBuffer().append("(")
						.append(ser.getError("CODIGO"))
						.append(") ").append(ser.getError("DESCRIPCION")).toString());
			// The outputs are parsed into a person VO even on this failure path, so the caller
			// learns who the user is and can offer a password change.
			exception.setPersonVO(fillPersonVO(ser.getSalidas()));
			exception.setCode(ser.getError("CODIGO"));
			exception.setDescription(ser.getError("DESCRIPCION"));
			
			throw exception;
		} else {
			// Shared failure pattern used throughout the class. For example, code "5" with
			// description "Error" produces the message "(5) Error", and code and description are
			// also set separately on the exception.
			BDClavesException exception =
				new BDClavesException(new StringBuffer().append("(")
						.append(ser.getError("CODIGO"))
						.append(") ").append(ser.getError("DESCRIPCION")).toString());
			exception.setCode(ser.getError("CODIGO"));
			exception.setDescription(ser.getError("DESCRIPCION"));
			
			throw exception;
		}
	}

	/**
	 * Asks FUN_IN_LONG_CLAVE for the key length of a NIF and returns the PS_NU_LO_CLAVE output,
	 * widened from int to long.
	 */
	public long getPasswordLength(String NIF) throws GenericXMLServiceException, BDClavesException {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuffer("BDClavesRemoteInterfaceImpl: Ejecutando el método 'getPasswordLength' con el parámetro NIF: ")
					.append(NIF).toString());
		// Rejects a null or empty NIF before any remote call.
		if (NIF == null || "".equals(NIF))
			throw new IllegalArgumentException(
					"El parámetro NIF no puede estar vacío.");

		Entradas e = new Entradas();
		Dato d = new Dato("PE_IF_TERCERO", NIF, 1);
		e.setNuevoDato(d);
		
		Servicio ser = xmlHelper.callService("FUN_IN_LONG_CLAVE", e,
				"xmldoc_in", connectionType);
		
		if ("1".equals(ser.getError("CODIGO"))) {
			// The output is parsed as a decimal integer. Non-numeric text raises
			// NumberFormatException rather than BDClavesException.
			return (new Integer(ser.getSalidas().getDato("PS_NU_LO_CLAVE").getValor())).intValue();
		}
		BDClavesException exception =
			new BDClavesException(new StringBuffer().append("(")
					.append(ser.getError("CODIGO"))
					.append(") ").append(ser.getError("DESCRIPCION")).toString());
		exception.setCode(ser.getError("CODIGO"));
		exception.setDescription(ser.getError("DESCRIPCION"));
		
		throw exception;
	}

	/**
	 * Partial password check through FUN_IN_LOGIN_TEL. Index i of positions holds the character
	 * expected at password position i+1, and unused slots are left empty.
	 */
	public BDClavesPersonVO validatePasswordPositions(String NIF,
			char[] positions) throws GenericXMLServiceException,
			BDClavesException {
		if (logger.isDebugEnabled())
			logger
					.debug(new StringBuffer("BDClavesRemoteInterfaceImpl: Ejecutando el método 'validatePasswordPositions' con los parámetros NIF: ")
							.append(NIF).append(", positions: ").append("****").toString());
		// An empty array is rejected, but an array whose slots are all empty still passes this
		// check.
		if (NIF == null || "".equals(NIF))
			throw new IllegalArgumentException(
					"El parámetro NIF no puede estar vacío.");
		else if (positions == null || positions.length <= 0)
			throw new IllegalArgumentException(
					"El parámetro positions debe contener algún elemento.");

		Entradas e = new Entradas();
		Dato d = new Dato("PE_IF_TERCERO", NIF, 1);
		e.setNuevoDato(d);
		// formato: #posicion-caracter# por cada posicion informada
		StringBuffer peCaCodif = new StringBuffer("#");		
		boolean primero=true;

		for (int i = 0; positions!=null && i < positions.length; i++) {
			// Slots holding '\0' or SecurityConstants.PASSWD_EMPTY_CHAR count as not asked and are
			// left out. If every slot is empty, the value sent is just "#".
			if (positions[i] != '\0' && positions[i] != SecurityConstants.PASSWD_EMPTY_CHAR){
				peCaCodif.append((i+1));
				peCaCodif.append("-");
				peCaCodif.append(positions[i]);
				peCaCodif.append("#");
			}
		}
		d = new Dato("PE_CA_CODIF", peCaCodif.toString(), 1);
		e.setNuevoDato(d);
		
		Servicio ser = xmlHelper.callService("FUN_IN_LOGIN_TEL", e,
				"xmldoc_in", connectionType);
		
		// On success the outputs are converted exactly as in the password login, so both login
		// paths return the same VO shapes.
		if ("1".equals(ser.getError("CODIGO"))) {
			return fillPersonVO(ser.getSalidas());
		}
		BDClavesException exception =
			new BDClavesException(new StringBuffer().append("(")
					.append(ser.getError("CODIGO"))
					.append(") ").append(ser.getError("DESCRIPCION")).toString());
		exception.setCode(ser.getError("CODIGO"));
		exception.setDescription(ser.getError("DESCRIPCION"));
		
		throw exception;
	}

	/**
	 * Stores a third party's secret question and answer through FUN_PR_ALM_PREG. It returns
	 * normally on success and throws otherwise.
	 */
	public void storeSecretQuestion(BDClavesSecretQuestionVO secretQuestion) throws GenericXMLServiceException, BDClavesException {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuffer("BDClavesRemoteInterfaceImpl: Ejecutando el método 'storeSecretQuestion' con el parámetro secretQuestion: ")
					.append(secretQuestion).toString());
		// Only the VO itself is checked; its id, question and answer are sent as they are, without
		// empty checks.
		if (secretQuestion == null)
			throw new IllegalArgumentException(
					"El parámetro secretQuestion no puede estar vacío.");

		Entradas e = new Entradas();
		e.setNuevoDato(new Dato("CN_ID_TERCE", secretQuestion.getThirdPartyId(), 1));
		e.setNuevoDato(new Dato("DL_PREGUNTA", secretQuestion.getSecretQuestion(), 1));
		e.setNuevoDato(new Dato("DL_RESPUESTA", secretQuestion.getSecretResponse(), 1));
		
		Servicio ser = xmlHelper.callService("FUN_PR_ALM_PREG", e,
				"xmldoc_in", connectionType);
		
		if (!"1".equals(ser.getError("CODIGO"))) {
			BDClavesException exception =
				new BDClavesException(new StringBuffer().append("(")
						.append(ser.getError("CODIGO"))
						.append(") ").append(ser.getError("DESCRIPCION")).toString());
			exception.setCode(ser.getError("CODIGO"));
			exception.setDescription(ser.getError("DESCRIPCION"));
			
			throw exception;
		}
	}

	/**
	 * Fetches the stored secret question for a third-party id through FUN_PR_REC_PREG.
	 */
	public BDClavesSecretQuestionVO getSecretQuestion(
			String thirdPartyId) throws GenericXMLServiceException,
			BDClavesException {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuffer("BDClavesRemoteInterfaceImpl: Ejecutando el método 'getSecretQuestion' con el parámetro thirdPartyId: ")
					.append(thirdPartyId).toString());
		if (thirdPartyId == null || "".equals(thirdPartyId))
			throw new IllegalArgumentException(
					"El parámetro thirdPartyId no puede estar vacío.");

		Entradas e = new Entradas();
		e.setNuevoDato(new Dato("CN_ID_TERCE", thirdPartyId, 1));
		
		Servicio ser = xmlHelper.callService("FUN_PR_REC_PREG", e,
				"xmldoc_in", connectionType);
		
		BDClavesSecretQuestionVO retorno = null;
		if ("1".equals(ser.getError("CODIGO"))) {
			// The returned VO holds only the id passed in and the DL_PREGUNTA output; the response
			// field is never filled here.
			retorno = new BDClavesSecretQuestionVO();
			retorno.setThirdPartyId(thirdPartyId);
			retorno.setSecretQuestion(ser.getSalidas().getDato("DL_PREGUNTA").getValor());
			return retorno;
		}
		BDClavesException exception =
			new BDClavesException(new StringBuffer().append("(")
					.append(ser.getError("CODIGO"))
					.append(") ").append(ser.getError("DESCRIPCION")).toString());
		exception.setCode(ser.getError("CODIGO"));
		exception.setDescription(ser.getError("DESCRIPCION"));
		
		throw exception;
	}

	/**
	 * Sets a new password through FUN_IN_MODI_CLAVE_DIR without the old one. It identifies the
	 * user with PE_CN_ID_TERCE, whereas changePassword uses PE_IF_TERCERO.
	 */
	public void changePasswordDirect(String thirdPartyId, String newPassword) throws GenericXMLServiceException, BDClavesException {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuffer("BDClavesRemoteInterfaceImpl: Ejecutando el método 'changePasswordDirect' con el parámetro thirdPartyId: ")
					.append(thirdPartyId).append(", newPassword: ")
					.append("****").toString());
		if (thirdPartyId == null || "".equals(thirdPartyId))
			throw new IllegalArgumentException(
					"El parámetro thirdPartyId no puede estar vacío.");
		else if (newPassword == null || "".equals(newPassword))
			throw new IllegalArgumentException(
					"El parámetro newPassword no puede estar vacío.");

		Entradas e = new Entradas();
		e.setNuevoDato(new Dato("PE_CN_ID_TERCE", thirdPartyId, 1));
		e.setNuevoDato(new Dato("PE_CA_NUEVA", newPassword, 1));
		
		Servicio ser = xmlHelper.callService("FUN_IN_MODI_CLAVE_DIR", e,
				"xmldoc_in", connectionType);
		
		if (!"1".equals(ser.getError("CODIGO"))) {
			BDClavesException exception =
				new BDClavesException(new StringBuffer().append("(")
						.append(ser.getError("CODIGO"))
						.append(") ").append(ser.getError("DESCRIPCION")).toString());
			exception.setCode(ser.getError("CODIGO"));
			exception.setDescription(ser.getError("DESCRIPCION"));
			
			throw exception;
		}
	}

	/**
	 * Checks a secret-question answer through FUN_PR_VAL_PREG. Success is signalled only by
	 * returning normally; a wrong answer or any other non-"1" code arrives as BDClavesException.
	 */
	public void validateAnswer(String thirdPartyId, String answer)
			throws GenericXMLServiceException, BDClavesException {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuffer("BDClavesRemoteInterfaceImpl: Ejecutando el método 'validateAnswer' con el parámetro thirdPartyId: ")
					.append(thirdPartyId).append(", answer: ")
					.append("****").toString());
		if (thirdPartyId == null || "".equals(thirdPartyId))
			throw new IllegalArgumentException(
					"El parámetro thirdPartyId no puede estar vacío.");
		else if (answer == null || "".equals(answer))
			throw new IllegalArgumentException(
					"El parámetro answer no puede estar vacío.");

		Entradas e = new Entradas();
		e.setNuevoDato(new Dato("CN_ID_TERCE", thirdPartyId, 1));
		e.setNuevoDato(new Dato("DL_RESPUESTA", answer, 1));
		
		Servicio ser = xmlHelper.callService("FUN_PR_VAL_PREG", e,
				"xmldoc_in", connectionType);
		
		if (!"1".equals(ser.getError("CODIGO"))) {
			BDClavesException exception =
				new BDClavesException(new StringBuffer().append("(")
						.append(ser.getError("CODIGO"))
						.append(") ").append(ser.getError("DESCRIPCION")).toString());
			exception.setCode(ser.getError("CODIGO"));
			exception.setDescription(ser.getError("DESCRIPCION"));
			
			throw exception;
		}
	}

	/**
	 * Changes a password given the old one through FUN_IN_MODI_CLAVE. It returns true on "1" and
	 * never returns false, because every other outcome throws.
	 */
	public boolean changePassword(String IF, String oldPassword,
			String newPassword) throws GenericXMLServiceException,
			BDClavesException {
		if (logger.isDebugEnabled())
			logger
					.debug(new StringBuffer("BDClavesRemoteInterfaceImpl: Ejecutando el método 'changePassword' con los parámetros IF: ")
							.append(IF).append(", oldPassword: ").append(
									"****").append(" y newPassword: ")
							.append("****").toString());
		if (IF == null || "".equals(IF))
			throw new IllegalArgumentException(
					"El parámetro IF no puede estar vacío.");
		else if (oldPassword == null || "".equals(oldPassword))
			throw new IllegalArgumentException(
					"El parámetro oldPassword no puede estar vacío.");
		else if (newPassword == null || "".equals(newPassword))
			throw new IllegalArgumentException(
					"El parámetro newPassword no puede estar vacío.");

		Entradas e = new Entradas();
		e.setNuevoDato(new Dato("PE_IF_TERCERO", IF, 1));
		e.setNuevoDato(new Dato("PE_CA_VIEJA", oldPassword, 1));
		e.setNuevoDato(new Dato("PE_CA_NUEVA", newPassword, 1));
		
		Servicio ser = xmlHelper.callService("FUN_IN_MODI_CLAVE", e,
				"xmldoc_in", connectionType);
		
		if ("1".equals(ser.getError("CODIGO"))) {
			return true;
		}
		BDClavesException exception =
			new BDClavesException(new StringBuffer().append("(")
					.append(ser.getError("CODIGO"))
					.append(") ").append(ser.getError("DESCRIPCION")).toString());
		exception.setCode(ser.getError("CODIGO"));
		exception.setDescription(ser.getError("DESCRIPCION"));
		
		throw exception;
	}

	/**
	 * Asks FUN_IN_VAL_ASOC whether a physical person's id is associated with a legal entity's CIF.
	 * The result has three outcomes: "1" gives true, "-2343" gives false, and any other code
	 * throws.
	 */
	public boolean validateNifCifAssociation(String thirdPartyId, String cif)
			throws GenericXMLServiceException, BDClavesException {
		if (logger.isDebugEnabled())
			logger
					.debug(new StringBuffer("BDClavesRemoteInterfaceImpl: Ejecutando el método 'validateNifCifAssociation' con los parámetros thirdPartyId: ")
							.append(thirdPartyId).append(" y cif: ").append(
									cif).toString());
		if (thirdPartyId == null || "".equals(thirdPartyId))
			throw new IllegalArgumentException(
					"El parámetro thirdPartyId no puede estar vacío.");
		else if (cif == null || "".equals(cif))
			throw new IllegalArgumentException(
					"El parámetro cif no puede estar vacío.");

		Entradas e = new Entradas();
		e.setNuevoDato(new Dato("PE_CN_ID_TERCE_FIS", thirdPartyId, 1));
		e.setNuevoDato(new Dato("PE_IF_TERCERO_JUR", cif, 1));
		
		Servicio ser = xmlHelper.callService("FUN_IN_VAL_ASOC", e,
				"xmldoc_in", connectionType);
		
		// Starts at false, but each branch either assigns it or throws, so the initial value is
		// never returned unchanged.
		boolean retorno = false;
		if ("1".equals(ser.getError("CODIGO"))) {
			retorno = true;
		} else if ("-2343".equals(ser.getError("CODIGO"))) {
			retorno = false;
		} else {
			BDClavesException exception =
				new BDClavesException(new StringBuffer().append("(")
						.append(ser.getError("CODIGO"))
						.append(") ").append(ser.getError("DESCRIPCION")).toString());
			exception.setCode(ser.getError("CODIGO"));
			exception.setDescription(ser.getError("DESCRIPCION"));
			
			throw exception;
		}
		return retorno;
	}

	/**
	 * Builds the person VO from login outputs. The subclass is chosen by comparing TI_TERCERO with
	 * TI_TERCERO_FISICA or TI_TERCERO_JURIDICA. Each optional output is copied only when present,
	 * and absent fields are left unset.
	 */
	private BDClavesPersonVO fillPersonVO(Salidas salidas) {
		BDClavesPersonVO personVO = null;
		
		if (salidas.getDato("TI_TERCERO")!=null){
		if (TI_TERCERO_FISICA.equals(salidas.getDato("TI_TERCERO").getValor())) {
			// Physical persons get name and both surnames from DC_NOMBRE, DC_APE1 and DC_APE2.
			BDClavesPhysicalPersonVO physicalPersonVO = new BDClavesPhysicalPersonVO(); 
			if (salidas.getDato("DC_NOMBRE")!=null) 
				physicalPersonVO.setDcNombre(salidas.getDato("DC_NOMBRE").getValor());
			if (salidas.getDato("DC_APE1")!=null) 
				physicalPersonVO.setDcApe1(salidas.getDato("DC_APE1").getValor());
			if (salidas.getDato("DC_APE2")!=null) 
				physicalPersonVO.setDcApe2(salidas.getDato("DC_APE2").getValor());
			personVO = physicalPersonVO;
		} else if (TI_TERCERO_JURIDICA.equals(salidas.getDato("TI_TERCERO").getValor())) {
			BDClavesLegalPersonVO legalPersonVO = new BDClavesLegalPersonVO();
			if (salidas.getDato("DL_R_SOCIAL")!=null) 
				legalPersonVO.setDlRSocial(salidas.getDato("DL_R_SOCIAL").getValor());
			// PS_PERMISOS holds sub-lists keyed "1" through getTotalListas(), so the loop runs
			// from 1 inclusive. For example, a total of 2 reads the keys "1" and "2".
			Lista lista = salidas.getLista("PS_PERMISOS");
			List permisos = new LinkedList();
			if (lista!=null){
				for (int i = 1; i <= lista.getTotalListas(); i++) {
					// obtenemos la sub-lista
					Lista subLista = lista.getLista("" + i);
					// Sub-lists that are absent are skipped, so the permission list can hold fewer
					// entries than the reported total.
					if (subLista!=null){
						BDClavesPermisoVO permisoVO = new BDClavesPermisoVO();
						if (subLista.getDato("FE_CREACION")!=null) 
							permisoVO.setFeCreacion(subLista.getDato("FE_CREACION").getValor());
						if (subLista.getDato("FE_U_ACCESO")!=null)
							permisoVO.setFeUAcceso(subLista.getDato("FE_U_ACCESO").getValor());
						if (subLista.getDato("IF_TERCERO")!=null)
							permisoVO.setIfTercero(subLista.getDato("IF_TERCERO").getValor());
						if (subLista.getDato("NU_ACCESOS")!=null)
							permisoVO.setNuAccesos(subLista.getDato("NU_ACCESOS").getValor());
						permisos.add(permisoVO);
					}
				}
			}
			// The permission list is always set on a legal person; when PS_PERMISOS is absent it
			// is an empty list rather than null.
			legalPersonVO.setPsPermisos(permisos);
			personVO = legalPersonVO;
		}}
		// These fields are common to both subclasses and are copied onto whichever VO was chosen
		// above.
		if (salidas.getDato("CN_ID_TERCE")!=null) 
			personVO.setCnIdTerce(salidas.getDato("CN_ID_TERCE").getValor());
		if (salidas.getDato("DL_EMAIL")!=null) 
			personVO.setDlEmail(salidas.getDato("DL_EMAIL").getValor());
		if (salidas.getDato("FE_CREACION")!=null) 
			personVO.setFeCreacion(salidas.getDato("FE_CREACION").getValor());
		if (salidas.getDato("FE_U_ACCESO")!=null) 
			personVO.setFeUAcceso(salidas.getDato("FE_U_ACCESO").getValor());
		if (salidas.getDato("IF_TERCERO")!=null) 
			personVO.setIfTercero(salidas.getDato("IF_TERCERO").getValor());
		if (salidas.getDato("NU_ACCESOS")!=null) 
			personVO.setNuAccesos(salidas.getDato("NU_ACCESOS").getValor());
		if (salidas.getDato("TI_IF")!=null) 
			personVO.setTiIf(salidas.getDato("TI_IF").getValor());
		// TI_TERCERO itself is also stored on the VO, so callers can read the person type without
		// an instanceof check.
		if (salidas.getDato("TI_TERCERO")!=null) 
			personVO.setTiTercero(salidas.getDato("TI_TERCERO").getValor());
		
		return personVO;
	}
	

	/**
	 * Método que implementa la solicitud de una Password  
	 * para un usuario que todavía no tiene alta.  
	 * @param usuario
	 * @return NewUserVO 
	 */
	public BDClavesNewUserVO passwordRequest(BDClavesNewUserVO usuario) throws
			BDClavesException, GenericXMLServiceException {
		// The VO is logged through its toString, so whatever that prints reaches the debug log.
		if (logger.isDebugEnabled())
			logger
					.debug(new StringBuffer("BDClavesRemoteInterfaceImpl: Ejecutando el método 'passwordRequest' con el parámetro usuario: ")
							.append(usuario).toString());

		// Only a null VO is rejected; its individual fields may all be null.
		if (usuario == null) {
			throw new IllegalArgumentException(
					"El parámetro usuario no puede estar vacío.");
		}

		// A single Date supplies both the request number and the request date, so the two always
		// describe the same instant.
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		// rellena la parte cabecera del XML de entrada/peticion
		usuario.setCaNumSol(new StringBuffer().append("").append(now.getTime()).toString());
		// These header values overwrite whatever the caller set on usuario. The request number is
		// the millisecond timestamp as a decimal string, the type is "O", the date uses dd/MM/yyyy
		// and the channel is "C".
		usuario.setTiSol("O");
		usuario.setFeSol(sdf.format(now));
		usuario.setTiCanalEn("C");	

		// rellena los datos del usuario recibidos
		Entradas e = new Entradas();
		// Each of the 19 fields is always sent; a null value is replaced by an empty string, so
		// the request has the same fields whatever the caller filled in.
		if (usuario.getCaNumSol()!=null){
			e.setNuevoDato(new Dato("CA_NUM_SOL", usuario.getCaNumSol(), 1));
		}else{
			e.setNuevoDato(new Dato("CA_NUM_SOL", "", 1));
			}
		if (usuario.getTiSol()!=null){
			e.setNuevoDato(new Dato("TI_SOL", usuario.getTiSol(), 1));
		}else{
			e.setNuevoDato(new Dato("TI_SOL", "", 1));
			}
		if (usuario.getFeSol()!=null){
			e.setNuevoDato(new Dato("FE_SOL", usuario.getFeSol(), 1));
		}else{
			e.setNuevoDato(new Dato("FE_SOL", "", 1));
			}
		if (usuario.getTiCanalEn()!=null){
			e.setNuevoDato(new Dato("TI_CANAL_EN", usuario.getTiCanalEn(), 1));
		}else{
			e.setNuevoDato(new Dato("TI_CANAL_EN", "", 1));
			}
		if (usuario.getDlDirEntr()!=null){
			e.setNuevoDato(new Dato("DL_DIR_ENTR", usuario.getDlDirEntr(), 1));
		}else{
			e.setNuevoDato(new Dato("DL_DIR_ENTR", "", 1));
		}
		if (usuario.getDlLocal()!=null){
			e.setNuevoDato(new Dato("DL_LOCAL", usuario.getDlLocal(), 1));
		}else{
			e.setNuevoDato(new Dato("DL_LOCAL", "", 1));
		}
		if (usuario.getDcCpostal()!=null){
			e.setNuevoDato(new Dato("DC_CPOSTAL", usuario.getDcCpostal(), 1));
		}else{
			e.setNuevoDato(new Dato("DC_CPOSTAL", "", 1));
				}
		if (usuario.getDlProvin()!=null){
			e.setNuevoDato(new Dato("DL_PROVIN", usuario.getDlProvin(), 1));
		}else{
			e.setNuevoDato(new Dato("DL_PROVIN", "", 1));
			}
		if (usuario.getCnIdTerce()!=null){
			e.setNuevoDato(new Dato("CN_ID_TERCE", usuario.getCnIdTerce(), 1));
		}else{
			e.setNuevoDato(new Dato("CN_ID_TERCE", "", 1));
		}
		if (usuario.getTiTercero()!=null){
			e.setNuevoDato(new Dato("TI_TERCERO", usuario.getTiTercero(), 1));
		}else{
			e.setNuevoDato(new Dato("TI_TERCERO", "", 1));
		}
		if (usuario.getTiIf()!=null){
			e.setNuevoDato(new Dato("TI_IF", usuario.getTiIf(), 1));
		}else{
			e.setNuevoDato(new Dato("TI_IF", "", 1));
		}
		if (usuario.getIfTercero()!=null){
			e.setNuevoDato(new Dato("IF_TERCERO", usuario.getIfTercero(), 1));
		}else{
			e.setNuevoDato(new Dato("IF_TERCERO", "", 1));
		}		
		if (usuario.getDcNombre()!=null){
			e.setNuevoDato(new Dato("DC_NOMBRE", usuario.getDcNombre(), 1));
		}else{
			e.setNuevoDato(new Dato("DC_NOMBRE", "", 1));
		}
		if (usuario.getDcApe1()!=null){
			e.setNuevoDato(new Dato("DC_APE1", usuario.getDcApe1(), 1));
		}else{
			e.setNuevoDato(new Dato("DC_APE1", "", 1));
		}
		if (usuario.getDcApe2()!=null){
			e.setNuevoDato(new Dato("DC_APE2", usuario.getDcApe2(), 1));
		}else{
			e.setNuevoDato(new Dato("DC_APE2", "", 1));
		}		
		if (usuario.getDlRSocial()!=null){
			e.setNuevoDato(new Dato("DL_R_SOCIAL", usuario.getDlRSocial(), 1));
		}else{
			e.setNuevoDato(new Dato("DL_R_SOCIAL", "", 1));
		}
		if (usuario.getDcNomAut()!=null){
			e.setNuevoDato(new Dato("DC_NOM_AUT", usuario.getDcNomAut(), 1));
		}else{
			e.setNuevoDato(new Dato("DC_NOM_AUT", "", 1));
		}
		if (usuario.getDlEmail()!=null){
			e.setNuevoDato(new Dato("DL_EMAIL", usuario.getDlEmail(), 1));
		}else{
			e.setNuevoDato(new Dato("DL_EMAIL", "", 1));
		}
		if (usuario.getDcTelef()!=null){
			// The value read through getDcTelef is sent under the name DC_TELF, which is the name
			// the remote function receives.
			e.setNuevoDato(new Dato("DC_TELF", usuario.getDcTelef(), 1));
		}else{
			e.setNuevoDato(new Dato("DC_TELF", "", 1));
		}		
		
		// The new user is registered through FUN_SL_ALTA_DIR using the full field set built above.
		Servicio ser = xmlHelper.callService("FUN_SL_ALTA_DIR" , e,
				"xmldoc_in", connectionType);
		
		if ("1".equals(ser.getError("CODIGO"))) {
			// On success the key from the CLAVE output is written into the same usuario object,
			// which is returned. The caller's object is therefore changed, including the header
			// fields set earlier.
			usuario.setClave(ser.getSalidas().getDato("CLAVE").getValor());
			
			return usuario;
		}
		// Same failure pattern as the other methods: any code other than "1" becomes a
		// BDClavesException with code and description.
		BDClavesException exception =
			new BDClavesException(new StringBuffer().append("(")
					.append(ser.getError("CODIGO"))
					.append(") ").append(ser.getError("DESCRIPCION")).toString());
		exception.setCode(ser.getError("CODIGO"));
		exception.setDescription(ser.getError("DESCRIPCION"));
		
		throw exception;
	}
}
