package oracle.gridhome.impl.operation;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.impl.swhome.OracleHomeImpl;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.command.file.CopyCommand;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

class ZDUOperationImpl extends BaseOperationImpl {

  private boolean m_isTLSUpgrade = false;
  private RemoteUserInfo m_uInfo = null;
  private boolean m_isRemote = false;
  private boolean m_is12201RHPC = false;
  private WCInfo m_destWCInfo = null;
  private String m_targetClusterName = null;
  private Version m_targetClusterVersion = null;
  private List<String> m_clusterNodes = null;
  private String m_srcDBHome = null;
  private String m_dbOwner = null;
  private Map<String, String> m_dbInstances = new HashMap<>();
  private String m_rhpBootMntPath = null;
  private boolean m_isFullClone = false;

  private void isInterrupted() throws InterruptedException, OperationException {
    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
    Trace.out("UID STR is..." + uidstr);
    Integer ghuid = Integer.parseInt(uidstr);
    Trace.out("GHUID is...." + ghuid);
    String ghopIntrupt = checkAndInterrupt(ghuid);
    if (ghopIntrupt != null) {
      Trace.out("ZDU operation has been interrrupted ...");
      throw new InterruptedException(ghopIntrupt);
    }
  }

  /**
   * Cleanup of RHP boot setup
   * 
   * @throws OperationException
   */
  private void cleanRHPBoot()
    throws OperationException {
    if (m_isRemote || m_is12201RHPC) {

      Trace.out("cleaning up RHPBOOT setup");

      unmountRHPBoot();

      removeRHPBootMountPath();

      removeRHPBootExportFS();

      deleteRHPBootSnapshot();

      Trace.out("finished RHPBOOT cleanup");
    }
  }

  /**
   * Copies all ZDU logs from rhpboot setup to the crsdata directory of the
   * local node at the end of ZDU operation
   * 
   * For remote mounts and 12.2 RHPC the logs are expected at:
   * 
   * m_rhpBootMntPath/rhp/zdu/log
   * 
   * @throws OperationException
   */
  private void saveZDULogs()
    throws OperationException {

    try {

      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      String crsBase = clusterInfo.getCRSHomeOracleBase(new Version());
      Trace.out("GI base : %s", crsBase);

      String localHost = Cluster.getLocalNode();
      String rhpLogPath = crsBase + "/crsdata/" + localHost + "/rhp";
      Trace.out("RHP logs location : %s", rhpLogPath);

      String files = "*mZDU*";
      String zduLogPath = null;

      if (m_clusterNodes == null) {
        // most likely ZDU initialization is not done so no logs are
        // present
        return;
      }

      if (m_isRemote && m_rhpBootMntPath != null
          && !m_rhpBootMntPath.trim().isEmpty()) {

        zduLogPath =
            m_rhpBootMntPath + "/rhp/zdu/"
                + "log";

        Trace.out("searching for log files in %s ...", zduLogPath);

        RemoteFactory remoteFactory = RemoteFactory.getInstance();
        RemoteArgs remoteArgs = new RemoteArgs(m_uInfo);
        ExecCommandNoUserEq execCmd =
            remoteFactory.getExecCommandNoUserEq(remoteArgs);

        for (String node : m_clusterNodes) {

          Map<String, CommandResult> resultMap =
              execCmd.runCmd("/bin/ls", new String[] { zduLogPath
                  + File.separator + files }, new String[] {}, new String[] {
                  node }, 120);

          CommandResult result = resultMap.get(node);
          String[] resultStr = result.getResultString();

          List<String> logFiles =
              resultStr != null && resultStr.length > 0
                  && !resultStr[0].trim().isEmpty() ? Arrays.asList(resultStr[0]
                  .split("\\n")) : new ArrayList<String>();

          Trace.out("found log files %s on node %s ...", logFiles, node);

          for (String file : logFiles) {
            Trace.out("copying file %s from node %s to %s ...", file, node,
                rhpLogPath);
            remoteFactory.copyFromNode(file, node, rhpLogPath, m_uInfo,
                600);
          }
        }
      }
      else if (m_is12201RHPC && m_rhpBootMntPath != null
          && !m_rhpBootMntPath.trim().isEmpty()) {

        zduLogPath =
            m_rhpBootMntPath + "/rhp/zdu/"
                + "log";

        for (String node : m_clusterNodes) {
          Trace.out("saving ZDU logs on node %s in 12.2 RHPC ...", node);

          GridHomeActionResult result =
              dynamicOps(m_targetClusterName, m_rhpBootMntPath,
                  "executeDynamicops", new ArrayList<String>(Arrays.asList(
                      m_rhpBootMntPath, node, m_dbOwner, "copyToRHPBase",
                      zduLogPath, files)));

          if (!result.isSuccess()) {
            Trace.out("warning: failed to save ZDU logs : %s",
                result.getAllOutputs());
          }
        }
      }
      else if (!m_isRemote && !m_is12201RHPC && m_rhpBootMntPath != null
          && !m_rhpBootMntPath.trim().isEmpty()) {

        zduLogPath =
            m_rhpBootMntPath + File.separator
                + "log";

        Trace.out("copying files %s from %s to %s ...", files, zduLogPath,
            rhpLogPath);

        CopyCommand cpCmd =
            new CopyCommand(zduLogPath, rhpLogPath, files, false);
        boolean status = cpCmd.execute();

        if (!status) {
          Trace.out("warning : failed to save ZDU logs");
        }
      }
    }
    catch (ClusterException | CompositeOperationException | ExecException
        | InvalidArgsException | InstallException | OperationException e) {
      // log the error but do not block the user, this is a best
      // effort operation
      Trace.out("warning : failed to save ZDU logs due to %s : %s", e
          .getClass().getName(), e.getMessage());
    }
  }

