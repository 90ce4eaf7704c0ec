/*
 * Stand-in for java.security.acl.Group, which JDK 14 removed. Compiled apart and
 * appended to the boot class path (-Xbootclasspath/a) of the JVMs that run the
 * framework on JDK 17. A class in java.* cannot be loaded from the class path.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal
{
	boolean addMember(Principal user);

	boolean removeMember(Principal user);

	boolean isMember(Principal member);

	Enumeration members();
}
