package es.bellatia.framework.facilities.reports;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.log4j.Logger;

/**
 * Esta clase es un helper para el proceso de tratamiento de informes Jasper
 * Reports, desde su compilación, filling y posterior tratamiento . Un report
 * JasperReport en la aplicación web se puede consultar y generar de las
 * siguiente forma:
 * 
 * <pre>
 * 
 *  ...
 *  //Obtenemos una instancia de MakeReportHelper
 *  MakeReportHelper mrh = new MakeReportHelper();
 *  
 *  // facilitamos los parámetros que necesita el report
 *  mrh.resetParameters();
 *  mrh.setReportParameter(&quot;logo&quot;, ServletUtils.getRealPath(application, &quot;/web/bellatia/images/logo_bellatia1.gif&quot;));
 *  mrh.setReportParameter(&quot;pathimages&quot;, ServletUtils.getRealPath(application,&quot;/web/reportes/images/&quot;));
 * 
 *  PrePararamos la conexión a Oracle
 *  Connection con = DBProducers.getConnection(&quot;bellatia&quot;);
 *  
 *  // Y por último con la llamada...
 *  mrh.outReportHTML(getServletConfig().getServletContext(),&quot;reportes/compiled&quot;, &quot;report_01&quot;, con, null, null, request, response);
 *  
 *  ...
 * 
 * </pre>
 * 
 */
public class MakeReportHelper {

	private Logger logger = Logger.getLogger(MakeReportHelper.class);

	/**
	 * Propiedad que indica cual es el classpath por defecto que ha de usar
	 * JasperReports al compilar un report, si no se ha especificado la variable
	 * de entorno
	 */
	private String defaultClassPath = "/WEB-INF/lib/archigestreports.jar";

	/**
	 * Propiedad usada para determinar aquellos parametros que se usaran durante
	 * la ejecucion de los informes
	 */
	private Map parameters = new HashMap();

	/**
	 * Propiedad usada durante todo el proceso de filling y export de los
	 * informes JasperReport para determinar la imagenes y recursos necesarios
	 * para su correcta visualización
	 */
	private String imagesURI = "imageReport";

	/**
	 * Propiedad usada durante todo el proceso de export de los informes
	 * JasperReport a formato HTML para determinar cual es la cabecera de la
	 * pagina que acompañara al informe en su visualización por el navegador
	 */
	private String htmlHeader = "<html>"
			+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset="
			+ "\"ISO-8859-1\">" + "<head></head>"
			+ "<body text=\"#000000\" link=\"#000000\" " + "alink=\"#000000\" "
			+ "vlink=\"#000000\"><div id=\"cuerpo\">"
			+ "<div id=\"captioncuerpo\">&nbsp;</div>"
			+ "<div id=\"bodycuerpo\">"
			+ "<table width=\"100%\" cellpadding=\"0\" "
			+ "cellspacing=\"0\" border=\"0\">"
			+ "<tr><td width=\"50%\">&nbsp;</td>" + "<td align=\"center\">";

	/**
	 * Propiedad usada durante todo el proceso de export de los informes
	 * JasperReport a formato HTML para determinar cual es el pie de la
	 * pagina que acompañara al informe en su visualización por el navegador
	 */
	private String htmlFooter = "</td>"
			+ "<td width=\"50%\">&nbsp;</td></tr>" + "</table>"
			+ "</div>" + "<div id=\"piecuerpo\">&nbsp;</div>" + "</div>"
			+ "</body>" + "</html>";

	/**
	 * Este método determina cual es el path por defecto de las clases
	 * persistentes de la aplicación, que se resuelve en el contexto al compilar
	 * 
	 * @paramcontext
	 *            Contexto de la aplicacion
	 * @paramclasspath
	 *            Ruta relativa al contexto de la aplicación donde se encuentran
	 *            las clases persistentes de la aplicación
	 */
	public void setDefaultClassPath(ServletContext context, String classpath) {

		this.defaultClassPath = classpath;
	}

	/**
	 * Este método permite asignar a la propiedad 'imagesURI' el correspondiente
	 * valor
	 * 
	 * @paramimagesURI
	 *            Directorio donde se encuentran las imagenes
	 */
	public void setImagesURI(String imagesURI) {
		this.imagesURI = imagesURI;
	}

	/**
	 * Este método permite asignar a la propiedad 'htmlHeader' el
	 * correspondiente valor
	 * 
	 * @paramhtmlSource
	 *            Cadena con los datos de la cabecera de todos los informes
	 */
	public void setHtmlHeader(String htmlSource) {
		htmlHeader = htmlSource;
	}

	/**
	 * Este método permite asignar a la propiedad 'htmlFooter' el
	 * correspondiente valor
	 * 
	 * @paramhtmlSource
	 *            Cadena con los datos del pié de todos los informes
	 */
	public void setHtmlFooter(String htmlSource) {
		htmlFooter = htmlSource;
	}

