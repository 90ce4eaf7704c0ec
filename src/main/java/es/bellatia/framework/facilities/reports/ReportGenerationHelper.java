/*
 * Wraps JasperReports filling and PDF export. A compiled report stream is filled either from a
 * JDBC connection or from a JRDataSource, and the resulting JasperPrint objects are exported one
 * at a time to PDF bytes or merged into a single PDF. Both fill methods replace a null parameter
 * map with an empty one and turn a null fill result into a JRException, so callers get either a
 * print or an exception, never null.
 */
package es.bellatia.framework.facilities.reports;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;

import org.apache.log4j.Logger;

public class ReportGenerationHelper{
  private Logger logger = Logger.getLogger(ReportGenerationHelper.class);

  /**
   * The stream is read by the fill call; reportName serves only to label log and exception text.
   */
  public JasperPrint fillReport(String reportName, InputStream stream, Map parameters, Connection con) throws JRException{
    if(parameters == null)
      parameters = new HashMap();
	
    JasperPrint jp = JasperFillManager.fillReport(stream, parameters, con);
    
    if(jp != null){
      if(logger.isDebugEnabled())
        logger.debug("Finalizado el proceso de filling del report:"+jp.getName());
      return jp;
    }

    if(logger.isDebugEnabled())
      logger.debug("El proceso de filling del informe ["+reportName+"] ha devuelto un objeto JasperPrint nulo");

    // Reached only when the fill returned null; JRException is used so callers handle this the
    // same way as fill errors.
    throw new JRException("El proceso de filling del informe ["+reportName+"] ha devuelto un objeto JasperPrint nulo");
  }

  /**
   * Same flow as the connection overload, but rows come from the supplied data source instead of a
   * database query.
   */
  public JasperPrint fillReport(String reportName, InputStream stream, Map parameters, JRDataSource dataSource) throws JRException{
    if(parameters == null)
      parameters = new HashMap();
    
    JasperPrint jp = JasperFillManager.fillReport(stream, parameters, dataSource);
    
    if(jp != null){
      if(logger.isDebugEnabled())
        logger.debug("Finalizado el proceso de filling del report:"+jp.getName());
      return jp;
    }

    if(logger.isDebugEnabled())
      logger.debug("El proceso de filling del informe ["+reportName+"] ha devuelto un objeto JasperPrint nulo");
    
    throw new JRException("El proceso de filling del informe ["+reportName+"] ha devuelto un objeto JasperPrint nulo");
  }
  
  /**
   * Single-report counterpart of composeMultiReport; the whole PDF is returned in memory.
   */
  public byte[] exportToPDF(JasperPrint report) throws JRException{
    return JasperExportManager.exportReportToPdf(report);
  }
  
  /**
   * Each JasperPrint in the list becomes part of one PDF, exported in list order, and the complete
   * document is buffered in a ByteArrayOutputStream, so memory grows with the total page count.
   */
  public byte[] composeMultiReport(List jasperPrintList) throws JRException{
    try{
      ByteArrayOutputStream out = new ByteArrayOutputStream();  
      JRPdfExporter exporter = new JRPdfExporter();  
      
      exporter.setParameter(JRExporterParameter.JASPER_PRINT_LIST, jasperPrintList);  
      exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);  
      exporter.exportReport();            
      
      return out.toByteArray(); 
    }catch(Exception e){
      if(logger.isDebugEnabled())    
        logger.error("El proceso de composición de varios reports en uno ha incurrido en excepcion .::. "+e.getMessage());
      
      // Any failure, runtime ones included, leaves as a JRException wrapping the cause, so callers
      // see a single exception type.
      throw new JRException(e);  
    }
    
  }
  
}
