/*
 * Reads and writes a two-column key/label table through a JDBC connection given at construction,
 * and returns its rows as PropertyBean lists, a report iterator or a java.util.Properties map.
 * Each of the six data methods fills one SQL template with the table and column names using
 * MessageFormat, prepares a new statement on the shared connection, binds the key or label as
 * parameters and closes the statement in a finally block. SQLExceptions are logged and rethrown
 * wrapped in BellatiaDAOException. getReportIterator and getProperties build on getAllProperties
 * and findProperty, so they share their ordering and null handling.
 */
package es.bellatia.framework.facilities.dao;

import es.bellatia.framework.core.vo.PropertyBean;
import es.bellatia.framework.facilities.dao.providers.ListContentProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <p>Description: DAO para tablas de propiedades</p>
 */
public class PropertiesTableDAO implements BellatiaDAO,ListContentProvider {

    /**
     * Shared by all instances; the debug checks around it avoid building the StringBuffer messages
     * when debug output is off.
     */
    protected static Logger logger = Logger.getLogger(PropertiesTableDAO.class);

    /**
     * Used by every data method but never opened, committed, rolled back or closed here. Whether
     * inserts, updates and deletes persist therefore depends on the connection's own commit mode
     * and on the caller.
     */
    protected Connection connection;

    protected String tableName; // Nombre de la tabla

    /**
     * Despite its name this column holds the key: it is the one bound in every WHERE clause and
     * the one used by ORDER BY in getAllProperties.
     */
    protected String valueColumn; // Nombre de la columna que contiene clave de la property

    protected String labelColumn; // Nombre de la columna que contiene valor de la property

    /**
     * Placeholders are key column, label column, table and sort column. With table PAISES, key COD
     * and label NOMBRE this becomes SELECT COD,NOMBRE FROM PAISES ORDER BY COD. Names go into the
     * text as given, while row values are bound through ? parameters.
     */
    protected static final String selectAllQuery = "SELECT {0},{1} FROM {2} ORDER BY {3}";

    /**
     * Placeholders are label column, table and key column, so only the label is read; the key is
     * the bound parameter.
     */
    protected static final String selectWhereQuery = "SELECT {0} FROM {1} WHERE {2}=?";

    /**
     * Placeholders are table, key column and label column; the first ? takes the key and the
     * second the label.
     */
    protected static final String insertQuery = "INSERT INTO {0} ({1},{2}) VALUES (?,?)";

    /**
     * The label is the first ? and the key the second, the reverse of the insert template.
     */
    protected static final String updateQuery = "UPDATE {0} SET {1}=? WHERE {2}=?";

    /**
     * Takes no parameter and removes every row of the table.
     */
    protected static final String deleteAllQuery = "DELETE FROM {0}";

    /**
     * Placeholders are table and key column; the key is bound as the only parameter.
     */
    protected static final String deleteWhereQuery = "DELETE FROM {0} WHERE {1}=?";

    /**
     * Crea un PropertiesDAO con conexión de datos, y nombre de las columnas
     * clave y valor
     * @param connection java.sql.Connection
     */
    public PropertiesTableDAO(Connection connection,String tableName,String valueColumn,String labelColumn) {
        // A null connection is accepted here. Each data method checks for it instead and throws
        // BellatiaDAOException before it touches the database.
        this.connection = connection;
        this.tableName  = tableName;
        this.valueColumn = valueColumn;
        this.labelColumn = labelColumn;
       if (logger.isDebugEnabled()) {
           logger.debug(new StringBuffer().append("PropertiesDAO creado para la tabla: ").append(tableName)
                        .append(", columna de clave: ").append(valueColumn).append(" y ")
                        .append("columna de propiedades: ").append(labelColumn).toString());
       }
    }
    
    

    /**
     * Returns the same connection passed to the constructor, which may be null.
     */
    public java.sql.Connection getConnection() {
        return connection;
    }




