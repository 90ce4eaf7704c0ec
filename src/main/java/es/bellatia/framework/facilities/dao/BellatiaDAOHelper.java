package es.bellatia.framework.facilities.dao;

import es.bellatia.framework.core.util.BellatiaMessageFmtter;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Loads the SQL statements of one DAO class from a properties file on the classpath and runs them
 * on a connection supplied by the caller. Queries are read at construction and again only on
 * reload.
 */
public class BellatiaDAOHelper {		
	
	private Properties queries = new Properties();
	private final Class ownerDAOClass;
	
	
	
	//Devuelve el nombre del fichero de propiedades a cargar con las consultas
	private String getPropsFileName(Class ownerDAO) {
		// Example: class a.b.FooDAO maps to the resource a/b/FooDAO.properties.
		String fileName = ownerDAO.getName();
		fileName = fileName.replace('.', '/');
		return new StringBuffer(fileName).append(".properties").toString();
	}
	
 	private void loadQueries(Class ownerDAO) {
 		//1.Construimos el nombre del fichero de props
 		String fileName = getPropsFileName(ownerDAO);
 		if (logger.isDebugEnabled())
 			logger.debug("Buscando fichero de consultas: " + fileName);
 		
 		InputStream stream = null;
 		try {
 			//2.Cargar el fichero de props
 			stream = this.getClass().getClassLoader().getResourceAsStream(fileName);
 			if (stream == null ){
 				logger.error("Fichero de consultas " + fileName + " no ha sido encontrado");
 				// A missing file fails construction instead of leaving an empty query set.
 				throw new BellatiaDAOException("Fichero de consultas " + fileName + " no ha sido encontrado");
 			}
 			try {
					queries.load(stream);
			}
			catch (Exception e) {
				logger.error("Error leyendo fichero de queries. Excepción:"+
						e.getClass().getName() + ". Con mensaje: " +
						e.getLocalizedMessage() );
				throw new BellatiaDAOException(
						e,"leyendo fichero de queries: "+ getPropsFileName(ownerDAO),
						"Operacion anulada");
			}
			
		}finally{ /* Intentanco cerrar el stream en todo caso */
			// The stream is closed on every path. A close failure is only logged, so it does not
			// hide the outcome of the load.
			if  (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					logger.error(
							"Se ha disparado una excepción intentado cerrar el fichero de consultas: " +
							getPropsFileName(ownerDAO), e);
				}
		}
	}
    
	
	/**
	 * Constructor que recibe la clase del DAO
	 * asociado al Helper. 
	 * Su nombre, con los puntos cambiados por barras, se usa para buscar el fichero de consultas
	 * 
	 * @param ownerDAOClass
	 */
	public BellatiaDAOHelper(Class ownerDAOClass){
		this.ownerDAOClass=ownerDAOClass;
		// Loading happens here, so creating a helper fails if the file is missing or unreadable.
		loadQueries(this.ownerDAOClass);
	}

	/**
	 * Metodo para recuperar todo el conjunto de consultas
	 * 
	 */
	public Properties getQueries()  { 
        // Returns the live set rather than a copy. Changes made through it are seen by later
        // lookups and are lost on reload.
        return queries; 
    } 

    /**
     * Obtener una etiqueta de consulta del repositorio
     * 
     * @param queryTag etiqueta de la consulta a buscar
     * 
     * @return String
     */
    public String getQuery(String queryTag) {
    	return queries.getProperty(queryTag);
    }
	
	/**
	 * Con este metodo recuperamos un PreparedStatement a partir del
	 * nombre de la consulta SQL. 
	 * Es muy importante utilizar el connection recibido
	 * 
	 * 
	 * @param queryTag
	 * @param structuralParams
	 * @param connection
	 * @return
	 */
	public PreparedStatement getStatement(String queryTag, Object [] structuralParams,
									 		Connection connection) throws SQLException {
		// Obtenemos la consulta	
		if (connection == null){
			logger.error("Se está intentando ejecutar una consulta con una conexión nula");
			throw new BellatiaDAOException("Conexión con BD es null");
		}	
		// Structural parameters are formatted into the query text before preparing. Only the query
		// parameters are bound as JDBC values.
		String query = composeQuery(queryTag, structuralParams);
			
		if (query == null) {
			logger.warn("No se ha podido encontrar consulta etiquetada como " + queryTag );

		} else {
			if (logger.isDebugEnabled())
				logger.debug("Consulta encontrada en fichero: " + query);
		}			
	
		return connection.prepareStatement(query);
	
	
	}	
	
	/**
	 * Called only when debug is on. Null entries print as null, and every entry, the last
	 * included, is followed by a comma, for example [a,null,].
	 */
	private void logQuery(String queryTag, Object[] structuralParams, Object[] parameters){
		logger.debug("Se va a ejecutar la consulta etiquetada como: " + queryTag);
		StringBuffer params= null;
		if (structuralParams!=null) {
			params = new StringBuffer("[");
			for (int i=0; i<structuralParams.length; i++){
				if (structuralParams[i]!=null) 	params.append(structuralParams[i].toString());
				else params.append("null");
				params.append(",");
			}
			params.append("]");
			logger.debug("Se usan los parámetros estructurales: " + params.toString());
		}
		if (parameters!=null){
			params= new StringBuffer("[");
			for (int i=0; i<parameters.length; i++){
				if (parameters[i]!=null) params.append(parameters[i].toString());
				else params.append("null");
				params.append(",");
			}
			params.append("]");
			logger.debug("Se usan los parámetros: " + params.toString());			
		}
		
	}
	
