package es.bellatia.framework.web.filter.security.corp.callbacks;

import es.bellatia.framework.facilities.security.jaas.callbacks.RequestDataCallback;

/**
 * Callback para pedir la password en posiciones aleatorias.
 * 
 */
public class RandomPwdPositionsCallback extends RequestDataCallback {
	
	private int[] positions;
	private char[] values;

	/**
	 * Constructor
	 * @param prompt nombre del parametro de la request.
	 */
	public RandomPwdPositionsCallback (String prompt) {
		super(prompt);
	}
	
	/**
	 * Metodo que devuelve el prompt del callback.
	 * @return el prompt.
	 */
	public String getPrompt() {
		// The prompt is the name held by the parent class, which is also the request parameter
		// name.
		return this.getName();
	}

	/**
	 * @return Returns the positions.
	 */
	public int[] getPositions() {
		// Never returns null. The stored array itself is returned, so a change made by the caller
		// shows up in this callback.
		return positions==null? new int [0] :positions;
	}

	/**
	 * @param positions The positions to set.
	 */
	public void setPositions(int[] positions) {
		this.positions = positions;
	}

	/**
	 * @return Returns the values.
	 */
	public char[] getValues() {
		return values==null? new char [0] :values;
	}


	/**
	 * @param values The values to set.
	 */
	public void setValues(char[] values) {
		this.values = values;
	}

}
