/*
 * Base for the built-in monitors: create adds the instance to the shared FilePerformanceMonitor
 * list, whose sampling thread then logs its state each cycle, and destroy removes it again, so
 * subclasses supply only getState.
 */
package es.bellatia.framework.core.management.fileperfmon.standard;

import es.bellatia.framework.core.initialization.Launchable;
import es.bellatia.framework.core.management.fileperfmon.FilePerformanceMonitor;
import es.bellatia.framework.core.management.fileperfmon.Monitorizable;

import org.apache.log4j.Logger;

/**
 * Clase base para los monitores estándar del sistema
 */
public abstract class StandardMonitor implements  Monitorizable, Launchable
{
	/**
	 * The sampler logs the returned value's toString followed by a tab.
	 */
	public abstract Object getState ();
	
	/* (non-Javadoc)
	 * @see es.bellatia.framework.core.initialization.Launchable#create()
	 */
	public void create ()
	{
		logger.info("Creado monitor standard de la clase: "+this.getClass().getName());
		// The list keeps duplicates, so calling create twice registers this monitor twice; one
		// destroy removes only one entry.
		FilePerformanceMonitor.getFilePerformanceMonitor().register(this);
	}
	
	/* (non-Javadoc)
	 * @see es.bellatia.framework.core.initialization.Launchable#destroy()
	 */
	public void destroy ()
	{
		FilePerformanceMonitor.getFilePerformanceMonitor().unregister(this);
		logger.info("Destruido monitor standard de la clase: "+this.getClass().getName());
	}
	
	/**
	 * Keyed by the runtime subclass, so a FreeMemoryMonitor logs under its own class name.
	 */
	protected final Logger logger = Logger.getLogger(getClass());

}
