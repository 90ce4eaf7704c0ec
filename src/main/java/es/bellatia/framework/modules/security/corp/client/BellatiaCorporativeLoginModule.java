/*
 * Authenticates a JAAS login against a remote security web service and turns the reply into
 * principals on the subject. initialize builds the service proxy from the wsURL option. login
 * gathers parameters from the callbacks, requires a login level, sends the request and rejects
 * replies that carry an exception, keeping the reply and level in fields. commit then reads those
 * fields and adds the identifier, grouped composite principals, roles, warnings and level
 * principal to the subject. Each principal is cloned from a prototype inherited from the base
 * module, falling back to a new instance when cloning fails.
 */
package es.bellatia.framework.modules.security.corp.client;

import es.bellatia.framework.core.util.BellatiaMessageFmtter;
import es.bellatia.framework.facilities.security.BellatiaCompositePrincipal;
import es.bellatia.framework.facilities.security.BellatiaGroup;
import es.bellatia.framework.facilities.security.BellatiaIdentifier;
import es.bellatia.framework.facilities.security.BellatiaLoginWarning;
import es.bellatia.framework.facilities.security.SecurityConstants;
import es.bellatia.framework.facilities.security.SecurityLevel;
import es.bellatia.framework.facilities.security.SecurityLevelPrincipal;
import es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException;
import es.bellatia.framework.facilities.security.exceptions.AuthenticationNotNeededException;
import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;
import es.bellatia.framework.modules.security.common.client.BellatiaLoginModule;
import es.bellatia.framework.modules.security.corp.ws.LoginExceptionMarshaller;
import es.bellatia.framework.modules.security.corp.ws.LoginRequest;
import es.bellatia.framework.modules.security.corp.ws.LoginResponse;
import es.bellatia.framework.modules.security.corp.ws.SecurityServerRemoteInterfaceProxy;
import es.bellatia.framework.modules.security.corp.ws.WSAdapter;
import es.bellatia.framework.modules.security.corp.ws.WSException;
import es.bellatia.framework.modules.security.corp.ws.WSParam;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

/**
 *
 * LoginModule que lleva a cabo el proceso de Login a traves del web service
 * comun.
 *
 *
 * Para usar este LoginModule, el archivo de especificacion de seguridad JAAS
 * debera contener lo siguiente:
 * BellatiaCorporativeLoginModule {
 * es.bellatia.framework.modules.security.corp.client.BellatiaCorporativeLoginModule
 * required wsURL="[URL fisica del web service]"} Ademas, el script de la
 * aplicacion deberia incluir la siguiente linea:
 * -Djava.security.auth.login.config==[Fichero de configuracion de seguridad
 * JAAS]]
 *
 *
 */

public class BellatiaCorporativeLoginModule extends BellatiaLoginModule
{

	/**
	 * Key of the JAAS option whose value is passed to the service proxy as its address.
	 */
	public static final String	WS_URL	= "wsURL";

	/**
	 * Written by login after the service call and read by commit; while it is null, commit adds
	 * nothing and returns false.
	 */
	private LoginResponse						response;
	// Proxy del servicio web comun
	private SecurityServerRemoteInterfaceProxy	securityServerProxy;

