package es.bellatia.framework.web.action;

import es.bellatia.framework.core.configuration.Configurable;
import es.bellatia.framework.core.configuration.ConfigurationParameters;
import es.bellatia.framework.core.configuration.ConfiguratorKeys;
import es.bellatia.framework.core.configuration.FrameworkConfigurator;
import es.bellatia.framework.web.action.monitoring.BellatiaActionMgmtInterface;
import es.bellatia.framework.web.action.monitoring.BellatiaActionMgmtInterfaceNullImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;

/**
 * <p>
 * Acción básica de la web de Bellatia.
 * <p>
 * Esta acción add las siguiente funcionalidades a la acción por defecto de
 * Struts:
 * </p>
 * <ul>
 * <li>getProperties(): Obtiene las propiedades de la aplicación.</li>
 * <li>getMessages(): Obtiene las alertas hasta el momento.</li>
 * <li>saveMessages(List): Salva como alertas la lista proporcionada. Esta
 * lista debe tener como primer elemento un String conteniendo la propiedad, y
 * posteriormente hasta cuatro argumentos más.</li>
 * <li>isMessages(): Indica si se ha producido alguna alerta.</li>
 * <li>getErrors(): Obtiene los errores hasta el momento.</li>
 * <li>saveErrors(List): Salva como errores la lista proporcionada. Esta
 * lista debe tener como primer elemento un String conteniendo la propiedad, y
 * posteriormente hasta cuatro argumentos más.</li>
 * <li>isErrors(): Indica si se ha producido algún error.</li>
 * <li>tokenize(String): Realiza un tokenize de la cadena pasada por parámetro.</li>
 * <li>findSuccess(): Busca el camino de respuesta indicado en el atributo
 * SUCCESS_KEY de la request. Si no existe dicho atributo se busca un camino
 * con la clave "success".
 * </li>
 * <li>findFailure(): Busca el camino input de respuesta. Cuando éste no existe
 * busca el camino de respuesta marcado con la clave "failure".</li>
 * <li>preProcess(): Método que se ejecutara antes de invocar al método
 * executeLogic().</li>
 * <li>postProcess(): Método que se ejecuta al finalizar el procesado de la
 * lógica de la acción. Se invocará incluso en el caso de que se capture una
 * excepción.</li>
 * <li>catchException(): Método que se invocará cuando la acción capture una
 * excepción.</li>
 * </ul>
 *
 * <p>
 * El método <b>configure()</b> establece la interfaz con el sistema de
 * management mediante la propiedad <b>[className]@ACTION_MGMT</b> o, en su
 * defecto, <b>ACTION_MGMT</b>. Si no se define ninguna se utiliza una
 * implementación vacía.
 * </p>
 */
public abstract class BellatiaAction extends Action implements Configurable{

    /**
     * Indicador de fin del token separator.
     */
    public static final String TOKEN_SEP = ";";

    /**
     * Constructor de la Acción Struts Básica. Esta acción pretende proporcionar
     * una API más limpia para las acciones concretas del Framework.
     * <p>
     * Para implementar la acción concreta se debe implementar el método
     * executeLogic(ActionMapping, ActionForm, HttpServletRequest,
     * HttpServletResponse). Este método es el equivalente al método
     * excecute(ActionMapping, ActionForm, HttpServletRequest,
     * HttpServletResponse) de una acción típica de Struts.
     * </p>
     * <p>
     * Antes de invocar a executeLogic se ejecutará el método
     * preProcess(ActionMapping, ActionForm, HttpServletRequest,
     * HttpServletResponse) y posteriormente al final se ejecutará el método
     * postProcess(ActionMapping, ActionForm, HttpServletRequest,
     * HttpServletResponse).
     * </p>
     * <p>
     * Si durante la ejecución del executeLogic se produce alguna excepción se
     * invocará al método catchException(Exception, ActionMapping, ActionForm,
     * HttpServletRequest, HttpServletResponse) que deberá ser implementado
     * por cada acción en particular para capturar las posibles excepciones.
     * </p>
     * <p>
     * Si existen errores se envía al camino input/failure. Si existen alertas
     * y la acción tiene definido el camino "warning", se envía a dicho camino.
     * En otro caso se envía al camino de éxito.
     * </p>
     * <p>
     * Por defecto esta acción accede al método configureMe de la
     * FrameworkConfigurator, con el valor true por parámetro.
     * </p>
     */
    public BellatiaAction(){

        // Instance field initializers run before this body, including logger and parameters
        // declared at the end of the class, so configure can already log. mgmt is assigned only in
        // configure. If configureMe never calls it, execute fails at mgmt.actionHit() with a
        // NullPointerException.
        FrameworkConfigurator.getConfigurator().configureMe(this, true);

    }

