/*
 * Runs the BellatiaAction template along the path chosen by the request parameter "outcome".
 * "crash" throws in preProcess, "error" saves the error key error.example, "alert" saves the
 * message key alert.example and "fail" throws in executeLogic. Any other value, or none, does
 * nothing. catchException stores the message of the exception it receives in the request as
 * "caught".
 */
package es.bellatia.example.web;

import es.bellatia.framework.web.action.BellatiaAction;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Example of the BellatiaAction template: the request parameter "outcome" picks the path
 * (error, alert, fail in executeLogic, crash before it).
 */
public class TemplateAction extends BellatiaAction
{
	protected void preProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		// The constant comes first, so a missing parameter gives false instead of a
		// NullPointerException.
		if ("crash".equals(request.getParameter("outcome")))
			throw new IllegalStateException("crash before the logic");
	}

	protected void executeLogic(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		String outcome = request.getParameter("outcome");
		// A value matching no branch falls through all of them without effect.
		if ("error".equals(outcome))
			saveErrors(request, Collections.singletonList("error.example"));
		else if ("alert".equals(outcome))
			saveMessages(request, Collections.singletonList("alert.example"));
		else if ("fail".equals(outcome))
			throw new IllegalArgumentException("failure in the logic");
	}

	protected void catchException(Exception e, ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
	{
		// E.g. for outcome=fail this holds "failure in the logic" when the exception is passed
		// here.
		request.setAttribute("caught", e.getMessage());
	}
}
