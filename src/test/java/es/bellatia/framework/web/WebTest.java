/*
 * Requests pages and Struts actions of the example application and checks the text they render,
 * the counters read through the management factory, and the gzip filter. The CookieManager
 * installed once before the example starts is shared, so the tests run in one session and state
 * stored by one request, such as the cart attribute, is seen by the next; the tag test replaces it
 * with a new one. The page helpers return the body with tags replaced by spaces and whitespace
 * collapsed, while tests that check markup read the raw body through ExampleSupport.
 */
package es.bellatia.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.bellatia.framework.ExampleSupport;
import es.bellatia.framework.core.management.ManagementFactory;

import java.io.ByteArrayInputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs of the web issue, against the example's Struts application. */
public class WebTest
{
	@BeforeClass
	public static void startExample() throws Exception
	{
		// Installed once, not per test, so every request of the class shares one session until a
		// test replaces the manager.
		CookieHandler.setDefault(new CookieManager());
		ExampleSupport.start();
	}

	private static String page(String path) throws Exception
	{
		return page(path, null);
	}

	private static String page(String path, String form) throws Exception
	{
		// Tag removal turns markup into spaces, so the expected phrases are written with single
		// spaces where tags were.
		return ExampleSupport.body(ExampleSupport.request("/example/" + path, form)).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	@Test
	public void actionTemplatePaths() throws Exception
	{
		assertTrue(page("template.do").contains("Result"));
		// The outcome parameter picks the template action's path: error and alert each render
		// their own heading and message.
		assertTrue(page("template.do?outcome=error").contains("Failure The example action found an error"));
		assertTrue(page("template.do?outcome=alert").contains("Warning The example action raised an alert"));
		String result = page("template.do?outcome=fail");
		// A failure in the logic is caught and reported on the page instead of reaching the
		// exception page.
		assertTrue(result.contains("caught=failure in the logic"));
		// the user's tag is taken off the log context when the request ends
		assertTrue(result.contains("ndc=0"));
	}

	@Test
	public void dispatchAndCrudMethods() throws Exception
	{
		// Each CRUD method shows which hooks fired: retrieve runs a pre hook, delete a post hook,
		// update a catch, and create none.
		assertTrue(page("orders.do?method=create").contains("ran=create pre=null post=null caught=null"));
		assertTrue(page("orders.do?method=retrieve").contains("ran=retrieve pre=retrieve"));
		assertTrue(page("orders.do?method=update").contains("ran=update pre=null post=null caught=update"));
		assertTrue(page("orders.do?method=delete").contains("ran=delete pre=null post=delete"));
		// list runs no method, and neither does a request with no method parameter at all.
		assertTrue(page("orders.do?method=list").contains("ran=null pre=null post=null caught=null"));
		assertTrue(page("orders.do").contains("ran=null"));
	}

	@Test
	public void customDispatchForwardAndParameterActions() throws Exception
	{
		assertTrue(page("browse.do?view=list").contains("view=list"));
		assertTrue(page("browse.do?view=detail").contains("view=detail"));
		// home.do and goto.do take no parameter: one shows the start view, the other the open
		// page.
		assertTrue(page("home.do").contains("view=start"));
		assertTrue(page("goto.do").contains("Open page"));
		assertTrue(page("docs.do?dispatch=docs&page=guide.jsp").contains("Guide"));
		// A page parameter climbing out of the pages directory ends on the unexpected-exception
		// page instead of showing the file.
		assertTrue(page("docs.do?dispatch=docs&page=../WEB-INF/web.xml").contains("Unexpected exception"));
	}

	@Test
	public void attributeActions() throws Exception
	{
		assertTrue(page("hasCart.do").contains("The attribute is missing"));
		// The cart put here is seen by the next request only because the cookie manager keeps the
		// session.
		page("putCart.do");
		assertTrue(page("hasCart.do").contains("view=found"));
		assertTrue(page("dropCart.do").contains("view=removed"));
		assertTrue(page("hasCart.do").contains("The attribute is missing"));
		// Removing an attribute that is already gone reports it missing rather than failing.
		assertTrue(page("dropCart.do").contains("The attribute is missing"));
	}

	@Test
	public void unhandledExceptionsAreMappedAndCounted() throws Exception
	{
		ManagementFactory jmx = ManagementFactory.getFactory();
		String template = "ACTION_COUNTER@es.bellatia.example.web.TemplateAction@";
		page("template.do");
		// Counters are read before the call and compared with one more afterwards, so counts left
		// by other tests do not matter.
		long hits = ((Long) jmx.getAttribute(template + "HIT", "Ticks")).longValue();
		long exceptions = ((Long) jmx.getAttribute(template + "EXCEPTION", "Ticks")).longValue();
		assertTrue(page("template.do?outcome=crash").contains("Unexpected exception The example action found an error"));
		assertEquals(hits + 1, ((Long) jmx.getAttribute(template + "HIT", "Ticks")).longValue());
		assertEquals(exceptions + 1, ((Long) jmx.getAttribute(template + "EXCEPTION", "Ticks")).longValue());
		// another action counts its own hits
		page("orders.do?method=create");
		// A request to another action leaves the template action's HIT counter unchanged.
		assertEquals(hits + 1, ((Long) jmx.getAttribute(template + "HIT", "Ticks")).longValue());
		assertTrue(((Long) jmx.getAttribute("ACTION_COUNTER@es.bellatia.example.web.OrdersAction@HIT", "Ticks")).longValue() > 0);
	}

	@Test
	public void formsValidatedWithTheFrameworkRules() throws Exception
	{
		String valid = "nif=12345678Z&nie=X1234567L&document=X1234567L&email=a@b.es&emailAgain=a@b.es&from=01/02/20&to=03/04/20";
		assertTrue(page("person.do", valid).contains("view=valid"));
		// A wrong NIF check letter, differing e-mail addresses and a from field after the to field
		// each add an error, and the form is shown again.
		String invalid = page("person.do", "nif=12345678A&nie=X1234567L&document=12345678Z&email=a@b.es&emailAgain=c@d.es&from=03/04/20&to=01/02/20");
		assertTrue(invalid.contains("Person"));
		assertTrue(invalid.contains("The NIF is not valid"));
		assertTrue(invalid.contains("The e-mail addresses differ"));
		assertTrue(invalid.contains("The first date must come before the second"));
		// a valid NIF or NIE keeps the errors of the fields before it
		invalid = page("person.do", "nif=1A&nie=X1L&document=12345678Z&email=a&emailAgain=a&from=01/02/20&to=03/04/20");
		assertTrue(invalid, invalid.contains("The NIF is not valid"));
		assertTrue(invalid.contains("The NIE is not valid"));
		// With both NIF and NIE invalid, the document field adds no neither message.
		assertFalse(invalid.contains("neither"));
		// Only the document changes, to A: it matches neither format and gets that message.
		assertTrue(page("person.do", valid.replace("document=X1234567L", "document=A")).contains("The document is neither a NIF nor a NIE"));

		// The request form accepts a NIF in this other format as its special NIF and only needs
		// from and to to differ.
		assertTrue(page("request.do", "nif=K12345678&from=a&to=b").contains("view=valid"));
		String dyna = page("request.do", "nif=12345678Z&from=a&to=a");
		assertTrue(dyna.contains("The special NIF is not valid"));
		assertTrue(dyna.contains("The fields must differ"));
	}

	@Test
	public void typedParameters() throws Exception
	{
		assertTrue(page("cast.jsp?count=12&big=9000000000&ratio=2.5&flag=TRUE&id=1&id=2&name=x")
			.contains("int=12 long=9000000000 double=2.5 boolean=true ints=[1, 2] string=x"));
		// Values that do not parse give the type's default, an array with any bad element gives
		// null, and a missing name gives null.
		assertTrue(page("cast.jsp?count=12a&big=x&flag=si&id=1&id=x")
			.contains("int=0 long=0 double=0.0 boolean=false ints=null string=null"));
	}

	@Test
	public void gzipFilterCompressesWhenAcceptedAndStarted() throws Exception
	{
		HttpURLConnection c = ExampleSupport.request("/example/open/page.jsp", null, "Accept-Encoding", "gzip");
		assertEquals("gzip", c.getHeaderField("Content-Encoding"));
		// The raw body is gunzipped first and only then decoded as UTF-8.
		String text = new String(ExampleSupport.bytes(new GZIPInputStream(new ByteArrayInputStream(ExampleSupport.bytes(c.getInputStream())))), "UTF-8");
		assertTrue(text.contains("Open page"));

		c = ExampleSupport.request("/example/open/page.jsp", null);
		// Without Accept-Encoding gzip the body comes back uncompressed.
		assertNull(c.getHeaderField("Content-Encoding"));
		assertTrue(ExampleSupport.body(c).contains("Open page"));

		// With the filter stopped, gzip is not used even when asked; a failure before start leaves
		// it stopped for later tests.
		ManagementFactory.getFactory().invoke("gzip", "stop");
		c = ExampleSupport.request("/example/open/page.jsp", null, "Accept-Encoding", "gzip");
		assertNull(c.getHeaderField("Content-Encoding"));
		ManagementFactory.getFactory().invoke("gzip", "start");
		c = ExampleSupport.request("/example/open/page.jsp", null, "Accept-Encoding", "gzip");
		assertEquals("gzip", c.getHeaderField("Content-Encoding"));
	}

	@Test
	public void tagsRenderTheirHtml() throws Exception
	{
		String html = ExampleSupport.body(ExampleSupport.request("/example/tags.do", null));
		// The date paragraph is checked by shape only: a word, a number, a word and a four-digit
		// year, separated by a comma and slashes.
		assertTrue(html.matches("(?s).*<p id=\"date\">\\w+ , \\d+ / \\w+\\s+/ \\d{4}</p>.*"));
		assertTrue(html.contains("lookup bean present"));
		assertFalse(html.contains("integer present"));
		assertTrue(html.contains("27 is Lugo"));
		assertTrue(html.contains("WEB=Internet;"));
		assertTrue(html.contains("TEL=Telephone;"));
		assertTrue(html.contains("onclick='showCalendar(this, document.f.day, \"dd/MM/yyyy\",\"es\","));
		assertTrue(html.contains("<script src='calendar.js'></script><img id='calgif'"));
		assertTrue(html.contains("<img id='calgif' src='popcalendar.gif'"));
		assertTrue(ExampleSupport.body(ExampleSupport.request("/example/calendar.js", null)).contains("function showCalendar(image, field, format, language, enablePast, fixedX, fixedY)"));
		assertEquals("image/gif", ExampleSupport.request("/example/popcalendar.gif", null).getContentType());
		// a second visit in the same session: Home then Tags, once
		CookieHandler.setDefault(new CookieManager());
		ExampleSupport.request("/example/tags.do", null);
		html = ExampleSupport.body(ExampleSupport.request("/example/tags.do", null));
		assertTrue(html, html.contains("<p id=\"bar\"><a  href=\"/example/home.do\">Home: </a>Tags</p>"));
	}
}
