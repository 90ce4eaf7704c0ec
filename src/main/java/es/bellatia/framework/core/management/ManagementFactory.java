package es.bellatia.framework.core.management;

import es.bellatia.framework.core.configuration.Configurable;
import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.core.configuration.FrameworkConfigurator;
import es.bellatia.framework.core.initialization.BellatiaInitializationException;
import es.bellatia.framework.core.util.BellatiaMessageFmtter;

import java.util.HashMap;
import java.util.Iterator;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * Clase que permite gestionar el registro de MBeans. El prupósito de esta clase
 * es gestionar el servicio java de MBeans. Dota de los servicios básicos para registrar
 * y acceder a estos MBeans.
 *
 * <p>
 * Si hay problemas utilizando las clases de gestión de Java, se crean BellatiaInitializationException.
 * Esta propiedad puede usarse para configurar el servidor proveedor del servicio de HTML:
 * <ol>
 *	<li>JMX.HTTP.PORT = Puerto del servidor (por defecto 0).</li>
 *	<li>JMX.HTTP.USERNAME = Nombre de usuario para autenticarse con el servidor.</li>
 *	<li>JMX.HTTP.PASSWORD = Password para autenticarse con el servidor.</li>
 *	<li>MBEAN.SERVER.NAME = Nombre del servidor. Debe de coincir con el utilizado cuando se quieren obtener
 *			Mbeans que han sido registrados mediante este factory.</li>
 *	<li>JMX.ADAPTOR.FACTORY = Puede utilizarse para especificar al itrobucir mediante inyeccion de dependencias
 *			una factoria de adaptadores. En caso de ser nula o no se especifique, se utilizara una nulla.
 *  </li>
 * </ol>
 * </p>
 */
public class ManagementFactory implements Configurable, Manageable {
	/**
	 * Used for every status message; messages at debug level are built only when debug is enabled,
	 * to avoid building the strings.
	 */
	private static final Logger log = Logger.getLogger(ManagementFactory.class);

	/**
	 * nombre de servidor propio utilizado para la construccion de los nombre
	 * de objetos.
	 */
	static String mbeanServerName = "frameworkpa";

	/**
	 * Construido como singleton
	 */
	static ManagementFactory singleton = null;

	/**
	 * Cache con los MBeans a ser registrados.
	 */
	private HashMap toRegisterCache;
	
	/**
	 * El puerto derl adaptador html
	 */
	private int port;
	
	
	/**
	 * usuario para la autenticación por http.
	 */
	private String username;
	
	
	/**
	 * password parar el usuario por http.
	 */
	private String password;
	
	/**
	 * Indica si se a levantado correctamente el factory.
	 */
	private boolean started;
	
	/**
	 * Stays null until create() succeeds. While it is null, registerMBeanObject queues objects in
	 * toRegisterCache instead of registering them.
	 */
	MBeanServer mbs = null;
	
	private JMXAdaptorFactory adaptorFactory;
	
	/**
	 * Constructor
	 */
	private ManagementFactory() {
		super();
		
		toRegisterCache = new HashMap();
		port = 0;
		started = false;
		// Default adaptor factory, so createHTMLAdapter always has a factory even when
		// JMX.ADAPTOR.FACTORY is not configured or cannot be loaded.
		adaptorFactory = new NullJMXAdaptorFactory();
	}

