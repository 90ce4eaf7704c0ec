/*
 * Tests report generation: first through the example's report actions over HTTP, then by calling
 * the report helpers directly. Each PDF answer is checked for its status and content type and
 * split into the text of each page, so tests can count pages and compare positions of names. The
 * direct part fills compiled reports from an in-memory H2 database that it keeps alive. It then
 * starts an embedded Jetty server whose servlet reads the same database and writes an HTML report.
 */
package es.bellatia.framework.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import es.bellatia.framework.ExampleSupport;
import es.bellatia.framework.facilities.reports.MakeReportHelper;
import es.bellatia.framework.facilities.reports.ReportGenerationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs of the reports issue: the example's four report actions, and the helpers from code. */
public class ReportsTest
{
	@BeforeClass
	public static void startExample() throws Exception
	{
		ExampleSupport.start();
	}

	/** The text of each page of the PDF that the request answers. */
	private static List<String> pdf(String path) throws Exception
	{
		// The status and content type are checked before parsing, so an HTML failure page fails
		// here and not inside PdfReader.
		HttpURLConnection c = ExampleSupport.request("/example/" + path, null);
		assertEquals(200, c.getResponseCode());
		assertEquals("application/pdf", c.getContentType());
		return pages(ExampleSupport.bytes(c.getInputStream()));
	}

	private static List<String> pages(byte[] pdf) throws Exception
	{
		PdfReader reader = new PdfReader(pdf);
		List<String> pages = new ArrayList<String>();
		// PdfReader numbers pages from 1, so the loop runs up to and including getNumberOfPages().
		for (int i = 1; i <= reader.getNumberOfPages(); i++)
			pages.add(new PdfTextExtractor(reader).getTextFromPage(i));
		return pages;
	}

	@Test
	public void pdfReportsFromTheDatabase() throws Exception
	{
		List<String> pages = pdf("report.do");
		assertEquals(1, pages.size());
		assertTrue(pages.get(0).contains("Provincias"));
		assertTrue(pages.get(0).contains("Lugo"));
		// Each name in "reports" adds one page. The min filter also removes Lugo from the first
		// page.
		pages = pdf("report.do?reports=provincias,habitantes&min=1000000");
		assertEquals(2, pages.size());
		assertTrue(pages.get(1).contains("Provincias por habitantes"));
		// On the second page, A Coruna must come before Asturias.
		assertTrue(pages.get(1).indexOf("A Coruna") < pages.get(1).indexOf("Asturias"));
		assertFalse(pages.get(0).contains("Lugo"));
	}

	@Test
	public void compiledReportWithParameters() throws Exception
	{
		// With min 900000, Pontevedra stays and Ourense is filtered out. The title parameter
		// appears in the page text.
		String page = pdf("compiledReport.do?title=Padron&min=900000").get(0);
		assertTrue(page.contains("Padron"));
		assertTrue(page.contains("Pontevedra"));
		assertFalse(page.contains("Ourense"));
	}

	@Test
	public void multiReportCompiledAtRunTime() throws Exception
	{
		List<String> pages = pdf("multiReport.do?min=1000000");
		assertEquals(2, pages.size());
		assertTrue(pages.get(0).contains("Provincias con al menos 1000000 habitantes"));
		assertTrue(pages.get(0).contains("Asturias"));
		assertFalse(pages.get(0).contains("Pontevedra"));
		assertTrue(pages.get(1).contains("A Coruna"));
		// the filter needs a WHERE in the query it is added to
		String failure = ExampleSupport.body(ExampleSupport.request("/example/multiReport.do?query=SELECT%20codigo%20FROM%20provincias", null));
		assertTrue(failure.contains("The report could not be made"));
	}

	@Test
	public void compiledMultiReport() throws Exception
	{
		List<String> pages = pdf("compiledMultiReport.do");
		assertEquals(2, pages.size());
		assertTrue(pages.get(0).contains("Ourense"));
		assertTrue(pages.get(1).contains("Provincias por habitantes"));
		assertTrue(pages.get(1).contains("Ourense"));
		// Without a title parameter, the compiled report's text starts with the line "Provincias".
		assertTrue(pdf("compiledReport.do").get(0).trim().startsWith("Provincias\n"));
	}

