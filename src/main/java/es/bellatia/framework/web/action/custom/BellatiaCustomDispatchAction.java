/*
 * Resolves a dispatch action's success forward by looking up, in the action mapping, the forward
 * named after the method key taken from the request.
 */
package es.bellatia.framework.web.action.custom;

import es.bellatia.framework.web.action.BellatiaDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BellatiaCustomDispatchAction extends BellatiaDispatchAction {

    protected Logger logger = Logger.getLogger(BellatiaCustomDispatchAction.class);

    protected ActionForward findSuccess(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        String method = this.obtainMethodKey(mapping, request);
        // Each dispatched method needs a forward of the same name in the mapping; otherwise Struts
        // returns null here.
        return mapping.findForward(method);

    }
}
