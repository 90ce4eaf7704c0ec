package es.bellatia.framework.web.action.monitoring;

/**
 * Clase con métodos vacíos para poder utilizarse en el caso de no poderse utilizar
 * la clase que implementa realmente los métodos.
 */
public class BellatiaActionMgmtInterfaceNullImpl implements BellatiaActionMgmtInterface {

	/**
	 * One shared instance, created lazily by get().
	 */
	private static BellatiaActionMgmtInterfaceNullImpl impl=null;
	
	/**
	 * The constructor is private, so get() is the only way to obtain an instance.
	 */
	private BellatiaActionMgmtInterfaceNullImpl(){}
	
	
	/** No hace nada. */
	public void unhandledExceptionTick() { }
	
	/** No hace nada. */
	public void actionHit() { }
	
	
	/** No hace nada. */
	public void manageMe(String actionName) { }
	
	public static BellatiaActionMgmtInterfaceNullImpl get() {
		if( impl == null )
			impl = new BellatiaActionMgmtInterfaceNullImpl();
		return impl;
	}
	
}
