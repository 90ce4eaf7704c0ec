/*
 * Exercises the framework launcher, configurator and debug tracing directly in the test JVM, and
 * checks what they log through the messages captured by ExampleSupport. The launcher tests start
 * from an in-memory init script or from none, using properties-backed parameters, and then stop
 * again; one test runs the startup servlet inside an embedded Jetty server. The configurator test
 * checks two cases: components registered for reconfiguration follow later parameter changes, and
 * one-shot components keep their first value.
 */
package es.bellatia.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.bellatia.framework.ExampleSupport;
import es.bellatia.framework.core.configuration.Configurable;
import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfigurationParametersProperties;
import es.bellatia.framework.core.configuration.FrameworkConfigurator;
import es.bellatia.framework.core.debug.Debug;
import es.bellatia.framework.core.initialization.FrameworkLauncher;
import es.bellatia.framework.core.management.HtmlJMXAdaptorFactory;
import es.bellatia.framework.core.management.mcounters.CounterFactory;

import java.io.ByteArrayInputStream;
import java.net.ConnectException;
import java.util.Properties;

import es.bellatia.framework.web.startup.BellatiaStartupServlet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

/** Jobs: start and stop from plain code, the central configuration, debug traces. */
public class LauncherTest
{
	/**
	 * A minimal Configurable whose only state is the COLOR parameter seen at its last configure
	 * call. This lets a test see whether, and when, it was reconfigured.
	 */
	static class Component implements Configurable
	{
		String value;

		public void configure(ConfigurationParameters params)
		{
			value = params.getParameter("COLOR");
		}

		public String describe()
		{
			return "component";
		}
	}

	@Test
	public void startsFromCodeWithAScriptAndStops() throws Exception
	{
		ExampleSupport.captureLog();
		// The script lists one real component and one class that does not exist. The launcher is
		// expected to keep the first, log the failure of the second and carry on, which is why the
		// count is 1.
		String script = "<elements><element>" + CounterFactory.class.getName() + "</element>"
			+ "<element>no.such.Component</element></elements>";
		Properties props = new Properties();
		props.setProperty("COLOR", "red");
		FrameworkLauncher launcher = FrameworkLauncher.getLauncher();
		launcher.setInitScript(new ByteArrayInputStream(script.getBytes("UTF-8")));
		launcher.start("/tmp/", new ConfigurationParametersProperties(props));

		assertEquals(1, launcher.countComponents());
		assertSame(CounterFactory.getFactory(), launcher.getComponents().get(0));
		assertTrue(ExampleSupport.logged("No se puede inicializar el componente: no.such.Component"));
		assertTrue(ExampleSupport.logged("Arranque de BellatiaFramework, en path: /tmp/"));
		// The start path is published as the APP_PATH parameter of the shared configurator.
		assertEquals("/tmp/", FrameworkConfigurator.getConfigurator().getParameters().get("APP_PATH"));

		launcher.stop();
		assertTrue(ExampleSupport.logged("Bellatia Framework preparandose para apagarse"));
	}

	@Test
	public void stopClosesTheConsoleAndStartOpensItAgain() throws Exception
	{
		Properties props = new Properties();
		props.setProperty("JMX.HTTP.PORT", "8082");
		props.setProperty("JMX.ADAPTOR.FACTORY", HtmlJMXAdaptorFactory.class.getName());
		FrameworkLauncher launcher = FrameworkLauncher.getLauncher();
		// Two rounds show that stop releases port 8082 and that the same launcher can open the
		// console again afterwards.
		for (int i = 0; i < 2; i++)
		{
			// The launcher is shared through getLauncher, so the script is reset to none before
			// each start.
			launcher.setInitScript(null);
			launcher.start("/tmp/", new ConfigurationParametersProperties(props));
			assertEquals(200, ExampleSupport.request("http://localhost:8082/", null).getResponseCode());
			launcher.stop();
			try
			{
				// After stop nothing listens on the port, so connecting must throw
				// ConnectException. Any HTTP answer fails the test.
				ExampleSupport.request("http://localhost:8082/", null);
				fail("console still open");
			}
			catch (ConnectException e)
			{
			}
		}
	}

	@Test
	public void startupServletWithoutScriptWarnsAndStarts() throws Exception
	{
		ExampleSupport.captureLog();
		// Port 0 lets Jetty pick a free port. Init order 1 loads the startup servlet when the
		// context starts, so start and stop alone drive the framework's startup and shutdown.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.setResourceBase(System.getProperty("java.io.tmpdir"));
		context.addServlet(BellatiaStartupServlet.class, "/startup").setInitOrder(1);
		server.setHandler(context);
		server.start();
		server.stop();
		assertTrue(ExampleSupport.logged("No se ha indicado ningun script de arranque"));
		assertTrue(ExampleSupport.logged("Arranque de BellatiaFramework"));
		assertTrue(ExampleSupport.logged("Bellatia Framework preparandose para apagarse"));
	}

	@Test
	public void configuratorReconfiguresRegisteredComponents()
	{
		FrameworkConfigurator conf = FrameworkConfigurator.getConfigurator();
		Properties props = new Properties();
		props.setProperty("COLOR", "blue");
		conf.configure(new ConfigurationParametersProperties(props));
		Component registered = new Component();
		Component once = new Component();
		// Passing true keeps the component registered for later changes, while false configures it
		// only once, as the assertions below show.
		conf.configureMe(registered, true);
		conf.configureMe(once, false);
		assertEquals("blue", registered.value);

		conf.setParameter("COLOR", "green");
		assertEquals("green", registered.value);
		assertEquals("blue", once.value);
		assertEquals("green", conf.getParameters().get("COLOR"));

		// Loading the example properties file returns ok and pushes its COLOR value, yellow, to
		// the registered component. A missing file returns something other than ok.
		assertEquals("ok", conf.loadProperties("example-config.properties"));
		assertEquals("yellow", registered.value);
		assertFalse("ok".equals(conf.loadProperties("missing.properties")));
	}

	@Test
	public void debugTracesGoToTheirLoggersAndNeverThrow()
	{
		// Captures the debug and EVIDENCE loggers, and raises debug to DEBUG so that trace-level
		// messages are not filtered out.
		ExampleSupport.captureLog("debug");
		ExampleSupport.captureLog("EVIDENCE");
		Logger.getLogger("debug").setLevel(Level.DEBUG);
		Debug.check(LauncherTest.class, false, "check failed here");
		// With a null messenger the check logs nothing and, like every call here, does not throw.
		Debug.check((Object) null, false, "null messenger");
		Debug.prec(LauncherTest.class, false, "precondition failed here");
		Debug.warning(LauncherTest.class, "a warning here");
		Debug.trace(LauncherTest.class, "a trace here");
		Debug.evidence("an evidence here");
		assertTrue(ExampleSupport.logged("check failed here"));
		assertFalse(ExampleSupport.logged("null messenger"));
		assertTrue(ExampleSupport.logged("precondition failed here"));
		assertTrue(ExampleSupport.logged("a warning here"));
		assertTrue(ExampleSupport.logged("a trace here"));
		assertTrue(ExampleSupport.logged("an evidence here"));
	}
}
