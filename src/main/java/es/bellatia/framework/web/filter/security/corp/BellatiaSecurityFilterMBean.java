/*
 * Management interface that lets the security filter's protected-resource rules be reloaded while
 * the application runs.
 */
package es.bellatia.framework.web.filter.security.corp;

import es.bellatia.framework.core.management.Manageable;

public interface BellatiaSecurityFilterMBean extends Manageable {
	/**
	 * BellatiaSecurityFilter rereads the rules file and passes the new resources to its login,
	 * protocol and exception helpers.
	 */
	public void reloadResources();
}
