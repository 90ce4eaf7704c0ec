/*
 * Holds one province as a mutable bean keyed by its country id plus its own id, with a name.
 * toString returns the XML form built by toXML.
 */
package es.bellatia.framework.modules.bdGenericos.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

/**
 * A province, identified by its country id plus its own id.
 */
public class GenericosProvinciaVO implements BellatiaValueObject {
	private String countryId;
	private String id;
	private String name;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(final java.lang.String newCountryId) {
		countryId = newCountryId;
	}

	public String getId() {
		return id;
	}

	public void setId(final java.lang.String newId) {
		id = newId;
	}

	public String getName() {
		return name;
	}

	public void setName(final java.lang.String newName) {
		name = newName;
	}

	public String toString() {
		return this.toXML();
	}

	/**
	 * Child order is country id, then id, then name. For country 34, id 15 and no name, the NAME
	 * element holds the text null.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<PROVINCIA>");
		sb.append("<COUNTRY_ID>");
		sb.append(this.countryId);
		sb.append("</COUNTRY_ID>");
		sb.append("<ID>");
		sb.append(this.id);
		sb.append("</ID>");
		sb.append("<NAME>");
		sb.append(this.name);
		sb.append("</NAME>");
		sb.append("</PROVINCIA>");
		return sb.toString();
	}
}
