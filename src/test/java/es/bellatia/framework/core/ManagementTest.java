/*
 * Tests the example's management features in two ways: HTTP requests to the JMX console on port
 * 8082 with Basic credentials, and direct calls through the ManagementFactory singleton. The
 * example is started once for the whole class, after a log category has been captured. The tests
 * share that captured log, the configurator and the registered MBeans. Several of them change that
 * shared state (a log level, the sampling interval, an extra MBean) and then check or restore it,
 * so each test relies on the example already running.
 */
package es.bellatia.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import es.bellatia.framework.ExampleSupport;
import es.bellatia.framework.core.configuration.FrameworkConfigurator;
import es.bellatia.framework.core.initialization.BellatiaInitializationException;
import es.bellatia.framework.core.management.ManagementFactory;
import es.bellatia.framework.core.management.fileperfmon.FilePerformanceMonitor;
import es.bellatia.framework.core.management.mcounters.Counter;
import es.bellatia.framework.core.management.mcounters.CounterFactory;
import es.bellatia.framework.core.management.mcounters.NullCounter;
import es.bellatia.framework.core.management.mcounters.historic.HistoricalCounter;
import es.bellatia.framework.core.management.mcounters.simple.SimpleCounter;

import java.net.HttpURLConnection;
import java.util.Base64;
import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs of the management issue, against the running example (JMX console on port 8082). */
public class ManagementTest
{
	/**
	 * Follows the standard MBean naming rule, where the interface is named after the class plus
	 * "MBean". JMX therefore exposes getSize as the read-only attribute "Size" and shout as an
	 * operation.
	 */
	public interface ThingMBean
	{
		int getSize();

		String shout();
	}

	/**
	 * Returns fixed values, so the registration test can compare 7 and "HELLO" exactly.
	 */
	public static class Thing implements ThingMBean
	{
		public int getSize()
		{
			return 7;
		}

		public String shout()
		{
			return "HELLO";
		}
	}

	/**
	 * The log category is captured before the example starts, so lines written from the first
	 * performance sample onward can reach ExampleSupport.LOG, which samples() counts.
	 */
	@BeforeClass
	public static void startExample() throws Exception
	{
		ExampleSupport.captureLog("PISTA_RENDIMIENTO");
		ExampleSupport.start();
	}

	/**
	 * Builds a Basic Authorization header from "admin:" plus the password, Base64 over its UTF-8
	 * bytes, and joins the status code and the body with a space. Callers can then check the
	 * status with startsWith and the content with contains. For example, console("/", "wrong")
	 * gives a string starting with "401".
	 */
	private static String console(String path, String password) throws Exception
	{
		String auth = Base64.getEncoder().encodeToString(("admin:" + password).getBytes("UTF-8"));
		HttpURLConnection c = ExampleSupport.request("http://localhost:8082" + path, null, "Authorization", "Basic " + auth);
		return c.getResponseCode() + " " + ExampleSupport.body(c);
	}

	@Test
	public void consoleListsTheFrameworkMBeansToItsUserOnly() throws Exception
	{
		// The root page lists the MBeans of the bellatia domain, one "type=" entry each, but only
		// when the credentials match.
		String page = console("/", "admin");
		assertTrue(page.startsWith("200"));
		assertTrue(page.contains("bellatia"));
		assertTrue(page.contains("type=LOGGING_JMX"));
		assertTrue(page.contains("type=SystemMonitor"));
		assertTrue(page.contains("type=FilePerformanceMonitor"));
		assertTrue(console("/", "wrong").startsWith("401"));
	}

