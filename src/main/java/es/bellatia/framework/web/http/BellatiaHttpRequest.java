package es.bellatia.framework.web.http;

import es.bellatia.framework.facilities.security.SubjectHelper;
import es.bellatia.framework.web.filter.security.common.SecurityGlobals;

import java.security.Principal;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * HttpServletRequest específica para el framework.
 * Implementa getUserPrincipal, isUserInRole y getRemoteUser a partir del subject de la sesión.
 *
 */
public class BellatiaHttpRequest extends HttpServletRequestWrapper {


    /**
     * Log de la clase.
     */
    protected static final Logger logger = Logger
            .getLogger(BellatiaHttpRequest.class);


    /**
     * Constructor. Envuelve una HttpServletRequest
     * @param wrapped
     */
    public BellatiaHttpRequest(HttpServletRequest wrapped) {
        super(wrapped);

    }

    /**
     * Obtiene el subject del usuario autenticado en el sistema.
     * @return Subject del usuario autenticado en el sistema o null si no está autenticado.
     */
    protected Subject getSubject() {

        // Passing true creates a session when there is none, so even an anonymous request gets a
        // session here.
        HttpSession session = getSession(true);

        // The authenticated subject is read from the session attribute SUBJECT, where the security
        // filter stores it.
        return (Subject) session.getAttribute(SecurityGlobals.SUBJECT);
    }

    /**
     * @see javax.servlet.http.HttpServletRequest#getUserPrincipal()
     */
    public Principal getUserPrincipal() {

        Subject subject = getSubject();

        logger.debug("Lamando a getUserPrincipal con subject: " + subject);

            // With no subject, the user is treated as not authenticated, and no principal is
            // returned.
            if (subject == null)
            	return null;

            return SubjectHelper.getPrincipal(subject);
    }


    /**
     * @see javax.servlet.http.HttpServletRequest#isUserInRole(java.lang.String)
     */
    public boolean isUserInRole(final java.lang.String role) {

        Subject subject = getSubject();

            // Without a subject, every role check fails.
            if (subject == null)
            	return false;

            return SubjectHelper.isUserInRole(subject, role);


    }


    /**
     * @see javax.servlet.http.HttpServletRequest#getRemoteUser()
     */
    public String getRemoteUser() {

        Subject subject = getSubject();

		// Without a subject there is no remote user, and null is returned.
		if (subject == null)
			return null;

		return SubjectHelper.getUserId(subject);

    }

}
