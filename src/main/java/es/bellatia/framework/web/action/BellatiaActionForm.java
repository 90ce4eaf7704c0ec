package es.bellatia.framework.web.action;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;
import es.bellatia.framework.core.vo.BellatiaValueObject;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * Form básico de la web de Bellatia. De esta clase heredan todos los Form de
 * Struts de Bellatia.
 * <P>
 * Esta acción agrega la siguiente funcionalidad:
 * <ul>
 * <li>setSessionLocale, getSessionLocale: asigna el locale. Se almacena en la
 * variable locale de la clase.</li>
 * <li>setMutable: Indica si el formulario será mutable o no.</li>
 * <li>isBlank: comprueba un String es nulo o vacío</li>
 * </ul>
 * </p>
 */
public class BellatiaActionForm extends ValidatorForm{

    /**
     * Also used as the empty country in setLocaleDisplay.
     */
    private static String EMPTY = "";

    private java.util.Locale locale = null;

    private boolean mutable = true;

    /**
     * Indica el locale mantenido por la búsqueda.
     *
     * @param locale
     *            Nuevo locale.
     */
    public void setSessionLocale(java.util.Locale locale){
        this.locale = locale;
    }

    /**
     * Recupera el locale mantenido.
     *
     * @return Locale de la búsqueda.
     */
    public java.util.Locale getSessionLocale(){
        return locale;
    }

    /**
     * Establece el valor de mutable.
     *
     * @param mutable
     *            Valor a almacenar. <b>true</b> si el formulario recupera el
     *            locale de la sesión en cada reset.
     */
    public void setMutable(boolean mutable){
        this.mutable = mutable;
    }

    /**
     * Devuelve el valor de mutable.
     *
     * @return <b>true</b> si el formulario recupera el locale de la sesión en
     *         cada reset; <b>false</b> en otro caso.
     */
    public boolean isMutable(){
        return mutable;
    }

    /**
     * El enfoque habitual de reset es devolver a su valor inicial todos los
     * atributos de la instancia. Sin embargo, para los FormBean que no mantiene
     * más información que la proveniente del template es incorrecto realizar un
     * reset completo, dado que se perdería todo el conjunto de parámetros
     * cargados. Por ello, mediante un flag interno, solo se recupera el locale
     * de la sesión cuando el formulario es mutable.
     *
     * @param mapping
     *            Mapeo desde el fichero de configuración de la acción.
     * @param request
     *            Request de la sesión de Struts.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request){
        // Does not call ValidatorForm's reset and clears no other field. Only the locale is
        // refreshed, and only when the form is mutable.
        if (isMutable()){
            resetSessionLocale(request);
        }
    }

    /**
     * Recupera el locale definido por el usuario.
     *
     * @param request
     *            Request de la sesión de Struts.
     */
    protected void resetSessionLocale(HttpServletRequest request){
        // getSession() creates a session when none exists. If the session holds no locale under
        // Struts' locale key, the form's locale becomes null, not the default. getLocaleDisplay
        // and putSessionLocale supply the default later.
        HttpSession session = request.getSession();
        if (session != null){
            setSessionLocale((java.util.Locale) session
                .getAttribute(Action.LOCALE_KEY));
        }else setSessionLocale(java.util.Locale.getDefault());
    }

    /**
     * Mantiene el locale definido por el usuario. Si no encuentra ningún valor
     * almacena el locale por defecto.
     *
     * @param request
     *            Request de la sesión de Struts.
     */
    protected void putSessionLocale(HttpServletRequest request){
        java.util.Locale locale = getSessionLocale();
        if (null == locale)
            locale = java.util.Locale.getDefault();
        // Creates a session if needed. It writes under the same key that BellatiaAction reads.
        request.getSession(true).setAttribute(Action.LOCALE_KEY, locale);
    }

    /**
     * Recupera la descripción del locale definido por el usuario. Si no
     * encuentra ninguno devuelve el locale por defecto.
     *
     * @return Nombre para mostrar del locale del usuario.
     */
    public String getLocaleDisplay(){
        java.util.Locale locale = getSessionLocale();
        if (null == locale)
            locale = java.util.Locale.getDefault();
        // The name is rendered in the language of the JVM default locale, not in the form's
        // locale.
        return locale.getDisplayName();
    }

    /**
     * Asigna un nuevo locale en función del idioma que venga pasado por
     * parámetro. Esta función se define para permitir su utilización
     * en las pantallas de inicialización.
     *
     * @param locale
     *            Cadena que identifica el idioma del locale.
     */
    public void setLocaleDisplay(String locale){
        // Sets only the language, with an empty country: "es" gives Locale("es", ""). A null
        // argument throws NullPointerException.
        setSessionLocale(new java.util.Locale(locale, EMPTY));
    }

    /**
     * Comprueba si el valor representado por el atributo String es cadena vacía
     * o no ha sido informado.
     *
     * @param strings
     *            Cadena de caracteres a analizar.
     * @return {@code true} en caso de ser vacía o nula, o {@code false} en otro
     *         caso.
     */
    protected boolean isBlank(String strings){
        // Only null and "" count as blank; " " does not.
        return (strings == null || EMPTY.equals(strings));
    }

    /**
     * Devuelve una lista de propiedades describiendo el objeto actual. Cada
     * elemento de la lista es una tupla (propiedad,valor).
     *
     * @return <tt>Map</tt> con los valores de las propiedades del objeto.
     * @throws java.lang.Exception
     *             Si no se ha podido generar el conjunto de propiedades
     *             correctamente.
     */
    public Map describe() throws Exception{
        try{
            // PropertyUtils.describe returns every readable property, including inherited ones
            // such as mutable and sessionLocale, and leaves the values unconverted rather than
            // turning them into strings. Any failure is wrapped in BellatiaSystemException.
            return PropertyUtils.describe(this);
        }catch (Exception e){
            throw new BellatiaSystemException(e, "Ejecutando describe() sobre " +
                                                  "ActionForm", "");
        }
    }

    /**
     * Reliza una copia del ActionForm en el ValueObject que se pasa por
     * parametro. Esta función debe ser implementada por cada elemento derivado.
     *
     * @param bean
     *            ValueObject sobre el que se copiarán los valores.
     * @throws java.lang.Exception
     *             Si no se ha podido generar el conjunto de propiedades
     *             correctamente.
     */
    public void set(BellatiaValueObject bean) throws Exception{
        // No hace falta implementacion en la clase base por defecto.
    }

    /**
     * Realiza la copia de los parámetros del BellatiaValueObject al
     * ActionForm. Debe ser implementada en subclases que gestionen formularios.
     *
     * @param bean
     *            ValueObject desde el que se copiarán los valores.
     * @throws java.lang.Exception
     *            Si no se ha podido generar el conjunto de propiedades
     *            correctamente.
     */
    public void populate(BellatiaValueObject bean) throws Exception{
        // No hace falta implementacion en la clase base por defecto.
    }
}
