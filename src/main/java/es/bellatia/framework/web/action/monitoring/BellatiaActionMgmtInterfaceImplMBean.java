package es.bellatia.framework.web.action.monitoring;

import es.bellatia.framework.core.management.Manageable;

/**
 * Interface que expone el MBean de monitorización de Actions.
 */
public interface BellatiaActionMgmtInterfaceImplMBean extends Manageable {

	/** Obtiene el nombre con el que se registra el MBean. 
        @return Nombre del MBean.
    */
	public String getJMXName();

}
