package es.bellatia.framework.web.action;

import es.bellatia.framework.core.util.BellatiaMessageFmtter;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Implementación de la acción de Struts (BellatiaAction) que permite agrupar
 * las diferentes partes lógicas de una acción en función de un atributo
 * "parameter" en un elemento de tipo "Action" en el fichero de configuración de
 * struts-config.xml. Este Action se crea como una subclase abstracta que debe
 * implementarse al menos con un método lógico de ejecución de acción.<br>
 * El elemento "Action" se crea del siguiente modo: <br>
 * 
 * <pre>
 *  
 *    	&lt;action input=&quot;/page.jsp&quot; name=&quot;someForm&quot;
 * 		path=&quot;/someAction&quot; parameter=&quot;partType&quot; type=&quot;action.MyDispatchAction&quot;
 * 		validate=&quot;true&quot;
 * 		&lt;forward name=&quot;success&quot; path=&quot;/successful.jsp&quot;/&gt;
 * 		&lt;forward name=&quot;failure&quot; path=&quot;/failed.jsp&quot;/&gt;
 *  	&lt;/action&gt;
 * </pre>
 * El atributo &quot;parameter&quot; determina la forma en que la implementación
 * de BellatiaDispatchAction seleccionará el método lógico a ejecutar. Para
 * ello el atributo &quot;parameter&quot; determina el nombre del atributo de la
 * request que contiene el indicador del método a ejecutar. Si el atributo
 * &quot;parameter&quot; no se ha incluido en el Action se seleccionará el
 * método "default". <br>
 * El método de acción lógica debe crearse, por tanto, como protegido y tener
 * definida la siguiente signatura y tener como nombre el valor de
 * "parameterValue" + "ExecuteLogic": <br>
 * 
 * <pre>
 *  
 *    	protected void [method][partType] (ActionMapping mapping, ActionForm form, 
 * 			HttpServletRequest request, HttpServletResponse response)
 * </pre>
 * 
 * Donde: <code>[method]</code> es al menos &quot;Execute&quot; o bien lo que
 * contenga el indicador <code>[partType]</code> es el valor del indicador
 * que le ha sido entregado al Action Por ejemplo se pasarán al Action todas las
 * peticiones que contengan el atributo "partType=xxxx" estos métodos se llaman
 * xxxx + ExecuteLogic y, por tanto, serán detectados por cada
 * indicador llamando al atributo "partType" en cada una de las llamadas. <br>
 * <br>
 * Como ampliación sobre BellatiaAction esta clase incluye las llamadas a
 * postProcess, preProcess, executeLogic y catchException en base a la acción que
 * llama al método y la parte concreta que está llamando el usuario. Es decir si
 * el valor recibido es <code>index</code> podremos realizar las siguientes
 * llamadas: <br>
 * <ul>
 * <li>indexPreProcess: su acción se ejecutará antes que executeLogic.</li>
 * <li>indexPostProcess: su acción se ejecutará después de executeLogic si
 * ésta no ha disparado una excepción.</li>
 * <li>indexExecuteLogic: su acción se ejecutará entre perProcess y
 * postProcess si los anteriores no han disparado una excepción.</li>
 * <li>indexCatchException: su acción se ejecutará si alguno de los anteriores
 * ha disparado una excepción. La excepción se recibe como primer parámetro.</li>
 * </ul>
 * No es necesario incluir las cuatro porque, hay métodos por defecto
 * equivalentes a los sufijos que conllevan una llamada a los métodos
 * correspondientes de su padre (default no el definido por este Bellatia *Action).
 * Para evitar riesgos, si no se ha creado un método de ninguno de los tipos de
 * llamada (PreProcess, PostProcess, ExecuteLogic, CatchException), entonces se
 * ejecutará el definido por defecto (preProcess, postProcess, executeLogic,
 * catchException). Estos por defecto se corresponden con los métodos de BellatiaAction.
 * <br>
 * En todos los métodos descritos anteriormente se debe utilizar la siguiente firma: <br>
 * <code><pre>
 *    		protected void [metodo][las letras iniciales del valor para el parámetro] 
 * 			(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
 * </pre> </code> Los argumentos de cada uno de los métodos aceptan los mismos valores 
 *          que el método de dispatch, se ofrecen los objetos: mapping, el ActionForm
 *          recibido, el HttpServletRequest recibido, y la HttpServletResponse enviada
 *          por la llamada. <br>
 * Para utilizar un BellatiaDispatchAction correctamente debemos: <br>
 * <ul>
 * <li>Establecer este Action en la forma que se ha descrito anteriormente.</li>
 * <li>Establecer en el parámetro "parameter" del Action, dentro del
 * struts-config, la etiqueta complementaria del constructor del Action.</li>
 * </ul>
 * si una vez realizados estos pasos se ejecuta el Action sin crear un método
 * de dispatch en concreto, se ejecutará el método "default".
 * 
 */
public abstract class BellatiaDispatchAction extends BellatiaAction {
	// - Variables -----------------------------------------------------------
	/**
	 * Sufijo común para el método de la clase derivada que será invocado para
	 * realizar el preproceso del mapping que delega en este Action.
	 */
	protected static final String PRE_PROCESS = "PreProcess";

	/**
	 * Sufijo común para el método de la clase derivada que será invocado para
	 * capturar la excepción del Action que delega en este Action.
	 */
	protected static final String CATCH_EXCEPTION = "CatchException";

	/**
	 * Sufijo común para el método de la clase derivada que será invocado para
	 * ejecutar la lógica del Action que delega en este Action.
	 */
	protected static final String EXECUTE_LOGIC = "ExecuteLogic";

	/**
	 * Sufijo común para el método de la clase derivada que será invocado para
	 * realizar el postproceso del mapping que delega en este Action.
	 */
	protected static final String POST_PROCESS = "PostProcess";

	/**
	 * Método a disparar cuando la entrada sea nula o esté vacía.
	 */
	protected static final String DEFAULT_KEY = "default";
	
	/**
	 * Relación de métodos que están designados para atender a este action mapping.
	 */
	private Map methods = Collections.synchronizedMap(new HashMap());

	// - Métodos -------------------------------------------------------------
	/**
	 * Analiza el argumento que se entrega a este método para determinar el
	 * atributo que funciona como raíz del BellatiaDispatchAction.
	 * 
	 * @param paramValue
	 *            Valor recibido para determinar la parte lógica a ejecutar.
	 */
	protected String getMethodKey(String paramValue) {
		// Whitespace-only values count as empty and map to "default". Any other value is returned
		// as received, untrimmed, so " index" looks for " indexExecuteLogic".
		if (paramValue == null || paramValue.trim().length() == 0) {
			paramValue = DEFAULT_KEY;
		}
		if (super.logger.isDebugEnabled()) {
			super.logger
					.debug("Recibida petición a BellatiaDispatchAction con MethodKey: "
							+ paramValue);
		}
		return paramValue;
	}

	/**
	 * Determina el método raíz a llamar en función de los valores pasados al
	 * recurso como atributo ("parameter" en este caso).
	 * 
	 * @param mapping
	 *            Instancia de ActionMapping de Struts
	 * @param request
	 *            Petición realizada al servidor.
	 */
	protected String obtainMethodKey(ActionMapping mapping,
			HttpServletRequest request) {
		// A mapping without a "parameter" attribute always dispatches to the default methods. When
		// the attribute names a request parameter that is absent, getParameter returns null and
		// getMethodKey turns it into "default" as well.
		String paramValue = null;
		String parameter = mapping.getParameter();
		if (parameter == null) {
			// Si no se especifica el nombre del método, utilizar por defecto.
			paramValue = DEFAULT_KEY;
		} else {
			// Obtener de la petición el valor del parámetro indicado
			paramValue = request.getParameter(parameter);
		}
		// Recomputed for every phase, so preProcess, executeLogic, postProcess and catchException
		// resolve the same key while the request parameter stays the same.
		return getMethodKey(paramValue);
	}

	/**
	 * Determina si el método recibido como parámetro existe o no dentro de este
	 * BellatiaDispatchAction.
	 * 
	 * @param methodKey
	 *            Clave del método raíz elegido para ser buscado y cargado.
	 * @param methodType
	 *            Tipo de método.
	 * @return método encontrado.
	 * @throws NoSuchMethodException
	 *             lanzada para indicar que el método invocado no existe o no
	 *             está visible desde el BellatiaDispatchAction analizado.
	 */
	protected Method findMethod(String methodKey, String methodType)
			throws NoSuchMethodException {
		// Example: key "index" with type "PreProcess" gives "indexPreProcess". Methods found are
		// cached per instance under their own name.
		String methodName = methodKey + methodType;
		Method m = (Method) methods.get(methodName);
		if (m != null) {
			return m;
		}
		// Buscar el método en la jerarquía de clases hasta BellatiaAction
		Class clazz = this.getClass();
		Class[] signature = null;
		// CatchException methods take the Exception as an extra first argument. getDeclaredMethod
		// matches parameter types exactly, so a handler declared with a narrower exception type,
		// or with a form subclass instead of ActionForm, is not found and the default is used.
		if (methodType.equals(CATCH_EXCEPTION)) {
			signature = new Class[] { Exception.class, ActionMapping.class, ActionForm.class,
					HttpServletRequest.class, HttpServletResponse.class };
		} else {
			signature = new Class[] { ActionMapping.class, ActionForm.class,
					HttpServletRequest.class, HttpServletResponse.class };
		}
		boolean found = false;
		// Walks from the runtime class up through its superclasses and stops before
		// BellatiaAction, so methods declared there or above are never picked. The loop ends
		// because every subclass reaches BellatiaAction. getDeclaredMethod only sees one class at
		// a time, so the walk is needed for inherited methods.
		while (!(clazz == BellatiaAction.class || found)) {
			try {
				m = clazz.getDeclaredMethod(methodName, signature);
				// Lets invoke reach protected or private methods declared in subclasses.
				m.setAccessible(true);
				found = true;
			} catch (NoSuchMethodException nsme) {
				// Not declared at this level; keep searching in the parent.
				clazz = clazz.getSuperclass();
			} catch (Exception e) {
				// Any other reflection failure, such as a security check, aborts the lookup
				// instead of continuing up the hierarchy.
				super.logger.error(
						"Detectada excepción intentando acceder al método: "
								+ methodKey
								+ methodType
								+ " Clase de Excepción: "
								+ e.getClass().getName()
								+ ". Con mensaje: "
								+ e.getLocalizedMessage());
				throw new BellatiaActionProcessException(
						e, "Intentando acceder al metodo: " + methodKey
								+ methodType, "");
			}
		}
		// Falls back to the "default" method of the same type. All four default methods are
		// declared in this class, so this recursive lookup always succeeds and does not recurse
		// again.
		if (m == null) {
			m = findMethod(DEFAULT_KEY, methodType);
		}
		if (m == null) {
			throw new NoSuchMethodException(methodKey + methodType);
		}
		// Cached under the name of the method found, so a key with no method of its own adds no
		// entry and the cache holds at most the methods the class declares.
		methods.put(m.getName(), m);
		return m;
	}

	protected void dispatchMethod(String methodKey, String methodType,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// An incomplete name is only logged; the lookup still runs and the default fallback
		// applies.
		if ((methodKey == null) || (methodKey.equals(""))
				|| (methodType == null) || (methodType.equals(""))) {
			super.logger
					.warn("Se está intentando ejecutar un método de dispatch con nombre incompleto: "
							+ methodKey + methodType);
		}
		Method method = null;
		try {
			// A lookup failure is rethrown as BellatiaActionProcessException, with the
			// NoSuchMethodException passed along.
			method = findMethod(methodKey, methodType);
		} catch (NoSuchMethodException nsme) {
			super.logger.error("No se puede encontrar el método: " + methodKey
					+ methodType);
			throw new BellatiaActionProcessException(
					nsme, "Buscando el metodo " + methodKey + methodType,
					"Metodo no encontrado");
		}
		try {
			// Argument order must match the four-parameter signature built in findMethod.
			Object[] args = { mapping, form, request, response };
			method.invoke(this, args);
		} catch (Exception e) {
			// Exceptions thrown by the target method reach here wrapped by Method.invoke in
			// InvocationTargetException and are wrapped again, so callers always see
			// BellatiaActionProcessException.
			BellatiaActionProcessException ex = new BellatiaActionProcessException(
					e, "Intentando ejecutar el metodo: " + methodKey
							+ methodType);
			BellatiaMessageFmtter.logException(super.logger, e,
					"Error intentando ejecutar el método de dispatch: "
							+ methodType);
			throw ex;
		}
	}

	protected void dispatchCatchException(String methodKey, Exception ex,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String methodName = methodKey + CATCH_EXCEPTION;
		if ((methodKey == null) || (methodKey.equals(""))) {
			super.logger
					.warn("Se está intentando ejecutar un método de dispatch con nombre incompleto: "
							+ methodName);
		}

		Method method = null;
		try {
			// Same lookup as dispatchMethod, but always with the five-parameter CatchException
			// signature.
			method = findMethod(methodKey, CATCH_EXCEPTION);
		} catch (NoSuchMethodException nsme) {
			super.logger.error("No se puede encontrar el método: " + methodName);
			throw new BellatiaActionProcessException(
					nsme, "Buscando el metodo " + methodName,
					"Metodo no encontrado");
		}

		// A wrapper produced by dispatchMethod is replaced by what getNested returns, so the
		// handler does not receive that wrapper itself.
		if (ex instanceof BellatiaActionProcessException) {
			ex = ((BellatiaActionProcessException) ex).getNested();
		}
		if (super.logger.isDebugEnabled()) {
			super.logger.debug("Disparada excepcion: "
					+ ex.getClass().getName() + " con mensaje: "
					+ ex.getLocalizedMessage());
		}
		try {
			// Exception first, then the usual four arguments, matching the CatchException
			// signature.
			Object[] args = { ex, mapping, form, request, response };
			method.invoke(this, args);
		} catch (Exception e) {
			// A failure inside the handler is not handled again; it is wrapped and thrown to the
			// caller.
			BellatiaActionProcessException paex = new BellatiaActionProcessException(
					e, "Intentando ejecutar el metodo: " + methodName);
			super.logger
					.error("Se ha producido una excepción de tipo: "
							+ e.getClass().getName() + ", con mensaje: "
							+ e.getLocalizedMessage()
							+ " intentando ejecutar el método " + methodKey
							+ CATCH_EXCEPTION);
			throw paex;
		}
	}

	/**
	 * Realiza un catch al tipo de excepción recibido mediante los objetos (de
	 * tipo ActionFormat, HttpServletRequest y HttpServletResponse) del método
	 * BellatiaAction (execute) de Struts. Este método será llamado por los
	 * métodos de dispatch para llamar al catch que ha entregado la acción.
	 * 
	 * @param ex
	 *            Excepción que se ha producido.
	 * @param mapping
	 *            ActionMapping que se ha producido al llamar al execute de
	 *            Struts.
	 * @param form
	 *            ActionFormat enviado en el execute.
	 * @param request
	 *            HttpServletRequest enviado al execute.
	 * @param response
	 *            HttpServletResponse de salida del execute.
	 *  
	 */
	protected void catchException(Exception ex, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// The key is taken from the request again, so the handler chosen matches the part that
		// failed.
		String methodKey = obtainMethodKey(mapping, request);
		dispatchCatchException(methodKey, ex, mapping, form, request, response);
	}

	/**
	 * Método dentro del execute establecido por defecto para ejecutar la lógica
	 * de proceso de la acción que delega en este Action. Este método se encarga
	 * de localizar el método "hijo" correspondiente para ejecutar la acción.
	 * Sus argumentos se corresponden con los del execute y deberán utilizarse
	 * en la llamada al método, por ejemplo, en el caso de que le delegue la
	 * ejecución a un método definido en el resto de Actions, en el execute de
	 * ese Action se habría hecho la llamada: <br>
	 * <code><pre>
	 *  
	 *      protected ActionFormat execute(ActionMapping mapping, ActionFormat form, HttpServletRequest request, HttpServletResponse response){
	 * 	    		ActionErrors errors = null;
	 * 	    		super.executeLogic(mapping,form,request,response);
	 *   	}
	 * </pre> </code>
	 * 
	 * @param mapping
	 *            Mapping usado para seleccionar este Action.
	 * @param form
	 *            ActionFormat usado para aportar los valores al objeto.
	 * @param request
	 *            HttpServletRequest que se pasa para atender al BellatiaAction.
	 * @param response
	 *            HttpServletResponse que se devuelve marcado por el BellatiaAction.
	 */
	protected void executeLogic(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Resolves to key + "ExecuteLogic", or to defaultExecuteLogic when that key has none.
		String methodKey = obtainMethodKey(mapping, request);
		dispatchMethod(methodKey, EXECUTE_LOGIC, mapping, form, request,
				response);
	}

	/**
	 * Permite desarrollar el proceso que deba llamarse tras haber ejecutado la
	 * lógica del Action solicitado por el usuario. En el caso de no
	 * producirse ninguna excepción durante la parte de executeLogic entonces
	 * se llamará a este método en caso de haberse definido en el Action.
	 * 
	 * @param mapping
	 *            Mapping usado para seleccionar este Action.
	 * @param form
	 *            ActionFormat usado para aportar los valores al objeto.
	 * @param request
	 *            HttpServletRequest que se pasa para atender al BellatiaAction.
	 * @param response
	 *            HttpServletResponse que se devuelve marcado por el
	 *            BellatiaAction.
	 */
	protected void postProcess(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Resolves to key + "PostProcess", or to defaultPostProcess when that key has none.
		String methodKey = obtainMethodKey(mapping, request);
		dispatchMethod(methodKey, POST_PROCESS, mapping, form, request,
				response);
	}

	/**
	 * Permite desarrollar el proceso que deba llamarse antes de ejecutar la
	 * lógica del Action solicitado por el usuario. Se llamará a este método
	 * en caso de haberse definido en la clase hija.
	 * 
	 * @param mapping
	 *            Mapping usado para seleccionar este Action.
	 * @param form
	 *            ActionFormat usado para aportar los valores al objeto.
	 * @param request
	 *            HttpServletRequest que se pasa para atender al BellatiaAction.
	 * @param response
	 *            HttpServletResponse que se devuelve marcado por el
	 *            BellatiaAction.
	 */
	protected void preProcess(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String methodKey = obtainMethodKey(mapping, request);
		// Resolves to key + "PreProcess", or to defaultPreProcess when that key has none.
		dispatchMethod(methodKey, PRE_PROCESS, mapping, form, request, response);
	}

	/**
	 * Contiene el método por defecto para que funcione el PreProcess en una
	 * jerarquía de clases de BellatiaDispatchAction.
	 * 
	 * @param mapping
	 *            Mapping usado para seleccionar este Action.
	 * @param form
	 *            ActionFormat usado para aportar los valores al objeto.
	 * @param request
	 *            HttpServletRequest que se pasa para atender al BellatiaAction.
	 * @param response
	 *            HttpServletResponse que se devuelve marcado por el
	 *            BellatiaAction.
	 */
	protected void defaultPreProcess(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		if (super.logger.isDebugEnabled()) {
			super.logger.debug("Ejecutado defaultPreProcess");
		}
		// Must go to super: calling this.preProcess would dispatch again to defaultPreProcess and
		// never end.
		super.preProcess(mapping, form, request, response);

	}

	/**
	 * Contiene el método por defecto para que funcione el postProcess en una
	 * jerarquía de clases de BellatiaDispatchAction.
	 * 
	 * @param mapping
	 *            Mapping usado para seleccionar este Action.
	 * @param form
	 *            ActionFormat usado para aportar los valores al objeto.
	 * @param request
	 *            HttpServletRequest que se pasa para atender al BellatiaAction.
	 * @param response
	 *            HttpServletResponse que se devuelve marcado por el
	 *            BellatiaAction.
	 */
	protected void defaultPostProcess(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		if (super.logger.isDebugEnabled()) {
			super.logger.debug("Ejecutado defaultPostProcess");
		}
		// Must go to super for the same reason; this.postProcess would dispatch back here.
		super.postProcess(mapping, form, request, response);

	}

	/**
	 * Contiene el método por defecto para que funcione el executeLogic en una
	 * jerarquía de clases de BellatiaDispatchAction.
	 * 
	 * @param mapping
	 *            Mapping usado para seleccionar este Action.
	 * @param form
	 *            ActionFormat usado para aportar los valores al objeto.
	 * @param request
	 *            HttpServletRequest que se pasa para atender al BellatiaAction.
	 * @param response
	 *            HttpServletResponse que se devuelve marcado por el
	 *            BellatiaAction.
	 */
	protected void defaultExecuteLogic(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		if (super.logger.isDebugEnabled()) {
			super.logger.debug("Ejecutado defaultExecuteLogic");
		}
		// Must go to super; this.executeLogic would dispatch back to defaultExecuteLogic.
		super.executeLogic(mapping, form, request, response);

	}

	/**
	 * Contiene el método por defecto para que funcione el catchException en una
	 * jerarquía de clases de BellatiaDispatchAction.
	 * 
	 * @param ex
	 *            Excepción capturada.
	 * @param mapping
	 *            Mapping usado para seleccionar este Action.
	 * @param form
	 *            ActionFormat usado para aportar los valores al objeto.
	 * @param request
	 *            HttpServletRequest que se pasa para atender al BellatiaAction.
	 * @param response
	 *            HttpServletResponse que se devuelve marcado por el
	 *            BellatiaAction.
	 */
	protected void defaultCatchException(Exception ex, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		if (super.logger.isDebugEnabled()) {
			super.logger.debug("Ejecutado defaultCatchException");
		}
		// Must go to super; this.catchException would dispatch back to defaultCatchException.
		super.catchException(ex, mapping, form, request, response);

	}

}
