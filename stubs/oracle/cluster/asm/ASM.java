/*
 * Stand-in (host program): the ASM of the cluster: one instance per node of the stand-in settings;
 * setting "asm.mode" (local, remote or client; default local) tells where it runs.
 */
package oracle.cluster.asm;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.stubhost.HostSettings;

public class ASM
{
    public List<ASMInstance> allInstances()
    {
        List<ASMInstance> insts = new ArrayList<ASMInstance>();
        List<String> nodes = HostSettings.nodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            insts.add(new ASMInstance("+ASM" + (i + 1), nodes.get(i)));
        }
        return insts;
    }

    /** The CRS resource ora.asm: it runs on every node when ASM runs. */
    public CRSResource crsResource()
    {
        List<String> running = Boolean.parseBoolean(HostSettings.get("asm.running", "true")) ? HostSettings.nodes()
            : new ArrayList<String>();
        return new CRSResourceImpl("ora.asm", running, null);
    }

    public ASMPresence getPresence()
    {
        return "local".equalsIgnoreCase(HostSettings.get("asm.mode", "local")) ? ASMPresence.LOCAL
            : ASMPresence.REMOTE;
    }
}
