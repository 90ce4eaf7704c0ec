package es.bellatia.framework.facilities.security.exceptions;

/**
 * Excepcion que indica que no se pueden obtener
 * los roles por falta de informacion para identificar al usuario.
 * 
 */
public class InsufficientDataException extends BellatiaLoginException
{
    public static final String DATA_DESCRIPTION = "DATA DESCRIPTION";
    
    public InsufficientDataException()
    {
        super();
    }
    
    /**
     * 
     * @param dataDescription Descripcion del dato que no se ha encontrado.
     */
    public InsufficientDataException(String dataDescription)
    {
        this();
        setContextValue(DATA_DESCRIPTION, dataDescription);
    }
    
    /**
     * Devuelve el mensaje de la excepción.
     * 
     * @see es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException#getMessage()
     */
    public String getMessage()
    {
        return new StringBuffer().append("Faltan informacion para autentificacion: ").append(getDataDescription()).toString();
    }
    
    public String getDataDescription()
    {
        return (String)getContextValue(DATA_DESCRIPTION);
    }

}
