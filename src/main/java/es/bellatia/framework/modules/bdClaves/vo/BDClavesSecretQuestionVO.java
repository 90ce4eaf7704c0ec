package es.bellatia.framework.modules.bdClaves.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Carries a user's secret question and answer. It is the argument of storeSecretQuestion and the
 * result of getSecretQuestion.
 */
public class BDClavesSecretQuestionVO implements BellatiaValueObject{
    
    private String thirdPartyId=null;
    private String secretQuestion=null;
    private String secretResponse=null;

	/**
	 * @return Returns the secretQuestion.
	 */
	public String getSecretQuestion() {
		return secretQuestion;
	}

	/**
	 * @return Returns the secretResponse.
	 */
	public String getSecretResponse() {
		return secretResponse;
	}

	/**
	 * @return Returns the thirdPartyId.
	 */
	public String getThirdPartyId() {
		return thirdPartyId;
	}

	/**
	 * @param secretQuestion The secretQuestion to set.
	 */
	public void setSecretQuestion(String secretQuestion) {
		this.secretQuestion = secretQuestion;
	}

	/**
	 * @param secretResponse The secretResponse to set.
	 */
	public void setSecretResponse(String secretResponse) {
		this.secretResponse = secretResponse;
	}

	/**
	 * @param thirdPartyId The thirdPartyId to set.
	 */
	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	public String toString(){
		return toXML();
	}
    /**
     * Convierte el objeto en un string xml
     * @return el objeto en formato xml
     */
    public String toXML(){
        // Tags use the Java field names, with no whitespace between elements. On a new object the
        // output is "<BDClavesSecretQuestionVO><thirdPartyId>null</thirdPartyId>...", because
        // unset fields are appended as the text null.
        StringBuffer toXML = new StringBuffer();        
        toXML.append("<BDClavesSecretQuestionVO>");
        
        toXML.append("<thirdPartyId>");
        toXML.append(StringEscapeUtils.escapeXml(getThirdPartyId()));
        toXML.append("</thirdPartyId>");
        
        toXML.append("<secretQuestion>");
        toXML.append(StringEscapeUtils.escapeXml(getSecretQuestion()));
        toXML.append("</secretQuestion>");
        
        toXML.append("<secretResponse>");
        toXML.append(StringEscapeUtils.escapeXml(getSecretResponse()));
        toXML.append("</secretResponse>");
        
        toXML.append("</BDClavesSecretQuestionVO>");
        
        return toXML.toString();        
    }
}
