/*
 * Contract for looking up one value object from a parameter array.
 */
package es.bellatia.framework.facilities.dao.providers;

import es.bellatia.framework.core.vo.BellatiaValueObject;

public interface EntityContentProvider {
	public BellatiaValueObject getEntity(Object[] parametros);
}
