/*
 * Turns the data supplied by a JAAS CallbackHandler into a login request map by running a chain of
 * anonymous LoginRequestFilter instances. createLoginRequest starts with scenarioFilter, which
 * reads the actor type, login level, application id and channel, then hands off to the employee,
 * citizen or partner filter by actor. Those filters route further by security level and channel,
 * each asking the same handler for more callbacks and adding entries to the one shared map. Every
 * filter builds its callbacks from the prompt labels that the constructor loads once from the
 * options map. Missing data or an unsupported actor, channel or level ends the chain with a
 * LoginException subtype.
 */
package es.bellatia.framework.modules.security.corp.client;

import es.bellatia.framework.facilities.security.SecurityConstants;
import es.bellatia.framework.facilities.security.SecurityLevel;
import es.bellatia.framework.facilities.security.exceptions.AuthenticationNotNeededException;
import es.bellatia.framework.facilities.security.exceptions.InsufficientDataException;
import es.bellatia.framework.facilities.security.exceptions.RequiredPasswordException;
import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;
import es.bellatia.framework.facilities.security.exceptions.UnsupportedSecurityLevelException;
import es.bellatia.framework.facilities.security.exceptions.X509CertificateExpectedException;
import es.bellatia.framework.facilities.security.jaas.callbacks.CertificateCallback;
import es.bellatia.framework.facilities.security.jaas.callbacks.IPCallback;
import es.bellatia.framework.facilities.security.jaas.callbacks.RequestDataCallback;
import es.bellatia.framework.facilities.security.jaas.callbacks.ScenarioCallback;
import es.bellatia.framework.web.filter.security.corp.callbacks.RandomPwdPositionsCallback;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * Factoria para depurar los callbacks y obtener la informacion adicional o tratada.
 */
class LoginRequestFactory
{
    // Logger
    private static final Logger logger = Logger.getLogger(LoginRequestFactory.class);
    
    /**
     * Constantes.
     */
    public static final String USER_PROMPT = "user-prompt";

    /**
     * Like USER_PROMPT, each of these constants is a key that loadPrompts looks up in the options
     * map; the value found there replaces the matching label field below.
     */
    public static final String PASSWORD_PROMPT = "passwd-prompt";

    public static final String CHANNEL_PROMPT = "canal-prompt";

    public static final String NIF_PROMPT = "nif-prompt";

    public static final String CIF_PROMPT = "cif-prompt";
    
    /**
     * These four keys set which raw channel values from the request count as web, certificate,
     * phone or in-person logins.
     */
    public static final String CANAL_WEB_ID = "canal-web-id";

    public static final String CANAL_CERTIFICADO_ID = "canal-certificado-id";

    public static final String CANAL_TELEFONICO_ID = "canal-telefonico-id";

    public static final String CANAL_PRESENCIAL_ID = "canal-presencial-id";
    
    public static final String NAME_PROMPT = "nombre-prompt";

    public static final String SURNAME1_PROMPT = "apellido-1-prompt";

    public static final String SURNAME2_PROMPT = "apellido-2-prompt";

    public static final String PROXY_AGENT_PROMPT = "agente-prompt";
    
    public static final String ID_TERCERO_PROMPT = "idTercero-prompt";
    
