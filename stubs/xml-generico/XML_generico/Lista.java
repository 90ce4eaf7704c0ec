/*
 * Stand-in for the XML_generico library (no registry serves it): only the members that the
 * framework calls, written from its callers. A SERVICIO document carries a header (siscliente,
 * sisservidor, nomservicio, fecha), the ENTRADAS (entrada elements) and the SALIDAS (an ERROR
 * block, salida elements and listasal lists).
 */
package XML_generico;

import java.util.ArrayList;
import java.util.List;

/** Una lista de salida (listasal): datos y listas anidadas, identificadas por seq o nombre. */
public class Lista
{
	private String nombre;
	final List<Dato> datos = new ArrayList<Dato>();
	final List<Lista> listas = new ArrayList<Lista>();

	Lista(String nombre)
	{
		this.nombre = nombre;
	}

	public String getNombre()
	{
		return nombre;
	}

	/** El primer dato con ese nombre, o null. */
	public Dato getDato(String nombre)
	{
		for (Dato d : datos)
			if (d.getNombre().equals(nombre))
				return d;
		return null;
	}

	/** El dato de esa posicion (desde 0). */
	public Dato getDato(int posicion)
	{
		return datos.get(posicion);
	}

	public int getTotalDatos()
	{
		return datos.size();
	}

	/** La lista anidada con ese seq o nombre, o null. */
	public Lista getLista(String nombre)
	{
		for (Lista l : listas)
			if (nombre.equals(l.getNombre()))
				return l;
		return null;
	}

	public int getTotalListas()
	{
		return listas.size();
	}
}
