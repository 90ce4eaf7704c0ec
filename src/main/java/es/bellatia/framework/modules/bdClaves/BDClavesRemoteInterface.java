package es.bellatia.framework.modules.bdClaves;

import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceException;
import es.bellatia.framework.modules.bdClaves.exceptions.BDClavesException;
import es.bellatia.framework.modules.bdClaves.exceptions.BDClavesExpiredKeyException;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesNewUserVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesPersonVO;
import es.bellatia.framework.modules.bdClaves.vo.BDClavesSecretQuestionVO;

/** 
 *  Interfaz del facade de BDClaves
 * 
 */
public interface BDClavesRemoteInterface {
  
    /**
     * Valores posibles para el tipo de tercero física
     */	
    public final static String TI_TERCERO_FISICA = "F";    
    
    /**
     * Valores posibles para el tipo de tercero jurídica
     */    
    public final static String TI_TERCERO_JURIDICA = "J";   
    
    /**
     * Valores posibles para el tipo de identificación fiscal NIF
     */    
    public final static String TI_IF_NIF = "NIF";
    
    /**
     * Valores posibles para el tipo de identificación fiscal NIE
     */    
    public final static String TI_IF_NIE = "NIE"; 
    
    /**
     * Valores posibles para el tipo de identificación fiscal CIF
     */    
    public final static String TI_IF_CIF = "CIF";     
    	
  /**
   * Valida un nombre de usuario y contraseña de persona física
   * @param username nombre de usuario
   * @param password contraseña de un usuario
   * @param ip dirección ip del cliente autenticado
   * @return objeto persona física con los datos validados
   * @throws BDClavesException
   */
  public BDClavesPersonVO validatePhysicalPerson(String username, String password, String ip) 
  			throws BDClavesExpiredKeyException,BDClavesException,GenericXMLServiceException;
	
  /**
   * Devuelve la longitud de la contraseña
   * @param username nombre de usuario
   * @return longitud de la contraseña
   * @throws BDClavesException
   */
  public long getPasswordLength(String username) throws BDClavesException,GenericXMLServiceException;
    
  /**
   * Comprueba el valor de las posiciones de la contraseña
   * @param username nombre de usuario
   * @param simbolos valores de las posiciones de la contraseña
   * @return objeto con datos de la persona validada
   * @throws BDClavesException
   */
  public BDClavesPersonVO validatePasswordPositions(String username, char[] simbolos) 
  			throws BDClavesException,GenericXMLServiceException;
  
  /**
   * Obtiene la pregunta secreta de un usuario
   * @param username nombre de usuario
   * @return valor de la pregunta secreta
   * @throws BDClavesException
   */
  public BDClavesSecretQuestionVO getSecretQuestion(String username) throws BDClavesException,GenericXMLServiceException;
  
  /**
   * Almacena la información de la pregunta secreta
   * @param vo objeto con la información de la pregunta secreta
   * @throws BDClavesException
   */
  public void storeSecretQuestion(BDClavesSecretQuestionVO vo) throws BDClavesException,GenericXMLServiceException;
  
  /**
   * Cambia la contraseña
   * @param username nombre de usuario
   * @param newPassword nueva contraseña
   * @param oldPassword contraseña antigua
   * @return true si el cambio se ha realizado correctamente, false en otro caso
   * @throws BDClavesException
   */
  public boolean changePassword(String username, String newPassword, String oldPassword) 
  			throws BDClavesException,GenericXMLServiceException;
  
  /**
   * Cambio de contraseña sin validación de contraseña antigua
   * @param username nombre de usuario
   * @param newPassword nueva contraseña
   * @throws BDClavesException
   */
   public void changePasswordDirect(String username,String newPassword) throws BDClavesException,GenericXMLServiceException;   
   
  /**
  * Comprueba la respuesta de la pregunta secreta
  * @param username nombre de usuario
  * @param secretResponse respuesta de la pregunta secreta
  * @throws BDClavesException
  */
  public void validateAnswer(String username, String secretResponse) throws BDClavesException,GenericXMLServiceException;
    
   /**
   * Valida asociación NIF-CIF
   * @param ti_if1 identificación fiscal del usuario
   * @param ti_if2 identificación fiscal del tercero
   * @throws BDClavesException
   * @return true si la comprobación ha sido satisfactoria, false en otro caso
   */
   public boolean validateNifCifAssociation(String ti_if1,String ti_if2) throws BDClavesException,GenericXMLServiceException;
   
   /**
   * Genera solicitud de usuario
   * @param usuario objeto usuario a dar de alta
   * @throws BDClavesException
   * @return objeto que encapsula la respuesta del servicio
   */
  public BDClavesNewUserVO passwordRequest(BDClavesNewUserVO usuario) throws BDClavesException,GenericXMLServiceException;
    
}
