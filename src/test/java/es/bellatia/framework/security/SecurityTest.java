/*
 * Checks the example's protected pages over HTTP and the JAAS login modules called from code.
 * Before each test a new CookieManager gives it a fresh session, and the location helper asserts a
 * redirect before returning its target. The nested Answers handler fills JAAS callbacks with a
 * fixed user, password and login level; the corporate tests reuse it. The remaining tests log in
 * with a configuration file under src/test/resources, then inspect the subject through
 * SubjectHelper and run the SHA-1 and DES encrypters.
 */
package es.bellatia.framework.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.bellatia.framework.ExampleSupport;
import es.bellatia.framework.core.management.ManagementFactory;
import es.bellatia.framework.facilities.security.BellatiaCompositePrincipal;
import es.bellatia.framework.facilities.security.BellatiaGroup;
import es.bellatia.framework.facilities.security.BellatiaIdentifier;
import es.bellatia.framework.facilities.security.SecurityLevel;
import es.bellatia.framework.facilities.security.SubjectHelper;
import es.bellatia.framework.facilities.security.crypto.CryptoException;
import es.bellatia.framework.facilities.security.crypto.CryptoFactory;
import es.bellatia.framework.facilities.security.crypto.Encrypter;
import es.bellatia.framework.facilities.security.exceptions.WrongPasswordException;
import es.bellatia.framework.facilities.security.jaas.BellatiaLoginContext;
import es.bellatia.framework.facilities.security.jaas.callbacks.ScenarioCallback;
import es.bellatia.framework.facilities.security.jaas.config.BellatiaConfigFile;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs of the security issue: the example's pages behind BellatiaSecurityFilter, and JAAS from code. */
public class SecurityTest
{
	@BeforeClass
	public static void startExample() throws Exception
	{
		ExampleSupport.start();
	}

	@Before
	public void newSession()
	{
		CookieHandler.setDefault(new CookieManager());
	}

