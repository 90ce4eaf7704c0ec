<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>Your password has expired</h1><p>User: <%= request.getParameter("USERNAME") %></p></body></html>
