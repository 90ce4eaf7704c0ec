package es.bellatia.framework.modules.bdTerceros.exceptions;

import es.bellatia.framework.core.exceptions.BellatiaRequiredHandlingException;

/**
 * Excepcion producida en el modulo de BDTerceros: el servicio remoto ha
 * respondido con un error, cuyo codigo y descripcion se conservan.
 */
public class BDTercerosException extends BellatiaRequiredHandlingException {

	private String code;

	private String description;

	public BDTercerosException(Exception e, String where, String msg) {
		super(e, where, msg);
	}

	public BDTercerosException(Class where, String method, String cause) {
		super(where, method, cause);
	}

	public BDTercerosException(String cause) {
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
