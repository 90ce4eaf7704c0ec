package es.bellatia.framework.core.management;

import es.bellatia.framework.core.initialization.Launchable;

/**
 * Interface that must be implemented by a managed Object
 */
public interface Manageable extends Launchable
{
	   /**
     * Starts the Manageable
     */
    public void start();

    /**
     * Stops the Manageable
     */
    public void stop();

    /**
     * @return a boolean indicating if the Manageable is started
     */
    public boolean isStarted();

}
