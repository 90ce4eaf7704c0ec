/*
 * Login exception for a rejected password. It stores the given username and password in the
 * inherited context under SecurityConstants keys.
 */
package es.bellatia.framework.facilities.security.exceptions;

import es.bellatia.framework.facilities.security.SecurityConstants;

public class WrongPasswordException extends BellatiaLoginException
{
    public WrongPasswordException()
    {
        super();
    }
    
    /**
     * Implicitly runs the no-arg super constructor, which creates the context map that these puts
     * need.
     */
    public WrongPasswordException(String username, String password)
    {
        setContextValue(SecurityConstants.USERNAME, username);
        setContextValue(SecurityConstants.PASSWORD, password);
    }
    
    public String getPassword()
    {
        return (String)getContextValue(SecurityConstants.PASSWORD);
    }
    
    public String getUsername()
    {
        return (String) getContextValue(SecurityConstants.USERNAME);
    }

    public String getMessage()
    {
        // Only the username reaches the message; the password is read back only through
        // getPassword.
        return new StringBuffer()
                .append("Contraseña introducida para usuario ")
                .append(getUsername())
                .append(" no es valida.")
                .toString();
    }
     
}
