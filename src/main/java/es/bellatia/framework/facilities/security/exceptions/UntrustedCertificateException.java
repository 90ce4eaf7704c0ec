package es.bellatia.framework.facilities.security.exceptions;

/**
 * Caso especial: el certificado presentado no es del CSD 
 * o no es aceptado
 */
public class UntrustedCertificateException extends BellatiaLoginException  
{
    public String getMessage()
    {
        return "Certificado digital recibido no es válido"; 
    }
}
