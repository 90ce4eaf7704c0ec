package es.bellatia.framework.modules.security.corp.ws;

/**
 * Códigos de error asociados con el login.
 * 20001 : DuplicatedAccesFromDifferentIPs
 * 20002 : IllegalIPAddress
 * 20003 : InsufficientData
 * 20004 : InsufficientPrivileges
 * 20005 : LoginWarning
 * 20006 : RandomPwdPosRequired
 * 20007 : RequiredPassword
 * 20008 : RevokedCertificate
 * 20009 : UnknownUser
 * 20010 : UnspecifiedReasonForbiddenAccess
 * 20011 : UntrustedCertificate
 * 20012 : WrongPassword
 * 20013 : X509CertificateExpected
 * 20014 : ProxiedUserNotIdentified
 * 20015 : WrongProxiedUserIdentification
 */
public class WSExceptionCodes {

   /**
    * Se ha detectado intento de conexion desde maquinas diferentes 
    * utilizando el mismo login para una opcion en que esto NO ESTA PERMITIDO.
    */
   public static final int DuplicatedAccesFromDifferentIPs = 20001;  

   /**
    * IP de conexion no valida. 
    */
   public static final int IllegalIPAddress = 20002;  

   /**
    * Los datos de usuario introducidos no son suficientes 
    * para comprobar su validez.
    */
   public static final int InsufficientData = 20003;  

   /**
    * El usuario no dispone de los privilegios o permisos suficientes 
    * para entrar en el sistema.
    */
   public static final int InsufficientPrivileges = 20004;  


   /**
    * El proceso ha logrado completarse pero existe algun dato del usuario 
    * que no esta definido correctamente en el sistema y podria dar problemas.
    */
   public static final int LoginWarning = 20005;

   /**
    * La contraseña indicada debe tener una clave aleatoria.
    */
   public static final int RandomPwdPosRequired = 20006;

   /**
    * No se ha indicado la contraseña.
    */
   public static final int RequiredPassword = 20007;

   /**
    * El certificado digital empleado para el login ha sido revocado.
    */
   public static final int RevokedCertificate = 20008;

   /**
    * El usuario no esta dado de alta en el repositorio del sistema de seguridad.
    */
   public static final int UnknownUser = 20009;

   /**
    * No se ha podido estabecer la causa exacta por la que no se ha permitido
    * el acceso.
    */
   public static final int UnspecifiedReasonForbiddenAccess = 20010; 

   /**
    * El certificado empleado en el login no ha podido ser reconocido como "confiable".
    */
   public static final int UntrustedCertificate = 20011; 

   /**
    * No se ha indicado un password correcto.
    */
   public static final int WrongPassword = 20012;

   /**
    * Se requiere certificado X.509.
    */
   public static final int X509CertificateExpected = 20013; 

   /**
    * No se ha identificado al usuario "proxied". 
    */
   public static final int ProxiedUserNotIdentified = 20014;

   /**
    * La identificacion del usuario "proxied" es incorrecta.
    */
   public static final int WrongProxiedUserIdentification = 20015;   
   
}
