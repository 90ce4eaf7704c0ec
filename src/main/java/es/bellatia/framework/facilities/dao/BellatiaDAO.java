package es.bellatia.framework.facilities.dao;

import java.sql.Connection;

/**
 * Definición básica de interfaz para crear los DAOs
 */
public interface BellatiaDAO {			
		
	/**	Método para recuperar la conexión asociada al dao.
	 *  Es necesario recuperar la conexión del dao e indicarsela por parametro
	 *  al helper, para que este compueda prepara adecuadamente los objetos*/	
	public Connection getConnection();
    
    
}
