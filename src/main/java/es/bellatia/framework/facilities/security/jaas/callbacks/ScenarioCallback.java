package es.bellatia.framework.facilities.security.jaas.callbacks;

import javax.security.auth.callback.Callback;

/**
 * Callback que permite dar informacion sobre el client con el fin de que
 * el LoginModoule obtenga informacion del escenario global de autentificacion
 */
public class ScenarioCallback implements Callback {

	/**
	 * All three values are plain strings with no checks on their content, and stay null unless the
	 * handler sets them.
	 */
	private String loginLevel;
	private String actorType;
	private String applicationId;
	
	/**
	 * Obtiene el tipo de actor que esta intentando obtener la autentificacion
	 * @return tipo
	 */
	public String getActorType() {
		return actorType;
	}

	/**
	 * Establece el tipo de actor que esta intentando obtener la autentificacion
	 * @param actorType tipo
	 */
	public void setActorType(String actorType) {
		this.actorType = actorType;
	}

    /**
     * Obtiene el nivel de seguridad con el que se quiere autentificar
     * @return nivel
     */
    public String getLoginLevel() {
        return loginLevel;
    }

    /**
     * Establece el nivel de seguridad con el que se quiere autentificar
     * @param loginLevel nivel
     */
    public void setLoginLevel(String loginLevel) {
        this.loginLevel = loginLevel;
    }

    /**
     * Obtiene el identificador de la aplicacion
     * @return identificador
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Establece el identificador de la aplicacion
     * @param applicationId identificador
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

}
