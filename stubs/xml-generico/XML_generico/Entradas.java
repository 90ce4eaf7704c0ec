/*
 * Stand-in for the XML_generico library (no registry serves it): only the members that the
 * framework calls, written from its callers. A SERVICIO document carries a header (siscliente,
 * sisservidor, nomservicio, fecha), the ENTRADAS (entrada elements) and the SALIDAS (an ERROR
 * block, salida elements and listasal lists).
 */
package XML_generico;

import java.util.ArrayList;
import java.util.List;

/** Las entradas de un servicio. */
public class Entradas
{
	final List<Dato> datos = new ArrayList<Dato>();

	public void setNuevoDato(Dato dato)
	{
		datos.add(dato);
	}

	/** El primer dato con ese nombre, o null. */
	public Dato getDato(String nombre)
	{
		for (Dato d : datos)
			if (d.getNombre().equals(nombre))
				return d;
		return null;
	}

	/** El elemento ENTRADAS, una entrada por linea. */
	public String getXMLFormateado()
	{
		StringBuffer xml = new StringBuffer("  <ENTRADAS>\n");
		for (Dato d : datos)
			xml.append("    <entrada dato=\"").append(Servicio.escape(d.getNombre())).append("\">")
				.append(Servicio.escape(d.getValor())).append("</entrada>\n");
		return xml.append("  </ENTRADAS>\n").toString();
	}
}
