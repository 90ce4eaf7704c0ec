package es.bellatia.framework.modules.security.corp.ws;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Cliente del servicio web de seguridad corporativo. La peticion y la
 * respuesta viajan por HTTP (POST) como XML de java.beans.
 */
public class SecurityServerRemoteInterfaceProxy {

	protected static final Logger logger = Logger.getLogger(SecurityServerRemoteInterfaceProxy.class);

	private String url;

	public SecurityServerRemoteInterfaceProxy(String url) {
		this.url = url;
	}

	public LoginResponse login(LoginRequest request) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "text/xml");
		XMLEncoder encoder = new XMLEncoder(con.getOutputStream());
		encoder.writeObject(request);
		encoder.close();
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("El servicio de seguridad " + url + " ha respondido " + con.getResponseCode());
		}
		XMLDecoder decoder = new XMLDecoder(con.getInputStream());
		try {
			return (LoginResponse) decoder.readObject();
		} finally {
			decoder.close();
		}
	}
}
