package es.bellatia.framework.facilities.genericXMLService;

import es.bellatia.framework.core.exceptions.BellatiaRequiredHandlingException;

/**
 * Carries which server connection and which service failed, so callers can report both.
 */
public class GenericXMLServiceException extends BellatiaRequiredHandlingException {

	/** Nombre de la conexion al servicio en el ciclon (un xml) */
	private String serverSys;

	/** Nombre del servicio invocado por una conexion */
	private String service;

	/**
	 * @return the serverSys
	 */
	public String getServerSys() {
		return serverSys;
	}

	/**
	 * @return the service
	 */
	public String getService() {
		return service;
	}

	/**
	 * @param serverSys the serverSys to set
	 */
	public void setServerSys(String serverSys) {
		this.serverSys = serverSys;
	}

	/**
	 * @param service the service to set
	 */
	public void setService(String service) {
		this.service = service;
	}

	/**
	 * serverSys and service stay null unless set after construction.
	 */
	public GenericXMLServiceException(Exception ex, String method, String cause) {
		super(ex, method, cause);
	}

	public GenericXMLServiceException(Class where, String method, String cause) {
		super(where, method, cause);
	}	

	public GenericXMLServiceException(String cause) {
		super(cause);
	}

}
