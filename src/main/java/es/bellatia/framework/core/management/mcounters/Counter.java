package es.bellatia.framework.core.management.mcounters;

/**
 * Generic counter.
 */
public interface Counter
{
	/**
	 * Resets the counter to zero
	 * @return the count it had previously
	 */
	public long reset ();

	/**
	 * Set the counter to a given value
	 * @param count the new value
	 */
	public void setCount (long count);
	
	/**
	 * Adds one to the counter
	 */
	public void tick ();
	
	/**
	 * Adds a certain count to the counter
	 * @param count the amount to add (>= 0)
	 */
	public void tick (int count);
	
	/**
	 * Gets the counter values
	 * @return the value of the counter
	 */
	public long getTicks ();
	
	/**
	 * Returns a user-friendly description of the counter
	 * @return the description
	 */
	public String getDescription ();

	/**
	 * Sets the description of the current counter
	 * @param desc the description
	 */
	public void setDescription (String desc);

}