	//método que prepara el preparedstatement
	private PreparedStatement prepare(String queryTag, Object [] structuralParams,
			 							Object [] queryParams, Connection connection)throws SQLException {
		// Obtenemos la consulta
		PreparedStatement ps = getStatement(queryTag, structuralParams, connection);
		if (queryParams != null) {
			Object obj;
			// JDBC indexes start at 1, so array element i binds to placeholder i+1. Null entries
			// are bound with type VARCHAR.
			for (int i = 0; i < queryParams.length; i++) {
				obj = queryParams[i];
                if (obj == null) {                      
                    ps.setNull(i + 1, Types.VARCHAR);
                } else {
                    ps.setObject(i + 1, queryParams[i]);
                }	
			}
		}
		if(logger.isDebugEnabled()) logger.debug("Consulta SQL: " + ps.toString());
		return ps;
	}	
	
	
	//	 método para componer la consulta
	public String composeQuery(String queryTag, Object [] structuralParams){
		// The text is null when the tag is absent. That case is logged and the text is still
		// handed to the formatter.
		String query = getQuery(queryTag);
		if (query ==null) logger.error("Consulta no encontrada: " + queryTag );
		//Si structuralParams es null hay que crear array con un elemento
		if (structuralParams==null)structuralParams = new Object[1];
		// The formatter always receives a non-null array here.
		return BellatiaMessageFmtter.format(query, structuralParams);
	}
    /**
     * Ejecutar una consulta (sentencia select) cuya sentencia
     * se encuentra como entrada en el properties de partida.
     * El statement no se cierra aqui, ya que el ResultSet devuelto depende de el.
     *
     * @param queryTag
     * @param structuralParams
     * @param queryParams
     * @param connection
     */
	public ResultSet executeQuery(String queryTag,
						 		   Object [] structuralParams,
                                   Object [] queryParams,
									Connection connection) {
					
		// Parameters are dumped only at debug level, so their strings are not built otherwise.
		if (logger.isDebugEnabled()) logQuery(queryTag, structuralParams, queryParams);
		PreparedStatement ps = null;
		try{
			ps = prepare(queryTag,structuralParams,queryParams, connection);	
			// The caller owns the returned ResultSet and its statement and must close them.
			return ps.executeQuery();
		} catch (SQLException e) {
			if(logger.isDebugEnabled()) logger.debug("Capturada excepción de tipo: " +
		    			e.getClass().getName() +
						", ejecutando query etiquetada como: " + queryTag +
		   				". Con mensaje: " + e.getLocalizedMessage()
		   			);
			
			// This method declares no checked exception, so this wrapper is unchecked. Callers can
			// still read the original error code and SQL state through it.
			throw new BellatiaSQLException(e,
			"Excepcion ejecutando consulta SQL de nombre: " + queryTag,
			"Operacion cancelada");
		}
        	       
    }

 /**     
     * Ejecutar una consulta (sentencia de actualización) cuya sentencia
     * se encuentra como entrada en el archivo de parametros.
     *
     * @param queryTag etiqueta de la consulta a ejecutar
     * @param structuralParams
     * @param queryParams
     * @param connection
     *
     * @return int el numero de registros afectados por la sentencia SQL
     */
    public int executeUpdate(String queryTag, Object [] structuralParams,
                                            Object [] queryParams, Connection connection)
    {
        // Preparamos el Statement
    	if (logger.isDebugEnabled()) logQuery(queryTag, structuralParams, queryParams);    	
		PreparedStatement ps = null;
		try{
			ps = prepare(queryTag,structuralParams,queryParams,connection);	
			return ps.executeUpdate();
		} catch (SQLException e) {
			// Update failures are logged at warn level with the vendor code and SQL state, while
			// query failures are logged only at debug.
			logger.warn("Capturada excepción de tipo: " +
		    			e.getClass().getName() + " con mensaje: " + e.getLocalizedMessage() +
						", ejecutando query etiquetada como: " + queryTag);
			logger.warn("Codigo: " + e.getErrorCode() + " state: " + e.getSQLState() );
			throw new BellatiaSQLException(e,
			"Excepcion ejecutando consulta SQL de nombre: " + queryTag,
			"Operacion cancelada");
		
		}finally{
			// The statement is closed whether the update succeeds or fails. A close error is
			// logged, not rethrown, so it cannot replace the result or the original exception.
			try {
				if (ps != null) ps.close();
			} catch (SQLException e) {
				logger.error("Detectada excepción de tipo " + e.getClass().getName() +
						", con mensaje: " + e.getLocalizedMessage() + ", al intentar cerrar statement.");
			}
		}
    }
    
  
    /**
     * Clearing first makes entries removed from the file disappear. If reloading fails, the helper
     * is left with no queries.
     */
    public void reload() {
        queries.clear();
        loadQueries(ownerDAOClass);
    }


	protected final static Logger logger = Logger.getLogger(BellatiaDAOHelper.class);
	

}
