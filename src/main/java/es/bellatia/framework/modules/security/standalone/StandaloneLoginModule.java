package es.bellatia.framework.modules.security.standalone;

import es.bellatia.framework.core.util.BellatiaMessageFmtter;
import es.bellatia.framework.facilities.security.BellatiaCompositePrincipal;
import es.bellatia.framework.facilities.security.BellatiaGroup;
import es.bellatia.framework.facilities.security.BellatiaIdentifier;
import es.bellatia.framework.facilities.security.SecurityConstants;
import es.bellatia.framework.facilities.security.SecurityLevel;
import es.bellatia.framework.facilities.security.SecurityLevelPrincipal;
import es.bellatia.framework.facilities.security.crypto.CryptoFactory;
import es.bellatia.framework.facilities.security.exceptions.RequiredPasswordException;
import es.bellatia.framework.facilities.security.exceptions.UnknownUserException;
import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;
import es.bellatia.framework.facilities.security.exceptions.WrongPasswordException;
import es.bellatia.framework.facilities.security.jaas.callbacks.HttpRequestCallback;
import es.bellatia.framework.facilities.security.jaas.callbacks.ScenarioCallback;
import es.bellatia.framework.modules.security.common.client.BellatiaLoginModule;
import es.bellatia.framework.modules.security.standalone.conf.ApplicationUsers;
import es.bellatia.framework.modules.security.standalone.conf.PrincipalBean;
import es.bellatia.framework.modules.security.standalone.conf.UserBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

/**
 * Modulo de login de aplicacion para entornos autonomos que incorpora cache del
 * fichero de usuarios. Durante la inicializacion lee una serie de opciones para
 * la configuracion del modulo: <br/>
 * <br/>
 * <b>USERS.FILE</b> (Obligatoria) Fichero de usuarios de la aplicacion.
 * Formato: <br/>
 * users => user users | user<br/>
 * user => username password ; iden_defined_principal_name name=value<br/>
 * name => id_name <br/>
 * user => username password ; iden_defined_principal_name name=value,
 * defined_principal_name name=value<br/>
 * name => id_name <br/>
 * user => username password ; defined_principal_name name=value,
 * defined_principal_name name=value<br/>
 * user => username password ; usuario<br/>
 * user => username password ; perfil<br/>
 * user => username password ; usuario, perfil1<br/>
 * user => username password ; usuario, perfil1, perfil2, perfilN<br/>
 * <br/>
 * El fichero se estructura en tres partes separadas por punto y coma (;) <b>usuario</b> -
 * <b>contraseña</b> - <b>roles</b><br/>
 * <br/>
 * En la parte izquierda se indican el login y contraseña del usuario. En la parte central
 * se definen los principales (usuario y principales de seguridad propios de cada aplicacion)
 * en la forma [nombre de principal cabecera]y [descripcion] y en la parte derecha los roles.<br/>
 * <br/>
 * 
 * <b>LOOKUP.FILE.MODE</b> (Opcional) Modo de obtencion del fichero que contiene los
 * usuarios de la aplicacion. Valores posibles:<br/>
 * - CLASSPATH. Buscar fichero en classpath. <br/>
 * - FILE.PATH. Buscar fichero usando una ruta explicita.<br/>
 * - WEBAPP.CONTEXT. Buscar fichero relativo al path del contexto web de la aplicación.<br/>
 * Valor por defecto: FILE.PATH <br/>
 * <br/>
 * <br/>
 * <b>NO.CACHING</b> (Opcional) Indica que el fichero no debe cachearse.
 * Valores posibles:<br/>
 * - true: No cachear.<br/>
 * - false: Cachear. <br/>
 * Por defecto se cachea. <br/>
 * <br/>
 * <br/>
 * <b>ENCODED.PASSWORDS</b> (Opcional) Indica si las contraseñas del fichero están
 * codificadas o no. Se empleará algoritmo SHA1.<br/>
 * Valores posibles:<br/>
 * - true: Contraseñas del fichero codificadas <br/>
 * - false: Contraseñas no codificadas<br/>
 * Por defecto no se usan contraseñas codificadas. <br/>
 * <br/>
 * <br/>
 * <b>USER.PROMPT</b> (Opcional) Prompt para introducir el usuario.<br/>
 * <br/>
 * <b>PASSWORD.PROMPT</b> (Opcional) Prompt para introducir la contraseña.<br/>
 * <br/>
 */
public class StandaloneLoginModule extends BellatiaLoginModule {

