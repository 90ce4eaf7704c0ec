package es.bellatia.framework.web.startup;

import es.bellatia.framework.core.configuration.ConfigurationParametersServlet;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.core.debug.Debug;
import es.bellatia.framework.core.initialization.FrameworkLauncher;
import es.bellatia.framework.core.util.BellatiaUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;

/** Servlet que se utiliza para realizar la inicializacion global del framwork
 * en entornos web.
 *
 * Durante el init de esta clase se realiza una inicializacion del singleton
 * que representa el sistema. Para ello se utiliza la clase FrameworkLauncher.
 *
 * El script de arranque se indica con el parametro INIT.SCRIPT.FILE del
 * servlet. Si no se indica, se realiza una carga de componentes minimos.
 *
 * @see FrameworkLauncher
 **/

public class BellatiaStartupServlet extends GenericServlet
{
	static private String getAppPath(ServletContext ctxt)
	{
		String path = ctxt.getRealPath("/");
		BellatiaUtils.normalizePath(path);
		return path;
	}
				
	private void traceClassLoader(String where)
	{
		try
		{
			// Each class loader is logged in its own try block, so a failure reading one does not
			// stop the other from being logged.
			Debug.evidence("ClassLoader de Statup Servlet en: " + where +
				this.getClass().getClassLoader().toString());
		}
		catch(Exception e)
		{
				Debug.evidence("Excepcion obteniendo classloader StatupServlet en " + where, e);
		}

		try
		{
			// getContextClassLoader may return null; toString then throws, and the catch below
			// logs the exception instead.
			Debug.evidence("ClassLoader de Statup Servlet Thread en " + where + 	Thread.currentThread().getContextClassLoader().toString());
		}
		catch(Exception e)
		{
				Debug.evidence("Excepcion obteniendo classloader de thread en StatupServlet en " + where, e);
		}
	}
		
	/** Inicializacion del servlet. Invoca a la inicializacion del framework.
	**/
	public void init(ServletConfig config) throws ServletException
	{
		logger.info("Inicializando framework...");
		// Read from this servlet's own init parameters, not from the context-wide ones.
		String scriptFile = config.getInitParameter(ConfiguratorKeys.INIT_SCRIPT_FILE);
			
		if (scriptFile == null)
			logger.warn("No se ha indicado ningun script de arranque. Para especificar un script utilice el parametro INIT.SCRIPT.FILE del startup servlet. Se realizara una carga de componentes minimos.");
			
			System.out.println("Voy a configurar el arranque con el fichero: " + scriptFile);
			InputStream script = config.getServletContext().getResourceAsStream(scriptFile);
			System.out.println("Obtenido fichero: " + scriptFile);
			FrameworkLauncher.getLauncher().setInitScript(script);
			System.out.println("Asignado a Launcher: " + scriptFile);
			
		// getRealPath may return null when the application is not deployed as an expanded
		// directory, and the launcher then receives null as its path.
		FrameworkLauncher.getLauncher().start(config.getServletContext().getRealPath("/"),
			new ConfigurationParametersServlet(config));
			
	traceClassLoader("init()");
	}


	/** Service. El servlet no recibe peticiones **/
	public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException
	{
		// Nothing is written to the response, so a request reaching this servlet only produces
		// this log entry.
		logger.error("Servlet de inicialización está recibiendo peticiones. Un servlet de inicializacion nunca debería recibir peticiones");	
	}


	/** Destroy. Invoca a la finalización del framework. **/
	public void destroy()
	{
	// The class loaders are traced while the framework is still running, before it is stopped.
	traceClassLoader("destroy()");
		FrameworkLauncher.getLauncher().stop();
		logger.info("Framework finalizado");
	}


	/**
	 * Runs only if the garbage collector reclaims the instance, so this trace may appear late or
	 * never.
	 */
	protected void finalize()
	{
	traceClassLoader("finalize()");
	}

	/** Logger para esta clase **/
	protected final Logger logger = Logger.getLogger(getClass());
	
}
