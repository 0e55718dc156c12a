/*
 * Stand-in (library replacement): the type of a cluster, as crsctl names it ("flex", ...).
 */
package oracle.cluster.common;

import java.util.Locale;

public enum ClusterType
{
    FLEX, STANDARD, APPLICATION;

    /** The member of that name, in any case. */
    public static ClusterType getEnumMember(String name)
    {
        try
        {
            return valueOf(name.trim().toUpperCase(Locale.ENGLISH));
        }
        catch (IllegalArgumentException | NullPointerException e)
        {
            throw new EnumConstantNotPresentException(ClusterType.class,
                                                      String.valueOf(name));
        }
    }
}
