package es.bellatia.framework.core.configuration;

/**
 * Parametros con los que se pueden configurar los objetos mediante su metodo
 * configure. Para que la configuracion se efectue de manear transparente es
 * necesario utilizar el componente: @see LazyConfigurableBean
 *
 */
public class ConfiguratorKeys {
	
	/****************************************************************************************
	 * Framework Parameters Configuration
	 ****************************************************************************************/
	
	/** 
	 * Key prefix for METHODS in the configuration file
	 * ACTION_MGMT, HITS, EXCEPTION, LAZY_PREFIX and parameters names are the other used prefixes
	 */
	public static final String ACTION_MGMT = "ACTION_MGMT";
	
	/** Parameter to enable JMX HTTP adaptor on a given port */
	public static final String JMX_HTML_ADAPTER_PORT = "JMX.HTTP.PORT";
	/** Parameter to set username of JMX HTTP adaptor */
	public static final String JMX_HTML_ADAPTER_USER = "JMX.HTTP.USERNAME";
	/** Parameter to set password of JMX HTTP adaptor */
	public static final String JMX_HTML_ADAPTER_PASSWORD = "JMX.HTTP.PASSWORD";
	
	/*
	 *   Application path to be used by Framework Home Directory Serviec
	 */
	public static final String APP_PATH = "APP_PATH";
	
	/*
	 *  Prefix para marcar que el valor del parámetro existente a continuación debe 
	 *  ser registrado en JMX.
	 */
	public static final String JMX_PREFIX = "JMX:";
	/*
	 *  Properties file to use to configure logging.
	 */
	public static final String LOGGING_PROPERTIES = "LOGGING_PROPERTIES";
	/*
	 *  LOG4J XML configuration file to use.
	 */
	public static final String LOGGING_XMLCONF = "LOGGING_XMLCONF";
	
	/*
	 *  Separation term between objects and attribute names to register them in JMX only once time...
	 */
	public static final String JMX_NAMING_SEPARATOR = "@";

	/**
	 * La clave que idicara que el atributo deberá ser propagado a usuarios
	 * servicio que utilicen contadores basicos para control y monitoring en tiempo real
	 * NOTA: Activar esta propiedad solo en recursos que requieran modificaciones externas por parte de un administrador
	 */
	public static final String COUNTERS_SUFFIX = ".COUNTER";

	/*
	 *  Identificador para el indicar cual es la acción que vamos a aplicarle al recurso
	 */
	public static final String ACTION_HIT = "HIT";

	/*
	 *  Identificador para efectos monitorizados en planos de log
	 */
	public static final String EXCEPTION = "EXCEPTION";

	/**
	 *  Zona dependiente de la aplicación
	 */
	public static final String FILE_PERF_MONITOR_SLEEP_TIME = "PERFOM_INTERVAL_SECS";

	/**
	 *  Zona dependiente de la aplicación
	 */
	public static final String MBEAN_SERVER_NAME = "MBEAN.SERVER.NAME";

	/**
	 *  Zona dependiente de la aplicación
	 */
	public static final String INIT_SCRIPT_FILE = "INIT.SCRIPT.FILE";
	
	/****************************************************************************************
	 * BD CLAVES Configuration
	 ****************************************************************************************/
	public static final String BDCLAVES_CONNECTION_TYPE = "BDCLAVES_CONNECTION_TYPE";
	/**
	 * Each constant's value is its own name. BDCLAVES, BDGENERICOS and BDTERCEROS share the same
	 * suffixes: client system, server system, DTD, URL, user and password.
	 */
	public static final String BDCLAVES_CLIENT_SYS = "BDCLAVES_CLIENT_SYS";
	public static final String BDCLAVES_SERVER_SYS = "BDCLAVES_SERVER_SYS";
	public static final String BDCLAVES_DTD = "BDCLAVES_DTD";
	public static final String BDCLAVES_URL = "BDCLAVES_URL";
	public static final String BDCLAVES_USER = "BDCLAVES_USER";
	public static final String BDCLAVES_PASSWORD = "BDCLAVES_PASSWORD";
	