    /**
     * Returns every row as a PropertyBean, sorted by the key column, or an empty list when the
     * table has no rows. The list is built in full before return, so the result set can be closed
     * in the finally block without affecting the caller.
     */
    public java.util.List getAllProperties() {
        if (connection==null) {
            logger.error(new StringBuffer().append("Intentando ejecutar busqueda de propiedades, en tabla: ")
                                           .append(tableName).append(",")
                                           .append("con conexión null").toString());
            throw new BellatiaDAOException("conexión = null");
        }
        LinkedList properties = new LinkedList();
        PreparedStatement selectAllStatement = null;
        ResultSet rs = null;
        try {
            // The key column appears twice because it fills both the first select position and the
            // ORDER BY position.
            Object[] parameters = new Object[] {valueColumn,labelColumn,tableName,valueColumn};
            String selectAll = new MessageFormat(selectAllQuery).format(parameters);

            if (logger.isDebugEnabled())
                logger.debug(selectAll);

            selectAllStatement = connection.prepareStatement(selectAll);
            rs = selectAllStatement.executeQuery();
            while (rs.next()) {
                PropertyBean prop = new PropertyBean();
                String value = rs.getString(1);
                // A SQL NULL in either column becomes an empty string, so beans from this method
                // never carry null value or label; getProperties depends on that.
                if (rs.wasNull()) value="";
                String label = rs.getString(2);
                if (rs.wasNull()) label="";
                prop.setValue(value);
                prop.setLabel(label);
                properties.add(prop);
            }
            // The finally block still runs after this return and closes the result set and
            // statement.
            return properties;
        } catch(SQLException ex) {
            logger.error(new StringBuffer().append("Se ha disparado una excepción SQL leyendo la lista de propiedades de la tabla: ")
                                           .append(tableName).append(". El mensaje es: ")
                                           .append(ex.getLocalizedMessage()).toString(),ex);
            // The wrapped exception keeps the SQLException as its cause together with a context
            // message and an outcome message.
            throw new BellatiaDAOException(ex,"Leyendo la lista de propiedades de la tabla " + tableName,"Operacion cancelada");
        } finally {
            // Close failures are only logged, so they never hide the list being returned or the
            // exception being thrown.
            try {
                if (rs!=null)  {
                    rs.close();
                    rs=null;
                }
                if (selectAllStatement!=null) {
                    selectAllStatement.close();
                    selectAllStatement=null;
                }
            } catch(SQLException ex) {
                logger.error(new StringBuffer().append("Se ha disparado una excepción SQL cerrando el resulset y el statement tras leeer la lista de propiedades de la tabla: ")
                                               .append(tableName).append(". El mensaje es: ")
                                               .append(ex.getLocalizedMessage()).toString(),ex);
            }
        }
    }