	/**
	 * Inicializa LoginModule, rellenando opciones que haya introducido el
	 * usuario en el fichero de configuracion JAAS.
	 */
	@Override
	public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options)
	{
		// The base class must run first so that logger, options, subject and handler are set
		// before they are used here.
		super.initialize(subject, handler, sharedState, options);

		String wsUrl = (String) options.get(WS_URL);
		if (logger.isDebugEnabled())
		{
			// A missing URL is only reported, and only when debug logging is on; the proxy below
			// is still built with the null value.
			if (wsUrl == null)
			{
				System.err.println("UDETECTADA URL NULA");
				logger.debug("URL NULA");
				logger.debug("Listando options:");
				Iterator it = options.keySet().iterator();
				while (it.hasNext())
				{
					String key = (String) it.next();
					logger.debug(key + ":" + options.get(key));
				}
			}
			logger.debug("URL de servicio web de autentificacion: " + wsUrl);
			logger.debug("Numero de opciones: " + options.size());
		}
		// Built on every initialize, so login must not be called before initialize.
		securityServerProxy = new SecurityServerRemoteInterfaceProxy(wsUrl);
	}

	/**
	 * Construye la peticion de login mediante LoginRequestFactory a partir de
	 * los callbacks, la envia al servicio web y valida la respuesta recibida.
	 */
	public boolean login() throws LoginException
	{
		Map parameters = null;
		try
		{

			// The factory reads the module options and fills the parameter map from the callback
			// handler; it may throw AuthenticationNotNeededException, caught below.
			LoginRequestFactory factory = new LoginRequestFactory(options);
			parameters = factory.createLoginRequest(handler);

			// The request factory must supply a LOGIN_LEVEL entry. Without it, login fails
			// before the service is called.
			String loginLevelString = (String) parameters.get(SecurityConstants.LOGIN_LEVEL);
			// This exception is not caught by the surrounding try, so it leaves login directly
			// without any service call.
			if (null == loginLevelString)
			{
				logger.error("Error autentificando. No se ha especificado un nivel de seguridad");
				throw new UnmanagedLoginException("Error autentificando. No se ha especificado un nivel de seguridad");
			}
			// Stored in the inherited level field so that commit can add it as a
			// SecurityLevelPrincipal.
			level = SecurityLevel.getEnum(loginLevelString);
		} catch (AuthenticationNotNeededException ex)
		{
			// Skips the service call and leaves response untouched, so on a fresh instance commit
			// later returns false and adds no principals.
			return true;
		}

		try
		{
			// Converts the flat parameter map into the web service request type.
			LoginRequest request = WSAdapter.getInstance().hashMap2LoginRequest(parameters);

			response = securityServerProxy.login(request);
			if (logger.isDebugEnabled())
			{
				logger.debug("LoginModule despues de llamar a WS");
			}
			// Throws when the reply carries an exception, so true is only returned for replies
			// without one.
			validateResponse();
			return true;
		}

		catch (LoginException le)
		{
			BellatiaMessageFmtter.logWarnException(logger, le, "llamando a WS desde Auth");
			// Login exceptions, including those rebuilt by validateResponse, propagate unchanged
			// after logging.
			throw le;
		} catch (Exception e)
		{
			BellatiaMessageFmtter.logWarnException(logger, e, "verificando usuario para acceso");
			// Any other failure, such as a proxy or conversion error, is wrapped so callers only
			// see a login exception.
			throw new UnmanagedLoginException(e, "verificando usuario para acceso", "");
		}
	}

	private void validateResponse() throws BellatiaLoginException
	{
		// A reply without an exception counts as success.
		WSException e = response.getException();
		if (null == e) return;
		// Rebuilds a typed login exception from the service's exception; if the marshaller cannot
		// map it, an unmanaged exception is thrown instead.
		BellatiaLoginException loginException = LoginExceptionMarshaller.unmarshall(e);
		if (loginException != null)
		{
			throw loginException;
		}
		throw new UnmanagedLoginException(getClass(), "procesando excepciones recibidas de modulo de autentificacion", "excepcion desconocida");
	}

	private void putIdentifier(WSParam identifier)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("comienza putIdentifier");
		}

		// A missing identifier aborts the commit; commit catches this and returns false.
		if (null == identifier)
		{
			logger.warn("No se ha recibido identificador unico del usuario autorizado");
			throw new UnmanagedLoginException("No se ha recibido identificador unico del usuario autorizado");
		}

		BellatiaIdentifier principal = new BellatiaIdentifier(identifier.getName(), identifier.getValue());
		BellatiaIdentifier res = null;
		try
		{
			// Cloning the prototype keeps the concrete identifier class configured in the base
			// module, and copy fills it from the reply values.
			res = (BellatiaIdentifier) identifierPrototype.clone();
			res.copy(principal);
		} catch (CloneNotSupportedException e)
		{
			BellatiaMessageFmtter
					.logWarnException(
							logger,
							e,
							"No se puede clonar identificador principal.Puede haber problemas si se usan varios LoginModules");
			// Falls back to the plain identifier built from the reply.
			res = principal;
		}
		subject.getPrincipals().add(res);

		if (logger.isDebugEnabled())
		{
			logger.debug("Termina putIdentifier");
		}
	}

	private void putSecurityLevelPrincipal(SecurityLevel level)
	{
		// Null when login never set a level, for example on the not-needed path.
		if (null == level)
		{
			logger.warn("No se puede cargar nivel de seguridad utilizado. No se ha indicado nivel.");
			throw new UnmanagedLoginException("No se puede cargar nivel de seguridad utilizado. No se ha indicado nivel.");
		}
		SecurityLevelPrincipal principal = new SecurityLevelPrincipal(level);
		SecurityLevelPrincipal res = null;
		try
		{
			res = (SecurityLevelPrincipal) securityLevelPrototype.clone();
			res.copy(principal);
		} catch (CloneNotSupportedException e)
		{
			BellatiaMessageFmtter
					.logWarnException(
							logger,
							e,
							"No se puede clonar principal de nivel de seguridad.Puede haber problemas si se usan varios LoginModules");
			res = principal;
		}
		subject.getPrincipals().add(res);

	}

	/**
	 * Splits the parameter name at its first dot into a group prefix and the rest. Example:
	 * "usuario.logon" goes under "usuario" as "logon", "a.b.c" under "a" as "b.c", and "fecha"
	 * under "" as "fecha".
	 */
	private void mapPrincipal(Map map, WSParam p)
	{
		// Null entries in the reply array are skipped with a warning.
		if (p == null)
		{
			logger.warn("Advertencia, localizado parámetro con nombre nulo.");
			return;
		}
		String name = p.getName();

		String prefix = null;
		int pos = name.indexOf('.');

		if (pos != -1)
		{
			prefix = name.substring(0, pos);
			name = name.substring(pos + 1, name.length());
		} else
		{
			prefix = "";
		}

		List principals = (List) map.get(prefix);
		if (principals == null)
		{
			principals = new ArrayList();
			map.put(prefix, principals);
		}

		// Renames the parameter in place, so the reply object itself now holds the shortened name.
		p.setName(name);
		principals.add(p);
	}

	private void putPrincipal(WSParam[] principals)
	{
		
		// La respuesta del web service contiene nombres de parametros que especifican
		// a que dominio o clase principal pertenecen. nombres de la forma usuario.logon, validador.fecha etc
		// en el map se agrupa por dominio. Es un map de la forma
		// usuario => ListaDeParametros, validador => ListaDeParametros etc
		Map map = new HashMap();
		// A null principals array makes this throw; commit catches that and returns false, with
		// the identifier already added.
		for (int i = 0; i < principals.length; i++)
		{
			WSParam p = principals[i];
			mapPrincipal(map, p);
		}

		// Se recorren los distintos dominios (claves mapeadas).
		// creando un principal por cada uno de ellos. 
		// Para cada principal generado se agregan los parametros de la lista
		// mediante addPrincipal.
		Iterator it = map.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String) it.next();

			BellatiaCompositePrincipal res = null;
			try
			{
				// One composite principal is built per prefix group, so parameters sharing a
				// prefix end up in the same principal.
				res = (BellatiaCompositePrincipal) principalProtoype.clone();
			} catch (CloneNotSupportedException e)
			{
				BellatiaMessageFmtter
						.logWarnException(
								logger,
								e,
								"No se puede clonar Principal.Puede haber problemas si se usan varios LoginModules");
				// Named with an empty string when the prototype cannot be cloned.
				res = new BellatiaCompositePrincipal("");
			} 
			// si el prototipo es nulo se genera uno nuevo por defecto.
			catch (NullPointerException npe)
			{
				BellatiaMessageFmtter
				.logWarnException(
						logger,
						npe,
						"No se puede crear Principal. Es posible que no se haya recibido un resultado correcto desde el Servicio Web");
				res = new BellatiaCompositePrincipal("Warning. Puede haber error");				
			}
			

			List ppals = (List) map.get(key);
			Iterator iter = ppals.iterator();
			while (iter.hasNext())
			{
				WSParam p = (WSParam) iter.next();
				// Each entry is added under its name with the prefix removed by mapPrincipal.
				res.addPrincipal(p.getName(), p.getValue());
			}

			subject.getPrincipals().add(res);
		}

		if (logger.isDebugEnabled())
		{
			debugPrincipals();
		}
	}

	/**
	 * Runs only with debug logging on and lists every name and value of each composite principal
	 * now on the subject.
	 */
	private void debugPrincipals()
	{
		logger.debug("Test de Principals: ");
		Set ps = subject.getPrincipals(BellatiaCompositePrincipal.class);
		if (ps.isEmpty())
		{
			logger.debug("No hay principals ");
		} else
		{
			Iterator it = ps.iterator();
			while (it.hasNext())
			{
				logger.debug("Principal: ");
				BellatiaCompositePrincipal principal = (BellatiaCompositePrincipal) it.next();
				Enumeration principalNames = principal.getPrincipalNames();
				while (principalNames.hasMoreElements())
				{
					String key = (String) principalNames.nextElement();
					logger.debug(key + ":" + principal.getPrincipal(key));
				}
				logger.debug("-----------------------------------------------");
			}
		}
	}

	private void putWarnings(WSParam[] warnings)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("comienza putWarnings");
		}
		// All warnings go into one warning principal; an empty array still adds an empty one,
		// while null adds none.
		if (null != warnings)
		{
			BellatiaLoginWarning res;
			try
			{
				res = (BellatiaLoginWarning) warningsPrototype.clone();
			} catch (CloneNotSupportedException e)
			{
				BellatiaMessageFmtter
						.logWarnException(
								logger,
								e,
								"No se puede clonar Warning.Puede haber problemas si se usan varios LoginModules");
				res = new BellatiaLoginWarning("");
			}
			for (int i = 0; i < warnings.length; i++)
			{
				res.addPrincipal(warnings[i].getName(), warnings[i].getValue());
			}
			subject.getPrincipals().add(res);
		} else
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Operacion de login terminada sin warnings");
			}
		}
		if (logger.isDebugEnabled())
		{
			logger.debug("termina putWarnings");
		}
	}

	private void putRoles(WSParam[] ws_roles)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("comienza putRoles");
		}
		// Each role name becomes a separate group principal; a null array throws here and commit
		// returns false.
		for (int i = 0; i < ws_roles.length; i++)
		{
			BellatiaGroup res = null;
			try
			{
				res = (BellatiaGroup) groupPrototype.clone();
				res.setName(ws_roles[i].getName());
			} catch (CloneNotSupportedException e)
			{
				BellatiaMessageFmtter
						.logWarnException(logger, e,
								"No se puede clonar Rol.Puede haber problemas si se usan varios LoginModules");
				res = new BellatiaGroup(ws_roles[i].getName());
			}
			subject.getPrincipals().add(res);
		}

		if (logger.isDebugEnabled())
		{
			logger.debug("termina putRoles");
		}
	}

	/**
	 * Relies on login having stored a reply. The steps run in order and the first failure stops
	 * the rest, but principals added by earlier steps stay on the subject while commit returns
	 * false.
	 */
	public boolean commit() throws LoginException
	{
		if (response == null)
		{
			return false;
		}
		try
		{
			putIdentifier(response.getIdentifier());
			putPrincipal(response.getPrincipals());
			putRoles(response.getRoles());
			putWarnings(response.getWarnings());
			// Uses the level parsed in login, not a value from the reply.
			putSecurityLevelPrincipal(level);
		} catch (Exception e)
		{
			BellatiaMessageFmtter.logException(logger, e, "Error intentando cargar Principals");
			return false;
		}
		return true;
	}

}
