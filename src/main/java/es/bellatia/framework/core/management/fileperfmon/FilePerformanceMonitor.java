package es.bellatia.framework.core.management.fileperfmon;

import es.bellatia.framework.core.configuration.Configurable;
import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.core.logging.LoggingManager;
import es.bellatia.framework.core.management.Manageable;
import es.bellatia.framework.core.management.ManagementFactory;
import es.bellatia.framework.core.util.BellatiaMessageFmtter;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Gestiona un hilo que escribira en un fichero el valor de un conjunto de propiedades de la aplicacion de forma periodica 
 *
 */
public class FilePerformanceMonitor implements Manageable, Configurable, Runnable, FilePerformanceMonitorMBean
{
	protected volatile boolean started = false;

	/**
	 * The one sampling thread; a thread that is no longer this one ends its loop.
	 */
	private volatile Thread sampler;

	/**
	 * Interval in milliseconds: 300000 ms is 5 minutes. Zero or negative means sampling is
	 * disabled.
	 */
	protected long timeGrain = 300000; //5 minutos
	
	static Logger log = Logger.getLogger (FilePerformanceMonitor.class);
	
	//Singleton Manager...
	private static FilePerformanceMonitor singleton;
	public static final String JMX_NAME = "FilePerformanceMonitor";

	// Registered and unregistered while the sampling thread walks it
	private List monitorizables = new CopyOnWriteArrayList ();
	
	/**
	 * Nombre del fichero donde se haran los volcados.
	 */
	private String outputFileName = "FilePerformanceMonitor.log";
	
	/**
	 * Created lazily on first call, and newInstance returns this same object.
	 */
	public static FilePerformanceMonitor getFilePerformanceMonitor ()
	{
		if (singleton == null)
		{
			singleton = new FilePerformanceMonitor();
		}
		return singleton;
	}
	
	public void create()
	{
		try
		{
			// A registration failure is logged and not rethrown, so creation goes on.
			ManagementFactory.getFactory().registerMBeanObject(	FilePerformanceMonitor.JMX_NAME, singleton);
		}
		catch (Exception e) 
		{
			BellatiaMessageFmtter.logException (log, e, 
					"Error al intentar registrar: " + FilePerformanceMonitor.JMX_NAME + ". Abortado registro");
		}

		log.info (JMX_NAME + " registrado con éxito.");
	}
	
	public void start()
	{
		// A non-positive interval means none was configured, so no thread is started.
		if (timeGrain <= 0)
		{
			log.warn("No se arrancara FilePerformanceMonitor - el intervalo no esta indicado en web.xml(PERFOM_INTERVAL_SECS)");
			return;
		}
		// Already sampling: the thread reads the new interval on its next sleep.
		if (started)
		{
			return;
		}
		started = true;
		sampler = new Thread (this);
		// A daemon thread, so sampling never keeps the JVM alive at shutdown.
		sampler.setDaemon (true);
		sampler.start ();
	}

	public void stop()
	{
		// Only clears the flag. The loop ends after its current sleep, up to one full interval
		// later.
		started=false;
	}

	public boolean isStarted()
	{
		return started;
	}


	public void destroy()
	{
		started = false;
		try
		{
			ManagementFactory.getFactory().unregisterMBeanObject( FilePerformanceMonitor.JMX_NAME);
		}
		catch (Exception e) 
		{
			log.error("Interceptada excepción de tipo: " + e.getClass().getName() 
					+ ", con mensaje: " + e.getLocalizedMessage ()+ " al intentar deregistrar: " 
					+ FilePerformanceMonitor.JMX_NAME + ". Abortado registro");
		}

		log.info (JMX_NAME + " destruido.");
	}

