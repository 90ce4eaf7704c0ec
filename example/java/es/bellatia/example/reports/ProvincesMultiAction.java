/*
 * Sets up the framework's multi-report action from the request parameter "min". The data is the
 * provinces with at least min inhabitants, and a query, a filter and a TITLE are all built from
 * that same min. Any exception handed to catchException becomes error.report.
 */
package es.bellatia.example.reports;

import es.bellatia.example.ExampleDatabase;
import es.bellatia.framework.web.action.BellatiaMultiReportAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Both report designs compiled at run time with a query of their own plus the filter of the
 * request parameter "min", filled from the provinces that pass it and merged into one PDF.
 */
public class ProvincesMultiAction extends BellatiaMultiReportAction
{
	protected void preProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		// min defaults to 0; a non-numeric value throws NumberFormatException here, before any
		// action parameter is set.
		int min = Integer.parseInt(request.getParameter("min") == null ? "0" : request.getParameter("min"));
		setReportNames(new String[] {"provincias.xml", "habitantes"});
		// provinces already applies the min bound, so the rows given here and filterToBeAdded
		// below use the same limit.
		setActionParameter("actualDataSource", ExampleDatabase.provinces(getServlet().getServletContext(), min));
		setActionParameter("relativePathToReportFolder", "/WEB-INF/reports");
		// A "query" request parameter replaces the default query as it stands.
		setActionParameter("newQuery", request.getParameter("query") != null ? request.getParameter("query")
			: "SELECT codigo, nombre, habitantes FROM provincias WHERE 1 = 1 ORDER BY codigo");
		// min is an int, so the filter is always numeric, e.g. min 5000 gives "habitantes >=
		// 5000".
		setActionParameter("filterToBeAdded", "habitantes >= " + min);
		Map parameters = new HashMap();
		// E.g. min 5000 gives "Provincias con al menos 5000 habitantes".
		parameters.put("TITLE", "Provincias con al menos " + min + " habitantes");
		setActionParameter("reportParameters", parameters);
		// An empty map is passed as the system properties.
		setSystemProperties(new HashMap());
	}

	protected void catchException(Exception e, ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		saveErrors(request, Collections.singletonList("error.report"));
	}
}
