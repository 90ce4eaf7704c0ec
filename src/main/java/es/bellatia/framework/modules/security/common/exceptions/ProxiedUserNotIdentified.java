/*
 * Subclass of RandomPwdPosRequiredException that adds no behaviour, so StandardExceptionHandler's
 * random-positions branch handles it and redirects to the login page.
 */
package es.bellatia.framework.modules.security.common.exceptions;

import es.bellatia.framework.facilities.security.exceptions.RandomPwdPosRequiredException;

public class ProxiedUserNotIdentified extends RandomPwdPosRequiredException {

	public ProxiedUserNotIdentified(){}
	
	public ProxiedUserNotIdentified(long length, int positions){
		super(length, positions);
	}
}
