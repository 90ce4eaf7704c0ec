package es.bellatia.framework.web.action;

import es.bellatia.framework.core.exceptions.BellatiaException;
import es.bellatia.framework.facilities.reports.MakeReportHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Acción que permite visualizar un informe compuesto. La generación se basa en
 * los nombres de ficheros compilados (con extensión jasper) pasados por
 * parámetro y que reflejan los informes que quieren componerse.
 * Esta clase extiende a BellatiaReportAction, de modo que el funcionamiento
 * básico es el mismo con el añadido de la posibilidad de realizar un informe
 * compuesto (más de un informe en un solo fichero pdf).
 */
public abstract class BellatiaMultiReportAction extends BellatiaReportAction {
	
	/**
	 * Nombre del atributo que contiene los nombres de los ficheros report que
	 * se van a componer. Su valor es reportNames.
	 * Se pretende que este nombre se conserve en las clases hijas.
	 */
	protected static final String REPORT_NAMES = "reportNames";
	
	/**
	 * Método que permite establecer los nombres de los ficheros jasper que se
	 * pretenden componer a la hora de visualizar un informe. Notar que si los
	 * nombres se proporcionan con extensión (jasper, por ejemplo), esta se
	 * descartará, ya que se asume que los nombres de report tendrán la
	 * extensión adecuada.
	 *
	 * @param daList El array con los nombres de report.
	 */
	protected void setReportNames(String[] daList) {
		// A null or empty array is ignored, so names stored by an earlier call stay in place.
		if (daList != null && daList.length != 0) {
			//Se normalizan los nombres (se eliminan las posibles extensiones)
			int daIndex = -1;
			for (int i = 0; i < daList.length; i++) {
				// Each name is cut at its last dot, so "resumen.v2.jasper" becomes "resumen.v2".
				// The caller's array is changed in place, and a null element throws
				// NullPointerException.
				if ((daIndex = daList[i].lastIndexOf(".")) != -1)
					daList[i] = daList[i].substring(0, daIndex);
			}
			
			// Stores the same array instance that was just normalized.
			setActionParameter(REPORT_NAMES, daList);
			
		}
		else if (super.logger.isDebugEnabled()) {
			super.logger.debug("El array de nombres de informes es null o " +
					"su longitud es cero. No se ha establecido nuevo valor " +
					"para los nombres de los informes.");
		}
	}
	
	/**
	 * Se compone un informe compuesto por los que contiene el array pasado
	 * como parámetro. La fuente de datos es JRDataSource. Se pueden sustituir
	 * parámetros de la query asociada al report.
	 *
	 * @param aMaker La clase que se encarga de realizar todo el proceso.
	 * @param reportFolder El nombre de la carpeta donde están guardados los
	 * informes.
	 * @param daList El array con los nombres de report.
	 * @param actualDataSource Objeto de tipo JRDataSource a partir del cual se
	 * va a componer el informe.
	 * @param extraNewQuery Si se va a sustituir la query asociada al informe
	 * por una nueva, el parámetro externo proporcionará dicha query
	 * (si es null, se asumirá que se usará la query por defecto).
	 * @param extraFilter Si se va a realizar un filtrado sobre la query
	 * (en el caso de que se use la por defecto), se ha de añadir un parámetro
	 * externo con la información deseada (que se interpretará como un String).
	 * Si es null, se interpretará como que no se quiere realizar filtrado.
	 * @return El array con el informe (o informes) compuesto(s) en pdf.
	 * @throws JRException Cualquier error generado por los informes será
	 * devuelto al método llamador para que gestione su efecto y/o visualización.
	 */
	protected byte[] composeReport(MakeReportHelper aMaker,
			String reportFolder,
			String[] daList,
			JRDataSource actualDataSource,
			String extraNewQuery,
			String extraFilter) throws JRException {
		// The lock is this action instance, so only calls made through the same action are
		// serialized.
		byte[] daReport = null;
		//La composición del report es de la parte crítica. Por tanto,
		//controlaremos el acceso mediante synchronized para evitar conflictos
		//al sustituir las variables de sistema y los parámetros de usuario
		//en el proceso de creación del report.
		synchronized (this) {
			//Primeramente, se van a reconfigurar las propiedades de sistema de
			//este objeto del MakeReportHelper. Si la lista de propiedades de
			//sistema es null, no se introducirá ninguna variable adicional.
			aMaker.resetSystemProperties();
			// Reset comes before set so values from an earlier call on the same helper do not
			// carry over. A value under this key that is not a Map throws ClassCastException.
			aMaker.setSystemProperties(
					(Map)getActionParameter("systemProperties"));
			//Y a continuación, se repite el mismo proceso con los parámetros
			//de usuario.
			aMaker.resetParameters();
			aMaker.setParameters(
					(Map)getActionParameter("reportParameters"));
			//Se pide el report
			daReport = aMaker.composeReport(
					this.getServlet().getServletContext(),
					reportFolder, daList, actualDataSource,
					extraNewQuery, extraFilter);
		}
		return daReport;
	}
	
