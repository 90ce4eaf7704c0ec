/*
 * Serializable value objects that can each render themselves as XML text.
 */
package es.bellatia.framework.core.vo;

import java.io.Serializable;

public interface BellatiaValueObject extends Serializable{
	public String toXML();
}
