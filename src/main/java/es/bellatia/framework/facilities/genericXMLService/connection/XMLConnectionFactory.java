/*
 * Maps an integer code to a new connection: CONNECTION (0) gives a plain ConexionXML,
 * MOCK_CONNECTION (1) a MockConnectionXML and FRAMEWORK_CONNECTION (2) a FrameworkConnectionXML.
 */
package es.bellatia.framework.facilities.genericXMLService.connection;

import XML_generico.ConexionXML;

public class XMLConnectionFactory {
  public static final int CONNECTION = 0;
  public static final int MOCK_CONNECTION = 1;
  public static final int FRAMEWORK_CONNECTION = 2;

  public static ConexionXML getXMLConnection(int connectionType){
    ConexionXML retorno = null;
    
    switch(connectionType){
      case CONNECTION:
        retorno = new ConexionXML();
        break;
      case MOCK_CONNECTION:
        retorno = new MockConnectionXML();
        break;
      case FRAMEWORK_CONNECTION:
        retorno = new FrameworkConnectionXML();
        break;
    }
    
    // Any other code matches no case and null is returned, so callers must check the result.
    return retorno;
  }
}
