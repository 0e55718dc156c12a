package oracle.gridhome.impl.swhome;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Constants;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Oracle GoldenGate home operations.
 *
 */
public class OracleGGHomeImpl extends OracleHomeImpl implements Constants
{
  protected MessageBundle         m_msgBndl;
  protected ProgressListener      m_plsnr = null;

  /**
   * This path is relative to a CRS home or to the given mount path.
   */
  protected final String INSTANTIATE_SCRIPT = "rhp/ggutl/instantiate.pl"; 
  protected final String OGG_HOME_OPTION = "-ogghome";
  protected final String IS_SBS_OPTION = "-isfiletosbs";
  protected final String SBS_OPTION_TRUE = "TRUE";
  protected final String SBS_OPTION_FALSE = "FALSE";
  protected final String REPLACE_OPTION = "-replacestring";
  protected final String SEARCH_OPTION = "-searchstring";
  protected final String ORACLE_HOME_TEMPLATE = "%oracle_home%";

  
  /**
   * Default constructor
   */
  public OracleGGHomeImpl()
  {
    m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
    m_msgBndl.setPackage("oracle.gridhome.resources");
  }

  /**
   * Constructor with a progress listener
   * parameter
   */
  public OracleGGHomeImpl(ProgressListener plsnr)
  {
    // The default and homePath-only constructors leave m_plsnr null. Every constructor sets up the
    // same message bundle.
    super(plsnr);
    m_plsnr = plsnr;
    m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
    m_msgBndl.setPackage("oracle.gridhome.resources");
  }

  /**
   * Constructor with a progress listener and home 
   * parameter
   */
  public OracleGGHomeImpl(ProgressListener plsnr, String homePath)
    throws SoftwareHomeException
  {
    super(plsnr, homePath);
    m_plsnr = plsnr;
    m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
    m_msgBndl.setPackage("oracle.gridhome.resources");
  }

  /**
   * Constructor with a home as a 
   * parameter
   */
  public OracleGGHomeImpl(String homePath)
    throws SoftwareHomeException
  {
    super(homePath);
    m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
    m_msgBndl.setPackage("oracle.gridhome.resources");
  }

  /**
   * Create SBS files in a OGG Home
   */
  public void createGGHomeSbsFiles(Version version, String imgPath, String giHome, String srcPath)
    throws SoftwareHomeException
  {
    createGGHomeSbsFilesInternal(imgPath, giHome, srcPath);
  }

  /**
   * Create SBS files in a OGG Home
   *
   * @param  homePath path to OGG Home
   * @param  swHome path to local CRS Home
   * @param  srcPath source path to be replaced by the Oracle home template
   * @throws SoftwareHomeException GG Home Exception
   */
  
  private void createGGHomeSbsFilesInternal(String homePath, String swHome, String srcPath)
    throws SoftwareHomeException
  {
    Trace.out("Converting instantiated files back to sbs for home" +swHome);
    // The CRS home passed in supplies both the perl binary and the instantiate script.
    String cmd = swHome +FILE_SEPARATOR + PERL;

    String scriptLoc = swHome +FILE_SEPARATOR + INSTANTIATE_SCRIPT ;

    File theFile = new File(scriptLoc);
    Trace.out("using "+scriptLoc +" as file location");

    // The template "%oracle_home%" replaces every occurrence of srcPath. For example,
    // "/u01/gg/bin" becomes "%oracle_home%/bin".
    String[] args = new String[] { scriptLoc, OGG_HOME_OPTION, homePath, IS_SBS_OPTION, SBS_OPTION_TRUE, REPLACE_OPTION,ORACLE_HOME_TEMPLATE, SEARCH_OPTION, srcPath };
    String[] envs = null;

    //get the local hostname
    try
    {
      // Conversion runs only on the local host, as the current process user.
      String localHostName =  (new Util()).getLocalHostName();
      String[] nodeList = new String[] {localHostName};
  
      //run the script as the current process user
      ClusterCmd clusterCmd = new ClusterCmd();
      clusterCmd.runCmd(cmd, args, envs, nodeList);
    } catch (ClusterException  | UtilException e)
    {
      throw new SoftwareHomeException(e);
    }

   
    
  }

  /**
   * Instantiate SBS files in a OGG Home, using the script under the given mount path
   */
  public void instantiateSbsFiles(Version version, String rhpBootMntPath, String swHome, String[] remNodes, RemoteUserInfo userInfo)
    throws SoftwareHomeException
  {
    instantiateSbsFilesInternal(rhpBootMntPath,swHome, remNodes, userInfo);
  }
  
  /**
   * Instantiate SBS files in a OGG Home
   */
  public void instantiateSbsFiles(Version version, String swHome, String[] remNodes, RemoteUserInfo userInfo)
    throws SoftwareHomeException
  {
    instantiateSbsFilesInternal(null,swHome, remNodes, userInfo);
  }
  

