/*
 * Drives the example web application's corporate login pages over HTTP, and the corporate JAAS
 * login module directly, checking where each kind of user ends up. The location and page helpers
 * send a request through ExampleSupport and assert a redirect or a 200 answer. The page text has
 * its tags turned into spaces so that assertions match plain words. A new CookieManager before
 * each test gives it a fresh session, and tests that log in twice call newSession between the
 * logins. The last two tests write a temporary JAAS configuration and run BellatiaLoginContext
 * without the web layer.
 */
package es.bellatia.framework.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.bellatia.framework.ExampleSupport;
import es.bellatia.framework.facilities.security.BellatiaCompositePrincipal;
import es.bellatia.framework.facilities.security.BellatiaGroup;
import es.bellatia.framework.facilities.security.BellatiaIdentifier;
import es.bellatia.framework.facilities.security.BellatiaLoginWarning;
import es.bellatia.framework.facilities.security.exceptions.RandomPwdPosRequiredException;
import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;
import es.bellatia.framework.facilities.security.jaas.BellatiaLoginContext;
import es.bellatia.framework.facilities.security.jaas.config.BellatiaConfigFile;
import es.bellatia.framework.modules.security.corp.ws.WSAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.login.LoginException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs of the corporate login issue, against the example and the stand-in security service. */
public class CorporateLoginTest
{
	@BeforeClass
	public static void startExample() throws Exception
	{
		// Runs once for the class; the web tests below need the example application already
		// answering requests.
		ExampleSupport.start();
	}

	@Before
	public void newSession()
	{
		// HttpURLConnection takes cookies from the default handler, so a fresh CookieManager drops
		// the previous session cookie and the test begins logged out.
		CookieHandler.setDefault(new CookieManager());
	}

