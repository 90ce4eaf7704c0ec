package es.bellatia.framework.web.filter;

import es.bellatia.framework.core.management.ManagementFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;

/**
 * Filtro por defecto de Bellatia.
 * <p>
 * Implementa los métodos por defecto que debe tener un filtro Bellatia y 
 * permite registrar el filtro en el servidor de mbeans.
 * <p>
 * Para crear una clase filtro Bellatia este tendrá que extender esta clase
 * y proporcionar una implementación del método doFilter. Además heredará los
 * métodos propios de Bellatia para PARAR y ARRANCAR el filtro. Por defecto
 * cuando se despliega el filtro este queda iniciado.
 * <p>
 * Para declarar un filtro éste deberá estar dado de alta en el web.xml de 
 * la aplicación con la siguiente sintaxis:
 * <p>
 * <filter>
 *    <filter-name>NOMBRE_FILTRO</filter-name>
 *    <filter-class>RUTA_FILTRO</filter-class>
 * 	  <init-param>
 *       <param.name>NOMBRE_PARAMETRO</param-name>
 *       <param-value>VALOR_PARAMETRO</param-value>
 *    <init-param>
 * </filter>
 * 
 * Además el filtro será ejecutado para las URLs que se indiquen en los
 * elementos filter-mapping:
 *   
 * <filter-mapping>
 *    <filter-name>NOMBRE_FILTRO</filter-name>
 *    <url-pattern>URL_PATERN</url-pattern>
 * </filter-mapping>
 */
public abstract class BellatiaFilter implements Filter, BellatiaFilterMBean {

    /** Configuración del filtro. */
    protected FilterConfig filterConfig=null;

	/** Indica si el filtro está o no parado. Por defecto se inicia. */
	protected boolean connected = true;

    /** Logger de la clase. */
    protected final Logger logger = Logger.getLogger(BellatiaFilter.class);

    /**
     * Guarda el filterConfig
     *
     */
    public void setFilterConfig(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
    }

    /** 
     * Método que se lanza cuando se carga el filtro. Encapsula
     * las acciones necesarias para el registro del filtro. Y las operaciones sobre
     * el mismo.
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        // The config must be stored before create(), which reads the filter name from it to
        // register the MBean.
        setFilterConfig(filterConfig);
        create();
        start();
    }

    public void create() {
        try {
            logger.info("Intentando registrar filtro " + this.filterConfig.getFilterName() + " en el servidor de MBeans");
            // The MBean is registered under the filter name from web.xml. If registration fails,
            // the error is only logged and init still goes on to start the filter.
            ManagementFactory.getFactory().registerMBeanObject(this.filterConfig.getFilterName(), this);
            logger.info("Filtro " + this.filterConfig.getFilterName() + " registrado con exito en el servidor de MBeans");
        } catch (Exception e) {
        		logger.error("No se ha podido iniciar el filtro : " + this.getClass().getName());
        }

    }

    public void destroy() {
        try {
            // If init never ran, filterConfig is null; the resulting exception is caught here and
            // only logged.
            logger.info("Intentando desregistrar filtro " + this.filterConfig.getFilterName() + " en el servidor de MBeans");
            ManagementFactory.getFactory().unregisterMBeanObject(this.filterConfig.getFilterName());
            logger.info("Filtro " + this.filterConfig.getFilterName() + " desregistrado con exito en el servidor de MBeans");
        } catch (Exception e) {
        		logger.error("No se ha podido parar el filtro : " + this.getClass().getName());
        }
    }

	/**
	 * start and stop only flip the connected flag. Nothing in this class reads the flag except
	 * isStarted, so it takes effect only where a subclass's doFilter checks it.
	 */
	public void start() {
		logger.info("Intentando iniciar filtro : " + this.getClass().getName());
		if( !this.isStarted() ){
			connected = true;
			logger.info("Filtro : "+this.getClass().getName()+"iniciado con exito.");
		} else {
			logger.info("El filtro : "+this.getClass().getName()+"ya estaba iniciado.");
		}
	}

	public void stop() {
		logger.info("Intentando desconectar el filtro : " + this.getClass().getName());
		if( this.isStarted() ){
			connected = false;
			logger.info("El filtro : "+this.getClass().getName()+" ha sido desconectado con exito.");
		} else {
			logger.info("El filtro : "+this.getClass().getName()+" no se se ha desconectado ya que no estaba iniciado.");
		}

	}


	public boolean isStarted() {
		return connected;
	}

        /**
         * Implementations must call theChain.doFilter to pass the request on; otherwise processing
         * stops at this filter.
         */
        public abstract void doFilter(ServletRequest theRequest, ServletResponse theResponse, FilterChain theChain) throws IOException, ServletException;

}
