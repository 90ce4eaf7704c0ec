package es.bellatia.framework.web.filter.security.corp;

import es.bellatia.framework.core.logging.LoggingManager;
import es.bellatia.framework.facilities.security.BellatiaLoginWarning;
import es.bellatia.framework.facilities.security.SecurityConstants;
import es.bellatia.framework.facilities.security.SecurityLevel;
import es.bellatia.framework.facilities.security.SubjectHelper;
import es.bellatia.framework.facilities.security.exceptions.InsufficientPrivilegesException;
import es.bellatia.framework.facilities.security.exceptions.LoginWarning;
import es.bellatia.framework.facilities.security.jaas.BellatiaLoginContext;
import es.bellatia.framework.facilities.security.jaas.config.BellatiaConfigFile;
import es.bellatia.framework.web.filter.security.common.SecurityGlobals;
import es.bellatia.framework.web.filter.security.corp.callbacks.BellatiaCorpCallbackHandler;
import es.bellatia.framework.web.filter.security.corp.conf.Resource;
import es.bellatia.framework.web.filter.security.corp.conf.SecuredResources;

import java.security.acl.Group;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 *
 * Esta clase esta pensada para utilizarse en los filtros de autentificacion
 * corporativa. Su objetivo es determinar, en funcion de la url, si es
 * necesario autentificar y que roles estan permitidos
 *
 *
**/
class LoginHelper {

    /**
     * Logger propio de la clase
     */
    protected final static Logger logger = Logger.getLogger(LoginHelper.class);

    /** Recursos siendo protegidos */
    private SecuredResources resources;

    /** Aplicacion JAAS de autentificacion */
    protected String jaas_app;

    /** Configuracion de la autentificacion */
    protected Configuration config;


    /**
     * Crea un nuevo objeto de clase LoginHelper
     *
     * @param configFile Fichero que configura JAAS
     * @param resources Listado de los recursos protegidos
     * @param jaas_app Nombre de la aplicacion con la que hay que
     *        autentificarse contra el provider JAAS
     *
     */
    public LoginHelper(String configFile, SecuredResources resources, String jaas_app) {

        // JAAS
        config = new BellatiaConfigFile(configFile);

        // Resourcess
        this.resources = resources;

        // App.
        this.jaas_app = jaas_app;
    }


    /**
     * Cambia los recursos protegidos.
     *
     *
     * @param resources Recursos siendo protegidos
     */
    public void setSecuredResources(SecuredResources resources) {
        this.resources = resources;
    }


    /**
     * Autentifica el usuario si es preciso
     *
     * @param request Request actual
     *
     * @throws LoginException Se autentifico al usuario,
     * pero sus permisos son insuficientes
     */
    public void authenticate(HttpServletRequest request) throws LoginException {

        // A fresh worker is built for every request, so per-request state (session, subject,
        // level) never lives in this shared helper. Resources replaced through setSecuredResources
        // apply from the next request on.
        LoginHelperWorker worker = new LoginHelperWorker(request);
        worker.authenticate();
    }






    //---------------------------------------------------------------------
    //
    // LoginWorker
    //
    //---------------------------------------------------------------------

    protected class LoginHelperWorker {

        /** HTTP Request actual */
        private HttpServletRequest request;

        /** Sesion del usuario */
        private HttpSession session;

        /** Url que se protege */
        private String requestedUrl;

        /** Subject autentificado (si lo hubiera) */
        private Subject subject;

        /** Nivel de seguridad */
        private SecurityLevel level;

        /** Tipo de actor */
        private String actorType;

        /** Nivel del formulario de login, si es el caso */
        private SecurityLevel forcedLevel;



