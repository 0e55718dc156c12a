/*
 * Stand-in (host program): the root-run admin helper. Every node is this machine, so an action
 * runs here, as the current user, once for each node named; see AdminActions for what each action
 * does. The arguments reach the helper as one command line (SuperUserCmd folds arguments beyond
 * the tenth into the tenth), so they are split at blanks again; LANG=, NLS_LANG= and
 * SRVM_TRACING_ID= words go into the environment. The exit status is the node's status; exit 2 is
 * a warning when asked.
 */
package oracle.cluster.impl.adminhelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelper;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.resources.PrCrMsgID;
import oracle.cluster.util.NotExistsException;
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

    public Map<String, AdminResult> executeAction(String userName, List<String> nodes,
                                                  int actionId, String keyword, int argCount,
                                                  String[] args, final ProgressListener listener,
                                                  boolean warningIsExit2, boolean isOutputOff)
        throws AdminHelperException
    {
        StringBuilder line = new StringBuilder();
        int n = (args == null) ? 0 : Math.min(argCount, args.length);
        for (int i = 0; i < n; i++)
        {
            line.append(' ').append(args[i] == null ? "" : args[i]);
        }
        List<String> cmdArgs = new ArrayList<String>();
        List<String> env = new ArrayList<String>();
        for (String word : line.toString().trim().split("\\s+"))
        {
            boolean isEnv = false;
            for (String prefix : ENV_ARGS)
            {
                isEnv |= word.startsWith(prefix);
            }
            if (isEnv)
            {
                env.add(word);
            }
            else if (!word.isEmpty())
            {
                cmdArgs.add(word);
            }
        }
        Trace.out("admin helper %s runs %s %s for user %s (as the current user) on %s", m_name,
                  keyword, cmdArgs, userName, nodes);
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
            AdminResult result = AdminActions.run(keyword, cmdArgs, env.toArray(new String[0]),
                                                  node, userName, lines);
            int status = result.getStatus();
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
