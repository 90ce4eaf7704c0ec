package es.bellatia.framework.facilities.dao.providers;

import java.util.Iterator;

/**
 * Interface for value list providers.  The call should return a iterator of 
 * PropertyBean values with information that will be showed in one select of o 
 * just a table with data.  
 *
 */
public interface ListContentProvider {
	/**
	 * The parameters are positional; each implementation decides how many it reads and in what
	 * order.
	 */
	public Iterator getReportIterator(Object[] parametros);
}
