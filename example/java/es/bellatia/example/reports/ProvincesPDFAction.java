/*
 * Answers the framework's PDF report hooks from the request. The report names come from "reports",
 * and the parameters and data sources are arrays sized to that name list: one MIN map and one new
 * connection per report. isMultiReport, getReportParameters and getDataSources each call
 * getReportNames again on the same request, so their lengths agree. Exceptions handed to
 * catchException become error.report.
 */
package es.bellatia.example.reports;

import es.bellatia.example.ExampleDatabase;
import es.bellatia.framework.web.action.BellatiaPDFReportAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The reports named by the request parameter "reports" (comma separated), filled from the
 * example's database with at least "min" inhabitants; several are merged into one PDF.
 */
public class ProvincesPDFAction extends BellatiaPDFReportAction
{
	protected String[] getReportNames(HttpServletRequest request, HttpServletResponse response, ActionForm form,
		ActionMapping mapping)
	{
		String reports = request.getParameter("reports");
		// split keeps spaces and inner empty names but drops trailing ones:
		// "provincias,habitantes" gives two names, "a,,b" three, and "a," one.
		return (reports == null ? "provincias" : reports).split(",");
	}

	protected boolean isMultiReport(HttpServletRequest request, HttpServletResponse response, ActionForm form,
		ActionMapping mapping)
	{
		// True only for two or more names.
		return getReportNames(request, response, form, mapping).length > 1;
	}

	protected Map[] getReportParameters(HttpServletRequest request, HttpServletResponse response, ActionForm form,
		ActionMapping mapping)
	{
		Map[] parameters = new Map[getReportNames(request, response, form, mapping).length];
		for (int i = 0; i < parameters.length; i++)
		{
			parameters[i] = new HashMap();
			// Every report gets the same MIN, 0 by default; a non-numeric min throws
			// NumberFormatException.
			parameters[i].put("MIN", Integer.valueOf(request.getParameter("min") == null ? "0" : request.getParameter("min")));
		}
		return parameters;
	}

	protected Object[] getDataSources(HttpServletRequest request, HttpServletResponse response, ActionForm form,
		ActionMapping mapping)
	{
		Object[] connections = new Object[getReportNames(request, response, form, mapping).length];
		for (int i = 0; i < connections.length; i++)
			connections[i] = ExampleDatabase.connect(getServlet().getServletContext());
		return connections;
	}

	protected void catchException(Exception e, ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		// The exception is dropped; only the key error.report is saved.
		saveErrors(request, Collections.singletonList("error.report"));
	}
}