    /**
     * Implementa el método execute de la Action de Struts con el patrón
     * Plantilla de GoF. Para más información consultar la documentación de la
     * clase.
     */
    public final ActionForward execute(ActionMapping mapping, ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response) throws Exception {
        // Template order: clear the thread's parameters, push the NDC user tag, count the hit,
        // preProcess, check errors then alerts, executeLogic, postProcess, check again, then
        // success. Parameters are cleared first because servlet threads are reused, and values
        // left by an earlier request on this thread would otherwise still be visible. Any
        // exception escaping this block is logged, counted and rethrown.
        try{
            // Eliminamos todos los parámetros de acción obsoletos
            // del Thread.
            clearAllActionParams();
            // Metemos información sobre el usuario en el logger.
            if (request.getUserPrincipal() != null)
                NDC.push(request.getRemoteUser() + "@" + request.getRemoteAddr());
            else NDC.push(ANONYMOUS_USER + "@" + request.getRemoteAddr());
            if (logger.isDebugEnabled()) logger
                .debug("Action :" + getClass().getName() + " recibe una petición");
            mgmt.actionHit();
            // Realiza el pre-procesado de la acción
            preProcess(mapping, form, request, response);
            if (logger.isDebugEnabled()) logger.debug("Action :" + getClass().getName()
                                                      + " ha terminado el pre-procesado");
            // Si tenemos ya errores antes de procesar el input ya
            // podemos indicar el fallo
            if (isErrors(request)) return findFailure(mapping, form, request, response);
            // Errors take precedence over alerts. Returning here skips both executeLogic and
            // postProcess.
            if (isMessages(request)) return findAlert(mapping, form, request, response);
            // Se realiza la invocación de la lógica de la acción
            try{
                // An exception from executeLogic does not leave execute. It is stored under
                // Action.EXCEPTION_KEY and handed to catchException. Unless catchException saves
                // an error or an alert, or throws, the request still ends on the success forward.
                executeLogic(mapping, form, request, response);
                if (logger.isDebugEnabled()) logger.debug("Action :" + getClass().getName()
                                                          + " ha terminado de ejecutar su logica");
            }catch (Exception e){
                // Hemos capturado un error al procesar la lógica;
                // seteamos el error
                setException(request, e);
                // Capturamos la excepción y provocamos al camino de error si
                // procede
                catchException(e, mapping, form, request, response);
                // Logged only at debug level. This exception does not reach the outer catch.
                if (logger.isDebugEnabled()) logger.debug("Excepción "
                                                          + e.getClass().getName() + " con mensaje: "
                                                          + e.getLocalizedMessage()
                                                          + " no manejada en Action :"
                                                          + getClass().getName());
            }finally{
                // Realiza el post procesado de la acción independientemente de
                // lo que se haya encontrado
                postProcess(mapping, form, request, response);
                // postProcess runs even if catchException throws. An exception from postProcess
                // replaces any exception already in flight.
                if (logger.isDebugEnabled()) logger.debug("Action :" + getClass().getName()
                                                          + " ha terminado el post procesado");
            }

            // Se comprueba si hay errores y envía al camino
            // correspondiente si procede
            if (isErrors(request)) return findFailure(mapping, form, request, response);
            // Same order as after preProcess: errors first, then alerts, which only count when a
            // "warning" forward exists.
            if (isMessages(request)) return findAlert(mapping, form, request, response);

            if (logger.isDebugEnabled()) logger.debug("Action :" + getClass().getName()
                                                      + " finaliza el proceso de petición");
            // Ejecutó correctamente. ha delegado en el método executeLogic
            // Se selecciona el camino de respuesta correspondiente
            return findSuccess(mapping, form, request, response);
        }catch (Exception e){
            logger.warn("Excepción " + e.getClass().getName() + " con mensaje: "
                        + e.getLocalizedMessage() + " no manejada en Action :"
                        + getClass().getName());
            // The counter is only updated for exceptions escaping execute, not for those passed to
            // catchException.
            mgmt.unhandledExceptionTick();
            // Rethrown unchanged so Struts' own exception handling still sees the original.
            throw e;
        }finally{
            // Quitamos la informacion del usuario que se puso en el logger para esta peticion
            NDC.pop();
        }
    }

