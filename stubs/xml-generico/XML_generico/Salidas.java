/*
 * Stand-in for the XML_generico library (no registry serves it): only the members that the
 * framework calls, written from its callers. A SERVICIO document carries a header (siscliente,
 * sisservidor, nomservicio, fecha), the ENTRADAS (entrada elements) and the SALIDAS (an ERROR
 * block, salida elements and listasal lists).
 */
package XML_generico;

/** Las salidas de un servicio, sin el bloque ERROR. */
public class Salidas extends Lista
{
	Salidas()
	{
		super("SALIDAS");
	}
}