    /**
     * Etiquetas conocidas en las peticiones de login.
     */
    protected String username_prompt = "j_username";
    protected String passwd_prompt = "j_password";
    protected String channel_prompt;
    protected String nif_prompt;
    protected String cif_prompt;
    protected String proxy_prompt = "agente";    
    /**
     * Channel identifiers that scenarioFilter compares with the raw channel value; web and
     * certificate both end up as the portal channel.
     */
    protected String canal_web = "web";
    protected String canal_certificado = "certificado";
    protected String canal_telefonico = "telefonico";
    protected String canal_presencial = "presencial";
    protected String name_prompt = "nombre";
    protected String surname1_prompt = "apellido1";
    protected String surname2_prompt = "apellido2";
    protected String id_tercero_prompt = "idtercero";
    /**
     * Label for the agent's own password in the partner flow; loadPrompts never overrides it, so
     * it always keeps this default.
     */
    protected String proxy_agent_password = "proxyPassword";
    
    
    /**
     * Builds a string in which each requested position holds its supplied character and every
     * other slot holds SecurityConstants.PASSWD_EMPTY_CHAR. Example: positions {1,4} with values
     * {'a','b'} pads the buffer to length 5 and gives E,a,E,E,b, where E is the empty char. If
     * either array is null or positions is empty, the result is an empty string, which callers
     * treat as no password.
     */
    private String preparePwdPositions(int[] positions, char[] values)
    {    
        StringBuffer pwd = new StringBuffer();
        
        if(positions!= null && values!=null) {
            
            // Positions need not be sorted, because the buffer grows to the largest position seen
            // so far. A repeated position keeps the last value written to it.
            for(int i=0; i< positions.length; i++) {
                // Rellenamos el password con el nº de espacios necesarios
                while(pwd.length()<=positions[i])
                    pwd.append(SecurityConstants.PASSWD_EMPTY_CHAR);
                
                char value = 0;
                
                // Controlamos si hay un valor distinto para esa posicion 
                if(values.length <= i) { 
                    // When there are fewer values than positions, each extra position gets a space
                    // instead of failing on the array index.
                    value = ' ';
                } else {
                    value = values[i];
                }
                
                // Sustituimos el espacio con el password
                pwd.setCharAt(positions[i], value);                
            }
        } 
        
        return pwd.toString();
    }
    
    /**
     * Overrides a default label only when the option is non-null, so missing keys keep the initial
     * field values. Each value is cast to String, so a non-String option under one of these keys
     * raises ClassCastException.
     */
    private void loadPrompts(Map options)
    {
        String prompt = (String) options.get(USER_PROMPT);
        if (prompt != null)
            username_prompt = prompt;

        prompt = (String) options.get(PASSWORD_PROMPT);
        if (prompt != null)
            passwd_prompt = prompt;
        
        // These three are assigned without a null check, so a missing key leaves them null. The
        // RequestDataCallbacks built from them then receive a null prompt.
        channel_prompt = (String) options.get(CHANNEL_PROMPT);
        nif_prompt = (String) options.get(NIF_PROMPT);
        cif_prompt = (String) options.get(CIF_PROMPT);
        
        prompt = (String) options.get(PROXY_AGENT_PROMPT);
        if (prompt != null)
            proxy_prompt = prompt;
        
        prompt = (String) options.get(CANAL_WEB_ID);
        if (prompt != null)
            canal_web = prompt;
        
        prompt = (String ) options.get(CANAL_CERTIFICADO_ID);
        if (prompt != null)
            canal_certificado = prompt;
        
        prompt = (String ) options.get(CANAL_TELEFONICO_ID);
        if (prompt != null)
            canal_telefonico = prompt;
        
        prompt = (String ) options.get(CANAL_PRESENCIAL_ID);
        if (prompt != null)
            canal_presencial = prompt;
        
        prompt = (String ) options.get(NAME_PROMPT);
        if (prompt!= null)
            name_prompt = prompt;
        
        prompt = (String ) options.get(SURNAME1_PROMPT);
        if (prompt!= null)
            surname1_prompt = prompt;
        
        prompt = (String ) options.get(SURNAME2_PROMPT);
        if (prompt!= null)
            surname2_prompt = prompt;        
        
        prompt = (String) options.get(ID_TERCERO_PROMPT);
        if (prompt != null)
            id_tercero_prompt = prompt;
        
    }
    
    /**
     * Constructor.
     * @param options Opcions de configuracion.
     */
    public LoginRequestFactory(Map options)
    {
        // Every filter reads these fields when it builds its callbacks, so they must be loaded
        // before createLoginRequest is called. The field initializers, including the filter
        // instances, run before this body.
        loadPrompts(options);
    }
    
    /**
     * Crea el loing request.
     * @param handler Callback handler.
     * @return Request del usuario.
     * @throws LoginException Error en la creacion.
     */    
    public Map createLoginRequest(CallbackHandler handler) throws LoginException
    {
        // A new map is created for each call. Filters only add entries, so the actor, level and
        // channel written first are there for the filters that run later.
        Map result = new HashMap();
        
        // El primer filtro se encarga de determinar el escenario de login
        scenarioFilter.filter(result, handler);   
        
        // Reached only if the whole chain finished. Any LoginException thrown by a filter
        // propagates, and the partially filled map is dropped.
        return result;
    }
    
