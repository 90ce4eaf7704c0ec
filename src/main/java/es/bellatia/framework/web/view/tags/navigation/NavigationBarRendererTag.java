package es.bellatia.framework.web.view.tags.navigation;

import es.bellatia.framework.web.view.BellatiaNavigationBar;

import java.io.IOException;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Tag que actualiza y muestra por pantalla un barra de navegación. Es el tag a
 * usar cuando se quiere manejar y actualizar automaticamente, así como
 * mostrarla por pantalla.
 * 
 */
public class NavigationBarRendererTag extends NavigationBarConfigureTag {
	/**
	 * Every entry except the last is printed as a link or label followed by a colon, then the last
	 * entry as plain text, e.g. "Inicio: Lista: Detalle".
	 */
	public int doEndTag() throws JspException {
		// En primer lugar se tiene que configurar la barra de navegación,
		// según los parametros pasados al tag.
		super.doEndTag();

		// Recoger la sesión, con el objeto:
		HttpSession session = getSession(true);
		// The bar is read after the configure step, so it includes this tag's changes. A missing
		// bar, or another type stored under barName, ends in JspException.
		Object objectInSession = session.getAttribute(super.barName);

		// Hacer el Cast a la barra de navegación.
		if (objectInSession != null
				&& objectInSession instanceof BellatiaNavigationBar) {
			// Se obtiene la barra
			BellatiaNavigationBar bar = (BellatiaNavigationBar) objectInSession;

			// Recorre todos los elementos de la barra de navegación
			// añadiendo los enlaces, excepto al último.
			try {
				String css = null;

				// With cssClassName "nav", every anchor gets class="nav"; with null, the attribute
				// is left out.
				if (super.cssClassName == null) {
					css = "";
				} else {
					css = "class=\"" + super.cssClassName + "\"";
				}

				JspWriter out = super.pageContext.getOut();

				int i = 0;

				// ActionMapping de struts asociado a la peticion actual
				ActionMapping aMapping = (ActionMapping) super.pageContext.getRequest().getAttribute(Globals.MAPPING_KEY); 
				// Forward names in the bar are resolved through the current Struts mapping, so
				// rendering outside a Struts action fails here.
				if (aMapping == null){
					logger.error("No se puede encontrar ActionMapping para " +
							"escribir los enlaces de la barra de navegacion. La barra de " +
							"navegacion solo se puede utilizar en aplicaciones struts");
					throw new JspException(
							"No se puede encontrar ActionMapping en request al " +
							"escribir la barra de navegacion");
				}
				
				// The loop stops one short of size(), so afterwards i points at the last entry.
				for (i = 0; i < bar.size() - 1; i++) {
					String pageTag = bar.getPage(i);
					String barURL = bar.getURL(i);
					String entradaBarra = null;
					
					// Entries with a null or empty URL are printed as a plain label.
					if (barURL != null && !"".equals(barURL)) {
						// Intentar encontrar el ActionForward que se asocia con
						// la barra de navegación
						ActionForward fwd = aMapping.findForward(barURL);
						
						// Si se encuentra entonces se usa el path asociado al
						// ActionForward. Sino, se usa tal cual el parametro
						// suministrado.
						String path = null;
						// A known forward name resolves to its path; any other value is used as a
						// literal path.
						if (fwd != null) {
							path = fwd.getPath();
						} else {
							path = bar.getURL(i);
						}

						// The context path is prepended, e.g. "/app" plus "/lista.do" gives
						// "/app/lista.do".
						String completeURL = this.getRequest().getContextPath()
						+ path;

						entradaBarra = "<a " + css + " href=\"" + completeURL
						+ "\">" + pageTag + ": </a>";
						
					} else {
						// No necesita url, ponemos simplemente su nombre
						entradaBarra = pageTag + ":";
					}

					out.print(entradaBarra);

					if (logger.isDebugEnabled()) {
						logger.debug("Generando Entrada: " + entradaBarra);
					}
				}

				// Se muestra directamente el ultimo elemento de la barra
				out.print(bar.getPage(i));
			} catch (IOException e) {
				logger.error(
						"No se puede dibujar la barra de navegación debido a un error de I/O",
						e);
				throw new JspException(e);
			}
		} else {
			logger
					.error("No se puede dibujar barra porque ésta no se puede encontrar en la session.");
			throw new JspException(
					"Barra de navegación no está en session, o bien no es del tipo BellatiaNavigationBar");
		}

		return EVAL_PAGE;
	}

}
