package oracle.gridhome.impl.operation;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.ghctl.GHCTLException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.impl.remote.RemotePluginUtil;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

class ZDMOperationImpl extends BaseOperationImpl
{
  private String m_sourceNode = null;
  private Version m_srcDbHomeVersion = null;
  private String m_imageTypeName = null;
  private String m_targetNode = null;

  /**
   *
   * @param phase
   *          The current migrate phase
   * @param isPre
   *          true if the phase is pre
   * @param remoteNodes
   *          comma separated list of nodes on which to execute useraction
   * @param uInfo
   *          The credentials of the root user (either sudouser,sudopath or
   *          sudopassword) of the nodes in remoteNodes
   * @param asUser
   *          The user to run the useraction as.
   * @throws OperationException
   *           when error occurs while retriving useraction meta data
   */
  @SuppressWarnings ("unchecked")
  private void setupAndExecUseraction(String phase, boolean isPre,
      String remoteNodes, RemoteUserInfo uInfo, String asUser) throws OperationException
  {
    if (m_imageTypeName == null)
    {
      Trace.out("No useraction to be processed");
      return;
    }

    try
    {
      //
      // Check if the useraction is required to be run in this phase for this
      // operation.
      //
      String ckptName = isPre ? phase + "_PRE" : phase + "_POST";
      ImageTypeOperationImpl imgTypOp =
          new ImageTypeOperationImpl(m_ghOpCommonImpl, m_msgBndl, 
                 parametersToString(), argumentsToString());
      ImageTypeInfo imageTypeInfo = imgTypOp.fetchImageTypeInfo(m_imageTypeName);
      UserActionOperationType uaType = UserActionOperationType.MIGRATE_DATABASE;
      List<UserActionGetter> uaInfoList = new ArrayList<UserActionGetter>();
      Trace.out("getting the usraction list for :  " + uaType.toString());
      uaInfoList = imageTypeInfo.getAllUserActionList(uaType, phase, isPre);

      if (uaInfoList.isEmpty())
      {
        return;
      }
      
      //
      // Check the checkpoints to see, if the useraction has already been run.
      //
      Trace.out("Checkpoint name " +ckptName);
      writeCkptStart(ckptName);
      if (readGHCheckpoint(ckptName).equals("TRUE"))
      {
        Trace.out("Rerun: Useraction %s has already been executed", phase);
        return;
      }
      
      //
      // Add an argument for the user to run the useraction
      //
      setArgument(GridHomeOption.USER.toString(), asUser);
      Trace.out("Initializing useraction plugin for " + uaType.toString());
      UserActionOperationImpl uaOp = 
          new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, 
                               parametersToString(), argumentsToString());
      //
      // check if all of the useractions can be run at one node alone.
      //
      Trace.out("uaInfoList length " + uaInfoList.size());
      boolean isOneNode = true;
      for (UserActionGetter uaInfo : uaInfoList)
      {
        try
        {
          Trace.out("run scope" + uaInfo.getRunScope().name());
          if (uaInfo.getRunScope() != UserAction.RunScope.ONENODE)
          {
            isOneNode = false;
          }
        }
        catch (UserActionException e)
        {
          Trace.out("UserActionException: " +e);
          throw new OperationException(e);
        }
      }

      /*
       * If running on one node, select the first node of the nodes list.
       */
      if (isOneNode)
      {
        remoteNodes = remoteNodes.split(",")[0];
      }
      Trace.out("Copying useraction files to nodes: %s ...", remoteNodes);
      Trace.out("useraction run as %s ...", asUser);

      /*
       * Setup the instance of UserActionOperation.
       */
      uaOp.setNodeList(remoteNodes);
      uaOp.setRemoteUInfo(uInfo);
      uaOp.setPhase(phase);
      uaOp.copyUserActionFiles(imageTypeInfo, uaType, m_srcDbHomeVersion, 
                               Boolean.valueOf(isPre));

      /*
       * Record the useraction base directory as a parameter.
       */
      setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());

      /*
       * Execute the useractions just copied.
       */
      if (!isEvalCMD()) {
        uaOp.execute(imageTypeInfo, uaType, isPre);
      }

