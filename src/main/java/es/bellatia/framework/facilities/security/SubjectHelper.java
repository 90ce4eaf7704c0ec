/*
 * Static helpers that treat a JAAS Subject's principal set as the user record: a
 * BellatiaIdentifier gives identity, Group principals give roles, and a SecurityLevelPrincipal
 * gives the level. composeSubject replaces identifiers and adds the other principals and roles.
 * removePrincipals strips identifiers, composite principals and groups, and the getters read back
 * what was composed.
 */
package es.bellatia.framework.facilities.security;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

public class SubjectHelper
{

    /**
     * Changes and returns the same subject. Old identifiers are replaced, while otherPrincipals
     * and roles are only added, so repeats are dropped only when set equality says so. A read-only
     * subject throws IllegalStateException.
     */
    public static Subject composeSubject(Subject subject, BellatiaIdentifier principal, Collection otherPrincipals, Collection roles)
    {
        Set names = subject.getPrincipals(BellatiaIdentifier.class);
        // getPrincipals(Class) is a copy, so the old identifiers are removed from the subject's own set
        if(!names.isEmpty())
            subject.getPrincipals().removeAll(names);
        Set principals = subject.getPrincipals();
        principals.add(principal);
        principals.addAll(otherPrincipals);
        principals.addAll(roles);
        return subject;
    }

    /**
     * SecurityLevelPrincipal and any other principal kinds stay in the subject.
     */
    public static Subject removePrincipals(Subject subject)
    {
        // getPrincipals(Class) is a copy, so each kind is removed from the subject's own set
        Set principals = subject.getPrincipals(BellatiaIdentifier.class);
        subject.getPrincipals().removeAll(principals);
        principals = subject.getPrincipals(BellatiaCompositePrincipal.class);
        subject.getPrincipals().removeAll(principals);
        principals = subject.getPrincipals(BellatiaGroup.class);
        subject.getPrincipals().removeAll(principals);
        return subject;
    }

    /**
     * Prefers an BellatiaIdentifier; which one is unspecified if there are several. Returns null
     * when the subject has no principals.
     */
    public static Principal getPrincipal(Subject subject)
    {
        Set principals = subject.getPrincipals(BellatiaIdentifier.class);
        if(!principals.isEmpty())
        {
            return (Principal)principals.iterator().next();
        }
        // Fall back to the first principal that is not a role group
        Principal principal = null;
        principals = subject.getPrincipals();
        for(Iterator iterator = principals.iterator(); iterator.hasNext();)
        {
            principal = (Principal)iterator.next();
            if(!(principal instanceof Group))
                return principal;
        }

        // Reached when the set is empty, returning null, or when every principal is a Group,
        // returning the last one iterated.
        return principal;
    }

    public static boolean isUserInRole(Subject subject, String role)
    {
        Set groups = subject.getPrincipals(Group.class);
        for(Iterator iterator = groups.iterator(); iterator.hasNext();)
        {
            Group group = (Group)iterator.next();
            // An exact, case-sensitive match on the group name.
            if(group.getName().equals(role))
                return true;
        }

        return false;
    }

    public static String getUserId(Subject subject)
    {
        Principal principal = getPrincipal(subject);
        // When the subject has no principals, getPrincipal returns null and the else branch throws
        // NullPointerException.
        if(principal instanceof BellatiaIdentifier)
            return ((BellatiaIdentifier)principal).getId();
        else
            return principal.getName();
    }

    public static Set getRoles(Subject subject)
    {
        // Subject builds a new set here, so changing the result does not change the subject's
        // roles.
        return subject.getPrincipals(Group.class);
    }

    public static SecurityLevel getSecurityLevel(Subject subject)
    {
        Set principals = subject.getPrincipals(SecurityLevelPrincipal.class);
        // getPrincipals(Class) returns a set and not null, so the size check is the one that
        // decides. With several level principals, the one returned is unspecified.
        if(principals == null || principals.size() == 0)
            return null;
        return ((SecurityLevelPrincipal)principals.iterator().next()).getLevel();
    }
}
