/*
 * A serializable name/value pair, used for login parameters, principals, roles, warnings and error
 * context. Either part may be null, and the no-argument constructor leaves both null.
 */
package es.bellatia.framework.modules.security.corp.ws;

import java.io.Serializable;

/**
 * Par nombre/valor intercambiado con el servicio web de seguridad corporativo.
 */
public class WSParam implements Serializable {

	private String name;

	private String value;

	public WSParam() {
	}

	public WSParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
