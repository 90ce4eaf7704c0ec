package es.bellatia.framework.modules.bdClaves.exceptions;

import es.bellatia.framework.modules.bdClaves.vo.BDClavesPersonVO;

/** 
 *  Excepcion producida en el módulo de BDClaves
 * 
 */
public class BDClavesExpiredKeyException extends BDClavesException{

    /**
     * This stays null unless setPersonVO is called. None of the constructors fills it, so code
     * that catches this exception must null-check getPersonVO.
     */
    private BDClavesPersonVO personVO;       

    /**
     * @return Returns the personVO.
     */
    public BDClavesPersonVO getPersonVO() {
        return personVO;
    }
    /**
     * @param personVO The personVO to set.
     */
    public void setPersonVO(BDClavesPersonVO personVO) {
        this.personVO = personVO;
    }
    
    /**
     * Constructor
     * @param e causa de la excepción
     * @param where lugar donde se produce la excepción
     * @param msg mensaje de error
     */
    public BDClavesExpiredKeyException(Exception e, String where, String msg) {
        super(e, where,msg);
    }
    /**
     * Constructor
     * @param clase clase que produce la excepción
     * @param metodo nombre del método que produce la excepción
     * @param mensaje mensaje de error
     */
    public BDClavesExpiredKeyException(Class clase, String metodo, String mensaje) {
        super(clase,metodo,mensaje);
    }
    /**
     * Like the other constructors, this leaves personVO null. Catch this type before
     * BDClavesException: it is a subclass, so a later clause for it would be unreachable and
     * rejected by the compiler.
     */
    public BDClavesExpiredKeyException(String msg) {
    	super(msg);
    }
}
