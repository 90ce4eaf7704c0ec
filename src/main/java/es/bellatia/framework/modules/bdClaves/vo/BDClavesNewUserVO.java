package es.bellatia.framework.modules.bdClaves.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Data for a new-user request sent through passwordRequest, which returns the same type holding
 * the service's answer. All values, dates included, are plain strings, and the setters check
 * nothing.
 */
public class BDClavesNewUserVO implements BellatiaValueObject {
	
	/**
	 * caNumSol, tiSol, feSol and tiCanalEn are kept here, but toXML does not write them.
	 */
	protected String    	caNumSol;
	protected String    	tiSol;
	protected String    	feSol;
	protected String    	tiCanalEn;
	/**
	 * The fields are protected, so subclasses and classes in this package can change them without
	 * going through the setters.
	 */
	protected String    	dlDirEntr;
	protected String    	dlLocal;
	protected String    	dcCpostal;
	protected String    	dlProvin;
	protected String    	cnIdTerce;
	/**
	 * Same codes as TI_TERCERO_FISICA and TI_TERCERO_JURIDICA in BDClavesRemoteInterface.
	 */
	protected String    	tiTercero;		/* F física, J jurídica */
	/**
	 * This pairs with TI_IF_NIF, TI_IF_NIE and TI_IF_CIF in BDClavesRemoteInterface. No check here
	 * limits it to those values.
	 */
	protected String    	tiIf;
	protected String    	ifTercero;
	protected String    	dcNombre;
	protected String    	dcApe1;
	protected String    	dcApe2;
	protected String    	dlRSocial;
	protected String    	dcNomAut;
	protected String    	dlEmail;
	protected String    	dcTelef;
	protected String    	clave;
	
	/**
	 * @return Returns the caNumSol.
	 */
	public String getCaNumSol() {
		return caNumSol;
	}
	/**
	 * @return Returns the clave.
	 */
	public String getClave() {
		return clave;
	}
	/**
	 * @return Returns the cnIdTerce.
	 */
	public String getCnIdTerce() {
		return cnIdTerce;
	}
	/**
	 * @return Returns the dcApe1.
	 */
	public String getDcApe1() {
		return dcApe1;
	}
	/**
	 * @return Returns the dcApe2.
	 */
	public String getDcApe2() {
		return dcApe2;
	}
	/**
	 * @return Returns the dcCpostal.
	 */
	public String getDcCpostal() {
		return dcCpostal;
	}
	/**
	 * @return Returns the dcNomAut.
	 */
	public String getDcNomAut() {
		return dcNomAut;
	}
	/**
	 * @return Returns the dcNombre.
	 */
	public String getDcNombre() {
		return dcNombre;
	}
	/**
	 * @return Returns the dcTelef.
	 */
	public String getDcTelef() {
		return dcTelef;
	}
	/**
	 * @return Returns the dlDirEntr.
	 */
	public String getDlDirEntr() {
		return dlDirEntr;
	}
	/**
	 * @return Returns the dlEmail.
	 */
	public String getDlEmail() {
		return dlEmail;
	}
	/**
	 * @return Returns the dlLocal.
	 */
	public String getDlLocal() {
		return dlLocal;
	}
	/**
	 * @return Returns the dlProvin.
	 */
	public String getDlProvin() {
		return dlProvin;
	}
	/**
	 * @return Returns the dlRSocial.
	 */
	public String getDlRSocial() {
		return dlRSocial;
	}
	/**
	 * @return Returns the feSol.
	 */
	public String getFeSol() {
		return feSol;
	}
	/**
	 * @return Returns the ifTercero.
	 */
	public String getIfTercero() {
		return ifTercero;
	}
	/**
	 * @return Returns the tiCanalEn.
	 */
	public String getTiCanalEn() {
		return tiCanalEn;
	}
	/**
	 * @return Returns the tiIf.
	 */
	public String getTiIf() {
		return tiIf;
	}
	/**
	 * @return Returns the tiSol.
	 */
	public String getTiSol() {
		return tiSol;
	}
	/**
	 * @return Returns the tiTercero.
	 */
	public String getTiTercero() {
		return tiTercero;
	}
	/**
	 * @param caNumSol The caNumSol to set.
	 */
	public void setCaNumSol(String caNumSol) {
		this.caNumSol = caNumSol;
	}
	/**
	 * @param clave The clave to set.
	 */
	public void setClave(String clave) {
		this.clave = clave;
	}
	/**
	 * @param cnIdTerce The cnIdTerce to set.
	 */
	public void setCnIdTerce(String cnIdTerce) {
		this.cnIdTerce = cnIdTerce;
	}
	/**
	 * @param dcApe1 The dcApe1 to set.
	 */
	public void setDcApe1(String dcApe1) {
		this.dcApe1 = dcApe1;
	}
	/**
	 * @param dcApe2 The dcApe2 to set.
	 */
	public void setDcApe2(String dcApe2) {
		this.dcApe2 = dcApe2;
	}
	/**
	 * @param dcCpostal The dcCpostal to set.
	 */
	public void setDcCpostal(String dcCpostal) {
		this.dcCpostal = dcCpostal;
	}
	/**
	 * @param dcNomAut The dcNomAut to set.
	 */
	public void setDcNomAut(String dcNomAut) {
		this.dcNomAut = dcNomAut;
	}
	/**
	 * @param dcNombre The dcNombre to set.
	 */
	public void setDcNombre(String dcNombre) {
		this.dcNombre = dcNombre;
	}
	/**
	 * @param dcTelef The dcTelef to set.
	 */
	public void setDcTelef(String dcTelef) {
		this.dcTelef = dcTelef;
	}
	/**
	 * @param dlDirEntr The dlDirEntr to set.
	 */
	public void setDlDirEntr(String dlDirEntr) {
		this.dlDirEntr = dlDirEntr;
	}
	/**
	 * @param dlEmail The dlEmail to set.
	 */
	public void setDlEmail(String dlEmail) {
		this.dlEmail = dlEmail;
	}
	/**
	 * @param dlLocal The dlLocal to set.
	 */
	public void setDlLocal(String dlLocal) {
		this.dlLocal = dlLocal;
	}
	/**
	 * @param dlProvin The dlProvin to set.
	 */
	public void setDlProvin(String dlProvin) {
		this.dlProvin = dlProvin;
	}
	/**
	 * @param dlRSocial The dlRSocial to set.
	 */
	public void setDlRSocial(String dlRSocial) {
		this.dlRSocial = dlRSocial;
	}
	/**
	 * @param feSol The feSol to set.
	 */
	public void setFeSol(String feSol) {
		this.feSol = feSol;
	}
	/**
	 * @param ifTercero The ifTercero to set.
	 */
	public void setIfTercero(String ifTercero) {
		this.ifTercero = ifTercero;
	}
	/**
	 * @param tiCanalEn The tiCanalEn to set.
	 */
	public void setTiCanalEn(String tiCanalEn) {
		this.tiCanalEn = tiCanalEn;
	}
	/**
	 * @param tiIf The tiIf to set.
	 */
	public void setTiIf(String tiIf) {
		this.tiIf = tiIf;
	}
	/**
	 * @param tiSol The tiSol to set.
	 */
	public void setTiSol(String tiSol) {
		this.tiSol = tiSol;
	}
	/**
	 * @param tiTercero The tiTercero to set.
	 */
	public void setTiTercero(String tiTercero) {
		this.tiTercero = tiTercero;
	}
	