	/**
	 * Crea y registra una instancia de MBeanServer utilizando el nombre instalado 
	 * ({@link ManagementFactory#mbeanServerName}), así como el puerto JMX HTTP especificado en la factoria
	 * ({@link ManagementFactory#port}).
	 *   
	 * @see javax.management.MBeanServerFactory
	 */
	public void create() {
		// The MBeanServer is created only once; later calls reuse it and go straight to start()
		// and draining the cache.
		if(mbs==null){
			if (log.isDebugEnabled()) {
				log.debug("Creando MBeanServer ..");
			}
			try {
			
				mbs = MBeanServerFactory.createMBeanServer(mbeanServerName);
				log.debug(new StringBuffer("Creado el MBeanServer de clase [")
					.append(mbs.getClass().getPackage().getName()).append(".")
					.append(mbs.getClass().getName()).append("]").toString());
				log.info("MBeanServer creado correctamente");
				// The configurator, a singleton like the server, is managed from the server's creation on.
				registerMBeanObject("FrameworkConfigurator", FrameworkConfigurator.getConfigurator());
			} catch (Exception e) {
				log.error("No se ha podido inicializar el subsistema de gestion. Error creando el MBeanServer. La excepcion es ",e);
				// Reset so that a failed creation leaves the factory in its "not created" state
				// and later registrations keep going to the cache.
				mbs = null;
				throw new BellatiaInitializationException(e,"Inicialziando subsistema de gestion","Error creando MBeanServer");
			}
		}
		
		// start() runs before the cache is drained. It returns early when port <= 0, so objects
		// can be registered in JMX while isStarted() is still false.
		start();
		
		//llama a la funcionalidad de registrar en cache, por si ha intentado
		//ser registrado antes. Las cosas que han tratado de registrarse antes de 
		//que se iniciase la parte de gestion se habran guardado en la cache.
		try {
			registerCache();
		} catch (Exception e) {
			// A failure here is logged, not rethrown, so create() still completes. The entry that
			// failed and any not yet visited stay in the cache; those registered have left it.
			BellatiaMessageFmtter.logException(
				log, e," Il intentar registrar los objetos JMX en cache (Filters). Se abrotara la operacion");
		}

	}

	/**
	 * Se tratan de registrar los MBeans de la cache y despues se vacia la cache.
	 */
	private void registerCache() {
		// mbs is non-null whenever this runs from create(), so registerMBeanObject registers
		// directly and never writes back into the map being iterated.
		Iterator it = toRegisterCache.keySet().iterator();

		while (it.hasNext()) {
			String name = (String) it.next();
			registerMBeanObject(name, toRegisterCache.get(name));
			it.remove();
		}

		// Reached only if every cached object registered without an exception.
		toRegisterCache.clear();
	}

	/**
	 * Mantiene el OBJETO que debe registrarse en caché hasta que
	 * el servidor se inicie totalmente. De esto modo no perdemos la
	 * información obtenida mediante el registro y, posterioremente,
	 * se tendrá acceso a ella. <br/>
	 * 
	 * @param name nombre del objeto a registrar.
	 * @param obj el objeto a registrar.
	 * 
	 */
	private void toCache(String name, Object obj) {
		// One entry per name: queuing the same name again replaces the earlier object.
		toRegisterCache.put(name, obj);
	}

	/**
	 * Borrar un objeto de la cache.
	 * 
	 * @param name el nombre del objeto a borrar de la cache.
	 */
	private void removeFromCache(String name) {
		toRegisterCache.remove(name);
	}

	
	
	
	/**
	 * El factoria de objetos de administración se configura mediante los
	 * siguientes parámetros:<br>
	 * 	1 - {@code JMX.HTTP.PORT} = El puerto para el cual se ofrece
	 * 		adaptador web para JMX. por defecto 0, no está levantado.<br>
	 *  2 - {@code MBEAN.SERVER.NAME} = nombre del servidor de gestión.
	 * Por defecto se utilizará el nombre definido en la clase.<br>
	 * 
	 * @param params parametros de configuracion que definen el entorno
	 * 		de gestion por HTTP.
	 */
	public void configure(ConfigurationParameters params) {
		
		try {
			String p = params.getParameter(ConfiguratorKeys.JMX_HTML_ADAPTER_PORT);
			// If the value cannot be parsed as an int, port keeps its previous value (0 on a fresh
			// factory), and the management service is not started from here.
			port = Integer.parseInt(p);
		} catch (Exception e) {
			log.warn("No se ha podido leer el valor del puerto http para JMX del parametro");
		}
		
		username = params.getParameter(ConfiguratorKeys.JMX_HTML_ADAPTER_USER);
		password = params.getParameter(ConfiguratorKeys.JMX_HTML_ADAPTER_PASSWORD);
		
		String serverName = params.getParameter(ConfiguratorKeys.MBEAN_SERVER_NAME);
		if ( serverName != null ) {
			// Set before create() runs below, because the MBeanServer and every registration name
			// are built from this value.
			mbeanServerName = serverName;
		}
		
		String adaptorFactoryClass = params.getParameter(ConfiguratorKeys.JMX_ADAPTOR_FACTORY);
		if (adaptorFactoryClass != null && !"".equals(adaptorFactoryClass) ) {
			try {
				// The class needs a public no-argument constructor and must implement
				// JMXAdaptorFactory. Any failure, including a ClassCastException, keeps the
				// current factory.
				adaptorFactory = (JMXAdaptorFactory) Class.forName(adaptorFactoryClass).newInstance();
			} catch (Exception ex) {
				log.error("No se puede crear factoría de adaptador JMX del tipo: " + adaptorFactoryClass + "Se utilizará la factoría nula");
			}
		}
		
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer("Nombre del servidor sera: ")
				.append(mbeanServerName).toString());
		
