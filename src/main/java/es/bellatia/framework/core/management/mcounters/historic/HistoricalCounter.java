package es.bellatia.framework.core.management.mcounters.historic;

import es.bellatia.framework.core.management.mcounters.simple.SimpleCounter;

/**
 * Contador global de invocaciones sencillo
 */
public class HistoricalCounter extends SimpleCounter implements HistoricalCounterMBean{

	// Registro de hits por horas y por días...
	MeasuredIntervalArray dailyMeasurements;
	MeasuredIntervalArray hourlyMeasurements;

	/**
	 * The daily history holds 24 one-hour buckets and the hourly one holds 12 five-minute buckets.
	 * Both start their intervals at epoch 0 until the first hit aligns them.
	 */
	public HistoricalCounter() {
		dailyMeasurements=new MeasuredIntervalArray(MeasuredIntervalArray.HOURLY_BUCKET_SIZE_MS,MeasuredIntervalArray.HOURLY_NUM_BUCKETS_DIA,0);
		hourlyMeasurements=new MeasuredIntervalArray(MeasuredIntervalArray.FIVEMIN_BUCKET_SIZE_MS
														,MeasuredIntervalArray.FIVEMIN_NUM_BUCKETS_POR_HORA,0);
	}

	/**
	 * Incrementa en una unidad el contador
	 */
	public void tick() {
	  dailyMeasurements.addHit();
	  hourlyMeasurements.addHit();
	  count++;
	}

	/**
	 * Incrementa el contador en la cantidad especificada
	 * @param cant La cantidad en que incrementar el contador
	 */
	public void tick(int cant) {
		dailyMeasurements.addHit(cant);
		hourlyMeasurements.addHit(cant);
	  	count+=cant;
	}

	/**
	 * Pone a cero el contador y los históricos
	 * @return Siempre 0
	 */
	public long reset() {
		// This returns 0, unlike SimpleCounter.reset, which returns the previous count.
		count=0;
		dailyMeasurements.reset();
		hourlyMeasurements.reset();
	  	return 0;
	}

	/**
	 * Pone la cantidad del intervalo actual de los históricos a un valor específico
	 * @param newValue El nuevo valor
	 */
	public void setCount(long newValue) {
		// Only the current bucket of each history is overwritten. The running total in count keeps
		// its value.
		dailyMeasurements.setCount(newValue);
		hourlyMeasurements.setCount(newValue);
	}

	/**
	 * A null array gives a one-element array rather than an empty one.
	 */
	private String []toStrArray(Object []origin) {
		if(origin==null)
			return new String[]{""};
		String []ret=new String[origin.length];
		for(int i=0;i<origin.length;i++){
			ret[i]=origin[i].toString();
		}
		return ret;
	}

	public String[] getHourlyStatistics() {
		return toStrArray(hourlyMeasurements.getBuckets());
	}

	public String[] getDailyStatistics() {
		return toStrArray(dailyMeasurements.getBuckets());
	}
}
