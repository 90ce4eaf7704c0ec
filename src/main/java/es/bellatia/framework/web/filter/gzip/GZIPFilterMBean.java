package es.bellatia.framework.web.filter.gzip;

import es.bellatia.framework.web.filter.BellatiaFilterMBean;

/**
 * Adds no operations; it exposes only the management interface inherited from
 * BellatiaFilterMBean.
 */
public interface GZIPFilterMBean extends BellatiaFilterMBean {

}
