package es.bellatia.framework.facilities.security.jaas.callbacks;

import es.bellatia.framework.facilities.security.SecurityConstants;
import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * Callback que permite obtener el certificado de la peticion recibida por el servlet.
 * Por lo tanto la petición tiene que haber llegado del mundo Web y se puede obtener la siguiente
 * información:
 * - Certificado X509 completo {@link X509Certificate}
 */
public class CertificateCallback extends RequestDataCallback{
	
	public CertificateCallback(){
		super(SecurityConstants.X509_DIGITAL_CERTIFICATE);
	}

	/**
	 * Obtiene el certificado proporcionado del servidor
	 * @return certificado
	 */
	public X509Certificate getCertificate(){
		X509Certificate[] certs = (X509Certificate[])getValue();
		if(null == certs || certs.length == 0)
			return null;
		// The client's own certificate comes first in the chain; issuers follow it.
		return certs[0];
	}
	
	/**
	 * Obtiene el certificado codificado en formato X509
	 * @return certificado en binario X509
	 * @throws UnmanagedLoginException si no se puede codificar el certificado
	 */
	public byte[] getEncodedCertificate(){
		try{
			return getCertificate().getEncoded();
		}catch(CertificateEncodingException ce){
			// The certificate is fetched again only to put its issuer name in the error message.
			throw new UnmanagedLoginException(ce, "codificando certificado con "+getCertificate().getIssuerDN().getName(),
				"verifique el formato del certificado");
		}
	}
}
