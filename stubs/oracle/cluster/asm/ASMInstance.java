/*
 * Stand-in (host program): an ASM instance, +ASM<n> on the n-th node of the stand-in settings;
 * it runs when setting "asm.running" (default true) says so.
 */
package oracle.cluster.asm;

import oracle.cluster.server.Node;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.nodeapps.NodeException;

public class ASMInstance
{
    private final String m_name;
    private final String m_node;

    public ASMInstance(String name, String node)
    {
        m_name = name;
        m_node = node;
    }

    public String getUserAssignedName()
    {
        return m_name;
    }

    public boolean isRunning()
    {
        return Boolean.parseBoolean(HostSettings.get("asm.running", "true"));
    }

    public Node node() throws NodeException
    {
        try
        {
            return ServerFactory.getInstance().getNode(m_node);
        }
        catch (ServerException e)
        {
            throw new NodeException(e.getMessage(), e);
        }
    }
}
