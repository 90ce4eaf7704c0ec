<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h1>Protected page</h1>
<p>User: <%= request.getRemoteUser() %></p>
<p>Principal: <%= request.getUserPrincipal() == null ? "" : request.getUserPrincipal().getName() %></p>
<p>Admin: <%= request.isUserInRole("admin") %></p>
</body></html>
