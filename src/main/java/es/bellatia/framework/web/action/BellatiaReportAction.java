package es.bellatia.framework.web.action;

import es.bellatia.framework.core.exceptions.BellatiaException;
import es.bellatia.framework.facilities.reports.MakeReportHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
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
	 * Compone el informe a partir de los parametros de accion: compila el diseño
	 * (.xml) con las propiedades de sistema, la nueva query y el filtro, y lo
	 * rellena con los parametros de informe desde una Connection (que se cierra)
	 * o un JRDataSource.
	 */
	protected JasperPrint composeReport(MakeReportHelper mrh) {
		String reportName = (String) getActionParameter("reportName");
		Object actualDataSource = getActionParameter("actualDataSource");
		String relativePathToReportFolder = (String) getActionParameter("relativePathToReportFolder");
		String newQuery = (String) getActionParameter("newQuery");
		String filterToBeAdded = (String) getActionParameter("filterToBeAdded");
		try {
			if (reportName == null || reportName.equals("")) {
				throw new BellatiaException("No hay información relacionada con el nombre de informe a visualizar.");
			}
			JasperPrint daReport = null;
			// Las propiedades de sistema se comparten: la composicion es la parte critica.
			synchronized (this) {
				mrh.resetSystemProperties();
				mrh.setSystemProperties((Map) getActionParameter("systemProperties"));
				mrh.resetParameters();
				mrh.setParameters((Map) getActionParameter("reportParameters"));
				if (actualDataSource instanceof Connection) {
					daReport = mrh.generateReport(getServlet().getServletContext(), relativePathToReportFolder,
							reportName, (Connection) actualDataSource, newQuery, filterToBeAdded);
				} else if (actualDataSource instanceof JRDataSource) {
					daReport = mrh.generateReport(getServlet().getServletContext(), relativePathToReportFolder,
							reportName, (JRDataSource) actualDataSource, newQuery, filterToBeAdded);
				}
			}
			return daReport;
		} catch (Exception e) {
			throw new BellatiaException(e, this.getClass().getName(), "Se han producido errores durante el proceso de visualización del informe " + reportName + " en " + this.getClass().getName());
		} finally {
			if (actualDataSource instanceof Connection) {
				try {
					((Connection) actualDataSource).close();
				} catch (SQLException sqle) {
					throw new BellatiaException(sqle, "Se ha producido un error de BD al cerrar la conexión", "");
				}
			}
		}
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
