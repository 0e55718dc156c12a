package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.deployment.ractrans.RemoteFileOpException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.remote.Transfer;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;

// This file is an excerpt of the ZDMOperationImpl class. It covers the steps that set up the
// ZDM home on a node and install the backup module (OBC) script, along with a quoting helper.
// Members used here but declared elsewhere in the class:
//   enum ZDMCkptProperty
//   private static String toHexBytes(String str)
//   private String executeZDMCmd(String cmd, List<String> args, String user, boolean isSource) throws OperationException
//   private String executeZDMCmd(String cmd, List<String> args, String user, boolean isSource, String[] arrStdin) throws OperationException
class ZDMOperationImpl extends BaseOperationImpl
{
    private String m_crsHome                 = null;
    private RemoteUserInfo m_srcUInfo        = null;

    /** Used to indicate whether source node is local or remote.
     */
    private boolean m_isSrcRemote            = true;

    /**
     * This is to tell has the node authentication already done between source primary node and
     * the node currently ZDM setup is happening.
     */
    private boolean m_isSrcAuth              = false;

    /**
     * This is the location where ZDM has been setup on the source db node/Server.
     */
    private String m_zdmSrcSetupDir          = null;

    /**
     * This is the location where ZDM has been setup on the Source database Node/Server.
     * Typically it points to <m_zdmSrcSetupDir>/zdm
     */
    private String m_srcZDMHomePath          = null;

    /**
     * Name of the source database.
     */
    private String m_srcDbName               = null;

    /**
     * The source node
     */
    private String m_sourceNode              = null;

    /** whether a java version needs to be copied to the source node, to run backup modules. */
    private boolean m_srcJavaToCopy          = false;
    /** path to java executable on source node, required to run backup modules. To be set only if {@link #m_srcJavaToCopy} is true */
    private String  m_srcJavaLoc             = null;

    private String m_srcDbHome               = null;
    private String m_srcDbOwner              = null;

    /**
     * The target node where ZDM is going to be setup.
     */
    private String m_targetNode              = null;

    /** Used to indicate whether target node is local or remote. */
    private boolean m_isTgtRemote            = true;

    /**
     * This is to tell has the node authentication already done between source primary node and
     * the node ZDM Setup is happening.
     */
    private boolean m_isTgtAuth              = false;

    /**
     * This is the location where ZDM has been setup on the target db node/server
     */
    private String m_zdmTgtSetupDir          = null;

    /**
     * This is the location where ZDM has been setup on the Target database Node/Server.
     * Typically it points to <m_zdmTgtSetupDir>/zdm
     */
    private String m_tgtZDMHomePath          = null;
    private String m_tgtJavaLoc              = null;

    private String m_tgtDbUniqName           = null;
    private String m_tgtDbHome               = null;
    private String m_tgtDbOwner              = null;
    private RemoteUserInfo m_tgtUInfo = null;
    private String m_cloudUser               = null;
    private String m_cloudPasswd             = "NOT_SPECIFIED";
    private String m_opcHost                 = null;
    private String m_container               = null;

    // Backup module proxy related
    private String m_proxyHost               = null;
    private String m_proxyPort               = null;

    // Src OSS
    private String m_srcOSSProxyHost           = null;
    private String m_srcOSSProxyPort           = null;

    // Tgt OSS
    private String m_tgtOSSProxyHost           = null;
    private String m_tgtOSSProxyPort           = null;
    /**
     * JRE location relative to the CRS home.
     */
    private static final String JRE_LOC = "jdk" + File.separator + "jre";

    /** suffix appended to zdm setup dir to get java executable, to run backup modules, on source node.
     *
     */
    private static final String JRE_JAVA_EXECUTABLE_LOC = "jre" + File.separator + "bin" + File.separator + "java";

