package es.bellatia.framework.web.view.helpers;

import es.bellatia.framework.facilities.dao.providers.ListContentProvider;
import es.bellatia.framework.web.view.BellatiaViewComposingException;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * 
 *  Esta clase implementa un helper para los listados de datos. En caso de que la información
 * ya exista en forma de tabla en la base de datos y necesitemos, simplemente consultarla
 * pondremos.
 * 
 * Ejemplo:
 * ListViewHelper culturasViewHelper = new ListViewHelper(new SimpleListProvider(cn, "CULTURAS"));
 * 
 * A partir de ahí, se podrán cargar datos en cualquier momento realizando el método
 * ListViewHelper.loadDataInSession. 
 * 
 * @see es.bellatia.framework.facilities.dao.providers.SimpleListProvider 
 *
 */
public class ListViewHelper{
	

	/**
	 * Constructor de la clase que toma como argumento el proveedor de contenidos reales.
	 * En esta clase se presupone únicamente que los proveedores se basan en la realización
	 * de una consulta.(En caso contrario deberemos usar otra clase). 
	 * @param provider Proveedor de contenido listable
	 */
	public ListViewHelper(ListContentProvider provider ){
		// A null provider is not rejected here. It only fails when loadDataInSession is called.
		this.provider = provider;
	}
	
	
	/**
	 * Carga un iterator con el contenido del conjunto de datos tal y como nos los devuelve el provider
	 * en una variable de tipo session, y con el nombre pasado como primer argumento.
	 * 
	 * @param request La request de donde obtendremos la session donde guardar el conjunto de datos.
	 * @param dataTag Nombre de la variable de la sesión donde se guardará el iterator.
	 * @throws BellatiaSystemException En el caso de que no podamos acceder a la sesión o bien no 
	 * pueda ser obtenido o haya problemas al ejecutar el provider.  
	 */
	public void loadDataInSession(String dataTag, HttpServletRequest request,
			Object[] reportParams){
		// Uses the provider given to the constructor, and every call runs the query again.
		loadDataInSession(provider, dataTag, request, reportParams);
	}
	
	
	/**
	 * Método estático que carga un listado parametrizado con parámetros obtenidos pasados como
	 * argumento. 
	 * 
	 * Cada vez que se ejecuta el método, se consulta el proveedor con los parámetros facilitados.
	 * 
	 * @param provider Proveedor de consultas a realizar en la base de datos.
	 * @param dataTag Nombre con el que se almacenará en la sesión.
	 * @param request Request que contendrá información sobre la sesión.
	 * @param reportParams Parámetros opcionales (el criterio).
	 * */	
	public static void loadDataInSession(ListContentProvider provider, String dataTag, 
			HttpServletRequest request, Object[] reportParams ){
		
		// A missing request or provider aborts the load. A null dataTag only logs a warning and
		// the load carries on.
		if (request == null){
			logger.error("Al crear vista listado, no se va a poder acceder a la sesión porque la request (HttpServletRequest) solicitada es nula");
			throw new BellatiaViewComposingException(ListViewHelper.class, "loadReportData", "request = null");
		}
		
		if (provider == null){
			logger.error("Se está creando una vista para listados (ListViewHelper) utilizando un proveedor de contenido nulo(ContentProvider = null).");
			throw new BellatiaViewComposingException(ListViewHelper.class, "loadReportData", "provider = null");
		}
		
		if (dataTag == null){
			logger.warn("Se está asignando un listado a una variable de sesión con nombre nulo");	
		}
		
		// The provider always receives an array. With no criteria it gets an empty one.
		if (reportParams == null)
			reportParams = new Object[0];
				
		Iterator it = provider.getReportIterator(reportParams);
		
		// A null iterator is still stored in the session. This warning is only written when debug
		// logging is enabled.
		if ( it == null && logger.isDebugEnabled() ){
			logger.warn("Al crear una vista para listados, el proveedor de datos no ha devuelto nada.(provider.getIterator() = nul)");
		}
		
		// Se carga en la session
		HttpSession ss = request.getSession(true);
		// The session is created if none exists. This replaces any earlier value under dataTag,
		// and the stored iterator can be walked only once per load.
		ss.setAttribute( dataTag, it);		
	}
	

	protected static final Logger logger = Logger.getLogger(ListViewHelper.class);
	
	protected ListContentProvider provider;
}
