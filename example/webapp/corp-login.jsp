<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,es.bellatia.framework.core.vo.PropertyBean" %>
<html><body>
<h1>Corporate login</h1>
<% List positions = (List) session.getAttribute("PASSWORD_POSITIONS");
   if (positions != null) { %>
<form method="post" action="corp/phone/page.jsp">
  <input type="hidden" name="canal" value="telefonico">
  NIF <input name="nif" value="<%= session.getAttribute("USERNAME") %>">
  <% for (int i = 0; i < positions.size(); i++) {
       String pos = ((PropertyBean) positions.get(i)).getValue(); %>
  Character <%= Integer.parseInt(pos) + 1 %> <input type="hidden" name="j_password" value="<%= pos %>"><input name="j_password_<%= pos %>" id="position<%= pos %>" size="1">
  <% } %>
  <input type="submit" value="Enter">
</form>
<% } else { %>
<form method="post" action="corp/employee/page.jsp">
  Employee <input name="j_username"> Password <input type="password" name="j_password"> <input type="submit" value="Enter">
</form>
<form method="post" action="corp/citizen/page.jsp">
  NIF/NIE <input name="j_username"> Password <input type="password" name="j_password"> <input type="submit" value="Enter">
</form>
<form method="post" action="corp/phone/page.jsp">
  <input type="hidden" name="canal" value="telefonico"> NIF <input name="nif"> <input type="submit" value="Next">
</form>
<% } %>
</body></html>
