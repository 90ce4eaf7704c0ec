package es.bellatia.example;

import corp.CorporateSecurityService;

import gateway.XMLGateway;

import java.io.File;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Arranca la aplicacion web de ejemplo (example/webapp) en Jetty, con las
 * clases del framework y del ejemplo en el class path, y en /services los
 * sustitutos de los servicios externos que usa. Parar Jetty destruye
 * el servlet de arranque y con el el framework.
 *
 * Puerto 8080 (los parametros del ejemplo apuntan a sus servicios en el).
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
		// stand-ins for the outside services the example calls (see stubs/)
		ServletContextHandler services = new ServletContextHandler();
		services.setContextPath("/services");
		services.addServlet(CorporateSecurityService.class, "/corp-security");
		services.addServlet(XMLGateway.class, "/gateway");
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		contexts.setHandlers(new Handler[] {app, services});
		server.setHandler(contexts);
		if (new File("target/keys/trust.p12").exists())
			server.addConnector(certificatePort());
	}

	/**
	 * https on port 8443, requiring a client certificate (keys made by example/make-keys.sh).
	 */
	private ServerConnector certificatePort()
	{
		SslContextFactory.Server ssl = new SslContextFactory.Server();
		ssl.setKeyStorePath("target/keys/server.p12");
		ssl.setKeyStorePassword("changeit");
		ssl.setTrustStorePath("target/keys/trust.p12");
		ssl.setTrustStorePassword("changeit");
		ssl.setNeedClientAuth(true);
		HttpConfiguration https = new HttpConfiguration();
		https.addCustomizer(new SecureRequestCustomizer());
		ServerConnector connector = new ServerConnector(server, ssl, new HttpConnectionFactory(https));
		connector.setPort(8443);
		return connector;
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
		ExampleServer example = new ExampleServer(8080);
		example.server.setStopAtShutdown(true);
		example.start();
		example.server.join();
	}
}