    /**
     * Prepares the ZDM home on the source or target node and records it in m_srcZDMHomePath or
     * m_tgtZDMHomePath. It also sets the database name and home parameters for that side.
     */
    private void setupZDM(boolean isSource) throws OperationException {
        final String nodeName                 = (isSource) ? m_sourceNode : m_targetNode;
        
        final boolean isRemote                = (isSource) ? m_isSrcRemote : m_isTgtRemote;
        final RemoteUserInfo uInfo            = (isSource) ? m_srcUInfo : m_tgtUInfo;
        // The source setup runs as the database owner and the target setup as root. Line 238 later
        // hands the target copy to the target database owner.
        final String     asUser               = (isSource) ? m_srcDbOwner : "root";
        // This ends with a slash, and the copy calls use it as the source directory.
        final String zdmDefaultHome           = m_crsHome + "/rhp/zdm/";
        final boolean isAuth                  = (isSource) ? m_isSrcAuth : m_isTgtAuth;
        
        // The default directory is /tmp/zdm plus the Trace.getUID() number. For example, 1000
        // gives /tmp/zdm1000, the home /tmp/zdm1000/zdm and the lib /tmp/zdm1000/zdm/lib.
        String zdmSetupDir                    = ("/tmp/zdm" + Integer.toString(Trace.getUID()));
        
        writeMessage(m_msgBndl.getMessage((isSource)? "3008" : "3009", false, new Object[]{nodeName}));                
        // A local node uses rhp/zdm under the CRS home in place, with no copy and no checkpoint.
        if (!isRemote) {
            Trace.out("Using the ZDM service on the GI Home as the ZDM Home on node " + nodeName);
            if (isSource) {
                m_srcZDMHomePath = zdmDefaultHome;
            } else {
                m_tgtZDMHomePath = zdmDefaultHome;
            }
            
            return;
        }
        
        String ckptName = (isSource) ? GHOperationType.DATABASE_ZDM.SETUP_SRC.toString() : GHOperationType.DATABASE_ZDM.SETUP_TGT.toString();

        writeCkptStart(ckptName);
        boolean isRerun = false;
        // On a rerun, the setup directory is read back from the checkpoint rather than rebuilt
        // from the current Trace.getUID() value, so later steps point at the copy that already
        // exists.
        if(readGHCheckpoint(ckptName).equals("TRUE")) {
            // meaning, the setup is already done on this node
            isRerun = true;
            Trace.out("Rerun: retrieving zdm setup information from checkpoint file ...");
            zdmSetupDir = readGHCheckpointProperty(ckptName, ZDMCkptProperty.ZDM_SETUP_DIR.toString(), false);
            Trace.out("ZDM setup Dir from checkpoint: " + zdmSetupDir);
            if(isSource) {
                m_zdmSrcSetupDir = zdmSetupDir;
                if (m_srcJavaToCopy) {
                    m_srcJavaLoc = readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_LOC.toString(), false);
                    Trace.out("Source Java Location : %s", m_srcJavaLoc);
                }
            } else {
                m_zdmTgtSetupDir = zdmSetupDir;
            }
            
        }
                
        Trace.out("Setting up ZDM Home on node " + nodeName);              
        Trace.out("ZDM Setup Dir is: " + zdmSetupDir);
        

        String zdmHome = zdmSetupDir + File.separator + "zdm";
        String zdmHomeLib = zdmHome + File.separator + "lib";
     
        Trace.out("ZDM Home is: " + zdmHome);
        Trace.out("ZDM Home lib is: " + zdmHomeLib);
        
        if (isSource) {                    
            m_srcZDMHomePath = zdmHome;
            setParameter(InternalParameter.SRCHOME.toString(), m_srcDbHome);
            setParameter(InternalParameter.SRCDB.toString(), m_srcDbName);
        } else {
            setParameter(InternalParameter.TGTDB.toString(), m_tgtDbUniqName);
            setParameter(InternalParameter.DESTHOME.toString(), m_tgtDbHome);
            m_tgtZDMHomePath = zdmHome;
        }
        
        // A rerun returns only after the home paths and parameters are set, so later steps see the
        // same values as on the first run.
        if (isRerun) {
            Trace.out("Rerun case and the ZDM have already been setup");
            return;
        }
        

