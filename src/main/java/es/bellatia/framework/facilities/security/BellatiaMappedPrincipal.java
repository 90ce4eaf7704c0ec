/*
 * A named principal that also carries a string-to-string map of further attributes. The map is
 * created in the constructor, and clone and copy each leave the two instances with separate maps.
 */
package es.bellatia.framework.facilities.security;

import java.util.Enumeration;
import java.util.Properties;

public class BellatiaMappedPrincipal extends BellatiaPrincipal
{

    private Properties props;

    public BellatiaMappedPrincipal(String name)
    {
        super(name);
        props = new Properties();
    }

    public BellatiaMappedPrincipal(String name, Properties properties)
    {
        // Chaining to this(name) creates props before putAll, and a null properties argument
        // throws NullPointerException.
        this(name);
        props.putAll(properties);
    }

    public void addPrincipal(String name, String value)
    {
        // Properties is a Hashtable, so a null name or value throws NullPointerException.
        props.setProperty(name, value);
    }

    public String getPrincipal(String name)
    {
        return props.getProperty(name);
    }

    public Enumeration getPrincipalNames()
    {
        return props.propertyNames();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        BellatiaMappedPrincipal clonedPrincipal = (BellatiaMappedPrincipal)super.clone();
        // Gives the clone its own copy of the map, so later addPrincipal or removePrincipal calls
        // on either instance do not affect the other.
        clonedPrincipal.props = (Properties)props.clone();
        return clonedPrincipal;
    }

    public void copy(BellatiaMappedPrincipal principal)
    {
        setName(principal.getName());
        // Clearing first makes the result an exact copy of the other map instead of a merge with
        // old entries.
        props.clear();
        props.putAll(principal.props);
    }

    public void removePrincipal(String name)
    {
        props.remove(name);
    }
}
