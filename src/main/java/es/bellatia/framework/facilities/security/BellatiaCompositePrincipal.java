package es.bellatia.framework.facilities.security;

import java.util.Properties;

/**
 * Being its own class, it can be selected with
 * Subject.getPrincipals(BellatiaCompositePrincipal.class).
 */
public class BellatiaCompositePrincipal extends BellatiaMappedPrincipal
{

    public BellatiaCompositePrincipal(String name)
    {
        super(name);
    }

    public BellatiaCompositePrincipal(String name, Properties properties)
    {
        super(name, properties);
    }
}
