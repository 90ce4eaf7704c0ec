/*
 * Stand-in for the XML_generico library (no registry serves it): only the members that the
 * framework calls, written from its callers. A SERVICIO document carries a header (siscliente,
 * sisservidor, nomservicio, fecha), the ENTRADAS (entrada elements) and the SALIDAS (an ERROR
 * block, salida elements and listasal lists).
 */
package XML_generico;

/** Texto de las trazas de peticiones y respuestas. */
public class Traza
{
	public static String formateaTraza(String nivel, Servicio s)
	{
		return formateaTraza(nivel, s, "");
	}

	public static String formateaTraza(String nivel, Servicio s, String mensaje)
	{
		return "[" + nivel + "] " + (s == null ? "" : s.getSisCliente() + " -> " + s.getSisServidor() + " "
			+ s.getNomServicio()) + " " + mensaje;
	}

	public static String formateaTrazaRespuesta(String nivel, Servicio s)
	{
		return formateaTraza(nivel, s, "respuesta recibida");
	}
}
