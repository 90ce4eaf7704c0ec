package es.bellatia.framework.core.management.fileperfmon;

import es.bellatia.framework.core.management.Manageable;

/**
 *	Permite cambiar los parametros del gestor de estadisticas
 */
public interface FilePerformanceMonitorMBean extends Manageable
{
	/**
	 * Configura la granularidad del monitor. El tiempo que se esperará entre un
	 * muestreo y otro. La configuración es sólo efectiva para el próximo ciclo.
	 * Si se desea que sea efectiva en el primero, hay que parar y volver a arrancar.
	 * @param secs nueva granularidad en segundos.
	 */
	public void setSamplingIntervalInSeconds (long secs);
	
	/**
	 * Obtiene los segundo que separan cada volcado
	 * @return segundos entre volcados
	 */
	public long getSamplingIntervalInSeconds ();

	/**
	 * @param outputFileName nuevo nombre del fichero donde se vuelca la informacion
	 */
	public void setOutputFileName(String outputFileName);

	/**
	 * @return nombre del fichero donde se vuelca la informacion
	 */
	public String getOutputFileName();

}
