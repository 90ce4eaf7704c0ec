package es.bellatia.framework.core.initialization;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

/**
 * Thrown when framework start-up cannot go on, for example when FrameworkLauncher cannot parse its
 * start-up script. Every constructor only forwards to BellatiaSystemException.
 */
public class BellatiaInitializationException extends BellatiaSystemException {

    /**
     *@param e Cause
     *@param where location of the exception
     *@param message User-level message
     */
    public BellatiaInitializationException(Exception e, String where, String message) {
        super(e, where, message);
    }

    /**
     * @param whereThrown Class where the exception was thrown
     * @param where location (method, place) where the exception is thrown
     * @param message User-level message
     */
    public BellatiaInitializationException(Class whereThrown, String where, String message){
        super(whereThrown, where, message);
    }

    /**
     * @param message User-level message
     */
    public BellatiaInitializationException(String message){
        super(message);
    }
}
