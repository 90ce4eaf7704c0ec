package es.bellatia.framework.web.action;

import es.bellatia.framework.core.vo.BellatiaValueObject;

import org.apache.struts.validator.DynaValidatorForm;

/**
 * Implementación del ActionForm de Struts que permite asociar un ValueObject
 * directamente como atributo e incluirle todos los métodos "get" y "set" del
 * formulario como un DynaBean.
 * 
 */

public class BellatiaDynaActionForm extends DynaValidatorForm {

	/**
	 * Método que se define para obligar a que haya un "set" sobre un objeto que
	 * se incluirá en un VO definido para dicho objeto.
	 * 
	 * @param vo
	 *            objeto que se va a asociar como VO en este ActionForm.
	 */
	public void set(BellatiaValueObject vo) throws Exception {
		
	}

	/**
	 * Método que se define para obligar a refrescar el contenido del Vo a un
	 * BellatiaValueObject.
	 * 
	 * @param vo
	 *            el objeto cuyo valor establecer.
	 */
	public void populate(BellatiaValueObject vo) throws Exception {

	}

}
