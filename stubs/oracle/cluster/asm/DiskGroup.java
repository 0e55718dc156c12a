/*
 * Stand-in (host program): an ASM disk group, a folder under the state folder (see
 * oracle.cluster.impl.asm.AsmState).
 */
package oracle.cluster.asm;

import java.util.Locale;

public class DiskGroup
{
    private final String m_name;

    public DiskGroup(String userAssignedName)
    {
        m_name = userAssignedName.toUpperCase(Locale.ROOT);
    }

    /** The CRS resource name, ora.<DG>.dg. */
    public String getName()
    {
        return "ora." + m_name + ".dg";
    }

    public String getUserAssignedName()
    {
        return m_name;
    }

    /** The name, as a list of disk groups prints it (the server's configuration). */
    @Override
    public String toString()
    {
        return m_name;
    }
}
