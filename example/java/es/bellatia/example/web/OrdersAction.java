/*
 * Fills in the per-operation hooks of BellatiaCRUDAction for create, retrieve, update and delete.
 * Each hook marks the request with what ran: "ran" for the logic, "pre" for the retrieve
 * pre-process, "post" for the delete post-process and "caught" for update's exception handler. The
 * hooks keep no state of their own, so the request attributes alone show which path the dispatch
 * took.
 */
package es.bellatia.example.web;

import es.bellatia.framework.web.action.BellatiaCRUDAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Example of BellatiaCRUDAction (and so of BellatiaDispatchAction): the mapping's parameter
 * names the request parameter that picks the method.
 */
public class OrdersAction extends BellatiaCRUDAction
{
	protected void createExecuteLogic(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		request.setAttribute("ran", "create");
	}

	protected void retrieveExecuteLogic(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		request.setAttribute("ran", "retrieve");
	}

	protected void updateExecuteLogic(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		request.setAttribute("ran", "update");
		// "ran" is set before the throw, so a request that reaches updateCatchException carries
		// both ran=update and caught=update.
		throw new IllegalStateException("update refused");
	}

	protected void deleteExecuteLogic(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		request.setAttribute("ran", "delete");
	}

	/**
	 * Retrieve is the only operation with a pre-process hook here, so "pre" appears only for
	 * retrieve.
	 */
	protected void retrievePreProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		request.setAttribute("pre", "retrieve");
	}

	/**
	 * Delete is the only operation with a post-process hook here, so "post" appears only for
	 * delete.
	 */
	protected void deletePostProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		request.setAttribute("post", "delete");
	}

	protected void updateCatchException(Exception e, ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
	{
		// Only the marker is stored; the exception itself is not kept.
		request.setAttribute("caught", "update");
	}
}
