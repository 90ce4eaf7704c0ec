package es.bellatia.framework.core.configuration;

import java.util.Enumeration;

/**
 * Every name from getKeys should give a non-null getParameter value, because
 * FrameworkConfigurator.configure copies them into a Properties, which rejects null.
 */
public interface ConfigurationParameters {
	/**
	 * Metodo que devuelve el contenido del parametro
	 * @param paramName
	 * @return Una instancia de String con el contenido del parametro
	 */
	public String getParameter(String paramName);
	
	/**
	 * Metodo cque devuelve todos los nombres de parametro
	 * @return
	 */
	public Enumeration getKeys();
}
