/*
 * Converts login data in both directions between a generic Map keyed by SecurityConstants and the
 * web-service message classes LoginRequest and LoginResponse. For requests, each map entry becomes
 * a name/value WSParam, except the X.509 certificate, which travels in its own byte-array field.
 * Responses are split into an identifier, secondary principals, roles and warnings. Each of these
 * is built by a private helper overloaded on Map for one direction and on WSParam for the other. A
 * single instance is created when the class loads and handed out by getInstance; it holds no
 * per-call state.
 */
package es.bellatia.framework.modules.security.corp.ws;

import es.bellatia.framework.facilities.security.BellatiaCompositePrincipal;
import es.bellatia.framework.facilities.security.BellatiaGroup;
import es.bellatia.framework.facilities.security.BellatiaIdentifier;
import es.bellatia.framework.facilities.security.BellatiaLoginWarning;
import es.bellatia.framework.facilities.security.SecurityConstants;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class WSAdapter {

	private static WSAdapter _instance = new WSAdapter();

	protected static final Logger logger = Logger
			.getLogger(WSAdapter.class);

	private WSAdapter() {
		
	}
	
	/**
	 * Params are put in array order, so a later param with a duplicate name overwrites an earlier
	 * one. The certificate is put last, so it replaces any param sharing its key.
	 */
	public Map loginRequest2HashMap(LoginRequest request){
		Map map = new HashMap();
		WSParam[] params = request.getParams();
		for(int i=0;i<params.length;i++){
			WSParam item = params[i];
			map.put(item.getName(), item.getValue());
		}
		if (null != request.getCertificate()){
			map.put(SecurityConstants.X509_DIGITAL_CERTIFICATE, request.getCertificate());		
		}			
		return map;
	}

	/**
	 * Every key must be a String, and every value other than the certificate a String, or the
	 * casts throw ClassCastException. Param order follows HashMap key iteration, which is not
	 * fixed.
	 */
	public LoginRequest hashMap2LoginRequest(Map map){
		LoginRequest loginRequest = new LoginRequest();
		List params = new ArrayList(); 
		Iterator iterator = map.keySet().iterator();  
		while (iterator.hasNext()) {  
			String key = (String) iterator.next();  
			if (key.equals(SecurityConstants.X509_DIGITAL_CERTIFICATE)){
				loginRequest.setCertificate((byte[])map.get(key));
				continue;
			}
			WSParam p = new WSParam();
			p.setName(key);
			p.setValue((String)map.get(key));
			params.add(p);
		}
		loginRequest.setParams((WSParam[])params.toArray(new WSParam[params.size()]));
		return loginRequest;
	}
	
	/**
	 * The map must hold PRIMARY_PRINCIPAL, because getPrimaryPrincipal dereferences it directly.
	 * Missing secondary principals, roles or warnings become empty arrays, never null.
	 */
	public LoginResponse hashMap2LoginResponse(Map response) {
		 
		LoginResponse res = new LoginResponse();
		res.setIdentifier(getPrimaryPrincipal(response));
		res.setPrincipals(getSecondaryPrincipals(response));
		res.setRoles(getRoles(response));
		res.setWarnings(getWarnings(response));
		return res;
	}

	private WSParam getPrimaryPrincipal(Map map) {
		WSParam param = new WSParam();
		BellatiaIdentifier identifier = (BellatiaIdentifier)map.get(SecurityConstants.PRIMARY_PRINCIPAL);
		param.setName(identifier.getName());
		param.setValue(identifier.getId());
		return param;
	}

	private WSParam[] getSecondaryPrincipals(Map map) {
		List principals = new ArrayList();
		BellatiaCompositePrincipal composite =(BellatiaCompositePrincipal)map.get(SecurityConstants.SECONDARY_PRINCIPALS);
		if (null != composite){
			for ( Enumeration names = composite.getPrincipalNames(); names.hasMoreElements();)  {
				String name = (String)names.nextElement();
				WSParam param = new WSParam();
				param.setName(name);
				param.setValue(composite.getPrincipal(name));
				principals.add(param);
			}
		}
		return (WSParam[])principals.toArray(new WSParam[principals.size()]);
	}
	
	/**
	 * Only the group name is carried, and each role's value stays unset. For example, groups
	 * "admin" and "user" yield two WSParams named "admin" and "user" with no values.
	 */
	private WSParam[] getRoles(Map map) {
		List params = new ArrayList();
		List roles = (List)map.get(SecurityConstants.ROLES);
		if (null != roles){
			for (Iterator iterator = roles.iterator(); iterator.hasNext();) {
				BellatiaGroup group = (BellatiaGroup)iterator.next();
				WSParam role = new WSParam();
				role.setName(group.getName());
				params.add(role);
			}
		}
		return (WSParam[])params.toArray(new WSParam[params.size()]);
	}

	private WSParam[] getWarnings(Map map) {
		List warnings = new ArrayList();
		BellatiaLoginWarning loginWarning =(BellatiaLoginWarning)map.get(SecurityConstants.LOGIN_WARNING);
		if (null != loginWarning){
			for ( Enumeration names = loginWarning.getPrincipalNames(); names.hasMoreElements();)  {
				String name = (String)names.nextElement();
				WSParam warning = new WSParam();
				warning.setName(name);
				warning.setValue(loginWarning.getPrincipal(name));
				warnings.add(warning);
			}
		}
		return (WSParam[])warnings.toArray(new WSParam[warnings.size()]);
	}

	private BellatiaIdentifier getPrimaryPrincipal(WSParam param) {
		return new BellatiaIdentifier(param.getName(),param.getValue());
	}

	/**
	 * The params array must not be null; a null array from the response throws
	 * NullPointerException in the loop, as it does in getRoles and getWarnings.
	 */
	private BellatiaCompositePrincipal getSecondaryPrincipals(WSParam[] params) {
		BellatiaCompositePrincipal principals = new BellatiaCompositePrincipal(null);
			for (int i=0;i<params.length;i++){
				WSParam p = params[i];
				principals.addPrincipal(p.getName(), p.getValue());
			}
		return principals;
	}

	private List getRoles(WSParam[] params) {
		List roles = new ArrayList();
			for (int i=0;i<params.length;i++){
				WSParam p = params[i];
				BellatiaGroup role = new BellatiaGroup(p.getName());
				roles.add(role);
			}
		return roles;
	}

	private BellatiaLoginWarning getWarnings(WSParam[] params) {
		BellatiaLoginWarning warnings = new BellatiaLoginWarning(null);
		for (int i=0;i<params.length;i++){
			WSParam p = params[i];
			warnings.addPrincipal(p.getName(), p.getValue());
		}	
		return warnings;
	}

	/**
	 * Reverses hashMap2LoginResponse. All four keys are always put, so empty arrays arrive as
	 * empty principal, role and warning containers rather than as absent keys.
	 */
	public Map loginResponse2HashMap(LoginResponse loginResponse) {
		Map response = new HashMap();
		response.put(SecurityConstants.PRIMARY_PRINCIPAL, getPrimaryPrincipal(loginResponse.getIdentifier()));
		response.put(SecurityConstants.SECONDARY_PRINCIPALS, getSecondaryPrincipals(loginResponse.getPrincipals()));
		response.put(SecurityConstants.ROLES,getRoles(loginResponse.getRoles()));
		response.put(SecurityConstants.LOGIN_WARNING,getWarnings(loginResponse.getWarnings()));
		return response;
	}

	/**
	 * Returns the instance created at class load, so every caller shares it.
	 */
	public static WSAdapter getInstance(){
	return _instance ;
	}
}
