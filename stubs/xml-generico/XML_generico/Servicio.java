/*
 * Stand-in for the XML_generico library (no registry serves it): only the members that the
 * framework calls, written from its callers. A SERVICIO document carries a header (siscliente,
 * sisservidor, nomservicio, fecha), the ENTRADAS (entrada elements) and the SALIDAS (an ERROR
 * block, salida elements and listasal lists).
 */
package XML_generico;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** Un documento SERVICIO: se escribe con getXML y se lee con setXML. */
public class Servicio
{
	private String sisCliente;
	private String sisServidor;
	private String nomServicio;
	private String fecha;
	private String lineaDTD = "";
	private String ficheroDTD = "";
	private boolean validacion;
	private String codificacion = "ISO-8859-1";
	private Entradas entradas = new Entradas();
	private Salidas salidas = new Salidas();
	private final Map<String, String> error = new LinkedHashMap<String, String>();

	public Servicio()
	{
	}

	public Servicio(String sisCliente, String sisServidor, String nomServicio, String fecha)
	{
		this.sisCliente = sisCliente;
		this.sisServidor = sisServidor;
		this.nomServicio = nomServicio;
		this.fecha = fecha;
	}

	public String getSisCliente()
	{
		return sisCliente;
	}

	public String getSisServidor()
	{
		return sisServidor;
	}

	public String getNomServicio()
	{
		return nomServicio;
	}

	/** Linea DOCTYPE que precede al documento (vacia: ninguna). */
	public void setLineaDTD(String lineaDTD)
	{
		this.lineaDTD = lineaDTD == null ? "" : lineaDTD;
	}

	public void sustituyeFicheroDTD(String fichero)
	{
		ficheroDTD = fichero;
	}

	public void setValidacion(boolean validacion)
	{
		this.validacion = validacion;
	}

	public void setCodificacion(String codificacion)
	{
		this.codificacion = codificacion;
	}

	public Entradas getEntradas()
	{
		return entradas;
	}

	public void setEntradas(Entradas entradas)
	{
		this.entradas = entradas;
	}

	public Salidas getSalidas()
	{
		return salidas;
	}

	/** Un dato del bloque ERROR de las salidas, o null. */
	public String getError(String nombre)
	{
		return error.get(nombre);
	}

	/** El documento en una sola linea. */
	public String getXML()
	{
		return getXMLFormateado().replaceAll(">\\s*\\n\\s*", ">");
	}

	/** El documento con una linea por elemento; las salidas, si el documento las tiene. */
	public String getXMLFormateado()
	{
		StringBuffer xml = new StringBuffer(lineaDTD).append("<SERVICIO siscliente=\"").append(escape(sisCliente))
			.append("\" sisservidor=\"").append(escape(sisServidor)).append("\" nomservicio=\"").append(escape(nomServicio))
			.append("\" fecha=\"").append(escape(fecha)).append("\">\n").append(entradas.getXMLFormateado());
		if (!error.isEmpty() || salidas.getTotalDatos() > 0 || salidas.getTotalListas() > 0)
		{
			xml.append("  <SALIDAS>\n    <ERROR>\n");
			for (Map.Entry<String, String> e : error.entrySet())
				salida(xml, "      ", new Dato(e.getKey(), e.getValue(), null));
			xml.append("    </ERROR>\n");
			escribeLista(xml, "    ", salidas);
			xml.append("  </SALIDAS>\n");
		}
		return xml.append("</SERVICIO>\n").toString();
	}

	private static void escribeLista(StringBuffer xml, String sangria, Lista lista)
	{
		for (Dato d : lista.datos)
			salida(xml, sangria, d);
		for (Lista l : lista.listas)
		{
			xml.append(sangria).append("<listasal nombre=\"").append(escape(l.getNombre())).append("\">\n");
			escribeLista(xml, sangria + "  ", l);
			xml.append(sangria).append("</listasal>\n");
		}
	}

	private static void salida(StringBuffer xml, String sangria, Dato d)
	{
		xml.append(sangria).append("<salida dato=\"").append(escape(d.getNombre())).append('"')
			.append(d.getIndice() == null ? "" : " indice=\"" + escape(d.getIndice()) + "\"").append('>')
			.append(escape(d.getValor())).append("</salida>\n");
	}

	/**
	 * Lee un documento SERVICIO: cabecera, entradas, bloque ERROR, salidas y listas.
	 * @return 0, o -1 si el documento no se puede leer.
	 */
	public int setXML(String xml)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(validacion && ficheroDTD.length() > 0);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Element root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			sisCliente = root.getAttribute("siscliente");
			sisServidor = root.getAttribute("sisservidor");
			nomServicio = root.getAttribute("nomservicio");
			fecha = root.getAttribute("fecha");
			entradas = new Entradas();
			salidas = new Salidas();
			error.clear();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if ("ENTRADAS".equals(n.getNodeName()))
					for (Node e = n.getFirstChild(); e != null; e = e.getNextSibling())
						if ("entrada".equals(e.getNodeName()))
							entradas.setNuevoDato(dato((Element) e));
				if ("SALIDAS".equals(n.getNodeName()))
					leeLista((Element) n, salidas);
			}
			return 0;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	private void leeLista(Element elemento, Lista lista)
	{
		for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if ("salida".equals(n.getNodeName()))
				lista.datos.add(dato((Element) n));
			else if ("ERROR".equals(n.getNodeName()))
			{
				for (Node e = n.getFirstChild(); e != null; e = e.getNextSibling())
					if ("salida".equals(e.getNodeName()))
						error.put(((Element) e).getAttribute("dato"), e.getTextContent());
			}
			else if ("listasal".equals(n.getNodeName()))
			{
				Element e = (Element) n;
				Lista anidada = new Lista(e.hasAttribute("seq") ? e.getAttribute("seq") : e.getAttribute("nombre"));
				leeLista(e, anidada);
				lista.listas.add(anidada);
			}
		}
	}

	private static Dato dato(Element e)
	{
		return new Dato(e.getAttribute("dato"), e.getTextContent(), e.hasAttribute("indice") ? e.getAttribute("indice") : null);
	}

	static String escape(String texto)
	{
		if (texto == null)
			return "";
		return texto.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
	}
}