  /**
   * Verifies if the source db home contains password files for the instances
   * under old/source home
   * 
   * @throws OperationException
   */
  private void validateOrapwFile()
    throws OperationException {

    try {

      RemoteFactory remoteFactory = RemoteFactory.getInstance();

      Trace.out("verifying that orapw files exist for instances %s in home %s ...",
          m_dbInstances.toString(), m_srcDBHome);

      // validating instances on each node
      for (String inst : m_dbInstances.keySet()) {

        String node = m_dbInstances.get(inst);
        Trace.out("verifying orapw file for instance %s on node %s ...", inst,
            node);

        String orapwfile =
            m_srcDBHome + File.separator + "dbs" + File.separator + "orapw"
                + inst;
        boolean isExists = false;

        if (m_isRemote) {

          isExists = remoteFactory.isFileExists(orapwfile, node, m_uInfo);
        }
        else if (m_is12201RHPC) {

          isExists = true;

          GridHomeActionResult result =
              dynamicOps(m_targetClusterName, m_rhpBootMntPath,
                  "isPathExists", Arrays.asList(orapwfile, node));

          Trace.out(
              "JMX to 12.2 RHPC to verify if path exists returned : %s",
              result.getAllOutputs());

          if (!result.isSuccess()) {
            throw new OperationException(result.getAllOutputs());
          }

          isExists = Boolean.parseBoolean(result.getAllOutputs().trim());
        }
        else {

          FileAndDirectoryUtil pwFile = new FileAndDirectoryUtil(orapwfile);
          isExists = pwFile.exists(node);
        }

        if (!isExists) {
          Trace.out("orapw file %s not found on node %s ...", orapwfile, node);
          throw new OperationException(m_msgBndl.getMessage("2350", true,
              orapwfile));
        }
      }

      Trace.out("validated password files");
    }
    catch (ExecException | FileAndDirectoryException | InvalidArgsException e) {
      Trace.out("failed to validate orapw file due to %s : %s", e.getClass()
          .getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Validates that all mandatory bug fixes are present for a given home
   * version and GI version.
   * 
   * @param bugNums
   * @param version
   * @param isSrc
   * @throws OperationException
   */
  private void valMandatoryBugFixes(List<String> bugNums, Version version,
    boolean isSrc)
    throws OperationException {

    Trace.out("retrieving bug fixes mandatory for %s home of version %s "
        + "on cluster of version %s ...", (isSrc ? "source" : "dest"), version,
        m_targetClusterVersion);

    List<String> mandatoryBugs = new ArrayList<String>();
    for (List bugInfo : OracleHomeImpl.ZDU_BUG_NUM_TABLE) {

      // table row: GI version, home version, source flag, operation type, bugs
      Version giVersion =
          bugInfo.get(0) != null ? (Version) bugInfo
              .get(0) : null;
      Version oraVersion = (Version) bugInfo.get(1);
      boolean isSrcBugs = (Boolean) bugInfo.get(2);
      OracleHomeImpl.ZDU_OPTYPE optype =
          bugInfo.get(3) != null ? (OracleHomeImpl.ZDU_OPTYPE) bugInfo
              .get(3) : null;

      boolean isGIMatch =
          (giVersion == null || !Version.isPre(m_targetClusterVersion,
              giVersion));
      boolean isOraMatch =
          (Version.isPre18(version) && version.getMajorVersion().equals(
              oraVersion.getMajorVersion())
              && version.getMinorVersion().equals(oraVersion.getMinorVersion()) || (!Version
              .isPre18(version) && version.getMajorVersion().equals(
              oraVersion.getMajorVersion())));

      if ((isSrc && isSrcBugs || !isSrc && !isSrcBugs)
          && isOraMatch && isGIMatch
          && (optype == null || m_isFullClone && optype.equals(OracleHomeImpl.ZDU_OPTYPE.FULL)
              || !m_isFullClone && optype.equals(OracleHomeImpl.ZDU_OPTYPE.SNAP)
              || m_isTLSUpgrade && optype.equals(OracleHomeImpl.ZDU_OPTYPE.TLS)
              || !m_isTLSUpgrade && optype.equals(OracleHomeImpl.ZDU_OPTYPE.OGG))) {

        Trace.out("adding bugs to mandatory list ...");
        mandatoryBugs.addAll((List<String>) bugInfo
            .get(4));
      }
    }

    Trace.out("mandatory bugs: %s", mandatoryBugs);
    String mandatoryBugsDelta = getDelta(mandatoryBugs, bugNums);

    Trace.out("missing bugs in home : %s", mandatoryBugsDelta);
    if (mandatoryBugsDelta != null && !mandatoryBugsDelta.trim().isEmpty()) {

      Trace.out("home is missing mandatory patches");

      throw new OperationException(m_msgBndl.getMessage((isSrc ? "2351"
          : "2352"), true, mandatoryBugsDelta));
    }
  }

  /**
   * Copies ZDU scripts to the given mount path.<br>
   * <br>
   * Locally the scripts are copied from the GI home to every cluster node;
   * otherwise they are transferred to the local node through RHPHelper.
   * 
   * @param mzduPath
   * @throws OperationException
   */
  private void copyScripts(String mzduPath)
    throws OperationException {

    try {

      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      String crsHome = clusterInfo.getCRSHome(new Version());

      Trace.out("GI home : %s", crsHome);

      String adminDir = crsHome + GHConstants.ADMIN_DIR;
      Trace.out("srvm admin dir : %s", adminDir);

      DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
      File includeFile = new File("/tmp/include" + sdf.format(new Date()));
      PrintWriter writer = new PrintWriter(includeFile);
      writer.println("resource.pl");
      writer.close();
      includeFile.deleteOnExit();

      SuperUserCmd su = new SuperUserCmd();

      if (!m_isRemote && !m_is12201RHPC) {

        String srcDir = crsHome + "/rhp/zdu";
        String user =
            ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];
        m_clusterNodes = Arrays.asList(new ClusterUtil().getNodeNames());

        Trace.out("copying ZDU files from %s to %s on %s as user %s ...",
            srcDir, mzduPath, m_clusterNodes, user);

        String[] cmdArgs =
            new String[] { "copyDir", srcDir, mzduPath, "null", "null", "null",
                "null", "null" };

        su.submit(user, m_clusterNodes,
            "GH_SRVMHELPER", cmdArgs);
      }
      else {

        String node = new ClusterUtil().getLocalNodeName();

        Trace.out("copying ZDU files to %s on node %s ...", mzduPath, node);

        new RHPHelper().transfer(Arrays.asList("zdu", node, mzduPath, "rhp",
            "NOT_SPECIFIED", Boolean.TRUE.toString()));
      }

      Trace.out("finished copying required scripts");
    }
    catch (AdminHelperException | ClusterUtilException
        | CompositeOperationException | InstallException
        | NotExistsException | RHPHelperException | UtilException
        | FileNotFoundException e) {
      Trace.out("failed to copy required scripts due to %s : %s", e.getClass()
          .getName(), e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e) {
      Trace.out("failed to copy required scripts due to %s : %s", e.getClass()
          .getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  class ZDUListener extends Thread implements ProgressListener {

    private ProgressListener m_rhpctlLsnr = null;
    private ServerSocket m_ss = null;
    private String m_hostName = null;
    private int m_port = -1;
    private MessageBundle m_zduMsgBndl = null;

    public ZDUListener(ProgressListener plsnr, MessageBundle msgBndl)
      throws ProgressListenerException {

      try {
        m_rhpctlLsnr = plsnr;
        m_hostName = InetAddress.getLocalHost().getCanonicalHostName();
        m_ss = new ServerSocket(0);
        m_port = m_ss.getLocalPort();
        m_zduMsgBndl = msgBndl;

        Trace
            .out("Instantiating ZDU lsnr on host %s and port %d", m_hostName, m_port);
      }
      catch (IOException e) {
        Trace.out("failed to create ZDU lsnr due to %s : %s", e.getClass()
            .getName(), e.getMessage());
        throw new ProgressListenerException(e);
      }
    }

    public void start() {
      super.start();
    }

    @Override
    public String getListenerHost() {
      return m_hostName;
    }

    @Override
    public int getListenerPort() {
      return m_port;
    }

    @Override
    public void run() {

      Socket skt;

      Trace.out("Starting ZDU listener...");

      // This listener will continously accept connections
      while (true) {
        try {
          skt = m_ss.accept();
          DataInputStream inStream =
              new DataInputStream(skt.getInputStream());

          String report = inStream.readUTF();

          write(report, false);
        }
        catch (IOException e) {
          Trace.out("failed to read message due to %s : %s", e.getClass()
              .getName(), e.getMessage());
        }
      }
    }

    @Override
    public void write(String msg) {
      write(msg, true);
    }

    @Override
    public void write(String msg, boolean displayHost) {
      write(null, msg, displayHost);
    }

    @Override
    public void write(String nodeName, String inMsg, boolean displayHost) {

      try {

        if (nodeName == null || nodeName.isEmpty()) {
          nodeName = InetAddress.getLocalHost().getCanonicalHostName();
        }

        Trace.out("received message \"%s\" from mZDU script on node %s",
            inMsg, nodeName);

        RHPHelper rhphelper = new RHPHelper();

        String msg = rhphelper.getValue(inMsg, "<STAT_FILE>", "</STAT_FILE>");
        if (msg != null && !msg.trim().isEmpty()) {

          String facility =
              rhphelper.getValue(msg, "<Facility>", "</Facility>");
          Trace.out("message facility : %s", facility);

          String msgID = rhphelper.getValue(msg, "<ID>", "</ID>");
          Trace.out("message ID : %s", msgID);

          Class prgoMsgIDCls = Class.forName("oracle.gridhome.resources.PrGoMsgID");
          Field prgoField = prgoMsgIDCls.getField(msgID);

          String msgKey = (String) prgoField.get(null);
          Trace.out("message key : %s", msgKey);

          String msgArgs = rhphelper.getValue(msg, "<ARGS>", "</ARGS>");
          if (msgArgs != null && !msgArgs.trim().isEmpty()) {
            // the message has arguments

            Trace.out("message args : %s", msgArgs);

            msgArgs =
                msgArgs.substring("<ARG>".length(), msgArgs
                    .lastIndexOf("</ARG>"));
            Object[] msgArr = msgArgs.split("</ARG><ARG>");

            Trace.out("message args array : %s", Arrays.asList(msgArr));

            msg = m_zduMsgBndl.getMessage(msgKey, false, msgArr);
          }
          else {
            msg = m_zduMsgBndl.getMessage(msgKey, false);
          }

          String tim =
              new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
          msg = tim + ": " + msg;

          Trace.out("writing message \"%s\" ...", msg);
          m_rhpctlLsnr.write(nodeName, msg, displayHost);
        }

        String error =
            rhphelper.getValue(inMsg, "<ERR_FILE>", "</ERR_FILE>");

        if (error != null && !error.trim().isEmpty()) {

          // If there is an error this will format it and
          // throw an exception
          try {
            processZDUFailure(inMsg);
          }
          catch (OperationException zduerr) {

            Trace.out("writing message \"%s\" ...", zduerr.getMessage());
            m_rhpctlLsnr.write(nodeName, zduerr.getMessage(), displayHost);

          }
        }
      }
      catch (ClassNotFoundException | IllegalArgumentException
          | IllegalAccessException | NoSuchFieldException
          | RHPHelperException | UnknownHostException e) {
        Trace.out("failed to process mZDU message due to %s : %s", e
            .getClass().getName(), e.getMessage());
      }
    }

    public void writeHostName() {

    }

    @Override
    public String getMsgString() {
      return null;
    }

    @Override
    public String getListenerOpUID() {
      return null;
    }

    @Override
    public String setListenerOpUID(String uid) {
      return null;
    }
  }

  /**
   * Processes a given error XML and raises an OperationException with this
   * error cause as a summary text.<br>
   * 
   * <br>
   * 
   * The function expects errors in the following format: <br>
   * 
   * <br>
   * <code>
   * <ERR_FILE>
   *     <Facility>PRGO</Facility>
   *     <ID>PRGO-9011</ID>
   *     <ARGS>
   *       <ARG>arg1</ARG>
   *       <ARG>arg2</ARG>
   *       <ARG>arg3</ARG>
   *     </ARGS>
   *  </ERR_FILE>
   * 
   * <code>
   * 
   * @param result
   * @throws OperationException
   */
  private void processZDUFailure(String result)
    throws OperationException {

    try {

      RHPHelper rhphelper = new RHPHelper();

      String error =
          rhphelper.getValue(result, "<ERR_FILE>", "</ERR_FILE>");

      if (error != null && !error.trim().isEmpty()) {

        String facility =
            rhphelper.getValue(error, "<Facility>", "</Facility>");
        Trace.out("error facility : %s", facility);

        String errorID = rhphelper.getValue(error, "<ID>", "</ID>");
        Trace.out("error ID : %s", errorID);

        Class prgoMsgIDCls = Class.forName("oracle.gridhome.resources.PrGoMsgID");
        Field prgoField = prgoMsgIDCls.getField(errorID);

        String msgKey = (String) prgoField.get(null);
        Trace.out("message key : %s", msgKey);

        // process message XML to msg args and insert
        String errorArgs =
            rhphelper.getValue(error, "<ARGS>", "</ARGS>");

        if (errorArgs != null && !errorArgs.trim().isEmpty()) {
          // the message has arguments

          Trace.out("error args : %s", errorArgs);

          errorArgs =
              errorArgs.substring("<ARG>".length(), errorArgs
                  .lastIndexOf("</ARG>"));
          Object[] errorArr = errorArgs.split("</ARG><ARG>");

          Trace.out("error args array : %s", Arrays.asList(errorArr));

          for (int i = 0; i < errorArr.length; i++) {
            String errorArg = (String) errorArr[i];
            errorArg =
                rhphelper.getValue(errorArg, "<ERRLINES>", "</ERRLINES>");

            if (errorArg != null && !errorArg.trim().isEmpty()) {

              errorArg =
                  errorArg.substring("<ERRLINE>".length(), errorArg
                      .lastIndexOf("</ERRLINE>"));
              String[] errLines = errorArg.split("</ERRLINE><ERRLINE>");

              errorArr[i] = Utils.strArrToString(errLines, "\n");

            }
          }
          Trace.out("processed error args array : %s", Arrays
              .asList(errorArr));

          throw new OperationException(m_msgBndl.getMessage(msgKey, true,
              errorArr));
        }
        else {
          throw new OperationException(m_msgBndl.getMessage(msgKey, true));
        }
      }
      else {
        throw new OperationException(result);
      }
    }
    catch (ClassNotFoundException | IllegalArgumentException
        | IllegalAccessException | NoSuchFieldException
        | RHPHelperException e) {
      Trace.out("failed to process ZDU error due to %s : %s", e.getClass()
          .getName(), e.getMessage());
    }
  }
}