        // The JRE is copied only for the source, and only when m_srcJavaToCopy is set.
        final String jreDefaultHome = m_crsHome + File.separator + JRE_LOC;
        final String jreHome  = zdmSetupDir + File.separator + "jre";
        final String nodes[] = {nodeName};
        try {
            FileAndDirectoryUtil dir = new FileAndDirectoryUtil(zdmSetupDir);
            dir.createDir(asUser, nodes, uInfo);

            RemoteFactory remoteFactory = RemoteFactory.getInstance();
            // With authentication already in place, files are copied directly with a 1200 timeout.
            // Otherwise the transfer stages through /tmp/ and runs as asUser.
            if(isAuth) {
                remoteFactory.copyFileToNodes(zdmDefaultHome, nodes, zdmHome, true, uInfo, 1200);
                Trace.out("Done copying " + zdmDefaultHome + " to " + zdmHome + " on node " + nodeName);

                if(isSource && m_srcJavaToCopy) {
                    remoteFactory.copyFileToNodes(jreDefaultHome, nodes, jreHome, true, uInfo, 1200);
                }
            } else {
                Transfer transfer = remoteFactory.getTransfer();
                transfer.transferDirStructureToNode(m_crsHome, nodeName,
                        zdmDefaultHome, null, false, null, false, "/tmp/", zdmHome, uInfo, asUser);

                if (isSource && m_srcJavaToCopy){
                    transfer.transferDirStructureToNode(m_crsHome, nodeName,
                        jreDefaultHome, null, false, null, false, "/tmp/", jreHome, uInfo, asUser);
                }
            }
            
            // Also need to write into checkpoint that setup has been done
            writeGHCheckpointProperty(ckptName, ZDMCkptProperty.ZDM_SETUP_DIR.toString(), zdmSetupDir);

            // This is recorded so a rerun can restore it at line 165. For example,
            // /tmp/zdm1000/jre/bin/java.
            if (isSource && m_srcJavaToCopy) {
                m_srcJavaLoc = zdmSetupDir + File.separator + JRE_JAVA_EXECUTABLE_LOC;
                writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_LOC.toString(), m_srcJavaLoc);
            }

            // chown to the database owner if not already aligned.
            if (isSource && !m_srcDbOwner.equals(uInfo.getUsername())) {
                // The chown runs before writeCkptSuc. If it fails, the checkpoint is not marked
                // successful, so a rerun repeats the directory creation and copy instead of
                // returning early.
                chownDir(zdmSetupDir, m_srcDbOwner, Arrays.asList(nodeName), uInfo);
            }
            if (!isSource && !m_tgtDbOwner.equals(uInfo.getUsername())) {
                chownDir(zdmSetupDir, m_tgtDbOwner, Arrays.asList(nodeName), uInfo);
            }
            