    /**
     * Looks up one row by key and always returns a bean, never null. When no row matches, the bean
     * is returned as new PropertyBean() leaves it, which lets callers see a missing key without
     * catching an exception.
     */
    public PropertyBean findProperty(Object key) {
        ResultSet rs = null;
        if (connection==null) {
            logger.error(new StringBuffer().append("Intentando ejecutar busqueda de propiedades, en tabla: ")
                                           .append(tableName).append(",")
                                           .append("con conexión null").toString());
            throw new BellatiaDAOException ("conexión = null");
        }
        PreparedStatement selectWhereStatement = null;
        try {
            if (selectWhereStatement==null) {
                // For table PAISES, key COD and label NOMBRE this gives SELECT NOMBRE FROM PAISES
                // WHERE COD=?.
                Object[] parameters = new Object[] {labelColumn,tableName,valueColumn};
                String selectWhere = new MessageFormat(selectWhereQuery).format(parameters);
                selectWhereStatement = connection.prepareStatement(selectWhere);
            }
            selectWhereStatement.clearParameters();
            // setObject lets the driver choose the SQL type from the key's Java type, unlike the
            // other methods, which bind with setString.
            selectWhereStatement.setObject(1,key);
            rs = selectWhereStatement.executeQuery();
            PropertyBean prop = new PropertyBean();
            // Only the first matching row is read; any further rows with the same key are ignored.
            if (rs.next()) {
                // The value comes from the key argument rather than from the database, so key 34
                // gives value "34".
                prop.setValue(key==null?"":key.toString());
                // Unlike getAllProperties, there is no wasNull check here, so a NULL label stays
                // null in the bean.
                prop.setLabel(rs.getString(1));
            }
            return prop;
        } catch(SQLException ex) {
            logger.error(new StringBuffer().append("Se ha disparado una excepción SQL buscando la propiedad ").append(key).append(" en la tabla: ")
                                           .append(tableName).append(". El mensaje es: ")
                                           .append(ex.getLocalizedMessage()).toString(),ex);
            throw new BellatiaDAOException(ex,"Buscando la propiedad " + key + " en la tabla " + tableName,"Operación cancelada");
        } finally {
            try {
                if (rs!=null) rs.close();
                if (selectWhereStatement!=null) {
                    selectWhereStatement.close();
                    selectWhereStatement=null;
                }
            } catch(SQLException ex) {
                logger.error(new StringBuffer().append("Se ha disparado una excepción SQL al cerrar el resultset y el statement tras buscar la propiedad ").append(key).append(" en la tabla: ")
                                               .append(tableName).append(". El mensaje es: ")
                                               .append(ex.getLocalizedMessage()).toString(),ex);
            }
        }
    }

    /**
     * Adds one key/label row. A result other than one row is logged as a warning, not treated as
     * an error.
     */
    public void insertProperty(String value,String label) {
        if (connection==null) {
            logger.error(new StringBuffer().append("Intentando ejecutar inserción de una propiedad, en tabla: ")
                                           .append(tableName).append(",")
                                           .append("con conexión null").toString());

            throw new BellatiaDAOException("conexión = null");
        }
        PreparedStatement insertStatement = null;
        try {
            if (insertStatement==null) {
                // For table PAISES this gives INSERT INTO PAISES (COD,NOMBRE) VALUES (?,?).
                Object[] parameters = new Object[] {tableName,valueColumn,labelColumn};
                String insert = new MessageFormat(insertQuery).format(parameters);
                insertStatement = connection.prepareStatement(insert);
            }
            insertStatement.clearParameters();
            insertStatement.setString(1,value);
            insertStatement.setString(2,label);
            int rowsInserted = insertStatement.executeUpdate();
            if (rowsInserted!=1)
                logger.warn(new StringBuffer().append("Al intentar insertar el par (").append(value).append(",").append(label).append(") en al tabla ").append(tableName)
                                              .append(" se han modificado ").append(rowsInserted).append(" filas.").toString());
        } catch(SQLException ex) {
            logger.error(new StringBuffer().append("Se ha disparado una excepción SQL insertando propiedad ").append(value).append(" en la tabla: ")
                                           .append(tableName).append(". El mensaje es: ")
                                           .append(ex.getLocalizedMessage()).toString(),ex);
            throw new BellatiaDAOException(ex,"Insertando propiedad " + value + " en la tabla: " + tableName,"Operacion anulada");
        } finally {
            try {
                if (insertStatement!=null)  {
                    insertStatement.close();
                    insertStatement=null;
                }
            } catch(SQLException ex) {
                logger.error(new StringBuffer().append("Se ha disparado una excepción SQL cerrando el resulset y el statement tras insertar la propiedad ").append(value).append(" en la tabla: ")
                                               .append(tableName).append(". El mensaje es: ")
                                               .append(ex.getLocalizedMessage()).toString(),ex);
            }
        }
    }

