/*
 * Login exception for a refused IP address. The address is kept in the inherited context under
 * SecurityConstants.IP and is read back from there to build the message.
 */
package es.bellatia.framework.facilities.security.exceptions;

import es.bellatia.framework.facilities.security.SecurityConstants;

/**
 * IP desde la que se intenta acceder esta prohibida.
 * 
 * 
 */
public class IllegalIPAddressException extends BellatiaLoginException
{

    public IllegalIPAddressException()
    {
        super();
    }
    
    /**
     * The no-arg super constructor runs implicitly first, so the context map exists before the IP
     * is stored.
     */
    public IllegalIPAddressException(String ip)
    {
        setContextValue(SecurityConstants.IP,ip);
    }
    
    public String getIp()
    {
        return (String)getContextValue(SecurityConstants.IP);
    }
    
    /**
    * getMessage.
    * 
    * @see es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException#getMessage()
    */
    public String getMessage()
    {
        // With the no-arg constructor no IP is stored, and the text reads null in its place.
        return new StringBuffer().append("Acceso desde IP ")
                .append(getIp())
                .append(" no autorizado").toString();
    }
}