    /**
     * Método isExceptionHandled
     *
     * Retorna si ya se ha manejado la excepción por algún Catch
     *
     * @param request Request donde está la excepción.
     * @return <b>true</b> si no existen excepciones no manejadas;
     *         <b>false</b> en otro caso
     */
    private boolean isExceptionHandled(HttpServletRequest request){
        // True while no exception is stored. It turns false once executeLogic fails, since
        // setException leaves the attribute on the request.
        return request.getAttribute(Action.EXCEPTION_KEY) == null;
    }

    /**
     * Recupera el locale guardado en la sesi&oacute;n. Si no existe, toma el
     * locale por defecto.
     *
     * @param request
     *            Request de la sesi&oacute;n.
     * @return Objeto locale que tiene guardado el fichero de recursos.
     */
    protected Locale getLocale(HttpServletRequest request){
        Locale result = null;
        // getSession() creates a session when none exists, so calling this method starts one.
        // Falls back to the JVM default locale when the session holds none.
        HttpSession session = request.getSession();
        if (session != null){
            result = (Locale) session.getAttribute(Action.LOCALE_KEY);
            if (result == null) result = Locale.getDefault();
        }else result = Locale.getDefault();
        return result;
    }

    /**
     * Asigna el locale a la sesi&oacute;n de la acci&oacute;n. Si no existe,
     * crea esta sesi&oacute;n a la que le a&ntilde;ada el locale.
     *
     * @param request
     *            Request de la sesi&oacute;n.
     * @param locale
     *            Recurso con el locale del usuario.
     */
    protected void setLocale(HttpServletRequest request, Locale locale){
        // Creates the session if there is none yet.
        HttpSession session = request.getSession(true);
        session.setAttribute(Action.LOCALE_KEY, locale);
    }

    /**
     * Obtiene las propiedades de la aplicaci&oacute;n
     *
     * @return Lista de propiedades de la aplicaci&oacute;n.
     */
    protected Properties getProperties(){
        // Null when nothing has stored "PROPERTIES" in the servlet context.
        return (Properties) super.servlet.getServletContext().getAttribute(
                                                                           "PROPERTIES");
    }

    /**
     * Obtiene los recursos del mensaje.
     *
     * @param request
     *            Request de la sesi&oacute;n.
     * @return Recurso de mensaje.
     */
    protected MessageResources getMessageResources(HttpServletRequest request){
        return getResources(request);
    }

