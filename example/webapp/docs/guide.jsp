<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>Guide</h1></body></html>
