package es.bellatia.framework.modules.bdClaves;

import es.bellatia.framework.core.configuration.ConfigurationParameters;

import org.apache.log4j.Logger;

/**
 * Factoría de la interfaz de BDClaves
 * 
 */
public class BDClavesRemoteInterfaceFactory {

    protected final static Logger logger = Logger.getLogger(BDClavesRemoteInterfaceFactory.class);

    /**
     * Obtiene una instancia el API Java de acceso al modulo de bdClaves
     * @param cfg parámetros de configuración
     * @return una instancia del módulo
     */
    public static BDClavesRemoteInterface getBDClavesRemoteInterface(ConfigurationParameters cfg) {
        if (logger.isDebugEnabled()) {
            logger.debug("El método getBDClavesRemoteInterface ha sido invocado.");
        }

        // A new BDClavesRemoteInterfaceImpl is built from the given cfg on every call. Nothing is
        // cached, so callers that need one shared instance must keep it themselves.
        return new BDClavesRemoteInterfaceImpl(cfg);
    }
}
