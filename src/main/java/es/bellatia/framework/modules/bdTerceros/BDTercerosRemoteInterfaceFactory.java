/*
 * Static factory that logs the call at debug level and returns a new BDTercerosRemoteInterfaceImpl
 * built from the given configuration. Each call creates a fresh instance; nothing is cached.
 */
package es.bellatia.framework.modules.bdTerceros;

import es.bellatia.framework.core.configuration.ConfigurationParameters;

import org.apache.log4j.Logger;

public class BDTercerosRemoteInterfaceFactory {
	public static BDTercerosRemoteInterface getBDTercerosRemoteInterface(ConfigurationParameters parameters) {
		if (logger.isDebugEnabled()) {
			logger.debug("El método getBDTercerosRemoteInterface ha sido invocado.");
		}
		return new BDTercerosRemoteInterfaceImpl(parameters);
	}

	protected static final Logger logger = Logger.getLogger(BDTercerosRemoteInterfaceFactory.class);
}
