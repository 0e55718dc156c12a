/*
 * Stand-in (host program): cluster verification. Every node is this machine, so the checks look
 * at this machine:
 *   - getDirSize gives a folder's size in KB;
 *   - a baseline collection is the zip <dir>/<report>.zip with one entry "<node>/<group ID>.properties"
 *     per node and collection group, holding the facts found here: kernel parameters
 *     (/proc/sys/kernel), installed packages (rpm or dpkg-query), the environment, the database
 *     homes of oratab (setting "oratab", default <state folder>/oratab) and their patches, the
 *     patches of the grid home (<home>/inventory/oneoffs) and the disk groups of the ASM
 *     state (oracle.cluster.impl.asm.AsmState) with the space their volumes take;
 *   - comparing two baselines writes <report dir>/<report>.txt listing the facts that differ;
 *   - user equivalence of a node with itself holds for every user that exists here.
 */
package oracle.cluster.verification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.UserInfo;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.verification.util.CollectionGroup;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.verification.framework.engine.CollectionElement;
import oracle.ops.verification.framework.util.RootUserCredentials;

public class ClusterVerification
{
    public enum PathType
    {
        FRAMEWORK_HOME
    }

    public enum CollectionType
    {
        ALL
    }

    private final String m_crsHome;

    private ClusterVerification(String crsHome)
    {
        m_crsHome = (crsHome == null) ? HostSettings.gridHome() : crsHome;
    }

    public static ClusterVerification getInstance() throws VerificationException
    {
        return new ClusterVerification(null);
    }

    public static ClusterVerification getInstance(String tmpDir, String crsHome)
        throws VerificationException
    {
        return new ClusterVerification(crsHome);
    }

    public static ClusterVerification getInstance(String home, PathType pathType)
        throws VerificationException
    {
        return new ClusterVerification(home);
    }

    public void setRootExecutionInfo(ConfigurationSetup.ConfigMethod mode, UserInfo credentials)
        throws VerificationException
    {
        RootUserCredentials.set(mode, credentials, null);
    }

    // ---- user equivalence

    private static FixupResultSet equivalence(String[] nodes, String forUser)
    {
        List<VerificationError> errors = new ArrayList<VerificationError>();
        NativeResult result = new NativeResult();
        if (!NativeSystem.runCommand("/usr/bin/id", new String[] { forUser }, null, null, 60, null,
                                     result))
        {
            for (String node : nodes)
            {
                errors.add(new VerificationError("user " + forUser + " does not exist on node "
                                                 + node + ": " + result.getErrorString()));
            }
        }
        return new FixupResultSet(errors);
    }

    /**
     * Unlike the real verification API, which sets up passwordless SSH between the given nodes for
     * the user, this stub sets nothing up and ignores the root password: it only runs id for the
     * user on this machine, and a missing user gives one error for each node in the list.
     */
    public FixupResultSet setupSSHUserEquivalenceUsingRoot(String[] nodes, String rootPassword,
                                                           String forUser)
        throws VerificationException, FixupException
    {
        return equivalence(nodes, forUser);
    }

    /**
     * As in the root variant, the sudo user, password and sudo location are ignored here, whereas
     * the real API uses them to set up SSH; only the user's existence on this machine is checked.
     */
    public FixupResultSet setupSSHUserEquivalenceUsingSudo(String[] nodes, String sudoUser,
                                                           String password, String sudoLocation,
                                                           String forUser)
        throws VerificationException, FixupException
    {
        return equivalence(nodes, forUser);
    }

    // ---- sizes

    public VerificationResult getDirSize(String path) throws VerificationException, InvalidPathException
    {
        File dir = new File(path);
        if (!dir.isDirectory())
        {
            throw new InvalidPathException("path " + path + " is not an existing directory");
        }
        long bytes = 0;
        try (Stream<Path> walk = Files.walk(dir.toPath()))
        {
            for (Path p : (Iterable<Path>) walk::iterator)
            {
                if (Files.isRegularFile(p))
                {
                    bytes += Files.size(p);
                }
            }
        }
        catch (IOException | java.io.UncheckedIOException e)
        {
            return new VerificationResult(null, Collections.singletonList(
                new VerificationError("cannot measure " + path + ": " + e.getMessage())));
        }
        return new VerificationResult(String.valueOf((bytes + 1023) / 1024),
                                      new ArrayList<VerificationError>());
    }

