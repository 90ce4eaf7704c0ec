/*
 * Sets up the framework's compiled-report action before it runs. It takes the report name from the
 * request, opens a new connection to the example database as the data source, and builds the TITLE
 * and MIN report parameters. Any exception handed to catchException becomes the single error key
 * error.report.
 */
package es.bellatia.example.reports;

import es.bellatia.example.ExampleDatabase;
import es.bellatia.framework.web.action.BellatiaCompiledReportAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * One precompiled report (request parameter "report", provincias by default) with its title and
 * minimum of inhabitants as report parameters.
 */
public class ProvincesCompiledAction extends BellatiaCompiledReportAction
{
	protected void preProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		String report = request.getParameter("report");
		// With no "report" parameter the name is provincias.
		setActionParameter("reportName", report == null ? "provincias" : report);
		setActionParameter("actualDataSource", ExampleDatabase.connect(getServlet().getServletContext()));
		setActionParameter("relativePathToReportFolder", "/WEB-INF/reports");
		Map parameters = new HashMap();
		// TITLE is put only when the request has one.
		if (request.getParameter("title") != null)
			parameters.put("TITLE", request.getParameter("title"));
		// MIN defaults to 0; a non-numeric min makes Integer.valueOf throw NumberFormatException
		// here.
		parameters.put("MIN", Integer.valueOf(request.getParameter("min") == null ? "0" : request.getParameter("min")));
		setActionParameter("reportParameters", parameters);
	}

	protected void catchException(Exception e, ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		// The exception itself is dropped; the request only gets the key error.report.
		saveErrors(request, Collections.singletonList("error.report"));
	}
}
