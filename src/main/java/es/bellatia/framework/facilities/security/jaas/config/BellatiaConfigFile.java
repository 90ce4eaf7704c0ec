package es.bellatia.framework.facilities.security.jaas.config;

import es.bellatia.framework.core.initialization.BellatiaInitializationException;
import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * Clase que implementa la interfaz Configuration de JAAS
 * Esta clase tiene la finalidad de dotar a beesFacilities de un 
 * esquema de configuracion desacoplado de la tecnologia de seguridad usada.
 * La configuracion de seguridad no es mas que el conjunto de clases que van
 * a ser usadas como LoginModule, asi como la forma de estas (opciones).
 * La siguiente configuracion muestra un ejemplo:
 * 
 * <pre>
 * <jaas>
 * 		<application name="login" controlFlag="REQUIRED">
 * 			<module>es.bellatia.framework.facilities.security.jaas.modules.BellatiaRDBMSAuthenticationLoginModule</module>
 *			<options>
 *				<option>
 *					<name>reference.tablename</name>
 *					<value>baw_users</value>
 *				</option>
 *				<option>
 *					<name>reference.username.column.name</name>
 *					<value>cUsuario</value>
 *				</option>
 *				<option>
 *					<name>reference.password.column.name</name>
 *					<value>cPassword</value>
 *				</option>				
 *			</options>
 *		</application>
 *		<application name="delegation" controlFlag="SUFFICIENT">
 *			<module>es.bellatia.framework.facilities.security.jaas.modules.BellatiaRDBMSAuthenticationLoginModule</module>
 *		</application>
 *		<application name="used_for_principals" controlFlag="REQUISITE">
 *			<module>es.bellatia.framework.facilities.security.jaas.modules.BellatiaRDBMSPrincipalLoginModule</module>
 *		</application>
 *		<application name="used_for_roles" controlFlag="REQUISITE">
 *			<module>es.bellatia.framework.facilities.security.jaas.modules.BellatiaRDBMSRolesLoginModule</module>
 *		</application>
 * </jaas>
 * </pre>
 * 
 * El nombre de cada aplicacion es utilizado por la clase {@link BellatiaLoginContext} creada para poder 
 * desacoplar al resto de BELLATIA de la tecnologia JAAS de Sun.
 * La clase {@link BellatiaLoginContext} no es mas que un intermediario con la clase original {@link javax.security.auth.login.LoginContext}.
 * En el caso de querer utilizar la clase original, habria que sustituir los parametros de la siguiente forma:
 * 
 * <pre>
 * BellatiaLoginContext context = new BellatiaLoginContext(application_name, subject, callback, this);
 * </pre>
 * 
 * por los equivalentes a JAAS:
 * <pre>
 * javax.security.auth.login.LoginContext context = new javax.security.auth.login.LoginContext(application_name, subject, callback, this);
 * </pre>
 * 
 * @see BellatiaLoginContext
 */
public class BellatiaConfigFile extends Configuration {

	protected static final Logger logger = Logger.getLogger(BellatiaConfigFile.class);
 
    /**
     * Stays null until init() runs; the constructor does not load the file.
     */
    private Map config = null;
	private String configFile = null;
	
	/**
	 * Constructor
	 * @param configFile fichero de configuracion 
	 */
	public BellatiaConfigFile(String configFile){
		super();
		this.configFile = configFile;
	}
	
	/**
	 * Abre el stream del fichero de configuracion
	 * @return fichero de configuracion
	 */
	protected InputStream getFileStream(){
		// A relative path is resolved against the process working directory.
		File f = new File(configFile);
		InputStream stream = null;
		try{
			stream = new FileInputStream(f);
		}catch(FileNotFoundException e){
			logger.error("No se puede encontrar el fichero de configuracion de seguridad en: "+configFile);
			throw new UnmanagedLoginException(e, "Buscando fichero de configuracion de la seguridad", configFile);
		}
		return stream;
	}
	
	/**
	 * Carga la configuracion desde el fichero
	 */
	protected void init(){
		// With no file path the existing configuration is left untouched, so lookups keep
		// returning empty arrays.
		if(configFile == null){
			logger.warn("Se esta intentando cargar configuracion de seguridad sin definir fichero");
			return;
		}
		
		// A missing file fails here, outside the try, and propagates as UnmanagedLoginException
		// rather than being wrapped.
		InputStream stream = getFileStream();
		
		Digester digester = new Digester();
		try{

			digester.setValidating(false);
			// No resolver entidades externas del XML
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The root element becomes the ApplicationConfigBean that parse() returns.
			digester.addObjectCreate("jaas", "es.bellatia.framework.facilities.security.jaas.config.ApplicationConfigBean");
			digester.addObjectCreate("jaas/application", "es.bellatia.framework.facilities.security.jaas.config.ConfigBean");
			// The name and controlFlag attributes of each application element are copied through
			// setName and setControlFlag.
			digester.addSetProperties("jaas/application");
			// A count of 0 passes the element's body text as the single argument.
			digester.addCallMethod("jaas/application/module", "setModule", 0);

			digester.addObjectCreate("jaas/application/options/option", "es.bellatia.framework.facilities.security.jaas.config.OptionBean");
			digester.addCallMethod("jaas/application/options/option/name", "setName", 0);
			digester.addCallMethod("jaas/application/options/option/value", "setValue", 0);
			// Each finished option is added to its enclosing ConfigBean.
			digester.addSetNext("jaas/application/options/option", "addOption", "es.bellatia.framework.facilities.security.jaas.config.OptionBean");

			// Each finished application is registered in the root bean, grouped by name.
			digester.addSetNext("jaas/application", "addAppConfig", "es.bellatia.framework.facilities.security.jaas.config.ConfigBean");
			
			ApplicationConfigBean appConfig = (ApplicationConfigBean) digester.parse(stream);
			// The whole map is replaced only after a successful parse; on any failure the previous
			// configuration stays in place.
			config = appConfig.getApps();
		}catch(Exception e){
			throw new BellatiaInitializationException(e, "cargando configuracion de recursos a proteger.", "");
		}
	} 
	
	/**
	 * refresca la configuracion
	 */
    public synchronized void refresh() {
		if(logger.isDebugEnabled())
			logger.debug("Refrescando configuracion de JAAS");
        init();
    }
	
    /**
	 * Obtiene las entradas de configuracion de la aplicacion indicada
	 * @param application nombre de la aplicacion
	 * @return entradas de configuracion, vacio si no hay ninguna
	 */
    public AppConfigurationEntry[] getAppConfigurationEntry(String application) {
        // Returns an empty array rather than null when nothing is loaded or the name is unknown.
        if(config == null)
        	return new AppConfigurationEntry[0];
        	
        List list = (List) config.get(application);
        if(list == null) 
        	return new AppConfigurationEntry[0];
        
        // Building an entry can throw on an invalid control flag, so one bad entry makes the whole
        // lookup fail.
        AppConfigurationEntry[] entries = new AppConfigurationEntry[list.size()];
        int i = 0;
        Iterator it = list.iterator();
        while(it.hasNext()) {
            ConfigBean bean = (ConfigBean) it.next();
            entries[i++] = bean.toAppConfigurationEntry();
        }
        return entries;
    }

}
