/*
 * Stand-in (host program): the root-run admin helper. Every node is this machine, so an action
 * runs here, as the current user, once for each node named (see NativeSystem.runCommand). The
 * program of an action is the setting "adminhelper.action.<keyword>"; without one,
 * GH_Chowner, GH_Chmode and GH_Chgrp run chown, chmod and chgrp, GH_MountFS and GH_DismountFS
 * mount and umount, GH_ExecRootScript and GH_ExecPatchRootScript run their first argument, and
 * any other action runs <grid home>/bin/<keyword in lower case without "GH_"> (for example
 * GH_SRVMHELPER runs bin/srvmhelper). Trailing LANG=, NLS_LANG= and SRVM_TRACING_ID= arguments go
 * into the environment. The exit status is the node's status; exit 2 is a warning when asked.
 */
package oracle.cluster.impl.adminhelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelper;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.resources.PrCrMsgID;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class AdminHelperImpl implements AdminHelper
{
    /** The name of the default admin helper resource. */
    public static final String DEFAULT_NAME = "ora.rhpadminhelper";

    private static final String[] ENV_ARGS = { "LANG=", "NLS_LANG=", "SRVM_TRACING_ID=" };

    private final String m_name;

    public AdminHelperImpl(String name)
    {
        m_name = name;
    }

    /** The name of the non-default helper with the given number. */
    public static String getNonDefaultResourceName(int number)
    {
        return "ora.rhp" + number + ResourceLiterals.ADMINHELPERSUFFIX.toString();
    }

    public String getAdminHelperResourceName()
    {
        return m_name;
    }

    /** The helper's CRS resource (a resource of the cluster, see CrsState). */
    public CRSResource crsResource() throws AdminHelperException, NotExistsException
    {
        return new CRSResourceImpl(m_name);
    }

    /** The program of the action and the arguments that go to it. */
    private static List<String> command(String keyword, List<String> args)
    {
        List<String> cmd = new ArrayList<String>();
        String configured = HostSettings.get("adminhelper.action." + keyword, null);
        if (configured != null)
        {
            cmd.add(configured);
        }
        else if ("GH_Chowner".equals(keyword))
        {
            cmd.add("chown");
        }
        else if ("GH_Chmode".equals(keyword))
        {
            cmd.add("chmod");
        }
        else if ("GH_Chgrp".equals(keyword))
        {
            cmd.add("chgrp");
        }
        else if ("GH_MountFS".equals(keyword))
        {
            cmd.add("mount");
        }
        else if ("GH_DismountFS".equals(keyword))
        {
            cmd.add("umount");
        }
        else if (!"GH_ExecRootScript".equals(keyword) && !"GH_ExecPatchRootScript".equals(keyword))
        {
            String tool = keyword.startsWith("GH_") ? keyword.substring(3) : keyword;
            cmd.add(HostSettings.gridHome() + File.separator + "bin" + File.separator
                    + tool.toLowerCase(Locale.ENGLISH));
        }
        cmd.addAll(args);
        return cmd;
    }

    public Map<String, AdminResult> executeAction(String userName, List<String> nodes,
                                                  int actionId, String keyword, int argCount,
                                                  String[] args, final ProgressListener listener,
                                                  boolean warningIsExit2, boolean isOutputOff)
        throws AdminHelperException
    {
        List<String> cmdArgs = new ArrayList<String>();
        List<String> env = new ArrayList<String>();
        int n = (args == null) ? 0 : Math.min(argCount, args.length);
        for (int i = 0; i < n; i++)
        {
            String arg = args[i];
            boolean isEnv = false;
            for (String prefix : ENV_ARGS)
            {
                isEnv |= arg != null && arg.startsWith(prefix);
            }
            if (isEnv)
            {
                env.add(arg);
            }
            else if (arg != null)
            {
                cmdArgs.add(arg);
            }
        }
        List<String> command = command(keyword, cmdArgs);
        if (command.isEmpty())
        {
            throw new AdminHelperException("no program given for action " + keyword);
        }
        Trace.out("admin helper %s runs %s for user %s (as the current user) on %s", m_name,
                  command, userName, nodes);
        Map<String, AdminResult> results = new LinkedHashMap<String, AdminResult>();
        Map<String, AdminResult> failures = new LinkedHashMap<String, AdminResult>();
        boolean warned = false;
        for (final String node : nodes)
        {
            NativeSystem.LineListener lines = null;
            if (listener != null && !isOutputOff)
            {
                lines = new NativeSystem.LineListener()
                {
                    public void line(String text)
                    {
                        listener.write(node, text, true);
                    }
                };
            }
            NativeResult r = new NativeResult();
            NativeSystem.runCommand(command.get(0),
                                    command.subList(1, command.size()).toArray(new String[0]),
                                    env.toArray(new String[0]), null, 0, lines, r);
            List<String> output = (r.getOutputString() == null)
                ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(r.getOutputString()));
            if (!r.getStatus() && r.getOSString() != null)
            {
                output.add(r.getOSString());
            }
            int status = r.getStatus() ? r.getOSErrCode() : 1;
            AdminResult result = new AdminResult(status, output,
                                                 String.join(System.lineSeparator(), output));
            results.put(node, result);
            if (status == 2 && warningIsExit2)
            {
                warned = true;
            }
            else if (status != 0)
            {
                failures.put(node, result);
            }
        }
        if (!failures.isEmpty())
        {
            throw new AdminHelperException(
                MessageBundle.getMessage(PrCrMsgID.EXECUTION_FAILED_EXCEPTION, true), failures);
        }
        if (warned)
        {
            throw new AdminHelperWarningException(
                MessageBundle.getMessage(PrCrMsgID.EXECUTION_FAILED_EXCEPTION, true), results);
        }
        return results;
    }
}
