package es.bellatia.framework.core.initialization;

import es.bellatia.framework.core.configuration.Configurable;
import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.core.configuration.FrameworkConfigurator;
import es.bellatia.framework.core.exceptions.BellatiaSystemException;
import es.bellatia.framework.core.logging.LoggingManager;
import es.bellatia.framework.core.management.Manageable;
import es.bellatia.framework.core.management.ManagementFactory;
import es.bellatia.framework.core.util.BellatiaMessageFmtter;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * This is a singleton class used to initialize the framework. 
 * It is intented to be the first dependent class of the framework.
 *
 * Usage:
 * <pre>
 * InputStream script = new FileInputStream("/data/ofm/framework.xml");
 * FrameworkLauncher launcher=FrameworkLauncher.getLauncher();
 * launcher.setInitScript(script);
 * launcher.start("/data/ofm/", params);
 * </pre>
 *
 */
public class FrameworkLauncher
{
    /**
     * Accessible class logger. All subclasses using a logger
     * should base themselves in this one.
     */
    protected final static Logger logger = Logger.getLogger(FrameworkLauncher.class);

    /**
     * List of initializable components. These components will be called through
     * its <code>create</code> and <code>destroy</code> methods.
     */
    private List initializables = new ArrayList();

    /**
     * Stream used to initialice the list of components
     */
    private InputStream file;

    /**
     * Singleton instance
     */
    private static FrameworkLauncher singleton;
    
    /**
     * Singleton constructor
     */
    private FrameworkLauncher()
    {
    }

    /**
     * Singleton getter.
     * @return one single instance of the FrameworkLauncher class.
     */
    public static FrameworkLauncher getLauncher()
    {
        // Created on the first call and reused afterwards, so the components loaded by start()
        // stay visible through getComponents() on the same launcher.
        if ( FrameworkLauncher.singleton == null )
            FrameworkLauncher.singleton=new FrameworkLauncher();

        return FrameworkLauncher.singleton;
    }

    /**
     * Positions the framework configurator by passing it all the configuration parameters
     * loaded so far and itself as parameters.
     * @param applicationPath default path of the application
     * @param params list of loaded parameters
     */
    private void initConfigurator(String applicationPath, ConfigurationParameters params)
    {
        FrameworkConfigurator.getConfigurator().configure(params);
        FrameworkConfigurator.getConfigurator().setParameter(ConfiguratorKeys.APP_PATH, applicationPath);
    }

    /**
     * Initialize the logging subsystem in the most generic way.
     */
    private void initLogging()
    {
        FrameworkConfigurator.getConfigurator().configureMe(LoggingManager.getLogging(), true);
    }

    private void stopLogging()
    {
        FrameworkConfigurator.getConfigurator().shutdown();
    }

    /**
     * Initializes the management factory
     */
    private void initManagementFactory()
    {
        FrameworkConfigurator.getConfigurator().configureMe(ManagementFactory.getFactory(), true);        
    }

    private void stopManagementFactory()
    {
        ManagementFactory.getFactory().destroy();
    }

    /**
     * Starts de Bellatia Framework. All the initializable components are created
     * in the given order.
     * @param applicationPath the application base path, ie, the config files folder.
     * @param params base parameters.
     * @throws BellatiaInitializationException if it is not possible to continue the
     * initialization process.
     */
    public void start(String applicationPath, ConfigurationParameters params)
    {
        // Order matters. The configurator gets params and APP_PATH before logging and the
        // management factory are configured through it, and both come before the script, so
        // component loading can already log.
        this.initConfigurator(applicationPath, params);

        this.initLogging();

        if ( logger.isDebugEnabled() )
            logger.info("Sistema de logging disponible.");

        this.initManagementFactory();

        if (logger.isDebugEnabled())
            logger.debug("Consola JMX iniciada.");

        // With no script set, no components are loaded and start() still completes.
        this.loadScript();

        Iterator it = initializables.iterator();

        while (it.hasNext())
        {
            Object launchable = null;
            try
            {
                // A component may be both Configurable and Launchable, and then it is configured
                // before create(). A failure in either step is logged and the loop goes on with
                // the next component.
                launchable = it.next();

                 /*
                 * Implementation of the reception
                 * of the configurable component
                 */
                if (launchable instanceof Configurable)
                {
                    FrameworkConfigurator.getConfigurator().configureMe((Configurable)launchable, true);

                    logger.info("Configurado " + launchable);
                }

                if (launchable instanceof Launchable)
                {
                    ((Launchable)launchable).create();
                    logger.info("Creado " + launchable);
                }
            }
            catch(Exception e)
            {
                BellatiaMessageFmtter.logException(logger, e,  "Framework no será inicializado");
            }
        }

        logger.info("Arranque de BellatiaFramework, en path: " + applicationPath + "OK");
    }

