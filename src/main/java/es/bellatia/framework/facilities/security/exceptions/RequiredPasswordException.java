package es.bellatia.framework.facilities.security.exceptions;

/**
 * Excepcion que indica que se necesita user||password real
 * para acceder el recurso.
 * 
 */
public class RequiredPasswordException extends BellatiaLoginException 
{
    public String getMessage()
    {
        return "Recurso protegido. Se necesita autentificacion por usuario y password.";
    }
}
