/*
 * Stand-in (host program): the servers and server pools of the cluster on this machine. Every node
 * of HostSettings is a server. The server pools are those of setting "serverpools" (comma
 * separated) with "serverpool.<pool>.servers" (default all nodes), "serverpool.<pool>.max"
 * (default the number of its servers) and "serverpool.<pool>.category" (hub or leaf, default
 * hub), and those made by createServerPool (file crs/serverpools.properties under the state
 * folder, same keys). The built-in pool Free holds the servers of no other pool.
 */
package oracle.cluster.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.common.NodeRole;
import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;

public class ServerFactory
{
    public enum BuiltinServerGroup
    {
        DEFAULT_SERVER_GROUP("Free");

        private final String m_name;

        BuiltinServerGroup(String name)
        {
            m_name = name;
        }

        @Override
        public String toString()
        {
            return m_name;
        }
    }

    private static final int DEFAULT_IMPORTANCE = 0;

    private static final ServerFactory INSTANCE = new ServerFactory();

    private ServerFactory()
    {
    }

    public static ServerFactory getInstance() throws ServerException
    {
        return INSTANCE;
    }

    public int getDefaultImportance()
    {
        return DEFAULT_IMPORTANCE;
    }

    public Node getNode(String name) throws NodeException
    {
        if (!HostSettings.nodes().contains(name))
        {
            throw new NodeException("node " + name + " is not one of the nodes of cluster "
                                    + HostSettings.clusterName());
        }
        return new Node(name);
    }

    /** The node as a server; online says whether it must be up (every node is). */
    public Server getNode(String name, boolean online) throws NodeException
    {
        getNode(name);
        return new Server(name);
    }

    public ServerGroup getServerGroup(String name) throws NotExistsException, ServerGroupException
    {
        return getServerPool(name);
    }

    public ServerPool getServerPool(String name) throws NotExistsException, ServerGroupException
    {
        if (BuiltinServerGroup.DEFAULT_SERVER_GROUP.toString().equals(name))
        {
            List<String> free = new ArrayList<String>(HostSettings.nodes());
            for (String pool : pools().keySet0())
            {
                free.removeAll(pools().servers(pool));
            }
            ServerCategory hub = new ServerCategory(ServerCategory.ServerCategoryType.HUB_CATEGORY);
            return new ServerPool(name, free, free.size(), hub);
        }
        Pools pools = pools();
        if (!pools.keySet0().contains(name))
        {
            throw new NotExistsException("no server pool " + name);
        }
        List<String> servers = pools.servers(name);
        int max;
        try
        {
            max = Integer.parseInt(pools.get(name, "max", String.valueOf(servers.size())));
        }
        catch (NumberFormatException e)
        {
            throw new ServerGroupException("Invalid size limit of server pool " + name, e);
        }
        String cat = pools.get(name, "category", NodeRole.HUB.getRoleStr());
        ServerCategory.ServerCategoryType type =
            (NodeRole.getEnumMember(cat) == NodeRole.RIM)
            ? ServerCategory.ServerCategoryType.LEAF_CATEGORY
            : ServerCategory.ServerCategoryType.HUB_CATEGORY;
        return new ServerPool(name, servers, max, new ServerCategory(type));
    }

    /** Makes a pool of the servers of Free, as many as maxSize allows, of that category. */
    public void createServerPool(boolean force, String name, int maxSize, int minSize,
                                 int importance, String category)
        throws AlreadyExistsException, ServerException
    {
        Pools pools = pools();
        if (pools.keySet0().contains(name))
        {
            throw new AlreadyExistsException("server pool " + name + " exists already");
        }
        List<String> free;
        try
        {
            free = getServerPool(BuiltinServerGroup.DEFAULT_SERVER_GROUP.toString()).m_servers;
        }
        catch (NotExistsException | ServerGroupException e)
        {
            throw new ServerException("Failed to get the free servers", e);
        }
        List<String> servers = free.subList(0, Math.min(Math.max(maxSize, 0), free.size()));
        Properties made = Pools.load();
        List<String> names = concat(CrsState.list(made.getProperty("serverpools")), name);
        made.setProperty("serverpools", CrsState.join(names));
        made.setProperty("serverpool." + name + ".servers", CrsState.join(servers));
        made.setProperty("serverpool." + name + ".max", String.valueOf(maxSize));
        made.setProperty("serverpool." + name + ".category",
                         ServerCategory.ServerCategoryType.LEAF_CATEGORY.toString().equals(category)
                         ? NodeRole.RIM.getRoleStr() : NodeRole.HUB.getRoleStr());
        Pools.store(made);
    }

    private static List<String> concat(List<String> list, String item)
    {
        List<String> res = new ArrayList<String>(list);
        res.add(item);
        return res;
    }

    private static Pools pools()
    {
        return new Pools();
    }

    /** The pools of the settings and of the state file. */
    private static final class Pools
    {
        private final Properties m_made = load();

        static File file()
        {
            return HostSettings.stateFile("crs", "serverpools.properties");
        }

        static Properties load()
        {
            Properties p = new Properties();
            if (file().isFile())
            {
                try (InputStream in = new FileInputStream(file()))
                {
                    p.load(in);
                }
                catch (IOException e)
                {
                    throw new IllegalStateException("cannot read " + file(), e);
                }
            }
            return p;
        }

        static void store(Properties p)
        {
            try (OutputStream out = new FileOutputStream(file()))
            {
                p.store(out, null);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("cannot write " + file(), e);
            }
        }

        List<String> keySet0()
        {
            List<String> names =
                new ArrayList<String>(CrsState.list(HostSettings.get("serverpools", "")));
            names.addAll(CrsState.list(m_made.getProperty("serverpools")));
            return names;
        }

        String get(String pool, String key, String def)
        {
            String v = m_made.getProperty("serverpool." + pool + "." + key);
            return (v != null) ? v : HostSettings.get("serverpool." + pool + "." + key, def);
        }

        List<String> servers(String pool)
        {
            return CrsState.list(get(pool, "servers", CrsState.join(HostSettings.nodes())));
        }
    }
}
