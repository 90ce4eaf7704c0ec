/*
 * Login exception signalling that authentication needs a digital certificate. It can carry extra
 * text under MESSAGE.
 */
package es.bellatia.framework.facilities.security.exceptions;

/**
 * Excepcion para indicar la necesidad de identificacion por certificado.
 */
public class X509CertificateExpectedException extends BellatiaLoginException
{

	public final static String MESSAGE= "MESSAGE"; 

	public X509CertificateExpectedException()
	{
		super();
	}

	public X509CertificateExpectedException(String message)
	{
		this();
		setContextValue(MESSAGE, message);
	}

	/**
	 * @see es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException#getMessage()
	 */
	public String getMessage()
	{
		// The extra text is appended with no separator, and without it the message ends in null.
		return new StringBuffer()
			.append("Necesario certificado digital X506 para autentificar.")
			.append((getContextValue(MESSAGE)))
			.toString();
	}

}
