package es.bellatia.framework.web.action;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

import java.lang.reflect.InvocationTargetException;

/**
 * Indica que durante el proceso de la acción se ha producido alguna excepción
 * que por el desarrollador debe ser manejada independientemente al proceso por
 * defecto.
 *
 * @see es.bellatia.framework.web.action.BellatiaAction#catchException(Exception, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
 */

public class BellatiaActionProcessException extends BellatiaSystemException{

    /**
     * Stays null with every constructor except the (Exception, String) one. getMessage and
     * getLocalizedMessage then fall back to the superclass.
     */
    private Exception interna;

    /**
     * Recibirá la clase dónde se ha producido el error y la razón de este.
     *
     * @param clase
     *            Tipo de la clase donde se ha recibido el error.
     * @param method
     *            Nombre del método que indica dónde se identifica el error.
     * @param cause
     *            Texto explicativo del error producido.
     */
    public BellatiaActionProcessException(Class clase, String method, String cause){
        super(clase, method, cause);
    }

    /**
     * Recibirá la excepción original, el lugar donde se ha producido y el
     * mensaje.
     *
     * @param e
     *            Tipo de la excepción recibida.
     * @param method
     *            Nombre del método que propaga la excepción.
     * @param msg
     *            Texto explicativo del error producido.
     */
    public BellatiaActionProcessException(Exception e, String method, String msg){
        super(e, method, msg);
    }

    /**
     * Recibirá el texto explicativo del error.
     *
     * @param msg
     *            Texto explicativo del error producido.
     */
    public BellatiaActionProcessException(String msg){
        super(msg);
    }

    /**
     * Constructor a partir de una excepción. Se desenvuelven las excepciones
     * anidadas hasta obtener la excepción original.
     *
     * @param e
     *            Tipo de la excepción recibida.
     * @param method
     *            Nombre del método que propaga la excepción.
     */
    public BellatiaActionProcessException(Exception e, String method){
        // The message is built from the wrapper before unwrapping: message "timeout" and method
        // "load" give "timeout load". getMessage later prefers the unwrapped cause.
        super(e.getLocalizedMessage() + " " + method);
        // Desenvuelve las excepciones anidadas hasta la causa original.
        Exception cause = e;
        // Strips InvocationTargetException and BellatiaActionProcessException layers until
        // another kind of exception appears. Example: an InvocationTargetException around an
        // BellatiaActionProcessException built by this constructor around an SQLException leaves
        // the SQLException. A target that is an Error, or a nested instance without a cause, ends
        // the loop with null.
        while (
            (cause!=null) &&
            (
                (cause instanceof java.lang.reflect.InvocationTargetException) ||
                (cause instanceof BellatiaActionProcessException)
            )
          ){
            if (cause instanceof java.lang.reflect.InvocationTargetException){
                Throwable t=((java.lang.reflect.InvocationTargetException)cause).getTargetException();
                if (t instanceof Exception) cause = (Exception)t; else cause=null;
            }
            else if (cause instanceof BellatiaActionProcessException){
                cause=((BellatiaActionProcessException)cause).getNested();
            }
        }
        if (logger.isDebugEnabled() && cause != null) logger.debug("Creada excepcion ProcessAction. Excepcion anidada: "+cause.getClass().getName()+", con mensaje: "+cause.getLocalizedMessage());
        interna=cause;
    }

    /**
     * Obtiene la excepción interna.
     *
     * @return Excepción interna.
     */
    public Exception getNested(){
        return this.interna;
    }

    /**
     * Retorna el último mensaje localizado para esta excepción.
     *
     * @return Una descripción localizada del error.
     */
    public String getLocalizedMessage(){
        // Delegates to the unwrapped cause so callers see the original message, not the wrapper
        // text.
        return interna == null ? super.getLocalizedMessage() : interna.getLocalizedMessage();
    }

    /**
     * Retorna el último mensaje para esta excepción.
     *
     * @return Una descripción del error.
     */
    public String getMessage(){
        return interna == null ? super.getMessage() : interna.getMessage();
    }

}
