package es.bellatia.framework.core.management.fileperfmon;

/**
 * Establece un objeto que puede ser monitorizado para conocer su estado.
 */
public interface Monitorizable
{
	/**
	 * Obtiene el estado del objeto monitorizado
	 * @return lo que considere el estado del objeto. Lo más conveniente si este se
	 * puede expresar como String. Si no es así, al menos implementar un toString()
	 */
	public Object getState();
}
