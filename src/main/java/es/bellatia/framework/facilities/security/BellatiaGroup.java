/*
 * A role principal that SubjectHelper finds through Subject.getPrincipals(Group.class) and matches
 * only by name. Because of that, each Group membership method is unsupported and throws
 * UnsupportedOperationException.
 */
package es.bellatia.framework.facilities.security;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Enumeration;

public class BellatiaGroup extends BellatiaPrincipal
    implements Group
{

    public BellatiaGroup(String name)
    {
        super(name);
    }

    public boolean addMember(Principal principal)
    {
        throw new UnsupportedOperationException("addMember no soportado");
    }

    public boolean isMember(Principal principal)
    {
        throw new UnsupportedOperationException("isMember no soportado");
    }

    public boolean removeMember(Principal principal)
    {
        throw new UnsupportedOperationException("isMember no soportado");
    }

    public Enumeration members()
    {
        throw new UnsupportedOperationException("isMember no soportado");
    }

    /**
     * Copies only the name, since no member list is kept.
     */
    public void copy(BellatiaGroup group)
    {
        setName(group.getName());
    }
}
