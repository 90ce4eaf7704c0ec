package es.bellatia.framework;

import es.bellatia.example.ExampleServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Starts the example web application in this JVM (each test class runs in a JVM of its own),
 * records what the framework logs, and sends HTTP requests to it.
 */
public class ExampleSupport
{
	public static final String BASE = "http://localhost:8080";

	private static ExampleServer server;

	/** Messages logged under es.bellatia (a logger the example's log4j.xml leaves alone). */
	public static final List<String> LOG = new ArrayList<String>();

	public static void captureLog()
	{
		captureLog("es.bellatia");
	}

	public static void captureLog(String loggerName)
	{
		Logger.getLogger(loggerName).addAppender(new AppenderSkeleton()
		{
			protected void append(LoggingEvent event)
			{
				synchronized (LOG)
				{
					LOG.add(event.getRenderedMessage());
				}
			}

			public void close()
			{
			}

			public boolean requiresLayout()
			{
				return false;
			}
		});
	}

	public static boolean logged(String text)
	{
		synchronized (LOG)
		{
			for (String line : LOG)
				if (line != null && line.contains(text))
					return true;
		}
		return false;
	}

	public static synchronized void start() throws Exception
	{
		if (server == null)
		{
			captureLog();
			server = new ExampleServer(8080);
			server.start();
		}
	}

	public static synchronized void stop() throws Exception
	{
		if (server != null)
			server.stop();
		server = null;
	}

	/** Sends a request; with a body it is a form POST. Redirects are not followed. */
	public static HttpURLConnection request(String url, String body, String... headers) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? url : BASE + url).openConnection();
		c.setInstanceFollowRedirects(false);
		for (int i = 0; i + 1 < headers.length; i += 2)
			c.setRequestProperty(headers[i], headers[i + 1]);
		if (body != null)
		{
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		c.getResponseCode();
		return c;
	}

	public static String body(HttpURLConnection c) throws Exception
	{
		return new String(bytes(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()), "UTF-8");
	}

	public static byte[] bytes(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; in != null && (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
