package es.bellatia.framework.core.configuration;

/**
 * If registered through FrameworkConfigurator.configureMe with register true, configure is called
 * again every time the framework parameters are reloaded.
 */
public interface Configurable {
	/**
	 * Este metodo sera inovcado para que configurar cada objeto
	 * @param params
	 */
	public void configure(ConfigurationParameters params);
	
	/**
	 * Devuelve un descripcion de la instancia del Configurable
	 * @return
	 */
	public String describe();
	public String toString();
}
