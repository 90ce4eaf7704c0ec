package es.bellatia.framework.web.action.monitoring;

import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.core.management.ManagementFactory;
import es.bellatia.framework.core.management.mcounters.Counter;
import es.bellatia.framework.core.management.mcounters.CounterFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Clase para recoger las métricas asociadas a las Actions. Básicamente el nombre de la acción, 
 * el número de HITS y el número de Excepciones incontroladas que se genera por la acción.
 * <p>
 *  El nombre de mbean  bajo el cual se puede acceder al mbean que permite
 *  obtener las métricas correspondientes es el resultado de concatenar
 *  el nombre de la acción más la cadena "MngmtInterface".
 */
public class BellatiaActionMgmtInterfaceImpl implements BellatiaActionMgmtInterface, BellatiaActionMgmtInterfaceImplMBean {
	
	/** Prefijo de los nombres de los contadores. */
	public static final String MGMT_NAME = "ACTION_COUNTER";
	
	/** Logger de la clase. */
	protected static final Logger logger = Logger.getLogger(BellatiaActionMgmtInterfaceImpl.class);
	
	/** Nombre de la acción que se está monotiorizando. */
	protected String actionName = null;
	
	/** Contador de hits sobre la acción. */
	protected Counter actionCounter = null;
	
	/** Contador de excepciones. */
	protected Counter exceptionCounter = null;

	/** Contadores de cada acción por nombre: una acción reconfigurada conserva los suyos. */
	private static Map counters = new HashMap();

    /** Indica si la monitorización está activa. */
    private boolean active = true;

	/** Interface nula. */
	private static BellatiaActionMgmtInterfaceNullImpl nulo = BellatiaActionMgmtInterfaceNullImpl.get();

    /** Incrementa el contador de excepciones incontroladas que se produzcan. */
	public void unhandledExceptionTick() { 
		if( logger.isDebugEnabled() )
			logger.debug("Action: " + actionName + " ha disparado una excepción incontrolada.");
        // While stopped, ticks go to the null object and are dropped, so the counters keep the
        // values they had when stop was called.
        if( !this.active ) {
            nulo.unhandledExceptionTick();
        } else {
            // The counters stay null until manageMe has run; until then the tick is lost and only
            // a warning is logged.
            if( exceptionCounter == null ){
                logger.warn("No se ha indicado al monitor de Actions el nombre de la Action a monitorizar. El tick de exepciones que se está contando se prederá.");
            }
            else{
                exceptionCounter.tick();
            }
        }
	}
	
	/** Incrementa el contador de HITS de esta clase. */
	public void actionHit() {
        if( logger.isDebugEnabled() ) {
            logger.debug("Action: " + actionName + " ha recibido un HIT.");
        }
        if( !this.active ) {
            if( logger.isDebugEnabled() ) {
                logger.debug("Action: " + actionName + " ha recibido un HIT" +
                             " pero no está habilitado.");
            }
			nulo.actionHit();
        } else {
            if( actionCounter == null ) {
                logger.warn("No se ha indicado al monitor de Actions el nombre" +
                            " de la Action a monitorizar. El hit recibido por la" +
                            " action, que se está contando se prederá.");
            } else {
                actionCounter.tick();
            }
        }
        // This reports the count of this action, and it is logged even while this instance is
        // stopped.
        if( logger.isDebugEnabled() && actionCounter != null ) {
            logger.debug("Action: " + actionName + " HITS hasta el momento: " +
                         actionCounter.getTicks() );
        }
	}
	
	/** Obtiene el número de excepciones no controladas que se han originado. */
	public long getUnhandledExceptionTicks() {
		// Requires manageMe to have run first; before that the counter is null and this call
		// fails.
		return exceptionCounter.getTicks();
	}
	
	/** Obtiene el número de hits que se han producido sobre la Action. */
	public long getActionTicks() {
		return actionCounter.getTicks();
	}

    /** Registra los contadores . */
    protected void registerStaticCounters() {
        // Each action has its own counters, named after it: "ACTION_COUNTER@pkg.MiAccion@HIT" and
        // "ACTION_COUNTER@pkg.MiAccion@EXCEPTION". Only the first call for an action creates them;
        // later calls, also from a new instance of a reconfigured action, reuse them.
        actionCounter = getCounter(MGMT_NAME + ConfiguratorKeys.JMX_NAMING_SEPARATOR + actionName
                + ConfiguratorKeys.JMX_NAMING_SEPARATOR + ConfiguratorKeys.ACTION_HIT, ConfiguratorKeys.ACTION_HIT);
        exceptionCounter = getCounter(MGMT_NAME + ConfiguratorKeys.JMX_NAMING_SEPARATOR + actionName
                + ConfiguratorKeys.JMX_NAMING_SEPARATOR + ConfiguratorKeys.EXCEPTION, ConfiguratorKeys.EXCEPTION);

    }

    private static synchronized Counter getCounter(String name, String type) {
        Counter counter = (Counter) counters.get(name);
        if( counter == null ) {
            counter = CounterFactory.getFactory().createCounter(name, type);
            counters.put(name, counter);
        }
        return counter;
    }
    
    
    /** Comunica al monitor la Action que va a monitorizar. */
    public void manageMe(String actionName) {
    	// The name must be set before create(), because getJMXName is built from it. For example,
    	// "search" gives "searchMngmtInterface", and a null name gives "nullMngmtInterface".
    	this.actionName = actionName;
        registerStaticCounters();
    }


    public String getJMXName() {
		return this.actionName+"MngmtInterface";
    }


    public void start()
    {
        // start and stop only switch whether ticks are counted; the MBean registration is left
        // unchanged.
        this.active = true;
    }

    public void stop()
    {
        this.active = false;
    }

    /** Registra este objeto en el servidor de MBeans. */
    public void create()
    {

        try {
            ManagementFactory.getFactory().registerMBeanObject(this.getJMXName(), this);
        } catch( Exception aEx ) {
            logger.warn("Interceptada excepción de tipo: " +
                        aEx.getClass().getName() +
                        ", con mensaje: " +
                        aEx.getLocalizedMessage() +
                        " al intentar registrar: " + 
                        this.getJMXName() + 
                        ". Abortado registro"
                    );
        }
        logger.info(this.getJMXName() + ". Registrado con éxito.");
    }


    /** Desregistra este objeto del servidor de MBeans. */
    public void destroy() {
        try {
            ManagementFactory.getFactory().unregisterMBeanObject(this.getJMXName());
        } catch( Exception aEx ) {
            logger.error("Interceptada excepción de tipo: " +
                         aEx.getClass().getName() +
                         ", con mensaje: " +
                         aEx.getLocalizedMessage() +
                         " al intentar desregistrar: " + 
                         this.getJMXName() + ". Abortado desregistro"
                       );
        }
        logger.info(this.getJMXName() + ". Desregistrado con éxito.");
    }

    /** Desregistra el MBean al recolectarse el objeto. */
    protected void finalize()
    {
        this.destroy();
    }
    
    /** Indica si la monitorización está activa. */
    public boolean isStarted()
    {
        return this.active;
    }
}
