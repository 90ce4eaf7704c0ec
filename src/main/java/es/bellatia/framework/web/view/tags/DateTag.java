/*
 * JSP tag that, on reaching its end tag, prints the current date and time formatted for the
 * requesting client's locale, then lets the rest of the page be evaluated.
 */
package es.bellatia.framework.web.view.tags;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class DateTag extends TagSupport {

    protected static final Logger	logger			= Logger.getLogger(DateTag.class);

	@Override
	public int doEndTag() throws JspException
	{
		// The request locale sets the language of the day and month names, and a new formatter is
		// built on every call rather than shared.
		Locale loc = pageContext.getRequest().getLocale();
        SimpleDateFormat dFormat = new SimpleDateFormat("EEEE , d / MMMM  / yyyy", loc);
        
		try
		{
			pageContext.getOut().print(dFormat.format(new Date()));
		}
		catch (IOException e)
		{
			logger.error("No se puede escribir la fecha actual en la pagina jsp");
			// A failed write is logged and then rethrown wrapped, so the JSP container sees the
			// error.
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}
}
