/*
 * Holds one locality as a mutable bean keyed by country, province, council and parish ids, plus
 * its own id and a name, and renders itself as flat XML. toString delegates to toXML, so printing
 * or logging an instance shows the XML form rather than an object reference.
 */
package es.bellatia.framework.modules.bdGenericos.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

/**
 * A locality, identified by its country, province, council and parish ids plus its own id.
 */
public class GenericosLocalidadVO implements BellatiaValueObject {
	private String countryId;
	private String provinceId;
	private String councilId;
	private String parishId;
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

	public String getCouncilId() {
		return councilId;
	}

	public void setCouncilId(final java.lang.String newCouncilId) {
		councilId = newCouncilId;
	}

	public String getParishId() {
		return parishId;
	}

	public void setParishId(final java.lang.String newParishId) {
		parishId = newParishId;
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
	 * Writes the six fields in a fixed order, one child element per field, inside a LOCALIDAD
	 * element. StringBuffer writes a null field as the text null, so a locality with only id 7 set
	 * gives an ID element holding 7 and the word null in the other five.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<LOCALIDAD>");
		sb.append("<COUNTRY_ID>");
		sb.append(this.countryId);
		sb.append("</COUNTRY_ID>");
		sb.append("<PROVINCE_ID>");
		sb.append(this.provinceId);
		sb.append("</PROVINCE_ID>");
		sb.append("<COUNCIL_ID>");
		sb.append(this.councilId);
		sb.append("</COUNCIL_ID>");
		sb.append("<PARISH_ID>");
		sb.append(this.parishId);
		sb.append("</PARISH_ID>");
		sb.append("<ID>");
		sb.append(this.id);
		sb.append("</ID>");
		sb.append("<NAME>");
		sb.append(this.name);
		sb.append("</NAME>");
		sb.append("</LOCALIDAD>");
		return sb.toString();
	}
}
