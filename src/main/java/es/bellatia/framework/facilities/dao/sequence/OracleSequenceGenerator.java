/*
 * Draws the next value from a named database sequence and returns it as text. The SQL is built
 * from the sequence id on the first call and prepared once, then every later call on the same
 * instance reuses it. Each call reads one row and closes only its result set.
 */
package es.bellatia.framework.facilities.dao.sequence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class OracleSequenceGenerator  extends SequenceGenerator {

	/**
	 * {0} is replaced by the id; for example, id SEQ_A gives SELECT SEQ_A.NEXTVAL AS valor FROM
	 * dual.
	 */
	protected static final String nextQuery = "SELECT {0}.NEXTVAL AS valor FROM dual";

	private PreparedStatement next_ps = null;
	
	public OracleSequenceGenerator(Connection conn, String id) {
		super(conn, id);
	}
	
	public String generateId() {
		String retorno = null;
		ResultSet rs = null;
		try {
			if (next_ps == null) {
				String query = (new MessageFormat(nextQuery)).format(new Object[] {id});
				if(SequenceGenerator.logger.isDebugEnabled()) {
					SequenceGenerator.logger.debug("Sentencia SQL para siguiente ID: " + query);
				}
		       next_ps = connection.prepareStatement(query);
			}
            rs = next_ps.executeQuery();
            if (rs.next()) {
            	retorno = rs.getString("valor");
            } else {
            	// An empty result is thrown here so that the catch below wraps it like any other
            	// database error.
            	throw new SQLException("No existe secuencia");
            }
		} catch (SQLException se) {
			SequenceGenerator.logger.error("Se ha producido un error de BD: " + se.getMessage());
			throw new SequenceException(se, "Buscando siguiente numero de secuencia","No se ha podido obtener el número de secuencia.");
		} finally {
			try {
				// Se cierra el ResultSet; el PreparedStatement se reutiliza en la siguiente llamada
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException se) {
				SequenceGenerator.logger.error("Se ha producido un error de BD al cerrar la conexión: " + se.getMessage());
			}
		}
		return retorno;
	}
  	
}
