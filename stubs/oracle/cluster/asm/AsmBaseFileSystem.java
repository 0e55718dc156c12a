/*
 * Stand-in (host program): a registered ASM file system, as listed by ASMFactory.getFileSystems
 * (see oracle.cluster.impl.asm.AsmState).
 */
package oracle.cluster.asm;

public class AsmBaseFileSystem
{
    private final String m_mountPoint;

    public AsmBaseFileSystem(String mountPoint)
    {
        m_mountPoint = mountPoint;
    }

    public String getMountPoint()
    {
        return m_mountPoint;
    }
}