        /**
         * Obtiene el nivel de seguridad forzado
         * Obligar a una modalidad de acceso. Ejemplo: acceder
         * al recurso de la url pedida con certificado digital.
         *
         *
         * @param request El request http en curso
         * @return el nivel de seguridad forzado, o null si no existe
         */
        private SecurityLevel getForcedLevel(HttpServletRequest request) {

            // The forced level is searched in this order: request parameter, then request
            // attribute, then session attribute. The first non-null value wins.
            Object level = request.getParameter(SecurityGlobals.FORCE_LEVEL);

            if (null == level) {
                level = request.getAttribute(SecurityGlobals.FORCE_LEVEL);

                if (null == level) {
                    // getSession(true) creates a session if there is none, so even anonymous
                    // requests end up with one.
                    level = request.getSession(true).getAttribute(SecurityGlobals.FORCE_LEVEL);
                }
            }

            return (null != level ? SecurityLevel.getEnum(level.toString()) : null);
        }



        /**
         * Obtiene los datos de la peticion
         *
         * @param requestedUrl La url pedida
         *
         */
        private void setScenarioData(String requestedUrl) {

            if (logger.isDebugEnabled()) {
                logger.debug("Se va a buscar recurso : " + requestedUrl);
            }

            Resource res = resources.findResource(requestedUrl);

            if (logger.isDebugEnabled() && res != null) {
                logger.debug("Recurso recuperado: " + res.getUrlPattern() + " con nivel : " + res.getLevel());
            }

            // With no matching resource, access is open at level "0" unless a level is forced. A
            // forced level then applies on its own, with no actor type and no role check.
            if ((null == res) && (null == forcedLevel)) {

                // No esta catalogado como recurso protegido
                // Permitir acceso sin autentificar
                level = SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_0);

            } else if ((null == res) && (null != forcedLevel)) {

                // Forzamos un nivel de seguridad (ej: httpcert)
                // Permitir acceso pero forzando protocolo
                level = forcedLevel;

            } else {

                // Recurso protegido
                actorType = res.getActor();
                String levelName = res.getLevel();
                // A resource without a level counts as level "0".
                SecurityLevel resourceLevel = (levelName == null ? SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_0) :
                                                           SecurityLevel.getEnum(levelName));

