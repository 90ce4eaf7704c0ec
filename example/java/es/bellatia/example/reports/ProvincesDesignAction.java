package es.bellatia.example.reports;

import es.bellatia.example.ExampleDatabase;
import es.bellatia.framework.web.action.BellatiaReportAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The provinces design compiled at run time with a query of its own (by name, descending) plus the
 * filter of the request parameter "min", filled over a connection to the example's database.
 */
public class ProvincesDesignAction extends BellatiaReportAction
{
	protected void preProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		int min = Integer.parseInt(request.getParameter("min") == null ? "0" : request.getParameter("min"));
		setActionParameter("reportName", "provincias");
		setActionParameter("actualDataSource", ExampleDatabase.connect(getServlet().getServletContext()));
		setActionParameter("relativePathToReportFolder", "/WEB-INF/reports");
		setActionParameter("newQuery", "SELECT codigo, nombre, habitantes FROM provincias WHERE 1 = 1 ORDER BY nombre DESC");
		setActionParameter("filterToBeAdded", "habitantes >= " + min);
		Map parameters = new HashMap();
		parameters.put("TITLE", "Provincias por nombre");
		setActionParameter("reportParameters", parameters);
		setSystemProperties(new HashMap());
	}

	protected void catchException(Exception e, ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		saveErrors(request, Collections.singletonList("error.report"));
	}
}
