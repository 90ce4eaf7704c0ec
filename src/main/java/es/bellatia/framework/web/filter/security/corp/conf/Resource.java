package es.bellatia.framework.web.filter.security.corp.conf;

import es.bellatia.framework.facilities.security.SecurityConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Configuracion de un recurso a proteger.
 * de la aplicacion
 */

public class Resource {


	/**
	 * Log de la clase.
	 */
	protected static final Logger logger = Logger
			.getLogger(Resource.class);

	/**
	 * El protocolo utilizado para acceder al recurso.
	 *
	 */
	private String protocol;

	/**
	 * El patron de URL de los recursos protegidos.
	 */
	private String urlPattern;

    /**
     * Roles autorizados para acceder al recurso protegido.
     */
    private ArrayList roles = new ArrayList();

    /**
     * El nivel de seguridad del recurso.
     */
    private String level = SecurityConstants.SECURITY_LEVEL_0;

    /**
     * El actor (tipo de actor) que puede autenticarse en el recurso.
     */
    private String actor = null;

    /**
     * URL del recurso para hacer el login
     */
    private String loginPage = null;

    /**
     * URL donde se redirigira si el usuario no esta logeado, independientemente de los roles
     */
    private String noLoginPage = null;

    /**
     * URL donde se redirigira si el usuario no tiene el rol necesario
     */
    private String noRolePage = null;

    /**
     * URL donde se redirigira cuando se produzca un error en el proceso de login
     */
    private String errorPage = null;

    /**
     * URL donde se redirigira cuando se quiera cambiar la password
     */
    private String changePasswordPage = null;


    /**
     * Solo estara true si hay algun rol asociado al recurso
     */
    private boolean authorization = false;


    /**
     * Obtener el protocolo utilizado para acceder al recurso.
     * @return el protocolo
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * Establecer el protocolo.
     * @param protocol el protocolo.
     */
    public void setProtocol(final String protocol) {
        this.protocol = protocol;
    }

    /**
     * Obtener patron de URL de los recursos protegidos.
     *
     * @return URL pattern.
     */
    public String getUrlPattern() {
        return urlPattern;
    }

    /**
     * Establecer el patron de URL de los recursos protegidos.
     *
     * @param urlPattern
     *            URL pattern.
     */
    public void setUrlPattern(final String urlPattern) {
        this.urlPattern = urlPattern;
    }


    /**
     * Añade un rol autorizado; el recurso pasa a necesitar autorizacion.
     *
     * @param role
     *            role.
     */
    public void addRole(final String role) {
        // The first role turns authorization on, and no method here turns it off again.
        authorization = true;
        this.roles.add(role);
    }


    /**
     * Obtener roles autorizados.
     *
     * @return la lista de roles autorizados.
     */
    public List getRoles() {
        // This returns the live list. A role added through it does not set the authorization flag,
        // so needAuthorization() can still be false.
        return this.roles;
    }

    /**
     * Obtiene el nivel de seguridad
     * @return securityLevel
     */
    public String getLevel() {
        return this.level;
    }

    /**
     * Establece el nivel de seguridad
     * @param securityLevel
     */
    public void setLevel(final String securityLevel) {

        // Null is ignored with no warning and leaves the current level in place.
        if (securityLevel == null) {
            return;
        }

        // Only "0", "1" and "2" are accepted. Any other value, such as "3" or " 1", is logged and
        // ignored, and the current level is kept (at first "0").
        if (!securityLevel.equals(SecurityConstants.SECURITY_LEVEL_0) && !securityLevel.equals(SecurityConstants.SECURITY_LEVEL_1)
                && !securityLevel.equals(SecurityConstants.SECURITY_LEVEL_2)) {
            // If the level comes from an attribute, the URL pattern is not set yet, so the pattern
            // in this message may be null.
            logger.warn(new StringBuffer()
                    .append("Nivel de seguridad ").append(securityLevel)
                    .append(" desconocido. ")
                    .append(" Se utilizara por defecto el nivel de seguridad ")
                    .append(this.level)
                    .append(" para el recurso ").append(this.getUrlPattern()) .toString());
            return;
        }

        this.level = securityLevel;
    }


    /**
     * Obtiene el actor (tipo de actor)
     * @return actorType
     */
    public String getActor() {
        return this.actor;
    }

    /**
     * Establece el actor (tipo de actor)
     * @param actorType
     */
    public void setActor(final String actorType) {
        this.actor = actorType;
    }

    /**
     * URL del recurso donde se hace el login
     * @return loginPage
     */
    public String getLoginPage() {
        return this.loginPage;
    }

    /**
     * Establece la URL donde obtener el login
     * @param loginPage
     */
    public void setLoginPage(final String loginPage) {
        this.loginPage = loginPage;
    }


    /**
     * Devuelve si este recurso necesita autorizacion.
     * @return true si hay algun rol asociado al recurso.
     */
    public boolean needAuthorization() {
        return authorization;
    }

    /**
     * @return Returns the noLoginPage.
     */
    public String getNoLoginPage() {
        return this.noLoginPage;
    }


    /**
     * @param noLoginPage Sets the noLoginPage.
     */
    public void setNoLoginPage(String noLoginPage) {
        this.noLoginPage = noLoginPage;
    }


    /**
     * @return Returns the noRolePage.
     */
    public String getNoRolePage() {
        return this.noRolePage;
    }


    /**
     * @param noRolePage Sets the noRolePage.
     */
    public void setNoRolePage(String noRolePage) {
        this.noRolePage = noRolePage;
    }


    /**
     * @return Returns the errorPage.
     */
    public String getErrorPage() {
        return this.errorPage;
    }


    /**
     * @param errorPage Sets the errorPage.
     */
    public void setErrorPage(String errorPage) {
        this.errorPage = errorPage;
    }


    /**
     * @return Returns the changePasswordPage.
     */
    public String getChangePasswordPage() {
        return this.changePasswordPage;
    }


    /**
     * @param changePasswordPage Sets the changePasswordPage.
     */
    public void setChangePasswordPage(String changePasswordPage) {
        this.changePasswordPage = changePasswordPage;
    }

}