                if (null != forcedLevel) { // Existe un nivel forzado

                    // A forced level can only raise the level, never lower it. If the resource
                    // level compares above the forced one, the resource level is kept and a
                    // warning is logged.
                    if (resourceLevel.compareTo(forcedLevel) > 0) {

                        // Aviso: se ha intentando forzar un nivel menor
                        logger.warn("No se puede forzar para utilizar un nivel de seguridad menor que el permitido."+
                                    " Nivel: " + resourceLevel + " es mas restrictivo que " + forcedLevel);
                        level = resourceLevel;
                    } else {

                        level = forcedLevel;
                    }

                } else {

                    // Nivel de seguridad utilizado
                    level = resourceLevel;
                }
            }
        }


        /**
         * Obtiene el subject de la sesion (si es valido)
         *
         * @param session Sesion en curso
         */
        private Subject getSubject(HttpSession session) {

            // An attribute of any other type under SUBJECT is treated as no subject at all.
            Object subject = session.getAttribute(SecurityGlobals.SUBJECT);

            if (subject != null) {
                if (subject instanceof Subject) {
                    return (Subject)subject;
                }
            }

            return null;
        }


        /**
         * Indica si el usuario ya esta autentificado
         *
         * @return true Esta autentificado y autorizado, false en caso contrario
         */
        private boolean isAuthentified() {

            if (logger.isDebugEnabled())
                logger.debug("Subject actual: " + getSubject(session));

            // Subject guardado en sesion
            Subject subject = getSubject(session);
            if (subject == null) {
                // El usuario no esta autentificado
                return false;
            }

            SecurityLevel slevel = SubjectHelper.getSecurityLevel(subject);
            if (slevel == null) {
                // El usuario no esta autentificado
                return false;
            }

            // A session subject counts only if its level is at least the required one. A subject
            // from a lower-level login makes authenticate() log in again.
            return (slevel.compareTo(level) >= 0);
        }


        /**
         * Guarda el subject actual en la sesion
         *
         */
        private void loadSubjectInSession() {
            // The session that existed before the login is replaced by a new one that keeps its
            // attributes, so a session id known before authentication does not carry the subject.
            Map attributes = new HashMap();
            for (Enumeration names = session.getAttributeNames(); names.hasMoreElements();) {
                String name = (String) names.nextElement();
                attributes.put(name, session.getAttribute(name));
            }
            session.invalidate();
            session = request.getSession(true);
            for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
                Map.Entry attribute = (Map.Entry) it.next();
                session.setAttribute((String) attribute.getKey(), attribute.getValue());
            }
            // Overwrites any subject already in the session. This runs before the role check, so a
            // user rejected by checkRole stays logged in.
            session.setAttribute(SecurityGlobals.SUBJECT, subject);
        }


        /**
         * Muestra los roles del usuario
         *
         * @param roles Roles del usuario
         *
         */
        private void debugRoles(Set roles) {

            if (logger.isDebugEnabled()) {

                StringBuffer buffer = new StringBuffer("Roles del usuario: ");
                Iterator it = roles.iterator();

                while (it.hasNext()) {

                    // Assumes every role principal is a java.security.acl.Group. The cast is only
                    // reached when debug logging is on.
                    Group group = (Group)it.next();
                    buffer.append(group.getName() + ",");
                }

                logger.debug(buffer.toString());
            }
        }


        /**
         * Muestra los roles validos para el recurso en
         * peticion del usuario
         *
         * @param roles Roles validos
         *
         */
        private void debugValidRoles(List roles) {

            if (logger.isDebugEnabled()) {

                StringBuffer buffer = new StringBuffer("Roles validos: ");

                for (int i = 0; i < roles.size(); i++) {

                    // Roles are appended with no separator.
                    buffer.append(roles.get(i).toString());
                }
                logger.debug(buffer.toString());
            }
        }



        /**
         * Indica si el recurso necesita autentificacion
         *
         * @return True necesita autentificacion, false en caso contrario
         */
        public boolean needAuthentication() {

            // El nivel indica autentificar
            if (logger.isDebugEnabled()) {
                logger.debug("El recurso " + requestedUrl + " esta protegido con nivel " +
                             level.getName() );
            }

            // Only levels strictly above "0" require authentication.
            return (level.compareTo(SecurityLevel.getEnum(SecurityConstants.SECURITY_LEVEL_0)) > 0);
        }


        /**
         * Comprueba si el usuario tiene algun rol que
         * posibilite su acceso al recurso que pide
         *
         * @throws InsufficientPrivilegesException El usuario no tiene
         *         los roles necesarios para acceder al recurso
         */
        public void checkRole() throws InsufficientPrivilegesException {

            // authenticate() only calls this after a session subject or a login, so a null subject
            // only comes from other callers. In that case it returns without throwing.
            if (subject == null) {

                // El subject es nulo (usuario no autentificado)
                logger.warn("No se ha autentificado el usuario. No se deberia hacer "+
                            "comporbacion de roles. Es probable que se trate de un "+
                            "error de dise\u00f1o de la aplicacion.");
                return;
            }

            // Se supone que si el recurso no esta en la lista de protegidos, es que
            // no se esta autentificando. Por ello, entonces no se comprueban los roles
            Resource res = resources.findResource(requestedUrl);
            // The resource is looked up again by URL. Access granted through a forced level alone,
            // with no matching resource, therefore never checks roles.
            if (res == null)
                return;

            // Si el recurso no requiere autorizacion, no se comprueban los roles
            if (!res.needAuthorization())
                return;

            // Obtenemos los roles del usuario
            Set roles = SubjectHelper.getRoles(subject);
            debugRoles(roles);

            // Obtenemos los roles validos del recurso (si requiere autorizacion)
            List valid_roles = res.getRoles();
            debugValidRoles(valid_roles);

            // Comprobamos si alguno de los roles del usuario es el valido
            Iterator it = roles.iterator();
            while (it.hasNext()) {

                Group rol = (Group)it.next();

                // Matches by role name against the resource's list. An empty user role set or an
                // empty valid list always ends in InsufficientPrivilegesException.
                if (valid_roles.contains(rol.getName())) {

                    if (logger.isDebugEnabled())
                        logger.debug("Rol " + rol.getName() + " valido.");
                    // El usuario tiene alguno de los roles validos
                    return;
                }
            }

            // El usuario no tiene ninguno de los roles elegidos
            String userId = SubjectHelper.getUserId(subject);
            if (logger.isDebugEnabled())
                logger.debug("Usuario "+userId+" no tiene ninguno de los roles soportados");
            throw new InsufficientPrivilegesException(userId, requestedUrl,
                                                      "Usuario no tiene ninguno de los roles soportados");
        }


        /**
         * Comprueba si hay warnings, y faculta la redireccion
         * a la pagina de warning en dicho caso
         *
         * @throws LoginWarning Existe un aviso para mostrar
         * */
        private void checkWarnings() throws LoginWarning {

            // Obtenemos los warnings
            Set warnings = subject.getPrincipals(BellatiaLoginWarning.class);

            // Only the first warning in the set's iteration order is reported.
            if (warnings != null && !warnings.isEmpty()) {

                // Seleccionamos el primer warning
                BellatiaLoginWarning warn = (BellatiaLoginWarning)warnings.iterator().next();

                if (logger.isDebugEnabled())
                    logger.debug("Usuario autentificado con warnings " + warn);
                // Thrown only after the role check passed, with the subject already stored in the
                // session.
                throw new LoginWarning(warn);
            }

            if (logger.isDebugEnabled())
                logger.debug("Usuario autentificado sin warnings");
        }


        /**
         * Autentifica al usuario
         *
         * @throws LoginException La autentificacion no es valida
         */
        protected void login() throws LoginException {

            // BellatiaLoginContext
            BellatiaCorpCallbackHandler handler = new BellatiaCorpCallbackHandler(jaas_app, level, actorType, request);
            BellatiaLoginContext lc = new BellatiaLoginContext(jaas_app, handler, config);
            lc.login();
            subject = lc.getSubject();

            // Cargamos el subject autenticado en sesion
            loadSubjectInSession();

        }


        /**
         * Autentifica al usuario si con el nivel de seguridad seleccionado.
         * Se usa propiedad forceLevel para determinar el nivel pedido.
         *
         * @throws LoginException El usuario se autentifico pero tiene
         * 	   algun problema (password a punto de caducar, sin permisos,
         *         etc.)
         */
        public void authenticate() throws LoginException {

            // Si no es necesario autentificar el usuario
            if (!needAuthentication())
                return;

            // Se comprueba si el usuario esta autentificado
            if (!isAuthentified()) {

                // El usuario no esta autentificado. Habra que entrar
                login();

                // Se notifica el login en el track de auditorias
                String username = SubjectHelper.getUserId(subject);
                // Auditing happens only on fresh logins, not on requests served from a session
                // subject.
                String ip = request.getRemoteAddr();

                LoggingManager.getLogging().getAuditingTrack()
                        .info("Acceso autorizado a la aplicacion, del usuario: " + username + ", desde host: " + ip);
            }

            // El usuario esta autentificado. Comprobacion de roles
            checkRole();

            // Comprobacion de warnings
            checkWarnings();
        }


        /**
         * Constructor
         *
         * @param request Request http del cliente
         */
        public LoginHelperWorker(HttpServletRequest request) {

            this.request = request;
            // getRequestURL leaves out the query string, so resource matching ignores request
            // parameters.
            this.requestedUrl = request.getRequestURL().toString();
            this.session = request.getSession(true);
            // This is the subject stored from an earlier request. login() replaces it.
            this.subject = getSubject(session);
            // Must run before setScenarioData, which reads forcedLevel to resolve the level.
            this.forcedLevel = getForcedLevel(request);
            setScenarioData(requestedUrl);
        }
    }
}
