package es.bellatia.framework.web.action;

import es.bellatia.framework.core.exceptions.BellatiaException;
import es.bellatia.framework.facilities.reports.MakeReportHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;

/**
 *
 * Implementación de la clase BellatiaReportAction que utiliza archivos ".jasper".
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
public abstract class BellatiaCompiledReportAction extends BellatiaReportAction {
	
	protected void setSystemProperties(Map parameterMap){
		if (super.logger.isDebugEnabled()){
			super.logger.warn("BellatiaCompiledJasperReportAction no necesita establecer propiedades de sistema. Operacion ignorada");
		}
		return ;
	}
	
    /**
     * @see es.bellatia.framework.web.action.BellatiaReportAction#composeReport(es.bellatia.framework.facilities.reports.MakeReportHelper)
     */
    @SuppressWarnings("unchecked")
	protected JasperPrint composeReport(MakeReportHelper mrh){

		// All inputs come from the action parameters; the data source may be a JDBC Connection or
		// a JRDataSource.
		String reportName = (String)getActionParameter("reportName");
		Object actualDataSource = getActionParameter("actualDataSource");
		String relativePathToReportFolder = (String)getActionParameter("relativePathToReportFolder");
		String newQuery = (String)getActionParameter("newQuery");
		String filterToBeAdded = (String)getActionParameter("filterToBeAdded");
		try{
			try {
				// A null or empty report name fails before the helper is touched.
				if (reportName==null || reportName.equals("")){
					if (super.logger.isDebugEnabled()) {
						super.logger.debug("No hay un nombre de informe a lanzar.");
					}
					throw new BellatiaException("No hay información relacionada con el nombre de informe a visualizar.");
				}
				JasperPrint daReport = null;
				// Reset before setting so parameters from an earlier report on the same helper do
				// not carry over.
				mrh.resetParameters();
				mrh.setParameters((Map)getActionParameter("reportParameters"));
				// With a Connection the report runs its own query over it; with a JRDataSource it
				// reads rows from that source. Any other value, including null, leaves daReport
				// null and null is returned.
				if (actualDataSource instanceof java.sql.Connection){
					daReport = mrh.generateCompiledReport(getServlet().getServletContext(),relativePathToReportFolder,reportName,(java.sql.Connection)actualDataSource);
				}
				else if (actualDataSource instanceof net.sf.jasperreports.engine.JRDataSource){
					daReport = mrh.generateCompiledReport(getServlet().getServletContext(),relativePathToReportFolder,reportName,(JRDataSource) actualDataSource);
				} 				
				return daReport;	
			} catch (Exception jre){
				if (super.logger.isDebugEnabled()) {
					super.logger.error("Se han producido errores durante el proceso de visualización del informe " + reportName + " en " + this.getClass().getName());
				}
				throw new BellatiaException(jre,this.getClass().getName(),"Se han producido errores durante el proceso de visualización del informe " + reportName + " en " + this.getClass().getName());
			}
		}
		finally {
			// The Connection is closed here on every path, success or failure, so the caller hands
			// it over and must not reuse it. A JRDataSource is left untouched. A failure while
			// closing is thrown as BellatiaException.
			if (actualDataSource instanceof java.sql.Connection) 
			{
				try{
					((java.sql.Connection) actualDataSource).close();
				} catch (java.sql.SQLException sqle){
					if (super.logger.isDebugEnabled()) {
						super.logger.error("Se ha producido un error de BD al cerrar la conexión: " + sqle.getMessage());
					}
					throw new BellatiaException(sqle,"Se ha producido un error de BD al cerrar la conexión","");
				} catch (Exception e){
					if (super.logger.isDebugEnabled()) {
						super.logger.error("Se ha producido un error de BD al cerrar la conexión: " + e.getMessage());
					}
					throw new BellatiaException(e,"Se ha producido un error de BD al cerrar la conexión","");
				}
			}
		}
    }
}
