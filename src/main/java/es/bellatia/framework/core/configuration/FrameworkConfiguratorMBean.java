package es.bellatia.framework.core.configuration;

import java.util.List;
import java.util.Map;

/**
 * @see FrameworkConfigurator
 */
public interface FrameworkConfiguratorMBean {
	/**
	 * Devuelve el Map de parametros de configuración
	 * @return
	 * @see Map
	 */
	public Map getParameters();

	/**
	 * <p>Funcion para asignar valores a paramteros de configuración y posteriormente configurar el framework</p>
	 * @param paramName nombre del parametro que queremos modificar
	 * @param paramValue valor del parametro que queremos modificar
	 */
	public void setParameter(String paramName, Object paramValue);
	
	/**
	 * <p>Funcion para cargar la configuración inicial del framework </p>
	 * <p>El fichero de configuración se busca en el CLASSPATH</p>
	 * @param fileName Nombre del fichero de propiedades
	 */
	public String loadProperties(String fileName);
	
	/**
	 * Devuelve una lista con las instancias susceptibles de configuración
	 * @see ConfiguracionAplicacion#configurables
	 * @return Una instancia de la clase List
	 * @see List
	 */
    public List getConfigurables();
}
