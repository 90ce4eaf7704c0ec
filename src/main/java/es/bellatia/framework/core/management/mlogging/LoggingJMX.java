package es.bellatia.framework.core.management.mlogging;

import es.bellatia.framework.core.logging.LoggingManager;
import es.bellatia.framework.core.management.ManagementFactory;
import es.bellatia.framework.core.util.BellatiaMessageFmtter;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 *
 * <p>Title: LoggingJMX</p>
 *
 * <p>Description: MBeanImplementation para el nivel de logging
 */
public class LoggingJMX implements LoggingJMXMBean{

	/**
	 * Nombre con el que se registra en la plataforma
	 */
	public final static String JMX_NAME="LOGGING_JMX";

	/**
	 * Matching is case-insensitive over five names. Any other name returns null, and a null
	 * argument throws from toUpperCase.
	 */
	Level logLevel4String(String level){
		if("DEBUG".equals(level.toUpperCase())){
			return Level.DEBUG;
		}else{
			if("INFO".equals(level.toUpperCase())){
				return Level.INFO;
			}else{
				if("WARN".equals(level.toUpperCase())){
					return Level.WARN;
				}else{
					if("ERROR".equals(level.toUpperCase())){
						return Level.ERROR;
					}else{
						if("FATAL".equals(level.toUpperCase())){
							return Level.FATAL;
						}else{
							return null;
						}
					}
				}
			}
		}
	}

	/**
	 * Ajusta la prioridad indicada
	 * @param category La categoria cuyo nivel de logging se cambiará.
	 * @param priority La nueva prioridad
	 */
	public String setPriority(String category, String priority) {
		// An unknown level is reported through the returned text and a warning, not an exception,
		// so the console shows it.
		Level prio= logLevel4String(priority);
		if(prio==null){
			String mens="La prioridad ["+priority+"] es incorrecta. Ha de ser una de DEBUG, INFO, WARN, ERROR o FATAL.";
			log.warn("Error al cambiar prioridad via consola ADM. "+mens);
			return "Error al cambiar prioridad via consola ADM. "+mens;
		}
        // Logger.getLogger creates the category if absent, so any category name is accepted.
        Logger.getLogger(category).setLevel(prio);
		String mens="Cambio del nivel de logging - puesto a "+priority+" para la categoria "+category;
		log.info(mens);
		return "Nivel cambiado para la categoria ["+category+"]. Se ha puesto a "+priority;
	}

	/**
	 * Devuelve el nivel de logging actual
	 * @param categoria La categoria a la que se le quiere conocer el nivel de logging actual
	 * @return El nivel de logging actual
	 */
	public String getPriority(String categoria) {
		System.out.println("Entrando");
		// Category.exists does not create the logger, so querying an unknown name leaves the
		// hierarchy unchanged. The effective level is inherited from ancestors when none is set.
		Logger logger=Category.exists(categoria);
		if(logger==null){
			return "La categoria "+categoria+" no existe";
		}else{
			return logger.getEffectiveLevel().toString();
		}
	}

	/**
	 * Crea el LoggingJMX
	 */
	public void create() {
		// A registration failure is logged and not rethrown, so creation continues.
		try{
			ManagementFactory.getFactory().registerMBeanObject(LoggingJMX.JMX_NAME, this);

		}catch (Exception e) {
		  BellatiaMessageFmtter.logException(log, e, "Error al intentar registrar: loggerJMX. Abortado registro");
		}
        log.info("loggerJMX registrado con \u00e9xito.");
	}

    private boolean active=true;

    public void start() {
        // Reloading the default file rebuilds the configuration cleared by stop.
        reloadDefaultFile();
        active=true;
        log.info("El sistema de logging se ha reiniciado con \u00e9xito");
    }

    public void stop() {
        log.info("Se va a apagar el sistema de logging.");
        // resetConfiguration drops appenders and levels, so output stops until a configuration is
        // loaded again.
        Category.getRoot().getLoggerRepository().resetConfiguration();
        active=false;
    }

    public boolean isStarted(){
        return active;
    }

    /**
	 * Destruye el servicio de logging
	 */
	public void destroy() {
        log.info("Se va a finalizar el sistema de logging");
		try{
			ManagementFactory.getFactory().unregisterMBeanObject(JMX_NAME);
		}catch (Exception e) {
        	log.error("Interceptada excepci\u00f3n de tipo: "+e.getClass().getName()
					+", con mensaje: "+e.getLocalizedMessage()+" al intentar desregistrar: loggerJMX. Abortado desregistro");
        }
        log.info("loggerJMX desregistrado con \u00e9xito.");
	}

	/**
	 * This unregisters the MBean when the object is collected.
	 */
	protected void finalize(){
		destroy();
	}

	/**
	 * Carga la configuración básica del log
	 */
	public void loadBasicConfiguration() {
	    LoggingManager.getLogging().loadBasicConfiguration();
	    log.info("Configuraci\u00f3n de logging cambiada a: BasicConfiguration");
	}

    public void loadPropertiesFile(String path) {
        LoggingManager.getLogging().loadPropertiesFile(path);
        log.info("Logging configurado con el fichero: "+path);
    }

    public void loadXMLFile(String path) {
        LoggingManager.getLogging().loadXMLFile(path);
        log.info("Logging configurado con el fichero: "+path);
    }

    public void reloadDefaultFile() {
        LoggingManager.getLogging().reloadDefaultFile();
        log.info("Configuraci\u00f3n de logging devuelta la indicada en el \u00faltimo fichero de configuraci\u00f3n cargado");
    }

	private static final Logger log=Logger.getLogger(LoggingJMX.class);

	/**
	 * Construye una nueva instancia de este tipo
	 * @return Una nueva instancia de LoggingJMX
	 */
	public static LoggingJMX newInstance() {
		return new LoggingJMX();
	}
}