			log.debug(new StringBuffer("Se va configurar el puerto JMX: ")
				.append(port).toString());
		}
		
		// Only a positive port creates the server here. With port 0 or less, registrations stay in
		// the cache until create() is called.
		if ( port > 0 ) {
			create();
		}
	}

	/**
	 * Arranca el servicio de ManagementFactory.
	 * 	En caso de que ya estuviera arrancado previamente el factory se ejecutará
	 * un stop y un start. Se produce un aviso de re-arranque <br/>
	 *	<br/>
	 *	Si es el primer arranque se crea el adaptador html.
	 *
	 */
	public void start() {
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer(
					"Se va a arrancar HTTPAdapter en el puerto JMX: ").append(
					port).toString());
		}

		// started is not set on this path, so getRegisteredObject, invoke, getAttribute and
		// unregisterMBeanObject keep returning null or doing nothing.
		if (port <= 0) {
			log
					.warn("Se esta intentando arrancar ManagementFactory sin especificar un puerto mayor que cero. Revisar propiedad (JMX.HTTP.PORT). Operación de arranque abortada.");
			return;
		}

		if (started) {
			log.warn("ManagementFactory estaba previamente arrancado.");
			// stop() clears started, so the recursive start() below goes on to create the adapter
			// instead of looping.
			stop();
			start();
			log.warn("ManagementFactory re-arrancado.");
			return;
		}

		createHTMLAdapter();

		// Set only after the adapter factory returns without an exception.
		started = true;
	}

	/**
	 * Para el servicio: detiene y elimina el adaptador html.
	 */
	public void stop() {

		if (port <= 0) {
			log
					.warn("Se esta intentando parar ManagementFactory sin especificar un puerto mayor que cero. Revisar propiedad (JMX.HTTP.PORT)");
			return;
		}

		destroyHTMLAdapter();

		started = false;
	}

	/**
	 * Para el servicio si estuviera arrancado.
	 * 
	 * @see es.bellatia.framework.core.management.ManagementFactory#stop()
	 */
	public void destroy() {
		stop();
	}


	
	/**
	 * Devuelve el factory de gestion de objetos. Estará accesible para todos
	 * los objetos. Incluso es accesible antes de que se inicialice el servicio
	 * (aunque los objetos quedarán en cache).
	 *
	 * @return la instancia única de ManagementFactory.
	 */
	public static ManagementFactory getFactory() {
		// Lazily created on first call; every later call returns the same instance.
		if (singleton == null) {
			singleton = new ManagementFactory();
		}
		return singleton;
	}

	/**
	 * obtiene el nombre bajo el cual se ha registrado el MBean.
	 *  
	 * @param name representación canónica del objeto
	 * 
	 * @return el nombre con el que se ha registrado el objeto.
	 */
	public String getRegistrationName(String name) {
		// Example: with the default server name and name "Cache" this gives
		// "frameworkpa:type=Cache". Characters that ObjectName treats as special may make the name
		// malformed.
		return new StringBuffer().append(mbeanServerName).append(":type=").append(name)
				.toString();
	}

	/**
	 * comprueba si un objeto implementa algún interfaz MBena válido
	 * @todo testear convenientemente
	 * 
	 * @param managedObject el objeto a examinar.
	 * @return {@code true} si implementa el interfaz MBean correspondiente,
	 *  {@code false} en caso contrario.
	 */
	public boolean isValidMBean(Object managedObject) {
		// Throws NullPointerException on null; registerMBeanObject rejects null before calling
		// this.
		Class moClass = managedObject.getClass();
		//nombre canónico del interfaz correspondiente al objeto a registrar 
		//tal como es declarado en el código.
		String mbeanInterfaceName = moClass.getName();
		// Only the simple name is compared, so "a.b.Outer$Pool" becomes "Pool" after both cuts and
		// is matched against an interface named "PoolMBean" in any package.
		mbeanInterfaceName = mbeanInterfaceName.substring(mbeanInterfaceName
				.lastIndexOf(".") + 1, mbeanInterfaceName.length());
		
		//FIXME puesto para poder trabajar con inner's
		mbeanInterfaceName = mbeanInterfaceName.substring(mbeanInterfaceName.lastIndexOf("$")+1, mbeanInterfaceName.length());
		
		mbeanInterfaceName = new StringBuffer(mbeanInterfaceName).append(
				"MBean").toString();

		//lista de interfaces implementados por la clase
		Class[] interfaces = moClass.getInterfaces();
		//contraste entre el declarado y el listado
		for (int i = 0; i < interfaces.length; i++) {
			String interfaceName = interfaces[i].getName();

			interfaceName = interfaceName.substring(interfaceName
					.lastIndexOf(".") + 1, interfaceName.length());

				//FIXME puesto para poder trabajar con inner's
				interfaceName = interfaceName.substring(interfaceName.lastIndexOf("$")+1, interfaceName.length());
				
			if (interfaceName.equals(mbeanInterfaceName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Registra el objeto através de JMX. En caso de que el servicio de gestión
	 * no hubiera sido iniciado, el objeto queda en cache.
	 * 
	 * Requiere que el servidor haya sido creado o se esté creando. El nombre que
	 * usa para el registro del objeto es <br/>
	 * mbeanServer-name + <b>":type="</b> + nombre del objeto según se pase
	 * al método registerObject. <br/>
	 * El método comprueba previamente si el objeto implementa un interfaz MBean
	 * válido, en caso contrario se disparará una <@code>BellatiaInitializationException</@code>.
	 * Para la comprobación, use <@code>isValidMBean</@code> sobre el objeto.<br>
	 *  
	 * @param name nombre con el que se desea registrar el objeto en el sistema de
	 * gestión.
	 * @param managedObject Objeto que se desea registrar en el sistema de gestión.
	 * @throws BellatiaInitializationException Si se produce alguna excepción.
	 * 
	 * @see ManagementFactory#getRegistrationName(String)
	 * @see ManagementFactory#isValidMBean(Object)
	 */
	public void registerMBeanObject(String name, Object managedObject) {
	
		// A null name or object is ignored silently: nothing is logged, cached or thrown.
		if (name == null || managedObject == null) {
			return;
		}
		// Validation happens before caching, so an invalid object fails at once even while the
		// server does not exist yet.
		if (!isValidMBean(managedObject)) {
			log.error(
							new StringBuffer("El objeto ").append(
									name).append(
									" no se puede registrar ya que la clase: ")
									.append(
											managedObject.getClass().getName())
									.append(
											" no implementa un interfaz MBean " +
											"válido").toString());
			throw new BellatiaInitializationException(new StringBuffer(
					managedObject.getClass().getName()).append(
					" no implementa MBean").toString());
		}

		if (mbs == null) {
			//@todo pasarlo a debug.
			log.warn(new StringBuffer("No se inicializo el sistema de gestion. ").append(name)
				.append(" pasara a la cache ").append("para ser registrado cuando sea posible").toString());
			//Se pone el objeto en cache. La realidad es que para el registro
			//de objetos se usa el método registerCache, y no este.
			toCache(name, managedObject);
			return;
		}
		// generación del nombre
		String registeredName = getRegistrationName(name);

		//registro
		try {
		// Errors from the server, such as a name that is already registered, are wrapped in
		// BellatiaInitializationException below.
		mbs.registerMBean(managedObject,
							new ObjectName(registeredName));

		} catch (MalformedObjectNameException e) {
			log.error(new StringBuffer(
									"No puedo registrar el objeto [").append(
									registeredName).append("].").toString());
			throw new BellatiaInitializationException(new StringBuffer(
					"El nombre no es valido - [").append(registeredName).append("]").toString());
		}catch (Exception ex) {
			log.error(new StringBuffer(
									"No puedo registrar el objeto [").append(
									registeredName).append("].").toString());
			throw new BellatiaInitializationException(ex,
			"Intentando registrar objeto: " + registeredName,"");
		}

		log.info(
						new StringBuffer("Se ha registrado el objeto gestionado ")
								.append(registeredName).toString());
	}

	/**
	 * Elimina un objeto registrado en el servidor. Si el servicio no está
	 * arrancado se ignora la operación con un aviso en el log.<br>
	 * En otro caso se elimina de la caché y se desregistra del servidor JMX.
	 * Si se produce algún error desregistrando se produce una excepción.<br/>
	 * 
	 * @param name nombre del objeto que se desea des-registrar del sistema de gestión.
	 * @throws BellatiaInitializationException si se produce algún error desregistrando el mbean.
	 */
	public void unregisterMBeanObject(String name) {
		
			// When the service is not started, any cached entry under this name is kept, so the
			// object is still registered once create() drains the cache.
			if (!isStarted()) {
				log.warn(new StringBuffer("Servidor inactivo. No se puede desregistrar objeto ").append(name).toString());
				return;
			}
			
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer("Eliminando el objeto ") 
						.append(name).toString());
			}

		// Removed from the cache first, so an object still waiting there is not registered later
		// even if the JMX removal below fails.
		removeFromCache(name);
		try {
			// The logical name is turned into the full registration name here; removeJMXMBean
			// expects the full name.
			removeJMXMBean(getRegistrationName(name));		
		} catch (Exception e) {
			log.error(new StringBuffer("Error desregistrando ").append(name)
				.append(". Se ha disprado la excepción: ").append(e.getClass().getName())
				.append(", con mensaje: ").append(e.getLocalizedMessage()).toString());
			throw new BellatiaInitializationException(e,"Desregistrando objeto " + name,"");
		}

		log.info(
			new StringBuffer("Se ha eliminado del registro JMX el objeto ").append(name).toString());
	}

	
	/**
	 * Obtine una instancia del objeto registrado en un MBean. En caso
	 * de no estar arrancado el servidor de gestión, el método devolvería {@code null}.
	 * 
	 * @param name el nombre lógico del objeto registrado.
	 * @return la instancia del objeto se está registrada bajo el nombre proporcionado.
	 * @throws BellatiaInitializationException si se produce algún error recuperando el objeto.
	 */
	public ObjectInstance getRegisteredObject(String name){

		if (!isStarted()) {
			log.warn(new StringBuffer("Servidor inactivo. No se puede obtener el objeto ").append(name).toString());
			return null;
		}

		try {
			
			ObjectName objName = new ObjectName(getRegistrationName(name));
			return mbs.getObjectInstance(objName);
			
		} catch (Exception e) {
			BellatiaMessageFmtter.logException(log, e,"Error buscando MBean " + name);
			throw new BellatiaInitializationException(e, "Buscando MBean " + name, "");
		}
	}

	/**
	 * Llama a un método mediante el mecanismo de invoke de MBeanServer.
	 * El método no tiene parametros. La llamada se realiza mediante
	 * {@link javax.management.MBeanServer#invoke(ObjectName, String, Object[], String[])}
	 * 
	 * @param name el objeto sobre el se desea ejecutar el método.
	 * @param method el método que se desea invocar.
	 * @return el resultado de la ejecución del método
	 * @throws BellatiaInitializationException si se produce algún error.
	 */
	public Object invoke(String name, String method){

		if (!isStarted()) {
			log.warn(new StringBuffer("Servidor inactivo. No se puede ejecutar el método: ").append(method).append(" del objeto ").append(name).toString());
			return null;
		}
		
		Object result;
		try {
			// Null parameters and signature: only operations without arguments can be called this
			// way.
			result = mbs.invoke(new ObjectName(getRegistrationName(name)), method,null,null);
		} catch (Exception e) {
			log.error(new StringBuffer("Error invocando el método ").append(method)
					.append(" en el MBean ").append(name).append(". Se ha disprado la excepción: ")
					.append(e.getClass().getName()).append(", con mensaje: ").append(e.getLocalizedMessage())
					.toString());
			throw new BellatiaInitializationException(e, "Invocando el método " + method + " del MBean: " + name , "");
		}
		return result;
	}



	/**
	 * Returns null when the service is not started, and wraps any JMX error, including an unknown
	 * attribute, in BellatiaInitializationException.
	 */
	public Object getAttribute(String name, String attribute){

		Object result = null; 
		if (!isStarted()) {
			log.warn(new StringBuffer("Servidor inactivo. No se puede realizar acceso a miembro ").append(attribute).append(" de objeto ").append(name).toString());
			return null;
		}
		
		try {
			//obtención del objeto previo.
			ObjectName objName = new ObjectName(getRegistrationName(name));
			result = mbs.getAttribute(objName, attribute);
		} catch (Exception e) {
			BellatiaMessageFmtter.logException(log, e
				, new StringBuffer("Error leyendo el atributo el método ").append(attribute)
				.append(" en el MBean ").append(name).toString()
				);
			throw new BellatiaInitializationException(e, "Leyendo el atributo " + attribute + " del MBean: " + name , "");
		}
		return result;
	}



	/**
	 * Crea el adaptador para estar accesible via http al resultado de la gestión.
	 * @todo desarrollar.
	 * 
	 */
	public void createHTMLAdapter() {
		
		log.info("Creando adaptador html..");
		// The adaptor factory receives the server, port and credentials exactly as configured;
		// username and password may be null if their parameters were absent.
		adaptorFactory.createAndRegister(mbs, port, username, password);
		log.info(new StringBuffer("Adaptador html creado correctamente en el puerto ").append(port).toString());
	}

	/**
	 * Detiene y des-registra los adaptadores registrados en el servidor para el puerto
	 * (nombre con la clave port=puerto). La factoria nula no registra ninguno.
	 */
	public void destroyHTMLAdapter() {
		try {
			Iterator it = mbs.queryNames(new ObjectName("*:port=" + port + ",*"), null).iterator();
			while (it.hasNext()) {
				String name = it.next().toString();
				stopJMXMBean(mbs, name);
				removeJMXMBean(name);
			}
		} catch (Exception e) {
			BellatiaMessageFmtter.logException(log, e, "Destruyendo adaptador html en el puerto " + port);
		}
	}

	/**
	 * Para el objeto si es posible, invocando su método "stop" mediante
	 * el interfaz JMX. Los errores se registran en el log.
	 * 
	 * @param mBeanServer contexto de ejecución para el posterior invoke.
	 * @param name nombre (canónico) del objeto que se trata de parar.
	 *
	 */
	void stopJMXMBean(MBeanServer mBeanServer, String name) {
		try {
			// The name is used exactly as given and is not built with getRegistrationName. Errors
			// are only logged.
			ObjectName objectName = new ObjectName(name);

			mBeanServer.invoke(objectName, "stop", null, null);
		} catch (Exception e) {
			log.error(
							new StringBuffer("No puedo parar el objeto ").append(
									name).toString(), e);
		}
	}

	/**
	 * Des-registra el mbean del registro JMX. En caso de no estar el servicio
	 * inicializado, no tendrá efecto.
	 * 
	 * @param name referencia canónica del objeto a ser desregistrado.
	 * @throws Exception si se produce algún error en el desregistro
	 */
	void removeJMXMBean(String name) throws Exception{

		// Checks only for the server, not the started flag.
		if (mbs == null) {
			log.warn(new StringBuffer(
					"No se inicializo el sistema de gestion. Ignorando el de-registro de [")
					.append(name).append("]").toString());
			return;
		}

		try {
			mbs.unregisterMBean(new ObjectName(name));
		} catch (Exception e) {
			throw e;
		}

	}

	public String describe() {
		return new StringBuffer("ManagementFactory. Port:").append(port).toString();
	}
	
	public boolean isStarted() {
		return started; 
	}

	/**
	 * Same shared instance as getFactory(); no new object is created after the first call.
	 */
	public static ManagementFactory newInstance() {
		return ManagementFactory.getFactory();
	}

}