	//
	// Parametros de configuracion
	//

	/**
	 * Parametro para indicar el lugar donde se encuentra el fichero de
	 * usuarios.
	 */
	public static final String USERS_FILE = "USERS.FILE";

	/**
	 * Parametro para indicar el tipo de obtencion del fichero de usuarios (por
	 * ejemplo, fichero de sistema o de classpath).
	 */
	public static final String LOOKUP_FILE_MODE = "LOOKUP.FILE.MODE";

	/**
	 * Parametro para indicar que se quiere usar classpath.
	 */
	public static final String LOOKUP_CLASSPATH = "CLASSPATH";

	/**
	 * Parametro para indicar que el fichero esta en el contexto de la
	 * aplicacion web.
	 */
	public static final String LOOKUP_WEBAPP = "WEBAPP.CONTEXT";

	/**
	 * Parametro para indicar que se quiere usar una ruta explicita.
	 */
	public static final String LOOKUP_FILE = "FILE.PATH";

	/**
	 * Parametro para indicar que el fichero no debe cachearse.
	 */
	public static final String NO_CACHING = "NO.CACHING";

	/**
	 * Parametro para indicar que las contraseñas del fichero de usuarios están
	 * encriptadas.
	 */
	public static final String ENCODED_PASSWORDS = "ENCODED.PASSWORDS";

	/**
	 * Prompt para introducir el usuario.
	 */
	public static final String USER_PROMPT = "USER.PROMPT";

	/**
	 * Prompt para introducir la contraseña.
	 */
	public static final String PASSWORD_PROMPT = "PASSWORD.PROMPT";

	// Cache
	private static ApplicationUsers cachedUserList;

	private static String cachedUsersFile;

	private static String cachedLookupMode;

	//
	// Atributos de instancia
	//

	// Usuarios
	protected ApplicationUsers userList;

	// Fichero de usuarios
	protected String usersFile;

	// Modo de busqueda del fichero
	protected String lookupMode = LOOKUP_FILE;

	// Por defecto se cachea
	protected boolean caching = true;

	// Determina si las contraseñas estan encriptadas o no
	protected boolean encodedPasswords = false;

	// Prompt para usuario
	protected String username_prompt = "j_username";

	// Prompt para password
	protected String passwd_prompt = "j_password";

	// Usuario momentaneo
	private UserBean user;

	// Nivel de seguridad por defecto
	protected SecurityLevel defaultSecurityLevel = SecurityLevel.level1;

