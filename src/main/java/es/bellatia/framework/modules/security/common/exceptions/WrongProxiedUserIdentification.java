/*
 * Wrong-password exception for proxied logins, keeping agent and citizen data as context values
 * under the SecurityConstants keys its getters read; StandardExceptionHandler copies them into the
 * session.
 */
package es.bellatia.framework.modules.security.common.exceptions;

import es.bellatia.framework.facilities.security.SecurityConstants;
import es.bellatia.framework.facilities.security.exceptions.WrongPasswordException;

public class WrongProxiedUserIdentification extends WrongPasswordException {
	
	/**
	 * Constantes
	 */
	public static final String AGENT_VALID = "IS_AGENT_VALID";

	public WrongProxiedUserIdentification() {
	
	}
	
	public WrongProxiedUserIdentification(boolean isAgentValid){
		this();
		// Stored as the string true or false. isAgentValid parses it back, so with the no-arg
		// constructor it reads false when getContextValue returns null, since Boolean.valueOf
		// gives false for null.
		this.setContextValue(AGENT_VALID, new Boolean(isAgentValid).toString());
	}
	
	public String getAgentUsername() {
		return (String) getContextValue(SecurityConstants.USERNAME);
	}
	
	public String getAgentPassword() {
		return (String) getContextValue(SecurityConstants.PASSWORD);
	}
	
	public String getCitizenUsername() {
		return (String) getContextValue(SecurityConstants.NIFNIE);
	}
	
	public String getCitizenPassword() {
		return (String) getContextValue(SecurityConstants.PASSWORD_POSITIONS);
	}
	
	public Boolean isAgentValid() {
		return Boolean.valueOf((String) getContextValue(AGENT_VALID));
	}
}
