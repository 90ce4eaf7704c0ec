/*
 * Counts hits in one bucket of bucketSize ms starting at timeMilis; a hit arriving after that
 * window clears the count and realigns the start.
 */
package es.bellatia.framework.core.management.mcounters.historic;

import java.util.Date;

public class MeasuredInterval {
	long timeMilis;
	long hits;
	int bucketSize;

	MeasuredInterval(long milis,int bktSize){
		timeMilis=milis;
		hits=0;
		bucketSize=bktSize;
	}

	void addHit() {
		long currTime=System.currentTimeMillis();
		// Si hemos superado el tiempo máximo, reseteamos.
		if((currTime-timeMilis)>bucketSize){
			hits=0;
			// E.g. bucketSize 300000 and currTime 900250000 give start 900000000.
			timeMilis = currTime-currTime%bucketSize;
		}
		hits++;
	}

	void addHit(int cantidad) {
		long currTime=System.currentTimeMillis();
		// Si hemos superado el tiempo máximo, reseteamos.
		if((currTime-timeMilis)>bucketSize){
			hits=0;
			timeMilis = currTime-currTime%bucketSize;
		}
		hits+=cantidad;
	}

	void setCount(long cantidad) {
		hits=cantidad;
	}

	public void reset() {
		hits=0;
	}

	public String toString() {
		// Starts below one day in ms, like those set from time zero, print as without statistics.
		if(timeMilis<86400000 || hits==0)
			return "SIN ESTADISTICAS";
		return ""+hits+":"+(new Date(timeMilis))+" - hasta - "+(new Date(timeMilis+bucketSize-1000));
	}
}
