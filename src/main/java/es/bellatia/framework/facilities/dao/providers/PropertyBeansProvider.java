/*
 * Reads a properties file into a list of PropertyBean entries when the provider is constructed,
 * turning each key into the value and its text into the label. That list is then handed out as a
 * list provider. Only load builds the list, so calling load again rereads the file and replaces
 * the list. The parameters given to getReportIterator are ignored.
 */
package es.bellatia.framework.facilities.dao.providers;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;
import es.bellatia.framework.core.vo.PropertyBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertyBeansProvider implements ListContentProvider {

	protected static final Logger logger = Logger.getLogger(PropertyBeansProvider.class);
	
	protected String propsFile;
	protected List beans;
	
	/**
	 * 
	 * @param filePath ruta del fichero de properties
	 */
	public PropertyBeansProvider(String filePath) {
		propsFile = filePath;
		load();
	}
	
	/**
	 * Carga el fichero de properties como una lista de PropertyBean (clave = valor, valor = etiqueta)
	 */
	public void load() {
		Properties prop = new Properties();
		try {
			InputStream iStream = new FileInputStream(new File(propsFile));
			prop.load(iStream);
		} catch (Exception ex) {
			logger.warn("No se puede cargar el fichero de properties: "+propsFile);
			// A missing or unreadable file makes construction fail with a system exception, and
			// beans is left unassigned.
			throw new BellatiaSystemException(ex,"Cargando fichero de properties","");
		}
		beans = new ArrayList();
		// Properties keys come back in no fixed order, so the list need not follow the order of
		// the file.
		Iterator it = prop.keySet().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			String value = prop.getProperty(key);
			PropertyBean bean = new PropertyBean();
			bean.setValue(key);
			bean.setLabel(value);
			beans.add(bean);
		}
	}
	
	public Iterator getReportIterator(Object[] parametros) {
		return beans.iterator();
	}

}
