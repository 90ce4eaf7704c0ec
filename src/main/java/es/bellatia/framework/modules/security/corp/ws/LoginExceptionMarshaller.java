/*
 * Maps a login error code received from the security web service onto the matching framework login
 * exception and copies the service's context pairs onto it. unmarshall switches on the code and
 * builds a new exception, then sets each context name/value pair on the result. An unknown code
 * returns null before any context is read. A LoginWarning code also folds the same context into a
 * BellatiaLoginWarning as principals, so those pairs end up both in the warning and in the
 * exception's context values.
 */
package es.bellatia.framework.modules.security.corp.ws;

import es.bellatia.framework.facilities.security.BellatiaLoginWarning;
import es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException;
import es.bellatia.framework.facilities.security.exceptions.DuplicatedAccessFromDifferentIPsException;
import es.bellatia.framework.facilities.security.exceptions.IllegalIPAddressException;
import es.bellatia.framework.facilities.security.exceptions.InsufficientDataException;
import es.bellatia.framework.facilities.security.exceptions.InsufficientPrivilegesException;
import es.bellatia.framework.facilities.security.exceptions.LoginWarning;
import es.bellatia.framework.facilities.security.exceptions.RandomPwdPosRequiredException;
import es.bellatia.framework.facilities.security.exceptions.RequiredPasswordException;
import es.bellatia.framework.facilities.security.exceptions.RevokedCertificateException;
import es.bellatia.framework.facilities.security.exceptions.UnknownUserException;
import es.bellatia.framework.facilities.security.exceptions.UnspecifiedReasonForbiddenAccessException;
import es.bellatia.framework.facilities.security.exceptions.UntrustedCertificateException;
import es.bellatia.framework.facilities.security.exceptions.WrongPasswordException;
import es.bellatia.framework.facilities.security.exceptions.X509CertificateExpectedException;
import es.bellatia.framework.modules.security.common.exceptions.ProxiedUserNotIdentified;
import es.bellatia.framework.modules.security.common.exceptions.WrongProxiedUserIdentification;

/**
 * Convierte las excepciones recibidas del servicio web de seguridad en las
 * excepciones de login del framework.
 */
public class LoginExceptionMarshaller {

	/**
	 * @return la excepcion de login del codigo recibido, con su contexto, o
	 *         null si el codigo es desconocido.
	 */
	public static BellatiaLoginException unmarshall(WSException e) {
		BellatiaLoginException res;
		// e must not be null. Its int code selects one branch, and each branch builds a fresh
		// exception.
		switch (e.getCode()) {
		case WSExceptionCodes.DuplicatedAccesFromDifferentIPs:
			// This is the one case built through a three-argument constructor, and it is passed
			// all nulls. Its details come only from the context loop after the switch.
			res = new DuplicatedAccessFromDifferentIPsException(null, null, null);
			break;
		case WSExceptionCodes.IllegalIPAddress:
			res = new IllegalIPAddressException();
			break;
		case WSExceptionCodes.InsufficientData:
			res = new InsufficientDataException();
			break;
		case WSExceptionCodes.InsufficientPrivileges:
			res = new InsufficientPrivilegesException();
			break;
		case WSExceptionCodes.LoginWarning:
			// Each context pair is added to the warning as a principal. A null context array
			// leaves the warning with none, because the null check sits in the loop condition.
			BellatiaLoginWarning warning = new BellatiaLoginWarning("");
			WSParam[] context = e.getContext();
			for (int i = 0; context != null && i < context.length; i++) {
				warning.addPrincipal(context[i].getName(), context[i].getValue());
			}
			res = new LoginWarning(warning);
			break;
		case WSExceptionCodes.RandomPwdPosRequired:
			res = new RandomPwdPosRequiredException();
			break;
		case WSExceptionCodes.RequiredPassword:
			res = new RequiredPasswordException();
			break;
		case WSExceptionCodes.RevokedCertificate:
			res = new RevokedCertificateException();
			break;
		case WSExceptionCodes.UnknownUser:
			res = new UnknownUserException();
			break;
		case WSExceptionCodes.UnspecifiedReasonForbiddenAccess:
			res = new UnspecifiedReasonForbiddenAccessException();
			break;
		case WSExceptionCodes.UntrustedCertificate:
			res = new UntrustedCertificateException();
			break;
		case WSExceptionCodes.WrongPassword:
			res = new WrongPasswordException();
			break;
		case WSExceptionCodes.X509CertificateExpected:
			res = new X509CertificateExpectedException();
			break;
		case WSExceptionCodes.ProxiedUserNotIdentified:
			res = new ProxiedUserNotIdentified();
			break;
		case WSExceptionCodes.WrongProxiedUserIdentification:
			res = new WrongProxiedUserIdentification();
			break;
		// Unknown codes return null rather than throwing, so callers must check the result before
		// using it.
		default:
			return null;
		}
		// This runs for every known code, LoginWarning included, so context values are applied
		// after construction whatever the exception type.
		WSParam[] context = e.getContext();
		for (int i = 0; context != null && i < context.length; i++) {
			res.setContextValue(context[i].getName(), context[i].getValue());
		}
		return res;
	}
}
