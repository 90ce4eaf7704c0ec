<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html><body><h1>Warning</h1>
<html:messages id="alert" message="true"><p><%= alert %></p></html:messages>
</body></html>
