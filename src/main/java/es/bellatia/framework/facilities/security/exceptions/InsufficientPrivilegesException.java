/*
 * Login exception for a user who lacks rights on a resource. The resource path, the reason and the
 * optional username live in the inherited context map under RESOURCE, REASON and
 * SecurityConstants.USERNAME. getMessage joins them into one sentence.
 */
package es.bellatia.framework.facilities.security.exceptions;

import es.bellatia.framework.facilities.security.SecurityConstants;

public class InsufficientPrivilegesException extends BellatiaLoginException
{
    public static final String REASON = "REASON";
    public static final String RESOURCE = "RESOURCE";
    
    
    public InsufficientPrivilegesException()
    {
        super();
    }
    
    public InsufficientPrivilegesException(String resourcePath, String reason)
    {
        setContextValue(RESOURCE, resourcePath);
        setContextValue(REASON, reason);
    }
    
    public InsufficientPrivilegesException(String username, String resourcePath, String reason)
    {
        // Chains to the two-argument constructor first, so the resource and reason are stored
        // before the username is added.
        this(resourcePath, reason);
        setContextValue(SecurityConstants.USERNAME, username);
    }
    
    public String getUserId()
    {
        return (String)getContextValue(SecurityConstants.USERNAME);
    }
    
    public String getMessage()
    {
        // Keys never set, as with the no-arg constructor, append as null, e.g. Usuario null no
        // tiene privilegios suficientes recurso null debido a: null.
        return new StringBuffer().append("Usuario ").append(getUserId())
                .append(" no tiene privilegios suficientes recurso ")
                .append(getContextValue(RESOURCE))
                .append(" debido a: ")
                .append(getContextValue(REASON))
                .toString();
                
    }

}