	private static String location(HttpURLConnection c) throws Exception
	{
		// Any status other than 302 fails here, so callers read the Location header knowing a
		// redirect happened.
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	private static String sessionId()
	{
		// Reads the first cookie of the current CookieManager; this relies on newSession having
		// installed a CookieManager and on the server having set a cookie, otherwise the cast or
		// get(0) throws.
		return ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().get(0).getValue();
	}

	@Test
	public void loginReachesTheProtectedPageAsTheUser() throws Exception
	{
		assertTrue(location(ExampleSupport.request("/example/secure/page.jsp", null)).contains("/example/login.jsp"));
		// The cookie set by the redirect above, kept to compare with the one after login.
		String before = sessionId();
		HttpURLConnection c = ExampleSupport.request("/example/secure/page.jsp", "j_username=ana&j_password=ana1");
		String page = ExampleSupport.body(c);
		assertEquals(200, c.getResponseCode());
		assertTrue(page, page.contains("User: 11111111H"));
		assertTrue(page.contains("Principal: DNI"));
		assertTrue(page.contains("Admin: true"));
		// the session keeps the subject, under a session id that was not known before the login
		assertFalse(before.equals(sessionId()));
		// The admin page opens without credentials because the subject is already held in the
		// session.
		assertTrue(ExampleSupport.body(ExampleSupport.request("/example/secure/admin/page.jsp", null)).contains("User: 11111111H"));
	}

	@Test
	public void failedLoginsAndMissingRolesAreRedirected() throws Exception
	{
		// A wrong password leads to the failure page; unknown or empty user names return to the
		// login form.
		assertTrue(location(ExampleSupport.request("/example/secure/page.jsp", "j_username=ana&j_password=bad")).contains("/example/nologin.jsp"));
		assertTrue(location(ExampleSupport.request("/example/secure/page.jsp", "j_username=nobody&j_password=x")).contains("/example/login.jsp"));
		assertTrue(location(ExampleSupport.request("/example/secure/page.jsp", "j_username=&j_password=")).contains("/example/login.jsp"));
		// A valid user without the admin role gets the missing-role page, yet stays logged in for
		// the plain secure page below.
		assertTrue(location(ExampleSupport.request("/example/secure/admin/page.jsp", "j_username=luis&j_password=luis1")).contains("/example/norole.jsp"));
		HttpURLConnection c = ExampleSupport.request("/example/secure/page.jsp", null);
		assertTrue(ExampleSupport.body(c).contains("User: luis"));
		newSession();
		c = ExampleSupport.request("/example/open/page.jsp", null);
		assertEquals(200, c.getResponseCode());
		// The open page answers without a login and prints a null user.
		assertTrue(ExampleSupport.body(c).contains("User: null"));
	}

	@Test
	public void filterMBeanStopsStartsAndReloads() throws Exception
	{
		ManagementFactory jmx = ManagementFactory.getFactory();
		// The filter is driven by name through the management factory and lets requests through
		// while stopped; a failure between stop and start leaves it stopped for the tests that run
		// afterwards.
		jmx.invoke("security", "stop");
		assertEquals(200, ExampleSupport.request("/example/secure/page.jsp", null).getResponseCode());
		jmx.invoke("security", "start");
		assertEquals(302, ExampleSupport.request("/example/secure/page.jsp", null).getResponseCode());
		jmx.invoke("security", "reloadResources");
		// Reloading keeps the filter running: the page still redirects.
		assertEquals(302, ExampleSupport.request("/example/secure/page.jsp", null).getResponseCode());
	}

	/**
	 * Answers every JAAS callback it recognises from fixed values and silently skips the others
	 * instead of throwing.
	 */
	static class Answers implements CallbackHandler
	{
		final String user, password;

		/**
		 * Login level sent in the scenario callback; not final so a test can lower it before
		 * login.
		 */
		String level = "1";

		Answers(String user, String password)
		{
			this.user = user;
			this.password = password;
		}

		public void handle(Callback[] callbacks)
		{
			for (Callback cb : callbacks)
			{
				// Besides the level, the scenario callback carries a fixed actor type and
				// application id.
				if (cb instanceof ScenarioCallback)
				{
					((ScenarioCallback) cb).setLoginLevel(level);
					((ScenarioCallback) cb).setActorType("EMPLOYEE");
					((ScenarioCallback) cb).setApplicationId("example");
				}
				else if (cb instanceof NameCallback)
					((NameCallback) cb).setName(user);
				else if (cb instanceof PasswordCallback)
					((PasswordCallback) cb).setPassword(password.toCharArray());
			}
		}
	}

	@Test
	public void jaasLoginFromCodeWithEncodedPasswords() throws Exception
	{
		BellatiaConfigFile config = new BellatiaConfigFile(new File("src/test/resources/test-jaas.xml").getAbsolutePath());
		BellatiaLoginContext lc = new BellatiaLoginContext("encoded", new Answers("eva", "secret"), config);
		lc.login();
		Subject subject = lc.getSubject();
		assertEquals("22222222J", SubjectHelper.getUserId(subject));
		assertTrue(SubjectHelper.isUserInRole(subject, "auditor"));
		assertFalse(SubjectHelper.isUserInRole(subject, "admin"));
		assertEquals(1, SubjectHelper.getRoles(subject).size());
		assertEquals(SecurityLevel.level1, SubjectHelper.getSecurityLevel(subject));
		try
		{
			// Sending the stored encoded value as the password fails with WrongPasswordException,
			// so the module encodes what it receives before comparing.
			new BellatiaLoginContext("encoded", new Answers("eva", "5ee5B1HluIufM5RQsiaJInF/CgC="), config).login();
			fail("the stored hash is not the password");
		}
		catch (WrongPasswordException e)
		{
		}
		// a login at the minimum level looks up no user: nobody is logged in
		Answers anonymous = new Answers("eva", "secret");
		anonymous.level = "0";
		lc = new BellatiaLoginContext("encoded", anonymous, config);
		try
		{
			// Any LoginException is accepted here; the subject is then checked to hold no
			// principals.
			lc.login();
			fail("nobody was authenticated");
		}
		catch (LoginException e)
		{
		}
		assertTrue(lc.getSubject().getPrincipals().isEmpty());
	}

	@Test
	public void subjectHelperReplacesAndRemovesTheUser() throws Exception
	{
		BellatiaConfigFile config = new BellatiaConfigFile(new File("src/test/resources/test-jaas.xml").getAbsolutePath());
		BellatiaLoginContext lc = new BellatiaLoginContext("encoded", new Answers("eva", "secret"), config);
		lc.login();
		// composeSubject puts a new identifier and the admin group into the logged-in subject; the
		// count below shows the old identifier was replaced rather than added to.
		Subject subject = SubjectHelper.composeSubject(lc.getSubject(), new BellatiaIdentifier("DNI", "33333333P"),
			new ArrayList(), Collections.singleton(new BellatiaGroup("admin")));
		assertEquals(1, subject.getPrincipals(BellatiaIdentifier.class).size());
		assertEquals("33333333P", SubjectHelper.getUserId(subject));
		assertTrue(SubjectHelper.isUserInRole(subject, "admin"));
		// Clears identifiers, composite principals and roles, yet the security level still reads
		// level1.
		SubjectHelper.removePrincipals(subject);
		assertTrue(subject.getPrincipals(BellatiaIdentifier.class).isEmpty());
		assertTrue(subject.getPrincipals(BellatiaCompositePrincipal.class).isEmpty());
		assertTrue(SubjectHelper.getRoles(subject).isEmpty());
		assertEquals(SecurityLevel.level1, SubjectHelper.getSecurityLevel(subject));
	}

	@Test
	public void cryptography() throws Exception
	{
		// The same value is refused as a password in the JAAS test above.
		assertEquals("5ee5B1HluIufM5RQsiaJInF/CgC=", CryptoFactory.getSHA1Encrypter().encrypt("secret"));
		try
		{
			// A one-way digest cannot be reversed, so decrypt throws CryptoException.
			CryptoFactory.getSHA1Encrypter().decrypt("5ee5B1HluIufM5RQsiaJInF/CgC=");
			fail("SHA-1 cannot be reversed");
		}
		catch (CryptoException e)
		{
		}
		Encrypter des = CryptoFactory.getDESEncrypter();
		// The text includes a non-ASCII character so the round trip also shows the character
		// encoding is kept.
		String hidden = des.encrypt("texto secreto ñ");
		assertFalse(hidden.contains("secreto"));
		assertEquals("texto secreto ñ", des.decrypt(hidden));
	}
}
