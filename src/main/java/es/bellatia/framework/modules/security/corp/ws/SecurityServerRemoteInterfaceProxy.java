/*
 * Carries login requests and responses between this client and the corporate security service as
 * small XML documents over an HTTP POST. login writes the request with writeRequest, requires HTTP
 * 200, and parses the body with readResponse. The static write and read methods come in symmetric
 * pairs, so the same code can also serve the other end of the exchange. Each of them builds or
 * reads DOM trees through the shared append and params helpers, which map each WSParam to an
 * element with optional name and value attributes. Parser, builder and transformer failures are
 * rewrapped as IOException.
 */
package es.bellatia.framework.modules.security.corp.ws;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Cliente del servicio web de seguridad corporativo. La peticion y la
 * respuesta viajan por HTTP (POST) como XML de datos, que se lee sin crear
 * otras clases que las del mensaje:
 * <pre>
 * &lt;loginRequest certificate="base64"&gt;&lt;param name=".." value=".."/&gt;...&lt;/loginRequest&gt;
 * &lt;loginResponse&gt;&lt;identifier name=".." value=".."/&gt;&lt;principal .../&gt;&lt;role .../&gt;&lt;warning .../&gt;
 *   &lt;exception code=".."&gt;&lt;context name=".." value=".."/&gt;&lt;/exception&gt;&lt;/loginResponse&gt;
 * </pre>
 * Un atributo ausente es un valor nulo.
 */
public class SecurityServerRemoteInterfaceProxy {

	protected static final Logger logger = Logger.getLogger(SecurityServerRemoteInterfaceProxy.class);

	/**
	 * The endpoint address is fixed at construction, and each login call opens a new connection to
	 * it.
	 */
	private String url;

	public SecurityServerRemoteInterfaceProxy(String url) {
		this.url = url;
	}

	public LoginResponse login(LoginRequest request) throws IOException {
		// setDoOutput has to precede getOutputStream so that the request body can be written on
		// this POST connection.
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "text/xml");
		OutputStream out = con.getOutputStream();
		writeRequest(request, out);
		out.close();
		// Any status other than 200 aborts with that status in the message, before the body is
		// read.
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("El servicio de seguridad " + url + " ha respondido " + con.getResponseCode());
		}
		InputStream in = con.getInputStream();
		try {
			return readResponse(in);
		} finally {
			in.close();
		}
	}

	public static void writeRequest(LoginRequest request, OutputStream out) throws IOException {
		Element root = newDocument().createElement("loginRequest");
		// The certificate is optional. Without one the attribute is left out and readRequest
		// leaves the certificate null. With one, the bytes travel Base64-encoded.
		if (request.getCertificate() != null) {
			root.setAttribute("certificate", Base64.getEncoder().encodeToString(request.getCertificate()));
		}
		// A null params array writes no param elements, and readRequest then reads back an empty
		// array, not null.
		append(root, "param", request.getParams());
		write(root, out);
	}

	public static LoginRequest readRequest(InputStream in) throws IOException {
		Element root = parse(in);
		LoginRequest request = new LoginRequest();
		if (root.hasAttribute("certificate")) {
			request.setCertificate(Base64.getDecoder().decode(root.getAttribute("certificate")));
		}
		request.setParams(params(root, "param"));
		return request;
	}

	public static void writeResponse(LoginResponse response, OutputStream out) throws IOException {
		Element root = newDocument().createElement("loginResponse");
		if (response.getIdentifier() != null) {
			// The identifier is wrapped in a one-element array to reuse append. readResponse takes
			// back only the first identifier element.
			append(root, "identifier", new WSParam[] {response.getIdentifier()});
		}
		append(root, "principal", response.getPrincipals());
		append(root, "role", response.getRoles());
		append(root, "warning", response.getWarnings());
		if (response.getException() != null) {
			Element exception = root.getOwnerDocument().createElement("exception");
			exception.setAttribute("code", String.valueOf(response.getException().getCode()));
			append(exception, "context", response.getException().getContext());
			root.appendChild(exception);
		}
		write(root, out);
	}

	public static LoginResponse readResponse(InputStream in) throws IOException {
		Element root = parse(in);
		LoginResponse response = new LoginResponse();
		WSParam[] identifier = params(root, "identifier");
		// An absent identifier element gives an empty array, which is mapped back to null.
		response.setIdentifier(identifier.length == 0 ? null : identifier[0]);
		response.setPrincipals(params(root, "principal"));
		response.setRoles(params(root, "role"));
		response.setWarnings(params(root, "warning"));
		// getElementsByTagName searches all descendants, so only the first exception element found
		// is used, and its context children are read relative to it.
		NodeList exceptions = root.getElementsByTagName("exception");
		if (exceptions.getLength() > 0) {
			Element element = (Element) exceptions.item(0);
			WSException exception = new WSException();
			// getAttribute returns an empty string for a missing code, so a missing or non-numeric
			// code makes Integer.parseInt throw NumberFormatException.
			exception.setCode(Integer.parseInt(element.getAttribute("code")));
			exception.setContext(params(element, "context"));
			response.setException(exception);
		}
		return response;
	}

	private static void append(Element parent, String tag, WSParam[] params) {
		// A null array writes nothing, and a null name or value leaves that attribute out. params
		// reads a missing attribute back as null, so nulls survive the round trip.
		for (int i = 0; params != null && i < params.length; i++) {
			Element element = parent.getOwnerDocument().createElement(tag);
			if (params[i].getName() != null) element.setAttribute("name", params[i].getName());
			if (params[i].getValue() != null) element.setAttribute("value", params[i].getValue());
			parent.appendChild(element);
		}
	}

	private static WSParam[] params(Element parent, String tag) {
		// Matching descendants come back in document order, so the array keeps the order in which
		// the elements were written.
		NodeList list = parent.getElementsByTagName(tag);
		WSParam[] params = new WSParam[list.getLength()];
		for (int i = 0; i < params.length; i++) {
			Element element = (Element) list.item(i);
			// hasAttribute is needed because DOM getAttribute returns an empty string for an
			// absent attribute. The check keeps absent (null) and empty values apart.
			params[i] = new WSParam(element.hasAttribute("name") ? element.getAttribute("name") : null,
					element.hasAttribute("value") ? element.getAttribute("value") : null);
		}
		return params;
	}

	private static Document newDocument() throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			// Parser configuration failures surface as IOException, the one checked exception type
			// these methods declare.
			throw new IOException(e.getMessage());
		}
	}

	private static void write(Element root, OutputStream out) throws IOException {
		try {
			// The root element is created detached, so it is attached to its document only here,
			// just before the whole document is serialised.
			root.getOwnerDocument().appendChild(root);
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root.getOwnerDocument()), new StreamResult(out));
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	private static Element parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// only data: no document type, so no entity names another resource
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// Any parse failure becomes an IOException naming the security service XML, including
			// a body rejected by the feature set above.
			return factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("XML del servicio de seguridad no valido: " + e.getMessage());
		}
	}
}
