package oracle.gridhome.impl.common;

import java.util.Map;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHConstants;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs actions of the srvmhelper script of a home on a node that is reached through a remote
 * credential rather than through the admin helper (SuperUserCmd with GH_SRVMHELPER). The actions
 * take the same positional arguments as they do through the admin helper.
 */
public class GHSRVMHELPERUtil {

    /**
     * The helper script, relative to the home: "/srvm/admin/srvmhelper" on Unix.
     */
    private static final String SRVMHELPER_FILE = GHConstants.ADMIN_DIR + "srvmhelper";

    /**
     * Limit passed to the remote run; copying a whole home may take long.
     */
    private static final int TIMEOUT = 10 * 60 * 60;

    private String m_oracleHome = null;
    private RemoteUserInfo m_uinfo = null;
    private String m_owner = null;

    /**
     * @param oracleHome home whose srvmhelper is run
     * @param uinfo credential that reaches the node
     * @param owner the user that runs the helper
     */
    public GHSRVMHELPERUtil(String oracleHome, RemoteUserInfo uinfo, String owner) {
        m_oracleHome = oracleHome;
        m_uinfo = uinfo;
        m_owner = owner;
    }

    /**
     * Copies srcDir to destDir with the srvmhelper copydir action, run on nodeName as the owner.
     * The arguments are, by position: copydir, srcDir, destDir, the include list file, the
     * exclude list file, the other nodes joined by ",", the listener as host:port or
     * host:port:opUID, and one unused slot. An absent value travels as the text "null". The
     * helper reports its progress to the listener itself.
     *
     * @param srcDir directory to copy
     * @param destDir target directory
     * @param includeListFile file listing what to include, or null
     * @param excludeListFile file listing what to leave out, or null
     * @param nodeName node on which the helper runs
     * @param otherNodes nodes that also receive the copy, or null
     * @param plsnr progress listener, or null
     * @param env environment entries NAME=value for the helper, or null for none
     * @throws GHSRVMHELPERException the helper could not be run or failed
     */
    public void copyDir(String srcDir, String destDir, String includeListFile,
                        String excludeListFile, String nodeName, String[] otherNodes,
                        ProgressListener plsnr, String[] env) throws GHSRVMHELPERException {

        String listener = "null";
        if (plsnr != null && plsnr.getListenerHost() != null) {
            listener = plsnr.getListenerHost() + ":" + Integer.toString(plsnr.getListenerPort());
            if (plsnr.getListenerOpUID() != null) {
                listener = listener + ":" + plsnr.getListenerOpUID();
            }
        }

        String[] args = new String[] {
            "copydir",
            srcDir,
            destDir,
            includeListFile == null ? "null" : includeListFile,
            excludeListFile == null ? "null" : excludeListFile,
            (otherNodes == null || otherNodes.length == 0) ? "null" : String.join(",", otherNodes),
            listener,
            "null"
        };

        String cmd = m_oracleHome + SRVMHELPER_FILE;
        Trace.out("Running %s copydir from %s to %s on node %s as %s", cmd, srcDir, destDir,
                  nodeName, m_owner);
        try {
            RemoteFactory rFact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(m_uinfo, m_owner);
            // A failure on the node is raised by runCmd as CompositeOperationException.
            Map<String, CommandResult> resultMap = execcmd.runCmd(cmd, args,
                    env == null ? new String[0] : env, new String[] { nodeName }, TIMEOUT);
            CommandResult result = resultMap.get(nodeName);
            if (result != null && result.getOutputString() != null) {
                for (String line : result.getOutputString()) {
                    Trace.out("srvmhelper: " + line);
                }
            }
        } catch (ExecException | InvalidArgsException | CompositeOperationException e) {
            Trace.out("%s while running srvmhelper copydir : %s", e.getClass().getSimpleName(),
                      e.getMessage());
            throw new GHSRVMHELPERException(e);
        }
        Trace.out("srvmhelper copydir done on node %s", nodeName);
    }
}
