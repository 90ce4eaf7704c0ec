/*
 * Signals a failure while composing a view, such as a missing request, session or provider; each
 * constructor passes its arguments unchanged to the matching BellatiaSystemException constructor.
 */
package es.bellatia.framework.web.view;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

public class BellatiaViewComposingException extends BellatiaSystemException{

	public BellatiaViewComposingException(Exception cause, String location, String description) {
		super(cause, location, description);
	}

	public BellatiaViewComposingException(String description) {
		super(description);
	}

	public BellatiaViewComposingException(Class location, String method, String description) {
		super(location, method, description);
	}

}
