package es.bellatia.framework.web.action;

import es.bellatia.framework.facilities.reports.MakeReportHelper;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;

/**
 *
 * Implementación de la clase BellatiaMultiReportAction que utiliza archivos ".jasper".
 * La creación de los diccionarios de datos no se realiza de forma automática por lo
 * que serán los informes los que tengan que facilitar su contenido a través de
 * objetos <code>net.sf.jasperreports.engine.JdbcDataSource</code> o ejemplares
 * <code>net.sf.jasperreports.engine.JRMapCollectionDataSource</code> o bien utilizar
 * valores <code>String</code>, <code>Integer</code>, etc. presentes en el diccionario
 * de datos del informe como <code>JasperReport</code>.
 * Esta implementación por defecto no realizará filtrados adicionales, utilizará la
 * implementación por defecto <code>MakeReportHelper</code>.
 * <br>
 *
 */
public abstract class BellatiaCompiledMultiReportAction extends BellatiaMultiReportAction {
	/**
	 * @see es.bellatia.framework.web.action.BellatiaMultiReportAction#composeReport
	 * (es.bellatia.framework.facilities.reports.MakeReportHelper, java.lang.String,
	 *  java.lang.String[], net.sf.jasperreports.engine.JRDataSource,
	 *  java.lang.String, java.lang.String)
	 */
	protected byte[] composeReport(MakeReportHelper mrh, String relativePathToReportFolder,
		String[] reportNames, JRDataSource actualDataSource, String newQuery, String filterToBeAdded)
		throws JRException {
		// Reset first so parameters left in the helper by an earlier report do not carry into this
		// one.
		mrh.resetParameters();
		mrh.setParameters((Map) getActionParameter("reportParameters"));
		// newQuery and filterToBeAdded are not used: the compiled .jasper files run as they are,
		// with only the parameters and data source supplied.
		return mrh.composeCompiledReport(getServlet().getServletContext(),
				relativePathToReportFolder, reportNames, actualDataSource);		
	}
}
