package es.bellatia.framework.facilities.dao.sequence;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Generates sequences/primary key values.  The way this works is that
 * for each application with a separate name, the system maintains a sequence
 * object. When the code needs a new one it is fetched from this object and 
 * the sequence is incremented. This method avoids the possibility of collision
 * typical of getting the ids directly from user tables.
 * 
 * This class (or subclasses) need to interface to whatever persistence the 
 * system is using, that is why it is subclassed since there are many ways to 
 * do it: a table with the application name and the next numver to be generated,
 * an incremental piece of text in a file or a sequence in a database if it
 * supports them.
 *
 */

public abstract class SequenceGenerator {
	/**
	 * Información para logs
	 */
	protected static Logger logger = Logger.getLogger(SequenceGenerator.class);	

	/**
	 * The connection to the repository
	 */
	protected Connection connection;
	
	/**
	 * The name of the sequence that will be generated
	 */
	protected String id;

	/**
	 * Creates the object
	 * 
	 * @param aConnection The connection to the repository
	 * @param id The id of the sequence that will be generated
	 */
	public SequenceGenerator(Connection aConnection, String id) {
		super();
		// The generator takes over this connection; it is closed when the generator is finalized.
		connection = aConnection;
		this.id = id;
	}

	/**
	 * There is no explicit close method, so the connection stays open as long as this object
	 * lives.
	 */
	public void finalize() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException ex) {
			throw new SequenceException(ex,"cerrando conexcion","");
		}
	}

	/**
	 * Each call is expected to yield a new value for this id.
	 */
	public abstract String generateId();
}
