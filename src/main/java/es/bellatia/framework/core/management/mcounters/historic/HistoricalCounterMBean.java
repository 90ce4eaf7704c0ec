/*
 * Extends Counter with two getters exposing hourly and daily hit history as text arrays.
 */
package es.bellatia.framework.core.management.mcounters.historic;

import es.bellatia.framework.core.management.mcounters.Counter;

/**
 * Interfaz propia del histórico
 */
public interface HistoricalCounterMBean extends Counter {

	public String[] getHourlyStatistics();
	public String[] getDailyStatistics();
}
