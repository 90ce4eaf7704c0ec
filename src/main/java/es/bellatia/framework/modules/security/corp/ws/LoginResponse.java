package es.bellatia.framework.modules.security.corp.ws;

import java.io.Serializable;

/**
 * Respuesta del servicio web de seguridad: el identificador, los principales,
 * los roles y los avisos del usuario autentificado, o la excepcion que impide
 * el login.
 */
public class LoginResponse implements Serializable {

	private WSParam identifier;

	private WSParam[] principals;

	private WSParam[] roles;

	private WSParam[] warnings;

	private WSException exception;

	public WSParam getIdentifier() {
		return identifier;
	}

	public void setIdentifier(WSParam identifier) {
		this.identifier = identifier;
	}

	public WSParam[] getPrincipals() {
		return principals;
	}

	public void setPrincipals(WSParam[] principals) {
		this.principals = principals;
	}

	public WSParam[] getRoles() {
		return roles;
	}

	public void setRoles(WSParam[] roles) {
		this.roles = roles;
	}

	public WSParam[] getWarnings() {
		return warnings;
	}

	public void setWarnings(WSParam[] warnings) {
		this.warnings = warnings;
	}

	public WSException getException() {
		return exception;
	}

	public void setException(WSException exception) {
		this.exception = exception;
	}
}
