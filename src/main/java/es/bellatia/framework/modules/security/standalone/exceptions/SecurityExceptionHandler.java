package es.bellatia.framework.modules.security.standalone.exceptions;

import es.bellatia.framework.modules.security.common.exceptions.StandardExceptionHandler;

/**
 * Manejador por defecto de Excepciones del M&oacute;dulo de Seguridad.
 *
 * @see es.bellatia.framework.modules.security.common.exceptions.StandardExceptionHandler
 */

public class SecurityExceptionHandler extends StandardExceptionHandler{

}
