package es.bellatia.framework.core.management.msystem;

import es.bellatia.framework.core.initialization.Launchable;

/**
 *
 * <p>Title: SystemJMXMBean</p>
 *
 * <p>Description: Interfaz JMX con información del sistema y de la máquina virtual
 */
public interface SystemJMXMBean extends Launchable{
	/**
	 * Invoca al recolector de basura
	 */
	public void invocaRecoleccionBasura();

	/**
	 * Devuelve el momento de creación de este monitor
	 * @return El momento de creación de este monitor
	 */
	public String getStartupTime();

	/**
	 * Devuelve la memoria libre disponible ahora
	 * @return La memoria libre disponible
	 */
	public String getMemoriaLibre();

	/**
	 * Devuelve la memoria total asignada a la máquina virtual
	 * @return La memoria total asignada a la máquina virtual
	 */
	public String getMemoriaTotal();

	/**
	 * Devuelve la versión de la máquina virtual
	 * @return La versión de la máquina virtual
	 */
	public String getJvmVersion();

	/**
	 * Devuelve el nombre del fabricante de la máquina virtual
	 * @return El nombre del fabricante de la máquina virtual
	 */
	public String getJvmVendor();

	/**
	 * Devuelve la arquitectura del sistema operativo
	 * @return La arquitectura del sistema operativo
	 */
	public String getOSArch();

	/**
	 * Devuelve el nombre del sistema operativo
	 * @return El nombre del sistema operativo
	 */
	public String getOSName();

	/**
	 * Devuelve la versión del sistema operativo
	 * @return La versión del sistema operativo
	 */
	public String getOSVersion();

	/**
	 * Devuelve el valor de la propiedad de sistema <i>param</i>
	 * @param param El nombre de la propiedad de sistema
	 * @return El valor de la propiedad de sistema <i>param</i>
	 */
	public String getSystemProperty(String param);

	/**
	 * Devuelve todas las propiedades del sistema
	 * @return Todas las propiedades del sistema
	 */
	public String[] getSystemProperties();
}
