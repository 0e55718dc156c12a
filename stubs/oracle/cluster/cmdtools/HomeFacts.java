/*
 * Stand-in (host program): the facts that the home tools (sqlplus -V, oraversion, osdbagrp,
 * orabasehome, opatch) report about an Oracle home, read from the home's own files:
 *   <home>/inventory/home.properties   version (e.g. 19.0.0.0.0), compositeVersion, groups
 *                                      (OSDBA=dba,OSOPER=oper,...); a folder without a version
 *                                      there is no Oracle home; without groups, every group is the
 *                                      group that owns the home folder
 *   <home>/install/orabasetab          <home>:<base>:<home name>:<Y for a read-only home>:
 *   <home>/inventory/oneoffs/<patch>/  an installed patch; its patch.properties may give bugs,
 *                                      subpatches (comma separated) and rolling=false
 */
package oracle.cluster.cmdtools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import oracle.cluster.impl.asm.AsmState;

public final class HomeFacts
{
    private HomeFacts()
    {
    }

    static Properties props(String home)
    {
        return AsmState.load(new File(home, "inventory" + File.separator + "home.properties"));
    }

    /** The release of the home; a folder that is not a home fails. */
    public static String version(String home) throws CmdToolUtilException
    {
        String version = (home == null) ? null : props(home).getProperty("version");
        if (version == null || version.trim().isEmpty())
        {
            throw new CmdToolUtilException("no home at " + home);
        }
        return version.trim();
    }

    /** The composite (full) release of the home, else its release. */
    public static String fullVersion(String home) throws CmdToolUtilException
    {
        return props(home).getProperty("compositeVersion", version(home)).trim();
    }

    static String group(String home) throws CmdToolUtilException
    {
        try
        {
            return Files.readAttributes(new File(home).toPath(), PosixFileAttributes.class).group().getName();
        }
        catch (IOException | UnsupportedOperationException e)
        {
            throw new CmdToolUtilException("cannot read the group of " + home + ": " + e, e);
        }
    }

    /** The orabasetab line of the home: home, base, name, read-only flag; null without one. */
    static String[] orabasetab(String home) throws CmdToolUtilException
    {
        File f = new File(home, "install" + File.separator + "orabasetab");
        if (!f.isFile())
        {
            return null;
        }
        try
        {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
            {
                if (!line.startsWith("#") && line.contains(":"))
                {
                    return Arrays.copyOf(line.split(":", -1), 4);
                }
            }
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot read " + f + ": " + e, e);
        }
        return null;
    }

    /** The IDs of the patches installed in the home, in order. */
    static List<String> patches(String home) throws CmdToolUtilException
    {
        version(home);
        String[] ids = new File(home, "inventory" + File.separator + "oneoffs").list();
        List<String> res = new ArrayList<String>();
        if (ids != null)
        {
            res.addAll(Arrays.asList(ids));
            Collections.sort(res);
        }
        return res;
    }

    static Properties patch(String home, String id) throws CmdToolUtilException
    {
        File dir = new File(home, "inventory" + File.separator + "oneoffs" + File.separator + id);
        if (!dir.isDirectory())
        {
            throw new CmdToolUtilException("OPatch failed: patch " + id + " is not installed in " + home);
        }
        return AsmState.load(new File(dir, "patch.properties"));
    }

    static List<String> list(String csv)
    {
        List<String> res = new ArrayList<String>();
        for (String s : csv.split("[,\\s]+"))
        {
            if (!s.isEmpty())
            {
                res.add(s);
            }
        }
        return res;
    }
}