      /*
       * Clean up the useraction files.
       */
      uaOp.cleanup();
      Trace.out("Useraction for phase %s completed", ckptName);
      /*
       * Pre and post useraction execution is complete. Write a checkpoint about
       * this.
       */
      writeCkptSuc(ckptName);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("attempt to execute useraction on "+remoteNodes+
          " failed with exception : %s. Details : %s", 
          e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  private void processZDMFailure(String result) throws OperationException
  {
    String facility=null;
    String error=null;
    String errorID=null;
    String errorArgs=null;
    String msgKey=null;

    try
    {
      RHPHelper rhphelper = new RHPHelper();
      if ((error=rhphelper.getValue(result, "<ERR_FILE>", "</ERR_FILE>"))!=null && !error.trim().isEmpty())
      {
        facility=rhphelper.getValue(error, "<Facility>", "</Facility>");
        Trace.out("error facility : %s", facility);
  
        errorID=rhphelper.getValue(error, "<ID>", "</ID>");
        Trace.out("error ID : %s", errorID);
        Class prgoMsgIDCls = Class.forName("oracle.gridhome.resources.PrGoMsgID");
        Field prgoField = prgoMsgIDCls.getField(errorID);
        msgKey = (String)prgoField.get(null);
        Trace.out("message key : %s", msgKey);
  
        if ((errorArgs=rhphelper.getValue(error, "<ARGS>", "</ARGS>"))!=null && !errorArgs.trim().isEmpty())
        {
          Trace.out("error args : %s", errorArgs);
          errorArgs=errorArgs.substring(("<ARG>").length(), errorArgs.lastIndexOf("</ARG>"));
          Object []errorArr = errorArgs.split("</ARG><ARG>");
          Trace.out("error args array : %s", Arrays.asList(errorArr));
          throw new OperationException(m_msgBndl.getMessage(msgKey, true, errorArr));
        }
        else
          throw new OperationException(m_msgBndl.getMessage(msgKey, true));
      }
      else
        throw new OperationException(result);
    }
    catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException | RHPHelperException e)
    {
      Trace.out("failed to process ZDM error due to %s : %s", e.getClass().getName(), e.getMessage());
      return;
    }
  }

