<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h1>Login</h1>
<form method="post" action="<%= request.getContextPath() %>/secure/page.jsp">
  User <input name="j_username"> Password <input type="password" name="j_password">
  <input type="submit" value="Enter">
</form>
</body></html>