	/**
	 * Este método privado permite determinar si la propiedad del sistema que se
	 * desea establecer o eliminar es propia del dominio de la aplicación
	 * JasperReports
	 * 
	 * @paramprop
	 *            Nombre de la propiedad a comprobar
	 */
	private boolean isValidProperty(String prop) {

		return ((prop.trim().equals("jasper.reports.compiler.class"))
				|| (prop.trim()
						.equals("jasper.reports.compilation.xml.validation"))
				|| (prop.trim().equals("jasper.reports.compile.class.path"))
				|| (prop.trim().equals("jasper.reports.compile.temp")) || (prop
				.trim().equals("jasper.reports.compile.keep.java.file")));
	}

	/**
	 * Este método permite establecer un conjunto de propiedades del sistema para ser
	 * utilizados por JasperReports. De esta forma podemos cambiar cada una de
	 * las distintas propiedades que se utilizan durante el proceso de compilar
	 * report.
	 * 
	 * @paramprops
	 *            Mapa de propiedades del sistema a establecer
	 */
	public void setSystemProperties(Map props) {

		if (props != null && props.isEmpty() == false) {

			// Establecemos el compilador a usar por defecto
			if (props.containsKey("jasper.reports.compiler.class")) {
				setSystemProperty("jasper.reports.compiler.class",
						(String) props.get("jasper.reports.compiler.class"));

				if (logger.isDebugEnabled()) {
					logger
							.debug("Establecida propiedad jasper.reports.compiler.class = "
									+ (String) props
											.get("jasper.reports.compiler.class"));
				}
			}

			// Establecemos si la validación de XML's ha de realizarse o no
			if (props.containsKey("jasper.reports.compilation.xml.validation")) {
				setSystemProperty(
						"jasper.reports.compilation.xml.validation",
						(String) props
								.get("jasper.reports.compilation.xml.validation"));

				if (logger.isDebugEnabled()) {
					logger
							.debug("Establecida propiedad jasper.reports.compilation.xml.validation = "
									+ (String) props
											.get("jasper.reports.compilation.xml.validation"));
				}
			}

			// Establecemos la ruta jasper.reports.compile.class.path
			if (props.containsKey("jasper.reports.compile.class.path")) {
				setSystemProperty("jasper.reports.compile.class.path",
						(String) props.get("jasper.reports.compile.class.path"));

				if (logger.isDebugEnabled()) {
					logger
							.debug("Establecida propiedad jasper.reports.compile.class.path = "
									+ (String) props
											.get("jasper.reports.compile.class.path"));
				}
			}

			// Establecemos el path donde se generan los ficheros durante la
			// compilacion
			if (props.containsKey("jasper.reports.compile.temp")) {
				setSystemProperty("jasper.reports.compile.temp",
						(String) props.get("jasper.reports.compile.temp"));

				if (logger.isDebugEnabled()) {
					logger
							.debug("Establecida propiedad jasper.reports.compile.temp = "
									+ (String) props
											.get("jasper.reports.compile.temp"));
				}
			}

			// Establecemos si se conserva el fichero java generado durante la
			// compilacion
			if (props.containsKey("jasper.reports.compile.keep.java.file")) {
				setSystemProperty("jasper.reports.compile.keep.java.file",
						(String) props
								.get("jasper.reports.compile.keep.java.file"));

				if (logger.isDebugEnabled()) {
					logger
							.debug("Establecida propiedad jasper.reports.compile.keep.java.file = "
									+ (String) props
											.get("jasper.reports.compile.keep.java.file"));
				}
			}
		}

	}

	/**
	 * Este método permite establecer al valor por defecto a un conjunto de
	 * propiedades del sistema para ser utilizados por JasperReports. De esta
	 * forma podemos restaurar a su valor por defecto de cada una de las
	 * distintas propiedades que se utilizan durante el proceso de compilar
	 * report.
	 */
	public void resetSystemProperties() {

		// Eliminamos la propiedad del sistema
		System.getProperties().remove("jasper.reports.compiler.class");
		System.getProperties().remove(
				"jasper.reports.compilation.xml.validation");
		System.getProperties().remove("jasper.reports.compile.class.path");
		System.getProperties().remove("jasper.reports.compile.temp");
		System.getProperties().remove("jasper.reports.compile.keep.java.file");

	}

	/**
	 * Este método permite establecer aquellas propiedades del sistema de la
	 * máquina virtual de Java para su uso durante toda la ejecución del informe
	 * 
	 * @paramprop
	 *            Nombre de la propiedad del sistema a establecer
	 * @paramvalue
	 *            Valor de la propiedad del sistema
	 */
	public void setSystemProperty(String prop, String value) {

		if (isValidProperty(prop)) {
			System.setProperty(prop.trim(), value.trim());
		} else if (logger.isDebugEnabled()) {
			logger
					.warn("La propiedad del sistema ["
							+ prop.trim()
							+ "] que se está intentando establecer "
							+ "no es válida en el ámbito de jasperReports");
		}

	}

	/**
	 * Este método permite eliminar aquellas propiedades del sistema de la
	 * máquina virtual de Java
	 * 
	 * @paramprop
	 *            Nombre de la propiedad del sistema a eliminar
	 */
	public void delSystemProperty(String prop) {

		if (isValidProperty(prop)) {
			System.getProperties().remove(prop.trim());
		} else if (logger.isDebugEnabled()) {
			logger
					.warn("La propiedad del sistema ["
							+ prop.trim()
							+ "] que se está intentando eliminar "
							+ "no es válida en el ámbito de jasperReports");
		}

	}

