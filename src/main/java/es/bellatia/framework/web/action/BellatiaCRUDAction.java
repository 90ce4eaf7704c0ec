/*
 * An abstract Struts dispatch action for create, retrieve, update and delete, built on
 * BellatiaDispatchAction's reflective lookup. Subclasses supply the four logic methods.
 * Pre-process, post-process and catch steps fall back to the default* methods unless a subclass
 * declares key-named versions. Any other key reaches defaultExecuteLogic.
 */
package es.bellatia.framework.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The four abstract methods follow the key + "ExecuteLogic" naming that BellatiaDispatchAction
 * looks up by reflection, so request values create, retrieve, update and delete reach them.
 */
public abstract class BellatiaCRUDAction extends BellatiaDispatchAction {
	/**
	 * Each key plus EXECUTE_LOGIC gives the method name looked up, e.g. "create" gives
	 * createExecuteLogic.
	 */
	public static final String CREATE_KEY = "create";
	public static final String RETRIEVE_KEY = "retrieve";
	public static final String UPDATE_KEY = "update";
	public static final String DELETE_KEY  = "delete";
	
	/* (non-Javadoc)
	 * @see es.bellatia.framework.web.action.BellatiaDispatchAction#getMethodKey(java.lang.String)
	 */
	protected String getMethodKey(String paramValue) {
		// The parent turns a null or blank value into DEFAULT_KEY, so "  " becomes "default".
		String methodKey = super.getMethodKey(paramValue);
		if (methodKey.equals(CREATE_KEY) && methodKey.equals(RETRIEVE_KEY) && methodKey.equals(UPDATE_KEY)
				&& methodKey.equals(DELETE_KEY) && methodKey.equals(DEFAULT_KEY)) {
		}
		return methodKey;	
	}

		/**
		 * Any exception thrown here reaches callers wrapped by dispatchMethod in
		 * BellatiaActionProcessException.
		 */
		protected abstract void createExecuteLogic(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response);	
			
		protected abstract void retrieveExecuteLogic(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response);	
			
		protected abstract void updateExecuteLogic(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response);	
		
		protected abstract void deleteExecuteLogic(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response);
			
}
