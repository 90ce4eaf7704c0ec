package es.bellatia.framework.modules.bdClaves.vo;

import java.util.List;

/**
 * Legal-person record. It adds the company name and a list of BDClavesPermisoVO entries to the
 * fields of BDClavesPersonVO.
 */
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
        // This repeats the parent's eight elements instead of calling super.toXML, so the root can
        // be PERSONA_JURIDICA. Keep both methods in step when fields change.
        StringBuffer toXML = new StringBuffer();
        toXML.append( "<PERSONA_JURIDICA>" );
        toXML.append( "<CN_ID_TERCE>" );
        toXML.append( getCnIdTerce() );
        toXML.append( "</CN_ID_TERCE>" );
        toXML.append( "<TI_TERCERO>" );
        toXML.append( getTiTercero() );
        toXML.append( "</TI_TERCERO>" );
        toXML.append( "<TI_IF>" );
        toXML.append( getTiIf() );
        toXML.append( "</TI_IF>" );
        toXML.append( "<IF_TERCERO>" );
        toXML.append( getIfTercero() );
        toXML.append( "</IF_TERCERO>" );
        toXML.append( "<DL_EMAIL>" );
        toXML.append( getDlEmail() );
        toXML.append( "</DL_EMAIL>" );
        toXML.append( "<NU_ACCESOS>" );
        toXML.append( getNuAccesos() );
        toXML.append( "</NU_ACCESOS>" );
        toXML.append( "<FE_CREACION>" );
        toXML.append( getFeCreacion() );
        toXML.append( "</FE_CREACION>" );
        toXML.append( "<FE_UACCESO>" );
        toXML.append( getFeUAcceso() );
        toXML.append( "</FE_UACCESO>" );
        toXML.append( "<DL_RSOCIAL>" );
        toXML.append( getDlRSocial() );
        toXML.append( "</DL_RSOCIAL>" );
		toXML.append( "<PS_PERMISOS>" );
        // psPermisos must be set and hold only BDClavesPermisoVO. A null list throws
        // NullPointerException and another element type throws ClassCastException. An empty list
        // gives an empty PS_PERMISOS element.
        for (int i=0;i<psPermisos.size();i++) {
            toXML.append(((BDClavesPermisoVO) psPermisos.get(i)).toXML());
        }
		toXML.append( "</PS_PERMISOS>" );
        toXML.append( "</PERSONA_JURIDICA>" );
        
        return toXML.toString();        
    }
}
