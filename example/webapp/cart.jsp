<%@ page contentType="text/html; charset=UTF-8" %>
<% session.setAttribute("cart", "3 books"); %>
<html><body><h1>Cart filled</h1></body></html>