    /**
     * Sets the label of the rows whose key matches the value. If no row matches, nothing happens
     * and no warning is logged, so it cannot stand in for insertProperty on a new key.
     */
    public void updateProperty(String value,String label) {
        if (connection==null) {
            logger.error(new StringBuffer().append("Intentando ejecutar actualizacion de propiedades, en tabla: ")
                                           .append(tableName).append(",")
                                           .append("con conexión null").toString());
            throw new BellatiaDAOException("conexión = null");
        }
        PreparedStatement updateStatement = null;
        try {
            if (updateStatement==null) {
                // Order here is table, label, key to match the update template: UPDATE PAISES SET
                // NOMBRE=? WHERE COD=?.
                Object[] parameters = new Object[] {tableName,labelColumn,valueColumn};
                String update = new MessageFormat(updateQuery).format(parameters);
                updateStatement = connection.prepareStatement(update);
            }
            updateStatement.clearParameters();
            // Parameter order follows the SQL text, label first and key second, even though the
            // method arguments come the other way round.
            updateStatement.setString(1,label);
            updateStatement.setString(2,value);
            int rowsUpdated = updateStatement.executeUpdate();
            // Only more than one changed row draws a warning, since that means the key is not
            // unique in the table.
            if (rowsUpdated>1)
                logger.warn(new StringBuffer().append("Al intentar actualizar el par (").append(value).append(",").append(label).append(") en al tabla ").append(tableName)
                                              .append(" se han modificado ").append(rowsUpdated).append(" filas.").toString());
        } catch(SQLException ex) {
            logger.error(new StringBuffer().append("Se ha disparado una excepción SQL actualizando propiedad ").append(value).append(", al valor: ").append(label).append(", en la tabla: ")
                                           .append(tableName).append(". El mensaje es: ")
                                           .append(ex.getLocalizedMessage()).toString(),ex);
            throw new BellatiaDAOException(ex,"Actualizando propiedad " + value + ", al valor: " + label + ", en la tabla: " + tableName,"Operacion cancelada");
        } finally {
            try {
                if (updateStatement!=null)  {
                    updateStatement.close();
                    updateStatement=null;
                }
            } catch(SQLException ex) {
                logger.error(new StringBuffer().append("Se ha disparado una excepción SQL cerrando el resulset y el statement tras actualizar la propiedad ").append(value).append(" de la tabla: ")
                                               .append(tableName).append(". El mensaje es: ")
                                               .append(ex.getLocalizedMessage()).toString(),ex);
            }
        }
    }

    /**
     * Empties the table in one statement. The affected row count is not checked, so an already
     * empty table completes quietly.
     */
    public void deleteAllProperties() {
        if (connection==null) {
            logger.error(new StringBuffer().append("Intentando ejecutar borrado de propiedades en tabla: ")
                                           .append(tableName).append(",")
                                           .append("con conexión null").toString());
            throw new BellatiaDAOException("conexión = null");
        }
        PreparedStatement deleteAllStatement = null;
        try {
            Object[] parameters = new Object[] {tableName};
            String deleteAll = new MessageFormat(deleteAllQuery).format(parameters);
            deleteAllStatement = connection.prepareStatement(deleteAll);
            // No parameters are bound because the template has no ? placeholder.
            deleteAllStatement.executeUpdate();
        } catch(SQLException ex) {
            logger.error(new StringBuffer().append("Se ha disparado una excepción SQL eliminado todas las propiedades de la tabla: ")
                                           .append(tableName).append(". El mensaje es: ")
                                           .append(ex.getLocalizedMessage()).toString(),ex);
            throw new BellatiaDAOException(ex,"Eliminado todas las propiedades de la tabla: " + tableName,"Operacion cancelada");
        } finally {
            try {
                if (deleteAllStatement!=null)  {
                    deleteAllStatement.close();
                    deleteAllStatement=null;
                }
            } catch(SQLException ex) {
                logger.error(new StringBuffer().append("Se ha disparado una excepción SQL cerrando el resulset y el statement tras borrar la lista de propiedades de la tabla: ")
                                               .append(tableName).append(". El mensaje es: ")
                                               .append(ex.getLocalizedMessage()).toString(),ex);
            }
        }
    }

