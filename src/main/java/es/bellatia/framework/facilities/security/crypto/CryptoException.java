package es.bellatia.framework.facilities.security.crypto;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

public class CryptoException extends BellatiaSystemException
{
    /**
     * Constructor for CryptoException.
     * @param where
     * @param method
     * @param cause
     */
    public CryptoException(Class where, String method, String cause)
    {
        super(where, method, cause);
    }
    

    /**
     * @see es.bellatia.framework.core.exceptions.BellatiaSystemException#BellatiaSystemException(
     * Exception, String, String)
     */
    public CryptoException(Exception e, String where, String msg)
    {
        super(e, where, msg);
    }

    
    /**
     * Constructor for CryptoException.
     * @param cause
     */
    public CryptoException(String cause)
    {
        super(cause);
    }

}
