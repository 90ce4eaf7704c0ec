package es.bellatia.framework.facilities.security.exceptions;

/**
 * Excepcion que indica que el usuario ya estaba conectado y está intentando 
 * acceder desde una direccion ip diferente a la que esta conectado.
 * 
 */
public class DuplicatedAccessFromDifferentIPsException extends
        BellatiaLoginException
{

    private String username; 
    private String tryingIp;
    private String actualIp;
    
    
    /**
     * 
     * @param username  Id de usuario.
     * @param tryingIp  IP desde la que intenta acceder.
     * @param actualIp  IP desde la que está conectado.
     */
    public DuplicatedAccessFromDifferentIPsException(String username, String tryingIp, String actualIp)
    {
        this.username = username;
        this.actualIp = actualIp;
        this.tryingIp = tryingIp;
    }
    
    public String getActualIP()
    {
        return actualIp;
    }
    
    public String getTryingIP()
    {
        return tryingIp;
    }
    
    /**
     * Devuelve el mensaje de la excepción.
     * 
     * @see es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException#getMessage()
     */
    public String getMessage()
    {
        return new StringBuffer()
                .append("Intentando acceder desde IP: ")
                .append(tryingIp)
                .append(". Usuario ")
                .append(username)
                .append(" conectado desde IP ")
                .append(actualIp)
                .toString();
    }

}
