package es.bellatia.framework.facilities.security.jaas.config;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Bean usado para la traduccion del XML de configuracion de autentificacion de JAAS
 * Utilizado por {@link BellatiaConfigFile}
 * @see BellatiaConfigFile
 */
public class ApplicationConfigBean {
	
	/**
	 * Maps an application name to a List of ConfigBean.
	 */
	private HashMap apps = new HashMap();
	
	/**
	 * Obtiene las configuraciones agrupadas por nombre de aplicacion
	 * @return mapa de nombre de aplicacion a lista de {@link ConfigBean}
	 */
	public Map getApps(){
		return apps;
	}
	
	/**
	 * Añade una aplicacion de configuracion de LoginModule/es
	 * @param bean bean
	 */
	public void addAppConfig(ConfigBean bean){
		// Entries sharing a name are appended in document order, so the first one declared becomes
		// entry 0.
		List configs = (List)apps.get(bean.getName());
		if(configs==null){
			configs = new LinkedList();
			apps.put(bean.getName(),configs);
		}
		configs.add(bean);
	}

}
