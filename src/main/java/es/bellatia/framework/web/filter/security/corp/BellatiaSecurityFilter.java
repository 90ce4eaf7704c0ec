package es.bellatia.framework.web.filter.security.corp;

import com.jamonapi.Monitor;
import com.jamonapi.MonitorFactory;

import es.bellatia.framework.core.util.BellatiaMessageFmtter;
import es.bellatia.framework.core.util.BellatiaUtils;
import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;
import es.bellatia.framework.web.filter.BellatiaFilter;
import es.bellatia.framework.web.filter.security.common.SecurityGlobals;
import es.bellatia.framework.web.filter.security.corp.conf.SecuredResources;
import es.bellatia.framework.web.http.BellatiaHttpRequest;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BellatiaSecurityFilter extends BellatiaFilter implements BellatiaSecurityFilterMBean{

	public final static String MONITOR_NAME = "Filtro Seguridad";

	/**
	 * Parametro de inicializacion del filtro con la configuracion de la aplicacion
	 * que se pasa al LoginHelper.
	 */	
	public static final String APP_CONFIG = "app-config";
	
	/**
	 * Sufijo para determinar si se ha cargado un valor propio para el puerto de un protocolo.
	 * Si no se carga el puerto de un protocolo se asigna el valor 0.
	 */	
	public static final String PORT_CONFIG_SUFFIX = ".PORT";

	/**
	 * Sufijo para determinar el nombre de la maquina o la ip a la cual hay que redirigir peticiones en el
	 * caso de que haya que redirigir a la maquina que originó la petición.
	 */	
	public static final String IP_CONFIG_SUFFIX = ".IP";
	
	/**
	 * Parametro para establecer el path del fichero de configuracion JAAS.
	 */
	public static final String SECURITY_CONFIG_FILE				= "SECURITY.CONFIG.FILE";
	public static final String EXCEPTION_HANDLER 				= "EXCEPTION.HANDLER.CLASS";
	private static final String defaultExceptionHandlerClassName  = "es.bellatia.framework.modules.security.common.exceptions.StandardExceptionHandler";
	
	
	/**
	 * Recurso donde estan definidas las reglas de seguridad
	 */
	public static final String RESOURCES_FILE = "/WEB-INF/bellatia-security-rules.xml";

	public static final String PERFORMANCE_MODE = "performance-test-mode";

	private SecurityProtocolHelper security_helper;

	private LoginHelper login_helper;

	private LoginExceptionHandler exceptionHandler;

	private SecuredResources resources;

	private ServletContext context;
	
	private boolean testMode = false;

	
	/**
	 * Returns 0 when the parameter is absent or not an integer. A malformed value is only logged.
	 */
	private int getPortConfig(FilterConfig config,String protocolName) {
		int port = 0;
		String sport = config.getInitParameter(protocolName+PORT_CONFIG_SUFFIX);
		if (sport != null) {
			try { port = new Integer(sport); } 
			catch (NumberFormatException e) {
				logger.warn("Error formateando valor del puerto: "+protocolName+" : "+sport);
			}
		}
		return port;
	}


	private String getIpRedirectionConfig(FilterConfig config, String protocolName) {
		return config.getInitParameter(protocolName+IP_CONFIG_SUFFIX);		
	}
	
	/**
	 * The class name is read from the servlet context init parameters, not the filter's. If
	 * instantiation fails, the default handler is tried, and a failure there is logged, not
	 * thrown.
	 */
	private void loadExceptionHandler(SecurityProtocolHelper helper, SecuredResources resources, ServletContext context) {
		String className = context.getInitParameter(EXCEPTION_HANDLER);
		if (className == null) {
			//intenta cargar el clasico y por defecto
			className = defaultExceptionHandlerClassName;
		}

		try {
			exceptionHandler = 
				(LoginExceptionHandler) Class.forName(className).newInstance();
		} catch (Exception ex) {
			BellatiaMessageFmtter.logException(logger, ex, "Error cargando Exception Handler. Se va a cargar el exception handler por defecto.");
			try {
				exceptionHandler = 
					(LoginExceptionHandler) Class.forName(defaultExceptionHandlerClassName).newInstance();
			} catch (Exception e) {
				BellatiaMessageFmtter.logException(logger, e, "Error cargando Exception Handler por defecto. No se ha podido cargar ningun manejador de excepciones de login.");
			}			
		}

		// Configuration errors are logged and init continues.
		try {
			exceptionHandler.setApplicationContext(context.getServletContextName());
			exceptionHandler.setSecuredResources(resources);
			exceptionHandler.setSecurityProtocolHelper(helper);
			
		} catch (Exception e) {
				logger.error("Error configurando manejador de excepciones de login.", e);
		}		
	}
	
	/**
	 * Each of the three protocols gets its port and host mapping from the "<protocol>.PORT" and
	 * "<protocol>.IP" filter parameters. testMode must already be set, because it is copied here.
	 */
	private void loadProtocolHelper(FilterConfig config, SecuredResources resources) {
		security_helper = new SecurityProtocolHelper(resources);		
		
		security_helper.setPortMapping(SecurityGlobals.DEFAULT_PROTOCOL, 	getPortConfig(config,SecurityGlobals.DEFAULT_PROTOCOL));
		security_helper.setPortMapping(SecurityGlobals.SECURE_PROTOCOL, 	getPortConfig(config,SecurityGlobals.SECURE_PROTOCOL));
		security_helper.setPortMapping(SecurityGlobals.CERTIFIED_PROTOCOL, 	getPortConfig(config,SecurityGlobals.CERTIFIED_PROTOCOL));		
		
		security_helper.setIPMapping(SecurityGlobals.DEFAULT_PROTOCOL, 	getIpRedirectionConfig(config,SecurityGlobals.DEFAULT_PROTOCOL));
		security_helper.setIPMapping(SecurityGlobals.SECURE_PROTOCOL, 	getIpRedirectionConfig(config,SecurityGlobals.SECURE_PROTOCOL));
		security_helper.setIPMapping(SecurityGlobals.CERTIFIED_PROTOCOL, getIpRedirectionConfig(config,SecurityGlobals.CERTIFIED_PROTOCOL));
		
		security_helper.setTestMode(testMode);
	}
	
	/**
	 * <p>
	 * Carga la configuracion JAAS a partir del fichero indicado en el parametro
	 * SECURITY.CONFIG.FILE de inicializacion del filtro.
	 * </p>
	 */		
	protected void loadLoginHelper(FilterConfig config, SecuredResources resources) {
		// A missing parameter throws, which aborts init. The path is resolved against the web
		// application root through getRealPath.
		String configFile = filterConfig.getInitParameter(SECURITY_CONFIG_FILE);
		if (configFile == null) {
			logger.error("No se ha indicado un fichero de configuracion JAAS. Utilice el parametro "+SECURITY_CONFIG_FILE+" de inicializacion del filtro de seguridad.");
			throw new UnmanagedLoginException(getClass(),
					"cargando configuracion JAAS","No se ha definido fichero de configuracion");
		}
		configFile = BellatiaUtils.normalizePath(config.getServletContext().getRealPath(configFile));
		login_helper = new LoginHelper(configFile, resources,filterConfig.getInitParameter(APP_CONFIG));
	}			

	
	/**
	 * If the rules file is missing, resources keeps its previous value. On the first load that
	 * value is null.
	 */
	private synchronized void loadSecuredResources() {
		InputStream file = context.getResourceAsStream(RESOURCES_FILE);
		if (file == null) {
			logger.error("No se puede localizar el fichero de configuracion de los recursos protegidos. Abortada la carga.");
			return;
		}
		//Cargo los recursos protegidos
		resources = SecuredResources.loadSecuredResources(file);		
	}
	
	/**
	 * Configuracion inicial del filtro.
	 */	
	public void init(FilterConfig config) throws ServletException {
		// super.init must run first, because filterConfig is read below.
		super.init(config);
		
		context = config.getServletContext();

		String mode = filterConfig.getInitParameter(PERFORMANCE_MODE);
		// Only "ON", in any letter case, enables test mode. Any other value disables it.
		testMode = mode!=null && "ON".equalsIgnoreCase(mode);
		
		// Order matters: resources are loaded before the helpers that receive them, and the
		// protocol helper is built before the exception handler that is given it.
		loadSecuredResources();
		
		//inicializo la configuracion de helpers
		
		loadProtocolHelper(config,resources);
		
		//cargar los datos para autenticacion
		loadLoginHelper(config,resources);
		
		//cargar el manejador de excepciones
		loadExceptionHandler(security_helper, resources, context);		
	}
	
	
	//NOT SYNCHRONIZED
	/**
	 * Metodo llamado cuando el servidor Web recibe peticion a recurso HTTP. 
	 * @param request	peticion HTTP
	 * @param response	respuesta HTTP
	 * @param chain		cadena de sevicesdos a los que se denvia la peticion.
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		//Si no es de tipo http, no se procesa
		if (!(request instanceof HttpServletRequest)) {
			// Non-HTTP requests and responses get no processing, and the chain is not called
			// either.
			logger.error("Filtro de seguridad solo funciona con request HTTP");
			return;
		}

		if (!(response instanceof HttpServletResponse)) {
			logger.error("Filtro de seguridad solo funciona con response HTTP");
			return;
		}		
		
		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse res = (HttpServletResponse)response;
		
		Monitor global = null;
		
		// When the filter is not started, authentication and redirection are skipped and the
		// request goes straight down the chain.
		if (isStarted()) {
			try {
				global = MonitorFactory.start(MONITOR_NAME);

				//1 Hace los login pertinentes
				//----------------------------
				try {
					login_helper.authenticate(req);
				} catch (Exception e) {
					// A true result means the handler has already written the response, so the
					// chain stops. A false result continues to the redirect check.
					if (exceptionHandler.handle(e, req, res)) return;
				}	
				
				//2 Si se tiene que redirigir redirige. (Esta redireccion puede provocar cambio del tipo certificado)
				//--------------------------------------
				if (security_helper.needRedirect(req)) {
					security_helper.sendRedirect(req, res);
					return;
				}	
			
			} finally {
				// The monitor is stopped on every path, including the early returns above.
				if (global != null) global.stop();
			}
		}
		//3 si todo ha ido bien continua la cadena
		//----------------------------------------
		chain.doFilter(new BellatiaHttpRequest(req), response);
	}


	//SYNCHRONIZED
	public synchronized void reloadResources() {
		//cargar el xml 
		loadSecuredResources();

		//inicializar los recursos (resources)
		login_helper.setSecuredResources(resources);
		security_helper.setSecuredResources(resources);
		exceptionHandler.setSecuredResources(resources);
		
		//no se inicilizan los cnetxtos
	}
}
