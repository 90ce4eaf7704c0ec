/*
 * Carries a BellatiaLoginWarning through the LoginException path. The warning is held in its own
 * field rather than in the inherited context, so it does not appear among the context attribute
 * names.
 */
package es.bellatia.framework.facilities.security.exceptions;

import es.bellatia.framework.facilities.security.BellatiaLoginWarning;

public class LoginWarning extends BellatiaLoginException 
{

    private BellatiaLoginWarning warning;
    
    /**
     * @param warning
     */
    public LoginWarning(BellatiaLoginWarning warning)
    {
        super();
        this.warning = warning;
    }
    
    public BellatiaLoginWarning getWarning()
    {
        return warning;
    }
    
    /**
     * @see es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException#getMessage()
     */
    public String getMessage()
    {
        // A null warning makes this throw NullPointerException, since getName is called on it
        // directly.
        return new StringBuffer().append("Detectado warning en el proceso de login: ")
                          .append(warning.getName()).toString();
    }

}
