/*
 * Mutable value object for one parish, holding its country, province and council codes, its own id
 * and name, and a list of localities. toString returns the same XML as toXML, which nests each
 * locality's own XML inside a LOCALIDADES element.
 */
package es.bellatia.framework.modules.bdGenericos.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

import java.util.List;

public class GenericosParroquiaVO implements BellatiaValueObject {
	private String countryId;
	private String provinceId;
	private String councilId;
	private String id;
	private String name;
	/**
	 * Must be set before toXML or toString is called. toXML calls size() on this list without a
	 * null check and casts every element to GenericosLocalidadVO.
	 */
	private List localidades;

	public String getCountryId() {
		return countryId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCouncilId() {
		return councilId;
	}

	public void setCountryId(final java.lang.String newCountryId) {
		countryId = newCountryId;
	}

	public void setId(final java.lang.String newId) {
		id = newId;
	}

	public void setName(final java.lang.String newName) {
		name = newName;
	}

	public void setProvinceId(final java.lang.String newProvinceId) {
		provinceId = newProvinceId;
	}

	public void setCouncilId(final java.lang.String newCouncilId) {
		councilId = newCouncilId;
	}

	public List getLocalidades() {
		return this.localidades;
	}

	public void setLocalidades(final List newLocalidades) {
		this.localidades = newLocalidades;
	}

	public String toString() {
		return this.toXML();
	}

	/**
	 * Field values are appended as they are, with no XML escaping. StringBuffer.append writes a
	 * null field as the text null.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<PARROQUIA>");
		sb.append("<COUNTRY_ID>");
		sb.append(this.countryId);
		sb.append("</COUNTRY_ID>");
		sb.append("<PROVINCE_ID>");
		sb.append(this.provinceId);
		sb.append("</PROVINCE_ID>");
		sb.append("<COUNCIL_ID>");
		sb.append(this.councilId);
		sb.append("</COUNCIL_ID>");
		sb.append("<ID>");
		sb.append(this.id);
		sb.append("</ID>");
		sb.append("<NAME>");
		sb.append(this.name);
		sb.append("</NAME>");
		sb.append("<LOCALIDADES>");
		int numLocalidades = this.localidades.size();
		// An empty list still produces an empty LOCALIDADES element. Localities are written in
		// list order.
		for (int i = 0; i < numLocalidades; i++) {
			GenericosLocalidadVO localidad = (GenericosLocalidadVO) this.localidades.get(i);
			sb.append(localidad.toXML());
		}
		sb.append("</LOCALIDADES>");
		sb.append("</PARROQUIA>");
		return sb.toString();
	}

}
