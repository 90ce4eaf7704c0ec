package es.bellatia.framework.facilities.security.exceptions;

public class WrongPasswordException extends BellatiaLoginException
{
    public WrongPasswordException()
    {
        super();
    }
    
    public WrongPasswordException(String username, String password)
    {
        setContextValue("USERNAME", username);
        setContextValue("PASSWORD", password);
    }
    
    public String getPassword()
    {
        return (String)getContextValue("PASSWORD");
    }
    
    public String getUsername()
    {
        return (String) getContextValue("USERNAME");
    }

    public String getMessage()
    {
        return new StringBuffer()
                .append("Contraseña introducida para usuario ")
                .append(getUsername())
                .append(" no es valida.")
                .toString();
    }
     
}
