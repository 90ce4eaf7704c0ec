package es.bellatia.framework.facilities.security.jaas.callbacks;

import javax.security.auth.callback.Callback;
import javax.servlet.http.HttpServletRequest;

/**
 * Callback que permite obtener la peticion http completa desde el login module.
 */
public class HttpRequestCallback implements Callback {

	private HttpServletRequest request;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