    /**
     * Filtro de la jerarquia de login defecto.
     */
    private LoginRequestFilter scenarioFilter = new LoginRequestFilter() {
        
        
        // Entry point of the chain. It checks the mandatory scenario data, turns the raw channel
        // into one of three SecurityConstants channels, and then passes control to exactly one
        // actor-specific filter.
        public void filter(Map request, CallbackHandler handler) throws LoginException
        {
            ScenarioCallback scenCb = new ScenarioCallback();
            RequestDataCallback channelCb =  new RequestDataCallback(channel_prompt);
            Callback[] callbacks = {scenCb,channelCb};
            // Scenario and channel data are requested together in a single handler call before any
            // value is read.
            loadCallbacks(callbacks, handler);
            
            // Se obtiene el tipo de actor
            String actor = scenCb.getActorType();
            // The actor decides which filter runs next, so the login cannot go on without it.
            if (null == actor)
                throw new UnmanagedLoginException("Tipo de actor no especificado.");
            request.put(SecurityConstants.ACTOR_TYPE, actor);
            
            // Nivel de seguridad establecido en el login
            String level = scenCb.getLoginLevel();
            // A missing level becomes SECURITY_LEVEL_0. The employee, portal-citizen and partner
            // filters then throw AuthenticationNotNeededException, while the phone and in-person
            // citizen path accepts level 0.
            if (null != level)
                request.put(SecurityConstants.LOGIN_LEVEL, level);
            else
                request.put(SecurityConstants.LOGIN_LEVEL, SecurityConstants.SECURITY_LEVEL_0);
            
            // Aplicacion desde donde se hace la peticion
            String app = scenCb.getApplicationId();
            // Unlike the level, the application id has no default; a missing id stops the login.
            if (null != app)
                request.put(SecurityConstants.ID_APP, app);
            else
            {
                throw new UnmanagedLoginException("Identificador de aplicacion no especificado.");
            }
            
            // Canal del login
            Object channel = channelCb.getValue();
            
            if (logger.isDebugEnabled())
                logger.debug("Canal: "+channel);
            
            // A null channel, or one equal to the web or certificate label, is treated as the
            // portal channel. Example: with the default labels, "telefonico" becomes PHONE_CHANNEL
            // and "fax" is rejected below.
            if ((null == channel) || (canal_web.equals(channel)) || (canal_certificado.equals(channel)))
                channel = SecurityConstants.PORTAL_CHANNEL;
            else if (canal_telefonico.equals(channel))
                channel = SecurityConstants.PHONE_CHANNEL;
            else if (canal_presencial.equals(channel))
                channel = SecurityConstants.PRESENTIAL_CHANNEL;
            else
            {
                logger.warn("Canal: "+channel+" no soportado");
                throw new UnmanagedLoginException(this.getClass(),
                            "verificando escenario para login",
                            "Canal: "+channel+" no soportado");
            }
            
            // The channel is stored as a string, which citizen later casts back to String and
            // compares with the same constants.
            request.put(SecurityConstants.CHANNEL, channel.toString());
            
            // Verificando el tipo de actor y filtrando la peticion segum el tipo
            if (SecurityConstants.PUBLIC_EMPLOYEE_ACTOR.equals(actor))
                publicEmployee.filter(request, handler);
            else if (SecurityConstants.CITIZEN_ACTOR.equals(actor))
                citizen.filter(request, handler);
            else if (SecurityConstants.PARTNER_ACTOR.equals(actor))
                citizenColaborador.filter(request, handler);
            else
            {
                logger.warn("Tipo de actor "+ actor + " no soportado.");
                throw new UnmanagedLoginException(this.getClass(), 
                        "verificando escenario para login",
                        "actor: " + actor + " no soportado");
            }
        }
    };
    
