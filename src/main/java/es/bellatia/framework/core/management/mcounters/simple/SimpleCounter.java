package es.bellatia.framework.core.management.mcounters.simple;

/**
 * <p>Title: SimpleCounter</p>
 *
 * <p>Description: Contador simple básico
 */
public class SimpleCounter implements SimpleCounterMBean{
	/**
	 * This is protected so subclasses such as HistoricalCounter update it directly.
	 */
	protected long count;
	/**
	 * This value is used until setDescription is called.
	 */
	String description="CONTADOR SIN DESCRIPCION";

	/**
	 * Pone a cero el contador devolviendo el valor existente
	 * con anterioridad
	 * @return El valor existente en el contador con anterioridad
	 */
	public long reset() {
		// Returning the old value lets a caller read and clear in one call.
		long tmp=count;
		count=0;
	  	return tmp;
	}

	/**
	 * Incrementa en una unidad el contador
	 */
	public void tick() {
      	count++;
	}

	/**
	 * Devuelve el número de ticks aplicados al contador
	 * @return El número de ticks aplicados al contador
	 */
	public long getTicks() {
		return count;
	}

	/**
	 * Devuelve la descripción del contador
	 * @return La descripción del contador
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Incrementa el contador en la cantidad especificada
	 * @param cant La cantidad en que incrementar el contador
	 */
	public void tick(int cant) {
	  	// No bounds are checked, so a negative amount lowers the count.
	  	count+=cant;
	}

	/**
	 * Pone la cantidad almacenada a un valor específico
	 * @param newValue El nuevo valor
	 */
	public void setCount(long newValue) {
		count=newValue;
	}

	/**
	 * Pone la descripción del contador
	 * @param descrip La nueva descripción
	 */
	public void setDescription(String descrip) {
		description=descrip;
	}
}
