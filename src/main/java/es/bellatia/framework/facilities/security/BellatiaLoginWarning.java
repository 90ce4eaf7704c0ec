package es.bellatia.framework.facilities.security;

import java.util.Properties;

/**
 * Being its own class, it can be selected apart with
 * Subject.getPrincipals(BellatiaLoginWarning.class).
 */
public class BellatiaLoginWarning extends BellatiaMappedPrincipal
{

    public BellatiaLoginWarning(String name)
    {
        super(name);
    }

    public BellatiaLoginWarning(String name, Properties properties)
    {
        super(name, properties);
    }
}
