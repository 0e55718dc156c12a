/*
 * Stand-in (host program): the installer that a home's oui/bin/runInstaller launches (the sample
 * homes under stubs/homes carry that launcher). It does what the code asks of it on the central
 * inventory of this machine (OiicStandardInventorySession):
 *   -attachHome, -clone  ORACLE_HOME=h [ORACLE_HOME_NAME=n] [ORACLE_BASE=b] CLUSTER_NODES={n1,..}
 *                        [CRS=true]: the home's entry (home.<n>.name, loc, crs, nodes) is set (an
 *                        attach with -local of a home there: its nodes gain those given); a
 *                        clone with ORACLE_BASE gives the home an install/orabasetab if it has none
 *   -detachHome          ORACLE_HOME=h: the home's entry goes, the later entries move up
 *   -updateNodeList      ORACLE_HOME=h CLUSTER_NODES={n1,..} [CRS=b]: the home's nodes (and flag)
 * A home that is not in the inventory fails a detach or an update, but a detach with -local (of one
 * node's inventory, which every node here shares) finds it done. Other words (-silent, -local,
 * -cfs, -invPtrLoc, groups, ...) change nothing here.
 * The launcher reaches this class through CLASSPATH and the settings through
 * GRIDHOME_STANDIN_SETTINGS, which the stand-in host sets for what it runs (environment()). Exit 0
 * done, 1 failed, with the message on standard error.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.stubhost.HostSettings;

public final class OiicInstaller
{
    private static final String ENV = "GRIDHOME_STANDIN_SETTINGS";
    private static final String[] KEYS = { "name", "loc", "crs", "comps", "nodes" };

    private OiicInstaller()
    {
    }

    /** The environment in which the stand-in host runs a home's installer. */
    public static String[] environment()
    {
        try
        {
            return new String[] {
                "CLASSPATH=" + new File(OiicInstaller.class.getProtectionDomain().getCodeSource()
                                                           .getLocation().toURI()),
                ENV + "=" + System.getProperty(HostSettings.PROPERTY, "") };
        }
        catch (URISyntaxException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** In a tool that the stand-in host ran: the settings that environment() handed on. */
    public static void useSettings()
    {
        String settings = System.getenv(ENV);
        if (settings != null && !settings.isEmpty())
        {
            System.setProperty(HostSettings.PROPERTY, settings);
        }
    }

    public static void main(String[] args)
    {
        useSettings();
        try
        {
            run(args);
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    private static void run(String[] args) throws Exception
    {
        Map<String, String> a = new HashMap<String, String>();
        List<String> words = new ArrayList<String>();
        for (String w : args)
        {
            w = w.replace("\"", "").trim();
            int eq = w.indexOf('=');
            if (eq > 0)
            {
                a.put(w.substring(0, eq), w.substring(eq + 1));
            }
            words.add(w);
        }
        String home = a.get("ORACLE_HOME");
        if (home == null || !new File(home).isDirectory())
        {
            throw new Exception("Oracle home " + home + " does not exist");
        }
        new OiicInstallAreaControl().getInstallInventory();
        File inv = HostSettings.stateFile("inventory", "inventory.properties");
        Properties p = AsmState.load(inv);
        String path = new File(home).getAbsolutePath();
        int i = 1;
        while (p.getProperty("home." + i + ".loc") != null
               && !new File(p.getProperty("home." + i + ".loc")).getAbsolutePath().equals(path))
        {
            i++;
        }
        boolean found = p.getProperty("home." + i + ".loc") != null;
        String nodes = a.get("CLUSTER_NODES");
        nodes = (nodes == null) ? null : nodes.replace("{", "").replace("}", "");
        if (found && words.contains("-attachHome") && words.contains("-local"))
        {
            // one node's inventory, which every node here shares, has the home: its entry stays
            // and its nodes gain those given
            Set<String> all = new LinkedHashSet<String>(
                Arrays.asList(p.getProperty("home." + i + ".nodes", "").split(",")));
            all.addAll(Arrays.asList((nodes == null) ? new String[0] : nodes.split(",")));
            all.remove("");
            p.setProperty("home." + i + ".nodes", String.join(",", all));
        }
        else if (words.contains("-attachHome") || words.contains("-clone"))
        {
            p.setProperty("home." + i + ".loc", home);
            String name = a.containsKey("ORACLE_HOME_NAME") ? a.get("ORACLE_HOME_NAME")
                                                            : "OraHome" + i;
            p.setProperty("home." + i + ".name", name);
            p.setProperty("home." + i + ".crs", String.valueOf(Boolean.parseBoolean(a.get("CRS"))));
            p.setProperty("home." + i + ".nodes", (nodes == null) ? "" : nodes);
            File tab = new File(home, "install" + File.separator + "orabasetab");
            if (words.contains("-clone") && a.get("ORACLE_BASE") != null && !tab.isFile())
            {
                tab.getParentFile().mkdirs();
                String line = home + ":" + a.get("ORACLE_BASE") + ":" + name + ":N:";
                Files.write(tab.toPath(), Collections.singletonList(line), StandardCharsets.UTF_8);
            }
        }
        else if (!found && !(words.contains("-detachHome") && words.contains("-local")))
        {
            throw new Exception("Oracle home " + home + " is not in the inventory " + inv);
        }
        else if (words.contains("-detachHome"))
        {
            // the later entries move up, as the inventory's homes are numbered from 1 without gaps
            for (; p.getProperty("home." + i + ".loc") != null; i++)
            {
                for (String k : KEYS)
                {
                    String next = p.getProperty("home." + (i + 1) + "." + k);
                    if (next == null)
                    {
                        p.remove("home." + i + "." + k);
                    }
                    else
                    {
                        p.setProperty("home." + i + "." + k, next);
                    }
                }
            }
        }
        else if (words.contains("-updateNodeList"))
        {
            p.setProperty("home." + i + ".nodes", (nodes == null) ? "" : nodes);
            if (a.get("CRS") != null)
            {
                p.setProperty("home." + i + ".crs", a.get("CRS"));
            }
        }
        else
        {
            throw new Exception("no action (-attachHome, -clone, -detachHome, -updateNodeList)");
        }
        AsmState.store(inv, p);
    }
}
