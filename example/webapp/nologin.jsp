<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>Wrong user or password</h1>
<% if (session.getAttribute("IS_AGENT_VALID") != null) { %>
<p>Agent: <%= session.getAttribute("USERNAME") %> valid=<%= session.getAttribute("IS_AGENT_VALID") %>
citizen: <%= session.getAttribute("NIF/NIE") %></p>
<% } %>
<a href="login.jsp">Try again</a></body></html>