	/**
	 * Se trata únicamente de recibir un array de nombres de informes. Estos son
	 * compuestos y se visualiza el informe en formato PDF.
	 * El procedimiento estándar para el flujo es definir los nombres de los
	 * informes, sus parámetros de entrada, propiedades del sistema, la query
	 * (si fuera necesario) y la fuente de datos a partir de la cual podrá
	 * generarse el informe. Sólo entonces se procederá a realizar la primera
	 * llamada hacia este action.
	 *
	 * @param mapping Mapping utilizado para seleccionar este action. Se usa sin
	 * problemas.
	 * @param form FormBean utilizado para la entrada de datos gestionada por
	 * Struts. En este caso no se utiliza.
	 * @param request Petición HTTP efectuada.
	 * @param response Respuesta hacia el navegador.
	 * @exception BellatiaException se lanzan las excepciones de tipo
	 * BellatiaException con el propósito de que Struts las visualice en el
	 * contenedor de errores.
	 */
	protected void executeLogic(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		//Se recibirán todos los parámetros
		String[] reportList = (String[])getActionParameter(REPORT_NAMES);
		// Kept as Object so its type can be checked below before the cast.
		Object actualDataSource = getActionParameter("actualDataSource");
		String relativePathToReportFolder =
			(String)getActionParameter("relativePathToReportFolder");
		// Both may be null. No new query keeps the report's own query, and no filter means none is
		// applied.
		String newQuery = (String)getActionParameter("newQuery");
		String filterToBeAdded = (String)getActionParameter("filterToBeAdded");
		
		try {
			//El array de nombres de informes no puede ser null
			if (reportList == null || reportList.length == 0) {
				// The warning is logged only when debug is enabled, yet the exception is always
				// thrown.
				if (super.logger.isDebugEnabled())
					super.logger.warn("No hay nombres de informes a lanzar.");
				throw new BellatiaException("No hay información " +
						"relacionada con los nombres de informes a " +
						"visualizar.");
			}
			//la fuente de datos tiene que ser adecuada
			if (actualDataSource == null ||
					(!(actualDataSource instanceof JRDataSource))) {
				if (super.logger.isDebugEnabled())
					super.logger.warn("La fuente de datos es nula " +
							"o no es del tipo adecuado (JRDataSource)");
				throw new BellatiaException("La fuente de datos es nula " +
						"o no es del tipo adecuado (JRDataSource)");
			}
			//Se ha verificado que la información es la adecuada. Se procede
			//con el report.
			//Se solicita el MakeReportHelper
			MakeReportHelper aMaker = new MakeReportHelper();
			//Se pide el report
			byte[] daReport = composeReport(aMaker,
					relativePathToReportFolder,
					reportList,
					(JRDataSource)actualDataSource,
					newQuery,
					filterToBeAdded);
			//Y si todo ha ido bien, se lanza el informe a la salida
			SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd-HHmmss");
			// The PDF name is the current time to the second and carries no report name, so two
			// requests in the same second get the same name.
			String PDFName = date.format(new Date(System.currentTimeMillis()));
			aMaker.outReportPDF(daReport, PDFName , request, response);
		}
		catch (Exception e) {
			super.logger.error("Se han producido errores durante el " +
					"proceso de visualización de los informes", e);
			// The BellatiaException thrown above is caught here as well and wrapped again, so
			// callers always see this message with the class name.
			throw new BellatiaException(e, this.getClass().getName(),
					"Se han producido errores durante el proceso de" +
					" visualización de los informes");
		}
	}
}
