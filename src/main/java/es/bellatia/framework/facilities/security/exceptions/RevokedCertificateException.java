package es.bellatia.framework.facilities.security.exceptions;

/**
 * Caso especial: el certificado presentado ha sido revocado
 * No sabemos si es cadidado o es revocado
 */
public class RevokedCertificateException extends BellatiaLoginException  
{
    public String getMessage()
    {
        return "Certificado caducado"; 
    }
}
