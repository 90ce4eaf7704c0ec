/*
 * Exposes JVM and OS facts through JMX: memory figures, JVM and OS identity from system
 * properties, a full property dump and the time this object was built. create registers the
 * instance with ManagementFactory under SYSTEM_JMX_NAME, turning any failure into
 * BellatiaInitializationException, and destroy unregisters that same name.
 */
package es.bellatia.framework.core.management.msystem;

import es.bellatia.framework.core.initialization.BellatiaInitializationException;
import es.bellatia.framework.core.management.ManagementFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

/**
 *
 * <p>Title: SystemJMX</p>
 *
 * <p>Description: Monitor JMX con información del sistema y de la máquina virtual
 */
public class SystemJMX implements SystemJMXMBean{
	/**
	 * Captured once when the instance is constructed, so it reports creation time rather than
	 * registration time.
	 */
	String startupTime=(new Date()).toString();

	public void invocaRecoleccionBasura() {
		System.gc();
	}

	public String getMemoriaLibre() {
		long free=Runtime.getRuntime().freeMemory();
		// Divides bytes by 1.024E06 and keeps the first four characters of the double's text; e.g.
		// 52428800 bytes gives "51.2MB(52428800)".
		return ""+((""+(free/1.024E06)).substring(0,4))+"MB"+"("+free+")";
	}

	public String getMemoriaTotal() {
		long total=Runtime.getRuntime().totalMemory();
		return ""+((""+(total/1.024E06)).substring(0,4))+"MB"+"("+total+")";
	}

	public String getJvmVersion() {
		return System.getProperty("java.version");
	}

	public String getJvmVendor() {
		return System.getProperty("java.vendor");
	}

	public String getOSArch() {
		return System.getProperty("os.arch");
	}

	public String getOSName() {
		return System.getProperty("os.name");
	}

	public String getOSVersion() {
		return System.getProperty("os.version");
	}

	public String getSystemProperty(String param) {
		return System.getProperty(param);
	}

	public String[] getSystemProperties() {
		Enumeration k=System.getProperties().keys();
		ArrayList v=new ArrayList();
		while(k.hasMoreElements()){
			Object o=k.nextElement();
			// Null keys are skipped; each entry becomes "key  :  value", with the value read back
			// through System.getProperty.
			if(o!=null)
				v.add(o.toString()+"  :  "+System.getProperty(o.toString()));
		}
		// Copied into a String array because the list is untyped.
		String []retValue=new String[v.size()];
		for(int i=0;i<retValue.length;i++){
			retValue[i]=v.get(i).toString();
		}
		return retValue;
	}

	public String getStartupTime() {
		return startupTime;
	}

	public static SystemJMX newInstance(){
		return new SystemJMX();
	}

	public static final String SYSTEM_JMX_NAME="SystemMonitor";

	public void create() {
		try{
			ManagementFactory.getFactory().registerMBeanObject(SYSTEM_JMX_NAME, this);
		}catch (Exception e) {
			throw new BellatiaInitializationException("Excepcion "+e.getClass().getName()+", "
					+"con mensaje: "+e.getLocalizedMessage()+" intentando registrar "+SYSTEM_JMX_NAME+". Registro abortado");
		}
	}

	public void destroy() {
		ManagementFactory.getFactory().unregisterMBeanObject(SYSTEM_JMX_NAME);
	}
}
