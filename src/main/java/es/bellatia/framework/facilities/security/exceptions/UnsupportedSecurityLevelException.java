/*
 * Login exception for a security level that a scenario does not support. The level goes into the
 * inherited context under SecurityConstants.LOGIN_LEVEL, while the scenario stays in a plain
 * field.
 */
package es.bellatia.framework.facilities.security.exceptions;

import es.bellatia.framework.facilities.security.SecurityConstants;

public class UnsupportedSecurityLevelException extends BellatiaLoginException
{
    
    /**
     * Kept outside the context, so getContextAttributeNames lists the level but not the scenario.
     */
    private String scenario;  
     
     public UnsupportedSecurityLevelException(String level, String scenario)
     {
         super();
         setContextValue(SecurityConstants.LOGIN_LEVEL, level);
         this.scenario = scenario;
     }
     
     public String getLevel()
     {
         return (String)getContextValue(SecurityConstants.LOGIN_LEVEL);
     }
     
     public String getScenario()
     {
         return scenario;
     }
     
     /**
      * getMessage
      * 
      * @see es.bellatia.framework.facilities.security.exceptions.BellatiaLoginException#getMessage()
      */
     public String getMessage()
     {
         // For level 3 and scenario web, the message is Nivel de seguridad 3 no soportado por
         // escenario web.
         return 
                 new StringBuffer("Nivel de seguridad ")
                 .append(this.getLevel())
                 .append(" no soportado por escenario ")
                 .append(this.getScenario())
                 .toString();
     }
}
