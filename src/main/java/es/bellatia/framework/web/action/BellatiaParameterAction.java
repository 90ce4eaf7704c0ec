package es.bellatia.framework.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Clase que mediante la direccion de un parametro, en la url el resultado, se
 * redirige a la direccion especificada en el nombre del forward.
 */
public class BellatiaParameterAction extends BellatiaAction {

	/**
	 * Sólo pueden usarse especificando el camino al forward mediante el
	 * parámetro. Se concatena el forward con el valor del parámetro.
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
	 * @return Siempre se utilizará el campo dispatch.
	 */
	public ActionForward findSuccess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String dispatch = request.getParameter("dispatch");
		String paramName = mapping.getParameter();
		StringBuffer forwardName = new StringBuffer(64);

		String basePath = mapping.findForward(dispatch).getPath();
		String value = request.getParameter(paramName);

		// A missing parameter is checked as the text "null", and the same text is appended below.
		if (!staysInBaseFolder(basePath, String.valueOf(value))) {
			throw new BellatiaActionProcessException("Ruta de forward no v\u00e1lida.");
		}

		forwardName.append(basePath);
		forwardName.append(value);

		return new ActionForward(forwardName.toString());
	}

	/**
	 * Comprueba que la ruta resultante de concatenar el valor al forward no
	 * salga de la carpeta del forward.
	 * 
	 * @param basePath
	 *            Ruta del forward.
	 * @param value
	 *            Valor que se concatena.
	 * @return true si la ruta resultante queda dentro de la carpeta.
	 */
	private static boolean staysInBaseFolder(String basePath, String value) {
		if (basePath == null || basePath.indexOf('?') != -1) {
			return true;
		}
		// Only the last segment of the base path is joined with the value before counting. With
		// base "/pages/docs/" and value "a/../b.jsp" the depth goes 1, 0, 1 and passes, while
		// "../x.jsp" drops to -1 and is rejected.
		String tail = basePath.substring(basePath.lastIndexOf('/') + 1) + value;
		int query = tail.indexOf('?');
		if (query != -1) {
			tail = tail.substring(0, query);
		}
		// Backslashes count as separators too.
		String[] segments = tail.replace('\\', '/').split("/");
		int depth = 0;
		for (int i = 0; i < segments.length; i++) {
			String segment = segments[i];
			// Text after ';' is dropped so that "..;x" still counts as a step up.
			int semicolon = segment.indexOf(';');
			if (semicolon != -1) {
				segment = segment.substring(0, semicolon);
			}
			if ("..".equals(segment)) {
				depth--;
				if (depth < 0) {
					return false;
				}
			} else if (segment.length() > 0 && !".".equals(segment)) {
				depth++;
			}
		}
		return true;
	}

}
