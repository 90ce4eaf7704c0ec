package es.bellatia.framework.web.action;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ApplicationConfig;

/**
 * Extensión de ActionServlet de Struts que se utilizará para modificar
 * parámetros existentes y añadir otros nuevos.<br> Las propiedades
 * modificadas son:
 * <ul>
 *   <li> Excepción: añadida la localización de exceptions.xml.</li>
 * </ul>
 */
public class BellatiaActionServlet extends ActionServlet {
    /**
	 * Establece rutas para la ejecución normal de la aplicación.
	 * @see javax.servlet.GenericServlet#init()
	 */
    public void init() throws ServletException {
        
        if (logger.isDebugEnabled()) {
            logger.debug("Se llama a init() de Struts ActionServlet");
        }
        super.init();
    }

    /**
     * Struts reads the comma-separated list of configuration files during super.init(), after
     * initOther() has taken the config init-parameter, so the exceptions file is appended here to
     * be loaded with the rest.
     */
    protected void initOther() throws ServletException {
        super.initOther();
        config += ",/WEB-INF/exceptions.xml";
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.apache.struts.action.ActionServlet#getApplicationConfig(javax.servlet.http.HttpServletRequest)
     */
    protected ApplicationConfig getApplicationConfig(HttpServletRequest request) {
        // Returns the Struts result unchanged.
        return super.getApplicationConfig(request);
    }

    private static final Logger logger = Logger.getLogger(BellatiaActionServlet.class);
}
