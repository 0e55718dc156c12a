/*
 * Stand-in (library replacement): the class of a cluster (standalone, domain services, member).
 */
package oracle.cluster.common;

import java.util.Locale;

public enum ClusterClassification
{
    STANDALONE_CLUSTER, DOMAIN_SERVICES_CLUSTER, MEMBER_CLUSTER;

    /** The member of that name, in any case. */
    public static ClusterClassification getEnumMember(String name)
    {
        try
        {
            return valueOf(name.trim().toUpperCase(Locale.ENGLISH));
        }
        catch (IllegalArgumentException | NullPointerException e)
        {
            throw new EnumConstantNotPresentException(ClusterClassification.class,
                                                      String.valueOf(name));
        }
    }
}