    /**
     * Filtro para el login de Empleados Publicos.
     */
    private LoginRequestFilter publicEmployee = new LoginRequestFilter() {
        
        // Employees are supported only at level 1, through username and password. Level 0 means no
        // authentication is needed, and any other level is rejected.
        public void filter(Map loginRequest, CallbackHandler handler) throws LoginException
        {
            SecurityLevel level = SecurityLevel.getEnum((String)loginRequest.get(SecurityConstants.LOGIN_LEVEL));
            
            if (SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_0).equals(level))
                throw new AuthenticationNotNeededException();
            
            if (SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_1).equals(level))
                usernameAndPassword.filter(loginRequest, handler);
            else
            {
                logger.error("Nivel de seguridad "+level+" no soportado para acceso de empleados");
                throw new UnsupportedSecurityLevelException(level.toString(), "Empleado Publico");
            }
        }
    };
    
    /**
     * Filtro para intentar procesar el username y password.
     */
    private LoginRequestFilter usernameAndPassword = new LoginRequestFilter() {
        
        /**
         * Extrae el username y password.
         */
        public void filter(Map loginRequest, CallbackHandler handler) throws LoginException
        {
            // Both callbacks are filled in one handler call, using the configurable user and
            // password labels.
            NameCallback usernameCb = new NameCallback(username_prompt);
            PasswordCallback passwdCb = new PasswordCallback(passwd_prompt, false);
            
            loadCallbacks(new Callback[]{usernameCb, passwdCb}, handler);
            
            String username = usernameCb.getName();
            // A null name is treated as empty, so the checks below can report which field is
            // missing.
            if (username == null)
                username = "";
            
            char[] passwd = passwdCb.getPassword();
            String password = (passwd == null) ? "" : new String(passwd);
            // The password is trimmed and the username is not, so a password made only of spaces
            // counts as missing.
            password = password.trim();
            
            // Both empty raises RequiredPasswordException. If only one is empty,
            // InsufficientDataException names the missing field.
            if ((0 == username.length()) && (0 == password.length()))
                throw new RequiredPasswordException();
            else if (0 == username.length())
                throw new InsufficientDataException("username");
            else if (0 == password.length())
                throw new InsufficientDataException("password");

            loginRequest.put(SecurityConstants.USERNAME, username);
            // The password is stored as a String, not as the char array returned by the callback.
            loginRequest.put(SecurityConstants.PASSWORD, password);
        }
    };
    
    /**
     * Filtro para los logins de ciudadano utilizando el Portal o Siebel.
     */
    private LoginRequestFilter citizen = new LoginRequestFilter() {
        
        // Adds the optional CIF and client IP to the request, then routes by the channel that
        // scenarioFilter already stored.
        public void filter(Map loginRequest, CallbackHandler handler) throws LoginException
        {
            RequestDataCallback cifCb = new RequestDataCallback(cif_prompt);
            IPCallback ipCb = new IPCallback();
            
            loadCallbacks(new Callback[]{cifCb, ipCb}, handler);
            
            Object cif = cifCb.getValue();            
            // An empty CIF value is skipped just like a null one, so CIF is present in the map
            // only when it has content.
            if (null != cif && (!"".equals(cif)))
            	loginRequest.put(SecurityConstants.CIF, cif.toString());
            
            String ip = ipCb.getIP();
            if (null != ip)
                loginRequest.put(SecurityConstants.IP, ip);
            
            String channel = (String) loginRequest.get(SecurityConstants.CHANNEL);
            
            // Portal logins go to citizenPortal, while phone and in-person logins both go to
            // citizenSiebel.
            if (SecurityConstants.PORTAL_CHANNEL.equals(channel))
                citizenPortal.filter(loginRequest, handler);
            else if (SecurityConstants.PRESENTIAL_CHANNEL.equals(channel))
                citizenSiebel.filter(loginRequest, handler);
            else if (SecurityConstants.PHONE_CHANNEL.equals(channel))
                citizenSiebel.filter(loginRequest, handler);
            else
            {
                logger.error("Canal de ciudadano "+channel +" desconocido.");
                throw new UnmanagedLoginException(this.getClass(), 
                        "comprobando canal de ciudadano",
                        "canal "+channel +" desconocido");                
            }            
        }
    };
    
    private LoginRequestFilter citizenPortal = new LoginRequestFilter() {
        
        // Portal citizens use username and password at level 1, or a client certificate at level
        // 2. Level 0 means no authentication is needed, and higher levels are rejected.
        public void filter(Map loginRequest, CallbackHandler handler) throws LoginException
        {
            SecurityLevel level = SecurityLevel.getEnum((String)loginRequest.get(SecurityConstants.LOGIN_LEVEL));
            
            if (SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_0).equals(level))
    			throw new AuthenticationNotNeededException();
            
            if (SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_1).equals(level))
            {
                usernameAndPassword.filter(loginRequest,handler);
                    
                // For a level-1 portal citizen, the username is the NIF/NIE, so it is copied under
                // that key as well.
                loginRequest.put(SecurityConstants.NIFNIE, loginRequest.get(SecurityConstants.USERNAME));
            }
            else if (SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_2).equals(level))
            {
                CertificateCallback certCb = new CertificateCallback();
                loadCallbacks(new Callback[]{certCb}, handler);

                byte[] certData = null;
                // Both the certificate and its encoded form must be present. The assignment inside
                // the condition captures the encoded bytes only after the certificate is known to
                // be non-null.
                if ((certCb.getCertificate() == null) ||
                        ((certData=certCb.getEncodedCertificate())==null))
                    throw new X509CertificateExpectedException("No se ha encontrado certificado");

                // The raw encoded certificate bytes are stored, not a string.
                loginRequest.put(SecurityConstants.X509_DIGITAL_CERTIFICATE, certData);
            }
            else
            {
            	logger.warn("Nivel de seguridad "+level+" no soportado para acceso de ciudadano desde portal");
            	throw new UnsupportedSecurityLevelException(level.toString(), "Ciudadano");
            }
        }
    };
    
    /**
     * Siebel.
     */
    private LoginRequestFilter citizenSiebel = new LoginRequestFilter() {
        
        // Handles phone and in-person citizens. Name, surnames and third-party id are requested
        // only when a non-empty NIF is given, and password positions only at level 1. This filter
        // does not reject level 0.
        public void filter(Map loginRequest, CallbackHandler handler) throws LoginException
        {
            /* Añadir datos NIF, nombre y apellidos */
        
            RequestDataCallback agentCb = new RequestDataCallback(proxy_prompt);
            RequestDataCallback nifCb = new RequestDataCallback(nif_prompt);
            
            loadCallbacks(new Callback[]{agentCb, nifCb}, handler);
                                                                        
            // getValue is called again for the string form, so the NIF is converted with toString
            // only when it is non-null.
            String nif = nifCb.getValue() == null ? null : nifCb.getValue().toString();
            if ((null != nif) && (nif.length() > 0))
            {                                    
                // The NIF doubles as the username for these channels.
                loginRequest.put(SecurityConstants.NIFNIE, nif);
                loginRequest.put(SecurityConstants.USERNAME, nif);            
        
                RequestDataCallback surname1Cb = new RequestDataCallback(surname1_prompt);
                RequestDataCallback surname2Cb = new RequestDataCallback(surname2_prompt);                
                RequestDataCallback nameCb = new RequestDataCallback(name_prompt);
                RequestDataCallback idTerceroCb = new RequestDataCallback(id_tercero_prompt);
                
                // The order of this array does not affect the result, because each value is read
                // back from its own callback object.
                loadCallbacks(new Callback[]{surname1Cb, nameCb, surname2Cb, idTerceroCb}, handler);
                
                Object surname1 = surname1Cb.getValue();
                if (null != surname1) loginRequest.put(SecurityConstants.SURNAME1, surname1.toString());

                Object surname2 = surname2Cb.getValue();
                if (null != surname2) loginRequest.put(SecurityConstants.SURNAME2, surname2.toString());
                
                Object name = nameCb.getValue();
                if (null != name) loginRequest.put(SecurityConstants.NAME, name.toString());
                
                Object idTercero = idTerceroCb.getValue();
                if (null != idTercero) loginRequest.put(SecurityConstants.ID_THIRD_PARTY, idTercero.toString());
            }
            
            // The agent is recorded whether or not a NIF was supplied.
            Object agent = agentCb.getValue();            
            if (null != agent) loginRequest.put(SecurityConstants.PROXY_AGENT_USERNAME, agent.toString());
            
            SecurityLevel level = SecurityLevel.getEnum((String)loginRequest.get(SecurityConstants.LOGIN_LEVEL));
    			
            // Si es de nivel medio tenemos que capturar las posiciones del password como los callbacks
            if (SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_1).equals(level))
            {
                // At level 1 the citizen's password arrives as position/value pairs rather than as
                // a full password.
                RandomPwdPositionsCallback pwdCb = new RandomPwdPositionsCallback(passwd_prompt);
                loadCallbacks(new Callback[]{pwdCb}, handler);
          
                int[] positions = pwdCb.getPositions();
                char[] values = pwdCb.getValues();
                // Example: positions {0,2} with values {'x','y'} gives x,E,y, so the stored
                // password shows which characters were checked.
                String pwd = preparePwdPositions(positions, values);
             
                
                // An empty result means positions or values were null, or no positions were given.
                // The request then has no PASSWORD entry, and only a warning is logged.
                if(!"".equals(pwd)) {
                    loginRequest.put(SecurityConstants.PASSWORD, pwd);
                } else {
                    logger.warn("No se ha indicado un password para realizar autentificacion.");
                }
                
                // Only the length is logged, so the password characters never reach the debug
                // output.
                if(logger.isDebugEnabled())
                    logger.debug("Posiciones de Password: " + pwd.length());
            }
        }
    };    
    
    /**
     * Filtro para el caso del Colaborador.
     */
    private LoginRequestFilter citizenColaborador = new LoginRequestFilter() {

        // Partner logins at level 1: the agent's username and password come as plain request
        // values, and the citizen's password comes as position/value pairs. Level 0 means no
        // authentication is needed, and other levels are rejected.
        public void filter(Map loginRequest, CallbackHandler handler) throws LoginException
        {
            SecurityLevel level = SecurityLevel.getEnum((String)loginRequest.get(SecurityConstants.LOGIN_LEVEL));
            
            if(logger.isDebugEnabled())
                logger.debug("Nivel de seguridad: " + level);
                    
    		if (SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_0).equals(level))
    			throw new AuthenticationNotNeededException();
    		
    		if (SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_1).equals(level))
    		{
    			// The user label is reused here with a RequestDataCallback to read the agent's
    			// username, rather than with a NameCallback.
    			RequestDataCallback agentUsernameCb = new RequestDataCallback(username_prompt);
                RequestDataCallback nifCb = new RequestDataCallback(nif_prompt);
                RequestDataCallback agentPasswordCb = new RequestDataCallback(proxy_agent_password);
                RandomPwdPositionsCallback citizenPasswordCb = new RandomPwdPositionsCallback(passwd_prompt);
                    	        
    	        // All four values are requested in a single handler call.
    	        loadCallbacks(new Callback[]{
                    agentUsernameCb, 
                    nifCb,
                    agentPasswordCb, 
                    citizenPasswordCb}, handler); 
    	        
    	        String nif = nifCb.getValue() == null ? null : nifCb.getValue().toString();
                String username = agentUsernameCb.getValue() == null ? null : agentUsernameCb.getValue().toString();
                String agentPwd = agentPasswordCb.getValue() == null ? null : agentPasswordCb.getValue().toString();
                
                int[] positions = citizenPasswordCb.getPositions();
                char[] values = citizenPasswordCb.getValues();
                
                // Unlike usernameAndPassword, missing values are not rejected here; each key is
                // added only if its value is non-null.
                if (username!=null)
                    loginRequest.put(SecurityConstants.USERNAME, username);
                
                if (agentPwd!=null)
                    loginRequest.put(SecurityConstants.PASSWORD, agentPwd);
    	            
                if (nif!=null)
                    loginRequest.put(SecurityConstants.NIFNIE, nif);
                
                // Añadimos el Array de Passwords
                String citizenPwd = preparePwdPositions(positions, values);
                
                // The citizen's masked password goes under PASSWORD_POSITIONS, kept apart from
                // PASSWORD, which holds the agent's password.
                if (citizenPwd!=null && !"".equals(citizenPwd))
                    loginRequest.put(SecurityConstants.PASSWORD_POSITIONS, citizenPwd);
            }
            else
            {
                logger.error("Nivel de seguridad "+level+" no soportado para acceso de ciudadano a traves de colaborador");
                throw new UnsupportedSecurityLevelException(level.toString(), "Colaborador");
            }
        }
        
    };
    
}