	/**
	 * Este método destruye la colección de parámetros de informe cargada en
	 * memoria y la instancia de nuevo. De esta forma se asegura que no puede
	 * haber colisiones en cuanto a la carga y ejecución de informes
	 */
	public void resetParameters() {
		parameters = new HashMap();
	}

	/**
	 * Este método permite sobreescribir el mapa completo de parametros que recibe el informe.
	 * 
	 * @param parameters Mapa completo de parametros
	 */
	public void setParameters(Map parameters){
		this.parameters = parameters;
	}
	
	/**
	 * Este método permite establecer cualquier de los parametros que necesita
	 * el informe para su correcta ejecución (variables que definamos en el
	 * propio report jrxml)
	 * 
	 * @paramparamReport
	 *            Identificador unico del parametro
	 * @paramvalor
	 *            Valor del parametro
	 */
	public void setReportParameter(Object paramReport, Object valor) {
		parameters.put(paramReport, valor);
	}

	/**
	 * Marca privada dentro de la clase que añade un filtro (restricciones)
	 * a la cláusala Where de la consulta sql del informe
	 * 
	 */
	private String formNewQuery(String consultaOriginal, String filtro)
			throws JRException {

		// Buscamos el indice donde comienza la clasula WHERE
		int indiceWhere = consultaOriginal.toUpperCase().indexOf("WHERE");

		if (indiceWhere == -1)
			throw new JRException(
					"La consulta del informe no es valida al no contener clausula WHERE");

		// Partimos la sentencia SQL
		String iniSQL = consultaOriginal.substring(0, indiceWhere);
		String finSQL = consultaOriginal.substring(indiceWhere + 5);

		// Creamos la nueva consulta
		String consultaModificada = iniSQL + "WHERE " + filtro + " AND "
				+ finSQL;

		if (logger.isDebugEnabled()) {
			logger.debug("CONSULTA ORIGINAL: " + consultaOriginal);
			logger.debug("INICIO SQL: " + iniSQL);
			logger.debug("FIN SQL: " + finSQL);
			logger.debug("CONSULTA MODIFICADA: " + consultaModificada);
		}

		return consultaModificada;

	}

	/**
	 * Marca privada dentro de la clase para decidir compilar un determinado
	 * informe JasperReports
	 * 
	 * @paramcontext
	 *            Contexto de la aplicación
	 * @paramrelativePath
	 *            Ruta relativa al contexto de la aplicación donde se encuentra
	 *            el archivo xml
	 * @paramreportName
	 *            Nombre del report a compilar
	 * @paramquery
	 *            Texto con la consulta SQL que deseamos usar para construir el
	 *            informe en lugar de la almacenada en el diseño. Este
	 *            parametro puede ser nulo
	 * @paramfilter
	 *            Cadena con restricciones para la cláusala WHERE de la
	 *            consulta sql. Si no es nula, se concatena a la cláusula
	 *            WHERE de la consulta vigente (la del diseño o la pasada como
	 *            parámetro)
	 * 
	 * @return JasperRport correspondiente al informe con nombre reportName
	 *         contenido bajo el directorio relativePath del contexto
	 */
	private JasperReport compileReport(ServletContext context,
			String relativePath, String reportName, String query, String filter)
			throws JRException {

		JasperDesign jd = null;
		JasperReport jr = null;

		// Obtenemos el path del informe
		String targetReport = context.getRealPath(relativePath + "/"
				+ reportName + ".xml");

		// Obtenemos una instancia de JasperDesing
		jd = JRXmlLoader.load(targetReport);

		if (query != null) {
			// Anillamos la consulta pasada como parámetro y la colocamos en el
			// JasperDesign
			JRDesignQuery jrdq = new JRDesignQuery();
			jrdq.setText(query);
			jd.setQuery(jrdq);

			if (logger.isDebugEnabled()) {
				logger
						.debug("Nueva consulta SQL establecida por parametro en la compilacion: "
								+ jd.getQuery().getText());
			}
		}

		if ((filter != null) && (jd.getQuery() != null)) {
			// En este caso construimos una nueva

			// Obtenemos la consulta valida(propia)
			String newQuery = formNewQuery(jd.getQuery().getText(), filter);

			// Anillamos la nueva consulta la colocamos en el JasperDesign
			JRDesignQuery jrdq = new JRDesignQuery();
			jrdq.setText(newQuery);
			jd.setQuery(jrdq);

			if (logger.isDebugEnabled()) {
				logger
						.debug("Nueva consulta SQL establecida por a\u00f1adido de un nuevo filtro: "
								+ jd.getQuery().getText());
			}
		}

		// Obtenemos la ruta donde se grabaran las classes persistentes de los
		// informes compilados.Si esta variable de entorno no existe se le
		// asigna la ruta del directorio propio(archigestreports.jar)
		if (System.getProperty("jasper.reports.compile.class.path") == null) {
			if (logger.isDebugEnabled()) {
				logger
						.warn("La propiedad del sistema [jasper.reports.compile.class.path] "
								+ "no está establecida.Se tomará el valor por defecto: "
								+ defaultClassPath);
			}

			setSystemProperty("jasper.reports.compile.class.path",
					context.getRealPath(defaultClassPath));
		}

		jr = JasperCompileManager.compileReport(jd);

		if (jr != null) {

			if (logger.isDebugEnabled()) {
				logger.debug("Diseño XML a compilar en: " + targetReport);
				logger.debug("Nombre del diseño: " + jr.getName());
			}

			return jr;
		}

		if (logger.isDebugEnabled()) {
			logger.debug("El proceso de compilación del informe "
					+ context.getRealPath(relativePath + "/" + reportName
							+ ".xml") + " ha devuelto " + "un objeto "
					+ "JasperReport nulo. No es posible continuar");
		}

		throw new JRException("El proceso de compilación del informe "
				+ context.getRealPath(relativePath + "/" + reportName + ".xml")
				+ " ha devuelto " + "un objeto "
				+ "JasperReport nulo. No es posible continuar");

	}

