/*
 * Holds one permission entry (a third-party identifier, an access count and two date fields, all
 * plain strings) and renders it as a PERMISO XML fragment with no XML declaration.
 * BDClavesLegalPersonVO.toXML splices this fragment into its PS_PERMISOS list. toString returns
 * the same text.
 */
package es.bellatia.framework.modules.bdClaves.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

import org.apache.commons.lang.StringEscapeUtils;

public class BDClavesPermisoVO implements BellatiaValueObject {
	
	protected String 		ifTercero;
    /**
     * The count and the dates are kept as given: nothing parses or checks their format, so toXML
     * writes whatever the setters received.
     */
    protected String  		nuAccesos;
    protected String  		feCreacion;
    protected String  		feUAcceso;
	
	public String getFeCreacion() {
		return feCreacion;
	}
	public String getFeUAcceso() {
		return feUAcceso;
	}
	public String getIfTercero() {
		return ifTercero;
	}
	public String getNuAccesos() {
		return nuAccesos;
	}
	public void setFeCreacion(String feCreacion) {
		this.feCreacion = feCreacion;
	}
	public void setFeUAcceso(String feUAcceso) {
		this.feUAcceso = feUAcceso;
	}
	public void setIfTercero(String ifTercero) {
		this.ifTercero = ifTercero;
	}
	public void setNuAccesos(String nuAccesos) {
		this.nuAccesos = nuAccesos;
	}
	
	public String toString(){
		return toXML();
	}
    /**
     * Convierte el objeto en un string xml
     * @return el objeto en formato xml
     */
    public String toXML(){
   		StringBuffer toXML = new StringBuffer();
        toXML.append( "<PERMISO>" );

        toXML.append( "<IF_TERCERO>" );
        // A null field comes back null from escapeXml and is appended as the text "null", e.g.
        // <IF_TERCERO>null</IF_TERCERO>.
        toXML.append( StringEscapeUtils.escapeXml(getIfTercero()) );
        toXML.append( "</IF_TERCERO>" );
        
        toXML.append( "<NU_ACCESOS>" );
        toXML.append( StringEscapeUtils.escapeXml(getNuAccesos()) );
        toXML.append( "</NU_ACCESOS>" );
        
        toXML.append( "<FE_CREACION>" );
        toXML.append( StringEscapeUtils.escapeXml(getFeCreacion()) );
        toXML.append( "</FE_CREACION>" );
        
        toXML.append( "<FE_UACCESO>" );
        toXML.append( StringEscapeUtils.escapeXml(getFeUAcceso()) );
        toXML.append( "</FE_UACCESO>" );
        
        toXML.append( "</PERMISO>" );
                
        return toXML.toString();        
    }
}
