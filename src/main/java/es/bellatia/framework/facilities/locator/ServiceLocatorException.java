package es.bellatia.framework.facilities.locator;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

public class ServiceLocatorException extends BellatiaSystemException{
  /**
   * Each constructor hands its arguments unchanged to the matching BellatiaSystemException
   * constructor.
   */
  public ServiceLocatorException(Exception e, String where, String msg){
    super(e,where,msg);
  }

  public ServiceLocatorException(Class where, String method, String cause){
    super(where, method, cause);
  }

  public ServiceLocatorException(String cause){
    super(cause);
  }

}
