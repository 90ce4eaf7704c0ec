package es.bellatia.framework.core.management.fileperfmon.standard;

/**
 * Monitor para la memoria libre  del heap de la JVM
 * @see Runtime#freeMemory()
 */
public class FreeMemoryMonitor extends StandardMonitor
{
	
	public Object getState() {
		// Heap bytes free at the moment of sampling, as a decimal string.
		return String.valueOf(Runtime.getRuntime().freeMemory());
		
	}
	
	public static FreeMemoryMonitor newInstance() 
	{
		return new FreeMemoryMonitor();
	}

}
