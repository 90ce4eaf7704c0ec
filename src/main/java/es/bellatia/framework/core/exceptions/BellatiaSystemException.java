/*
 * Unchecked system-level exception that forwards each constructor form to BellatiaException,
 * inheriting its message format and creation logging.
 */
package es.bellatia.framework.core.exceptions;

public class BellatiaSystemException extends BellatiaException {

	public BellatiaSystemException(Exception e,String where, String msg) {
		super(e,where,msg);		
	}

	public BellatiaSystemException(Class where,String method, String cause) {
		super(where,method,cause);		
	}

	public BellatiaSystemException(String cause) {
		super(cause);		
	}

}
