/*
 * JSP conditional tag that renders its body only when a page attribute is an instance of a class
 * given by its fully qualified name. The container sets className and variableName through the
 * setters before doStartTag makes the check, and doEndTag always continues the page.
 */
package es.bellatia.framework.web.view.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class InstanceOfTag extends TagSupport {

    protected static final Logger	logger			= Logger.getLogger(InstanceOfTag.class);

	private String		variableName;
	private String		className;

    public InstanceOfTag() {
		super();
	}
    
    public String getClassName() {
		return className;
	}
    
    public String getVariableName() {
		return variableName;
	}
    
    public void setClassName(String className) {
		this.className = className;
	}
    
    public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
    
	@Override
	public int doStartTag() throws JspException {
		Class clazz = null;
		try {
			// For example "java.util.List"; an unknown name throws ClassNotFoundException, and a
			// null name throws as well, both wrapped below.
			clazz = Class.forName(this.className);
			// findAttribute searches the page, request, session and application scopes in order; a
			// missing attribute yields null, and isInstance(null) is false, so the body is
			// skipped.
			Object obj = pageContext.findAttribute(variableName);
			if(clazz.isInstance(obj))
				return EVAL_BODY_INCLUDE;
			else
				return SKIP_BODY;
		} catch (Exception e) {
			throw new JspException(e);
		}
	}
	
	@Override
	public int doEndTag() throws JspException 
	{
		return EVAL_PAGE;
	}
}
