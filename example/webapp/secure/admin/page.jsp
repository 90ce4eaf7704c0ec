<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>Administration</h1><p>User: <%= request.getRemoteUser() %></p></body></html>
