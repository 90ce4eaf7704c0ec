package es.bellatia.framework.facilities.security.jaas.callbacks;

import javax.security.auth.callback.Callback;

/**
 * Callback que permite obtener un dato de la peticion (parametro, atributo de
 * la request o de la sesion) con el nombre indicado.
 */
public class RequestDataCallback implements Callback {

	private String name;

	private Object value;

	/**
	 * @param name nombre del dato en la peticion
	 */
	public RequestDataCallback(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
