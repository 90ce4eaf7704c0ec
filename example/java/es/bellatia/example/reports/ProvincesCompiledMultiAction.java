/*
 * Sets up the framework's compiled multi-report action with two report names. Its data is every
 * province read through ExampleDatabase.provinces with a minimum of 0.
 */
package es.bellatia.example.reports;

import es.bellatia.example.ExampleDatabase;
import es.bellatia.framework.web.action.BellatiaCompiledMultiReportAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Both precompiled reports, filled from the provinces, merged into one PDF.
 */
public class ProvincesCompiledMultiAction extends BellatiaCompiledMultiReportAction
{
	protected void preProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
	{
		// The names are passed as they stand, one with the .jasper suffix and one without.
		setReportNames(new String[] {"provincias", "habitantes.jasper"});
		// The rows are read here, before the reports run, and min 0 keeps every province with a
		// non-negative count.
		setActionParameter("actualDataSource", ExampleDatabase.provinces(getServlet().getServletContext(), 0));
		setActionParameter("relativePathToReportFolder", "/WEB-INF/reports");
	}
}
