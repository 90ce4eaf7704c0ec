package es.bellatia.framework.web.action;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Se encarga de eliminar un atributo. Si se ha pasado una clave válida se
 * obtendrá su valor y por lo tanto se considerará que se ha eliminado
 * satisfactoriamente. El parámetro tiene por lo tanto el formato
 * [parameter.key=scope;key.identifier], donde scope y key.identifier son
 * obligatorios. Entonces, scope puede ser uno de los siguientes: <br>
 * - request - El atributo es almacenado en el contexto de la petición HTTP. <br>
 * - session - El atributo es almacenado en el contexto de su sesión. <br>
 * - application - El atributo es almacenado en el contexto de la aplicación
 * (servlet). <br>
 * - * - El atributo puede estar en cualquier de los anteriores.
 */
public class BellatiaRemoveAttributeAction extends BellatiaAction {

	/**
	 * Se recibe el parámetro y se suministra el resultado de la búsqueda
	 * 
	 * @param mapping
	 *            Mapping utilizado para seleccionar este action.
	 * @param form
	 *            FormBean utilizado para la entrada de datos gestionada por
	 *            Struts. En este caso no se utiliza.
	 * @param request
	 *            Petición HTTP efectuada.
	 * @param response
	 *            Respuesta hacia el navegador.
	 */
	protected void executeLogic(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String[] params = tokenize(mapping.getParameter());

		// Fewer than two tokens saves an error key and removes nothing.
		if (params.length < 2) {
			List errors = new ArrayList();
			errors.add("process.missing.parameter");

			saveErrors(request, errors);

			return;
		}

		String scope = params[0];
		Object obj = null;
		String name = params[1];
		// With "*" the scopes are searched in the order request, session, application, and the
		// attribute is removed only from the first scope holding it.
		boolean all = "*".equals(scope);

		// Solicitud de borrado de la clave
		if (all) {
			obj = request.getAttribute(name);
			if (obj != null) {
				request.removeAttribute(name);
			}

			if (obj == null) {
				// getSession() creates a session if the request has none.
				obj = request.getSession().getAttribute(name);
				if (obj != null) {
					request.getSession().removeAttribute(name);
				}
			}

			if (obj == null) {
				obj = servlet.getServletContext().getAttribute(name);
				if (obj != null) {
					servlet.getServletContext().removeAttribute(name);
				}
			}
		} else {
			// A scope matching none of these names leaves obj null and ends in the error below.
			if ("request".equals(scope)) {
				obj = request.getAttribute(name);
				request.removeAttribute(name);
			}

			if ("session".equals(scope)) {
				// Here too getSession() creates a session if none exists.
				obj = request.getSession().getAttribute(name);
				request.getSession().removeAttribute(name);
			}

			if ("application".equals(scope)) {
				obj = servlet.getServletContext().getAttribute(name);
				servlet.getServletContext().removeAttribute(name);
			}
		}

		// An attribute that was not present reports the same key as a missing parameter.
		if (obj == null) {
			List errors = new ArrayList();
			errors.add("process.missing.parameter");

			saveErrors(request, errors);

			return;
		}

	}

}
