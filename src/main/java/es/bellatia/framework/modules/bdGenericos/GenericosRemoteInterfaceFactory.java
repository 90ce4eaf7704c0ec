/*
 * Static factory that logs the call at debug level and returns a new GenericosRemoteInterfaceImpl
 * built from the given configuration. Each call creates a fresh instance; nothing is cached.
 */
package es.bellatia.framework.modules.bdGenericos;

import es.bellatia.framework.core.configuration.ConfigurationParameters;

import org.apache.log4j.Logger;

public class GenericosRemoteInterfaceFactory {
	public static GenericosRemoteInterface getGenericosRemoteInterface(ConfigurationParameters parameters) {
		if (logger.isDebugEnabled()) {
			logger.debug("El método getGenericosRemoteInterface ha sido invocado.");
		}
		return new GenericosRemoteInterfaceImpl(parameters);
	}

	protected static final Logger logger = Logger.getLogger(GenericosRemoteInterfaceFactory.class);
}
