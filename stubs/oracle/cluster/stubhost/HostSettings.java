/*
 * Stand-in (host program): the one settings file that describes the cluster on this machine.
 * Every host stand-in in stubs/ reads its facts here: the cluster name, the node list (this host,
 * on loopback), the grid home and Oracle base folders, whether this container is the server or a
 * client, the repository's Derby folder, the JMX and transfer ports, and the state folder under
 * which the stand-ins keep their files. The file is named by the system property
 * "gridhome.standin.settings"; relative folders are taken from the settings file's own folder.
 * Setting "clusters" names the settings files of the other clusters on this machine (cluster).
 */
package oracle.cluster.stubhost;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

public final class HostSettings
{
    public static final String PROPERTY = "gridhome.standin.settings";

    private HostSettings()
    {
    }

    /** The settings file's values, read anew on each call so that a test may point elsewhere. */
    public static Properties load()
    {
        Properties props = new Properties();
        String path = System.getProperty(PROPERTY);
        if (path != null)
        {
            try (InputStream in = new FileInputStream(path))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("cannot read stand-in settings " + path, e);
            }
        }
        return props;
    }

    /**
     * The first of the other clusters on this machine whose settings match: the files that setting
     * "clusters" names (comma-separated; a relative one lies beside this settings file) are read in
     * that order until one matches; the file with its values, or null when none matches. A file
     * that cannot be read fails with its path as the setting gives it (the cause: the failure).
     */
    public static Map.Entry<File, Properties> cluster(Predicate<Properties> match) throws IOException
    {
        File base = new File(System.getProperty(PROPERTY, ".")).getAbsoluteFile().getParentFile();
        for (String path : load().getProperty("clusters", "").trim().split("\\s*,\\s*"))
        {
            if (path.isEmpty())
            {
                continue;
            }
            File file = new File(path).isAbsolute() ? new File(path) : new File(base, path);
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                throw new IOException(path + ": " + e.getMessage(), e);
            }
            if (match.test(props))
            {
                return new AbstractMap.SimpleEntry<File, Properties>(file, props);
            }
        }
        return null;
    }

    public static String get(String key, String defaultValue)
    {
        String value = load().getProperty(key);
        return (value == null || value.trim().isEmpty()) ? defaultValue : value.trim();
    }

    public static int getInt(String key, int defaultValue)
    {
        return Integer.parseInt(get(key, String.valueOf(defaultValue)));
    }

    /**
     * A folder setting; a relative one lies beside the settings file (its path without ".."). The
     * first time a folder is asked for, the stand-in host makes its install there (see HostInstall).
     */
    public static File folder(String key, String defaultValue)
    {
        File f = new File(get(key, defaultValue));
        if (!f.isAbsolute())
        {
            String path = System.getProperty(PROPERTY);
            File base = (path == null) ? new File(".") : new File(path).getAbsoluteFile().getParentFile();
            f = new File(base, f.getPath()).toPath().normalize().toFile();
        }
        HostInstall.onFirstUse(key, f);
        return f;
    }

    /** The folder under which the host stand-ins keep their state; made when first asked for. */
    public static File stateDir()
    {
        File dir = folder("state.dir", "standin-state");
        dir.mkdirs();
        return dir;
    }

    /** A file or folder under the state folder; its parent folders are made. */
    public static File stateFile(String... parts)
    {
        File f = stateDir();
        for (String part : parts)
        {
            f = new File(f, part);
        }
        f.getParentFile().mkdirs();
        return f;
    }

    /**
     * Host paths of a node that the stand-in host keeps under the folder "node.root" (default
     * <state.dir>/noderoot): a path that is or lies under one of "node.paths" (default the appliance
     * folder /opt/oracle/oak, /mnt, /bin/mount and /bin/umount) is that path under node.root; any
     * other text stays as it is. The real /opt and /mnt are never touched.
     */
    public static String[] nodePaths(String... paths)
    {
        String[] mapped = (paths == null) ? null : paths.clone();
        for (int i = 0; mapped != null && i < mapped.length; i++)
        {
            for (String p : get("node.paths", "/opt/oracle/oak,/mnt,/bin/mount,/bin/umount").split(","))
            {
                p = p.trim();
                if (mapped[i] != null && !p.isEmpty() && (mapped[i].equals(p) || mapped[i].startsWith(p + "/")))
                {
                    mapped[i] = new File(folder("node.root", get("state.dir", "standin-state") + "/noderoot"),
                                         mapped[i]).getPath();
                    break;
                }
            }
        }
        return mapped;
    }

    public static String clusterName()
    {
        return get("cluster.name", "cluster1");
    }

    public static String localNode()
    {
        return get("local.node", "localhost");
    }

    public static List<String> nodes()
    {
        List<String> nodes = new ArrayList<String>();
        for (String n : get("nodes", localNode()).split(","))
        {
            if (!n.trim().isEmpty())
            {
                nodes.add(n.trim());
            }
        }
        return nodes;
    }

    /** The address that every node name of this cluster stands for: loopback. */
    public static String hostAddress()
    {
        return get("host.address", "127.0.0.1");
    }

    /**
     * The grid home that the cluster stack runs from: the home that the root script of a move or
     * upgrade of the stack put in "crs_home" of <state>/olr.loc (where the stand-in host then lays
     * its grid home files too, see HostInstall), else setting "grid.home".
     */
    public static String gridHome()
    {
        Properties olr = new Properties();
        try (InputStream in = new FileInputStream(new File(stateDir(), "olr.loc")))
        {
            olr.load(in);
        }
        catch (IOException e)
        {
            // the stack runs from the grid home it was installed in
        }
        String moved = olr.getProperty("crs_home");
        if (moved == null)
        {
            return folder("grid.home", "standin-state/gridhome").getPath();
        }
        HostInstall.onFirstUse("grid.home", new File(moved));
        return moved;
    }

    public static String oracleBase()
    {
        return folder("oracle.base", "standin-state/oraclebase").getPath();
    }

    /** "server" or "client". */
    public static String role()
    {
        return get("role", "server");
    }

    public static boolean isServer()
    {
        return "server".equalsIgnoreCase(role());
    }
}
