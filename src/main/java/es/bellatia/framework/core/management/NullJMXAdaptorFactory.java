package es.bellatia.framework.core.management;

import javax.management.MBeanServer;

import org.apache.log4j.Logger;

/**
 * Implementacion nula de la factoria de adaptadores JMX. Se utiliza por defecto
 * y no crea ninguna consola JMX; unicamente deja constancia en el log a nivel
 * de debug de que se ha usado.
 */
public class NullJMXAdaptorFactory implements JMXAdaptorFactory {

	protected Logger logger = Logger.getLogger(NullJMXAdaptorFactory.class);
	
	public NullJMXAdaptorFactory() {
		super();
	}

	/**
	 * All arguments are ignored: no console is created and the port is not opened. This keeps
	 * start() from failing when no real adaptor factory is configured.
	 */
	public void createAndRegister(
			MBeanServer mbs,
			int port, 
			String username, 
			String password) {
		if (logger.isDebugEnabled()) {
			logger.debug("AdaptorFactory nula. No se creará ninguna consola JMX");
		}
	}
}
