package es.bellatia.framework.facilities.security.exceptions;

/**
 * Excepcion que indica que el usuario no es conocido por el sistema, o al menos
 * no por los datos que se han proporcionado.
 * 
 */
public class UnknownUserException extends BellatiaLoginException
{
    
    
    
    /**
     * Descriptor de la identificación del usuario.
     * (login, num.soport, etc..)
     */
    public static final String ID_DESCRIPTOR = "ID DESCRIPTOR";

    public UnknownUserException()
    {
        super();
    }
    
    public UnknownUserException(String idDescriptor)
    {
        this();
        setContextValue(ID_DESCRIPTOR, idDescriptor);
    }
    
    /**
     * @return el identificador del usuario.
     */
    public String getId()
    {
        return (String)getContextValue(getIdDescriptor());
    }
	
	/**
	 * Devuelve el descriptor de la identificación del usuario.
	 * (login, num.soport, etc..)
	 * 
	 * @return  String
	 */
	public String getIdDescriptor()
	{
	    return (String)getContextValue(ID_DESCRIPTOR);
	}
    
    /**
     * Devuelve el mesaje de la excepcion.
     * @see es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException#getMessage()
     */
    public String getMessage()
    {
        return new StringBuffer().append("Desconocido usuario con ")
                .append(getIdDescriptor())
                .append(":")
                .append(getId())
                .toString(); 
    }
}
