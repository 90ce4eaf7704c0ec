<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html><body>
<h1>Person</h1>
<html:errors/>
<form method="post" action="person.do">
  NIF <input name="nif"> NIE <input name="nie"> NIF or NIE <input name="document">
  E-mail <input name="email"> again <input name="emailAgain">
  From <input name="from"> to <input name="to">
  <input type="submit">
</form>
</body></html>