	@Test
	public void reportFromADesignWithItsQueryAndFilter() throws Exception
	{
		String page = pdf("designReport.do?min=900000").get(0);
		assertTrue(page.trim().startsWith("Provincias por nombre"));
		// The order of names shows the sorting of the design's own query, and the min filter still
		// drops Lugo.
		assertTrue(page.indexOf("Pontevedra") < page.indexOf("A Coruna"));
		assertFalse(page.contains("Lugo"));
	}

	@Test
	public void missingReportShowsTheFailurePage() throws Exception
	{
		// An unknown report name gives the HTML failure page instead of a PDF, for both actions.
		String page = ExampleSupport.body(ExampleSupport.request("/example/compiledReport.do?report=none", null));
		assertTrue(page.contains("<h1>Failure</h1>"));
		assertTrue(page.contains("The report could not be made"));
		assertTrue(ExampleSupport.body(ExampleSupport.request("/example/report.do?reports=none", null)).contains("The report could not be made"));
	}

	@Test
	public void helpersFromCode() throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory database "reports" alive after connections close.
		// The servlet's plain URL therefore reaches the same data without running the script
		// again.
		Connection cn = DriverManager.getConnection("jdbc:h2:mem:reports;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'example/webapp/WEB-INF/db/example.sql'");
		ReportGenerationHelper helper = new ReportGenerationHelper();
		JasperPrint one = helper.fillReport("provincias", new FileInputStream("target/example-webapp/WEB-INF/reports/provincias.jasper"), null, cn);
		JasperPrint two = helper.fillReport("habitantes", new FileInputStream("target/example-webapp/WEB-INF/reports/habitantes.jasper"), null, cn);
		assertTrue(pages(helper.exportToPDF(one)).get(0).contains("Ourense"));
		List<JasperPrint> both = new ArrayList<JasperPrint>();
		both.add(one);
		both.add(two);
		// composeMultiReport joins the two filled prints into one PDF with one page each.
		assertEquals(2, pages(helper.composeMultiReport(both)).size());

		// MakeReportHelper writes HTML for a servlet: a design compiled with an added filter
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// The resource base makes the servlet context resolve "/WEB-INF/..." paths inside
		// example/webapp.
		context.setResourceBase("example/webapp");
		context.addServlet(HtmlReport.class, "/html");
		server.setHandler(context);
		server.start();
		try
		{
			HttpURLConnection c = ExampleSupport.request("http://localhost:" + server.getURI().getPort() + "/html", null);
			String html = ExampleSupport.body(c);
			assertTrue(c.getContentType().startsWith("text/html"));
			assertTrue(html.contains("Asturias"));
			assertFalse(html.contains("Lugo"));
			// The property is checked after the request, so it shows that setDefaultClassPath set
			// it to the canonical path of WEB-INF/classes.
			assertEquals(new File("example/webapp/WEB-INF/classes").getCanonicalPath(),
				System.getProperty("jasper.reports.compile.class.path"));
		}
		finally
		{
			// The server is stopped even when an assertion fails, so its port and threads are
			// released.
			server.stop();
		}
	}

	/**
	 * Writes an HTML report of provincias with the filter "habitantes >= 1000000", reading the
	 * database that helpersFromCode created.
	 */
	public static class HtmlReport extends HttpServlet
	{
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			try
			{
				Connection cn = DriverManager.getConnection("jdbc:h2:mem:reports");
				// the compiler's class path comes from the default that the application sets
				System.clearProperty("jasper.reports.compile.class.path");
				MakeReportHelper maker = new MakeReportHelper();
				maker.setDefaultClassPath(getServletContext(), "/WEB-INF/classes");
				maker.outReportHTML(getServletContext(), "/WEB-INF/reports", "provincias", cn, null,
					"habitantes >= 1000000", request, response);
			}
			catch (Exception e)
			{
				// doGet declares only IOException here, so every failure is wrapped in one and
				// reaches the client as a server error.
				throw new IOException(e);
			}
		}
	}
}
