/*
 * Stand-in for the XML_generico library (no registry serves it): only the members that the
 * framework calls, written from its callers. A SERVICIO document carries a header (siscliente,
 * sisservidor, nomservicio, fecha), the ENTRADAS (entrada elements) and the SALIDAS (an ERROR
 * block, salida elements and listasal lists).
 */
package XML_generico;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Base64;

/**
 * Envia un SERVICIO por HTTP (POST, tras el nombre de la variable de formulario) y lee el SERVICIO de respuesta.
 */
public class ConexionXML
{
	protected URL url;
	protected boolean segura;
	protected String usuario;
	protected String password;
	private String varPost = "xmldoc_in";
	private Servicio envio;
	private Servicio respuesta;

	public ConexionXML()
	{
	}

	public ConexionXML(String u)
	{
		setURL(u);
	}

	public void setURL(String u)
	{
		try
		{
			url = new URL(u);
			segura = u.startsWith("https://");
		}
		catch (MalformedURLException e)
		{
			throw new IllegalArgumentException("URL no valida: " + u);
		}
	}

	public void setUsrPwd(String usuario, String password)
	{
		this.usuario = usuario;
		this.password = password;
	}

	public void setVarPost(String varPost)
	{
		this.varPost = varPost;
	}

	public void setServicioEnvio(Servicio s)
	{
		envio = s;
	}

	public Servicio getServicioEnvio()
	{
		return envio;
	}

	public Servicio getServicioRespuesta()
	{
		return respuesta;
	}

	/** @return el codigo HTTP de la respuesta, o -1 si no se ha podido enviar o leer. */
	public int enviar()
	{
		try
		{
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (usuario != null)
				con.setRequestProperty("Authorization", "Basic "
					+ Base64.getEncoder().encodeToString((usuario + ":" + password).getBytes("ISO-8859-1")));
			OutputStream out = con.getOutputStream();
			// the document as it is: the callers have already encoded the values that need it
			out.write((varPost + "=" + envio.getXML()).getBytes("ISO-8859-1"));
			out.close();
			int codigo = con.getResponseCode();
			InputStream in = con.getInputStream();
			ByteArrayOutputStream texto = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				texto.write(buffer, 0, n);
			in.close();
			String xml = texto.toString("ISO-8859-1");
			respuesta = new Servicio();
			return respuesta.setXML(xml.substring(Math.max(0, xml.indexOf("<SERVICIO")))) == -1 ? -1 : codigo;
		}
		catch (Exception e)
		{
			return -1;
		}
	}
}
