/*
 * Builds the application's user registry from an XML stream with Commons Digester and indexes it
 * two ways: by username, and by type and then username. Digester creates the ApplicationUsers
 * object at the root and a UserBean for each user. It copies attributes onto each UserBean, adds
 * its roles and principals, and then hands the finished user to addUser. Both indexes hold the
 * same UserBean instances.
 */
package es.bellatia.framework.modules.security.standalone.conf;

import es.bellatia.framework.core.initialization.BellatiaInitializationException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * Configuración de usuarios de la aplicación.
 */

public class ApplicationUsers{
  
  protected final static Logger logger = Logger.getLogger(ApplicationUsers.class);

  /**
   * Keyed by username across all types; a repeated username replaces the earlier entry.
   */
  private HashMap users = new HashMap();
  
  /**
   * Maps each type to its own username-to-bean map, created on the first user of that type.
   */
  private HashMap usersByType = new HashMap();
  
  public void addUser(UserBean bean){
    users.put(bean.getUsername(),bean);
    Map usersType = (Map) usersByType.get(bean.getType());
    if (usersType == null){
      usersType = new HashMap();
      usersByType.put(bean.getType(),usersType);
    }
    usersType.put(bean.getUsername(),bean);
  }
  
  public Map getUsers(){
    return this.users;
  }
  
  public Map getUsers(String type){
    return (Map)usersByType.get(type);
  }
  
  public UserBean findUser(String username){
    return (UserBean)getUsers().get(username);
  }
  
  /**
   * The type must already have a user; otherwise getUsers(type) is null and this throws
   * NullPointerException.
   */
  public UserBean findUser(String username, String type){
    return (UserBean)getUsers(type).get(username);
  }
  
  public static ApplicationUsers loadApplicationUsers(InputStream usersFile){
    Digester digester = new Digester();
		ApplicationUsers users = null;
    try{
      digester.setValidating(false);
      digester.addObjectCreate("users", "es.bellatia.framework.modules.security.standalone.conf.ApplicationUsers");
      digester.addObjectCreate("users/user", "es.bellatia.framework.modules.security.standalone.conf.UserBean");
      digester.addSetProperties("users/user");
      digester.addCallMethod("users/user/roles/role", "addRole", 0);
      digester.addObjectCreate("users/user/principals/principal", "es.bellatia.framework.modules.security.standalone.conf.PrincipalBean");
      digester.addSetProperties("users/user/principals/principal");
      digester.addSetNext("users/user/principals/principal", "addPrincipal", PrincipalBean.class.getName());
      // SetNext fires when the user element closes, so addUser receives the bean with its
      // attributes, roles and principals already set.
      digester.addSetNext("users/user", "addUser", UserBean.class.getName());
      users = (ApplicationUsers) digester.parse(usersFile);
    }
    catch (Exception e){
      logger.warn("No se ha cargado convenientemente el fichero de usuarios de la aplicación.",e);
      throw new BellatiaInitializationException(e,"cargando fichero de usuarios de la aplicación.","");
    }
    return users;
  }
}