	/****************************************************************************************
	 * BD GENERICOS Configuration
	 ****************************************************************************************/
	public static final String BDGENERICOS_CONNECTION_TYPE = "BDGENERICOS_CONNECTION_TYPE";
	/**
	 * Same suffix set as the BDCLAVES keys, for BDGENERICOS.
	 */
	public static final String BDGENERICOS_CLIENT_SYS = "BDGENERICOS_CLIENT_SYS";
	public static final String BDGENERICOS_SERVER_SYS = "BDGENERICOS_SERVER_SYS";
	public static final String BDGENERICOS_DTD = "BDGENERICOS_DTD";
	public static final String BDGENERICOS_URL = "BDGENERICOS_URL";
	public static final String BDGENERICOS_USER = "BDGENERICOS_USER";
	public static final String BDGENERICOS_PASSWORD = "BDGENERICOS_PASSWORD";

	/**
	 * BDTERCEROS_SYS_ID has no counterpart in the other groups.
	 */
	public static final String BDTERCEROS_SYS_ID = "BDTERCEROS_SYS_ID";

	/**
	 * Dotted like the other JMX keys, unlike its underscore neighbours; the properties file must
	 * use this exact text.
	 */
	public static final String JMX_ADAPTOR_FACTORY = "JMX.ADAPTOR.FACTORY";

	public static final String BDTERCEROS_CONNECTION_TYPE = "BDTERCEROS_CONNECTION_TYPE";
	public static final String BDTERCEROS_CLIENT_SYS = "BDTERCEROS_CLIENT_SYS";
	public static final String BDTERCEROS_SERVER_SYS = "BDTERCEROS_SERVER_SYS";
	public static final String BDTERCEROS_DTD = "BDTERCEROS_DTD";
	public static final String BDTERCEROS_URL = "BDTERCEROS_URL";
	public static final String BDTERCEROS_USER = "BDTERCEROS_USER";
	public static final String BDTERCEROS_PASSWORD = "BDTERCEROS_PASSWORD";

	/**
	 * SIEBEL has no CONNECTION_TYPE key, unlike the three BD groups.
	 */
	public static final String SIEBEL_CLIENT_SYS = "SIEBEL_CLIENT_SYS";
	public static final String SIEBEL_SERVER_SYS = "SIEBEL_SERVER_SYS";
	public static final String SIEBEL_DTD = "SIEBEL_DTD";
	public static final String SIEBEL_URL = "SIEBEL_URL";
	public static final String SIEBEL_USER = "SIEBEL_USER";
	public static final String SIEBEL_PASSWORD = "SIEBEL_PASSWORD";

	/**
	 * A second URL, user and password set for integration objects, separate from SIEBEL_URL and
	 * its credentials.
	 */
	public static final String SIEBEL_INTEGRATION_OBJECTS_URL = "SIEBEL_INTEGRATION_OBJECTS_URL";
	public static final String SIEBEL_INTEGRATION_OBJECTS_USER = "SIEBEL_INTEGRATION_OBJECTS_USER";
	public static final String SIEBEL_INTEGRATION_OBJECTS_PASSWORD = "SIEBEL_INTEGRATION_OBJECTS_PASSWORD";

	/**
	 * Names mirror the standard JNDI environment keys, plus the JNDI names of the queue and
	 * connection factory.
	 */
	public static final String SIEBEL_JMS_INITIAL_CONTEXT_FACTORY = "SIEBEL_JMS_INITIAL_CONTEXT_FACTORY";
	public static final String SIEBEL_JMS_PROVIDER_URL = "SIEBEL_JMS_PROVIDER_URL";
	public static final String SIEBEL_JMS_SECURITY_PRINCIPAL = "SIEBEL_JMS_SECURITY_PRINCIPAL";
	public static final String SIEBEL_JMS_SECURITY_CREDENTIALS = "SIEBEL_JMS_SECURITY_CREDENTIALS";
	public static final String SIEBEL_JMS_JNDI_QUEUE_NAME = "SIEBEL_JMS_JNDI_QUEUE_NAME";
	public static final String SIEBEL_JMS_JNDI_FACTORY_NAME = "SIEBEL_JMS_JNDI_FACTORY_NAME";
}
