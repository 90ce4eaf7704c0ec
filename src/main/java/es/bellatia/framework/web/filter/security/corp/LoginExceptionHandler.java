package es.bellatia.framework.web.filter.security.corp;

import es.bellatia.framework.web.filter.security.corp.conf.SecuredResources;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Interfaz para manejar excepciones. Permite individualizar
 * los mensajes que se muestran al usuario en caso de puedan
 * ser tratados como errores. Tambien permite controlar que
 * peticiones fueron las que originaron el error de login.
 *</p> 
 * 
 */

public interface LoginExceptionHandler {
	/**
	 * <p>
	 * Asigna los recursos seguros protegidos por el framework para que el 
	 * manejador de excepciones pueda buscar o comprobar informacion sobre ellos.
	 * </p>
	 * 
	 * @param resources		Informacion de los recursos seguros.
	 */	 	
	public void setSecuredResources(SecuredResources resources);
	
	
	/**
	 * <p>
	 * Asigna un manejador de protocolos. El manejador de protocolos tiene 
	 * la capacidad de indicar el protocolo que se tiene que usar. El manejador 
	 * de excepciones podra saber si tiene que llamar al manejo de errores de login 
	 * para que pida mas datos o si tiene que redirigir a otra url para autenticarse
	 * de nuevo.
	 * </p>
	 * 
	 * @param handler	Manejador de protocolos. Debe permitir reserar el protocolo
	 * 					y las url seguras.
	 */	 	
	public void setSecurityProtocolHelper(SecurityProtocolHelper handler);
	
	
	/**
	 * <p>
	 * Asigna el nombre de la aplicacion. Permite tener informacion del contexto 
	 * de la aplicacion para poder formar URLs relativas a partir de URLS de este
	 * tipo
	 * </p>
	 * 
	 * @param context	informacion de contexto de la aplicacion.
	 */	 	
	public void setApplicationContext(String context);
	
	/**
	 * <p>
	 * Maneja excepciones producidas durante el login.
	 * </p>
	 * 
	 * @param e		   	trae consigo la excepcion sufrida.
	 * @param request  	informacion de la peticion. Puede ser usada para dar 
	 * 				   	informacion especifica al usuario.
	 * @param response 	permite definir la respuesta. Posibilita asignar la
	 * 					informacion de pagina de error
	 *   
	 * @return	es cierto si el error provoca respuesta en la response y si
	 * 			de esta forma no se puede continuar el filtro
	 * @throws IOException 
	 */	
	public boolean handle(Exception e,HttpServletRequest request, HttpServletResponse response) throws IOException;
}
