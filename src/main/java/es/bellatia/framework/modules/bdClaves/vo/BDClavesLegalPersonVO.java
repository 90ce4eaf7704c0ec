/*
 * Holds a legal person's record: a company-name field and a list of permissions on top of the
 * fields inherited from BDClavesPersonVO, and renders it as an XML string. toXML writes the
 * inherited fields through their getters in a fixed order, then DL_RSOCIAL, then each permission's
 * own PERMISO fragment inside PS_PERMISOS, all wrapped in PERSONA_JURIDICA. toString returns that
 * same text.
 */
package es.bellatia.framework.modules.bdClaves.vo;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class BDClavesLegalPersonVO extends BDClavesPersonVO{
	
	private String  	dlRSocial;
	private List    	psPermisos;
	
	public String getDlRSocial() {
		return dlRSocial;
	}
	public List getPsPermisos() {
		return psPermisos;
	}
	public void setDlRSocial(String rSocial) {
		this.dlRSocial = rSocial;
	}
	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show up in the
	 * next toXML output.
	 */
	public void setPsPermisos(List permisos) {
		this.psPermisos = permisos;
	}
	
	public String toString(){
		return toXML();
	}
    /**
     * Convierte el objeto en un string xml
     * @return el objeto en formato xml
     */
    public String toXML(){
        // Builds every element itself rather than calling super.toXML(), so any field added to the
        // base class must also be added here.
        StringBuffer toXML = new StringBuffer();
        toXML.append( "<PERSONA_JURIDICA>" );
        toXML.append( "<CN_ID_TERCE>" );
        // escapeXml turns a null value into null, and StringBuffer appends that as the text
        // "null", so a missing id gives <CN_ID_TERCE>null</CN_ID_TERCE>.
        toXML.append( StringEscapeUtils.escapeXml(getCnIdTerce()) );
        toXML.append( "</CN_ID_TERCE>" );
        toXML.append( "<TI_TERCERO>" );
        toXML.append( StringEscapeUtils.escapeXml(getTiTercero()) );
        toXML.append( "</TI_TERCERO>" );
        toXML.append( "<TI_IF>" );
        toXML.append( StringEscapeUtils.escapeXml(getTiIf()) );
        toXML.append( "</TI_IF>" );
        toXML.append( "<IF_TERCERO>" );
        toXML.append( StringEscapeUtils.escapeXml(getIfTercero()) );
        toXML.append( "</IF_TERCERO>" );
        toXML.append( "<DL_EMAIL>" );
        toXML.append( StringEscapeUtils.escapeXml(getDlEmail()) );
        toXML.append( "</DL_EMAIL>" );
        toXML.append( "<NU_ACCESOS>" );
        toXML.append( StringEscapeUtils.escapeXml(getNuAccesos()) );
        toXML.append( "</NU_ACCESOS>" );
        toXML.append( "<FE_CREACION>" );
        toXML.append( StringEscapeUtils.escapeXml(getFeCreacion()) );
        toXML.append( "</FE_CREACION>" );
        toXML.append( "<FE_UACCESO>" );
        toXML.append( StringEscapeUtils.escapeXml(getFeUAcceso()) );
        toXML.append( "</FE_UACCESO>" );
        toXML.append( "<DL_RSOCIAL>" );
        toXML.append( StringEscapeUtils.escapeXml(getDlRSocial()) );
        toXML.append( "</DL_RSOCIAL>" );
		toXML.append( "<PS_PERMISOS>" );
        // psPermisos must hold only BDClavesPermisoVO; another element type throws
        // ClassCastException. A null or empty list gives an empty PS_PERMISOS element.
        for (int i=0;psPermisos != null && i<psPermisos.size();i++) {
            toXML.append(((BDClavesPermisoVO) psPermisos.get(i)).toXML());
        }
		toXML.append( "</PS_PERMISOS>" );
        toXML.append( "</PERSONA_JURIDICA>" );
        
        return toXML.toString();        
    }
}
