package es.bellatia.framework.web.filter;

import es.bellatia.framework.core.management.Manageable;

/**
 * Interface que debe ser implementada por todos los Servlet Filters de
 * Bellatia.
 */
public interface BellatiaFilterMBean extends Manageable {
	
}
