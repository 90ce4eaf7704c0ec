package es.bellatia.example;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Arranca la aplicacion web de ejemplo (example/webapp) en Jetty, con las
 * clases del framework y del ejemplo en el class path. Parar Jetty destruye
 * el servlet de arranque y con el el framework.
 *
 * Puerto: propiedad de sistema example.port (8080 por defecto).
 */
public class ExampleServer
{
	private final Server server;

	public ExampleServer(int port)
	{
		server = new Server(port);
		Configuration.ClassList.setServerDefault(server).addBefore(
			"org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
			"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext app = new WebAppContext();
		app.setContextPath("/example");
		// the application's files, then what the build makes for it (the compiled reports)
		app.setBaseResource(new ResourceCollection(new String[] {"example/webapp", "target/example-webapp"}));
		app.setParentLoaderPriority(true);
		// The framework (its classes folder or jar) is scanned as a jar of the application would be:
		// its TLD and its META-INF/resources (the validator rules) reach the application.
		app.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
			".*/[^/]*(apache-jsp|jstl|taglibs|struts|bellatia-framework)[^/]*\\.jar$|.*/target/classes/?$");
		server.setHandler(app);
	}

	public void start() throws Exception
	{
		server.start();
	}

	public void stop() throws Exception
	{
		server.stop();
	}

	public static void main(String[] args) throws Exception
	{
		ExampleServer example = new ExampleServer(Integer.getInteger("example.port", 8080).intValue());
		example.server.setStopAtShutdown(true);
		example.start();
		example.server.join();
	}
}
