package es.bellatia.framework.modules.security.corp.ws;

import java.io.Serializable;

/**
 * Excepcion de login enviada por el servicio web de seguridad: su codigo
 * (WSExceptionCodes) y su contexto.
 */
public class WSException implements Serializable {

	private int code;

	private WSParam[] context;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public WSParam[] getContext() {
		return context;
	}

	public void setContext(WSParam[] context) {
		this.context = context;
	}
}
