package es.bellatia.framework.facilities.security.exceptions;

/**
 * Caso especial: el requerir autenticar un recurso es innecesario. No debería
 * producirse si el modulo de log integrado con el SITE está bien configurado.
 * 
 * 
 */
public class AuthenticationNotNeededException extends UnmanagedLoginException
{
    public AuthenticationNotNeededException()
    {
        super("Autentificacion no necesaria");
    }
}
