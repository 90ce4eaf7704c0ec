/*
 * Holds a council's country id, province id, own id and name as plain settable strings and renders
 * them as a small XML fragment. toString returns that same XML.
 */
package es.bellatia.framework.modules.bdGenericos.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

/**
 * A council, identified by its country and province ids plus its own id.
 */
public class GenericosConcejoVO implements BellatiaValueObject {
	private String countryId;
	private String provinceId;
	private String id;
	private String name;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(final java.lang.String newCountryId) {
		countryId = newCountryId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(final java.lang.String newProvinceId) {
		provinceId = newProvinceId;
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
	 * Fields are appended as they stand in a fixed order, and a null field becomes the text
	 * "null": with only id "7" set, the result starts <CONCEJO><COUNTRY_ID>null</COUNTRY_ID> and
	 * holds <ID>7</ID>.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<CONCEJO>");
		sb.append("<COUNTRY_ID>");
		sb.append(this.countryId);
		sb.append("</COUNTRY_ID>");
		sb.append("<PROVINCE_ID>");
		sb.append(this.provinceId);
		sb.append("</PROVINCE_ID>");
		sb.append("<ID>");
		sb.append(this.id);
		sb.append("</ID>");
		sb.append("<NAME>");
		sb.append(this.name);
		sb.append("</NAME>");
		sb.append("</CONCEJO>");
		return sb.toString();
	}
}
