package es.bellatia.framework.facilities.security.jaas.config;

import es.bellatia.framework.core.debug.Debug;
import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;

import org.apache.log4j.Logger;

/**
 * Bean utilizado para cargar la configuracion de JAAS (ver {@link BellatiaConfigFile})
 * @see BellatiaConfigFile
 */
public class ConfigBean {
	
	protected static final Logger logger = Logger.getLogger(ConfigBean.class);
	
    private String name;
    private String module;
    private String controlFlag;
	
	/**
	 * The subclass only logs when the map is garbage collected; it behaves as a normal HashMap
	 * otherwise.
	 */
	private HashMap options = new HashMap() {
		protected void finalize() {
		   	Debug.evidence("Finalizado MAP de options JAAS");
	   }
    };
	
    /**
     * Obtiene el nombre de la aplicacion
     * @return nombre
     */
    public String getName() {
        return name;
    }

    /**
     * Establece el nombre de la aplicacion
     * @param appName nombre
     */
    public void setName(String appName) {
        this.name = appName;
    }

    /**
     * Obtiene el flag de aplicacion
     * @return flag
     */
    public String getControlFlag() {
        return controlFlag;
    }

    /**
     * Establece el flag de aplicacion
     * @param controlFlag flag
     */
    public void setControlFlag(String controlFlag) {
        this.controlFlag = controlFlag;
    }

    /**
     * Obtiene el modulo a cargar
     * @return clase del modulo
     */
    public String getModule() {
        return module;
    }

    /**
     * Establece el modulo a cargar
     * @param loginModuleName clase del modulo
     */
    public void setModule(String loginModuleName) {
        this.module = loginModuleName;
    }
    
    /**
     * Obtiene las opciones
     * @return opciones
     */
	public HashMap getOptions(){
		return options;
	}
	
	/**
	 * Añade una opcion
	 * @param option opcion
	 */
	public void addOption(OptionBean option){
		// A repeated option name overwrites the earlier value; an option without a value element
		// is stored with a null value.
		options.put(option.getName(), option.getValue());
	}
    
    /**
     * Crea el flag de auteentificacion a partir del string cargado
     * @return flag
     */
    protected AppConfigurationEntry.LoginModuleControlFlag getFlag() {
        // Matching ignores case, so "required" and "Required" both map to REQUIRED.
        if(controlFlag.equalsIgnoreCase("REQUIRED"))
            return AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
        else if(controlFlag.equalsIgnoreCase("REQUISITE"))
            return AppConfigurationEntry.LoginModuleControlFlag.REQUISITE;
        else if(controlFlag.equalsIgnoreCase("SUFFICIENT"))
            return AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT;
        else if(controlFlag.equalsIgnoreCase("OPTIONAL"))
            return AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL;
        else {
        	// Any other text is rejected instead of falling back to a default flag.
        	logger.warn("Flag de control de login: "+this.controlFlag+" no valido en login module "+this.module);
            throw new UnmanagedLoginException(getClass(), "getFlag()", "Flag no valido: "+this.controlFlag);
        }
    }
    
    /**
     * Crear una entrada de configuracion a partir de los elementos cargados
     * @return entrada de configuracion
     */
    public AppConfigurationEntry toAppConfigurationEntry() {
        // The options map is passed directly to the entry, not a copy of it.
        return new AppConfigurationEntry(getModule(),
                                         getFlag(),
                                         getOptions());
    }
}