	/**
	 * Marca privada dentro de la clase que realiza el proceso de filling de un
	 * report
	 * 
	 * @paramreport
	 *            JasperReport del informe disponible para el procesamiento y
	 *            filling
	 * @paramcon
	 *            Conexión a la base de datos
	 */
	private JasperPrint fillReport(JasperReport report, Connection con)
			throws JRException {

		JasperPrint jp = JasperFillManager.fillReport(report, parameters, con);

		if (jp != null) {

			if (logger.isDebugEnabled()) {
				logger.debug("Finalizado el proceso de filling del report:"
						+ jp.getName());
			}

			return jp;
		}
		if (logger.isDebugEnabled()) {
			logger
					.debug("El proceso de filling del informe ["
							+ report.getName()
							+ "] " + "ha devuelto un objeto JasperPrint nulo");
		}

		throw new JRException("El proceso de filling del informe ["
				+ report.getName() + "] ha devuelto " + "un objeto "
				+ "JasperPrint nulo");
	}

	private JasperPrint fillReport(JasperReport report, JRDataSource dataSource)
			throws JRException {

		JasperPrint jp = JasperFillManager.fillReport(report, parameters, dataSource);

		if (jp != null) {

			if (logger.isDebugEnabled()) {
				logger.debug("Finalizado el proceso de filling del report:"
						+ jp.getName());
			}

			return jp;
		}

		if (logger.isDebugEnabled()) {
			logger
					.debug("El proceso de filling del informe ["
							+ report.getName()
							+ "] " + "ha devuelto un objeto JasperPrint nulo");
		}

		throw new JRException("El proceso de filling del informe ["
				+ report.getName() + "] ha devuelto " + "un objeto "
				+ "JasperPrint nulo");

	}

	/**
	 * Marca privada dentro de la clase que realiza el proceso de filling de un
	 * report y envía el resultado por un OutputStream
	 * 
	 * @paramreport
	 *            JasperReport del informe disponible para el procesamiento y
	 *            filling
	 * @paramcon
	 *            Conexión a la base de datos
	 */
	private void fillReport(JasperReport report, Connection con,
			OutputStream outStream) throws JRException {

		try {
			JasperFillManager.fillReportToStream(report, outStream, parameters,
					con);

		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.warn("El proceso de filling del informe "
						+ report.getName() + " a producido excepcion .::. "
						+ e.getMessage());
			}
			throw new JRException(e);
		}

		if (outStream != null) {

			if (logger.isDebugEnabled()) {
				logger.debug("Finalizado el proceso de filling del report:"
						+ report.getName());
			}
			return;
		}

		if (logger.isDebugEnabled()) {
			logger
					.debug("El proceso de filling del informe ["
							+ report.getName()
							+ "] " + "ha devuelto un flujo de salida nulo");
		}

