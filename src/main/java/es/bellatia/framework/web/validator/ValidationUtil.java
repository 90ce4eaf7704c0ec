/*
 * Checks Struts form fields with static methods that all share the same signature, the one Struts
 * validator rules use. Each method reads the field's value from the bean, and sometimes a second
 * property whose name comes from one of the field's vars. It returns true on success; on failure
 * it adds a message under the field key and returns false. The rules cover equality and inequality
 * of two properties, identity codes that end in a check letter, and the order of two dates.
 * validateNIFOrNIE chains three of the code checks over one shared error collection, and the date
 * rules use isRequiredField to decide whether an unparsable second date is an error.
 */
package es.bellatia.framework.web.validator;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.ValidatorUtil;
import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.validator.Resources;

/**
 * Custom validations on forms.
 */
public class ValidationUtil implements Serializable {

    /**
     * Shared by every method. Several failure messages are logged at warn level only inside
     * debug-enabled checks, so setting the level above debug hides them.
     */
    protected static final Logger logger = Logger.getLogger(ValidationUtil.class);

    // Special NIF Expression regular
    protected static final String SPECIAL_NIF_REGEXP = "^[klmKLM][:digit:]{8,}";

    // Pattern for DNIs
    protected static final String DNI_REGEXP = "^[:digit:]+[a-zA-Z^IiOoUu]";

    // Pattern for NIEs
    protected static final String NIE_REGEXP = "[xX][:digit:]+[a-zA-Z^IiOoUu]";

    // Array of the posible letters of the DNI/NIE
    protected static final String[] allowedLetters = { "T", "R", "W", "A", "G", "M", "Y", "F", "P", "D", "X", "B", "N",
            "J", "Z", "S", "Q", "V", "H", "L", "C", "K", "E", "T" };

    /**
     * Passes when the field is blank, or when its value equals the value of the bean property
     * named by the "secondProperty" var. The comparison is case-sensitive, so "abc" against "ABC"
     * fails.
     */
    public static boolean validateTwoFields(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {

        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());

        String sProperty2 = field.getVarValue("secondProperty");
        // The var holds a property name, not a literal, and the second value is read from the same
        // bean.
        String value2 = ValidatorUtil.getValueAsString(bean, sProperty2);

        if (logger.isDebugEnabled())
            logger.debug("Haciendo comprobacion de igualdad entre " + value + " y " + value2);

        // A blank or null first value skips the comparison entirely, so an empty field never fails
        // this rule, whatever the second field holds.
        if (!GenericValidator.isBlankOrNull(value)) {
            try {
                if (!value.equals(value2)) {
                    logger.warn("Error en la validacion : " + value + " y " + value2 + " no son iguales");
                    // Struts builds the message from the validator action and the field
                    // configuration, and files it under the field key, so it is reported against
                    // this field.
                    errors.add(field.getKey(), Resources.getActionError(request, va, field));
                    return false;
                }

            } catch (Exception e) {
                logger.warn("Error en la validacion : " + value + " y " + value2 + " no son iguales");
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                return false;
            }
        }

        if (logger.isDebugEnabled())
            logger.debug("Validacion de igualdad correcta");

        return true;
    }

    /**
     * Matches SPECIAL_NIF_REGEXP: a K, L or M in either case, followed by at least eight digits.
     * The pattern is anchored only at the start, and no check letter is computed for this format.
     */
    public static boolean validateSpecialNIF(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {
        // Obtener el valor del campo NIF a validar
        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());

        RE re = new RE(SPECIAL_NIF_REGEXP);

        if (logger.isDebugEnabled())
            logger.debug("Realizando comprobacion de Special NIF: " + value + " con longitud " + value.length());

        // A mismatch adds exactly one error and a match adds none. validateNIFOrNIE relies on this
        // when it returns straight after a success.
        if (!re.match(value)) {
            if (logger.isDebugEnabled())
                logger.warn("Formato de Special NIF incorrecto.");
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }

        if (logger.isDebugEnabled())
            logger.warn("Formato de Special NIF correcto.");

        return true;

    }

