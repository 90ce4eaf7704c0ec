package es.bellatia.framework.facilities.genericXMLService;

import XML_generico.ConexionXML;
import XML_generico.Entradas;
import XML_generico.Servicio;

import es.bellatia.framework.facilities.genericXMLService.connection.XMLConnectionFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Gestiona las conexiones con servidores 
 */
public class GenericXMLServiceHelper {

	protected final Logger logger = Logger.getLogger(GenericXMLServiceHelper.class);

	/**
	 * Connection settings shared by every call; each call builds its own request from them.
	 */
	private String clientSys;
	private String serverSys;
	private String dtd;
	private String url ;
	private String user;
	private String password;

	/**
	 * @return the clientSys
	 */
	public String getClientSys() {
		return clientSys;
	}

	/**
	 * @return the dtd
	 */
	public String getDtd() {
		return dtd;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * @return the serverSys
	 */
	public String getServerSys() {
		return serverSys;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param clientSys the clientSys to set
	 */
	public void setClientSys(String clientSys) {
		this.clientSys = clientSys;
	}

	/**
	 * @param dtd the dtd to set
	 */
	public void setDtd(String dtd) {
		this.dtd = dtd;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param serverSys the serverSys to set
	 */
	public void setServerSys(String serverSys) {
		this.serverSys = serverSys;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Values are kept as given and not checked, so a bad url only fails when a call is made.
	 */
	public GenericXMLServiceHelper(String clientSys, String serverSys, String dtd, String url, String user, String password) {
		this.clientSys = clientSys;
		this.serverSys = serverSys;
		this.dtd = dtd;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * Metodo que invoca al servicio de Ciclon.
	 * Se utiliza el protocolo y forma de llamada de Ciclon que utiliza un XML en el body de un POST 
	 * Se utiliza la libreria de acuario ConexionXML para realizar definir el protocolo.
	 * 
	 * @param function
	 * @param inParameters
	 * @param varPost
	 * @param connectionType
	 * @return
	 */
	public Servicio callService(String function, Entradas inParameters, String varPost, int connectionType)
			throws GenericXMLServiceException {
		// The request date carries only the day here, unlike callServiceDirect, which adds the
		// time.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Servicio ser = new Servicio(clientSys, serverSys, function, sdf.format(new Date()));
		ser.setLineaDTD(dtd);
		// Validation against the DTD is switched off for the outgoing message.
		ser.setValidacion(false);
		ser.setEntradas(inParameters);

		if (logger.isDebugEnabled()) {
			logger.debug("\nXML A ENVIAR: \n" + ser.getXMLFormateado() + "\n");
		}

		// connectionType selects the transport implementation from the factory.
		ConexionXML connection= XMLConnectionFactory.getXMLConnection(connectionType);
		connection.setURL(url);
		connection.setUsrPwd(user, password);
		// A null varPost leaves the connection's own post variable untouched.
		if (varPost != null) {
			connection.setVarPost(varPost);
		}
		connection.setServicioEnvio(ser);
		// The initial -1 is never tested, since a failed send throws before the check.
		int codRespuesta = -1;
		try {
			codRespuesta = connection.enviar();
		} catch(IllegalAccessError iae) {
			logger.error("Excepcion [iae] al realizar envío " + iae.getMessage());
			GenericXMLServiceException exception = new GenericXMLServiceException(iae.getMessage());
			exception.setServerSys(serverSys);
			exception.setService(function);
			throw exception;
		} catch(Exception exc) {
			logger.error("Excepcion [exc] al realizar envío: " + exc.getMessage());
			GenericXMLServiceException exception = new GenericXMLServiceException(exc.getMessage());
			exception.setServerSys(serverSys);
			exception.setService(function);
			throw exception;
		}
		// Any 2xx status counts as success; 200 or 204 pass, while 302 or 500 throw with the code
		// in the message.
		if ((codRespuesta >= 200) && (codRespuesta < 300)) {
			// Peticion correcta
			ser = connection.getServicioRespuesta();
			if (logger.isDebugEnabled()) {
				logger.debug("\nXML DE RESPUESTA: \n" + ser.getXMLFormateado() + "\n");
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("\nCODIGO DE RESPUESTA DEL SERVICIO: \n" + codRespuesta + "\n");
			}
			GenericXMLServiceException exception = new GenericXMLServiceException("Código de retorno: " + codRespuesta);
			exception.setServerSys(serverSys);
			exception.setService(function);
			throw exception;
		}
		return ser;
	}

	/**
	 * Metodo que invoca de manera directa al servicio.
	 * Se les pasa los parametros de peticion en un Servicio y devuelve otro Servicio con la respuesta
	 * Esta llamada se realiza en el entorno de vuelta del framework de Ciclon, el cual esta definido para invocar directamente.
	 * 
	 * @param function
	 * @param inParameters
	 * @return
	 */
	public Servicio callServiceDirect(String function, Entradas inParameters)
			throws GenericXMLServiceException	{
		// Here the timestamp includes hours, minutes and seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Servicio ser = new Servicio(clientSys, serverSys, function, sdf.format(new Date()));
		ser.setLineaDTD(dtd);
		ser.setValidacion(false);
		ser.setEntradas(inParameters);
		if (logger.isDebugEnabled()) {
			logger.debug("\nXML A ENVIAR: \n" + ser.getXML() + "\n");
		}

		try	{
			URL theUrl = new URL(url);
			URLConnection con = theUrl.openConnection();
			// The body is sent as raw XML rather than as a form variable.
			con.setRequestProperty("Content-Type", "text/xml");
			// Must be set before getOutputStream, or the connection refuses to send a body.
			con.setDoOutput(true);
			OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream());
			osw.write(ser.getXML());
			osw.flush();
			// Opening the input stream sends the request and waits for the response.
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuffer sb = new StringBuffer();

			String s;
			// readLine drops line breaks, so the response is joined into one line.
			while ((s = br.readLine()) != null)	{
				sb.append(s);
			}
			osw.close();
			br.close();
			// Text before the SERVICIO element is cut off; if the tag is absent, indexOf gives -1,
			// substring throws, and the catch below handles it.
			ser.setXML(sb.toString().substring(sb.toString().indexOf("<SERVICIO")));
			if (logger.isDebugEnabled()) {
				logger.debug("\nXML DE RESPUESTA: \n" + ser.getXMLFormateado() + "\n");
			}
		} catch (Exception e) {
			logger.error("ERROR en GenericXMLServiceHelper::callServiceDirect()",e);
			GenericXMLServiceException exception = new GenericXMLServiceException(e, "ERROR en GenericXMLServiceHelper::callServiceDirect()", "Error intentando conectar con " + url);
			exception.setServerSys(serverSys);
			exception.setService(function);
			throw exception;
		}
		return ser;
	}
}
