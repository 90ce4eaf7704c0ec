package es.bellatia.framework.web.filter.security.common;

public class SecurityGlobals {
	
	/**
	 * Key for obtain the requested url within a login exception
	 */
	public static final String REQUESTED_URL = "requested-url"; 
	
	/**
	 * Key for obtain the current session within a login exception
	 */
	public static final String SESSION = "session";

	/**
	 * Key for obtain the current subject within a login exception
	 */
	public static final String SUBJECT = "subject";

	/**
	 * Key for obtain the default protocol
	 */
	public static final String DEFAULT_PROTOCOL = "http";
	
	public static final String SECURE_PROTOCOL = "https";
	
	/**
	 * Protocol names also serve as prefixes of filter init parameters, so the certified port is
	 * read from "https/cert.PORT" and its host from "https/cert.IP".
	 */
	public static final String CERTIFIED_PROTOCOL = "https/cert";
	
	public static final String FORCE_LEVEL = "forceLevel";
	
	public static final int UNEXPECTED_LOGIN_ERROR = 515;
	
	public static final String LOGIN_EXCEPTION = "LOGIN EXCEPTION";
	
	public static final String PASSWORD_POSITION_VALUES = "PWD_POS_VALUES";
}
