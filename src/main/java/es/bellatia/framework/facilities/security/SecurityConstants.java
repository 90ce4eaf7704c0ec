/*
 * Constants only: attribute key names, actor, channel and identification-type codes, the three
 * level names that SecurityLevel registers its instances under, and password length and character
 * rules. Several keys share a value, so they compare equal when used as map keys or codes.
 */
package es.bellatia.framework.facilities.security;

public class SecurityConstants
{

    public static final String ID = "ID";
    public static final String NIFNIE = "NIF/NIE";
    public static final String CIF = "CIF";
    public static final String NAME = "NAME";
    public static final String SURNAME1 = "SURNAME1";
    public static final String SURNAME2 = "SURNAME2";
    public static final String ID_THIRD_PARTY = "ID THIRD PARTY";
    public static final String ORGANIZATIONAL_UNIT_ID = "ORGANIZATIONAL UNIT ID";
    public static final String ORGANIZATIONAL_UNIT_NAME = "ORGANIZATIONAL UNIT NAME";
    public static final String PROXY_AGENT_USERNAME = "PROXY AGENT";
    public static final String USERNAME = "USERNAME";
    /**
     * Equals the standard servlet request attribute name under which a container exposes a
     * client's X.509 certificate chain.
     */
    public static final String X509_DIGITAL_CERTIFICATE = "javax.servlet.request.X509Certificate";
    public static final String PERSONAL_DATA = "PERSONAL DATA";
    /**
     * The names of SecurityLevel.level0 to level2.
     */
    public static final String SECURITY_LEVEL_0 = "0";
    /**
     * SecurityLevel.getEnum looks instances up by these strings, so changing one changes which
     * lookups succeed; getEnum("1") returns level1.
     */
    public static final String SECURITY_LEVEL_1 = "1";
    public static final String SECURITY_LEVEL_2 = "2";
    public static final String PASSWORD = "PASSWORD";
    public static final String IP = "IP";
    public static final String ACTOR_TYPE = "ACTOR TYPE";
    public static final String LOGIN_LEVEL = "LOGIN LEVEL";
    public static final String ROLES = "ROLES";
    public static final String PRIMARY_PRINCIPAL = "PRIMARY_PRINCIPAL";
    public static final String SECONDARY_PRINCIPALS = "SECONDARY_PRINCIPALS";
    public static final String ID_APP = "ID APP";
    public static final String PUBLIC_EMPLOYEE_ACTOR = "EMPLOYEE";
    public static final String CITIZEN_ACTOR = "CITIZEN";
    public static final String PARTNER_ACTOR = "COLABORADOR";
    public static final String CHANNEL = "CHANNEL";
    public static final String PORTAL_CHANNEL = "PORTAL";
    public static final String RAZON_SOCIAL = "RAZON SOCIAL";
    public static final String PERSONA_FISICA_TYPE = "F";
    public static final String PERSONA_JURIDICA_TYPE = "J";
    public static final String PRESENTIAL_CHANNEL = "PRESENTIAL";
    public static final String PHONE_CHANNEL = "PHONE";
    public static final String PASSWORD_POSITIONS = "PASSWORD_POSITIONS";
    public static final int RANDOM_POSITIONS_SIZE = 3;
    public static final String IF_TYPE = "IF_TYPE";
    public static final String IF_NIF_TYPE = "NIF";
    /**
     * Same value as CIF, so IF_CIF_TYPE.equals(CIF) is true and the two can be used
     * interchangeably as keys.
     */
    public static final String IF_CIF_TYPE = "CIF";
    /**
     * IF_NIF_TYPE and IF_NIE_TYPE are plain codes and differ from NIFNIE, whose value "NIF/NIE" is
     * a separate key.
     */
    public static final String IF_NIE_TYPE = "NIE";
    public static final String PASSWORD_EXPIRED = "PASSWORD EXPIRED";
    /**
     * The value is plural while the constant name is singular, so lookups must use this constant
     * and not a retyped string.
     */
    public static final String LOGIN_WARNING = "LOGIN WARNINGS";
    public static final String AUTHENTIFIED_USER_TYPE = "USER TYPE";
    public static final String CITIZEN_USER_TYPE = "CITIZEN USER TYPE";
    public static final String AGENT_USER_TYPE = "AGENT USER TYPE";
    public static final String EMPLOYEE_USER_TYPE = "EMPLOYEE USER TYPE";
    public static final int MIN_PASSWORD_LENGTH = 8;
    /**
     * Besides symbols, the set includes space, tab, newline, both quote marks and a backslash.
     * PASSWD_EMPTY_CHAR is read from index 0, so reordering this string changes that character
     * too.
     */
    public static final String PASSWD_FORBIDDEN_CHARS = "@#\u00b7~$%&/()?\u00bf\u00a1+`}{*^[]\u00a8-_<>\\\u00aa\u00ba\n\t\u00ac=\"' ";
    /**
     * The first forbidden character, '@'.
     */
    public static final char PASSWD_EMPTY_CHAR = PASSWD_FORBIDDEN_CHARS.charAt(0);

}
