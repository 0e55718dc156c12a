/*
 * Stand-in (host program): the ASM proxy of a flex ASM cluster: one instance +APX<n> per node of
 * the stand-in settings.
 */
package oracle.cluster.asm;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.stubhost.HostSettings;

public class ProxyASM
{
    public List<ASMInstance> allInstances()
    {
        List<ASMInstance> insts = new ArrayList<ASMInstance>();
        List<String> nodes = HostSettings.nodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            insts.add(new ASMInstance("+APX" + (i + 1), nodes.get(i)));
        }
        return insts;
    }
}
