/*
 * A commons-lang valued enumeration with three fixed instances. Each constructor call registers
 * its instance in the commons-lang registry under its name, so the static helpers look up, list
 * and iterate only level0, level1 and level2.
 */
package es.bellatia.framework.facilities.security;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

public class SecurityLevel extends ValuedEnum
{

    /**
     * Protected, so only this class or a subclass can add levels; commons-lang throws
     * IllegalArgumentException for a repeated name.
     */
    protected SecurityLevel(String level, int levelValue)
    {
        super(level, levelValue);
    }

    public static SecurityLevel getEnum(String level)
    {
        // Returns null for a name that is not registered, such as "3".
        return (SecurityLevel)org.apache.commons.lang.enums.Enum.getEnum(SecurityLevel.class, level);
    }

    public static Map getEnumMap()
    {
        return org.apache.commons.lang.enums.Enum.getEnumMap(SecurityLevel.class);
    }

    public static List getEnumList()
    {
        // The list keeps creation order, with level0 first.
        return org.apache.commons.lang.enums.Enum.getEnumList(SecurityLevel.class);
    }

    public static Iterator iterator()
    {
        return org.apache.commons.lang.enums.Enum.iterator(SecurityLevel.class);
    }

    protected static final int LEVEL_0_VAL = 0;
    protected static final int LEVEL_1_VAL = 1;
    protected static final int LEVEL_2_VAL = 2;
    /**
     * ValuedEnum orders by value, so a higher number compares as a higher level.
     */
    public static final SecurityLevel level0 = new SecurityLevel(SecurityConstants.SECURITY_LEVEL_0, LEVEL_0_VAL);
    public static final SecurityLevel level1 = new SecurityLevel(SecurityConstants.SECURITY_LEVEL_1, LEVEL_1_VAL);
    public static final SecurityLevel level2 = new SecurityLevel(SecurityConstants.SECURITY_LEVEL_2, LEVEL_2_VAL);

}
