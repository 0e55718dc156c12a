/*
 * Stand-in (library replacement): the mode of a cluster, as crsctl names it ("standard", "flex").
 */
package oracle.cluster.common;

import java.util.Locale;

public enum ClusterMode
{
    STANDARD, FLEX;

    /** The member of that name, in any case. */
    public static ClusterMode getEnumMember(String name)
    {
        try
        {
            return valueOf(name.trim().toUpperCase(Locale.ENGLISH));
        }
        catch (IllegalArgumentException | NullPointerException e)
        {
            throw new EnumConstantNotPresentException(ClusterMode.class,
                                                      String.valueOf(name));
        }
    }
}
