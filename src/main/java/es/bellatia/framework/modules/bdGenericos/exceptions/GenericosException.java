package es.bellatia.framework.modules.bdGenericos.exceptions;

import es.bellatia.framework.core.exceptions.BellatiaRequiredHandlingException;

/**
 * Excepcion producida en el modulo de BDGenericos: el servicio remoto ha
 * respondido con un error, cuyo codigo y descripcion se conservan.
 */
public class GenericosException extends BellatiaRequiredHandlingException {

	private String code;

	private String description;

	public GenericosException(Exception e, String where, String msg) {
		super(e, where, msg);
	}

	public GenericosException(Class where, String method, String cause) {
		super(where, method, cause);
	}

	public GenericosException(String cause) {
		super(cause);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
