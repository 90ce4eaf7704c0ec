package es.bellatia.framework.web.view.tags.calendar;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * Esta tag permite adjuntar un calendario emergente justo al lado de un <input>, invocando
 * la función javascript showCalendar.
 * Atributos:
 * <ul>
 * 	<li><b>formId:</b> Identificador del formulario.</li>
 * 	<li><b>componentId:</b> Identificador del componente.</li>
 * 	<li><b>format:</b> Formato de fecha soportado.</li>
 * 	<li><b>enablePast:</b> Indicar si las fechas anteriores a hoy son seleccionables (Valor por defecto falso)</li>
 * 	<li><b>fixedX:</b> Posición fija horizontal (Valor por defecto -1)</li>
 * 	<li><b>fixedY:</b> Posición fija vertical (Valor por defecto -1)</li>
 * 	<li><b>image:</b> Ruta de la imagen que se utilizará para mostrar el calendario.</li>
 * 	<li><b>language:</b> Idioma del calendario (Valor por defecto es Español)</li>
 *  <li><b>scriptFile:</b> Fichero que contiene el código del calendario (Valor por defecto es calendar.js)</li>
 * </ul>
 */
public class BellatiaCalendarTag extends TagSupport {
	
    protected static final Logger	logger			= Logger.getLogger(BellatiaCalendarTag.class);

    private String language = "es";						// Idioma de la fecha
	private boolean enablePast = false;					// Indicar si las fechas anteriores a Hoy son seleccionables
	
	private String scriptFile = "calendar.js";			// Fichero del calendario
	private int fixedX = -1, fixedY = -1;				// Posición

	private String image = "popcalendar.gif"; 			// Imagen del calendario

	private String formId;
	private String componentId;

	private String format;

    
	public void setScriptFile(String scriptFile) {
		this.scriptFile = scriptFile;
	}
	
	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}
	
	public void setFormat(String format) {
		this.format= format;
	}
	
	public void setFormId(String formId) {
		this.formId = formId;
	}
    
	public void setEnablePast(boolean enablePast) {
		this.enablePast = enablePast;
	}
	
	public void setFixedX(int fixedX) {
		this.fixedX = fixedX;
	}
	
	public void setFixedY(int fixedY) {
		this.fixedY = fixedY;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public int doEndTag() throws JspException 
	{
		try{			
			JspWriter out = pageContext.getOut();
			
			// JavaScript reference to the input by form name and field name. For example, formId
			// "f1" and componentId "fecha" give document.f1.fecha.
			String client = "document." + formId + "." + componentId;
			out.write("<script src='" + scriptFile + "'></script>");
			out.write("<img id='calgif' src='" + image + "' ");
			out.write("onclick='showCalendar(this, " + client + ", ");
			// Format and language are emitted as double-quoted JavaScript strings because the
			// whole onclick value is single-quoted.
			out.write("\"" + format + "\",\"" + language +"\",");
			// Arguments follow the showCalendar order: enablePast becomes 1 or 0, then the fixed
			// positions, with -1 as the default. For example, enablePast true, fixedX 10 and
			// fixedY -1 write 1,10,-1.
			out.write((enablePast ? "1" : "0") + "," + fixedX + "," + fixedY + ")' />\n");

		}catch (IOException e){
			logger.error("No se puede escribir el calendario en la pagina jsp");
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}
}
