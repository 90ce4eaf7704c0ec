/*
 * Login exception whose message is exactly the free-text reason stored in the context under
 * REASON. The reason is either given directly or built from another exception.
 */
package es.bellatia.framework.facilities.security.exceptions;

public class UnspecifiedReasonForbiddenAccessException extends BellatiaLoginException
{

    public static final String REASON = "REASON";
      
    public UnspecifiedReasonForbiddenAccessException()
    {
        super();
    }
    
    public UnspecifiedReasonForbiddenAccessException(String reason)
    {
        this();
        setContextValue(REASON, reason);
    }
    
        
    /**
	 * Constructor for UnspecifiedReasonForbiddenAccessException.
	 * @param e
	 */
	public UnspecifiedReasonForbiddenAccessException(Exception e) 
	{
		super();
		// Records the class name and localized message of e, e.g. an IllegalStateException with
		// message busy gives Acceso prohibido debido a excepcion: java.lang.IllegalStateException,
		// con mensaje: busy. A null e throws NullPointerException here.
		setContextValue(
		        REASON, 
		        new StringBuffer()
		          .append("Acceso prohibido debido a excepcion: ")
		          .append(e.getClass().getName())
                  .append(", con mensaje: ")
                  .append(e.getLocalizedMessage()) 
		          .toString());
	                              
	}

	/**
     * (non-Javadoc)
     * 
     * @see es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException#getMessage()
     */
    public String getMessage()
    {
        // Returns null when the no-arg constructor was used.
        return (String)getContextValue(REASON);
    }

}
