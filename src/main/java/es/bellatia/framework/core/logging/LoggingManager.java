package es.bellatia.framework.core.logging;

import es.bellatia.framework.core.configuration.Configurable;
import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * This class acts as an interface for logging configuration, mainly
 * used by the FrameworkConfigurator class (which is the initialization point
 * needed to configure the framework.) As it uses Log4j, this class chooses
 * an XML file, a properties file or the basic configuration depending on
 * the configuration parameters it receives.<br/>
 *
 * <ul>
 *  <li>LOGGING_XMLCONF: the file is loaded with DOMConfigurator.</li>
 *  <li>LOGGING_PROPERTIES: the file is loaded with PropertyConfigurator.</li>
 *  <li>Otherwise BasicConfigurator gives a default console configuration.</li>
 * </ul>
 *
 * @see org.apache.log4j.xml.DOMConfigurator
 * @see org.apache.log4j.PropertyConfigurator
 * @see org.apache.log4j.BasicConfigurator
 */
public class LoggingManager implements Configurable{

    private LoggingManager(){
    }

    /**
     * Gets the unique instance
     * @return a LoggingManager instance object
     */
    public static LoggingManager getLogging(){
        if (LoggingManager.logging == null)
            LoggingManager.logging = new LoggingManager();

        return LoggingManager.logging;
    }

    /**
     * Objeto de logging para auditar el uso del sistema.
     */
    static Logger auditingTrack = Logger.getLogger("PISTA_AUDITORIA");

    /**
     * Objeto de logging que monitoriza el nivel de servicio del sistema.
     */
    static Logger performanceTrack = Logger.getLogger("PISTA_RENDIMIENTO");

    /**
     * Log de la clase.
     */
    static Logger log = Logger.getLogger(LoggingManager.class);

    /** Tipo de fichero de configuración */
    private String fileType=null;

    /** Nombre del fichero de configuración */
    private String fileName=null;

    /** Contexto elegido por la clase */
    private String context="";

    /** El singleton */
    private static LoggingManager logging=null;

    /**
     *  Obtiene el objeto pista de auditoría
     *  Logger obtenido con el nombre PISTA_AUDITORIA.
     *  @return un objeto Logger utilizable para enviar la pista de auditoría.
     */
    public Logger getAuditingTrack(){
        return LoggingManager.auditingTrack;
    }

    /**
     *  Obtiene el objeto de pista de rendimiento
     *  Logger obtenido con el nombre PISTA_RENDIMIENTO
     *  @return a Logger object used to send the performance trace
     */
    public Logger getPerformanceTrack(){
        return LoggingManager.performanceTrack;
    }

    public void loadXMLFile(String stringFile){
        // The context is joined by plain concatenation, so APP_PATH needs its trailing separator:
        // "/data/ofm/" + "log4j.xml" gives "/data/ofm/log4j.xml". Only the bare name is stored, so
        // a reload applies whatever context is current at that time.
        DOMConfigurator.configure(this.context+stringFile);
        this.fileName=stringFile;
        this.fileType=ConfiguratorKeys.LOGGING_XMLCONF;
        log.info("Se ha configurado correctamente el sistema de logging con el fichero xml: "+this.context+stringFile);
    }

    public void loadPropertiesFile(String stringFile){
        PropertyConfigurator.configure(this.context+stringFile);
        this.fileName=stringFile;
        this.fileType=ConfiguratorKeys.LOGGING_PROPERTIES;
        log.info("Se ha configurado correctamente el sistema de logging con el fichero de properties: "+this.context+stringFile);
    }

    public void loadBasicConfiguration(){
        BasicConfigurator.configure();
        // Clearing the type makes reloadDefaultFile fall back to BasicConfigurator.
        this.fileName=null;
        this.fileType=null;
        log.info("Se ha configurado correctamente el sistema de logging con BasicConfigurator");
    }

    public void reloadDefaultFile(){
        // Replays the last load that ran, using the stored file name and type.
        if (this.fileType == null)
            BasicConfigurator.configure();
        else if (this.fileType.equals(ConfiguratorKeys.LOGGING_XMLCONF))
            this.loadXMLFile(this.fileName);
        else if (this.fileType.equals(ConfiguratorKeys.LOGGING_PROPERTIES))
            this.loadPropertiesFile(this.fileName);
        else
            log.info("Logging recargado a sus valores por defecto");
    }

    /**
     * Configures the Logging Subsystem
     *
     * @param configuration the Configuration Parameters
     */
    public void configure(ConfigurationParameters configuration) {

        //We get the path of the configuration files
        this.context=configuration.getParameter(ConfiguratorKeys.APP_PATH);

        //Defaulted if null
        if (context == null)
            this.context="";

        // LOGGING_XMLCONF takes precedence over LOGGING_PROPERTIES, and BasicConfigurator is used
        // only when neither is set. Without APP_PATH the context is empty, so relative file names
        // resolve against the working directory.
        String fileName=configuration.getParameter(ConfiguratorKeys.LOGGING_XMLCONF);

        if (fileName != null){
            this.loadXMLFile(fileName);
            log.info("Configurando el sistema de logging con el fichero xml "+fileName);
            return;
        }

        fileName=configuration.getParameter(ConfiguratorKeys.LOGGING_PROPERTIES);

        if (fileName != null){
            this.loadPropertiesFile(fileName);
            log.info("Configurando el sistema de logging con el fichero de properties "+fileName);
            return ;
        }
        else{
            this.loadBasicConfiguration();
            log.info("Se ha inicializado el sistema de logging con BasicConfigurator.");
        }
    }

    public String describe() {
        return "Logging class";
    }

    public String toString() {
        return this.describe();
    }

    /**
     * Shuts down the log4j logger repository, closing its appenders.
     */
    public void shutdown() {
        // Shuts down the whole log4j repository, which includes the PISTA_AUDITORIA and
        // PISTA_RENDIMIENTO loggers returned by this class.
        Logger root = Logger.getRootLogger();
        LoggerRepository repository = root.getLoggerRepository();
        repository.shutdown();
    }
}
