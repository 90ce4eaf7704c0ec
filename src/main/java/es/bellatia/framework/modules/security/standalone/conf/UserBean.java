package es.bellatia.framework.modules.security.standalone.conf;

import es.bellatia.framework.facilities.security.SecurityConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Definición de usuario según configuración.
 */
public class UserBean{
  
  private String username;
  
  private String password;
  
  private String type;
  
  private List principals = new ArrayList();
  
  private List roles = new ArrayList();
  
  private PrincipalBean identifier;
  
  /**
   * Obtiene identificador de Usuario.
   * 
   * @return Identificador del usuario.
   */
  public String getUsername(){
    return this.username;
  }
  
  /**
   * Indica identificador de Usuario.
   * 
   * @param username Identificador de Usuario.
   */
  public void setUsername(String username){
    this.username=username;
  }
  
  /**
   * Obtiene la clave de usuario.
   * 
   * @return Clave de Usuario.
   */
  public String getPassword(){
    return this.password;
  }
  
  /**
   * Asigna una clave al usuario.
   * 
   * @param password Clave de Usuario.
   */
  public void setPassword(String password){
    this.password=password;
  }
  
  /**
   * Obtiene la lista de principios del usuario.
   * 
   * @return Lista de principios de Usuario.
   */
  public List getPrincipals(){
    // Returns the live list, so changes made by callers change this bean.
    return this.principals;
  }
  
  /**
   * Agrega un nuevo elemento a la lista de principios del usuario.
   * 
   * @param principal Nuevo principio de Usuario.
   */
  public void addPrincipal(PrincipalBean principal){
    this.principals.add(principal);
    // When several principals are flagged as identifier, the last one added wins.
    if (principal.isIdentifier()) this.identifier = principal;
  }
  
  /**
   * Obtiene la lista de roles del usuario.
   * 
   * @return Lista de roles del Usuario.
   */
  public List getRoles(){
    return this.roles;
  }
  
  /**
   * Añade un rol al usuario.
   * 
   * @param roleName Nombre del rol.
   */
  public void addRole(String roleName){
    // Duplicates are kept, and roles stay in the order they were added.
    this.roles.add(roleName);
  }
  
  /**
   * Obtiene el tipo de Usuario.
   * 
   * @return Cadena que identifica el tipo de Usuario.
   */
  public String getType(){
    return this.type;
  }
  
  /**
   * Asigna el tipo de Usuario.
   * 
   * @param type Cadena que identifica el tipo de Usuario.
   */
  public void setType(String type){
    this.type=type;
  }

  /**
   * Obtiene el principio identificador de este Usuario.
   * 
   * @return Principio identificador de el Usuario.
   */
  public PrincipalBean getIdentifier(){
    // Without a flagged principal, this builds a new PrincipalBean from USERNAME, the current
    // username and true on every call. A later username change therefore shows up, and two calls
    // never return the same instance.
    return identifier == null ? new PrincipalBean(SecurityConstants.USERNAME,username,true) : identifier; 
  }
  
}