    /**
     * Validates a number followed by a check letter. The format is tested with DNI_REGEXP; then
     * the numeric part modulo 23 indexes allowedLetters, and the letter found there must equal the
     * last character. For example, "12345678Z" gives 12345678 % 23 = 14, allowedLetters[14] is
     * "Z", and the code passes.
     */
    public static boolean validateNIF(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {

        // Obtener el valor del campo NIF a validar
        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());

        RE re = new RE(DNI_REGEXP);

        if (logger.isDebugEnabled())
            logger.debug("Realizando comprobacion de DNI: " + value + " con longitud " + value.length());

        // The pattern is anchored at the start but not at the end.
        if (!re.match(value)) {
            if (logger.isDebugEnabled())
                logger.warn("*Formato de DNI incorrecto.");
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }

        // acceder a las letras validas del DNI desde el array y comprobar que la letra
        // del DNI introducida esta dentro de las posibles.
        String digits = "";
        int pos = 0;
        try {
            // Everything except the last character is taken as the number. If that part holds
            // non-digits or exceeds the int range, Integer.valueOf throws and the catch reports a
            // format error.
            digits = value.substring(0, value.length() - 1);
            // For a non-negative number the remainder lies between 0 and 22, so only the first 23
            // entries of allowedLetters can be chosen.
            pos = Integer.valueOf(digits).intValue() % 23;
        } catch (Exception e) {
            if (logger.isDebugEnabled())
                logger.warn("Formato de DNI incorrecto");
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }

        if (logger.isDebugEnabled())
            logger.debug("Digitos del DNI: " + digits);
        if (logger.isDebugEnabled())
            logger.debug("Posicion dentro del array de letras : " + pos);

        try {
            // The regex match guarantees at least two characters, so the last index is valid here.
            String nifLetter = String.valueOf((value.charAt(value.length() - 1)));
            if (logger.isDebugEnabled())
                logger.debug("Letra del DNI : " + nifLetter);

            String rightLetter = allowedLetters[pos];
            if (logger.isDebugEnabled())
                logger.debug("Letra del DNI seleccionada: " + rightLetter);

            // Compared as one-character strings, so the comparison is case-sensitive: "12345678z"
            // fails even though its number selects "Z".
            if (!rightLetter.equals(nifLetter)) {
                if (logger.isDebugEnabled())
                    logger.warn("letra del DNI incorrecta");
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                return false;
            }

        } catch (RuntimeException e) {
            // Any index or string failure becomes the same field error instead of escaping from
            // the validator.
            if (logger.isDebugEnabled())
                logger.warn("letra del DNI incorrecta");
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }

        if (logger.isDebugEnabled())
            logger.debug("Validacion de DNI correcta");

        return true;
    }

