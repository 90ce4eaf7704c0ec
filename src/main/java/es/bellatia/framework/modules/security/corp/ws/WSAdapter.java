package es.bellatia.framework.modules.security.corp.ws;

import es.bellatia.framework.facilities.security.BellatiaCompositePrincipal;
import es.bellatia.framework.facilities.security.BellatiaGroup;
import es.bellatia.framework.facilities.security.BellatiaIdentifier;
import es.bellatia.framework.facilities.security.BellatiaLoginWarning;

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
	
	public Map loginRequest2HashMap(LoginRequest request){
		Map map = new HashMap();
		WSParam[] params = (WSParam[]) request.getParams();
		for(int i=0;i<params.length;i++){
			WSParam item = params[i];
			map.put(item.getName(), item.getValue());
		}
		if (null != request.getCertificate()){
			map.put("javax.servlet.request.X509Certificate", request.getCertificate());		
		}			
		return map;
	}

	public LoginRequest hashMap2LoginRequest(Map map){
		LoginRequest loginRequest = new LoginRequest();
		WSParam[] paramsArray;
		List params = new ArrayList(); 
		byte[] cert;
		Iterator iterator = map.keySet().iterator();  
		while (iterator.hasNext()) {  
			String key = (String) iterator.next();  
			if (key.equals("javax.servlet.request.X509Certificate")){
				cert = (byte[])map.get(key);
				loginRequest.setCertificate(cert);
				continue;
			}
			WSParam p = new WSParam();
			p.setName(key);
			p.setValue((String)map.get(key));
			params.add(p);
		}
		paramsArray = (WSParam[])params.toArray(new WSParam[params.size()]);
		loginRequest.setParams(paramsArray);
		return loginRequest;
	}
	
	public LoginResponse hashMap2LoginResponse(Map _response) {
		 
		LoginResponse res = new LoginResponse();
		WSParam pi = getPrimaryPrincipal(_response);
		res.setIdentifier(pi);
		WSParam[] secondaryPrincipals = getSecondaryPrincipals(_response);
		res.setPrincipals(secondaryPrincipals);
		WSParam[] roles = getRoles(_response);
		res.setRoles(roles);
		WSParam[] warnings = getWarnings(_response);
		res.setWarnings(warnings);
		return res;
	}

	private WSParam getPrimaryPrincipal(Map map) {
		WSParam ws_pi = new WSParam();
		BellatiaIdentifier pi = (BellatiaIdentifier)map.get("PRIMARY_PRINCIPAL");
		ws_pi.setName(pi.getName());
		ws_pi.setValue(pi.getId());
		return ws_pi;
	}

	private WSParam[] getSecondaryPrincipals(Map map) {
		List principals = new ArrayList();
		BellatiaCompositePrincipal pcp =(BellatiaCompositePrincipal)map.get("SECONDARY_PRINCIPALS");
		if (null != pcp){
			for ( Enumeration names = pcp.getPrincipalNames(); names.hasMoreElements();)  {
				String _name = (String)names.nextElement();
				WSParam param = new WSParam();
				param.setName(_name);
				param.setValue(pcp.getPrincipal(_name));
				principals.add(param);
			}
		}
		return (WSParam[])principals.toArray(new WSParam[principals.size()]);
	}
	
	private WSParam[] getRoles(Map map) {
		List ws_roles = new ArrayList();
		List roles = (List)map.get("ROLES");
		if (null != roles){
			for (Iterator iterator = roles.iterator(); iterator.hasNext();) {
				BellatiaGroup pg = (BellatiaGroup)iterator.next();
				WSParam role = new WSParam();
				role.setName(pg.getName());
				ws_roles.add(role);
			}
		}
		return (WSParam[])ws_roles.toArray(new WSParam[ws_roles.size()]);
	}

	private WSParam[] getWarnings(Map map) {
		List warnings = new ArrayList();
		BellatiaLoginWarning plw =(BellatiaLoginWarning)map.get("LOGIN WARNINGS");
		if (null != plw){
			for ( Enumeration names = plw.getPrincipalNames(); names.hasMoreElements();)  {
				String name = (String)names.nextElement();
				WSParam warning = new WSParam();
				warning.setName(name);
				warning.setValue(plw.getPrincipal(name));
				warnings.add(warning);
			}
		}
		return (WSParam[])warnings.toArray(new WSParam[warnings.size()]);
	}

	private BellatiaIdentifier getPrimaryPrincipal(WSParam param) {
		BellatiaIdentifier principal = new BellatiaIdentifier(param.getName(),param.getValue());
		return principal;
	}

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

	public Map loginResponse2HashMap(LoginResponse loginResponse) {
		Map response = new HashMap();
		WSParam identifier  = loginResponse.getIdentifier();
		response.put("PRIMARY_PRINCIPAL", getPrimaryPrincipal(identifier));
		WSParam[] principals = loginResponse.getPrincipals();
		response.put("SECONDARY_PRINCIPALS", getSecondaryPrincipals(principals));
		WSParam[] roles = loginResponse.getRoles();
		response.put("ROLES",getRoles(roles));
		WSParam[] warnings  = loginResponse.getWarnings();
		response.put("LOGIN WARNINGS",getWarnings(warnings));
		return response;
	}

	public static WSAdapter getInstance(){
	return _instance ;
	}
}
