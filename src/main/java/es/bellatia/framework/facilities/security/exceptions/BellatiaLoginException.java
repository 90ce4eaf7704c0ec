package es.bellatia.framework.facilities.security.exceptions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.security.auth.login.LoginException;

public abstract class BellatiaLoginException extends LoginException implements
        Serializable
{
    private Map context;
    
    public BellatiaLoginException()
    {
        context = new HashMap();
    }
    
    /**
    * Devuelve el valor que consta en el contexto con dicho nombre.
    * 
    * @param valueName  Nombre del valor a devolver.
    * @return el valor con ese nombre o null si no lo hay.
    */
    public Object getContextValue(String valueName)
    {
        return (context==null)?null:context.get(valueName);
    }
        
    public void setContext(Map context)
    {
        if (context!=null)
        {
            this.context.putAll(context);
        }
    }
        
    public void setContextValue(String name, Object value)
    {
        context.put(name, value);
    }

    public abstract String getMessage();

    public String getLocalizedMessage()
    {
        return getMessage();
    }
    
    public Set getContextAttributeNames()
    {
        return context.keySet();
    }
}
