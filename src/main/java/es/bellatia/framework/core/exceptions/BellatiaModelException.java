package es.bellatia.framework.core.exceptions;

/** Indica que se ha producido una excepción mientras se operaba con el modelo.
 */
public class BellatiaModelException extends BellatiaException {

	/**
	 * Plain delegation; only the first two constructors log creation at DEBUG.
	 */
	public BellatiaModelException(String cause) {
		super(cause);		
	}

	public BellatiaModelException(Class where,String method, String cause) {
		super(where,method,cause);		
	}
	public BellatiaModelException(Exception e,String where, String msg) {
		super(e,where,msg);		
	}

}
