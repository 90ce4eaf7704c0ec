package es.bellatia.framework.web.action;

import es.bellatia.framework.core.exceptions.BellatiaException;
import es.bellatia.framework.core.exceptions.BellatiaSystemException;
import es.bellatia.framework.facilities.reports.ReportGenerationHelper;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Clase abstracta que implementa la generacion de un report.
 */
public abstract class BellatiaPDFReportAction extends BellatiaAction {

	/**
	 * Definicion de directorio donde residen localmente los report jasper. El
	 * valor es /WEB-INF/reports.
	 */
	private static final String RELATIVE_PATH_TO_REPORT_FOLDER = "/WEB-INF/reports";

	/**
	 * Definicion de extension de los report. El valor es .jasper.
	 */
	private static final String REPORT_EXTENSION = ".jasper";

	/**
	 * Se define el comportamiento de salida para un acceso satisfactorio. En
	 * este caso, como no es una acción usual, la salida será siempre una null.
	 * 
	 * @param mapping
	 *            Mapeo usado para seleccionar esta instancia.
	 * @param form
	 *            FormBean definido para este proceso (si lo hubiera).
	 * @param request
	 *            Petición HTTP.
	 * @param response
	 *            Respuesta a la petición HTTP.
	 * @return siempre será null
	 */
	protected final ActionForward findSuccess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Null means no forward, because executeLogic has already written the PDF to the response.
		return null;
	}

	/**
	 * Método que debe ser reimplementado por las clases hijas para la
	 * definición de los nombres de report. Normalmente, se requerirá de su uso
	 * para la carga de informes relativos a la clase.
	 * 
	 * @param request
	 *            Petición HTTP.
	 * @param response
	 *            Respuesta a la petición HTTP.
	 * @param form
	 *            FormBean definido para este proceso (si lo hubiera).
	 * @param mapping
	 *            Mapeo usado para seleccionar esta instancia.
	 * @return Se devuelve como mínimo un nombre de report.
	 */
	protected abstract String[] getReportNames(HttpServletRequest request, HttpServletResponse response,
			ActionForm form, ActionMapping mapping);

	/**
	 * Método que debe ser reimplementado afirmando o negando la posibilidad de
	 * tener que generar más de un informe. Esto permite un mayor control en la
	 * generación y, en caso de más de un informe, reduce el volumen de los
	 * mismos. <br>
	 * <b>Notar</b> que los informes, de querer generar más de uno, deberán
	 * seguir el mismo orden a la hora de especificar los elementos que afectan
	 * a los mismos.
	 * 
	 * @param request
	 *            Petición HTTP.
	 * @param response
	 *            Respuesta a la petición HTTP.
	 * @param form
	 *            FormBean definido para este proceso (si lo hubiera).
	 * @param mapping
	 *            Mapeo usado para seleccionar esta instancia.
	 * @return Si se espera que se genere más de un informe es true, si no, es
	 *         false.
	 */
	protected abstract boolean isMultiReport(HttpServletRequest request, HttpServletResponse response, ActionForm form,
			ActionMapping mapping);

	/**
	 * Método que debe ser reimplementado por las clases hijas. Se trata de
	 * establecer la ubicacion de los report para esos action. Si no se
	 * reimplementa, se asume por defecto el valor /WEB-INF/reports.
	 * 
	 * @return La ruta a los report.
	 */
	protected String getRelativePathToReportFolder() {
		// Called once from the reportFolder field initializer while this class is constructed,
		// before any subclass fields are set. An override that reads subclass fields sees their
		// default values, and the folder stays fixed for the instance.
		return RELATIVE_PATH_TO_REPORT_FOLDER;
	}

	/**
	 * Método que debe ser reimplementado por las clases hijas para obtener los
	 * parámetros que serán usados por el informe. Puesto que Map puede ser
	 * null, es importante verificar en la clase hija que no lo sea. Concretar
	 * también que el número de parámetros pasados coincida con el número de
	 * informes bajo la pena de fallo o no visualización de las secciones
	 * adecuadas.
	 * 
	 * @param request
	 *            Petición HTTP.
	 * @param response
	 *            Respuesta a la petición HTTP.
	 * @param form
	 *            FormBean definido para este proceso (si lo hubiera).
	 * @param mapping
	 *            Mapeo usado para seleccionar esta instancia.
	 * @return Los parámetros de cada informe.
	 */
	protected abstract Map[] getReportParameters(HttpServletRequest request, HttpServletResponse response,
			ActionForm form, ActionMapping mapping);

	/**
	 * Devuelve un ojeto correspondiente a la fuente de datos. Las posibilidades
	 * son que sea una conexión (Connection) o una JRDataSource. Notar que en
	 * caso de querer que se visualice más de un report, usar un array de
	 * fuentes de datos.
	 * 
	 * @param request
	 *            Petición HTTP.
	 * @param response
	 *            Respuesta a la petición HTTP.
	 * @param form
	 *            FormBean definido para este proceso (si lo hubiera).
	 * @param mapping
	 *            Mapeo usado para seleccionar esta instancia.
	 * @return La fuente de datos del informe.
	 */
	protected abstract Object[] getDataSources(HttpServletRequest request, HttpServletResponse response,
			ActionForm form, ActionMapping mapping);

	/**
	 * Método que realiza la carga del report definido en el array en memoria.
	 * Notar que el nombre del report no contiene el directorio ni la extensión.
	 * 
	 * @param reportName
	 *            Nombre del report.
	 * @param parameters
	 *            Los parámetros pasados. Se usan para decidir qué informe
	 *            lanzar.
	 * @return InputStream asociado al informe.
	 */
	protected InputStream loadReport(String reportName, Map parameters) {
		// With reportName "ventas" and the default folder this builds
		// "/WEB-INF/reports/ventas.jasper". The parameters are not used here.
		String report = new StringBuffer().append(reportName).append(REPORT_EXTENSION).toString();

		report = new StringBuffer().append(reportFolder).append("/").append(report).toString();

		if (super.logger.isDebugEnabled()) {
			super.logger.debug(new StringBuffer().append("Se va a buscar el fichero de report: ").append(report)
					.toString());
		}

		// Returns null when no resource exists at that path, and generateReport turns that into an
		// error.
		return getServlet().getServletContext().getResourceAsStream(report);
	}

	/**
	 * Método que lanza el report a la salida deseada. El informe debe ser
	 * recibido en formato array de bytes.
	 * 
	 * @param report
	 *            El informe compuesto.
	 * @param reportName
	 *            Nombre del report.
	 * @param response
	 *            Respuesta a la petición HTTP.
	 * @throws IOException
	 *             error surgido a la hora de servir el informe.
	 */
	private void outReport(byte[] report, String reportName, HttpServletResponse response) throws IOException {

		// A null or empty report writes nothing and leaves the response untouched.
		if (report != null && report.length > 0) {

			response.setContentType("application/pdf");

			// With attachment the browser downloads the file, and "ventas" becomes "ventas.pdf".
			response.setHeader("Content-disposition", new StringBuffer().append("attachment; filename=")
					.append(reportName).append(".pdf").toString());

			response.setHeader("Expires", "0");
			response.setHeader("Cache-Control", "private");
			response.setHeader("Pragma", "cache");
			// Headers and length have to be set before the body is written, since writing may
			// commit the response.
			response.setContentLength(report.length);
			ServletOutputStream outputStream = response.getOutputStream();

			outputStream.write(report, 0, report.length);

			outputStream.flush();

			// Closing the stream completes the response, which is why findSuccess returns null.
			outputStream.close();

		}

	}

	/**
	 * Método que genera un report tratado por el motor interno. Esto evita la
	 * duplicidad de código. El resultado es un objeto JasperPrint.
	 * 
	 * @param parameters
	 *            Los parámetros pasados.
	 * @param reportName
	 *            Nombre del report.
	 * @param dataSource
	 *            fuente de datos asociado al informe.
	 * @param helper
	 *            ReportGenerationHelper usado en la generación de la vista
	 *            previa.
	 * @return La composición del informe usando el motor de Jasper, pdf en este
	 *         caso.
	 * @exception JRException error en la generación del informe.
	 */
	private JasperPrint generateReport(Map parameters, String reportName, Object dataSource,
			ReportGenerationHelper helper) throws JRException {

		try {

			InputStream reportFile = loadReport(reportName, parameters);

			// A missing file still passes through the finally block, so a Connection data source
			// is closed.
			if (reportFile == null) {
				super.logger.error("No se ha encontrado el fichero de report");
				throw new BellatiaSystemException(new StringBuffer().append("Fichero de report ").append(reportName)
						.append(" no encontrado").toString());
			}
			JasperPrint daReport = null;

			// Any other type, or null, leaves daReport null and it is returned as is.
			if (dataSource instanceof Connection) {
				daReport = helper.fillReport(reportName, reportFile, parameters, (Connection) dataSource);
			} else if (dataSource instanceof JRDataSource) {
				daReport = helper.fillReport(reportName, reportFile, parameters, (JRDataSource) dataSource);
			}

			return daReport;

		} finally {

			// A Connection is always closed here, whether filling succeeded or failed, so the
			// caller cannot reuse it afterwards. An exception thrown while closing replaces any
			// exception already thrown from the try block.
			if (dataSource instanceof Connection) {
				try {
					((Connection) dataSource).close();
				} catch (SQLException sqle) {

					if (super.logger.isDebugEnabled()) {
						super.logger.error(new StringBuffer().append("Se ha producido un error de BD al cerrar la conexión: ")
								.append(sqle.getMessage()).toString());
					}

					throw new BellatiaException(sqle, "Se ha producido un error de BD al cerrar la conexión", "");

				}catch (Exception e) {

					if (super.logger.isDebugEnabled()) {
						super.logger.error(new StringBuffer().append("Se ha producido un error de BD al cerrar la conexión: ")
								.append(e.getMessage()).toString());
					}

					throw new BellatiaException(e, "Se ha producido un error de BD al cerrar la conexión", "");

				}
			}

		}

	}

	/**
	 * 
	 * Se rellena un informe usando la clase de trabajo. La salida es el propio
	 * informe en formato pdf.
	 * 
	 * 
	 * @param parameters
	 *            Los parámetros pasados.
	 * @param reportName
	 *            Nombre del report.
	 * @param dataSource
	 *            fuente de datos asociado al informe.
	 * @return El informe en formato pdf.
	 * 
	 */
	private byte[] composeSimpleReport(Map parameters, String reportName, Object dataSource) {
		byte[] report = null;
		try {

			ReportGenerationHelper helper = new ReportGenerationHelper();

			JasperPrint jasperPrint = generateReport(parameters, reportName, dataSource, helper);

			report = helper.exportToPDF(jasperPrint);

		} catch (Exception ex) {
			// Every failure, including JRException and a missing report file, reaches the caller
			// as BellatiaActionProcessException.
			super.logger.error(new StringBuffer().append("Error procesando report ").append(reportName).toString(), ex);
			throw new BellatiaActionProcessException(ex, new StringBuffer().append("Procesando report: ")
					.append(reportName).toString());
		}

		return report;

	}

	/**
	 * 
	 * Se rellena un informe compuesto usando la clase de trabajo. La salida es
	 * el informe compuesto en formato pdf.
	 * 
	 * 
	 * @param parameters
	 *            Los parámetros pasados.
	 * @param reportList
	 *            Nombres de los report.
	 * @param dataSources
	 *            fuentes de datos asociadas a los informes.
	 * @throws JRException
	 *             error
	 * @return El informe compuesto en formato pdf.
	 * 
	 */
	private byte[] composeMultiReport(Map[] parameters, String[] reportList, Object[] dataSources) throws JRException {
		// One helper is shared by the whole loop so that every JasperPrint is composed by the same
		// instance.
		ReportGenerationHelper helper = new ReportGenerationHelper();
		ArrayList printList = new ArrayList();

		// Only reportList is walked. parameters and dataSources must hold at least as many
		// entries, which executeLogic checks first. If one report fails the loop stops, and the
		// connections of the later reports are closed unused.
		int i = 0;
		try {
			for (; i < reportList.length; i++) {

				JasperPrint daReport = generateReport(parameters[i], reportList[i], dataSources[i], helper);

				printList.add(daReport);

			}
		} finally {
			for (i++; i < reportList.length; i++) {
				if (dataSources[i] instanceof Connection) {
					try {
						((Connection) dataSources[i]).close();
					} catch (SQLException sqle) {
						super.logger.error("Se ha producido un error de BD al cerrar la conexión: " + sqle.getMessage());
					}
				}
			}
		}

		return helper.composeMultiReport(printList);

	}

	/**
	 * Implementación del acceso hacia el action. Debe recibir el nombre del
	 * report a visualizar.
	 * 
	 * @param mapping
	 *            Mapeo usado para seleccionar esta instancia.
	 * @param form
	 *            FormBean definido para este proceso (si lo hubiera).
	 * @param request
	 *            Petición HTTP.
	 * @param response
	 *            Respuesta a la petición HTTP.
	 */
	protected void executeLogic(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String reportList[] = getReportNames(request, response, form, mapping);

		if (reportList == null || reportList.length == 0) {
			if (super.logger.isDebugEnabled()) {
				super.logger.debug("No hay un nombre de informe a lanzar.");
			}
			throw new BellatiaActionProcessException("No hay información " + "relacionada con el nombre de informe a visualizar.");

		}

		Object[] dataSources = getDataSources(request, response, form, mapping);
		
		if (dataSources == null || dataSources.length == 0){
			super.logger.error("No hay un datasource para la carga de datos.");
            throw new BellatiaActionProcessException("No hay datasource definida para el informe a visualizar.");
			
		}
		// More data sources than reports is allowed. With two reports and three sources, the third
		// is ignored.
		if (reportList.length > dataSources.length) {
			super.logger.error("No hay datasources suficientes para la carga de datos.");
			throw new BellatiaActionProcessException("No hay datasources para los informes a visualizar.");
		}
		
		Map[] parametersList = getReportParameters(request, response, form, mapping);
		
		// Same rule as for data sources, but this failure throws BellatiaSystemException instead.
		if (reportList.length > parametersList.length) {
			super.logger.error("No hay par\u00e1metros suficientes para la carga de datos.");
			throw new BellatiaSystemException("No hay par\u00e1metros para los informes a visualizar.");
		}
		
		String reportName = null;

		byte[] report = null;

		try {

			// A composite is named by the current time, while a single report keeps its own name
			// for the download.
			if (isMultiReport(request, response, form, mapping)) {
				SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd-HHmmss");
				reportName = date.format(new Date(System.currentTimeMillis()));

				report = composeMultiReport(parametersList, reportList, dataSources);
			} else {
				// In single mode only the first entry of each array is used, whatever their
				// lengths.
				Object dataSource = dataSources[0];
				reportName = reportList[0];
				Map parameters = parametersList[0];
				report = composeSimpleReport(parameters, reportName, dataSource);
			}

			outReport(report, reportName, response);

		} catch (Exception ex) {
			super.logger.error(new StringBuffer().append("No se ha podido generar informe ").append(reportName).toString(), ex);
			throw new BellatiaActionProcessException(ex, new StringBuffer().append("Generando informe ").append(reportName)
					.toString());

		}

	}

	/**
	 * Carpeta donde se alojan los informes
	 */
	private final String reportFolder = getRelativePathToReportFolder();

}
