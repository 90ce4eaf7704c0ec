package es.bellatia.framework.modules.bdTerceros;

import es.bellatia.framework.core.configuration.ConfigurationParameters;

import org.apache.log4j.Logger;

/**
 * Builds a new BDTercerosRemoteInterfaceImpl on every call. Nothing is cached or shared between
 * callers.
 */
public class BDTercerosRemoteInterfaceFactory {
	public static BDTercerosRemoteInterface getBDTercerosRemoteInterface(ConfigurationParameters parameters) {
		if (logger.isDebugEnabled()) {
			logger.debug("El método getBDTercerosRemoteInterface ha sido invocado.");
		}
		return new BDTercerosRemoteInterfaceImpl(parameters);
	}

	/**
	 * Find a class by name.
	 * 
	 * @param name the name of the class to find.
	 * @return the found class.
	 */
	static Class findClassByName(final String name) {
		// Turns the checked ClassNotFoundException into an unchecked error. Only the message is
		// kept, not the original exception.
		try {
			return Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected static final Logger logger = Logger.getLogger(es.bellatia.framework.modules.bdTerceros.BDTercerosRemoteInterfaceFactory.class);

	/**
	 * Loads a class by name, keeping the original exception as the cause.
	 */
	static Class loadClass(java.lang.String var) {
		// Unlike findClassByName, keeps the ClassNotFoundException as the cause, so its stack
		// trace is preserved.
		try {
			return Class.forName(var);
		} catch (java.lang.ClassNotFoundException e) {
			throw (NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}
}
