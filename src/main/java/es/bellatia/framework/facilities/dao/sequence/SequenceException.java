/*
 * Marks a failure to obtain a sequence number, passing each constructor's arguments unchanged to
 * the framework system exception.
 */
package es.bellatia.framework.facilities.dao.sequence;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

public class SequenceException extends BellatiaSystemException {

	public SequenceException(Exception ex, String method, String cause) {
		super(ex, method, cause);
	}
	
	public SequenceException(Class where, String method, String cause) {
		super(where, method, cause);
	}	

	public SequenceException(String cause) {
		super(cause);
	}


	
	
}
