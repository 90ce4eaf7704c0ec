package es.bellatia.framework.facilities.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * Principal basico del framework, identificado por su nombre. Los modulos de
 * login obtienen los principals clonando un prototipo; la igualdad es la de
 * la instancia, de modo que los clones de un mismo prototipo con el mismo
 * nombre conviven en el conjunto de principals de un Subject.
 */
public class BellatiaPrincipal implements Principal, Cloneable, Serializable
{
	private String name;

	public BellatiaPrincipal(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public String toString()
	{
		return name;
	}
}
