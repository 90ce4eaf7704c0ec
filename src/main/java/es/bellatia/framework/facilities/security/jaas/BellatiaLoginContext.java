package es.bellatia.framework.facilities.security.jaas;

import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.log4j.Logger;

/**
 * Clase que sirve como intermediario para establecer un login con JAAS.
 * Esta clase sirve para desacoplar al resto de BELLATIA del sistema de
 * seguridad de JAAS.
 * Para utilizar JAAS simplemente se deberia de utilizar directamente la clase
 * {@link javax.security.auth.login.LoginContext} sin necesidad de utilizar dicha clase.
 * Esta clase adquiere la configuracion utilizada para las clases {@link javax.security.auth.login.LoginContext} 
 * de un fichero de configuracion de seguridad configurado en el propio BELLATIA.
 * Ver {@link BellatiaConfigFile}.
 */
public class BellatiaLoginContext {
    protected static final Logger logger = Logger.getLogger(BellatiaLoginContext.class);

    protected Configuration config;
    protected String appName;
    protected CallbackHandler handler;
    protected Subject subject;
	
	/**
	 * Constructor
	 * @param name nombre de la aplicacion
	 * @param callbackHandler callback handler
	 * @param config configuracion
	 * @throws LoginException 
	 */
    public BellatiaLoginContext(String name, 
                       CallbackHandler callbackHandler,
                       Configuration config) throws LoginException {
        this(name, new Subject(), callbackHandler, config);
    }

	/**
	 * Constructor
	 * @param name nombre de la aplicacion
	 * @param subject subject
	 * @param callbackHandler callback handler
	 * @param config configuracion
	 * @throws LoginException 
	 */
    public BellatiaLoginContext(String name, Subject subject,
                       CallbackHandler callbackHandler,
                       Configuration config) throws LoginException {

        this.appName = name;
        this.config = config;
        this.handler = callbackHandler;
        this.subject = subject;
    }

	/**
	 * Obtiene el subject
	 */
    public Subject getSubject() {
        return subject;
    }

	/**
	 * Realiza un login de los modulos configurados
	 * @throws LoginException 
	 */
    public void login() throws LoginException {
        // Cargar el LoginModule
    	AppConfigurationEntry loginModule = null;
		
		try{
			// Only the first entry configured for the application name is used; any further
			// modules declared under the same name are never loaded.
			AppConfigurationEntry[] loginModules = config.getAppConfigurationEntry(appName);
			loginModule = loginModules[0];
    	}catch(Exception e){
			// Reached when there is no configuration yet or the name has no entries, since
			// indexing an empty array fails. With an BellatiaConfigFile nothing is read until
			// refresh(), so the first login always passes through here.
			try{
				logger.warn("No se ha encontrado configuracion para ningun LoginModule, refrescando configuracion...");
				config.refresh();
				AppConfigurationEntry[] loginModules = config.getAppConfigurationEntry(appName);
				loginModule = loginModules[0];
			}catch(Exception einner){
				logger.error("No se ha encontrado configuracion para ningun LoginModule");
				throw new UnmanagedLoginException(einner, "Buscando configuracion para autentificacion", "No se ha encontrado configuracion para ningun LoginModule");
			}
    	}

        // The control flag of the entry is not consulted; this single module's login and commit
        // alone decide the outcome.
        String className = loginModule.getLoginModuleName();

        LoginModule module = null;
        try {
            // The class needs a public no-argument constructor and must be visible to this class's
            // loader.
            module = (LoginModule) Class.forName(className).newInstance();
        } catch (Exception e) {
			logger.fatal("No se puede instanciar clase de LoginModule: "+className, e);
            throw new UnmanagedLoginException(e, "Autentificando usuario", "Error instanciando LoginModule");
        }

        // Inicializar el LoginModule
        Map options = loginModule.getOptions();
        // A fresh shared-state map is created for each login, so nothing carries over between
        // attempts.
        Map state = new HashMap();

        module.initialize(subject, handler, state, options);

        try {
            // Llamar al login del loginmodule para que haga su tarea
            // de obtencion de la autentificacion. A module that answers false
            // did not authenticate the user, so the login fails.
            if (!module.login())
                throw new FailedLoginException("El LoginModule no ha autentificado al usuario");
            
            // Forzar el 'commit' del login del modulo
            if (!module.commit())
                throw new FailedLoginException("El LoginModule no ha completado la autentificacion");
        	
        } catch (LoginException le) {
        	if(logger.isDebugEnabled())
        		logger.debug("Usuario no autentificado", le);
            // Abort lets the module discard partial state before the original LoginException is
            // rethrown to the caller.
            module.abort();
            throw le;
        }
    }

	/**
	 * Realiza un logout 
	 * No realiza ninguna accion
	 */
    public void logout() throws LoginException {
    }

}