	/**
	 * Asserts the answer is a 302 redirect and returns its target; form may be null for a request
	 * without form data.
	 */
	private static String location(String path, String form) throws Exception
	{
		HttpURLConnection c = ExampleSupport.request("/example/" + path, form);
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	private static String page(String path, String form) throws Exception
	{
		HttpURLConnection c = ExampleSupport.request("/example/" + path, form);
		assertEquals(200, c.getResponseCode());
		// Tags become spaces and whitespace runs collapse to one space, so markup such as User:
		// <b>X</b> reads User: X and the tests can match plain phrases.
		return ExampleSupport.body(c).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	@Test
	public void employeeLogin() throws Exception
	{
		// Without a session the employee page sends the browser to the corporate login form rather
		// than serving it.
		assertTrue(location("corp/employee/page.jsp", null).contains("/example/corp-login.jsp"));
		String page = page("corp/employee/page.jsp", "j_username=pepe&j_password=clave1");
		assertTrue(page.contains("User: 33333333P"));
		assertTrue(page.contains("tramitador=true jefe=true ciudadano=false"));
		newSession();
		// A known user with a wrong password lands on the failure page, while an unknown user is
		// simply sent back to the login form.
		assertTrue(location("corp/employee/page.jsp", "j_username=pepe&j_password=bad").contains("/example/nologin.jsp"));
		assertTrue(location("corp/employee/page.jsp", "j_username=nadie&j_password=bad").contains("/example/corp-login.jsp"));
		// This account is not logged in: it is redirected to the change-password page with its
		// identifier in the USERNAME parameter.
		String expired = location("corp/employee/page.jsp", "j_username=marta&j_password=clave2");
		assertTrue(expired.contains("/example/change-password.jsp"));
		assertTrue(expired.contains("USERNAME=44444444A"));
	}

	@Test
	public void citizenLoginOnTheWeb() throws Exception
	{
		String page = page("corp/citizen/page.jsp", "j_username=12345678Z&j_password=secreto");
		assertTrue(page.contains("User: 12345678Z"));
		assertTrue(page.contains("ciudadano=true"));
	}

	@Test(timeout = 60000)
	public void passwordPositionsByTelephone() throws Exception
	{
		// a password shorter than the positions asked gives all of its positions
		assertEquals(2, new RandomPwdPosRequiredException(2, 3).getPositions().size());
		// The first request only records the telephone channel and the NIF; the login form that
		// follows lists the password positions asked for.
		assertTrue(location("corp/phone/page.jsp", "canal=telefonico&nif=12345678Z").contains("/example/corp-login.jsp"));
		// Each asked position is a hidden j_password input whose value is one digit; a position of
		// two or more digits would not match this pattern.
		Matcher asked = Pattern.compile("name=\"j_password\" value=\"(\\d)\"").matcher(
			ExampleSupport.body(ExampleSupport.request("/example/corp-login.jsp", null)));
		StringBuilder form = new StringBuilder("canal=telefonico&nif=12345678Z");
		int count = 0;
		for (; asked.find(); count++)
		{
			int position = Integer.parseInt(asked.group(1));
			// Each position is answered twice: j_password carries the index and j_password_N the
			// character at that index, so position 1 appends j_password=1&j_password_1=e.
			form.append("&j_password=").append(position).append("&j_password_").append(position).append('=')
				.append("secreto".charAt(position));
		}
		// Exactly two positions must be asked, so a form with no matches fails here rather than at
		// the login.
		assertEquals(2, count);
		assertTrue(page("corp/phone/page.jsp", form.toString()).contains("User: 12345678Z"));
		newSession();
		// Position 0 answered with x, which differs from the character the loop above would send,
		// fails the login.
		assertTrue(location("corp/phone/page.jsp", "canal=telefonico&nif=12345678Z&j_password=0&j_password_0=x")
			.contains("/example/nologin.jsp"));
	}

	@Test
	public void collaboratorActingForACitizen() throws Exception
	{
		// The collaborator signs in with its own proxyPassword and answers one position of the
		// citizen's password; the page then shows the citizen as the user.
		String page = page("corp/colaborador/page.jsp", "j_username=gestor&proxyPassword=gestor1&nif=12345678Z&j_password=1&j_password_1=e");
		assertTrue(page.contains("User: 12345678Z"));
		newSession();
		assertTrue(location("corp/colaborador/page.jsp", "j_username=gestor&proxyPassword=gestor1&nif=12345678Z&j_password=1&j_password_1=x")
			.contains("/example/nologin.jsp"));
		// The failure page, in the same session as the failed attempt, still reports the agent as
		// valid; only the citizen's position was wrong.
		assertTrue(page("nologin.jsp", null).contains("Agent: gestor valid=true citizen: 12345678Z"));
	}

	@Test
	public void citizenLoginWithACertificate() throws Exception
	{
		// Over plain HTTP the certificate page redirects to the same path on the TLS port.
		assertEquals("https://localhost:8443/example/corp/cert/page.jsp", location("corp/cert/page.jsp", null));
		KeyStore client = KeyStore.getInstance("PKCS12");
		client.load(new FileInputStream("target/keys/client.p12"), "changeit".toCharArray());
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(new FileInputStream("target/keys/trust.p12"), "changeit".toCharArray());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(client, "changeit".toCharArray());
		TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trusted.init(trust);
		SSLContext tls = SSLContext.getInstance("TLS");
		// The client key store supplies the certificate the server identifies as the citizen; a
		// null random source makes the context use its default one.
		tls.init(keys.getKeyManagers(), trusted.getTrustManagers(), null);
		HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost:8443/example/corp/cert/page.jsp").openConnection();
		c.setSSLSocketFactory(tls.getSocketFactory());
		assertEquals(200, c.getResponseCode());
		String page = ExampleSupport.body(c);
		assertTrue(page.contains("User: 12345678Z"));
		assertTrue(page.contains("ciudadano=true"));

		tls = SSLContext.getInstance("TLS");
		// Trust managers only, so this connection offers no client certificate.
		tls.init(null, trusted.getTrustManagers(), null);
		c = (HttpsURLConnection) new URL("https://localhost:8443/example/corp/cert/page.jsp").openConnection();
		c.setSSLSocketFactory(tls.getSocketFactory());
		try
		{
			// Reading the status must end in an IOException; if the server answers, fail throws an
			// AssertionError, which this catch does not swallow.
			fail("answered without a certificate: " + c.getResponseCode());
		}
		catch (IOException e)
		{
		}
	}

	@Test
	public void eachPageAdmitsItsOwnUsers() throws Exception
	{
		ExampleSupport.request("/example/secure/page.jsp", "j_username=ana&j_password=ana1");
		// A user logged in through the general secure area is authenticated but lacks the
		// corporate roles, so both corporate pages give the missing-role page rather than the
		// login form.
		assertTrue(location("corp/employee/page.jsp", null).contains("/example/norole.jsp"));
		assertTrue(location("corp/citizen/page.jsp", null).contains("/example/norole.jsp"));
		newSession();
		page("corp/citizen/page.jsp", "j_username=12345678Z&j_password=secreto");
		assertTrue(location("corp/employee/page.jsp", null).contains("/example/norole.jsp"));
	}

	/** A service that answers what java.beans would run: the module reads it as data. */
	@Test
	public void answerIsReadAsData() throws Exception
	{
		// Port 0 lets the system choose a free port, read back when the configuration below is
		// written.
		HttpServer service = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		service.createContext("/", exchange -> {
			// XML that java.beans would turn into a call setting the corp.ran system property; the
			// assertion after the login checks the property stayed unset.
			byte[] answer = ("<java><object class=\"java.lang.System\" method=\"setProperty\"><string>corp.ran</string>"
				+ "<string>yes</string></object></java>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		service.start();
		// A temporary JAAS configuration with one REQUIRED corporate module whose wsURL points at
		// the local server.
		File config = File.createTempFile("jaas", ".xml");
		FileWriter out = new FileWriter(config);
		out.write("<jaas><application name=\"own\" controlFlag=\"REQUIRED\"><module>"
			+ "es.bellatia.framework.modules.security.corp.client.BellatiaCorporativeLoginModule</module><options>"
			+ "<option><name>wsURL</name><value>http://localhost:" + service.getAddress().getPort() + "/</value></option>"
			+ "</options></application></jaas>");
		out.close();
		try
		{
			BellatiaLoginContext lc = new BellatiaLoginContext("own", new SecurityTest.Answers("pepe", "clave1"), new BellatiaConfigFile(config.getPath()));
			try
			{
				// The answer holds no user, so login must throw a LoginException and leave the
				// subject without principals.
				lc.login();
				fail("an answer without a user logs nobody in");
			}
			catch (LoginException e)
			{
			}
			assertTrue(lc.getSubject().getPrincipals().isEmpty());
		}
		finally
		{
			// Stopped in finally so the server closes even when an assertion above fails; 0 means
			// no wait for open exchanges.
			service.stop(0);
		}
		// Had the module decoded the answer with java.beans, this property would now read yes.
		assertEquals(null, System.getProperty("corp.ran"));

		// the answer's map, as the module's classes hold it, and back
		Map answer = new HashMap();
		// Built by hand with the three keys the module reads, then converted to the service's
		// response type and back.
		answer.put("PRIMARY_PRINCIPAL", new BellatiaIdentifier("DNI", "33333333P"));
		BellatiaCompositePrincipal more = new BellatiaCompositePrincipal(null);
		more.addPrincipal("usuario.nombre", "Pepe");
		answer.put("SECONDARY_PRINCIPALS", more);
		answer.put("ROLES", Collections.singletonList(new BellatiaGroup("tramitador")));
		Map back = WSAdapter.getInstance().loginResponse2HashMap(WSAdapter.getInstance().hashMap2LoginResponse(answer));
		assertEquals("33333333P", ((BellatiaIdentifier) back.get("PRIMARY_PRINCIPAL")).getId());
		assertEquals("Pepe", ((BellatiaCompositePrincipal) back.get("SECONDARY_PRINCIPALS")).getPrincipal("usuario.nombre"));
		assertEquals("tramitador", ((BellatiaGroup) ((List) back.get("ROLES")).get(0)).getName());
		// LOGIN WARNINGS comes back although it was never put in, as a warning holding no
		// principal names.
		assertFalse(((BellatiaLoginWarning) back.get("LOGIN WARNINGS")).getPrincipalNames().hasMoreElements());
	}

	@Test
	public void serviceFailuresGoToTheErrorPage() throws Exception
	{
		// Port 1 on localhost is expected to refuse the connection, so the module cannot reach its
		// service.
		File config = File.createTempFile("jaas", ".xml");
		FileWriter out = new FileWriter(config);
		out.write("<jaas><application name=\"down\" controlFlag=\"REQUIRED\"><module>"
			+ "es.bellatia.framework.modules.security.corp.client.BellatiaCorporativeLoginModule</module><options>"
			+ "<option><name>wsURL</name><value>http://localhost:1/none</value></option></options></application></jaas>");
		out.close();
		try
		{
			// Only UnmanagedLoginException is caught; any other LoginException escapes the method
			// and fails the test as an error.
			new BellatiaLoginContext("down", new SecurityTest.Answers("pepe", "clave1"), new BellatiaConfigFile(config.getPath())).login();
			fail("the service cannot be reached");
		}
		catch (UnmanagedLoginException e)
		{
		}
	}
}