    /**
     * Asigna en la lista de alertas proporcionada un nuevo conjunto de
     * cadenas. La lista debe tener una longitud mínima de una posición, siendo
     * esta la propiedad del mensaje, y una máxima de cinco, siendo el resto
     * de posiciones los argumentos.
     *
     * @param alerts
     *            Lista de mensajes de alerta.
     * @param list
     *            Objeto de mensaje.
     */
    protected void mergeAlerts(ActionMessages alerts, List list){
        // A null or empty list adds nothing. The first element must be a String (the message key),
        // or the cast fails. At most CONFIRM_MAX elements are read, and the rest are dropped
        // silently. Example: ["alerta.key", "a", "b", "c", "d", "e"] gives a message with key
        // "alerta.key" and arguments a to d; "e" is lost.
        if (null == list || 0 == list.size()) return;
        int size = list.size();
        // Only sizes 1 to 5 have a case. If CONFIRM_MAX were raised above 5, longer lists would
        // reach the default branch and add nothing.
        if (size > CONFIRM_MAX) size = CONFIRM_MAX;
        Object confirm[] = new Object[size];
        for (int i = 0; i < size; i++)
            confirm[i] = list.get(i);
        switch (size){
        case 1:
            alerts.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
                                                                        (String) confirm[0]));
            break;
        case 2:
            alerts.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
                                                                        (String) confirm[0], confirm[1]));
            break;
        case 3:
            alerts.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
                                                                        (String) confirm[0], confirm[1], confirm[2]));
            break;
        case 4:
            alerts.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
                                                                        (String) confirm[0], confirm[1], confirm[2],
                                                                        confirm[3]));
            break;
        case 5:
            alerts.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
                                                                        (String) confirm[0], confirm[1], confirm[2],
                                                                        confirm[3], confirm[4]));
            break;
        default:
            break;
        }
    }

    /**
     * Obtiene los mensajes de alerta hasta el momento.
     *
     * @param request
     *            Request de la sesi&oacute;n de Struts.
     * @param create
     *            Indica si se debe crear una nueva lista de mensajes si aún
     *            no existe.
     * @return Lista de mensajes con las alertas.
     */
    protected ActionMessages getMessages(HttpServletRequest request, boolean create){
        // MESSAGE_KEY is the attribute name Struts uses for ActionMessages, so message tags in the
        // page see these alerts.
        ActionMessages alerts = (ActionMessages) request.getAttribute(MESSAGE_KEY);
        if (null == alerts && create){
            alerts = new ActionMessages();
            request.setAttribute(MESSAGE_KEY, alerts);
        }
        return (alerts);
    }

    /**
     * Almacena una nueva alerta. La alerta viene definida mediante el campo
     * list. El campo list debe tener una longitud mínima de una posición,
     * siendo esta la propiedad del mensaje, y una máxima de cinco, siendo el
     * resto de posiciones los argumentos.
     *
     * @param request
     *            Request de la sesión de Struts.
     * @param list
     *            Lista con los datos de la alerta.
     */
    protected void saveMessages(HttpServletRequest request, List list){
        // Creates the container even for a null or empty list. isMessages tests only that the
        // container exists, so this call alone sends the request to "warning" when that forward is
        // defined.
        ActionMessages alerts = getMessages(request, true);
        mergeAlerts(alerts, list);
    }

    /**
     * Determina si se ha producido una alerta
     *
     * @param request
     *            Request de la sesión de Struts.
     * @return <b>true</b> si se ha producido una alerta; <b>false</b> en otro
     *         caso.
     */
    protected boolean isMessages(HttpServletRequest request){
        // Obtenemos el ActionMapping actual para saber la configuración
        // actual (alerta/errores)
        ActionMapping mapping = (ActionMapping) request
            .getAttribute(Action.MAPPING_KEY);

        // Si la acción no tiene configurado el forward "warning" nunca existen
        // alertas.
        if (mapping.findForward("warning") == null) return false;
        // En otrocaso si existen mensajes de alerta se notifica
        return null != getMessages(request, false);
    }

    /**
     * Obtiene los errores.
     *
     * @param request
     *            Request de la sesión de Struts.
     * @param create
     *            Indica si se debe crear una nueva lista de errores si aún no
     *            existe.
     * @return Lista de errores.
     */
    protected ActionErrors getErrors(HttpServletRequest request, boolean create){
        // ERROR_KEY is the attribute name Struts uses for ActionErrors, so error tags in the page
        // render these.
        ActionErrors alerts = (ActionErrors) request.getAttribute(ERROR_KEY);
        if (null == alerts && create){
            alerts = new ActionErrors();
            request.setAttribute(ERROR_KEY, alerts);
        }
        return (alerts);
    }

    /**
     * Asigna en la lista de errores proporcionada un nuevo conjunto de
     * cadenas.. La lista debe tener una longitud mínima de una posición,
     * siendo esta la propiedad del mensaje, y una máxima de cinco, siendo el
     * resto de posiciones los argumentos.
     *
     * @param errors
     *            Lista de errores.
     * @param list
     *            Objeto de mendaje.
     */
    protected void mergeErrors(ActionErrors errors, List list){
        // Same rules as mergeAlerts: a null or empty list adds nothing, the first element is a
        // String key, and elements past the fifth are dropped.
        if (null == list || 0 == list.size()) return;
        int size = list.size();
        if (size > CONFIRM_MAX) size = CONFIRM_MAX;
        Object confirm[] = new Object[size];
        for (int i = 0; i < size; i++)
            confirm[i] = list.get(i);
        switch (size){
        case 1:
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError((String) confirm[0]));
            break;
        case 2:
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                                                                  (String) confirm[0], confirm[1]));
            break;
        case 3:
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                                                                  (String) confirm[0], confirm[1], confirm[2]));
            break;
        case 4:
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                                                                  (String) confirm[0], confirm[1], confirm[2],
                                                                  confirm[3]));
            break;
        case 5:
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                                                                  (String) confirm[0], confirm[1], confirm[2],
                                                                  confirm[3], confirm[4]));
            break;
        default:
            break;
        }
    }

    /**
     * Almacena un nuevo error. El error viene definido mediante el campo list.
     * El campo list debe tener una longitud mínima de una posición, siendo esta
     * la propiedad del mensaje, y una máxima de cinco, siendo el resto de
     * posiciones los argumentos.
     *
     * @param list
     *            Lista de errores.
     * @param request
     *            Request de la sesión de Struts.
     */
    protected void saveErrors(HttpServletRequest request, List list){
        // As with saveMessages, an empty list still creates the container, and isErrors then
        // reports an error.
        ActionErrors errors = getErrors(request, true);
        mergeErrors(errors, list);
    }

    /**
     * Función que indica la presencia de errores. Esto ocurre cuando desde la
     * acción nos han guardado algún error.
     *
     * @param request
     *            Request de la sesión de Struts.
     * @return <b>true</b> si se ha producido algún error; <b>false</b> si no
     *         existen errores.
     */
    protected boolean isErrors(HttpServletRequest request){
        // Checks presence, not emptiness. An empty ActionErrors stored on the request still sends
        // the request to the failure path.
        return null != getErrors(request, false);
    }

    /**
     * Obtiene el token separador configurado. Se permite su modificación para
     * byPass de las acciones.
     *
     * @return Cadena de caracteres que identifica el token separador.
     */
    protected String getTokenSep(){
        // Subclasses may override this. StringTokenizer treats each character of the returned
        // string as a separator, not the string as a whole.
        return TOKEN_SEP;
    }

    /**
     * Invoca a la función StringTokenizer(String, String) con una cadena con el
     * token separador.
     *
     * @param parameter
     *            Elemento a tokenizar.
     * @return Lista de elementos en el String separados por el token separador.
     * @see #getTokenSep()
     */
    protected String[] tokenize(String parameter){
        int i = 0;
        // A null parameter throws NullPointerException. The array is sized by countTokens before
        // trimming, so whitespace-only tokens are skipped and leave null slots at the end: "a; ;b"
        // gives {"a", "b", null}. Callers must stop at the first null.
        StringTokenizer tokenizer = new StringTokenizer(parameter, getTokenSep());
        String tokens[] = new String[tokenizer.countTokens()];
        String token;
        while (tokenizer.hasMoreTokens()){
            token = tokenizer.nextToken().trim();
            if (token != null && token.length() != 0) tokens[i++] = token;
        }
        return (tokens);
    }

    /**
     * Obtiene el camino de success. Para ello se accede al request de la acción
     * y se comprueba si se tiene escrito el atributo SUCCESS_KEY con el camino
     * de la acción. Si es así se modifica el camino de success por el
     * especificado en este atributo. En caso de no existir el atributo el
     * camino success será el determinado por la clave success. Este debe
     * existir en el struts-config definido.
     *
     * @param mapping
     *            Mapeo desde el fichero de configuración de la acción.
     *
     * @param request
     *            Request de la sesión de Struts.
     *
     * @param response
     *            Response HTTP de la sesión.
     * @return ActionForward para la operación de acción.
     */
    protected ActionForward findSuccess(ActionMapping mapping,
                                        ActionForm form, HttpServletRequest request,
                                        HttpServletResponse response){
        // When set, SUCCESS_KEY names a forward of this mapping. An unknown name makes findForward
        // return null.
        String forward = (String) request.getAttribute(SUCCESS_KEY);
        if (forward == null) return mapping.findForward("success");
        return mapping.findForward(forward);
    }

    /**
     * Busca el camino input, correspondiente al atributo input del mapping
     * actual. En caso de no existir se busca el camino failure. Este debe
     * existir en el struts-config definido
     *
     * @param mapping
     *            Mapeo desde el fichero de configuración de la acción.
     * @param request
     *            Request de la sesión.
     * @param response
     *            Response de la sesión.
     * @param form
     *            El ActionForm.
     * @return Redirección al camino determinado.
     */
    protected ActionForward findFailure(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request, HttpServletResponse response){
        // The mapping's input path wins over a "failure" forward. With neither defined, null is
        // returned.
        if (mapping.getInput() != null){
            return new ActionForward(mapping.getInput());
        }
        return mapping.findForward("failure");
    }

    /**
     * Busca el camino de alerta, warning.
     *
     * @param mapping
     *            Mapeo desde el fichero de configuración de la acción.
     *
     * @param form
     *            El ActionForm.
     * @param request
     *            Request de la sesión.
     * @param response
     *            Response de la sesión.
     * @return Camino a seguir según el resultado de la ejecución de la acción.
     */
    private ActionForward findAlert(ActionMapping mapping, ActionForm form,
                                    HttpServletRequest request, HttpServletResponse response){
        // execute only calls this after isMessages has confirmed that "warning" exists.
        return mapping.findForward("warning");
    }

    /**
     * Realiza el procesado previo de los datos antes de ejecutar la lógica de
     * la acción. Lleva a cabo la preparación de datos y el resto de las
     * acciones previas.
     *
     * @param request
     *            Request de la sesión de Struts.
     *
     * @param response
     *            Response HTTP de la sesión.
     * @param mapping
     *            Mapeo desde el fichero de configuración de la acción.
     * @param form
     *            El ActionForm.
     */
    protected void preProcess(ActionMapping mapping, ActionForm form,
                              HttpServletRequest request, HttpServletResponse response){}

    /**
     * Ejecuta el postProcesado que se efectuará independientemente de la
     * ejecución de la operación. Por ejemplo habitualmente crea/actualiza
     * atributos sobre el request
     *
     * @param response
     *            Response HTTP de la sesión.
     *
     * @param form
     *            El ActionForm.
     * @param request
     *            Request de la sesión de Struts.
     *
     * @param mapping
     *            Mapeo desde el fichero de configuración de la acción.
     */
    protected void postProcess(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request, HttpServletResponse response){}

    /**
     * Maneja la excepción producida por la acción concreta. Desde este método
     * se debe decidir si se agrega la excepción al campo ActionErrors de la
     * request, lo que provoca el envío al camino input/failure.
     *
     * @param e
     *            Excepción que nos ha propocado una excepción.
     * @param form
     *            El ActionForm.
     * @param request
     *            Request de la sesión de Struts.
     * @param response
     *            Response HTTP de la sesión.
     * @param mapping
     *            Mapeo desde el fichero de configuración de la acción.
     */
    protected void catchException(Exception e, ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse response){}

    /**
     * Indica la excepción que se ha producido.
     *
     * @param request
     *            Request de la sesión de Struts.
     * @param e
     *            Excepción que nos ha propocado una excepción.
     */
    private void setException(HttpServletRequest request, Exception e){
        request.setAttribute(Action.EXCEPTION_KEY, e);
    }

    /**
     * Desactiva la excepción que se ha producido.
     *
     * @param request
     *            Request de la sesión de Struts.
     */
    private void unsetException(HttpServletRequest request){
        request.removeAttribute(Action.EXCEPTION_KEY);
    }

    /**
     * Método donde se deberá implementar la lógica de la acción. Es equivalente
     * a la implementación del método execute de la acción por defecto de
     * Struts.
     *
     * @param form
     *            El ActionForm asociado a la acción.
     * @param request
     *            El requerimiento HTTP de la sesión.
     * @param response
     *            Response HTTP de la sesión.
     * @param mapping
     *            Mapeo desde el fichero de configuración de la acción.
     */
    protected void executeLogic(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request, HttpServletResponse response){}

    /**
     * Configura la interfaz de la Acción con el sistema de management. La
     * clase de la interfaz se obtiene del parámetro [className]@ACTION_MGMT
     * o, en su defecto, del parámetro ACTION_MGMT.
     *
     * @param conf
     *            Parametros de configuración y descriptores.
     */
    public void configure(ConfigurationParameters conf){
        // The class-specific key is the concrete subclass name plus "@ACTION_MGMT", e.g.
        // "pkg.MiAccion@ACTION_MGMT". It takes precedence over the global "ACTION_MGMT".
        String mgmtClassName = conf.getParameter(getClass().getName() + ConfiguratorKeys.JMX_NAMING_SEPARATOR
                                                 + ConfiguratorKeys.ACTION_MGMT);
        if (mgmtClassName == null){
            mgmtClassName = conf.getParameter(ConfiguratorKeys.ACTION_MGMT);
            if (mgmtClassName == null) logger
                .warn("No se ha definido ningún parámtero que indique que interfaz con el sistema de  management debe usar la BellatiaAction");
        }

        if (mgmtClassName != null){
            try{
                // The class needs a public no-argument constructor and must implement
                // BellatiaActionMgmtInterface. Any failure, including a wrong type, falls back to
                // the null implementation instead of aborting construction.
                mgmt = (BellatiaActionMgmtInterface) Class.forName(mgmtClassName)
                    .newInstance();
            }catch (Exception e){
                // Estabece una implementación por defecto, no habilita
                // ningún método de
                // monitorización
                logger
                    .error("No se ha podido crear interfaz con el sistema de management"
                           + " para la BellatiaAction. Se ha intentado crear un interfaz "
                           + "de la clase: "
                           + mgmtClassName
                           + " pero se ha obtenido la excecpción "
                           + e.getClass().getName()
                           + " con mensaje: "
                           + e.getLocalizedMessage()
                           + " Se utilizará una implementación vacía");
                mgmt = BellatiaActionMgmtInterfaceNullImpl.get();
            }
        }else mgmt = BellatiaActionMgmtInterfaceNullImpl.get();

        // Always called, also for the null implementation, so every action registers under its
        // class name.
        mgmt.manageMe(this.getClass().getName());
    }

    /**
     * Inserta un nuevo parámetro de acción. Este parámetro se mantendrá asociado
     * al Thread actual. El parámtero a definir representa un parámetro que
     * por diferentes motivos no debe ser habitual traspasar por parámtero,
     * pero que es necesario tener en todas las capas internas de acceso a la
     * información.
     * <p>
     * Un buen candidato puede ser el ConnectionManager asociado a la transacción
     * de la acción.
     * </p>
     * <p>
     * Tener en cuenta que los parámtero de acción se eliminan al esablecer
     * una nueva petición en la acción, y no pueden ser utilizada en diferentes
     * threads.
     * </p>
     *
     * @param index
     *            Nombre del parámtero de la acción.
     * @param o
     *            Objeto asociado al parámtero index.
     */
    protected void setActionParameter(String index, Object o){
        // parameters is an instance ThreadLocal, so values are kept per action instance and per
        // thread. One Struts action instance serves concurrent requests, and each thread sees only
        // its own map. The map is created lazily.
        Map storage = (Map) parameters.get();
        if (storage == null){
            storage = new HashMap();
            parameters.set(storage);
        }
        storage.put(index, o);
    }

    /**
     * Devuelve el valor definido en el parámtero de acción identificado
     * mediante el atributo index.
     *
     * @param index
     *            Parámtero de acción.
     * @return Objeto asociado al parámtero. Si no existe se devolverá null.
     */
    protected Object getActionParameter(String index){
        Map storage = (Map) parameters.get();
        if (storage == null) return null;
        return storage.get(index);
    }

    /**
     * Devuelve un Iterador sobre la lista de parámtero de acción.
     *
     * @return Lista iterable de parámteros de acción.
     */
    protected Iterator getActionParameters(){
        // Creates an empty map as a side effect. The iterator runs over the live key set, so
        // adding or deleting parameters while iterating makes the HashMap iterator throw
        // ConcurrentModificationException.
        Map storage = (Map) parameters.get();
        if (storage == null){
            storage = new HashMap();
            parameters.set(storage);
        }
        return storage.keySet().iterator();
    }

    /**
     * Elimina un parámtero de acción.
     *
     * @param index
     *            Nombre del parámtero de la acción.
     * @return Objeto borrado.
     */
    protected Object deleteActionParameter(String index){
        Map storage = (Map) parameters.get();
        if (storage != null) return storage.remove(index);
        return null;
    }

    /**
     * Elimina todos los parámteros de acción.
     */
    protected void clearAllActionParams(){
        // Empties the map but leaves it attached to the thread, so the next setActionParameter
        // reuses it.
        Map storage = (Map) parameters.get();
        if (storage != null) storage.clear();

    }

    public String describe(){
        return this.getClass().getName();
    }

    public String toString(){
        return describe();
    }

    /**
     * Non-static and built from getClass(), so messages appear under the concrete subclass's
     * logger, not under BellatiaAction.
     */
    protected final Logger logger = Logger.getLogger(getClass());

    // Cantidad de mensajes que permite una alerta
    private static int CONFIRM_MAX = 5;

    // Key de los mensajes de alerta
    final static String MESSAGE_KEY = "org.apache.struts.action.ACTION_MESSAGE";

    // Key del camino de respuesta
    final public static String SUCCESS_KEY = "es.bellatia.framework.web.action.SUCCESS_KEY";

    // Key de los errores
    final static String ERROR_KEY = "org.apache.struts.action.ERROR";

    final static String ANONYMOUS_USER = "anonymous";

    /**
     * Not static, so two action classes or two instances keep separate parameter maps even on the
     * same thread.
     */
    private ThreadLocal parameters = new ThreadLocal();

    /**
     * Null until configure runs; execute dereferences it without a check.
     */
    protected BellatiaActionMgmtInterface mgmt;

}
