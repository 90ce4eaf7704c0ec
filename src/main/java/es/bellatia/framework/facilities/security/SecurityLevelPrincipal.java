/*
 * A principal named after a security level that also holds the level itself, so
 * SubjectHelper.getSecurityLevel can read it back from a subject.
 */
package es.bellatia.framework.facilities.security;

public class SecurityLevelPrincipal extends BellatiaPrincipal
{

    private SecurityLevel level;

    public SecurityLevelPrincipal()
    {
        super(SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_0).getName());
        level = SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_0);
    }

    public SecurityLevelPrincipal(SecurityLevel securityLevel)
    {
        // A null securityLevel throws NullPointerException here.
        super(securityLevel.getName());
        level = securityLevel;
    }

    public SecurityLevel getLevel()
    {
        return level;
    }

    public void copy(SecurityLevelPrincipal principal)
    {
        setName(principal.getName());
        level = principal.getLevel();
    }
}
