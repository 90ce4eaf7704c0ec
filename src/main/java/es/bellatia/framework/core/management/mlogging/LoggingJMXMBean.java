package es.bellatia.framework.core.management.mlogging;

import es.bellatia.framework.core.management.Manageable;

public interface LoggingJMXMBean extends Manageable{
	/**
	 * Accepts DEBUG, INFO, WARN, ERROR or FATAL in any case. The outcome, including errors, is
	 * returned as text.
	 */
	public String setPriority(String category,String level);
	/**
	 * Returns the effective level, or a message when the category does not exist.
	 */
	public String getPriority(String category);

	/**
	 * Añade un fichero de configuración al existente
	 * @param path La ruta del fichero (de properties)
	 */
	public void loadPropertiesFile(String path);

    /**
     * Carga un fichero indicando la ruta XML (log4j.xml habitual)
     * @param xmlpath La ruta al fichero de configuración
     */
    public void loadXMLFile(String xmlpath);

    /**
     * Carga el fichero de configuración de logging usado por defecto.
     */
    public void reloadDefaultFile();

	/**
	 * Carga la configuración básica del log
	 */
	public void loadBasicConfiguration();

}
