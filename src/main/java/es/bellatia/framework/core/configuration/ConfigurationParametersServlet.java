/*
 * Adapts a servlet's init parameters to ConfigurationParameters, reading each key and value live
 * from the held ServletConfig rather than copying them.
 */
package es.bellatia.framework.core.configuration;

import java.util.Enumeration;

import javax.servlet.ServletConfig;

/**
 * @see ParametrosConfiguracionServlet
 *
 */
public class ConfigurationParametersServlet implements ConfigurationParameters {
	ServletConfig config;

	public ConfigurationParametersServlet(ServletConfig config) {
		this.config = config;
	}

	public Enumeration getKeys() {
		return config.getInitParameterNames();
	}

	/**
	 * Yields null for a name with no init parameter.
	 */
	public String getParameter(String paramName) {
		return config.getInitParameter(paramName);
	}
}
