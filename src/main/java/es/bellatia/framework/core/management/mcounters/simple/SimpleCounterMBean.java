package es.bellatia.framework.core.management.mcounters.simple;

import es.bellatia.framework.core.management.mcounters.Counter;

/**
 * <p>Title: SimpleCounterMBean</p>
 *
 * <p>Description: Interfaz común base para todos los contadores para JMX
 */
public interface SimpleCounterMBean extends Counter{}
