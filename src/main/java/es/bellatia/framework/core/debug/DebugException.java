/*
 * Unchecked base of the exceptions Debug attaches to failed reports.
 */
package es.bellatia.framework.core.debug;

public abstract class DebugException extends RuntimeException {
	public DebugException(String msg){
		super(msg);		
	}
}
