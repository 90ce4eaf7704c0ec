/*
 * Marks failed Debug.prec preconditions in the log; Debug only logs it.
 */
package es.bellatia.framework.core.debug;

public class PreconditionException extends DebugException {
	public PreconditionException(String msg){
		super(msg);		
	}
}
