<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>The login could not be completed</h1></body></html>
