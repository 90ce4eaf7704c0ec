<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h1>Corporate phone page</h1>
<%@ include file="/corp/who.jspf" %>
</body></html>
