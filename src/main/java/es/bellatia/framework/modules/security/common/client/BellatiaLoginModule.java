/*
 * Base for JAAS login modules. initialize keeps the subject, callback handler and options for the
 * login and commit logic that subclasses supply. abort and logout remove from the subject's
 * principal set each principal whose class is assignable to the runtime class of the identifier,
 * composite-principal or group prototype built in the constructor. initialize must therefore run
 * before abort or logout, because both read the subject.
 */
package es.bellatia.framework.modules.security.common.client;

import es.bellatia.framework.facilities.security.BellatiaCompositePrincipal;
import es.bellatia.framework.facilities.security.BellatiaGroup;
import es.bellatia.framework.facilities.security.BellatiaIdentifier;
import es.bellatia.framework.facilities.security.BellatiaLoginWarning;
import es.bellatia.framework.facilities.security.SecurityLevel;
import es.bellatia.framework.facilities.security.SecurityLevelPrincipal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.log4j.Logger;

public abstract class BellatiaLoginModule implements LoginModule {
	
	protected final Logger logger;
	
	protected Subject subject;
	
	protected BellatiaIdentifier identifierPrototype;
	
	protected BellatiaCompositePrincipal principalProtoype;		
	
	protected BellatiaGroup groupPrototype;
	
	protected BellatiaLoginWarning warningsPrototype;
	
	protected SecurityLevelPrincipal securityLevelPrototype;
	
	protected CallbackHandler handler;
		
	protected Map options;	
	
	protected SecurityLevel level;
		
	/**
	 * Each prototype is an empty anonymous subclass created with null arguments. abort compares
	 * principals only against the runtime classes of three of them.
	 */
	protected BellatiaLoginModule() {
		this.logger = Logger.getLogger(this.getClass().getName());
		
		this.identifierPrototype = new BellatiaIdentifier(null, null) {
		};
			
		this.principalProtoype = new BellatiaCompositePrincipal(null) {
		};
			
		this.groupPrototype = new BellatiaGroup(null) {
		};
			
		this.warningsPrototype = new BellatiaLoginWarning(null) {
		};

		this.securityLevelPrototype = new SecurityLevelPrincipal() {
		};
	}
	
	/**
	 * Guarda el sujeto, el manejador de callbacks y las opciones del módulo.
	 */
	public void initialize(Subject subject, CallbackHandler handler, 
			Map sharedState, Map options) { 
		this.subject = subject;
		
		this.handler = handler;
			
		this.options = options;
	}
	
	/**
	 * Lógica de login del módulo
	 */
	public abstract boolean login() throws LoginException;

	/**
	 * Lógica de commit del módulo
	 */
	public abstract boolean commit() throws LoginException;
	
	/**
	 * Lógica de abort del módulo.
	 */
	public boolean abort() throws LoginException {
		
		// Matches are collected first and removed after the loop. Removing them from the set
		// during this iteration would usually make the iterator throw
		// ConcurrentModificationException.
		ArrayList toClean = new ArrayList();
		
		Set principals = this.subject.getPrincipals();
		
		for (Iterator it = principals.iterator(); it.hasNext();) {
			Object obj = it.next();
			
			if (identifierPrototype.getClass().isAssignableFrom(obj.getClass())
					|| principalProtoype.getClass().isAssignableFrom(obj.getClass())
					|| groupPrototype.getClass().isAssignableFrom(obj.getClass())) {
				toClean.add(obj);
			}
		}

		// realiza el logout(aborta)
		principals.removeAll(toClean);
			
		// Returns true whether or not anything was removed, including when the principal set is
		// empty.
		return true;
	}
	
	/**
	 * Lógica de logout del módulo.
	 */
	public boolean logout() throws LoginException {
		return abort();
	}

}
