package es.bellatia.framework.core.management;

import com.sun.jdmk.comm.AuthInfo;
import com.sun.jdmk.comm.CommunicatorServer;
import com.sun.jdmk.comm.HtmlAdaptorServer;

import es.bellatia.framework.core.initialization.BellatiaInitializationException;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * Factoria de adaptadores JMX que ofrece la consola HTML (HtmlAdaptorServer)
 * en el puerto indicado. Si se indica usuario, la consola pide autenticacion
 * basica con ese usuario y password.
 */
public class HtmlJMXAdaptorFactory implements JMXAdaptorFactory {

	protected Logger logger = Logger.getLogger(HtmlJMXAdaptorFactory.class);

	/**
	 * Registra el adaptador en el servidor y lo arranca. Si ya hay un adaptador
	 * registrado para ese puerto en el servidor, se mantiene el existente.
	 */
	public void createAndRegister(
			MBeanServer mbs,
			int port,
			String username,
			String password) {
		try {
			ObjectName name = new ObjectName(mbs.getDefaultDomain() + ":name=HtmlAdaptorServer,port=" + port);
			if (mbs.isRegistered(name)) {
				logger.info("Adaptador html ya registrado en el puerto " + port);
				return;
			}
			HtmlAdaptorServer adaptor = new HtmlAdaptorServer(port);
			if (username != null) {
				adaptor.addUserAuthenticationInfo(new AuthInfo(username, password));
			}
			mbs.registerMBean(adaptor, name);
			adaptor.start();
			// start() listens from another thread: the console answers once this returns
			adaptor.waitState(CommunicatorServer.ONLINE, 10000);
		} catch (Exception e) {
			throw new BellatiaInitializationException(e, "Creando adaptador html en el puerto " + port, "");
		}
	}
}