    /**
     * Shutdowns the Bellatia Framework.
     * @throws BellatiaSystemException if the components could not be destroyed
     */
    public void stop()
    {
        logger.info("Bellatia Framework preparandose para apagarse");
        try{
            // Only Manageable components get destroy() here. A component that is only Launchable
            // gets create() in start() but no destroy() call.
            for (Iterator iterator = this.initializables.iterator(); iterator.hasNext();) {
                Object object = iterator.next();
                
                if (object instanceof Manageable){
                    ((Manageable)object).destroy();
                }
            }
            
            // Components go first, then the management factory, and logging goes last so the
            // earlier steps can still log.
            this.stopManagementFactory();
        
        }catch(Exception e){
        	logger.error("No se ha podido completar con exito la finalización del framework. " +
        			"Se ha interceptado la excepcion de tipo:"+ 
        			e.getClass().getName()+ 
        			" con mensaje: "+
        			e.getLocalizedMessage());
        	// Thrown before stopLogging runs, so after a failed stop the logging stays configured.
        	throw new BellatiaSystemException(e,"Finalizando el framework","Finalizacion no completada con exito");        	
        }
        if ( logger.isDebugEnabled() )
            logger.debug("Se va a apagar el sistema de logging");
        
        this.stopLogging();
    }
    
    /**
     * Loads the initalization script
     *
     */
    private void loadScript()
    {
        // Expected script shape is elements/element, with a fully qualified class name as each
        // element's text. Names go into the list in document order, and that order is the creation
        // order in start().
        if (this.file != null)
        {
            List components = new ArrayList();
            Digester d = new Digester();
            d.setValidating(false);
            d.addObjectCreate("elements", "java.util.ArrayList");
            d.addCallMethod("elements/element", "add", 0);

            // READ THE SCRIPT
            try
            {
                // A parse failure aborts start() with BellatiaInitializationException, but by
                // then logging and the management factory are already set up.
                components = (List)d.parse(this.file);
            }
            catch (Exception e)
            {
                BellatiaMessageFmtter.logException(logger, e, "Parseando el fichero de scripting de arranque");
                throw new BellatiaInitializationException(e, "Parseando script de arranque", "");
            }

            Iterator it = components.iterator();

            while (it.hasNext())
            {
                String componentName=(String)it.next();

                try
                {
                    Class clazz=Class.forName(componentName);
                    // Each listed class must have a public no-argument newInstance(). Because it
                    // is called as a static method, the target given to invoke is ignored. A class
                    // that fails here is logged and skipped, so countComponents() can be lower
                    // than the number of script entries.
                    Method m = clazz.getMethod("newInstance", null);
                    Object component=m.invoke(clazz, null);
                    this.initializables.add(component);

                    if (logger.isDebugEnabled())
                        logger.debug("Cargado componente de tipo: "+componentName);
                }
                catch (Exception e)
                {
                    BellatiaMessageFmtter.logException(logger, e, " No se puede inicializar el componente: "+componentName);
                }
            }
        }
    }

    /**
     * Sets the initialization script. It is read by the <code>start()</code> method.
     * @param file the initalizable objects stream.
     */
    public void setInitScript(InputStream file)
    {
    	System.out.println("Recibido stream: " + file);
        this.file=file;
    }

    /**
     * Gets the number of Known components. In other words, the number of loaded classes.
     * @return the number of loaded clases.
     */
    public int countComponents()
    {
        return this.initializables.size();
    }

    /**
     * Returns the inner list of Initializable components.
     * Note that modifying this list will result in undetermined behaviour.
     * @return a list of the initialiable components.
     */
    public List getComponents()
    {
        // This is the live list that stop() iterates, so changes made through it change which
        // components are destroyed.
        return this.initializables;
    }
}
