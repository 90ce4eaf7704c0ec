package es.bellatia.framework.facilities.security.jaas.config;

/**
 * Opcion (nombre y valor) de un modulo de login en el fichero de
 * configuracion JAAS.
 */
public class OptionBean {

	private String name;

	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