    /**
     * Removes the rows whose key equals the value. Deleting a missing key is silent, and more than
     * one deleted row is logged as a warning.
     */
    public void deleteProperty(String value) {
        if (connection==null) {
            logger.error(new StringBuffer().append("Intentando ejecutar eliminacion de propiedades, en tabla: ")
                                           .append(tableName).append(",")
                                           .append("con conexión null").toString());
            throw new BellatiaDAOException("conexión = null");
        }
        PreparedStatement deleteWhereStatement = null;
        try {
            if (deleteWhereStatement==null) {
                Object[] parameters = new Object[] {tableName,valueColumn};
                String deleteWhere = new MessageFormat(deleteWhereQuery).format(parameters);
                deleteWhereStatement = connection.prepareStatement(deleteWhere);
            }
            deleteWhereStatement.clearParameters();
            // The key is bound as a string here, while findProperty binds it with setObject.
            deleteWhereStatement.setString(1,value);
            int rowsDeleted = deleteWhereStatement.executeUpdate();
            if (rowsDeleted>1)
                logger.warn(new StringBuffer().append("Al intentar eliminar la property: ").append(value).append(" en la tabla ").append(tableName)
                                              .append(" se han borrado ").append(rowsDeleted).append(" filas.").toString());
        } catch(SQLException ex) {
            logger.error(new StringBuffer().append("Se ha disparado una excepción SQL eliminando la propiedad ").append(value).append(", en la tabla: ")
                                           .append(tableName).append(". El mensaje es: ")
                                           .append(ex.getLocalizedMessage()).toString(),ex);
            throw new BellatiaDAOException(ex,"Eliminando la propiedad " + value + ", en la tabla: " + tableName,"Operacion cacelada");
        } finally {
            try {
                if (deleteWhereStatement!=null)  {
                    deleteWhereStatement.close();
                    deleteWhereStatement=null;
                }
            } catch(SQLException ex) {
                logger.error(new StringBuffer().append("Se ha disparado una excepción SQL cerrando el resulset y el statement tras borrar la propiedad ").append(value).append(" de la tabla: ")
                                               .append(tableName).append(". El mensaje es: ")
                                               .append(ex.getLocalizedMessage()).toString(),ex);
            }
        }
    }
    
    /**
     * Devuelve un iterador para representar un informe
     * @param parameters Array de objetos con los parámetros para la generación
     * del informe
     */
    public java.util.Iterator getReportIterator(Object[] parameters) {
    	// No parameters, or an empty array, means a report over the whole table in key order.
    	if (parameters==null||parameters.length==0) {
    		return this.getAllProperties().iterator();
    	} else {
    		// Only the first parameter is used, converted with toString, so a null first element
    		// throws NullPointerException before any query runs.
    		String value=parameters[0].toString();
    		LinkedList lst=new LinkedList();
    		// The list always holds exactly one bean, because findProperty never returns null; for
    		// a missing key that bean is the unfilled one described there.
    		lst.add(this.findProperty(value));
    		return lst.iterator();
    	}
    }
    
    /**
     * Copies the table into a Properties map keyed by the key column.
     */
    public java.util.Properties getProperties() {
	    Properties props=new Properties();
    	List lst=this.getAllProperties();
    	Iterator it=lst.iterator();
    	while (it.hasNext()) {
    		PropertyBean pb=(PropertyBean)it.next();
    		// Later rows with an equal key overwrite earlier ones. Null columns cannot reach
    		// setProperty, which would reject them, because getAllProperties has already turned
    		// them into empty strings.
    		props.setProperty(pb.getValue(),pb.getLabel());
    	}
	    return props;
    }

}
