package es.bellatia.framework.facilities.security.jaas.callbacks;

import javax.security.auth.callback.Callback;

/**
 * Callback que permite informar de la IP desde donde se solicita el login
 */
public class IPCallback implements Callback {

	/**
	 * Stays null until a callback handler sets it; the login module reads it after handle()
	 * returns.
	 */
	private String ip;

	/**
	 * Asigna la ip desde donde se solicita el login
	 * Añadir ip al callback simplemente añadiendo esta clase al callback handler
	 * 
	 * Si se desea el acceso a los datos desde el login module:
	 * <pre>
	 * IPCallback ipc = new IPCallback();
	 * callbackHandler.handle(new Callback[]{ipc});
	 * String ip = ipc.getIP();
	 * </pre>
	 * @param ip ip
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	/**
	 * @return ip
	 */
	public String getIP(){
		return ip;
	}

}