    // ---- baselines

    private Properties collect(CollectionGroup group)
    {
        Properties props = new Properties();
        switch (group)
        {
        case OS_KERNEL_PARAMS:
            File[] params = new File("/proc/sys/kernel").listFiles();
            if (params != null)
            {
                for (File f : params)
                {
                    if (f.isFile() && f.canRead())
                    {
                        try
                        {
                            props.setProperty(f.getName(), new String(Files.readAllBytes(f.toPath()),
                                              StandardCharsets.UTF_8).trim().replaceAll("\\s+", " "));
                        }
                        catch (IOException e)
                        {
                            // an unreadable parameter is left out
                        }
                    }
                }
            }
            break;
        case OS_PACKAGES:
            NativeResult r = new NativeResult();
            String list = new File("/bin/rpm").canExecute() || new File("/usr/bin/rpm").canExecute()
                ? "rpm -qa --qf '%{NAME}=%{VERSION}-%{RELEASE}\\n'"
                : "dpkg-query -W -f='${Package}=${Version}\\n'";
            if (NativeSystem.runCommand(list, null, null, null, 600, null, r)
                && r.getResultString().length > 0)
            {
                load(props, r.getResultString()[0]);
            }
            break;
        case ENVIRONMENT_VARIABLES_FOR_CRSD:
            props.putAll(System.getenv());
            break;
        case DB_SOFTWARE_COLLECTION:
            props.putAll(oratabHomes());
            break;
        case DB_PATCH_COLLECTION:
            for (Map.Entry<String, String> e : oratabHomes().entrySet())
            {
                props.setProperty(e.getKey(), patches(e.getValue()));
            }
            break;
        case CRS_PATCH_COLLECTION:
            props.setProperty(m_crsHome, patches(m_crsHome));
            break;
        case ASM_DISK_GROUP_CONFIGURATION_COLLECTION:
            for (String dg : AsmState.diskGroups())
            {
                props.setProperty(dg, "MOUNTED, " + AsmState.usedMB(dg) + " of "
                                      + AsmState.capacityMB() + " MB in volumes");
            }
            break;
        default:
            break;
        }
        return props;
    }

    private static void load(Properties props, String text)
    {
        try
        {
            props.load(new StringReader(text));
        }
        catch (IOException e)
        {
            // a StringReader does not fail
        }
    }

    private static Map<String, String> oratabHomes()
    {
        Map<String, String> homes = new TreeMap<String, String>();
        File oratab = HostSettings.folder("oratab", new File(HostSettings.stateDir(), "oratab").getPath());
        if (oratab.isFile())
        {
            try
            {
                for (String line : Files.readAllLines(oratab.toPath(), StandardCharsets.UTF_8))
                {
                    String[] f = line.split(":");
                    if (!line.startsWith("#") && f.length >= 2)
                    {
                        homes.put(f[0], f[1]);
                    }
                }
            }
            catch (IOException e)
            {
                // an unreadable oratab has no homes
            }
        }
        return homes;
    }

    private static String patches(String home)
    {
        String[] ids = new File(home, "inventory" + File.separator + "oneoffs").list();
        if (ids == null)
        {
            return "";
        }
        Arrays.sort(ids);
        return String.join(",", ids);
    }

    public void collectBaseline(String[] nodes, CollectionType type, String dir, String reportName)
        throws VerificationException
    {
        File zip = new File(dir, reportName + ".zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            for (String node : nodes)
            {
                for (CollectionGroup group : CollectionGroup.values())
                {
                    out.putNextEntry(new ZipEntry(node + "/" + group.getID() + ".properties"));
                    collect(group).store(out, null);
                    out.closeEntry();
                }
            }
        }
        catch (IOException e)
        {
            throw new VerificationException("cannot write baseline " + zip, e);
        }
    }

