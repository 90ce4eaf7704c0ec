package es.bellatia.framework.web.action;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Implementación de Action que detecta si existe un atributo en los contextos. Dicho atributo puede
 * estar almacenado en la solicitud, en la sesión o en la aplicación. Es necesario introducir el
 * atributo "parameter" en el elemento "Action" del struts-config.xml del siguiente modo: <br>
 * <code> &lt;action type="BellatiaExistAttributeAction" validate="false" 
 *                   forward="xxxxx" parameter="request:att1"
 * /&gt;</code> <br>
 * La expresión del "parameter" es: <code>scope:nombreAtributo</code>,donde: <br>
 * <ul>
 * <li>scope: indica el contexto donde se encuentra el atributo: request, session, application.</li>
 * <li>* : indica que no se sabe que contexto es donde se encuentra y le va a buscar por 
 *         request, session, application.</li>
 * <li>nombreAtributo: identificador a buscar en request, session o application.</li>
 *  
 * </ul>
 * Si el atributo no se encuentra, o el "parameter" está incompleto, se guarda
 * el error "process.missing.parameter".
 * 
 */

public class BellatiaExistAttributeAction extends BellatiaAction {

    protected void executeLogic(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response){
        
        ActionErrors errors = null;
        List messages = null;
        // The parameter is expected as scope:name. Fewer than two tokens records
        // "process.missing.parameter" and ends without throwing; tokens after the second are
        // ignored.
        String parameters[] = tokenize(mapping.getParameter());	
        if(parameters.length < 2) {
            messages = new ArrayList();
            messages.add("process.missing.parameter");
            saveErrors(request, messages);
            return;    
        }
        
        String scope = parameters[0];
        Object attr = null;
        String name = parameters[1];
        
        // "*" searches request, then session, then application, and the first non-null value wins.
        boolean flagAll = "*".equals(scope);        
        if (flagAll){
            attr = request.getAttribute(name);
            if (attr == null){
            	// getSession() creates a session when the request has none.
            	attr = request.getSession().getAttribute(name);
            }
            if (attr == null){
                attr = servlet.getServletContext().getAttribute(name);
            }
        } else {
            // Any scope other than request, session, application or "*" leaves attr null and is
            // reported as missing.
            if ("request".equals(scope)){
                attr = request.getAttribute(name);           
            } 
            if ("session".equals(scope)){
                attr = request.getSession().getAttribute(name);                
            }
            if ("application".equals(scope)){                
                attr = servlet.getServletContext().getAttribute(name);                
            } 
        }
        
        // Si el atributo no está en el contexto indicado
        if (attr == null) {
            // A missing attribute only records the error; when the attribute is found nothing is
            // stored and the method returns normally.
            messages = new ArrayList();
            messages.add("process.missing.parameter");
            saveErrors(request, messages);
            return;                
        } 
    }
}
