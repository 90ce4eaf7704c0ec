/*
 * Signals data-access failures as a BellatiaSystemException subtype; its three constructors only
 * forward their arguments, in the same order, to the parent's matching constructors.
 */
package es.bellatia.framework.facilities.dao;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

public class BellatiaDAOException extends BellatiaSystemException {

	public BellatiaDAOException(
		Class owner,
		String where,
		String cause) {
		super(owner, where, cause);
	
	}


	public BellatiaDAOException(Exception cause, String where, String origen){
	    super(cause, where, origen);
	}
	
	public BellatiaDAOException(String cause) {
		super(cause);
	
	}


}
