<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>Wrong user or password</h1><a href="login.jsp">Try again</a></body></html>
