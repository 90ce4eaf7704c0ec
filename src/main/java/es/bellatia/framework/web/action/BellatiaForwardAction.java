package es.bellatia.framework.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementación de Action que redirige a una página o inclusión. Es necesario
 * introducir el atributo "parameter" en el elemento "Action" del struts-config.xml
 * del siguiente modo: <br>
 * &lt;action type="BellatiaForwardAction" validate="false"
 * parameter="success" /&gt; <br>
 * En este caso el usuario recibirá lo definido para el mapping "success" como
 * forward de respuesta de la acción. <br>
 * En el caso de ser necesario realizar un forward sin tener definido en el
 * mapping en el struts-config se deberá sustituir el "parameter" por el ruta
 * del recurso, siendo ésta relativa al contextPath de la aplicación. El ejemplo
 * anterior con esta modificación queda del siguiente modo: <br>
 * &lt;action type="BellatiaForwardAction" validate="false"
 * parameter="/pages/common/success.jsp" scope="request"/&gt; <br>
 * Todas las rutas que se aporten en forma de ruta se considerará que son
 * relativas al contexto de la aplicación.
 * 
 **/

public class BellatiaForwardAction extends BellatiaAction {

	/**
	 * Implementación mínima de find de Action.
	 */
	public ActionForward findSuccess(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// The parameter is first tried as the name of a forward defined for this mapping.
		ActionForward fw = mapping.findForward(mapping.getParameter());
		if (fw == null) {
			// Otherwise it is taken as a path: false means no redirect, and context-relative means
			// it is resolved against the application context, as in "/pages/common/success.jsp".
			fw = new ActionForward(mapping.getParameter(), false);
			fw.setContextRelative(true);
		}
		return fw;
	}

}
