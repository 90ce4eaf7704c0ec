/*
 * Stand-in for the XML_generico library (no registry serves it): only the members that the
 * framework calls, written from its callers. A SERVICIO document carries a header (siscliente,
 * sisservidor, nomservicio, fecha), the ENTRADAS (entrada elements) and the SALIDAS (an ERROR
 * block, salida elements and listasal lists).
 */
package XML_generico;

/** Un dato de entrada o de salida: nombre, valor e indice (atributo indice). */
public class Dato
{
	private String nombre;
	private String valor;
	private String indice;
	private int tipo;

	public Dato(String nombre, String valor, int tipo)
	{
		this.nombre = nombre;
		this.valor = valor;
		this.tipo = tipo;
	}

	Dato(String nombre, String valor, String indice)
	{
		this(nombre, valor, 1);
		this.indice = indice;
	}

	public String getNombre()
	{
		return nombre;
	}

	public String getValor()
	{
		return valor;
	}

	public String getIndice()
	{
		return indice;
	}

	public int getTipo()
	{
		return tipo;
	}
}
