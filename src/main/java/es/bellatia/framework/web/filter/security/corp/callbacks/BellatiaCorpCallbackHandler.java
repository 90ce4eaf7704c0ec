package es.bellatia.framework.web.filter.security.corp.callbacks;

import es.bellatia.framework.facilities.security.SecurityLevel;
import es.bellatia.framework.facilities.security.jaas.callbacks.ScenarioCallback;
import es.bellatia.framework.web.filter.security.common.callbacks.HttpRequestCallbackHandler;
import es.bellatia.framework.web.util.ParameterCaster;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.http.HttpServletRequest;

/**
 * Callback handler del Mecanismo Simple de Seguridad. Recoge los parámetros de
 * la request y los establece en los callbacks.
 * 
 */
public class BellatiaCorpCallbackHandler extends
        HttpRequestCallbackHandler {

    private SecurityLevel loginLevel;

    private String actorType;

    private String applicationId;

    /**
     * Creates a new corporate callback handler.
     * 
     * @param applicationId
     *            application identifier.
     * @param loginlevel
     * 		  The security level of login
     * @param actorType
     * 		  The actor type selected in the login page for the corporate login.
     * @param request
     *            current HTTP request.
     */
    public BellatiaCorpCallbackHandler(String applicationId, SecurityLevel loginlevel, String actorType,
            HttpServletRequest request) {

        super(request);
        this.loginLevel = loginlevel;
        this.actorType = actorType;
        this.applicationId = applicationId;

    }

    /**
     * Rellena el callback de escenario y el de posiciones aleatorias de password
     * con los datos de la request; el resto se delega en la clase padre.
     */
    public void handleCallback(Callback callback)
            throws UnsupportedCallbackException {

        // Scenario callbacks are filled here and return at once, so the parent handler never sees
        // them.
        if (callback instanceof ScenarioCallback) {
            ScenarioCallback scenCb = (ScenarioCallback) callback;

            if (logger.isDebugEnabled())
                logger.debug(new StringBuffer("Usando callback de escenario. Login Level:").append(
                        this.loginLevel).append(", tipo de actor: ").append(actorType)
                        .toString());

            scenCb.setActorType(actorType);
            // A scenario callback needs a non-null login level; it passes on the level's name, not
            // the object.
            scenCb.setLoginLevel(this.loginLevel.getName());
            scenCb.setApplicationId(applicationId);

            return;
        } else if (callback instanceof RandomPwdPositionsCallback) {
            RandomPwdPositionsCallback pwdCb = (RandomPwdPositionsCallback) callback;

            if (logger.isDebugEnabled())
                logger.debug("Utilizando callback para comprobar posiciones de password");

            // The parameter named by the prompt lists the positions asked for. If it is absent,
            // the callback keeps no positions or values, and its getters return empty arrays.
            int[] positions = ParameterCaster.getIntArrayParameter(this.request,pwdCb.getPrompt());

            if (null != positions) {
                char[] values = new char[positions.length];

                for(int i=0;i<positions.length;i++) {
                    // Each position has its own field, named after the prompt and the position:
                    // prompt "pwd" and position 3 give "pwd_3".
                    String fieldName = new StringBuffer().append(pwdCb.getPrompt()).append("_").append(positions[i]).toString();
                    String value = this.request.getParameter(fieldName);

                    // A missing or empty field becomes a space, so values stays the same length as
                    // positions. Only the first character of a field is used.
                    if (null == value || "".equals(value))
                        values[i] = ' ';
                    else
                        values[i] = value.charAt(0);
                }

                pwdCb.setPositions(positions);
                pwdCb.setValues(values);
            }

        }

        // Every callback except the scenario one also goes to the parent, including a random
        // positions callback after it has been filled.
        super.handleCallback(callback);

    }

}
