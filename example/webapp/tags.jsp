<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://bellatia.es/framework/tags" prefix="b" %>
<html><head></head><body>
<h1>Tags</h1>
<p id="date"><b:date/></p>
<p id="instance"><b:instanceOf className="es.bellatia.framework.web.view.helpers.LookupPropertyBean" variableName="provinces">lookup bean present</b:instanceOf>
<b:instanceOf className="java.lang.Integer" variableName="provinces">integer present</b:instanceOf></p>
<p id="lookup">27 is <b:lookup name="provinces" key="27"/></p>
<p id="channels"><%
  java.util.Iterator it = (java.util.Iterator) session.getAttribute("channels");
  while (it != null && it.hasNext()) {
    es.bellatia.framework.core.vo.PropertyBean channel = (es.bellatia.framework.core.vo.PropertyBean) it.next();
    out.print(channel.getValue() + "=" + channel.getLabel() + ";");
  } %></p>
<form name="f"><input name="day"><b:calendar formId="f" componentId="day" format="dd/MM/yyyy" language="es"/></form>
<b:navigationBarConfigure barName="bar" removeFrom="Home" addPage="Home" addUrl="home"/>
<b:navigationBarConfigure barName="bar" removeFrom="Tags" addPage="Tags" addUrl="" autoCreate="false"/>
<p id="bar"><b:navigationBarRenderer barName="bar"/></p>
</body></html>
