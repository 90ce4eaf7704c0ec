package es.bellatia.framework.core.management.mcounters;

import es.bellatia.framework.core.configuration.Configurable;
import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.core.management.ManagementFactory;
import es.bellatia.framework.core.util.BellatiaMessageFmtter;

import java.util.Enumeration;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Factory generadora de contadores
 */
public class CounterFactory implements Configurable
{
	protected static final Logger logger = Logger.getLogger (CounterFactory.class);
	
	private CounterFactory ()
	{
		//Garantizamos la condición de Singleton
	}
	
	/**
	 * Created lazily on first call, and newInstance returns this same object.
	 */
	public static CounterFactory getFactory ()
	{
		if (factory == null)
		{
			factory = new CounterFactory ();
		}
		return factory;
	}
	
	/* (non-Javadoc)
	 * @see es.bellatia.framework.core.configuration.Configurable#configure(es.bellatia.framework.core.configuration.ConfigurationParameters)
	 */
	public void configure(ConfigurationParameters conf)
	{
		if (conf == null)
		{
			logger.warn("Se ha intentado configurar CounterFactory con un conjunto de parámetros (ConfigurationParameters) nulo. Se abortará la operación de configuración");
			return;
		}
		
		Enumeration keys = conf.getKeys ();
		while (keys.hasMoreElements ())
		{
			//Solo se tienen en cuenta los parametros con sufijo .COUNTER
			String paramName = (String) keys.nextElement();
			if (paramName.endsWith(ConfiguratorKeys.COUNTERS_SUFFIX))
			{
				// Strips the suffix: the key "db.COUNTER" gives the counter name "db".
				String counterName = paramName.substring(0, paramName.length() - ConfiguratorKeys.COUNTERS_SUFFIX.length());
				String counterClassName = conf.getParameter(paramName);
				Class counterClass = null;
				
				try
				{
					counterClass = Class.forName(counterClassName);
				}
				catch (ClassNotFoundException cnf)
				{
					logger.warn("No se ha podido encontrar la clase: " + counterClassName + ", asignada al " +
							"contador: " + paramName + ". " +
							"En su lugar se utilizaran contadores nulos");
				}
				
				// Stored even when the class is not found. The null entry makes createCounter fall
				// back to the type, then to NullCounter.
				counters.put(counterName, counterClass);
			}
		}
	}
	
	public String describe()
	{
		return "Counter Factory object";
	}
	
	/**
	 * @see Object#toString()
	 */
	public String toString ()
	{
		return describe();
	}
	
	public Counter createCounter (String name, String type)
	{
		//Primero se prueba por nombre y despues por tipo
		Class counterClass = (Class) counters.get(name);
		if (counterClass == null)
		{
			counterClass = (Class) counters.get(type);
			if (counterClass == null)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("No se ha definido clase de contador para el elemento: " + name + 
							" ni para el tipo " + type + ", se utilizará el contador nulo");
				}
				// A NullCounter is returned unregistered, so it never appears in JMX.
				return new NullCounter ();
			}
		}
		
		Counter counter = null;
		try
		{
			// The class needs an accessible no-argument constructor. Any failure here yields an
			// unregistered NullCounter.
			counter = (Counter) counterClass.newInstance ();
		}
		catch (Exception e)
		{
			BellatiaMessageFmtter.logException (logger, e,
					"No se ha podido crear un contador para el tipo: " + name + " al intentar crear " +
					"un contador de la clase: " + counterClass.getName () + ". " +
					"En su lugar, se utilizara una contador nulo");
			return new NullCounter();
		}
		
		// The lookup name becomes both the description and the JMX name.
		counter.setDescription(name);

		try
		{
			//El nombre es muy importante para obtener y retirar el contador.
			ManagementFactory.getFactory().registerMBeanObject(name, counter);
		}
		catch (Exception e)
		{
			//No se pudo realizar el registro. Esto arruinará futuras gestiones del contador, pero, por lo menos, permitimos 
			//seguir con la operación básica del contador.
			logger.error("Se ha interceptado la excepción: " + e.getClass().getName() + "." +
					" Con mensaje: " + e.getLocalizedMessage() + "." + 
					" No se puede registrar el contador " + name + " en consola JMX");				
		}
		
		return counter;
	}
	
	public static CounterFactory newInstance() 
	{
		return getFactory();
	}
	
	//Para la condición de Singleton de CounterFactory
	private static CounterFactory factory = null;
	
	//Para el almacenamiento de contadores
	public HashMap counters = new HashMap ();	
}
