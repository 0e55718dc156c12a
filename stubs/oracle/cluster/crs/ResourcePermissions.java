/*
 * Stand-in (library replacement): the access control of a CRS resource: its owner.
 */
package oracle.cluster.crs;

public class ResourcePermissions
{
    private final String m_owner;

    public ResourcePermissions(String owner)
    {
        m_owner = owner;
    }

    public String getOwner()
    {
        return m_owner;
    }
}
