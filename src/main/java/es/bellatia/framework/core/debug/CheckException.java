/*
 * Marks failed Debug.check assertions; it is logged as a stack-trace carrier, not thrown.
 */
package es.bellatia.framework.core.debug;

public class CheckException extends DebugException {
	public CheckException(String msg){
		super(msg);		
	}
}
