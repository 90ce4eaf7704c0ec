/*
 * System-level exception for unexpected failures during login. Most constructors pass straight to
 * BellatiaSystemException. The (where, nested) form keeps the nested exception, and both message
 * getters then show its text behind a fixed prefix instead of the parent's message.
 */
package es.bellatia.framework.facilities.security.exceptions;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

public class UnmanagedLoginException extends BellatiaSystemException
{
    /**
     * Set only by the (String, Exception) constructor; whether it is non-null decides which
     * message the getters return.
     */
    private Exception nested = null;
    
    /**
     * Constructor para UnmanagedLoginException.
     * @param where
     * @param method
     * @param cause
     */
    public UnmanagedLoginException(Class where, String method, String cause)
    {
        super(where, method, cause);

    }

    /**
     * @param e
     * @param where
     * @param msg
     */
    public UnmanagedLoginException(Exception e, String where, String msg)
    {
        super(e, where, msg);

    }

    /**
     * @param cause
     */
    public UnmanagedLoginException(String cause)
    {
        super(cause);

    }
    
    
	/**
	 * @param where
	 * @param nested
	 */
	public UnmanagedLoginException(String where, Exception nested)
	{
	     // The location text goes to the parent, but getMessage does not show it while nested is
	     // non-null.
	     super(new StringBuffer("Error en proceso de Login, en: ").append(where).toString());
	     this.nested = nested;
	}
	
	
	public String getMessage() 
	{
		// For example, a nested message of timeout gives Excepcion incontrolada autentificando:
		// timeout.
		return (this.nested != null)?
			    new StringBuffer("Excepcion incontrolada autentificando: ").append(this.nested.getMessage()).toString() :
			    super.getMessage();
	}
	
	public String getLocalizedMessage() 
	{
		return (this.nested != null)?
			    new StringBuffer("Excepcion incontrolada autentificando: ").append(this.nested.getLocalizedMessage()).toString() :
			    super.getLocalizedMessage();		
	}

}
