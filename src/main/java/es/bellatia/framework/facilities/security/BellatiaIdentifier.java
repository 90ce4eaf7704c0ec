package es.bellatia.framework.facilities.security;

/**
 * Principal que identifica al usuario: su nombre (tipo de identificador) y
 * el valor del identificador.
 */
public class BellatiaIdentifier extends BellatiaPrincipal
{
	private String id;

	public BellatiaIdentifier(String name, String id)
	{
		super(name);
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public void copy(BellatiaIdentifier identifier)
	{
		setName(identifier.getName());
		id = identifier.getId();
	}
}
