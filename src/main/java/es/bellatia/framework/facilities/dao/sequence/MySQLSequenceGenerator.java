package es.bellatia.framework.facilities.dao.sequence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Keeps the counter in a table row keyed by id, reading the current value and incrementing it
 * within one serializable transaction.
 */
public class MySQLSequenceGenerator extends SequenceGenerator {
	
	protected static final String nextQuery = "SELECT valor FROM dual WHERE id = ?";
	protected static final String incQuery = "UPDATE dual SET valor = valor + 1 WHERE id = ?";

	private PreparedStatement next_ps = null;
	private PreparedStatement inc_ps = null;
	
	public MySQLSequenceGenerator(Connection conn, String id) {
		super(conn, id);
	}
	
	public String generateId() {
		String retorno = null;
		ResultSet rs = null;
		try {
			// Original settings are captured so the connection is handed back with them after the
			// commit.
			int transactionIsolationOriginal = connection.getTransactionIsolation();
			boolean autoCommitOriginal = connection.getAutoCommit();
			// Se establece el nivel de aislamiento "Serializable" que impide leer un dato con transacciones
			// concurrentes (lo que provoca bloqueos de lectura y escritura en la BD) hasta que se haga el commit 
			connection.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			// Se desactiva el autocommit de la conexion
			connection.setAutoCommit(false);
			
			// Obtenemos el valor actual de los secuenciadores del momento
			if (next_ps == null) {
		       // Prepared once and reused on later calls over the same connection.
		       next_ps = connection.prepareStatement(nextQuery);
			}
			next_ps.clearParameters();
			next_ps.setString(1, id);
            rs = next_ps.executeQuery();
            // A missing row for this id is raised as a SQLException so it takes the rollback path.
            if (!rs.next()) {
            	throw new SQLException("No existe secuencia");
            }
            retorno = rs.getString("valor");
            // Se incrementa el valor de la secuencia
			// A cada execute que hay que realzar se resetea el valor del preparedStatement
			if (inc_ps == null) {
			       inc_ps = connection.prepareStatement(incQuery);
			}
			inc_ps.clearParameters();
			inc_ps.setString(1, id);
			// The read and the increment share one transaction and are committed together below.
			inc_ps.executeUpdate();
        	
            // Se realiza el commit
            connection.commit();
            // Se restablecen los datos anteriores a la transaccion
			connection.setAutoCommit(autoCommitOriginal);
            connection.setTransactionIsolation(transactionIsolationOriginal);
		} catch (SQLException se) {
			try {
				if (connection != null) {
					// Discards the read and any increment before the error is reported.
					connection.rollback();
				}
			} catch (SQLException sqle) {
				logger.error("Se ha producido un error de BD al realizar el rollback: " + se.getMessage());
				// A failed rollback ends in the same exception as the original error.
				throw new SequenceException(this.getClass(),"int getSiguiente(String)","No se ha podido obtener el número de secuencia.");				
			}
			logger.error("Se ha producido un error de BD: " + se.getMessage());
			throw new SequenceException(this.getClass(),"int getSiguiente(String)","No se ha podido obtener el número de secuencia.");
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