	@Test
	public void logLevelsChangeAtRunTime() throws Exception
	{
		// The path carries the percent-encoded ObjectName bellatia:type=LOGGING_JMX (%3A is ':',
		// %3D is '=', %5F is '_'). Each argument name carries its position and Java type, with %2B
		// encoding '+'.
		String page = console("/InvokeAction//bellatia%3Atype%3DLOGGING%5FJMX/action=setPriority?action=setPriority"
			+ "&p1%2Bjava.lang.String=es.demo&p2%2Bjava.lang.String=WARN", "admin");
		assertTrue(page, page.contains("Nivel cambiado para la categoria [es.demo]"));
		// A level changed through the console reaches the log4j logger of category es.demo in this
		// same JVM.
		assertEquals("WARN", Logger.getLogger("es.demo").getLevel().toString());
		page = console("/InvokeAction//bellatia%3Atype%3DLOGGING%5FJMX/action=getPriority?action=getPriority"
			+ "&p1%2Bjava.lang.String=es.demo", "admin");
		assertTrue(page.contains("WARN"));
		// An unknown level name such as LOUD is answered with an error message and is not applied.
		page = console("/InvokeAction//bellatia%3Atype%3DLOGGING%5FJMX/action=setPriority?action=setPriority"
			+ "&p1%2Bjava.lang.String=es.demo&p2%2Bjava.lang.String=LOUD", "admin");
		assertTrue(page.contains("La prioridad [LOUD] es incorrecta"));

		// The same MBean is also driven without HTTP: stop and start flip its Started attribute.
		// After start, and after reloadDefaultFile, the root logger must again have at least one
		// appender.
		ManagementFactory jmx = ManagementFactory.getFactory();
		jmx.invoke("LOGGING_JMX", "stop");
		assertEquals(Boolean.FALSE, jmx.getAttribute("LOGGING_JMX", "Started"));
		jmx.invoke("LOGGING_JMX", "start");
		assertEquals(Boolean.TRUE, jmx.getAttribute("LOGGING_JMX", "Started"));
		assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
		jmx.invoke("LOGGING_JMX", "reloadDefaultFile");
		assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
	}

	@Test
	public void systemDataIsShown() throws Exception
	{
		ManagementFactory jmx = ManagementFactory.getFactory();
		// JvmVersion and OSName are compared with the system properties of this JVM, so the MBean
		// runs in the same process.
		assertEquals(System.getProperty("java.version"), jmx.getAttribute("SystemMonitor", "JvmVersion"));
		assertEquals(System.getProperty("os.name"), jmx.getAttribute("SystemMonitor", "OSName"));
		// Every non-digit is removed before parsing, because the attribute is read through
		// String.valueOf and may carry separators or units. A value such as "1.024 KB" would
		// become 1024.
		assertTrue(Long.parseLong(String.valueOf(jmx.getAttribute("SystemMonitor", "MemoriaTotal")).replaceAll("\\D", "")) > 0);
		assertTrue(((String[]) jmx.getAttribute("SystemMonitor", "SystemProperties")).length > 0);
		String page = console("/InvokeAction//bellatia%3Atype%3DSystemMonitor/action=getSystemProperty?action=getSystemProperty"
			+ "&p1%2Bjava.lang.String=java.vendor", "admin");
		assertTrue(page.contains(System.getProperty("java.vendor")));
	}

	@Test
	public void countersFollowTheirKeys() throws Exception
	{
		// The second argument picks the implementation: "HIT" gives a SimpleCounter, "EXCEPTION" a
		// HistoricalCounter, and an unrecognised key a NullCounter. The counter also becomes an
		// MBean under its first argument.
		Counter hits = CounterFactory.getFactory().createCounter("PAGES", "HIT");
		Counter errors = CounterFactory.getFactory().createCounter("FAULTS", "EXCEPTION");
		assertTrue(hits instanceof SimpleCounter);
		assertTrue(errors instanceof HistoricalCounter);
		assertTrue(CounterFactory.getFactory().createCounter("OTHER", "UNKNOWN") instanceof NullCounter);
		hits.tick();
		hits.tick(2);
		errors.tick();
		// Ticks adds up the amounts: tick() plus tick(2) gives 3 on PAGES, and the single tick
		// gives 1 on FAULTS.
		assertEquals(Long.valueOf(3), ManagementFactory.getFactory().getAttribute("PAGES", "Ticks"));
		assertEquals(Long.valueOf(1), ManagementFactory.getFactory().getAttribute("FAULTS", "Ticks"));
		assertTrue(console("/", "admin").contains("type=PAGES"));
	}