	/**
	 * toString returns the whole XML, so any change to toXML also changes what string
	 * concatenation or logging of this object prints.
	 */
	public String toString(){
		return toXML();
	}
    /**
     * Convierte el objeto en un string xml
     * @return el objeto en formato xml
     */
    public String toXML(){
		// Tags use the Java field names, unlike the uppercase tags of the person records. Values
		// go in verbatim, and a null field is written as the text null.
		StringBuffer toXML = new StringBuffer();

		toXML.append("<BDClavesNewUserVO>");

		// Each element starts on a new line with one tab. With every field null, the output begins
		// "<BDClavesNewUserVO>\n\t<dlDirEntr>null</dlDirEntr>".
		toXML.append("\n\t<dlDirEntr>");
		toXML.append(StringEscapeUtils.escapeXml(dlDirEntr));
		toXML.append("</dlDirEntr>");

		toXML.append("\n\t<dlLocal>");
		toXML.append(StringEscapeUtils.escapeXml(dlLocal));
		toXML.append("</dlLocal>");

		toXML.append("\n\t<dcCpostal>");
		toXML.append(StringEscapeUtils.escapeXml(dcCpostal));
		toXML.append("</dcCpostal>");

		toXML.append("\n\t<dlProvin>");
		toXML.append(StringEscapeUtils.escapeXml(dlProvin));
		toXML.append("</dlProvin>");
        
		toXML.append("\n\t<cnIdTerce>");
		toXML.append(StringEscapeUtils.escapeXml(cnIdTerce));
		toXML.append("</cnIdTerce>");
    
		toXML.append("\n\t<tiTercero>");
		toXML.append(StringEscapeUtils.escapeXml(tiTercero));
		toXML.append("</tiTercero>");    
		
		toXML.append("\n\t<tiIf>");
		toXML.append(StringEscapeUtils.escapeXml(tiIf));
		toXML.append("</tiIf>");      
		
		toXML.append("\n\t<ifTercero>");
		toXML.append(StringEscapeUtils.escapeXml(ifTercero));
		toXML.append("</ifTercero>");    
		
		toXML.append("\n\t<dcNombre>");
		toXML.append(StringEscapeUtils.escapeXml(dcNombre));
		toXML.append("</dcNombre>");    
		
		toXML.append("\n\t<dcApe1>");
		toXML.append(StringEscapeUtils.escapeXml(dcApe1));
		toXML.append("</dcApe1>");      
		
		toXML.append("\n\t<dcApe2>");
		toXML.append(StringEscapeUtils.escapeXml(dcApe2));
		toXML.append("</dcApe2>");    
		
		toXML.append("\n\t<dlRSocial>");
		toXML.append(StringEscapeUtils.escapeXml(dlRSocial));
		toXML.append("</dlRSocial>");      
		
		toXML.append("\n\t<dcNomAut>");
		toXML.append(StringEscapeUtils.escapeXml(dcNomAut));
		toXML.append("</dcNomAut>");    
		
		toXML.append("\n\t<dlEmail>");
		toXML.append(StringEscapeUtils.escapeXml(dlEmail));
		toXML.append("</dlEmail>");      
		
		toXML.append("\n\t<dcTelef>");
		toXML.append(StringEscapeUtils.escapeXml(dcTelef));
		toXML.append("</dcTelef>");

		toXML.append("\n\t<clave>");
		toXML.append(StringEscapeUtils.escapeXml(clave));
		toXML.append("</clave>");      

		// This final newline puts the closing tag at the start of its own line, matching the
		// layout of the elements above it.
		toXML.append("\n");
		
		toXML.append("</BDClavesNewUserVO>");
				
		return toXML.toString();
    }
}
