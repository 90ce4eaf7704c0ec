/*
 * Stand-in for the corporate security web service (a sign-in service that cannot be had here).
 * It answers BellatiaCorporativeLoginModule's LoginRequest (the data XML of
 * SecurityServerRemoteInterfaceProxy, over HTTP POST) on this machine, deciding from its own small
 * user list and the request's data.
 */
package corp;

import es.bellatia.framework.modules.security.corp.ws.LoginRequest;
import es.bellatia.framework.modules.security.corp.ws.LoginResponse;
import es.bellatia.framework.modules.security.corp.ws.SecurityServerRemoteInterfaceProxy;
import es.bellatia.framework.modules.security.corp.ws.WSException;
import es.bellatia.framework.modules.security.corp.ws.WSExceptionCodes;
import es.bellatia.framework.modules.security.corp.ws.WSParam;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers a login request from a fixed user table keyed by actor type and username. doPost reads
 * the LoginRequest, folds its parameters into a map and writes back what answer decides. A
 * certificate is tried first, and its subject CN is looked up as a citizen. A collaborator must
 * give its own password plus the citizen's by positions. Channels other than PORTAL check the
 * given positions ('@' marks a blank) or, with no password, ask for two; PORTAL needs the whole
 * password. success adds roles and any expiry warning; failure carries a coded WSException with
 * name/value context.
 */
public class CorporateSecurityService extends HttpServlet
{
	/** A user: password, identifier, roles and whether the password has expired. */
	static class User
	{
		final String password, idName, id, name;
		final String[] roles;
		final boolean expired;

		User(String password, String idName, String id, String name, String[] roles, boolean expired)
		{
			this.password = password;
			this.idName = idName;
			this.id = id;
			this.name = name;
			this.roles = roles;
			this.expired = expired;
		}
	}

	static final Map<String, User> USERS = new HashMap<String, User>();
	static
	{
		USERS.put("EMPLOYEE/pepe", new User("clave1", "DNI", "33333333P", "Pepe", new String[] {"tramitador", "jefe"}, false));
		USERS.put("EMPLOYEE/marta", new User("clave2", "DNI", "44444444A", "Marta", new String[] {"tramitador"}, true));
		USERS.put("CITIZEN/12345678Z", new User("secreto", "NIF", "12345678Z", "Lucia", new String[] {"ciudadano"}, false));
		USERS.put("COLABORADOR/gestor", new User("gestor1", "USERNAME", "gestor", "Gestoria", new String[] {"colaborador"}, false));
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		LoginRequest login = SecurityServerRemoteInterfaceProxy.readRequest(request.getInputStream());
		Map<String, String> params = new HashMap<String, String>();
		for (WSParam p : login.getParams())
			params.put(p.getName(), p.getValue());
		LoginResponse answer = answer(params, login.getCertificate());
		response.setContentType("text/xml");
		SecurityServerRemoteInterfaceProxy.writeResponse(answer, response.getOutputStream());
	}

	LoginResponse answer(Map<String, String> params, byte[] certificate)
	{
		String actor = params.get("ACTOR TYPE");
		if (certificate != null)
			return certificateLogin(certificate);
		String username = params.get("USERNAME");
		User user = USERS.get(actor + "/" + username);
		if (user == null)
			return failure(WSExceptionCodes.UnknownUser, "ID DESCRIPTOR", "USERNAME", "USERNAME", username);
		if ("COLABORADOR".equals(actor))
			return proxyLogin(user, params);
		String password = params.get("PASSWORD");
		if (!"PORTAL".equals(params.get("CHANNEL")))
		{
			// telephone and in person: the password is asked by some of its positions
			if (password == null)
				return failure(WSExceptionCodes.RandomPwdPosRequired, "LENGTH", String.valueOf(user.password.length()),
					"NUM_POS", "2", "USERNAME", username);
			if (!positionsMatch(user.password, password))
				return failure(WSExceptionCodes.WrongPassword, "USERNAME", username);
		}
		else if (!user.password.equals(password))
			return failure(WSExceptionCodes.WrongPassword, "USERNAME", username);
		return success(user);
	}

	/** The collaborator's own password, and the citizen's password by positions. */
	LoginResponse proxyLogin(User agent, Map<String, String> params)
	{
		boolean agentValid = agent.password.equals(params.get("PASSWORD"));
		User citizen = USERS.get("CITIZEN/" + params.get("NIF/NIE"));
		String positions = params.get("PASSWORD_POSITIONS");
		if (agentValid && citizen != null && positions != null && positionsMatch(citizen.password, positions))
			return success(citizen);
		return failure(WSExceptionCodes.WrongProxiedUserIdentification, "USERNAME", params.get("USERNAME"),
			"PASSWORD", params.get("PASSWORD"), "NIF/NIE", params.get("NIF/NIE"), "PASSWORD_POSITIONS", positions,
			"IS_AGENT_VALID", String.valueOf(agentValid));
	}

	/** Every given position (the rest hold the empty character '@') must match the password. */
	static boolean positionsMatch(String password, String positions)
	{
		boolean any = false;
		for (int i = 0; i < positions.length(); i++)
		{
			char c = positions.charAt(i);
			if (c == '@')
				continue;
			if (i >= password.length() || password.charAt(i) != c)
				return false;
			any = true;
		}
		return any;
	}

	LoginResponse certificateLogin(byte[] certificate)
	{
		try
		{
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(certificate));
			String subject = cert.getSubjectX500Principal().getName();
			String nif = subject.replaceAll(".*CN=([^,]*).*", "$1");
			User user = USERS.get("CITIZEN/" + nif);
			if (user == null)
				return failure(WSExceptionCodes.UntrustedCertificate);
			return success(user);
		}
		catch (Exception e)
		{
			return failure(WSExceptionCodes.UntrustedCertificate);
		}
	}

	static LoginResponse success(User user)
	{
		LoginResponse answer = new LoginResponse();
		answer.setIdentifier(new WSParam(user.idName, user.id));
		answer.setPrincipals(new WSParam[] {new WSParam("NOMBRE", user.name), new WSParam("DATOS.ORIGEN", "corporativo")});
		WSParam[] roles = new WSParam[user.roles.length];
		for (int i = 0; i < roles.length; i++)
			roles[i] = new WSParam(user.roles[i], null);
		answer.setRoles(roles);
		if (user.expired)
			answer.setWarnings(new WSParam[] {new WSParam("PASSWORD EXPIRED", user.id)});
		return answer;
	}

	static LoginResponse failure(int code, String... context)
	{
		WSException e = new WSException();
		e.setCode(code);
		WSParam[] params = new WSParam[context.length / 2];
		for (int i = 0; i < params.length; i++)
			params[i] = new WSParam(context[2 * i], context[2 * i + 1]);
		e.setContext(params);
		LoginResponse answer = new LoginResponse();
		answer.setException(e);
		return answer;
	}
}
