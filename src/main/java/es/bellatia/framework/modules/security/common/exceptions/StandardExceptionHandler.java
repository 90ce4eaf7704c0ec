/*
 * Turns an authentication exception raised for a protected resource into an HTTP response: a
 * redirect to one of the resource's configured pages, a redirect to a certificate URL, or an error
 * status. handle finds the resource, records the requested URL and stores the exception in the
 * session. It also stores per-case data such as usernames and password positions for the
 * destination page, then dispatches on the exception type. The private redirect helpers fall back
 * along a chain: roles page, then no-login page, then login page, then an error response. handle
 * returns false when no resource matches, and when a login warning leads to no redirect.
 */
package es.bellatia.framework.modules.security.common.exceptions;

import es.bellatia.framework.core.logging.LoggingManager;
import es.bellatia.framework.core.util.BellatiaMessageFmtter;
import es.bellatia.framework.core.vo.PropertyBean;
import es.bellatia.framework.facilities.security.BellatiaLoginWarning;
import es.bellatia.framework.facilities.security.SecurityConstants;
import es.bellatia.framework.facilities.security.exceptions.InsufficientDataException;
import es.bellatia.framework.facilities.security.exceptions.InsufficientPrivilegesException;
import es.bellatia.framework.facilities.security.exceptions.LoginWarning;
import es.bellatia.framework.facilities.security.exceptions.RandomPwdPosRequiredException;
import es.bellatia.framework.facilities.security.exceptions.RequiredPasswordException;
import es.bellatia.framework.facilities.security.exceptions.UnknownUserException;
import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;
import es.bellatia.framework.facilities.security.exceptions.WrongPasswordException;
import es.bellatia.framework.facilities.security.exceptions.X509CertificateExpectedException;
import es.bellatia.framework.web.filter.security.common.SecurityGlobals;
import es.bellatia.framework.web.filter.security.corp.AbstractExceptionHandler;
import es.bellatia.framework.web.filter.security.corp.conf.Resource;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StandardExceptionHandler extends AbstractExceptionHandler {

    /**
     * Redirects to the resource's login page. This is the last step of the fallback chain: with no
     * login page configured, it logs an error and answers with the unexpected-login error status
     * instead.
     */
    private void redirectToLogin(HttpServletRequest request,
            HttpServletResponse response, Resource res) throws IOException {

        String login = res.getLoginPage();
        if (login != null) {
            login = prepareURLToRedirect(login);
            login = response.encodeRedirectURL(login);
            response.sendRedirect(login);
        } else {
            logger
                    .error(new StringBuffer().append(
                            "No se ha definido un pagina de login para el recurso: ")
                            .append(res.getUrlPattern()).toString());
            redirectToUnexpectedException(request, response, res,
                    new UnmanagedLoginException(new StringBuffer().append(
                            "No se ha definido un pagina de login para el recurso: ")
                            .append(res.getUrlPattern()).toString()));
        }
    }

    /**
     * Used for failed credentials; falls back to the login page when the resource has no no-login
     * page.
     */
    private void redirectToNoLogin(HttpServletRequest request,
            HttpServletResponse response, Resource res) throws IOException {

        String noLogin = res.getNoLoginPage();
        if (noLogin != null) {
            noLogin = prepareURLToRedirect(noLogin);
            noLogin = response.encodeRedirectURL(noLogin);
            response.sendRedirect(noLogin);
        } else {
            redirectToLogin(request, response, res);
        }
    }

    /**
     * Used when the user lacks roles. Without a no-role page it falls through to the no-login
     * page, and from there possibly to the login page.
     */
    private void redirectToRolesPage(HttpServletRequest request,
            HttpServletResponse response, Resource res) throws IOException {

        String norole = res.getNoRolePage();
        if (norole != null) {
            norole = prepareURLToRedirect(norole);
            norole = response.encodeRedirectURL(norole);
            response.sendRedirect(norole);
        } else {
            redirectToNoLogin(request, response, res);
        }
    }

    /**
     * Builds the URL from the current request and its query, then passes it to
     * composeCertifiedURL. Unlike the other redirects, it needs no Resource and does not go
     * through encodeRedirectURL.
     */
    private void redirectToCertified(HttpServletRequest request,
            HttpServletResponse response) throws IOException {

        // include certification data in the query
        String url = composeURLQuery(request);
        url = composeCertifiedURL(url);
        if (logger.isDebugEnabled())
            logger.debug(new StringBuffer().append(
                    "Se va a redireccionar a url certificada: ")
                    .append(url).toString());
        response.sendRedirect(url);

    }

    private void redirectToUnexpectedException(HttpServletRequest request,
            HttpServletResponse response, Resource res, Exception exception)
            throws IOException {

        // Sends an error status rather than a redirect, so the container's handling of
        // SecurityGlobals.UNEXPECTED_LOGIN_ERROR decides what the user sees. The message carries
        // the exception's localized message.
        response.sendError(SecurityGlobals.UNEXPECTED_LOGIN_ERROR, new StringBuffer().append("Error debido a: ")
                .append(exception.getLocalizedMessage()).toString());
    }

    /**
     * Acts only on the password-expired warning. Returns true only when a change-password page is
     * configured and a redirect was sent; otherwise false, including when the warning is present
     * but no page exists.
     */
    private boolean processWarnings(HttpServletRequest request,
            HttpServletResponse response, Resource res,
            BellatiaLoginWarning warning) throws IOException {

        // procesar password expired
        if (warning.getPrincipal(SecurityConstants.PASSWORD_EXPIRED) != null) {
            String url = res.getChangePasswordPage();
            if (url != null) {
                url = prepareURLToRedirect(url);
                url = response.encodeRedirectURL(url);
                // The query is appended after encodeRedirectURL, so anything the container adds to
                // the path comes before it. Example: user u1 and a composeURLQuery result of
                // /app/x?a=1 give P?<USERNAME>=u1&<REQUESTED_URL>=%2Fapp%2Fx%3Fa%3D1, where P is
                // the prepared page URL.
                url = new StringBuffer().append(url).append("?").append(
                        SecurityConstants.USERNAME).append("=")
                        .append(URLEncoder.encode(warning.getPrincipal(SecurityConstants.PASSWORD_EXPIRED)))
                        .append("&").append(SecurityGlobals.REQUESTED_URL).append("=")
                        .append(URLEncoder.encode(composeURLQuery(request)))
                        .toString();
                if (logger.isDebugEnabled())
                    logger
                            .debug(new StringBuffer()
                                    .append(
                                            "Forzado cambio de contraseña. Redireccion a: ")
                                    .append(url).toString());
                // redirigimos a cambio de password
                response.sendRedirect(url);
                // borramos el warning
                warning.removePrincipal(SecurityConstants.PASSWORD_EXPIRED);
                if (logger.isDebugEnabled())
                    logger.debug("Eliminado warning de reseteo de contraseña");
                return true;
            }
        }

        if (logger.isDebugEnabled())
            logger.debug("No se forzara cambio de contraseña");

        return false;
    }

    /**
     * Redirects to the resource's error page after recording the requested URL again. Without an
     * error page, it answers with the unexpected-login error status.
     */
    private void redirectUnmanagedLoginException(HttpServletRequest request,
            HttpServletResponse response, Resource res, Exception exception)
            throws IOException {
        // verifica si esta definida la pagina de error para redirigir a dicha
        // url
        String error = res.getErrorPage();
        if (error != null) {
            storeRequestedURL(request);
            error = prepareURLToRedirect(error);
            error = response.encodeRedirectURL(error);
            response.sendRedirect(error);
        } else {
            redirectToUnexpectedException(request, response, res, exception);
        }

    }

    private void executeDefault(HttpServletRequest request,
            HttpServletResponse response, Resource res, Exception exception)
            throws IOException {
        // actualmente default ejecuta el unmanaged
        redirectUnmanagedLoginException(request, response, res, exception);
    }


    /**
     * Returns true when this handler produced the response; false leaves the exception to any
     * later handler.
     */
    public boolean handle(Exception exception, HttpServletRequest request,
            HttpServletResponse response) throws IOException {

        // determina se hay un recurso asociado a la uri via el resourceFinder (si existe devuelve el recurso)
        Resource res = findResource(request);

        // When no resource matches, nothing is written to the session or the response.
        if (res == null) {
            logger.warn(new StringBuffer().append("Recurso no protegido: ")
                    .append(request.getRequestURI()).append(
                            " ignorada excepcion: ").append(
                            exception.getClass().getName()).append(
                            ", con mensaje: ").append(
                            exception.getLocalizedMessage()).toString());
            // se ignora y se asume que sera tratada por el siguiente handler si lo hubiera
            return false;
        }

        // determina el nombre del contexto para componer los urls destino
        context = request.getContextPath();
        // elimina el slash inicial
        if (context != null && context.startsWith("/")) {
            // Example: a context path of /portal becomes portal, while the root context, an empty
            // string, is left as is. The value lands in the inherited context field before any
            // redirect URL is prepared.
            context = context.substring(1, context.length());
        }

        // Recorded before dispatch, so every branch, including those that send an error status,
        // leaves the original URL stored.
        storeRequestedURL(request);

        // The typed password does not reach the session with the exception
        if (exception instanceof WrongPasswordException)
            ((WrongPasswordException) exception).setContextValue(SecurityConstants.PASSWORD, null);
        // getSession(true) creates a session when none exists, so past this point the exception is
        // always stored under LOGIN_EXCEPTION for the destination page.
        request.getSession(true).setAttribute(
                SecurityGlobals.LOGIN_EXCEPTION, exception);

        // Tested before WrongPasswordException because it is a subclass of it. Reversing the order
        // would send proxied failures to the plain wrong-password branch and skip the session data
        // below.
        if (exception instanceof WrongProxiedUserIdentification) {
        	WrongProxiedUserIdentification wpui = (WrongProxiedUserIdentification) exception;
        	logger.info(new StringBuffer().append("Usuario ").append(
                    wpui.getAgentUsername()).
                    append(" ha introducido una contraseña equivocada. O bien, ").
                    append("ciudadano ").append(wpui.getCitizenUsername()).
                    append(" ha introducido posiciones incorrectas de su contraseña.").toString());
        	
        	String positions = wpui.getCitizenPassword();
        	// Each character of the citizen string is one password position. Characters equal to
        	// PASSWD_EMPTY_CHAR are skipped, and the others keep their zero-based index. Example:
        	// a three-character string whose middle character is the empty marker yields beans (0,
        	// first char) and (2, third char).
        	if(positions != null && positions.length() > 0){
        		List posList = new ArrayList();
        		for(int i = 0; i < positions.length(); i++) {
        			char ch = positions.charAt(i);
        			if(ch != SecurityConstants.PASSWD_EMPTY_CHAR)
        				posList.add(new PropertyBean(String.valueOf(i), String.valueOf(ch)));
        		}
        		
        		request.getSession(true).setAttribute(SecurityConstants.PASSWORD_POSITIONS, posList);
        	}
        	
        	String username = wpui.getCitizenUsername();
        	// Null usernames are stored as empty strings, because setting a null session attribute
        	// would remove it rather than store a value.
        	if(null == username) username = "";
        	request.getSession(true).setAttribute(SecurityConstants.NIFNIE, username);
        	        	
        	username = wpui.getAgentUsername();
        	if(null == username) username = "";
        	request.getSession(true).setAttribute(SecurityConstants.USERNAME, username);
        	
        	// A Boolean parsed from the context string, which reads false when no value was set.
        	request.getSession(true).setAttribute(WrongProxiedUserIdentification.AGENT_VALID, wpui.isAgentValid());
        	
        	// Both proxied failures named in the log line above, a wrong agent password or wrong
        	// citizen positions, go to the no-login page.
        	redirectToNoLogin(request, response, res);
            return true;

        } else if (exception instanceof InsufficientDataException) {
            logger.info(new StringBuffer().append("Faltan datos para utentificar: ")
                    .append(exception.getLocalizedMessage()).toString());
            redirectToNoLogin(request, response, res);
            return true;

        // username and password incorrect
        } else if (exception instanceof WrongPasswordException) {
            WrongPasswordException wpe = (WrongPasswordException) exception;
            logger.info(new StringBuffer().append("Usuario ").append(
                    wpe.getUsername()).append(
                    " ha introducido una contraseña equivocada").toString());
            // audit the tried
            LoggingManager.getLogging().getAuditingTrack()
            	.info(new StringBuffer().append("Usuario ").append(
                    	wpe.getUsername()).append(" ha introducido una contraseña equivocada").toString());
            
            redirectToNoLogin(request, response, res);
            return true;

        // required username and password
        } else if (exception instanceof RequiredPasswordException) {
            logger.info("Requerida autentificacion por usuario/password");
            redirectToLogin(request, response, res);
            return true;

        // unknown username
        } else if (exception instanceof UnknownUserException) {
            UnknownUserException uue = (UnknownUserException) exception;
            logger.info(new StringBuffer().append("Usuario desconocido: ").append(uue.getId()).toString());
            redirectToLogin(request, response, res);
            return true;

        // X509 required
        } else if (exception instanceof X509CertificateExpectedException) {
            logger.info("Requerido certificado digital para autentificar.");
            redirectToCertified(request, response);
            return true;

        // user without required roles
        } else if (exception instanceof InsufficientPrivilegesException) {
            InsufficientPrivilegesException ipe = (InsufficientPrivilegesException) exception;
            logger.info(new StringBuffer().append("Error autentificando usuario. Usuario ").append(ipe.getUserId())
                    .append(" no tiene ninguno de los roles soportados").toString());
            redirectToRolesPage(request, response, res);
            return true;

        // required random positions of username and password
        } else if (exception instanceof RandomPwdPosRequiredException) {
            // ProxiedUserNotIdentified also lands here as a subclass.
            RandomPwdPosRequiredException rp = (RandomPwdPosRequiredException) exception;
            logger.info("Error autentificando usuario a traves de call center. Requeridas posiciones aleatorias del password");
            // Only the requested indexes are stored, each with an empty value. Example: positions
            // 3 and 7 give beans (3, "") and (7, ""). getPositions must hold Integer elements, or
            // the cast fails.
            List positions = new ArrayList();
            Iterator it = rp.getPositions().iterator();
            while(it.hasNext()){
            	Integer pos = (Integer)it.next();
            	positions.add(new PropertyBean(pos.toString(), ""));
            }
            request.getSession(true).setAttribute(SecurityConstants.PASSWORD_POSITIONS, positions);
            String username = rp.getUsername();
            if(null == username) username = "";
            request.getSession(true).setAttribute(SecurityConstants.USERNAME, username);
            // Per the servlet API, a null CIF removes the attribute instead of storing a value.
            request.getSession(true).setAttribute(
            		SecurityConstants.CIF,
            		rp.getContextValue(SecurityConstants.CIF));
            redirectToLogin(request, response, res);
            return true;

        // warning exception
        } else if (exception instanceof LoginWarning) {
            LoginWarning lw = (LoginWarning) exception;
            logger.info("Atención warnings en el proceso de login");
            // Unlike the other branches, the result comes from processWarnings: false when no
            // password-change redirect was sent, leaving the response untouched.
            return processWarnings(request, response, res, lw.getWarning());

        // cualquier login exception no especificada particularmente "default"
        } else if (exception instanceof LoginException) {
            BellatiaMessageFmtter.logWarnException(logger, exception,
                    "Excepcion autentificando");
            executeDefault(request, response, res, exception);
            return true;

        // UnmanagedException
        } else if (exception instanceof UnmanagedLoginException) {
            BellatiaMessageFmtter.logWarnException(logger, exception,
                    "Error no controlado autentificando");
            redirectUnmanagedLoginException(request, response, res, exception);
            return true;

        // fault exception
        } else {
            // Anything else, including runtime exceptions, gets an error status without trying the
            // error page.
            BellatiaMessageFmtter.logException(logger, exception,
                    "Error desconocido autentificando");
            redirectToUnexpectedException(request, response, res, exception);
            return true;
        }

    }

}
