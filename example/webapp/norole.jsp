<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>Your roles do not allow this page</h1></body></html>
