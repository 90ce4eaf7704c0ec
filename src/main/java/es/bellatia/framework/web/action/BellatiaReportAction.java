package es.bellatia.framework.web.action;

import es.bellatia.framework.facilities.reports.MakeReportHelper;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action base de los informes JasperReports. El executeLogic crea un
 * MakeReportHelper para la peticion, pide el informe a composeReport y lo
 * escribe como PDF en la respuesta.
 *
 * Los datos del informe se reciben como parametros de accion (por ejemplo en
 * el preProcess de la subclase): reportName, actualDataSource,
 * relativePathToReportFolder, newQuery, filterToBeAdded, reportParameters y
 * systemProperties.
 */
public abstract class BellatiaReportAction extends BellatiaAction {

	/**
	 * Sin forward: el executeLogic ya ha escrito el PDF en la respuesta.
	 */
	protected ActionForward findSuccess(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		return null;
	}

	/**
	 * Guarda las propiedades de sistema que se usaran al compilar el informe.
	 */
	protected void setSystemProperties(Map parameterMap) {
		setActionParameter("systemProperties", parameterMap);
	}

	/**
	 * Compone el informe a partir de los parametros de accion. Las subclases lo
	 * sobreescriben; por defecto no hay informe.
	 */
	protected JasperPrint composeReport(MakeReportHelper mrh) {
		return null;
	}

	protected void executeLogic(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String reportName = (String) getActionParameter("reportName");
		MakeReportHelper mrh = new MakeReportHelper();
		JasperPrint report = composeReport(mrh);
		try {
			mrh.outReportPDF(report, reportName, request, response);
		} catch (Exception e) {
			super.logger.error("No se ha podido generar informe " + reportName, e);
			throw new BellatiaActionProcessException(e, "Generando informe " + reportName);
		}
	}
}