	/**
	 * Counts captured lines made only of digits followed by a tab. The lock on LOG is held for the
	 * whole loop, so lines appended by the sampling thread cannot disturb the iteration.
	 */
	private static int samples()
	{
		int samples = 0;
		synchronized (ExampleSupport.LOG)
		{
			for (String line : ExampleSupport.LOG)
				if (line.matches("\\d+\t"))
					samples++;
		}
		return samples;
	}

	@Test
	public void performanceSamplesAreLoggedPeriodically() throws Exception
	{
		// The configured interval starts at 2 seconds, which the waiting loop below relies on.
		assertEquals(Long.valueOf(2), ManagementFactory.getFactory().getAttribute("FilePerformanceMonitor", "SamplingIntervalInSeconds"));
		// two monitors: two lines a sample; wait for two samples at most ten intervals
		for (int i = 0; i < 200 && samples() < 4; i++)
			Thread.sleep(100);
		assertTrue(samples() >= 4);
	}

	@Test
	public void reconfigurationKeepsOneSamplingThread() throws Exception
	{
		// A parameter set on the configurator reaches the monitor at once: after "3" the MBean
		// attribute already reads 3.
		FrameworkConfigurator conf = FrameworkConfigurator.getConfigurator();
		conf.setParameter("PERFOM_INTERVAL_SECS", "3");
		assertEquals(Long.valueOf(3), ManagementFactory.getFactory().getAttribute("FilePerformanceMonitor", "SamplingIntervalInSeconds"));
		// Setting "2" twice, including a repeat of the same value, must still leave a single
		// sampler. The count looks for a FilePerformanceMonitor.run frame on the stack of every
		// live thread.
		conf.setParameter("PERFOM_INTERVAL_SECS", "2");
		conf.setParameter("PERFOM_INTERVAL_SECS", "2");
		int samplers = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(FilePerformanceMonitor.class.getName()) && frame.getMethodName().equals("run"))
					samplers++;
		assertEquals(1, samplers);
		assertTrue(console("/", "admin").startsWith("200"));
		// an empty interval from the console stops sampling, and start begins again
		FilePerformanceMonitor monitor = FilePerformanceMonitor.getFilePerformanceMonitor();
		// Setting the interval back to 2 is followed by an explicit start, and the test then
		// checks that sampling runs again.
		monitor.setSamplingIntervalInSeconds(0);
		assertFalse(monitor.isStarted());
		monitor.setSamplingIntervalInSeconds(2);
		monitor.start();
		assertTrue(monitor.isStarted());
	}

	@Test
	public void configuratorIsManaged() throws Exception
	{
		// configureMe registers the component with the configurator, so a later reload of the
		// properties file updates its value to "yellow".
		LauncherTest.Component component = new LauncherTest.Component();
		FrameworkConfigurator.getConfigurator().configureMe(component, true);
		// The Parameters attribute is a Map, and JMX.HTTP.PORT holds "8082", the port that
		// console() calls.
		assertEquals("8082", ((Map) ManagementFactory.getFactory().getAttribute("FrameworkConfigurator", "Parameters")).get("JMX.HTTP.PORT"));
		String page = console("/InvokeAction//bellatia%3Atype%3DFrameworkConfigurator/action=loadProperties?action=loadProperties"
			+ "&p1%2Bjava.lang.String=example-config.properties", "admin");
		assertTrue(page, page.contains("ok"));
		assertEquals("yellow", component.value);
	}

	@Test
	public void applicationMBeansRegisterAndUnregister() throws Exception
	{
		ManagementFactory jmx = ManagementFactory.getFactory();
		// Registers under the short name "Thing". Size and shout then resolve through the
		// ThingMBean interface.
		jmx.registerMBeanObject("Thing", new Thing());
		assertEquals(Integer.valueOf(7), jmx.getAttribute("Thing", "Size"));
		assertEquals("HELLO", jmx.invoke("Thing", "shout"));
		jmx.unregisterMBeanObject("Thing");
		try
		{
			// After unregistering, the lookup throws BellatiaInitializationException, whose
			// message includes the JMX InstanceNotFoundException name.
			jmx.getRegisteredObject("Thing");
			fail("still registered");
		}
		catch (BellatiaInitializationException e)
		{
			assertTrue(e.getMessage().contains("InstanceNotFoundException"));
		}
	}
}
