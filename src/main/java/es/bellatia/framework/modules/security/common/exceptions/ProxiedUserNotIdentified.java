package es.bellatia.framework.modules.security.common.exceptions;

import es.bellatia.framework.facilities.security.exceptions.RandomPwdPosRequiredException;

public class ProxiedUserNotIdentified extends RandomPwdPosRequiredException {

	public ProxiedUserNotIdentified(){};
	
	public ProxiedUserNotIdentified(long a_max_size, int positions){
		super(a_max_size, positions);
	};
}
