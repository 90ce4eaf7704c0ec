/*
 * Holds a natural person's record: a first name and two surnames on top of the fields inherited
 * from BDClavesPersonVO, and renders it as XML. toXML repeats the inherited elements in the base
 * class's order, but wraps them in PERSONA_FISICA instead of PERSONA and appends DC_NOMBRE,
 * DC_APE1 and DC_APE2. toString returns the same text, so printing or concatenating an instance
 * yields this XML.
 */
package es.bellatia.framework.modules.bdClaves.vo;

import org.apache.commons.lang.StringEscapeUtils;

public class BDClavesPhysicalPersonVO extends BDClavesPersonVO{
	/**
	 * These fields are private, so code outside this class reaches them only through the getters
	 * and setters below.
	 */
	private  String   	dcNombre;
	private  String   	dcApe1;
	private  String   	dcApe2;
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
	 * @return Returns the dcNombre.
	 */
	public String getDcNombre() {
		return dcNombre;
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
	 * @param dcNombre The dcNombre to set.
	 */
	public void setDcNombre(String dcNombre) {
		this.dcNombre = dcNombre;
	}
	
	public String toString(){
		return toXML();
	}
    /**
     * Convierte el objeto en un string xml
     * @return el objeto en formato xml
     */
    public String toXML(){
        // Writes the inherited elements itself instead of calling super.toXML(), whose output
        // would be wrapped in PERSONA; a change to the base element list has to be repeated here.
        StringBuffer toXML = new StringBuffer();
        toXML.append( "<PERSONA_FISICA>" );

        toXML.append( "<CN_ID_TERCE>" );
        // escapeXml escapes markup characters in each value; a null value is appended as the text
        // "null".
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

        // The name fields come after all inherited fields, so readers of this XML see the base
        // elements first.
        toXML.append( "<DC_NOMBRE>" );
        toXML.append( StringEscapeUtils.escapeXml(getDcNombre()) );
        toXML.append( "</DC_NOMBRE>" );
        
        toXML.append( "<DC_APE1>" );
        toXML.append( StringEscapeUtils.escapeXml(getDcApe1()) );
        toXML.append( "</DC_APE1>" );
        
        toXML.append( "<DC_APE2>" );
        toXML.append( StringEscapeUtils.escapeXml(getDcApe2()) );
        toXML.append( "</DC_APE2>" );
        
        toXML.append( "</PERSONA_FISICA>" );	

        return toXML.toString();        
    }
}
