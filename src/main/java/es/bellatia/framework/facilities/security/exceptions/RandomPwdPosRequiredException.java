package es.bellatia.framework.facilities.security.exceptions;

import es.bellatia.framework.facilities.security.SecurityConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Excepcion que indica que se necesita autentificar por password, y en concreto
 * por las posiciones de caracteres en la password indicadas.
 * 
 */
public class RandomPwdPosRequiredException extends BellatiaLoginException 
{
    
    public static final String LENGTH = "LENGTH";
    
    public static final String NUM_POS = "NUM_POS";
    
    
    /**
     * Constructor para RandomPwdPosRequiredException.
     */
    public RandomPwdPosRequiredException()
    {
        super();
        
        // Longitud de la password.
        setContextValue(LENGTH, String.valueOf(SecurityConstants.MIN_PASSWORD_LENGTH));
        // Numero de posiciones aleatorias que se piden.
        setContextValue(NUM_POS, String.valueOf(SecurityConstants.RANDOM_POSITIONS_SIZE));
        
           
    }
    
    /**
     * 
     * @param length longitud de la password
     * @param num_positions  numero de posiciones distintas a pedir
     */
    public RandomPwdPosRequiredException(long length, int num_positions)
    {
        this();
        setContextValue(LENGTH, String.valueOf(length));
        setContextValue(NUM_POS, String.valueOf(num_positions));
    }
    
    /**
     * Crea una lista de posiciones aleatorias distintas de caracteres
     * de la password que se deben pedir al usuario.
     * @param length Longitud de la password
     * @param num_positions Numero de posiciones a pedir al usuario.
     * @return  lista de números enteros desde 0 a length-1; a password shorter than
     *          num_positions gives all of its positions
     */
	private List createPositions(long length, int num_positions) 
	{
		ArrayList positions = new ArrayList();
		Integer pos;
		Random r = new Random(System.currentTimeMillis());
		for(int i=0;i<num_positions && i<length;)
		{
			pos= new Integer(r.nextInt((int)length));
			if(positions.contains(pos))
			{
				continue;
			}
			else
			{
				positions.add(pos);
				i++;
			}
		}
		
		return positions;
	}

	/**
     * Devuelve una lista de posiciones de la password.
     * 
     * La longitud de la password y el numero de posiciones 
     * seleccionadas al azar se toman del contexto.
     * 
     * @return  Devuelve la lista con las posiciones.
     */
    public List getPositions()
    {
       
        // Longitud de la password.
    	int length = new Integer((String)getContextValue(LENGTH)).intValue();
        // Numero de posiciones aleatorias que se piden.
        int npos = new Integer((String)getContextValue(NUM_POS)).intValue();
        
        return createPositions(length, npos);
        
        
    }

    public String getUsername()
    {
        return (String)getContextValue(SecurityConstants.USERNAME);
    }
    
    /**
     * getMessage
     * 
     * @see es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException#getMessage()
     */
    public String getMessage()
    {
        return "Se necesitan posiciones aleatorias de la password para autentificar";
    }  
    
    
    /**
     * 
     * @return  Devuelve la longitud de la password.
     */
    public int getPasswordLeght()
    {
        Object obj = getContextValue(LENGTH); 
    	if ( obj == null )
        	return 0;
        
        return new Integer((String)getContextValue(LENGTH)).intValue();
    }
    
    /**
     * 
     * @return Devuelve el numero de posiciones de la password.
     */
    public int getNumPositions()
    {
        Object obj = getContextValue(NUM_POS); 
    	if ( obj == null )
        	return 0;
        
        return new Integer((String)getContextValue(NUM_POS)).intValue();
    }

}
