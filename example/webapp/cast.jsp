<%@ page contentType="text/html; charset=UTF-8" import="es.bellatia.framework.web.util.ParameterCaster,java.util.Arrays" %>
<html><body><h1>Typed parameters</h1>
<p>int=<%= ParameterCaster.getIntParameter(request, "count") %>
long=<%= ParameterCaster.getLongParameter(request, "big") %>
double=<%= ParameterCaster.getDoubleParameter(request, "ratio") %>
boolean=<%= ParameterCaster.getBooleanParameter(request, "flag") %>
ints=<%= Arrays.toString(ParameterCaster.getIntArrayParameter(request, "id")) %>
string=<%= ParameterCaster.getStringParameter(request, "name") %></p>
</body></html>