    /**
     * Uses the same check-letter scheme as validateNIF for codes that start with X or x. The
     * leading letter is dropped, and the digits between it and the last character are reduced
     * modulo 23. For example, "X1234567L" gives digits "1234567", 1234567 % 23 = 19,
     * allowedLetters[19] is "L", and the code passes.
     */
    public static boolean validateNIE(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {

        // Obtener el valor del campo NIE a validar
        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());

        // NIE_REGEXP has no anchors at either end.
        RE re = new RE(NIE_REGEXP);

        if (logger.isDebugEnabled())
            logger.debug("Realizando comprobacion de NIE: " + value + " con longitud " + value.length());

        if (!re.match(value)) {
            if (logger.isDebugEnabled())
                logger.warn("Formato de NIE incorrecto");
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }

        // The slice starts after the first character and ends before the last one. Any non-digit
        // left in it makes the parse below throw, and the code is rejected as badly formatted.
        String digits = value.substring(1, value.length() - 1);
        if (logger.isDebugEnabled())
            logger.debug("Digitos del NIE -->: " + digits);
        int pos;
        try {
            // Only NumberFormatException is caught here; this also covers digit strings too large
            // for an int.
            pos = Integer.valueOf(digits).intValue() % 23;
        } catch (NumberFormatException e) {
            if (logger.isDebugEnabled())
                logger.warn("Formato de NIE incorrecto");
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }

        if (logger.isDebugEnabled())
            logger.debug("Posicion dentro del array de letras : " + pos);

        try {
            // The check letter is the last character, whatever the first character was.
            String nifLetter = String.valueOf((value.charAt(value.length() - 1)));
            if (logger.isDebugEnabled())
                logger.debug("Letra del NIE : " + nifLetter);

            String rightLetter = allowedLetters[pos];
            if (logger.isDebugEnabled())
                logger.debug("Letra del NIE seleccionada: " + rightLetter);

            if (!rightLetter.equals(nifLetter)) {
                if (logger.isDebugEnabled())
                    logger.warn("letra del NIE incorrecta");
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                return false;
            }

        } catch (RuntimeException e) {
            if (logger.isDebugEnabled())
                logger.warn("letra del NIE incorrecta");
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }

        if (logger.isDebugEnabled())
            logger.debug("Validacion de NIE correcta");

        return true;
    }

