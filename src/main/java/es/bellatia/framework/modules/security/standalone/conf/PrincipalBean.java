package es.bellatia.framework.modules.security.standalone.conf;

/**
 * Principal de un usuario del fichero de usuarios: nombre, valor y si es el
 * identificador del usuario.
 */
public class PrincipalBean {

  private String name;

  private String value;

  private boolean identifier;

  public PrincipalBean() {
  }

  public PrincipalBean(String name, String value, boolean identifier) {
    this.name = name;
    this.value = value;
    this.identifier = identifier;
  }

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

  public boolean isIdentifier() {
    return identifier;
  }

  public void setIdentifier(boolean identifier) {
    this.identifier = identifier;
  }
}
