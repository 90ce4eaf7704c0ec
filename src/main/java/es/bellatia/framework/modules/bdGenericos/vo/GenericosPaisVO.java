/*
 * Holds one country as a mutable id and name bean. toString returns toXML, which wraps the id and
 * then the name inside a PAIS element; StringBuffer writes a null field as the text null.
 */
package es.bellatia.framework.modules.bdGenericos.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

/**
 * A country, identified by its id.
 */
public class GenericosPaisVO implements BellatiaValueObject {
	private String id;
	private String name;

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

	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<PAIS>");
		sb.append("<ID>");
		sb.append(this.id);
		sb.append("</ID>");
		sb.append("<NAME>");
		sb.append(this.name);
		sb.append("</NAME>");
		sb.append("</PAIS>");
		return sb.toString();
	}
}
