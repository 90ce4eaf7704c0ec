/*
 * JSP tag that prints, as plain text, the value a LookupPropertyBean returns for a key. The
 * container sets name and key, and then doEndTag finds the bean by attribute name and writes a
 * single lookup result.
 */
package es.bellatia.framework.web.view.tags;

import es.bellatia.framework.web.view.helpers.LookupPropertyBean;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * La etiqueta de lookup mostrara en texto plano el valor del propiedad lookup
 * definida en el LookupPropertyBean.
 */
public class LookupTag extends TagSupport {

    protected static final Logger	logger			= Logger.getLogger(LookupTag.class);

	private String		name;
	/**
	 * Typed Object so the tag attribute can carry any value, which is passed as given to
	 * getLookup.
	 */
	private Object		key;

	public LookupTag(){
		super();
	}
	
	public void setKey(Object key) {
		this.key = key;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public int doEndTag() throws JspException
	{
		// findAttribute searches every scope; with no attribute the bean is null and the print
		// call throws NullPointerException, while another attribute type fails this cast.
		LookupPropertyBean lookupBean = 
		    (LookupPropertyBean)pageContext.findAttribute(name);
		
		if (logger.isDebugEnabled())
		logger.debug("LookupBean: " + lookupBean);
		
		try
		{
			pageContext.getOut().print(lookupBean.getLookup(key));
		}
		catch (IOException e)
		{
			// The IOException is not chained as a cause; only its class name and message survive
			// in the text.
			throw new JspException("Error escribiendo en stream de salida. Excepcion: " + e.getClass().getName() + " con mensaje: " + e.getLocalizedMessage());
		}
		return EVAL_PAGE;
	}

}
