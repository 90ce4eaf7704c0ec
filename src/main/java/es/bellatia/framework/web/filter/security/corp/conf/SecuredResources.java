package es.bellatia.framework.web.filter.security.corp.conf;

import es.bellatia.framework.core.initialization.BellatiaInitializationException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.apache.regexp.RE;

/**
 * Recursos protegidos.
 */
public class SecuredResources {


    /**
     * Log de la clase.
     */
    protected static final Logger logger = Logger
            .getLogger(SecuredResources.class);

    /**
     * Lista de recursos protegidos.
     */
    private ArrayList resources = new ArrayList();

    /**
     * Añade un nuevo recurso protegido a la lista de recursos.
     *
     * @param resource
     *            El recurso.
     */
    public void addResource(final Resource resource) {
        this.resources.add(resource);
    }

    /**
     * Obtener recursos protegidos.
     *
     * @return la lista de recursos protegidos.
     */
    public List getResources() {
        return resources;
    }

    /**
     * Obtiene un determinado recurso protegido,
     * basándose en el patrón de URL más largo que encaje.
     *
     * @param url
     *            URL a buscar.
     * @return El recurso si ha encontrado el recurso, nulo en caso contrario.
     */
    public Resource findResource(final String url) {
        Resource result = null;

        int length = 0;

        for (Iterator it = resources.iterator(); it.hasNext(); ) {
            Resource res = (Resource) it.next();

            String pattern = res.getUrlPattern();

            // Each pattern is compiled again on every lookup.
            RE r = new RE(pattern);

            // The longest pattern text that matches wins. For "/app/admin/x", a "/app/admin/.*"
            // pattern (13 characters) beats "/app/.*" (7). On a tie in length, the earlier
            // resource in the list is kept. If nothing matches, the result is null.
            if (pattern.length() > length && r.match(url)) {
                result = res;
                length = pattern.length();
            }
        }

        return result;
    }

    /**
     * Analiza el fichero de configuración de los recursos a proteger.
     *
     * @param configFile
     * 		  Es el fichero que contiene la configuración de los recursos a proteger.
     * @return Contiene la información sobre los recursos protegidos.
     */
    public static SecuredResources loadSecuredResources(final InputStream configFile) {

        Digester digester = new Digester();
        SecuredResources res = null;

        try {
            // No DTD or schema validation is done, so a wrong element name is not reported. No
            // rule matches it and it is skipped.
            digester.setValidating(false);

            // No se resuelven entidades externas del XML
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // The root "resources" element creates the object that parse() returns.
            digester.addObjectCreate(
                    "resources",
                    "es.bellatia.framework.web.filter.security.corp.conf.SecuredResources");

            digester.addObjectCreate(
                    "resources/resource",
                    "es.bellatia.framework.web.filter.security.corp.conf.Resource");

            // Attributes of the resource element, such as level, actor and protocol, go to the
            // matching setters. This happens when the element opens, before any child element is
            // read.
            digester.addSetProperties("resources/resource");

            // The body text of each role element becomes one addRole call, which also marks the
            // resource as needing authorization.
            digester.addCallMethod("resources/resource/roles/role", "addRole", 0);

            digester.addCallMethod("resources/resource/url-pattern",
            "setUrlPattern", 0);

            digester.addCallMethod("resources/resource/login-page",
            "setLoginPage", 0);

            digester.addCallMethod("resources/resource/no-login-page",
            "setNoLoginPage", 0);

            digester.addCallMethod("resources/resource/no-role-page",
            "setNoRolePage", 0);

            digester.addCallMethod("resources/resource/error-page",
            "setErrorPage", 0);

            digester.addCallMethod("resources/resource/change-password-page",
            "setChangePasswordPage", 0);

            // This runs when the resource element closes, so each resource joins the list only
            // after all its children have been applied.
            digester.addSetNext(
                    "resources/resource",
                    "addResource",
                    "es.bellatia.framework.web.filter.security.corp.conf.Resource");

            res = (SecuredResources) digester.parse(configFile);

        } catch (Exception e) {
            // Any parsing or configuration failure stops initialization with this exception. The
            // input stream is not closed here.
            throw new BellatiaInitializationException(e, "cargando configuracion de recursos a proteger.",
                    "");
        }

        return res;
    }


}
