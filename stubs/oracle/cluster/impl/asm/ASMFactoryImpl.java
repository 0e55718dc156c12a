/*
 * Stand-in (host program): the ASM factory of the stand-in (see oracle.cluster.asm.ASMFactory).
 */
package oracle.cluster.impl.asm;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.SoftwareModuleException;

public class ASMFactoryImpl extends ASMFactory
{
    private static final ASMFactoryImpl s_instance = new ASMFactoryImpl();

    public static ASMFactoryImpl getInstance() throws SoftwareModuleException
    {
        return s_instance;
    }

    /** Every file system whose resource is registered, in the order of their names. */
    public List<AsmClusterFileSystem> getAsmClusterFileSystems() throws AsmClusterFileSystemException
    {
        List<AsmClusterFileSystem> fss = new ArrayList<AsmClusterFileSystem>();
        for (Properties fs : AsmState.fileSystems())
        {
            fss.add(new AsmClusterFileSystem(fs.getProperty("device")));
        }
        return fss;
    }
}
