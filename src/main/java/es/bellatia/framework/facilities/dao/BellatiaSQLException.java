package es.bellatia.framework.facilities.dao;

import java.sql.SQLException;

/** Clase para capturar excepciones al realizar operaciones
  * con las BDs*/
public class BellatiaSQLException extends BellatiaDAOException{

	/**
	 * The original SQL error is kept so callers can read its vendor code and SQL state.
	 */
	private SQLException nested;
	
 
	public BellatiaSQLException(SQLException e, String where, String msg) {
		super(e, where, msg);
		this.nested=e;
	}

	public int getErrorCode(){
		return this.nested.getErrorCode();
	}
	
	public String getSQLState(){
		return this.nested.getSQLState();
	}
	
}
