/*
 * Holds a Properties lookup table for presentation code, filled either from a database table
 * through PropertiesTableDAO or by copying the entries of a map, and answers lookups by the string
 * form of the key given.
 */
package es.bellatia.framework.web.view.helpers;

import es.bellatia.framework.facilities.dao.PropertiesTableDAO;

import java.sql.Connection;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Esta clase permite acceder a las propiedades definidas por el framework para
 * ser reusadas en la presentación.
 */
public class LookupPropertyBean{
	
	
	
	public LookupPropertyBean(Connection cn, String table, String keyCol, String valueCol){

		PropertiesTableDAO dao = new PropertiesTableDAO(cn, table, keyCol, valueCol);
		props = dao.getProperties();		
	}
	
	
	public LookupPropertyBean(Map props){
		this.props = new Properties();
		this.props.putAll(props);
	}

	
	public String getLookup(Object property){
		if (logger.isDebugEnabled())
			logger.debug("Se va a buscar la propiedad: " + property);
		
		// A null key yields an empty string, while a key absent from the table yields null, so
		// callers see two different results for a missing value.
		if (property == null)
			return "";
		
		return props.getProperty(property.toString());
	}
	

	protected static final Logger logger = Logger.getLogger(LookupPropertyBean.class);

	private Properties props = null;
	
	
}
