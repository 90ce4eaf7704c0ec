package es.bellatia.framework.core.management.mcounters;

/**
 * Null-object contador. Contador generico al que se le han eliminado todas las
 * funcionalidades
 */
public class NullCounter implements Counter {

	/**
	 * Resets the counter to zero
	 * 
	 * @return always zero
	 */
	public long reset() {
		// Always 0, because nothing is ever counted.
		return 0;
	}

	/**
	 * Set the counter to a given value
	 * 
	 * @param count
	 *            the new value
	 */
	public void setCount(long count) {
		//Duh, no hay aquí mas que ver
	}

	/**
	 * Adds one to the counter
	 */
	public void tick() {
		//Duh, no hay aquí mas que ver
	}

	/**
	 * Adds a certain count to the counter
	 * 
	 * @param count
	 *            the amount to add (>= 0)
	 */
	public void tick(int count) {
		//Duh, no hay aquí mas que ver
	}

	/**
	 * Gets the counter values
	 * 
	 * @return the value of the counter
	 */
	public long getTicks() {
		// Stays 0 whatever tick or setCount received.
		return 0;
	}

	/**
	 * Returns a user-friendly description of the counter
	 * 
	 * @return the description
	 */
	public String getDescription() {
		// Fixed text, because setDescription has no effect on this class.
		return "NullCounter";
	}

	/**
	 * Sets the description of the current counter
	 * 
	 * @param desc
	 *            the description
	 */
	public void setDescription(String desc) {
		//Duh, no hay aquí mas que ver		
	}

}