		throw new JRException("El proceso de filling del informe ["
				+ report.getName() + "] ha devuelto " + "un flujo de salida "
				+ "nulo");
	}

	/**
	 * Marca privada dentro de la clase que realiza el proceso de filling de un
	 * report y envía el resultado por un OutputStream
	 * 
	 * @paramreport
	 *            JasperReport del informe disponible para el procesamiento y
	 *            filling
	 * @paramdataSource
	 *            Origen de datos del informe
	 */
	private void fillReport(JasperReport report, JRDataSource dataSource,
			OutputStream outStream) throws JRException {

		try {
			JasperFillManager.fillReportToStream(report, outStream, parameters,
					dataSource);

		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.warn("El proceso de filling del informe "
						+ report.getName() + " a producido excepcion .::. "
						+ e.getMessage());
			}
			throw new JRException(e);
		}

		if (outStream != null) {

			if (logger.isDebugEnabled()) {
				logger.debug("Finalizado el proceso de filling del report:"
						+ report.getName());
			}
			return;
		}

		if (logger.isDebugEnabled()) {
			logger
					.debug("El proceso de filling del informe ["
							+ report.getName()
							+ "] " + "ha devuelto un flujo de salida nulo");
		}

		throw new JRException("El proceso de filling del informe ["
				+ report.getName() + "] ha devuelto " + "un flujo de salida "
				+ "nulo");
	}

	private void printReport(JasperPrint report, boolean dialogBox)
			throws JRException {

		JasperPrintManager.printReport(report, dialogBox);

	}

	/**
	 * Este método permite exportar un JasperPrint (report rellenado con datos)
	 * al formato Html
	 * 
	 * @paramjasperPrint
	 *            JasperPrint del informe a exportar
	 * @paramresponse
	 *            Respuesta http a utilizar en el proceso
	 */
	public void exportReportToHtml(JasperPrint jasperPrint,
			HttpServletRequest request, HttpServletResponse response)
			throws JRException, IOException {

		response.setContentType("text/html");
		PrintWriter out = response.getWriter();

		JRHtmlExporter exporter = new JRHtmlExporter();

		// Esta session de usuario cojera un objeto JasperReports.Se pasa una
		// referencia y es accesible desde la página que renderiza la imagen
		Map imagesMap = new java.util.HashMap();
		request.getSession().setAttribute("IMAGES_MAP", imagesMap);

		// Establecemos el objeto JasperPrint retornado del informe de compilar
		// desde origen de datos
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);

		// Establecemos el objeto de salida con el que se forma el HTML
		exporter.setParameter(JRExporterParameter.OUTPUT_WRITER, out);

		// El HTML sera formado con el conjunto de caracteres ISO-8859-1.
		// Podria ser UTF-8 u cualquier otro
		exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING,
				"ISO-8859-1");

		// Establete al imageMap antes definido. Es utilizado por el JspWrite
		// del HTML para direccionar a este objeto y renderizar la imagen.
		exporter.setParameter(JRHtmlExporterParameter.IMAGES_MAP, imagesMap);

		// Indica la URI donde se encuentra los ejecutables para renderizar las
		// imagenes(imageReport en la carpeta raiz)
		exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, imagesURI
				+ "?image=");

		// El fondo de la página web donde se renderiza el informe JRrmm es
		// transparente
		exporter.setParameter(
				JRHtmlExporterParameter.IS_WHITE_PAGE_BACKGROUND, new Boolean(
						false));

		// Realizamos la exportación
		exporter.exportReport();

	}

	/**
	 * Este método es el encargado de generar el informe en formato html a
	 * través de una conexión jdbc
	 * 
	 * @paramcontext
	 *            Contexto de la aplicacion web
	 * @paramrelativePath
	 *            Path relativo al contexto de la aplicación donde se encuentran
	 *            los diseños de jasper reports (.xml)
	 * @paramreportName
	 *            Nombre del diseño Jasper Reports a compilar y a partir del
	 *            cual generar el informe
	 * @paramcon
	 *            Conexion a utilizar en el proceso de filling del informe
	 * @paramconsulta
	 *            Consulta SQL a utilizar por el report JasperReports
	 * @paramfiltro
	 *            Adición de filtros a la consulta SQL (cláusala WHERE)
	 * @paramrequest
	 *            Petición http
	 * @paramresponse
	 *            Respuesta http a utilizar en el proceso
	 */
	public void outReportHTML(ServletContext context, String relativePath,
			String reportName, Connection con, String consulta, String filtro,
			HttpServletRequest request, HttpServletResponse response)
			throws JRException, IOException {

		// Compilamos el informe. Obtendriamos un libréro Jasper
		JasperReport jasperReport = this.compileReport(context, relativePath,
				reportName, consulta, filtro);

		// Obtenemos el objeto que se puede mostrar en al navegador tipo
		// JasperPrint
		JasperPrint jasperPrint = this.fillReport(jasperReport, con);

		// Exportamos el informe a html
		this.exportReportToHtml(jasperPrint, request, response);

	}

	/**
	 * Este método es el encargado de generar el informe en formato html a
	 * través de una datasource pasado como parámetro.
	 * 
	 * @paramcontext
	 *            Contexto de la aplicacion web
	 * @paramrelativePath
	 *            Path relativo al contexto de la aplicación donde se encuentran
	 *            los diseños de jasper reports (.xml)
	 * @paramreportName
	 *            Nombre del diseño Jasper Reports a compilar y a partir del
	 *            cual generar el informe
	 * @paramsource
	 *            Origen de datos de donde se nutre el informe
	 * @paramresponse
	 *            Respuesta http a utilizar en el proceso
	 */
	public void outReportHTML(ServletContext context, String relativePath,
			String reportName, JRDataSource source, String consulta,
			String filtro, HttpServletRequest request,
			HttpServletResponse response) throws JRException, IOException {

		// Compilamos el informe. Obtendriamos un libréro Jasper
		JasperReport jasperReport = this.compileReport(context, relativePath, reportName,
				consulta, filtro);

		// Obtenemos el objeto que se puede mostrar en al navegador tipo
		// JasperPrint
		JasperPrint jasperPrint = this.fillReport(jasperReport, source);

		// Exportamos el informe a html
		this.exportReportToHtml(jasperPrint, request, response);

	}

	/**
	 * Este método es el encargado de compilar y rellenar el informe
	 * a través de una conexión jdbc
	 * 
	 * @paramcontext
	 *            Contexto de la aplicacion web
	 * @paramrelativePath
	 *            Path relativo al contexto de la aplicación donde se encuentran
	 *            los diseños de jasper reports (.xml)
	 * @paramreportName
	 *            Nombre del diseño Jasper Reports a compilar y a partir del
	 *            cual generar el informe
	 * @paramcon
	 *            Conexion a utilizar en el proceso de filling del informe
	 * @return JasperPrint generado del proceso de filling del report
	 */
	public JasperPrint generateReport(ServletContext context,
			String relativePath, String reportName, Connection con,
			String consulta, String filtro) throws JRException {

		JasperPrint jasperPrint;

		// Compilamos el informe. Obtendriamos un libréro Jasper
		JasperReport jasperReport = compileReport(context, relativePath,
				reportName, consulta, filtro);

		// Obtenemos el objeto que se puede mostrar en al navegador tipo
		// JasperPrint
		jasperPrint = fillReport(jasperReport, con);

		// Devolvemos la referencia al JasperPrint
		return jasperPrint;
	}

	public JasperPrint generateReport(ServletContext context,
			String relativePath, String reportName, JRDataSource source,
			String consulta, String filtro) throws JRException {

		JasperPrint jasperPrint;

		// Compilamos el informe. Obtendriamos un libréro Jasper
		JasperReport jasperReport = compileReport(context, relativePath,
				reportName, consulta, filtro);

		// Obtenemos el objeto que se puede mostrar en al navegador tipo
		// JasperPrint
		jasperPrint = fillReport(jasperReport, source);

		// Devolvemos la referencia al JasperPrint
		return jasperPrint;
	}

	
	/**
	 * Este método es el encargado de rellenar el informe ya compilado (con
	 * extensión jasper) a través de un origen de datos
	 * 
	 * @paramcontext
	 *            Contexto de la aplicacion web
	 * @paramrelativePath
	 *            Path relativo al contexto de la aplicación donde se encuentran
	 *            los libreros de jasper reports (.jasper)
	 * @paramreportName
	 *            Nombre del libréro Jasper Reports (jasper) a parsear y a
	 *            generar el informe
	 * @paramsource
	 *            Origen de datos a utilizar en el proceso de filling del informe
	 * @return JasperPrint generado del proceso de filling del report
	 */
	public JasperPrint generateCompiledReport(ServletContext context, String relativePath,
			String reportName, JRDataSource source) throws JRException {
		JasperPrint jp = null;

        InputStream stream = context.getResourceAsStream(
                relativePath + "/" + reportName + ".jasper");
        jp = JasperFillManager.fillReport(stream, parameters, source);

		if (jp != null) {

			if (logger.isDebugEnabled()) {
				logger.debug("Finalizado el proceso de filling del report:"
						+ jp.getName());
			}

			return jp;
		}
		if (logger.isDebugEnabled()) {
			logger
					.debug("El proceso de filling del informe ["
							+ reportName
							+ "] " + "ha devuelto un objeto JasperPrint nulo");
		}

		throw new JRException("El proceso de filling del informe ["
				+ reportName + "] ha devuelto " + "un objeto "
				+ "JasperPrint nulo");
	}//generateCompiledReport
	/**
	 * Este método es el encargado de rellenar el informe ya compilado (con
	 * extensión jasper) a través de una conexión jdbc
	 * 
	 * @paramcontext
	 *            Contexto de la aplicacion web
	 * @paramrelativePath
	 *            Path relativo al contexto de la aplicación donde se encuentran
	 *            los libreros de jasper reports (.jasper)
	 * @paramreportName
	 *            Nombre del libréro Jasper Reports (jasper) a parsear y a
	 *            generar el informe
	 * @paramconnection
	 *            Conexion a utilizar en el proceso de filling del informe
	 * @return JasperPrint generado del proceso de filling del report
	 */
	public JasperPrint generateCompiledReport(ServletContext context, String relativePath,
			String reportName, Connection connection) throws JRException {
		JasperPrint jp = null;

        InputStream stream = context.getResourceAsStream(
                relativePath + "/" + reportName + ".jasper");
        jp = JasperFillManager.fillReport(stream, parameters, connection);

		if (jp != null) {

			if (logger.isDebugEnabled()) {
				logger.debug("Finalizado el proceso de filling del report:"
						+ jp.getName());
			}

			return jp;
		}
		if (logger.isDebugEnabled()) {
			logger
					.debug("El proceso de filling del informe ["
							+ reportName
							+ "] " + "ha devuelto un objeto JasperPrint nulo");
		}

		throw new JRException("El proceso de filling del informe ["
				+ reportName + "] ha devuelto " + "un objeto "
				+ "JasperPrint nulo");
	}//generateCompiledReport

    /**
     * Este método es el encargado de generar el fichero PDF asociado al report jasper reports
     *
     * @param report	Report rellenado con los datos
     * @param reportName    Nombre del report
     * @param request       Objeto request de la respuesta de la apliación web
     * @param response      Objeto response de la respuesta de la apliación web
     *
     * @throws IOException  En caso de excepción de acceso al flujos (InputStreams)
     * @throws JRException  En caso de excepción en el proceso de generación del report
     */
    public void outReportPDF(JasperPrint report, String reportName,
    						HttpServletRequest request,
    						HttpServletResponse response) 
    						throws IOException,JRException {
		// Generamos en un byte array el resultado del informe
        byte[] outputPDF = JasperExportManager.exportReportToPdf(report);
        
        // Y procedemos a colocarlo en el navegador
        outReportPDF(outputPDF, reportName, request, response);
    }

    /**
     *
     * Este método es el encargado de generar el fichero PDF asociado al report
     * jasper reports. Se acompaña de un byte array y no utiliza el objeto
     * JaserPrint lo que puede ser util para una estandarización del proceso
     *
     * @param outputPDF     Byte array de la salida de generar el informe
     * @param reportName    Nombre del report
     * @param request       Objeto request de la respuesta de la apliación web
     * @param response      Objeto response de la respuesta de la apliación web
     *
     * @throws IOException  En caso de excepción de acceso al flujos (InputStreams)
     * @throws JRException  En caso de excepción en el proceso de generación del report
     */
    public void outReportPDF(byte[] outputPDF, String reportName,
    						HttpServletRequest request,
    						HttpServletResponse response) 
    						throws IOException,JRException {
                            	
    	if ((outputPDF!=null) && (outputPDF.length > 0)) {
    		// printing time
    		response.setContentType("application/pdf");
    		response.setHeader("Content-disposition", "attachment; filename="+reportName+".pdf");
    		response.setContentLength(outputPDF.length);
    		ServletOutputStream outputStream = response.getOutputStream();
    		outputStream.write(outputPDF, 0, outputPDF.length);
    		outputStream.flush();
    		outputStream.close();
        }
    }//outReportPDF

	/**
	 * Este método es el encargado de generar el informe en formato pdf a través de un origen de datos
	 * 
	 * @paramcontext       	Contexto de la aplicacion web
	 * @paramrelativePath   Path relativo al contexto de la aplicación donde se encuentran los diseños de jasper reports (.xml)
	 * @paramreportName     Nombre del diseño Jasper Reports a compilar y a partir del cual generar el informe
	 * @paramsource         Origen de datos a utilizar en el proceso de filling del informe
	 * @paramconsulta       Consulta SQL a utilizar por el report JasperReports
	 * @paramfiltro         Adición de filtros a la consulta SQL (cláusala WHERE) que se usa por el report JasperReports
	 * @paramrequest        Petición http
	 * @paramresponse       Respuesta http
	 */
    public void outReportPDF(ServletContext context,
			String relativePath, 
			String reportName, 
			JRDataSource source,
			String consulta, 
			String filtro,
			HttpServletRequest request,
			HttpServletResponse response) throws JRException, IOException {
		// Compilamos el informe. Obtendriamos un libréro Jasper
		JasperReport jasperReport = this.compileReport(context, relativePath, reportName, consulta, filtro);

		// Mostramos el objeto a través de un JasperPrint
		JasperPrint jasperPrint = this.fillReport(jasperReport, source);

		// Generamos el documento final PDF
		byte[] outputPDF = JasperExportManager.exportReportToPdf(jasperPrint);

		// Escribimos el resultado en el browser
		try {
			if ((outputPDF!=null) && (outputPDF.length > 0)) {
				// printing time
				response.setContentType("application/pdf");
				response.setHeader("Content-disposition",
						"attachment; filename="+reportName+".pdf");
				response.setContentLength(outputPDF.length);
				ServletOutputStream outputStream = response.getOutputStream();
				outputStream.write(outputPDF, 0, outputPDF.length);
				outputStream.flush();
				outputStream.close();
			}			
		} catch (Exception e) {
			
			if  (logger.isDebugEnabled()) {
				logger.error("Se han producido errores durante el proceso de escritura del informe " +
						reportName + " en el navegador: " + e.getMessage());
			}

			throw new JRException("Se han producido errores durante" 
					+ " el proceso de escritura " 
					+ "del informe <b>" + reportName + "</b> " + "en su navegador: ");				
		}
    }//outReportPDF

	/**
	 * Este método es el encargado de componer varios informes en un único pdf a través de un origen de datos
	 * 
	 * @paramcontext       	Contexto de la aplicacion web
	 * @paramrelativePath   Path relativo al contexto de la aplicación donde se encuentran los diseños de jasper reports (.xml)
	 * @paramreportNames    Nombres de los diseños Jasper Reports a compilar y componer
	 * @paramsource         Origen de datos a utilizar en el proceso de filling de los informes
	 * @paramconsulta       Consulta SQL a utilizar por el report JasperReports
	 * @paramfiltro         Adición de filtros a la consulta SQL (cláusala WHERE) que se usa por el report JasperReports
	 * @paramrequest        Petición http
	 * @paramresponse       Respuesta http
	 */
    public void outReportPDF(ServletContext context,
			String relativePath, 
			String[] reportNames, 
			JRDataSource source,
			String consulta, 
			String filtro,
			HttpServletRequest request,
			HttpServletResponse response) throws JRException, IOException {

		// Generamos el documento final PDF
		byte[] outputPDF = composeReport(context, relativePath, reportNames, source, consulta, filtro);
		
		// Obtenemos el nombre con la fecha-hora actual
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
		String PDFName = sdf.format(new Date(System.currentTimeMillis()));

		// Escribimos el resultado en el browser
		try {
			if ((outputPDF!=null) && (outputPDF.length > 0)) {
				// printing time
				response.setContentType("application/pdf");
				response.setHeader("Content-disposition",
						"attachment; filename="+PDFName+".pdf");
				response.setContentLength(outputPDF.length);
				ServletOutputStream outputStream = response.getOutputStream();
				outputStream.write(outputPDF, 0, outputPDF.length);
				outputStream.flush();
				outputStream.close();
			}			
		} catch (Exception e) {
			
			if  (logger.isDebugEnabled()) {
				logger.error("Se han producido errores durante el proceso de escritura del informe " +
						PDFName + " en el navegador: " + e.getMessage());
			}

			throw new JRException("Se han producido errores durante" 
					+ " el proceso de escritura " 
					+ "del informe <b>" + PDFName + "</b> " + "en su navegador: ");				
		}
    }//outReportPDF

    /**
     * Este método se encarga de componer un array de informes en base a un origen de datos
     * y situar el resultado total en un array de bytes
     * 
     * @paramcontext       	Contexto de la aplicacion web
     * @paramrelativePath   Path relativo al contexto de la aplicación donde se encuentran los diseños de jasper reports (.xml)
     * @paramreportName     Array de nombres de los componentes
     * @paramsource         Data source a utilizar por el filling del informe
     * @paramconsulta       Consulta SQL a utilizar por el report JasperReports
     * 
     * @return byte array con el pdf resultante de componer los informes
     */
	public byte[] composeReport(ServletContext context,
			String relativePath, String[] reportName, 
			JRDataSource source,
			String consulta, String filtro) throws JRException {

		ArrayList jasperPrintList = new ArrayList();

		try {		
			for (int i = 0; i < reportName.length; i++) {
				
				// Compilamos el informe. Obtendriamos un libréro Jasper
				JasperReport jasperReport = compileReport(context, relativePath, reportName[i], consulta, filtro);
				
				// Cada informe lee el origen de datos desde su primera fila
				if (source instanceof JRRewindableDataSource) ((JRRewindableDataSource) source).moveFirst();
				// Rellenamos el report con los datos proporcionados por el JrDataSource
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				fillReport(jasperReport, source, outStream);

				// Obtenemos el JasperPrint leyendo del origen donde se encuentra el JasperPrint ya rellenado
				// obteniendo un origen de bytes
				ByteArrayInputStream inputStream  = new ByteArrayInputStream(outStream.toByteArray()); 
				
				// Metemos el JasperPrint del subreport en la lista 
				jasperPrintList.add(JRLoader.loadObject(inputStream));
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			JRPdfExporter exporter = new JRPdfExporter();
			
			// Establecemos la lista de informes
			exporter.setParameter(JRExporterParameter.JASPER_PRINT_LIST, jasperPrintList);
		
			// Establecemos el stream de salida de imprimir el informe
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
			
			// Exportamos
			exporter.exportReport();		
			
			return out.toByteArray();

		} catch (Exception e) {
			if  (logger.isDebugEnabled()) {
				logger.error("El proceso de composición de varios reports en uno ha incurrido " +
						"en excepcion .::. " + e.getMessage());
			}

			throw new JRException(e);
		}
	}//composeReport

    /**
     * Este método se encarga de componer un array de informes ya compilados en base a un origen de datos
     * y situar el resultado total en un array de bytes
     * 
     * @paramcontext       	Contexto de la aplicacion web
     * @paramrelativePath   Path relativo al contexto de la aplicación donde se encuentran los libreros de jasper reports (.jasper)
     * @paramreportNames    Array de nombres de los componentes
     * @paramsource         Data source a utilizar por el filling del informe
     * 
     * @return byte array con el pdf resultante de componer los informes
     */
	public byte[] composeCompiledReport(ServletContext context,
			String relativePath, String[] reportNames, JRDataSource source) throws JRException {

		ArrayList jasperPrintList = new ArrayList();

		try {		
			for (int i = 0; i < reportNames.length; i++) {                
				InputStream stream = context.getResourceAsStream(relativePath + "/" + reportNames[i] + ".jasper");
				if (source instanceof JRRewindableDataSource) ((JRRewindableDataSource) source).moveFirst();
				JasperPrint jasper = JasperFillManager.fillReport(stream, parameters, source);
				jasperPrintList.add(jasper);
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			JRPdfExporter exporter = new JRPdfExporter();
			
			// Establecemos la lista de informes
			exporter.setParameter(JRExporterParameter.JASPER_PRINT_LIST, jasperPrintList);
		
			// Establecemos el stream de salida de imprimir el informe
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
			
			// Exportamos
			exporter.exportReport();		
			
			return out.toByteArray();

		} catch (Exception e) {
			if  (logger.isDebugEnabled()) {
				logger.error("El proceso de composición de varios reports en uno ha incurrido " +
						"en excepcion .::. " + e.getMessage());
			}

			throw new JRException(e);
		}
	}//composeCompiledReport

}