            writeCkptSuc(ckptName);
            Trace.out("Completed ZDM setup");
            return;
            
        } catch(ClusterException | CompositeOperationException | ExecException |
                FileAndDirectoryException | InvalidArgsException |
                RemoteFileOpException e) {
            // Every failure is wrapped in OperationException. The checkpoint is left started but
            // not successful.
            Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Prefixes a backslash to every character that is not a letter, digit or underscore. For
     * example, "a.b c" becomes "a\.b\ c". The buffer is sized for the worst case where every
     * character is escaped. isLetterOrDigit is Unicode-aware, so non-ASCII letters pass unescaped.
     * A null argument throws NullPointerException.
     */
    private static final String quotemeta(final String str) {
        char[] strCharacters = str.toCharArray();
        final StringBuffer buffer = new StringBuffer(2 * strCharacters.length);

        for (char ch : strCharacters) {
            if (!Character.isLetterOrDigit(ch) && ch != '_') {
                buffer.append('\\');
            }
            buffer.append(ch);
        }
        return buffer.toString();
    }

    /**
     * installs the backup module.
     *
     * @param isSource true, if the module is being installed on source node. false, if module being installed on target node.
     * @throws OperationException
     */
    private void installOBC(boolean isSource) throws OperationException
    {
        final String nodeName = (isSource)? m_sourceNode : m_targetNode;
        final String javaLoc = (isSource) ? m_srcJavaLoc : m_tgtJavaLoc;
        final String zdmHomePath = (isSource) ? m_srcZDMHomePath : m_tgtZDMHomePath;
        
        Trace.out("Start of backup module install script execution on node " + nodeName);
        
        writeMessage(m_msgBndl.getMessage((isSource) ? "3011" : "3012", false, new Object[]{nodeName}));
        
        // Checkpoint management
        String ckptName = (isSource) ? GHOperationType.DATABASE_ZDM.OBC_INST_SRC.toString() : GHOperationType.DATABASE_ZDM.OBC_INST_TGT.toString();
        writeCkptStart(ckptName);
        // If the script already ran to completion on this node, it is not run again.
        if(readGHCheckpoint(ckptName).equals("TRUE")) {
            // meaning, the OBC is already installed.
            Trace.out("Rerun: Backup module installation script has already been executed on node " + nodeName);
            return;
        }
        final List<String> args = new ArrayList<>();
        args.add("-opc");
        // The installer jar lives under the ZDM home lib, for example
        // /tmp/zdm1000/zdm/lib/opc_install.jar.
        args.add(zdmHomePath + File.separator + "lib" + File.separator + "opc_install.jar");
        args.add("-opchost");
        args.add(m_opcHost);
        args.add("-opcId");
        args.add(m_cloudUser);
        args.add("-container");
        args.add(m_container);

        // Proxy precedence: on the source, the backup module proxy wins over the source OSS proxy.
        // The target only uses the target OSS proxy. Host and port must both be non-blank,
        // otherwise no proxy arguments are passed.
        if (    isSource &&  
            m_proxyHost != null &&
            m_proxyHost.trim().length() > 0 &&
            m_proxyPort != null &&
            m_proxyPort.trim().length() > 0) {

            args.add("-proxyHost");
            args.add(m_proxyHost);
            args.add("-proxyPort");
            args.add(m_proxyPort);
        } else if (isSource &&   
             m_srcOSSProxyHost != null &&
             m_srcOSSProxyHost.trim().length() > 0 &&
             m_srcOSSProxyPort != null &&
             m_srcOSSProxyPort.trim().length() > 0
            ) {
            args.add("-proxyHost");
            args.add(m_srcOSSProxyHost);
            args.add("-proxyPort");
            args.add(m_srcOSSProxyPort);
        } else if (!isSource && 
            m_tgtOSSProxyHost != null &&
            m_tgtOSSProxyHost.trim().length() > 0 &&
            m_tgtOSSProxyPort != null &&
            m_tgtOSSProxyPort.trim().length() > 0
        ) {
            args.add("-proxyHost");
            args.add(m_tgtOSSProxyHost);
            args.add("-proxyPort");
            args.add(m_tgtOSSProxyPort);
        }

        args.add("-javaLoc");
        args.add(javaLoc);

        // The password is hex-encoded and sent on stdin, not in args, so it never appears in the
        // trace at the next line. If it was never set, "NOT_SPECIFIED" is sent.
        String[] arrStdin = {"opcPass:" + toHexBytes(m_cloudPasswd)};

        Trace.out("executing mZDM_obc_install with arguments : %s", args.toString());
        // The source runs as the database owner. The target passes no user.
        executeZDMCmd("mZDM_obc_install", args, (isSource) ? m_srcDbOwner : null, isSource, arrStdin);

        // Success is recorded only after the command returns. If executeZDMCmd throws, the
        // checkpoint stays unfinished and a rerun executes the script again.
        writeCkptSuc(ckptName);
        Trace.out("finished mZDM_obc_install execution");
        m_plsnr.write("####################################################################", false);
    }
}
