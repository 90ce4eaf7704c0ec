package es.bellatia.framework.modules.security.corp.ws;

import java.io.Serializable;

/**
 * Peticion de login al servicio web de seguridad: los datos del escenario y
 * del usuario, y el certificado del cliente si lo hay.
 */
public class LoginRequest implements Serializable {

	private WSParam[] params;

	private byte[] certificate;

	public WSParam[] getParams() {
		return params;
	}

	public void setParams(WSParam[] params) {
		this.params = params;
	}

	public byte[] getCertificate() {
		return certificate;
	}

	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}
}