    private static Map<String, Properties> readBaseline(String zipPath)
        throws VerificationException, InvalidPathException
    {
        File f = new File(zipPath);
        if (!f.isFile())
        {
            throw new InvalidPathException("baseline " + zipPath + " does not exist");
        }
        Map<String, Properties> entries = new TreeMap<String, Properties>();
        try (ZipFile zip = new ZipFile(f))
        {
            for (ZipEntry e : Collections.list(zip.entries()))
            {
                if (!e.isDirectory())
                {
                    Properties props = new Properties();
                    try (InputStream in = zip.getInputStream(e))
                    {
                        props.load(in);
                    }
                    entries.put(e.getName(), props);
                }
            }
        }
        catch (IOException e)
        {
            throw new VerificationException("cannot read baseline " + zipPath, e);
        }
        return entries;
    }

    public HashMap<CollectionGroup, HashMap<String, List<CollectionElement>>> getBaselineInfo(
        ArrayList<String> nodes, String zipPath, List<CollectionGroup> groups, boolean sorted)
        throws VerificationException, InvalidPathException
    {
        Map<String, Properties> entries = readBaseline(zipPath);
        HashMap<CollectionGroup, HashMap<String, List<CollectionElement>>> info =
            new HashMap<CollectionGroup, HashMap<String, List<CollectionElement>>>();
        for (CollectionGroup group : groups)
        {
            HashMap<String, List<CollectionElement>> byNode = new HashMap<String, List<CollectionElement>>();
            for (String node : nodes)
            {
                Properties props = entries.get(node + "/" + group.getID() + ".properties");
                if (props == null)
                {
                    continue;
                }
                List<CollectionElement> elements = new ArrayList<CollectionElement>();
                for (String name : sorted ? new TreeSet<String>(props.stringPropertyNames())
                                          : props.stringPropertyNames())
                {
                    elements.add(new CollectionElement(name, props.getProperty(name)));
                }
                byNode.put(node, elements);
            }
            info.put(group, byNode);
        }
        return info;
    }

    /** Compares two baselines (comma separated zip paths) and gives the report file's path. */
    public String compareBaseline(String baselines, String reportDir, boolean html, String[] nodes,
                                  String reportName)
        throws VerificationException
    {
        String[] zips = baselines.split(",");
        if (zips.length != 2)
        {
            throw new VerificationException("two baselines are needed: " + baselines);
        }
        StringBuilder report = new StringBuilder();
        try
        {
            Map<String, Properties> first = readBaseline(zips[0]);
            Map<String, Properties> second = readBaseline(zips[1]);
            TreeSet<String> names = new TreeSet<String>(first.keySet());
            names.addAll(second.keySet());
            for (String entry : names)
            {
                if (nodes != null && nodes.length > 0
                    && !Arrays.asList(nodes).contains(entry.substring(0, entry.indexOf('/'))))
                {
                    continue;
                }
                Properties a = first.containsKey(entry) ? first.get(entry) : new Properties();
                Properties b = second.containsKey(entry) ? second.get(entry) : new Properties();
                TreeSet<String> keys = new TreeSet<String>(a.stringPropertyNames());
                keys.addAll(b.stringPropertyNames());
                for (String key : keys)
                {
                    String va = a.getProperty(key);
                    String vb = b.getProperty(key);
                    if (va == null ? vb != null : !va.equals(vb))
                    {
                        report.append(entry).append(": ").append(key).append(": ").append(va)
                              .append(" | ").append(vb).append(System.lineSeparator());
                    }
                }
            }
        }
        catch (InvalidPathException e)
        {
            throw new VerificationException(e.getMessage(), e);
        }
        File out = new File(reportDir, reportName + ".txt");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out))
        {
            os.write(report.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new VerificationException("cannot write report " + out, e);
        }
        return out.getPath();
    }
}
