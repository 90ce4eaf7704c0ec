package es.bellatia.framework.core.management.fileperfmon.standard;

/**
 * Monitor para la memoria máxima del heap de la JVM
 * @see Runtime#maxMemory()
 */
public class MaxMemoryMonitor extends StandardMonitor
{
	
	public Object getState() {
		// Maximum heap bytes the JVM will attempt to use, as a decimal string.
		return String.valueOf(Runtime.getRuntime().maxMemory());
		
	}
	public static MaxMemoryMonitor newInstance() 
	{
		return new MaxMemoryMonitor();
	}
}