    /**
     * Passes if the value satisfies any of three checks, tried in the order special, NIF, NIE.
     * Each failing check adds its own error to the shared collection. Without the restore steps, a
     * value accepted by the NIE check would still carry the errors from the two checks before it.
     */
    public static boolean validateNIFOrNIE(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {

        if (logger.isDebugEnabled())
            logger.warn(" --> VALIDACI\u00d3N NIF o NIE");

        // The checks below add their errors to the collection shared by every field of the form,
        // so the errors held before them are kept apart and restored: only this field's own
        // errors are dropped.
        ActionErrors before = new ActionErrors();
        // Snapshot of the messages held before any check runs; later steps compare against it and
        // copy it back.
        before.add(errors);

        // No restore is needed here: this is the first check, and it adds nothing when it
        // succeeds.
        if (validateSpecialNIF(bean, va, field, errors, request))
            return true;

        if (validateNIF(bean, va, field, errors, request)) {
            // Discards the message left by the failed special check, then puts back the snapshot.
            errors.clear();
            errors.add(before);
            return true;
        }

        if (validateNIE(bean, va, field, errors, request)) {
            // Discards the messages left by the two failed checks before it, then puts back the
            // snapshot.
            errors.clear();
            errors.add(before);
            return true;
        }

        // Each of the three failed checks added one message for this single field, and they are
        // replaced by one message. For example, if two messages were held before, the five held
        // afterwards are cut back to those two plus one.
        if (errors.size() > before.size()) {
            errors.clear();
            errors.add(before);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
        }

        return false;
    }

    /**
     * Passes only when the first date is strictly before the date in the property named by the
     * "secondDate" var; equal dates fail. Both strings are parsed with the default locale's short
     * date format.
     */
    public static boolean validateDatesMinor(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {
        Date date1 = null;
        Date date2 = null;

        // Get the values of both date fields
        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());
        String value2 = ValidatorUtil.getValueAsString(bean, field.getVarValue("secondDate"));
        boolean isRequired = isRequiredField(bean, field);

        if (logger.isDebugEnabled())
            logger.debug("Haciendo comprobacion de precedencia de fechas entre " + value + " y " + value2);

        // A new formatter is created on every call. DateFormat instances keep parsing state, so
        // one shared across concurrent requests would need synchronization.
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);

        try {
            // An unparsable first date always fails, even when the field is not required.
            // DateFormat.parse(String) may stop before the end of the text, so extra characters
            // after a valid date are accepted.
            date1 = formatter.parse(value);
        } catch (ParseException pe) {
            logger.warn("Error en la validacion : " + value + " y " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            logger.error(pe.getLocalizedMessage());
            return false;
        }

        try {
            date2 = formatter.parse(value2);
        } catch (ParseException pe) {
            // An unparsable or empty second date fails only when isRequiredField returns true;
            // otherwise the rule passes without comparing the dates.
            if (isRequired) {
                logger.warn("Error en la validacion : " + value + " y " + value2);
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                logger.error(pe.getLocalizedMessage());
                return false;
            } else {
                return true;
            }
        }

        // Date.before compares milliseconds strictly, so the same day on both sides fails.
        if (!date1.before(date2)) {
            logger.warn("Error en la validacion de fechas: " + value + " no es anterior a " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }
        if (logger.isDebugEnabled())
            logger.debug("Validacion de fechas correcta");
        return true;
    }

    /**
     * Works like validateDatesMinor, except that equal dates also pass.
     */
    public static boolean validateDatesMinorOrEqual(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {
        Date date1 = null;
        Date date2 = null;

        // Get the values of both date fields
        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());
        String value2 = ValidatorUtil.getValueAsString(bean, field.getVarValue("secondDate"));
        boolean isRequired = isRequiredField(bean, field);

        if (logger.isDebugEnabled())
            logger.debug("Haciendo comprobacion de precedencia de fechas entre " + value + " y " + value2);

        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);

        try {
            // The first date is mandatory here too, regardless of isRequiredField.
            date1 = formatter.parse(value);
        } catch (ParseException pe) {
            logger.warn("Error en la validacion : " + value + " y " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            logger.error(pe.getLocalizedMessage());
            return false;
        }

        try {
            date2 = formatter.parse(value2);
        } catch (ParseException pe) {
            if (isRequired) {
                logger.warn("Error en la validacion : " + value + " y " + value2);
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                logger.error(pe.getLocalizedMessage());
                return false;
            } else {
                return true;
            }
        }

        // Fails only when the first date lies after the second.
        if (!date1.before(date2) && !date1.equals(date2)) {
            logger.warn("Error en la validacion de fechas: " + value + " no es anterior a " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }
        if (logger.isDebugEnabled())
            logger.debug("Validacion de fechas correcta");
        return true;
    }

    /**
     * Passes only when both strings parse to the same instant. The short format carries no time of
     * day, so two equal calendar dates compare equal.
     */
    public static boolean validateDatesEqual(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {
        Date date1 = null;
        Date date2 = null;

        // Get the values of both date fields
        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());
        String value2 = ValidatorUtil.getValueAsString(bean, field.getVarValue("secondDate"));
        boolean isRequired = isRequiredField(bean, field);

        if (logger.isDebugEnabled())
            logger.debug("Haciendo comprobacion de precedencia de fechas entre " + value + " y " + value2);

        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
        try {
            date1 = formatter.parse(value);
        } catch (ParseException pe) {
            logger.warn("Error en la validacion : " + value + " y " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            logger.error(pe.getLocalizedMessage());
            return false;
        }

        try {
            date2 = formatter.parse(value2);
        } catch (ParseException pe) {
            if (isRequired) {
                logger.warn("Error en la validacion : " + value + " y " + value2);
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                logger.error(pe.getLocalizedMessage());
                return false;
            } else {
                return true;
            }
        }

        // Any difference in either direction fails, whichever date is earlier.
        if (!date1.equals(date2)) {
            logger.warn("Error en la validacion de fechas: " + value + " no es anterior a " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }
        if (logger.isDebugEnabled())
            logger.debug("Validacion de fechas correcta");
        return true;
    }

    /**
     * Mirror of validateDatesMinor: the first date must be strictly after the second, and equal
     * dates fail.
     */
    public static boolean validateDatesMajor(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {
        Date date1 = null;
        Date date2 = null;

        // Get the values of both date fields
        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());
        String value2 = ValidatorUtil.getValueAsString(bean, field.getVarValue("secondDate"));
        boolean isRequired = isRequiredField(bean, field);

        if (logger.isDebugEnabled())
            logger.debug("Haciendo comprobacion de precedencia de fechas entre " + value + " y " + value2);

        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);

        try {
            date1 = formatter.parse(value);
        } catch (ParseException pe) {
            logger.warn("Error en la validacion : " + value + " y " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            logger.error(pe.getLocalizedMessage());
            return false;
        }

        try {
            date2 = formatter.parse(value2);
        } catch (ParseException pe) {
            if (isRequired) {
                logger.warn("Error en la validacion : " + value + " y " + value2);
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                logger.error(pe.getLocalizedMessage());
                return false;
            } else {
                return true;
            }
        }

        // Date.after is strict, so equal days fail.
        if (!date1.after(date2)) {
            logger.warn("Error en la validacion de fechas: " + value + " no es anterior a " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }
        if (logger.isDebugEnabled())
            logger.debug("Validacion de fechas correcta");
        return true;
    }

    /**
     * Mirror of validateDatesMinorOrEqual: the first date must be after or equal to the second.
     */
    public static boolean validateDatesMajorOrEqual(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {
        Date date1 = null;
        Date date2 = null;

        // Get the values of both date fields
        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());
        String value2 = ValidatorUtil.getValueAsString(bean, field.getVarValue("secondDate"));
        boolean isRequired = isRequiredField(bean, field);

        if (logger.isDebugEnabled())
            logger.debug("Haciendo comprobacion de precedencia de fechas entre " + value + " y " + value2);

        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);

        try {
            date1 = formatter.parse(value);
        } catch (ParseException pe) {
            logger.warn("Error en la validacion : " + value + " y " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            logger.error(pe.getLocalizedMessage());
            return false;
        }

        try {
            date2 = formatter.parse(value2);
        } catch (ParseException pe) {
            if (isRequired) {
                logger.warn("Error en la validacion : " + value + " y " + value2);
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                logger.error(pe.getLocalizedMessage());
                return false;
            } else {
                return true;
            }
        }

        // Fails only when the first date is strictly before the second.
        if (!date1.after(date2) && !date1.equals(date2)) {
            logger.warn("Error en la validacion de fechas: " + value + " no es anterior a " + value2);
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }
        if (logger.isDebugEnabled())
            logger.debug("Validacion de fechas correcta");
        return true;
    }

    /**
     * Reads the "required" var as the name of a bean property, not as a literal flag. The second
     * date counts as required only when that property's value is "true" in any letter case. When
     * the var is absent, the empty default makes the result false.
     */
    private static boolean isRequiredField(Object bean, Field field) {
        String required = "";
        String sRequired = field.getVarValue("required");
        if (null != sRequired)
            required = ValidatorUtil.getValueAsString(bean, sRequired);

        return required.equalsIgnoreCase("true");
    }

    /**
     * Inverse of validateTwoFields: fails when the non-blank field equals, case-sensitively, the
     * value of the property named by "secondProperty". A blank first value always passes, and a
     * null second value never equals a non-blank first one.
     */
    public static boolean validateTwoFieldsDistinct(Object bean, ValidatorAction va, Field field, ActionErrors errors,
            HttpServletRequest request) {

        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());

        String sProperty2 = field.getVarValue("secondProperty");
        String value2 = ValidatorUtil.getValueAsString(bean, sProperty2);

        if (logger.isDebugEnabled())
            logger.debug("Haciendo comprobacion de desigualdad entre " + value + " y " + value2);

        // As in validateTwoFields, an empty field skips the check, so two empty fields are not
        // reported as equal.
        if (!GenericValidator.isBlankOrNull(value)) {
            try {
                if (value.equals(value2)) {
                    logger.warn("Error en la validacion : " + value + " y " + value2 + " son iguales");
                    errors.add(field.getKey(), Resources.getActionError(request, va, field));
                    return false;
                }

            } catch (Exception e) {
                logger.warn("Error en la validacion : " + value + " y " + value2 + " son iguales");
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                return false;
            }
        }

        if (logger.isDebugEnabled())
            logger.debug("Validacion de igualdad correcta");

        return true;
    }
}