	/**
	 * Inicializa el modulo.
	 */
	public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options) {

		super.initialize(subject, handler, sharedState, options);

		// Fichero de usuarios
		usersFile = (String) options.get(USERS_FILE);

		if (usersFile == null) {
			logger.warn("No se ha definido fichero de usuarios. Usar la opcion USERS.FILE");
		}

		// Modo de busqueda del fichero
		String mode = (String) options.get(LOOKUP_FILE_MODE);
		if (mode != null) {
			lookupMode = mode;
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Modo de busqueda elegido para el fichero de usuarios es: " + lookupMode);
		}

		// Configuracion del caching
		Object obj = options.get(NO_CACHING);
		if (obj != null) {
			caching = !(new Boolean(obj.toString()).booleanValue());
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Caching de fichero de usuarios: " + caching);
		}

		// Configuracion del tipo de contraseña
		obj = options.get(ENCODED_PASSWORDS);
		if (obj != null) {
			encodedPasswords = (new Boolean(obj.toString())).booleanValue();
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Codificacion de contraseñas: " + encodedPasswords);
		}

		// Opciones de configuracion
		// Determina el prompt del usuario
		obj = options.get(USER_PROMPT);
		if (obj != null) {
			username_prompt = obj.toString();
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Prompt para username:  " + username_prompt);
		}

		// Determina el prompt de la contraseña
		obj = options.get(PASSWORD_PROMPT);
		if (obj != null) {
			passwd_prompt = obj.toString();
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Prompt para contraseña:  " + passwd_prompt);
		}
	}

	private InputStream lookupFileStream() {

		// Fichero
		File file = new File(usersFile);

		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			logger.error("No se ha encontrado fichero de usuarios " + usersFile, e);
			throw new UnmanagedLoginException(e, "Buscando fichero de usuarios " + usersFile, "Fichero no encontrado");
		}
	}

	private InputStream lookupClasspathStream() {
		return Thread.currentThread().getContextClassLoader().getResourceAsStream(usersFile);
	}

	private InputStream lookupWebappStream() {
		HttpRequestCallback requestCb = new HttpRequestCallback();
		try {
			handler.handle(new Callback[] { requestCb });
		} catch (Exception e) {
			logger.error("No se ha podido obtener request.", e);
			throw new UnmanagedLoginException(e, "Buscando fichero de usuarios " + usersFile + " en webapp.",
					"No se ha podido obtener request");
		}

		// Request
		HttpServletRequest request = requestCb.getRequest();

		// Fichero
		File file = new File(request.getRealPath(usersFile));

		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			logger.error(
					"No se ha encontrado fichero de usuarios " + usersFile + " en contexto de la aplicacion web", e);
			throw new UnmanagedLoginException(e, "Buscando fichero de usuarios " + usersFile
					+ " en contexto de la aplicacion web", "Fichero no encontrado en contexto de web app");
		}
	}

	/**
	 * Lee el fichero de usuarios.
	 */
	private void readUsersFile() {

		InputStream file = null;

		// Classpath
		if (lookupMode.equalsIgnoreCase(LOOKUP_CLASSPATH)) {
			file = lookupClasspathStream();
		} else if (lookupMode.equalsIgnoreCase(LOOKUP_FILE)) {
			file = lookupFileStream();
		} else if (lookupMode.equalsIgnoreCase(LOOKUP_WEBAPP)) {
			file = lookupWebappStream();
		} else {
			logger.error("Tipo de busqueda de fichero: " + lookupMode + " desconocido");
			throw new UnmanagedLoginException(this.getClass(), "cargando fichero de usuarios",
					"Tipo de busqueda de fichero: " + lookupMode + " desconocido");
		}

		// Cargar los usuarios en memoria
		userList = ApplicationUsers.loadApplicationUsers(file);
	}

	/**
	 * Carga el fichero de usuarios utilizando cache si está indicado o simple
	 * lectura.
	 * 
	 */
	private void loadUsersFile() {

		// Si se usa cache y la informacion
		// es correcta
		// Nota: el fichero o el modo de busqueda podrían
		// haber cambiado con lo cual la cache no valdria
		if (caching && cachedUserList != null && cachedLookupMode != null && cachedUsersFile != null
				&& cachedLookupMode.equals(lookupMode) && cachedUsersFile.equals(usersFile)) {

			// Usar cache
			userList = cachedUserList;
			if (logger.isDebugEnabled()) {
				logger.debug("Usando fichero de usuarios en cache");
			}
			return;
		}

		// En otro caso, realiza la lectura del fichero
		readUsersFile();

		// Almacenar en cache
		cachedUserList = userList;
		cachedLookupMode = lookupMode;
		cachedUsersFile = usersFile;

		if (logger.isDebugEnabled()) {
			logger.debug("Cargado fichero de usuarios: " + usersFile);
		}
	}

	public boolean login() throws LoginException {

		// Carga el fichero de usuarios
		loadUsersFile();

		ScenarioCallback scenCb = new ScenarioCallback();
		NameCallback usernameCb = new NameCallback(username_prompt);
		PasswordCallback passCb = new PasswordCallback(passwd_prompt, false);

		try {
			handler.handle(new Callback[] { scenCb, usernameCb, passCb });
		} catch (Exception e) {
			logger.error("No se ha podido obtener datos para autenticar.", e);
			throw new UnmanagedLoginException(e, "Cargando callbacks",
					"No se han podido cargar los callbacks correctamente");
		}

		// Establecer nivel seguridad
		String levelStr = scenCb.getLoginLevel();
		if (levelStr == null) {
			logger.warn("No se indica nivel de seguridad. utilizando nivel de seguridad por defecto: "
					+ defaultSecurityLevel);
			level = defaultSecurityLevel;
		} else {
			level = SecurityLevel.getEnum(levelStr);
		}
		// Comparar con el valor minimo
		if (level.compareTo(SecurityLevel.level0) == 0) {
			return true;
		}

		// Tipo de loging
		String actor = scenCb.getActorType();

		// Username
		String username = usernameCb.getName();

		// Password
		if (username == null || passCb.getPassword() == null) {
			throw new RequiredPasswordException();
		}

		// Buscar el usuario
		user = userList.findUser(username, actor);

		if (user == null) {
			// En otro caso, no encontrado
			UnknownUserException ex = new UnknownUserException(SecurityConstants.USERNAME);
			ex.setContextValue(SecurityConstants.USERNAME, username);
			if (logger.isDebugEnabled()) {
				logger.debug("Usuario " + username + " desconocido para el tipo " + actor);
			}
			throw ex;
		}

		String password = new String(passCb.getPassword());
		String userPwd = user.getPassword();

		if (encodedPasswords) {
			password = CryptoFactory.getSHA1Encrypter().encrypt(password);
		}

		// Si el password es incorrecto
		if (!userPwd.equals(password)) {
			if (logger.isDebugEnabled()) {
				logger.debug("Usuario " + username + " ha intentado autenticarse con un password erroneo.");
			}
			throw new WrongPasswordException(username, password);
		}

		return true;
	}

	private void putIdentifier() {

		PrincipalBean identifier = user.getIdentifier();

		if (identifier == null) {
			// Crear un identificador a partir de los
			// datos de username
			identifier = new PrincipalBean();
			identifier.setName(SecurityConstants.USERNAME);
			identifier.setValue(user.getUsername());
		}

		BellatiaIdentifier principal = new BellatiaIdentifier(identifier.getName(), identifier.getValue());

		BellatiaIdentifier res = null;
		try {
			res = (BellatiaIdentifier) identifierPrototype.clone();
			res.copy(principal);
		} catch (CloneNotSupportedException e) {
			BellatiaMessageFmtter.logWarnException(
					logger,
					e,
					"No se puede clonar identificador principal."
							+ "Puede haber problemas si se usan varios LoginModules");
			// Usar el principal directamente
			res = principal;
		}

		// Poner en subject
		subject.getPrincipals().add(res);
	}

	private void putPrincipals() {

		BellatiaCompositePrincipal res = null;
		try {
			res = (BellatiaCompositePrincipal) principalProtoype.clone();
		} catch (CloneNotSupportedException e) {
			BellatiaMessageFmtter.logWarnException(logger, e,
					"No se puede clonar Principal." + "Puede haber problemas si se usan varios LoginModules");
			// Crear un principal nuevo
			res = new BellatiaCompositePrincipal("");
		} catch (NullPointerException npe) {
			BellatiaMessageFmtter
					.logWarnException(
							logger,
							npe,
							"No se puede crear Principal."
									+ " Es posible que no se haya recibido un resultado correcto desde el Servicio Web");
			// Crear un principal nuevo
			res = new BellatiaCompositePrincipal("Warning. Puede haber error");
		}

		// Guardar los principales
		// Los nombres son los asignados a cada uno de ellos
		// en el fichero de usuarios
		for (Iterator it = user.getPrincipals().iterator(); it.hasNext();) {
			PrincipalBean pb = (PrincipalBean) it.next();
			res.addPrincipal(pb.getName(), pb.getValue());
		}

		// Poner en subject
		subject.getPrincipals().add(res);
	}

	private void putRoles() {

		// Obtener los Roles como Groups
		for (Iterator it = user.getRoles().iterator(); it.hasNext();) {
			String roleName = (String) it.next();

			BellatiaGroup res = null;
			try {
				res = (BellatiaGroup) groupPrototype.clone();
				res.setName(roleName);
			} catch (CloneNotSupportedException e) {
				BellatiaMessageFmtter.logWarnException(logger, e, "No se puede clonar Rol."
						+ "Puede haber problemas si se usan varios LoginModules");
				// Crear un rol nuevo
				res = new BellatiaGroup(roleName);
			}

			// Poner en subject
			subject.getPrincipals().add(res);
		}
	}

	private void putSecurityLevel() {

		SecurityLevelPrincipal principal = new SecurityLevelPrincipal(level);

		SecurityLevelPrincipal res = null;
		try {
			res = (SecurityLevelPrincipal) securityLevelPrototype.clone();
			res.copy(principal);
		} catch (CloneNotSupportedException e) {
			BellatiaMessageFmtter.logWarnException(logger, e,
					"No se puede clonar principal de nivel de seguridad."
							+ "Puede haber problemas si se usan varios LoginModules");
			// Usar el principal directamente
			res = principal;
		}

		// Poner en subject
		subject.getPrincipals().add(res);
	}

	public boolean commit() throws LoginException {

		// A login at the minimum level looks up no user, so there is nothing to commit
		if (user == null) {
			return false;
		}

		// Identificador
		putIdentifier();

		// Principales
		putPrincipals();

		// Roles
		putRoles();

		// Se añade un principal para el nivel
		putSecurityLevel();

		return true;
	}
}
