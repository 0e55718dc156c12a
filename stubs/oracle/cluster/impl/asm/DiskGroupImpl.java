/*
 * Stand-in (library replacement): disk group names: the user-assigned name of the resource
 * ora.<DG>.dg is DG.
 */
package oracle.cluster.impl.asm;

public class DiskGroupImpl
{
    public static String getUserAssignedName(String resName) throws oracle.cluster.asm.ASMException
    {
        if (resName == null || !resName.startsWith("ora.") || !resName.endsWith(".dg")
            || resName.length() <= "ora..dg".length())
        {
            throw new oracle.cluster.asm.ASMException("invalid disk group resource name " + resName);
        }
        return resName.substring("ora.".length(), resName.length() - ".dg".length());
    }
}
