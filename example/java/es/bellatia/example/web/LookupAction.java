/*
 * Prepares the tags page. It builds a LookupPropertyBean over the provincias table with codigo and
 * nombre and puts it in the request as "provinces". It also has ListViewHelper load
 * WEB-INF/channels.properties into the session as "channels".
 */
package es.bellatia.example.web;

import es.bellatia.example.ExampleDatabase;
import es.bellatia.framework.facilities.dao.providers.PropertyBeansProvider;
import es.bellatia.framework.web.action.BellatiaAction;
import es.bellatia.framework.web.view.helpers.ListViewHelper;
import es.bellatia.framework.web.view.helpers.LookupPropertyBean;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares the tags page: a lookup bean over the provinces table and the list of
 * WEB-INF/channels.properties in the session.
 */
public class LookupAction extends BellatiaAction
{
	protected void executeLogic(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		Connection cn = ExampleDatabase.connect(servlet.getServletContext());
		try
		{
			// The bean is built while the connection is open, and the finally closes that
			// connection as soon as the constructor returns, even if it throws.
			request.setAttribute("provinces", new LookupPropertyBean(cn, "provincias", "codigo", "nombre"));
		}
		finally
		{
			ExampleDatabase.close(cn);
		}
		// This runs after the connection is closed and does not use it; the properties file is
		// located through its real path.
		ListViewHelper.loadDataInSession(new PropertyBeansProvider(
			servlet.getServletContext().getRealPath("/WEB-INF/channels.properties")), "channels", request, null);
	}
}