  /**
   * Instantiate SBS files in a OGG Home
   *
   * @param  rhpBootMntPath mount path holding the instantiate script, may be null
   * @param  swHome path to OGG Home
   * @param  remNodes nodes to run on, local node if null
   * @param  userInfo remote user info, local run if null
   * @throws SoftwareHomeException GG Home Exception
   */

  private void instantiateSbsFilesInternal( String rhpBootMntPath,String swHome, String[] remNodes, RemoteUserInfo userInfo)
    throws SoftwareHomeException
  {
    String crsHome = null;
    String[] nodeList =null;
    RemoteFactory rfact = null;
    
    Trace.out("Converting sbs files back to instantiated files for home" + swHome);

    String scriptLoc = null;
    boolean scriptCopied = false;
    try
    {

      //get the local hostname
      String localHostName = (new Util()).getLocalHostName();
      // A null node list means only the local host.
      if(remNodes == null)
        nodeList =new String[] {localHostName};
      else
        nodeList = remNodes;
      // Without user info everything runs locally, using the local CRS home's script.
      if(userInfo ==null)
      {        //get crs home of the node
        crsHome = (new Util()).getCRSHome();
        scriptLoc = crsHome +FILE_SEPARATOR + INSTANTIATE_SCRIPT ;
        Trace.out("local CRS home : %s",crsHome);
      }
      else {
        //using userInfo get the crs home of remote node.
        rfact = RemoteFactory.getInstance();
        
        // The CRS home is looked up through the first node only. The perl used later comes from
        // that remote home.
        crsHome = rfact.getCRSHomeOfRemoteCluster(nodeList[0],userInfo, false);
        Trace.out("remote CRS home : %s",crsHome);
        
        // A non-blank mount path takes precedence over copying the script.
        if(rhpBootMntPath!=null && !rhpBootMntPath.trim().isEmpty())
         scriptLoc = rhpBootMntPath+FILE_SEPARATOR + INSTANTIATE_SCRIPT;
        else
        {
          String sourceFile = (new Util()).getCRSHome() +FILE_SEPARATOR + INSTANTIATE_SCRIPT ;
          //Copy the instantiate script to remote node.
          scriptLoc= "/tmp/"+(FILE_SEPARATOR +"instantiate"+Integer.toString(Trace.getUID())+"_"+UUID.randomUUID().toString()+".pl");
          
          Trace.out("copying %s to %s on nodes %s",sourceFile,scriptLoc,Arrays.asList(nodeList));
          rfact.copyFileToNodes(sourceFile, nodeList,scriptLoc, false, userInfo, 120);
          scriptCopied = true;
        }
        
      }      
    } catch (UtilException |InvalidArgsException |CompositeOperationException |ExecException  e)
    {
      Trace.out("GG home instantiation falied due to %s : %s",e.getClass().getName(), e.getMessage());
      throw new SoftwareHomeException(e);

    }
       
    // crsHome is the local or remote CRS home, depending on which branch ran above.
    String cmd = crsHome +FILE_SEPARATOR + PERL;

    File theFile = new File(scriptLoc);
    Trace.out("using "+scriptLoc +" as file location");

    // The search and replace pair is the reverse of createGGHomeSbsFilesInternal. Here
    // "%oracle_home%" is searched and replaced by swHome, turning the template back into the real
    // path.
    String[] args = new String[] { scriptLoc, OGG_HOME_OPTION, swHome, IS_SBS_OPTION, SBS_OPTION_FALSE, REPLACE_OPTION, swHome, SEARCH_OPTION, ORACLE_HOME_TEMPLATE };
    String[] envs = new String[] {};

    try
    {
      // Local runs use ClusterCmd as the current user. Remote runs use ExecCommandNoUserEq with
      // the supplied user info and a 5000 timeout.
      if(userInfo ==null) // to handle local home
      {
        //run the script as the current process user
        ClusterCmd clusterCmd = new ClusterCmd();
        clusterCmd.runCmd(cmd, args, envs, nodeList);        
      }
      else
      {

        RemoteArgs remArgs = new RemoteArgs(userInfo);
        int timeout = 5000;        
        ExecCommandNoUserEq execCmd = (ExecCommandNoUserEq)rfact.getExecCommandNoUserEq((RemoteArgs)remArgs);
        execCmd.runCmd(cmd, args, envs, nodeList, timeout);        
      }
    } catch (ClusterException |ExecException  |InvalidArgsException |CompositeOperationException e)
    {
      Trace.out("GG home instantiation falied due to %s : %s",e.getClass().getName(), e.getMessage());
      throw new SoftwareHomeException(e);

    } finally
    {
      // The copied script is removed from the remote nodes once it has run.
      if(scriptCopied)
      {
        try
        {
          ExecCommandNoUserEq rmCmd = (ExecCommandNoUserEq)rfact.getExecCommandNoUserEq(new RemoteArgs(userInfo));
          rmCmd.runCmd("/bin/rm", new String[] {"-f", scriptLoc}, envs, nodeList, 5000);
        } catch (Exception e)
        {
          Trace.out("failed to remove %s : %s", scriptLoc, e.getMessage());
        }
      }
    }
  }
}
