package es.bellatia.framework.core.management.mcounters.historic;

/**
 * <p>Title: MeasuredIntervalArray </p>
 *
 * <p>Description: Clase auxiliar. Contiene un array de intervalos y da acceso
 *  a ellos.</p>
 */
public class MeasuredIntervalArray {
	// Tamaño de los buckets (mínima unidad de historico)
	public final static int HOURLY_BUCKET_SIZE_MS=3600000;
	public final static int HOURLY_BUCKET_SIZE_MINUTOS=60;
	public final static int FIVEMIN_BUCKET_SIZE_MS=300000;
	public final static int FIVEMIN_BUCKET_SIZE_MINUTOS=5;

	// Número de buckets en nuestra unidad menor de historico
	public final static int HOURLY_NUM_BUCKETS_DIA =24;
	public final static int FIVEMIN_NUM_BUCKETS_POR_HORA =12;


	int bucketSize;
	int numBuckets;
	MeasuredInterval[] buckets;


	public MeasuredIntervalArray(int bucketSize, int numBuckets, long initialMilis) {
		this.bucketSize = bucketSize;
		this.numBuckets = numBuckets;
		buckets=new MeasuredInterval[numBuckets];
		for(int i=0;i<buckets.length;i++){
			// These starts are offsets from initialMilis and only last until a hit realigns the
			// bucket.
			buckets[i]=new MeasuredInterval(initialMilis+(i*bucketSize), bucketSize);
		}
	}

	MeasuredInterval locateBucket(){
		long milis=System.currentTimeMillis();
		// The slot is the time modulo one full cycle, divided by bucketSize. For example, 47
		// minutes past the hour with 5-minute buckets gives slot 9. Both cycles (86400000 and
		// 3600000) fit in an int.
		int pos=(int)((milis%(numBuckets*bucketSize))/(bucketSize));
		return buckets[pos];
	}

	void addHit(){
		locateBucket().addHit();
	}

	void addHit(int count){
		locateBucket().addHit(count);
	}

	void reset(){
		for(int i=0;i<buckets.length;i++){
			buckets[i].reset();
		}
	}

	void setCount(long cantidad){
		locateBucket().setCount(cantidad);
	}

	/**
	 * This returns the internal array itself, so callers see live buckets.
	 */
	public MeasuredInterval[] getBuckets(){
		return buckets;
	}

}