	public void configure (ConfigurationParameters conf)
	{
		// Reset first, so a missing or empty parameter leaves the monitor disabled.
		timeGrain = 0;

		String st = conf.getParameter (ConfiguratorKeys.FILE_PERF_MONITOR_SLEEP_TIME);
		if (st == null || "".equals(st))
		{
			timeGrain = 0;
		}
		else
		{
			// Seconds to milliseconds: "60" gives 60000. A non-numeric value throws
			// NumberFormatException out of configure.
			timeGrain = Long.parseLong(st) * 1000; // Se opera en milisegundos
			log.info("FilePerformanceMonitor configurado con " + st + " segundos.");
		}

		if (timeGrain > 0)
		{
			start ();
		}
		else
		{
			stop ();
			log.info("No se generaran estadisticas a fichero. El intervalo no esta indicado en web.xml(PERFOM_INTERVAL_SECS)");
		}
	}

	public String describe()
	{
		return "Generador de estadisticas en fichero";
	}

	public void run()
	{
		log.info("Arrancado hilo de escritura de estadisticas de rendimiento a fichero...");
		while (started && sampler == Thread.currentThread())
		{
			PrintWriter outputFile = null;
			
			try
			{
				// Reopened in append mode on every cycle and closed in finally, so earlier dumps
				// are kept.
				outputFile = new PrintWriter(
						new BufferedWriter(
								new FileWriter(outputFileName, true)));
				 
				/*
				 * journal logging
				 * get settings and write data
				 */

				 Iterator i = monitorizables.iterator();
				 
				 while(i.hasNext()){
				 	
				 	Monitorizable m = (Monitorizable)i.next();
				 		
					m.getState();
				 	if (m != null) {
				 		
				 		// Each state goes to the performance-track logger with a trailing tab. The
				 		// file gets only a line break per cycle.
				 		String data = m.getState().toString()+"\t";
				 		LoggingManager.getLogging().getPerformanceTrack().info(data);
				 	}
				 }
				
				outputFile.println ("");
					
			}
			catch (IOException ioe)
			{
				log.warn("Excepcion de Entrada/Salida ", ioe);
			}
			finally
			{
				if (outputFile != null)
				{
					outputFile.close();
				}
			}

			try
			{
				// The interval is read again on every cycle, so a new value applies from the next
				// sleep. An interrupt is only logged and the loop goes on.
				Thread.sleep (timeGrain);
			}
			catch (Exception e)
			{
				log.warn("Excepcion recibida en Thread.sleep", e);
			}
		}
		log.info("Parando hilo de escritura de estadisticas de rendimiento a fichero...");
	}

	/**
	 * El intervalo en segundos en el que se muestrean e imprimen los datos.
	 * @param secs nueva granularidad en segundos.
	 */
	public void setSamplingIntervalInSeconds (long secs)
	{
		timeGrain = secs *1000;
		// As in configure, an empty interval stops sampling; start() begins again with a new one
		if (timeGrain <= 0)
		{
			stop ();
		}
	}
	
	/**
	 * Obtiene los segundo que separan cada volcado
	 * @return segundos entre volcados
	 */
	public long getSamplingIntervalInSeconds()
	{
		// Integer division truncates: 1500 ms reads back as 1 second.
		return (timeGrain / 1000);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() 
	{
		return describe();
	}
	
	/**
	 * Regista un objeto {@link Monitorizable} para ser volcado a disco.
	 * @param m
	 */
	public void register (Monitorizable m) 
	{
		// Duplicates are kept, so a monitor registered twice is dumped twice. unregister removes
		// one occurrence.
		monitorizables.add(m);
	}

	/**
	 * Elimina del monitor un objeto {@link Monitorizable} para que no sea volcado a disco.
	 * @param m
	 */
	public void unregister (Monitorizable m) 
	{
		monitorizables.remove(m);
	}

	/**
	 * @return nombre del fichero donde se vuelca la informacion
	 */
	public String getOutputFileName() 
	{
		return outputFileName;
	}
	
	/**
	 * @param outputFileName nombre del fichero donde se vuelca la informacion
	 */
	public void setOutputFileName(String outputFileName) 
	{
		this.outputFileName = outputFileName;
	}
	
	public static FilePerformanceMonitor newInstance() 
	{
		return getFilePerformanceMonitor();
	}	
}
