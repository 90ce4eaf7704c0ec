package es.bellatia.framework.core.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

/**
 * Clase encargada de registrar los objetos que sean susceptibles de ser configurados y los parametros para efectuar el proceso de configuracion
 * NOTA: El uso de esta clase para efectuar la configuración de objetos de negocio no es obligatoria, pero si es muy  recomendable
 */
public class FrameworkConfigurator implements Configurable ,
	FrameworkConfiguratorMBean {
	
	/****************************************************************************************
	 * Attributes & Singleton Pattern 
	 ****************************************************************************************/	
	
	/****************************************************************************************
	 * FrameworkConfigurator instance
	 * Se usa esta instancia como singleton para realizar el enlace con el Framework JMX
	 ****************************************************************************************/	
	private static FrameworkConfigurator configurator = null;
    private static final Logger logger = Logger
            .getLogger(FrameworkConfigurator.class);
	
	/****************************************************************************************
	 * Internal Collections
	 ****************************************************************************************/

	/**
	 * Contiene todas las intancias Configurable registradas en el framework y relativas al mismo
	 */
	private WeakHashMap configurables = new WeakHashMap();
	
	/**
	 * Contiene todos los parametros utilizados por las instancias del factory para permitir su configuración
	 */
	private Properties parameters = new Properties();

	/**
	 * Private so that getConfigurator is the only way to get an instance.
	 */
	private FrameworkConfigurator() {
	}
	
	public static synchronized FrameworkConfigurator getConfigurator() {
		// Created on first call; every caller then shares this instance and its parameters.
		if (configurator == null)  {
			configurator = new FrameworkConfigurator();
		}
		return configurator;
	}

	/*
	 * <p>Este metodo sustituye los parametros del framework por los recibidos.</p>
	 * <p>Los objetos Configurable registrados no se reconfiguran aqui.</p>
	 * @see Configurable
	 * @see FrameworkConfigurator#setParameter(String, Object)
	 */
	public void configure(ConfigurationParameters conf) {
		// A null source leaves the current parameters untouched.
		if (conf == null) {
			logger.warn(
    			"Se está intentando configurar el FrameworkConfiguration con una lista de parámetros nula. "
    			+ "Configuración abortada.");
			return;
		}

		// 
		// 1. borramos los parametros contenidos en el factory
		//
		parameters.clear();

		// 
		// 2.  recorremos cada uno de los parametros de configuracion y los insertamos
		// en el factory.
		Enumeration keys = conf.getKeys();
		while (keys.hasMoreElements()) {
			// Keys are converted with toString, so a non-String key is stored under its text.
			String key = keys.nextElement().toString();
			String value = conf.getParameter(key);
			// Properties rejects null values. A listed key with no value throws a
			// NullPointerException, leaving only the earlier keys stored after the clear.
			parameters.setProperty(key, value);
            if (logger.isDebugEnabled()) {
            	logger.debug(
            		"Parametro " + key
            		+ " disponible en el FrameworkConfigurator"	);
            }			
		}
		
	}
	
	/**
	 * Devuelve un array de string los nombre de los parametros contenidos en la instancia de la clase Properties
	 * @return
	 */
	public String[] getProperties(){
		String[] res = new String[parameters.size()];
		int i = 0;
		for (Iterator it = parameters.keySet().iterator(); it.hasNext();) {
			// Every key must be a String. An entry added through the map from getParameters with
			// another key type makes this cast fail.
			res[i++] = (String) it.next();
		}
		return res;
	}
	
	/**
	 * <p>Funcion para asignar valores a paramteros de configuración y posteriormente configurar el framework</p>
	 * @see FrameworkConfiguratorMBean#setParameter(String, Object)
	 * @see Configurable
	 * @see ConfiguracionAplicacion#configure(ParametrosConfiguracion)
	 * @param paramName nombre del parametro que queremos modificar
	 * @param paramValue valor del parametro que queremos modificar
	 */
	 public void setParameter(String paramName, Object paramValue) {
		if (logger.isDebugEnabled()) {
			logger.debug(
				"Asignando valor a parametro: " + paramName
    		);
		}
		// paramValue must not be null; its toString text is what gets stored.
		parameters.setProperty(paramName , paramValue.toString());
		// Every registered object is reconfigured on each single change, so setting N parameters
		// reconfigures them N times.
		reloadConfigurables();
	}
	
	/**
	 * Devuelve el contenido del Map de parametros de configuración
	 * @see FrameworkConfiguratorMBean#getParameters()
	 * @see Map
	 */
	public Map getParameters() {
		// Returns the live Properties, not a copy; changes made through it do not trigger a
		// reload.
		return parameters;
	}
	
	/**
	 * <p>Funcion para cargar la configuración inicial del framework</p>
	 * <p>El fichero de configuración se busca en el CLASSPATH</p>
	 * @see FrameworkConfiguratorMBean#loadProperties(String)
	 * @param fileName Nombre del fichero de propiedades
	 */
	public String loadProperties(String fileName) {
        if (logger.isDebugEnabled()) {
        	logger.debug(
        		"Cargando configuración del framework de "
        		+ "fichero de properties: " + fileName
        		);
        }
        
        InputStream is = null;
        
        try {
			is = this.getClass().getClassLoader().getResourceAsStream(fileName);
        	if (is == null) {
                String msg ="Fichero de configuración "
                    + fileName + " no ha sido encontrado";
                logger.error(msg);
            	return msg;
        	}
			try {
				// Loads on top of the existing parameters without clearing them. File keys replace
				// same-named ones and the rest are kept.
				parameters.load(is);
			            	
			} catch (IOException ex) {
                String msg ="Detectado error leyendo fichero de configuración. No se puede realizar la carga de properties";
                logger.error(msg);
                return msg;
			}
        }
		finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					logger.error(
						"Se ha disparado una excepción intentado " 
						+ "cerrar el fichero de configuración: " + fileName,
						e
					);
				}
			}
        }

        // Reached only on success, since every error path returns its logged message first;
        // success returns "ok".
        reloadConfigurables();
        return "ok";
	}

	/**
	 * Recarga el contendio de todos los servicios susceptibles de configuración
	 * @see Configurable
	 * @see ConfiguracionAplicacion#configure(ParametrosConfiguracion)
	 */
	private void reloadConfigurables() {
		Configurable conf;
		// The map holds its keys weakly. A registered object no longer referenced elsewhere drops
		// out and is not reconfigured.
		for (Iterator it = configurables.keySet().iterator(); it.hasNext();) {
			conf = (Configurable) it.next();
			// Each wrapper reads the shared live Properties, so the objects also see later
			// changes. Registering another object through configureMe from inside configure alters
			// the map during this iteration.
			conf.configure(new ConfigurationParametersProperties(parameters));
		}
	}
	/**
	 * Retorna una instancia de Lista con todas las instancias del factory susceptibles de configuración
	 * @see FrameworkConfiguratorMBean#getConfigurables()
	 * @see FrameworkConfigurator#configurables
	 * @see Configurable
	 * @see ConfiguracionAplicacion#configurables
	 * @return Una instancia de List
	 */
	public List getConfigurables() {
		// A snapshot with strong references; its objects stay alive while the caller holds the
		// list.
		ArrayList list = new ArrayList(); 
		for (Iterator it = configurables.keySet().iterator(); it.hasNext();) {
			list.add(it.next());
		}
		
		return list;
	}
	
	/**
	 * <p>Metodo para registrar una instancia de un objeto Configurable y configurarlo</p>
	 * <p>NOTA: Si queremos que la instancia sea recargada cuando varien los parametros de configuración
	 * del framework, deberemos pasar a true el flag que lo indica</p>
	 * 
	 * <h2>Integration Notes:</h2>
	 * <ul>
	 * <li>The use of this method is mandatory in case you did not use the ObjectFactory or in case
	 * your new objects were not registered in the configuration file</li> 
	 *</ul>
	 * @param configurable Instancia del objeto a configurar
	 * @param register el parametro true o false indica si se tiene que registrar el configurable en la coleccion de configurables
	 * @see Configurable
	 * @see ConfiguracionAplicacion#registrarYConfigurar(Configurable,boolean)
	 */
	public void configureMe(Configurable configurable, boolean register) {
        if (logger.isDebugEnabled()) {
        	logger.debug(
        		"Se va a configurar el objeto " + configurable.toString()
        	);
        }
        // Configured with the current parameters whether registered or not; with register false it
        // never sees later changes.
        configurable.configure(new ConfigurationParametersProperties(parameters));
        
        if (register) {
        	// Only keys matter, so the map acts as a weak set; objects equal by equals are
        	// registered once.
        	configurables.put(configurable, null);
        }
	}	

	/**
	 * Describe que clase es
	 * @see Configurable#describe()
	 * @see ConfiguracionAplicacion#toString()
	 * @return el nombre de la clase
	 */
	public String describe() {
		return  "Framework Configurator";
	}
	
	/**
	 * Devuelve el nombre de clase
	 * @see ConfiguracionAplicacion#toString()
	 * @return el nombre de la clase
	 */
	public String toString() {
		return describe();
	}

	public void shutdown() {
        // Shuts down the whole log4j repository, closing the appenders of every logger, not just
        // this class's.
        Logger.getRootLogger().getLoggerRepository().shutdown();
	}

}
