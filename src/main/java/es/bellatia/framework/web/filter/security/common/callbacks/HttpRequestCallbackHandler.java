package es.bellatia.framework.web.filter.security.common.callbacks;

import es.bellatia.framework.facilities.security.jaas.callbacks.HttpRequestCallback;
import es.bellatia.framework.facilities.security.jaas.callbacks.IPCallback;
import es.bellatia.framework.facilities.security.jaas.callbacks.RequestDataCallback;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Every value comes from the request given at construction, so one instance belongs to one request
 * and must not be shared between requests.
 */
public class HttpRequestCallbackHandler implements CallbackHandler {
	
	/**
	 * <p>
	 * Crea una instancia de HttpRequestCallbackHandler. Se usa una
	 * request http que es utilizada como proveedor de datos para los
	 * distintos tipos de callbacks que se puedan usar. (vea en 
	 * es.bellatia.framework.facilities.security.jaas.callbacks algunos de ellos) 
	 * </p>
	 * 
	 * @param request	poveedor de los datos en las callbacks.
	 * 
	 */
	public HttpRequestCallbackHandler(HttpServletRequest request) {
		this.request = request;
	}


	/**
	 * <p>
	 * Manejo de callbacks especificos.
	 * 
	 * Procesa los callbacks mas comunes: de tipo username y password.
	 * Además puede procesar callbacks de tipo RequestDataCallback, de tipo
	 * IPCallback y de tipo HttpRequestCallback. Estos tipos permiten incluir
	 * parametros como el nombre de la compañia, el grupo, el tipo de
	 * organización u otros.
	 * 
	 * Es posible definir nuevos callbacks para procesar datos de request
	 * sobrescribiendo este metodo.
	 * </p>
	 * 
	 * @param cb 	Tipo de la callback a ser manejado. Se analiza que tipo
	 * 				es y en casa del tipo se proceden a cargar los datos 
	 * 				concretos de la callback.
	 * 
	 */
	protected void handleCallback(Callback cb) throws UnsupportedCallbackException {
		// The callback prompt is used as the request parameter name. For example, a prompt "user"
		// reads the parameter "user". A missing parameter sets a null name.
		if (cb instanceof NameCallback) {
			NameCallback nameCb = (NameCallback) cb;
			String username = request.getParameter(nameCb.getPrompt());
			if (logger.isDebugEnabled()) {
				logger.debug("Usando callback de username: " + nameCb.getPrompt());
			}
			nameCb.setName(username);
			
		} else if (cb instanceof PasswordCallback) {
			PasswordCallback passCb = (PasswordCallback) cb;
			String passwd = request.getParameter(passCb.getPrompt());
			if (logger.isDebugEnabled()) {
				logger.debug("Usando callback de password: " + passCb.getPrompt());
			}			
			// A missing password parameter is passed on as null rather than as an empty array.
			if (null == passwd) {
				passCb.setPassword(null);
			} else {
				passCb.setPassword(passwd.toCharArray());
			}
			
		} else if (cb instanceof RequestDataCallback) {
			RequestDataCallback attrCb = (RequestDataCallback) cb;
			String name = attrCb.getName();
			Object value = null;

			// The lookup order is request parameter, then request attribute, then session
			// attribute. getSession(true) creates a session when none exists, so this step can
			// start a new session.
			try {
				//buscamos en parametros, atributos de request y posteriormente en session
				value = request.getParameter(name);
				if (null == value) {
					value = request.getAttribute(name);
					if (null == value) {
						value = request.getSession(true).getAttribute(name);
					}
				}
			} catch (Exception e) {
				// Any failure is logged and the value found so far, usually null, is still set, so
				// authentication goes on without this datum.
				logger.warn("Se ha producido un error cargando atributo/parametro (" + name + ") " +
						"de request para realizar autenticacion. No se carga este dato. Es posible " +
						"que no se puede autenticar al usuario."
							,e);
			}

			if (logger.isDebugEnabled()) {
				logger.debug("Usando callback de datos extra: " + name);
			}			
			attrCb.setValue(value);
			
		} else if (cb instanceof IPCallback) {
			IPCallback ipCb = (IPCallback) cb;
			String ip = request.getRemoteAddr();
			
			if (logger.isDebugEnabled()) {
				logger.debug("Usando callback IP: " + ip);
			}						
			ipCb.setIp(ip);
			
		} else if (cb instanceof HttpRequestCallback) {
			HttpRequestCallback requestCb = (HttpRequestCallback) cb;
			if (logger.isDebugEnabled()) {
				logger.debug("Usando callback de HttpRequest");
			}						
			requestCb.setRequest(request);
			
		} else {			
			// Any other callback type aborts handle, and the callbacks after it in the array are
			// not processed.
			throw new UnsupportedCallbackException
				(cb, "Callback no soportado " + cb.getClass().getName());
		}
	}
	

	/**
	 * <p> Implementador del metodo handle de CallbackHandler.  Este metodo es el que
	 * es llamado. Encapsula llamadas al manejador de callbacks especificos.
	 * Esta clase debe servir para utilizar los callbacks sin problemas sobre
	 * request de entidades HTTP. Genera una excepciones no
	 * soportadas si el tipo de entrada no coincide con un estandar.
	 * </p>
	 * 
	 * @param callbacks		array de callbacks
	 * 
	 */
	public void handle(Callback callbacks[]) throws IOException, UnsupportedCallbackException {
		if (logger.isDebugEnabled()) {
			logger.debug("Enviando login con callbacks: " + callbacks);
		}			
		// Callbacks are handled strictly in array order.
		for (int i = 0; i < callbacks.length; i++)
			handleCallback(callbacks[i]);
	}
	
	
	static protected final Logger logger = Logger.getLogger(HttpRequestCallbackHandler.class);
	
	protected HttpServletRequest request;
}
