package es.bellatia.framework.core.exceptions;

import org.apache.log4j.Logger;

/** Excepción comprobada que el llamante está obligado a tratar.
 */
public class BellatiaRequiredHandlingException extends Exception {

	/**
	 * Checked counterpart of BellatiaException with the same DEBUG logging when created.
	 */
	protected final Logger logger = Logger.getLogger(getClass());
	
	protected void debugExceptionCreated() {
		if(logger.isDebugEnabled()) {
			logger.debug("BellatiaRequiredHandlingException creada.",this);
		}
	}

	public BellatiaRequiredHandlingException(String cause) {
		super(cause);	
		this.debugExceptionCreated();
	}

	public BellatiaRequiredHandlingException(Class where,String method, String cause) {
		// For example, where=Foo.class, method "load" and cause "x" give "... en clase pkg.Foo en
		// metodo: load. Debido a: x".
		super("BellatiaRequiredHandlingException en clase "+where.getName()+" en metodo: "+ method+". Debido a: "+cause );
		this.debugExceptionCreated();
	}
	
	/**
	 * No creation logging here, and e is not set as the cause.
	 */
	public BellatiaRequiredHandlingException(Exception e,String where, String msg) {
		super("Se ha disparado excepcion de tipo: "+e.getClass().getName()+", con mensaje: "+e.getLocalizedMessage()+", en: "+where+". "+msg);
	}
}
