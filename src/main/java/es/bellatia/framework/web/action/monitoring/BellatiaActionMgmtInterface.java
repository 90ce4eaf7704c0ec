package es.bellatia.framework.web.action.monitoring;

/** 
 * Interface que deben de cumplir tanto las clases que se usen
 * como actionMgmtInterface como la clase nula.
 */
public interface BellatiaActionMgmtInterface {
	
	/** Incrementa en uno el número de excepciones no controladas de la action. */
	public void unhandledExceptionTick();
	
	/** Incrementa en uno el número de HITS de la action. */
	public void actionHit();
	
	/** Comunica al monitor la Action que va a monitorizar. */
	public void manageMe(String actionName);

}
