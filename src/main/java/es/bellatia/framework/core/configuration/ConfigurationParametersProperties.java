package es.bellatia.framework.core.configuration;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * @see ConfigurationParametersProperties
 * 
 *
 */
public class ConfigurationParametersProperties implements
		ConfigurationParameters {
	/**
	 * Logs under the ConfigurationParameters category, not this class's name, so debug output is
	 * switched on through that name.
	 */
	public static final Logger log = Logger
			.getLogger(ConfigurationParameters.class);
	Properties props;
	
	/**
	 * Crea una nueva instancia para adaptar una instancia de java.util.Properties a ParametrosConfiguracion
	 * @param props Instancia de java.util.Properties con los parametros inicializados
	 */
	public ConfigurationParametersProperties(Properties props) {
		// Stored by reference, not copied, so later changes to props show through this adapter.
		this.props=props;
		if (log.isDebugEnabled()) {
			//Si el log de depuracion está activado, mostrar mensaje.
			log.debug("Creando un ParametrosConfiguracionProperties");
		}
	}
	
	public Enumeration getKeys() {
		// propertyNames also lists keys that come only from the Properties' defaults.
		return props.propertyNames();
	}
	public String getParameter(String paramName) {
		return props.getProperty(paramName);
	}

}
