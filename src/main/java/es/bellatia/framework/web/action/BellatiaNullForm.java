package es.bellatia.framework.web.action;

import org.apache.struts.action.ActionForm;

/**
 * Clase forma nula. No posee atributos y se considera el prototipo de forma
 * a utilizar por las acciones que no requieren de FormBeans para su
 * funcionamiento.
 */
public final class BellatiaNullForm extends ActionForm {
}
