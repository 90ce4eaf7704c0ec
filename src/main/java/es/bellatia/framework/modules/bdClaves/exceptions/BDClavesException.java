package es.bellatia.framework.modules.bdClaves.exceptions;

import es.bellatia.framework.core.exceptions.BellatiaRequiredHandlingException;

/**
 * Excepcion producida en el modulo de BDClaves: el servicio remoto ha
 * respondido con un error, cuyo codigo y descripcion se conservan.
 */
public class BDClavesException extends BellatiaRequiredHandlingException {

	private String code;

	private String description;

	public BDClavesException(Exception e, String where, String msg) {
		super(e, where, msg);
	}

	public BDClavesException(Class where, String method, String cause) {
		super(where, method, cause);
	}

	public BDClavesException(String cause) {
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
