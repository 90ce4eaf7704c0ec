package es.bellatia.framework.web.filter.security.corp;

import es.bellatia.framework.core.util.BellatiaMessageFmtter;
import es.bellatia.framework.web.filter.security.common.SecurityGlobals;
import es.bellatia.framework.web.filter.security.corp.conf.Resource;
import es.bellatia.framework.web.filter.security.corp.conf.SecuredResources;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 *
 * Protege los recursos con uno de estos niveles de seguridad:
 * <ul>
 *   <li>Acceso HTTP: Protocolo HTTP</li>
 *   <li>SSL: Protocolo HTTPS</li>
 *   <li>SSL-CERT: Protocolo HTTPS, certificado del cliente</li>
 * </ul>
 *
**/
class SecurityProtocolHelper {

    /**
     * Crea un nuevo objeto de clase SecurityProtocolHelper
     * @param resources Recursos que protege el filtro
     * 
     */
    public SecurityProtocolHelper(SecuredResources resources) {

        if (logger.isDebugEnabled())
            logger.debug("SSL configurado");
            
        this.resources = resources;
    }
    
    
    /**
     * Cambia los recursos que protege el filtro.
     * 
     * @param resources Recursos que protege el filtro
     */
    public void setSecuredResources(SecuredResources resources) {
        this.resources = resources;
    }

     
    /**
     * Asigna un numero de puerto para un protocolo dado
     *
     * @param protocol El protocolo
     * @param port El numero de puerto a mapear
     */
    public void setPortMapping(String protocol, int port) {
    
        // Only "http", "https" and "https/cert" are accepted. Any other key is logged and ignored.
        if (protocol.equals(SecurityGlobals.DEFAULT_PROTOCOL))
            http = port;
        else if (protocol.equals(SecurityGlobals.SECURE_PROTOCOL))    
            https = port;
        else if (protocol.equals(SecurityGlobals.CERTIFIED_PROTOCOL))
            httpcert = port;
        else
            logger.warn("No se puede mapear el puerto: " + port + 
                         " porque el protocolo " + protocol + " no esta soportado");
    }
    
    
    /**
     * Asigna una direccion IP para un protocolo dado
     *
     * @param protocol El protocolo
     * @param ip La direccion IP a mapear
     */
    public void setIPMapping(String protocol, String ip) {
    
        if (protocol.equals(SecurityGlobals.DEFAULT_PROTOCOL))
            httpIp = ip;
        else if (protocol.equals(SecurityGlobals.SECURE_PROTOCOL))    
            httpsIp = ip;
        else if (protocol.equals(SecurityGlobals.CERTIFIED_PROTOCOL))
            httpcertIp = ip;
        else
            logger.warn("No se puede mapear la IP de redirecci\u00f3n: " + ip + 
                         " porque el protocolo " + protocol + " no esta soportado");
    }
    
    
   /**
    * El puerto mapeado para un determinado protocolo de seguridad
    * 
    * @param protocol Protocolo pedido
    * 
    */
    public int getPortMapping(String protocol) {
    
        if (protocol.equals(SecurityGlobals.DEFAULT_PROTOCOL))
            return http;
        else if (protocol.equals(SecurityGlobals.SECURE_PROTOCOL))    
            return https;
        else if (protocol.equals(SecurityGlobals.CERTIFIED_PROTOCOL))
            return httpcert;    
            
        logger.warn("No se puede obtener puerto del protocolo " + protocol  + 
                     " porque " + protocol + " no esta soportado." +
                     " Se usara el puerto por defecto.");
        // 0 means "no mapping". adaptUrlToProtocol then keeps the port of the original URL.
        return 0;
    }
    
    
    /**
    * La IP mapeada para un determinado protocolo de seguridad
    * 
    * @param protocol Protocolo pedido
    * 
    */
    public String getIpMapping(String protocol) {
    
        if (protocol.equals(SecurityGlobals.DEFAULT_PROTOCOL))
            return httpIp;
        else if (protocol.equals(SecurityGlobals.SECURE_PROTOCOL))    
            return httpsIp;
        else if (protocol.equals(SecurityGlobals.CERTIFIED_PROTOCOL))
            return httpcertIp;    
            
        logger.warn("No se puede obtener la IP de redirecci\u00f3n del protocolo " + protocol  + 
                     " porque " + protocol + " no esta soportado." +
                     " No se redireccionara.");
        // null means "no mapping". adaptUrlToProtocol then keeps the host of the original URL.
        return null;
    }
    
    
   /**
    * El protocolo real para un determinado protocolo de seguridad
    * 
    * @param protocol Protocolo pedido
    * 
    */
    public String getRealProtocol(String protocol) {
    
        // "https/cert" uses the plain https scheme. The certificate variant differs only through
        // its own port and IP mappings.
        if (protocol.equals(SecurityGlobals.DEFAULT_PROTOCOL))
            return SecurityGlobals.DEFAULT_PROTOCOL;
        else if (protocol.equals(SecurityGlobals.SECURE_PROTOCOL))    
            return SecurityGlobals.SECURE_PROTOCOL;
        else if (protocol.equals(SecurityGlobals.CERTIFIED_PROTOCOL))
            return SecurityGlobals.SECURE_PROTOCOL;

            
        logger.warn("No se puede obtener protocolo real del protocolo " + protocol  + 
                     " porque " + protocol + " no esta soportado. Se utiliza el protocolo por" +
                     " defecto: " + SecurityGlobals.DEFAULT_PROTOCOL);
        // Unknown protocols fall back to http.
        return SecurityGlobals.DEFAULT_PROTOCOL;
    }
    
    
    /**
     * Indica si es necesario redirigir
     * 
     * @param request El request a controlar
     * @return True si es necesario redireccionar, false en caso contrario
     */
    public boolean needRedirect(HttpServletRequest request) {
    
        // In test mode no request is ever redirected.
        if (testMode)
            return false;
        else {

            Resource res = resources.findResource(request.getRequestURL().toString());
            
            // No es un recurso protegido. no se redireccionara
            if (res == null)
                return false;
            // El recurso esta protegido, y no tiene asociado un protocolo especifico
            String protocol = res.getProtocol();
            // A protected resource with no protocol is served under any scheme.
            if (protocol == null)
                return false;
                    
            // El protocolo del recurso protegido tiene protocolo, y el actual no coincide
            return (!getRealProtocol(protocol).equals(request.getScheme()));
        }        
    }
    
    
    /**
     * Adapta la url original, al protocolo que se especifica.
     * 
     * @param url La url original
     * @return La adaptada
     * 
     * @throws MalformedURLException Error en la lectura/creacion de una url
     */
    private String adaptUrlToProtocol(String url, String protocol) throws MalformedURLException {
    
        URL url_old = new URL(url);
        int port = getPortMapping(protocol);
        String ip = getIpMapping(protocol);
        protocol = getRealProtocol(protocol);

        port = (port == 0 ? url_old.getPort() : port);
        ip = (ip == null ? url_old.getHost() : ip);
        // getFile keeps path and query. The URL from getRequestURL has no query, which is why
        // sendRedirect appends it separately.
        URL url_res = new URL(protocol, ip, port, url_old.getFile());
        return url_res.toExternalForm();        
    }
    
    
    /**
     * Retorna la respectiva URL segura
     * 
     * @param url El recurso a proteger
     * @return La url segura del recurso
     */
    public String getSecureURL(String url) {
    
        // In test mode URLs are returned unchanged. The same applies to getCertifiedURL.
        if (testMode)
            return url;
        else {

            try {
                return adaptUrlToProtocol(url, SecurityGlobals.SECURE_PROTOCOL);
            } catch (Exception e) {

                BellatiaMessageFmtter.logException(logger, e, "Error al intentar obtener la URL segura de: " +
                                                     url + " Se devuelve la propia URL.");
                // On any failure the original URL is returned, so callers always get a usable
                // string.
                return url;
            }
        }
    }

    
    /**
     * Retorna la respectiva URL segura con autentificacion de 
     * certificado digital
     * 
     * @param url El recurso a proteger
     * @return La url segura del recurso
     */
    public String getCertifiedURL(String url) {
    
        if (testMode)
            return url;
        else {
        
            try {

                    return adaptUrlToProtocol(url, SecurityGlobals.CERTIFIED_PROTOCOL);

            } catch (Exception e) {

                logger.warn("Se ha detectado excepcion: " + e.getClass().getName() +
                    ", con mensaje: " + e.getLocalizedMessage() + 
                    " al intentar obtener la URL protegida con certificado digital de: " +  
                     url + " Se devuelve la propia URL.");
                return url;
            }
        }
    }

    
    /**
     * Redirige la url original a la que corresponde, por protocolo
     * 
     * @param request Request original
     * @param response Response original
     */
    public void sendRedirect(HttpServletRequest request, HttpServletResponse response) {
        
        String req_url = request.getRequestURL().toString();

        try {
            
            Resource res = resources.findResource(req_url);
        
            // Callers are expected to check needRedirect first. Without a matching resource
            // nothing is sent and the response is left untouched.
            if (res != null) {
            
                String protocol = res.getProtocol();
                // A null resource protocol throws inside the protocol lookups and ends in the
                // catch below, without redirecting.
                String url_new = adaptUrlToProtocol(req_url, protocol);   
                String res_url = response.encodeRedirectURL(url_new);
                String params = request.getQueryString();
                if (params != null)
                    res_url = res_url + "?" + params;
                response.sendRedirect(res_url);
                
                if (logger.isDebugEnabled())
                    logger.debug("Redireccionando a URL: " + res_url);                    
            } else {
                logger.warn("Se est\u00e1 intentando redireccionar sin especificar protocolo.");
            }    
        } catch (Exception e) {

                // Every failure is only logged, and the response is left without a redirect.
                BellatiaMessageFmtter.logException(logger, e, "Error al intentar redireccionar la url: " +  
                                                     req_url + ". No se hara redirecci\u00f3n.");
        }
    }
    
    
    /**
     * Establece el modo test.
     * 
     * @param test true: Activa modo test.
     */
    public void setTestMode(boolean test) {
        // Turns off both redirects and URL rewriting.
        testMode = test;
    }
    
    

    /**
     * Logger propio de la clase
     */
    protected final static Logger logger = Logger.getLogger(SecurityProtocolHelper.class);
    
    
    /** Recursos siendo protegidos */
    private SecuredResources resources;
    
    /** Puerto HTTP de salida */
    private int http = 0;
    
    /** Puerto HTTPS de salida */
    private int https = 0;
    
    /** Puerto HTTPS de salida, pero obligando a utilizar certificado de cliente */
    private int httpcert = 0;
    
    /** IP de redirección HTTP */
    private String httpIp = null;
    
    /** IP de redirección HTTPS */
    private String httpsIp = null;
    
    /** IP de redirección HTTPS, pero obligando a utilizar certificado de cliente */
    private String httpcertIp = null;

    /** Modo test activado */
    private boolean testMode = false;
}
