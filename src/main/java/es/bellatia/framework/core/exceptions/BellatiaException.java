/*
 * Unchecked application exception whose constructors build the message from their parts. The first
 * two forms also log their own creation, with a stack trace, at DEBUG to a logger named after the
 * runtime class.
 */
package es.bellatia.framework.core.exceptions;

import org.apache.log4j.Logger;

public class BellatiaException extends RuntimeException {

	protected final Logger logger = Logger.getLogger(getClass());
	
	protected void debugExceptionCreated() {
		if(logger.isDebugEnabled()) {
			logger.debug("BellatiaException creada.",this);
		}
	}

	public BellatiaException(String cause) {
		super(cause);
		this.debugExceptionCreated();
	}
	public BellatiaException(Class where,String method, String cause) {
		super("Bellatia exception en clase "+where.getName()+" en metodo: "+ method+". Debido a: "+cause );
		this.debugExceptionCreated();
	}
	public BellatiaException(Exception e,String where, String msg) {
		super("Se ha disparado excepcion de tipo: "+e.getClass().getName()+", con mensaje: "+e.getLocalizedMessage()+", en: "+where+". "+msg);
	}
}
