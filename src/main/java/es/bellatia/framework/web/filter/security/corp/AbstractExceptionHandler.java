package es.bellatia.framework.web.filter.security.corp;

import es.bellatia.framework.web.filter.security.common.SecurityGlobals;
import es.bellatia.framework.web.filter.security.corp.conf.Resource;
import es.bellatia.framework.web.filter.security.corp.conf.SecuredResources;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Holds the resources, protocol helper and context name that the filter injects after
 * instantiation. Subclasses can rely on them only once the three setters have run.
 */
public abstract class AbstractExceptionHandler implements LoginExceptionHandler {

	protected static final String ABSOLUTE_PATH_TOKEN = "://";

	protected SecuredResources resources;
	
	protected SecurityProtocolHelper protocol_helper;
	
	protected String context;	
	
	/**
	 * A URL containing "://" anywhere is treated as absolute and returned unchanged. Otherwise the
	 * context is prefixed: context "app" and url "/login.jsp" give "/app/login.jsp". The url must
	 * start with "/" for the result to be well formed.
	 */
	protected String prepareURLToRedirect(String url) {
		if (url.indexOf(ABSOLUTE_PATH_TOKEN) != -1) {
			return url;
		} else {
			return new StringBuffer().append("/").append(context).append(url).toString();
		}
	}
	
	protected String composeURLQuery(HttpServletRequest request) {
		String url = request.getRequestURL().toString();
		String query = request.getQueryString();
		
		if (query != null) {
			url = new StringBuffer(url).append("?").append(query).toString();
		}
		return url;
	}
	

	/**
	 * <p>
	 * Asigna los recursos seguros protegidos por el framework para que el 
	 * manejador de excepciones pueda buscar o comprobar informacion sobre ellos.
	 * </p>
	 * 
	 * @param resources		Informacion de los recursos seguros.
	 */	 	
	public void setSecuredResources(SecuredResources resources) {
		this.resources = resources;
	}
	
	/**
	 * <p>
	 * Asigna un manejador de protocolos. El manejador de protocolos tiene 
	 * la capacidad de indicar el protocolo que se tiene que usar. El manejador 
	 * de excepciones podra saber si tiene que llamar al manejo de errores de login 
	 * para que pida mas datos o si tiene que redirigir a otra url para autenticarse
	 * de nuevo.
	 * </p>
	 * 
	 * @param handler	Manejador de protocolos. Debe permitir encontrar el protocolo
	 * 					y las url seguras
	 */	 	
	public void setSecurityProtocolHelper(SecurityProtocolHelper handler){
		this.protocol_helper = handler;
	}
	
	
	/**
	 * <p>
	 * Asigna el nombre de la aplicacion. Permite tener informacion del contexto 
	 * de la aplicacion para poder formar URLs relativas a partir de URLS de este
	 * tipo
	 * </p>
	 * 
	 * @param context	informacion de contexto de la aplicacion.
	 */	 	
	public void setApplicationContext(String context){
		this.context = context;
	}


	/**
	 * <p>
	 * Encuentra un recurso seguro a partir de la requested uniform resource. Es
	 * util para encontrar informacion sobre el recurso, como, por ejemplo, la
	 * pagina de error que tiene asociada o los formularios que puede usar para
	 * que identifique a un usuario.
	 * </p>
	 * 
	 * @param request	Datos sobre la peticion realizada. 
	 */	 	
	protected Resource findResource(HttpServletRequest request){
		String requestedUrl = request.getRequestURL().toString();
		// Matching uses the full request URL, including scheme and host, not just the path.
		return resources.findResource(requestedUrl);		
	}
	
	protected String composeCertifiedURL(String url) {
		return protocol_helper.getCertifiedURL(url);
	}
	
	/**
	 * <p>
	 * Almacena una peticion respecto a una URL. Si se ha intentado conectar asi y no
	 * se encontraban las credenciales adecuadas se va a permitir en el futuro que cuando 
	 * se vaya o conecte no se pida la peticion que provoco la errores y se sienta molesto
	 * el usuario con el framework. 
	 * </p>
	 * <p>
	 * Para almacenar la url se va a almacenar directamente en la sesion con la clave
	 * SecurityGlobals.REQUESTED_URL. Alli se va a guardar el valor definido. De tal manera
	 * que se podra obtener por parte de la entidad que salve al usuario de problemas.
	 * </p>
	 * 
	 * @param req 	peticion actual. Req es la peticion que ha originado los fallos en
	 * 				el proceso de login.
	 */	
	protected void storeRequestedURL(HttpServletRequest req) {
		// This creates a session if none exists. The stored URL is first rewritten by the protocol
		// helper into its secure form, so a later return goes to the secure variant.
		HttpSession session = req.getSession(true);
		String url = composeURLQuery(req);
		url = protocol_helper.getSecureURL(url);
		session.setAttribute(SecurityGlobals.REQUESTED_URL,url);
				
	}
	
	/**
	 * <p>
	 * Maneja excepciones producidas durante el login.
	 * </p>
	 * 
	 * @param e		   	trae consigo la excepcion sufrida.
	 * @param request  	informacion de la peticion. Puede ser usada para dar 
	 * 				   	informacion especifica al usuario.
	 * @param response 	permite definir la respuesta. Posibilita asignar la
	 * 					informacion de pagina de error
	 *   
	 * @return	es cierto si el error provoca respuesta en la response y si
	 * 			de esta forma no se puede continuar el filtro
	 * @throws IOException 
	 */	
	public abstract boolean handle(Exception e, HttpServletRequest request, HttpServletResponse response) throws IOException;

	/**
	 * The logger category is LoginExceptionHandler, so all subclasses log under that one name.
	 */
	static protected final Logger logger = Logger.getLogger(LoginExceptionHandler.class);
}
