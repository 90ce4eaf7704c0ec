package es.bellatia.framework.modules.bdClaves.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Abstract base of BDClavesPhysicalPersonVO and BDClavesLegalPersonVO, so it is never created
 * directly. Counts and dates are kept as strings with no parsing or format check.
 */
public abstract class BDClavesPersonVO implements BellatiaValueObject {
	/**
	 * Protected fields let subclasses read and write them without the setters.
	 */
	protected String  	cnIdTerce;
	protected String  	tiTercero;		/* F física, J jurídica */
	protected String  	tiIf;
	protected String  	ifTercero;
	protected String  	dlEmail;	
	protected String  	nuAccesos;
	protected String  	feCreacion;
	protected String  	feUAcceso;
	
	/**
	 * @return Returns the cnIdTerce.
	 */
	public String getCnIdTerce() {
		return cnIdTerce;
	}
	/**
	 * @return Returns the dlEmail.
	 */
	public String getDlEmail() {
		return dlEmail;
	}
	/**
	 * @return Returns the feCreacion.
	 */
	public String getFeCreacion() {
		return feCreacion;
	}
	/**
	 * @return Returns the feUAcceso.
	 */
	public String getFeUAcceso() {
		return feUAcceso;
	}
	/**
	 * @return Returns the ifTercero.
	 */
	public String getIfTercero() {
		return ifTercero;
	}
	/**
	 * @return Returns the nuAccesos.
	 */
	public String getNuAccesos() {
		return nuAccesos;
	}
	/**
	 * @return Returns the tiIf.
	 */
	public String getTiIf() {
		return tiIf;
	}
	/**
	 * @return Returns the tiTercero.
	 */
	public String getTiTercero() {
		return tiTercero;
	}
	/**
	 * @param cnIdTerce The cnIdTerce to set.
	 */
	public void setCnIdTerce(String cnIdTerce) {
		this.cnIdTerce = cnIdTerce;
	}
	/**
	 * @param dlEmail The dlEmail to set.
	 */
	public void setDlEmail(String dlEmail) {
		this.dlEmail = dlEmail;
	}
	/**
	 * @param feCreacion The feCreacion to set.
	 */
	public void setFeCreacion(String feCreacion) {
		this.feCreacion = feCreacion;
	}
	/**
	 * @param feUAcceso The feUAcceso to set.
	 */
	public void setFeUAcceso(String feUAcceso) {
		this.feUAcceso = feUAcceso;
	}
	/**
	 * @param ifTercero The ifTercero to set.
	 */
	public void setIfTercero(String ifTercero) {
		this.ifTercero = ifTercero;
	}
	/**
	 * @param nuAccesos The nuAccesos to set.
	 */
	public void setNuAccesos(String nuAccesos) {
		this.nuAccesos = nuAccesos;
	}
	/**
	 * @param tiIf The tiIf to set.
	 */
	public void setTiIf(String tiIf) {
		this.tiIf = tiIf;
	}
	/**
	 * @param tiTercero The tiTercero to set.
	 */
	public void setTiTercero(String tiTercero) {
		this.tiTercero = tiTercero;
	}
	
	/**
	 * A subclass that does not override toString still gets its own XML here, because the toXML
	 * call dispatches to the subclass override.
	 */
	public String toString(){
		return toXML();
	}
    /**
     * Convierte el objeto en un string xml
     * @return el objeto en formato xml
     */
    public String toXML(){
    	// Both subclasses override toXML and copy these eight elements in the same order instead
    	// of calling this method. A field added here must be added to both. PERSONA is the root
    	// only when no override applies.
    	StringBuffer toXML = new StringBuffer();
        toXML.append( "<PERSONA>" );

        toXML.append( "<CN_ID_TERCE>" );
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
        
        toXML.append( "</PERSONA>" );

        return toXML.toString();        
    }
}
