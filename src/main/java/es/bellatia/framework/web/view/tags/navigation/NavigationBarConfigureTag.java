package es.bellatia.framework.web.view.tags.navigation;

import es.bellatia.framework.web.view.helpers.NavigationBarViewHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * Tag para gestionar una barra de navegación. El tag actualiza el objeto que
 * contiene la barra de navegación. Para mostrarlo por pantalla se debe usar
 * NavigationBarRendererTag.
 * 
 */

public class NavigationBarConfigureTag extends TagSupport {
	/**
	 * Logger para esta clase
	 */
	protected static final Logger logger = Logger
			.getLogger("es.bellatia.web.tags.NavigationBarTag");

	/**
	 * Nombre que tiene esta barra de navegacion en la sesion
	 */
	protected String barName;

	/**
	 * Hasta que elemento debe quedar la barra de navegacion, si esta puesto a
	 * null se añadira al final
	 */
	protected String removeFrom = null;

	/**
	 * Nombre de la pagina que hay que añadir a la barra de navegacion
	 */
	protected String addPage;

	/**
	 * Id url que se debe asociar con la pagina a añadir en la entrada de la
	 * barra de navegacion. Esta id debe estar en el struts-config.xml.
	 */
	protected String addUrl;

	/**
	 * Si se debe poner esta barra por defecto. La barra solo sera creada
	 * automaticamente si no existe, y este parametro es true.
	 */
	protected boolean auto_create = true;

	/**
	 * Clase CSS, la que se asociará con el enlace (tag <a>). Por defecto no
	 * asocia ninguna CSS
	 */
	protected String cssClassName = null;

	/**
	 * Only NavigationBarRendererTag reads this value. When it is null, links are written without a
	 * class attribute.
	 */
	public void setCssClassName(String cssClassName) {
		this.cssClassName = cssClassName;
	}

	public void setBarName(String barName) {
		this.barName = barName;
	}

	public void setAddPage(String addPage) {
		this.addPage = addPage;
	}

	public void setAddUrl(String addUrl) {
		this.addUrl = addUrl;
	}

	/**
	 * This is the autoCreate tag attribute. If the attribute is omitted, the field keeps its
	 * default of true.
	 */
	public void setAutoCreate(boolean auto_create) {
		this.auto_create = auto_create;
	}

	public void setRemoveFrom(String removeFrom) {
		this.removeFrom = removeFrom;
	}

	/**
	 * Recoge el objeto request, comprobando que exista y que sea una
	 * HttpServletRequest
	 * 
	 * @return Request del usuario, pero si no existe da un error y lanza
	 *         excepcion
	 * @throws JspException
	 *             Cuando la request ha sido null
	 */
	protected HttpServletRequest getRequest() throws JspException {
		HttpServletRequest toReturn = (HttpServletRequest) super.pageContext
				.getRequest();

		if (toReturn != null && toReturn instanceof HttpServletRequest) {
			return toReturn;
		} else {
			logger.error("No se puede dibujar la barra de navegación porque no se puede acceder a la petición (request), o esta no es correcta (no es una request http).");
			throw new JspException(
					"Request es null o no es HttpRequest");
		}
	}

	/**
	 * Recoge ese objeto session. Si se pone create a true, la crea en caso de
	 * que no exista!
	 * 
	 * @param create
	 * @return Objeto session, esta al exitir
	 */
	protected HttpSession getSession(boolean create) throws JspException {
		// If the page has no request, this throws JspException before any session is touched.
		HttpServletRequest req = getRequest();
		return req.getSession(create);
	}

	/**
	 * 
	 * @return Si todo correcto, EVAL_PAGE, y si hay error JspException
	 */
	public int doEndTag() throws JspException {
		HttpSession session;

		// Passing true means the helper always gets a session, even on the first page a user
		// visits.
		session = getSession(true);
		
		// This only updates the bar named barName and writes nothing to the page;
		// NavigationBarRendererTag does the output.
		NavigationBarViewHelper.configureBar(barName, removeFrom, addPage, addUrl,
				auto_create, session);
		
		// Segun documentacion, se usa EVAL_PAGE para toda la ejecución normal
		// del tag
		return EVAL_PAGE;
	}
}
