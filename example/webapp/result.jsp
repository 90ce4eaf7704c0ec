<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h1>Result</h1>
<p>view=<%= request.getParameter("view") %> ran=<%= request.getAttribute("ran") %>
pre=<%= request.getAttribute("pre") %> post=<%= request.getAttribute("post") %>
caught=<%= request.getAttribute("caught") %> ndc=<%= org.apache.log4j.NDC.getDepth() %></p>
</body></html>