  protected RemoteUserInfo getRemoteUserInfo(boolean isSource) throws OperationException
  {
    String authPlugin=null;
    RemoteUserInfo uinfo = null;

    try
    {
      authPlugin=(isSource) ? getArgValue(GridHomeOption.SRC_AUTH_PLUGIN.toString()) : getArgValue(GridHomeOption.TGT_AUTH_PLUGIN.toString());
      if (authPlugin==null)
      {
        String encryptKey = GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();
        CryptoUtil cu = new CryptoUtil();

        String encryptedPassword = (isSource) ? getArgValue(GridHomeOption.SRC_SUPERUSER_PASSWORD.toString()) : getArgValue(GridHomeOption.TGT_SUPERUSER_PASSWORD.toString());
        if (encryptedPassword == null || encryptedPassword.trim().isEmpty())
          throw new OperationException(m_msgBndl.getMessage("1373", true));
  
        String decryptedPassword = cu.getDecryptedPassword(encryptKey, encryptedPassword);
  
        String sudouser = (isSource) ? getArgValue(GridHomeOption.SOURCE_SUDOUSER.toString()) : getArgValue(GridHomeOption.TARGET_SUDOUSER.toString());
        String sudopath = (isSource) ? getArgValue(GridHomeOption.SOURCE_SUDOPATH.toString()) : getArgValue(GridHomeOption.TARGET_SUDOPATH.toString());
  
        if (sudouser == null)
          uinfo = new RemoteUserInfo(decryptedPassword);
        else
          uinfo = new RemoteUserInfo(sudouser, decryptedPassword, sudopath);
      }
      else
      {
        Trace.out("remote user info for " + authPlugin);
        RemotePluginUtil plugUtil = new RemotePluginUtil(isSource);
        HashMap<String,String> authArgsMap = plugUtil.getPluginArgs(getArgumentsMap());
        uinfo = new RemoteUserInfo(authPlugin, authArgsMap);
      }
      return uinfo;
    }
    catch (CryptoUtilException|ExecException|GridHomeServerException|InvalidArgsException|NotExistsException|GHCTLException e)
    {
      Trace.out("attempt to instantiate remote credentials for "+
                (isSource ? ("source node " + m_sourceNode) : ("target node " + m_targetNode)) +
                " failed with exception : %s. Details : %s", 
                e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("attempt to instantiate remote credentials for "+
                (isSource ? ("source node " + m_sourceNode) : ("target node " + m_targetNode)) +
                " failed with exception : %s. Details : %s", 
                e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  private void isInterrupted() throws InterruptedException, OperationException {
    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
    Trace.out("UID STR is..." + uidstr);
    Integer ghuid = Integer.parseInt(uidstr);
    Trace.out("GHUID is...." + ghuid);
    String ghopIntrupt = checkAndInterrupt(ghuid);
    if (ghopIntrupt != null)
    {
      Trace.out("ZDM operation has been interrrupted ...");
      throw new InterruptedException(ghopIntrupt);
    }
  }

  /**
   * Implementation of ProgressListener interface that is activated as a thread to receive feedback from mZDMs.
   */
  class ZDMListener extends Thread implements ProgressListener
  {
    private ProgressListener m_rhpctlLsnr = null;
    private ServerSocket m_ss = null;
    private String m_hostName = null;
    private int m_port=-1;
    private MessageBundle m_zdmMsgBndl = null;

    /**
     * Instantiates ZDMListener.
     * @param   plsnr        progress listener to which the messages are forwarded.
     * @param   msgBndl      The message bundle.
     * @throws  ProgressListenerException
     */
    public ZDMListener(ProgressListener plsnr, MessageBundle msgBndl) throws ProgressListenerException
    {
      try
      {
        m_rhpctlLsnr = plsnr;
        m_hostName = InetAddress.getLocalHost().getCanonicalHostName();
        m_ss = new ServerSocket(0);
        m_port = m_ss.getLocalPort();
        m_zdmMsgBndl = msgBndl;
        Trace.out("Instantiating ZDM lsnr on host %s and port %d", m_hostName, m_port);
      }
      catch (IOException e)
      {
        Trace.out("failed to create ZDM lsnr due to %s : %s", e.getClass().getName(), e.getMessage());
        throw new ProgressListenerException(e);
      }
    }

    @Override
    public void start()
    {
      super.start();
    }

    @Override
    public String getListenerHost()
    {
      return m_hostName;
    }

    @Override
    public int getListenerPort()
    {
      return m_port;
    }

    /**
     * Infinite listener.
     */
    @Override
    public void run()
    {
      Trace.out("Starting ZDM listener...");
      while(true)
      {
        try
        {
          Socket skt = m_ss.accept();
          DataInputStream inStream = new DataInputStream(skt.getInputStream());
          String report = inStream.readUTF();
          write(report, false);
        }
        catch (IOException e)
        {
          Trace.out("failed to read message due to %s : %s", e.getClass().getName(), e.getMessage());
        }
      }
    }

    @Override
    public void write(String msg)
    {
      write(msg, true);
    }

    @Override
    public void write(String msg, boolean displayHost)
    {
      write(null, msg, displayHost);
    }

    @Override
    public void write(String nodeName, String msg, boolean displayHost)
    {
      String facility=null;
      String msgID=null;
      String msgKey=null;
      String msgArgs=null;
      String tim=null;

      try
      {
        if (nodeName==null || nodeName.isEmpty())
          nodeName = InetAddress.getLocalHost().getCanonicalHostName();

        Trace.out("recevied message \"%s\" from mZDM script on node %s", msg, nodeName);
  
        RHPHelper rhphelper = new RHPHelper();
        String origMsg=msg;
        if ((msg=rhphelper.getValue(msg, "<STAT_FILE>", "</STAT_FILE>"))!=null && !msg.trim().isEmpty())
        {
          facility=rhphelper.getValue(msg, "<Facility>", "</Facility>");
          Trace.out("message facility : %s", facility);
    
          msgID=rhphelper.getValue(msg, "<ID>", "</ID>");
          Trace.out("message ID : %s", msgID);
          Class prgoMsgIDCls = Class.forName("oracle.gridhome.resources.PrGoMsgID");
          Field prgoField = prgoMsgIDCls.getField(msgID);
          msgKey = (String)prgoField.get(null);
          Trace.out("message key : %s", msgKey);
    
          if ((msgArgs=rhphelper.getValue(msg, "<ARGS>", "</ARGS>"))!=null && !msgArgs.trim().isEmpty())
          {
            Trace.out("message args : %s", msgArgs);
            msgArgs=msgArgs.substring(("<ARG>").length(), msgArgs.lastIndexOf("</ARG>"));
            Object []msgArr = msgArgs.split("</ARG><ARG>");
            Trace.out("message args array : %s", Arrays.asList(msgArr));
            msg = m_zdmMsgBndl.getMessage(msgKey, false, msgArr);
          }
          else
            msg = m_zdmMsgBndl.getMessage(msgKey, false);
  
          tim = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
          msg = tim + ": " + msg;
          Trace.out("writing message \"%s\" ...", msg);
          m_rhpctlLsnr.write(nodeName, msg, displayHost);
        }
        else
        {
          Trace.out("writing message \"%s\" ...", origMsg);
          m_rhpctlLsnr.write(nodeName, origMsg, displayHost);
        }
      }
      catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException | RHPHelperException | UnknownHostException e)
      {
        Trace.out("failed to process mZDM message due to %s : %s", e.getClass().getName(), e.getMessage());
        return;
      }
    }

    public void writeHostName()
    {
      return;
    }

    @Override
    public String getListenerOpUID()
    {
      return null;
    }

    @Override
    public String setListenerOpUID(String uid)
    {
      return null;
    }

    @Override
    public String getMsgString()
    {
      return null;
    }
  }
}
