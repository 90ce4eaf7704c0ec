/*
 * Declares one operation that creates an adaptor for a port and credentials and registers it with
 * the given MBeanServer.
 */
package es.bellatia.framework.core.management;

import javax.management.MBeanServer;

public interface JMXAdaptorFactory
{
    public void createAndRegister(MBeanServer server, int port, String username, String password);
}
