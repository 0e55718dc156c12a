/*
 * Creates a working copy (a software home) on a standalone node or on a cluster reached as a
 * standalone target. add() resolves the node list from the NODE or TARGETNODE argument and probes
 * the first node for clusterware; when it finds a qualifying cluster it checks that every
 * command-line node belongs to it and widens the node list to all of its nodes. It then delegates
 * to the superclass add, records the working copy through updateRepository, copies the image home
 * to the target path (from an ACFS snapshot for some images) and finishes with provHome. add and
 * updateRepository share state through the m_ fields (node list, user, provisioning-type flags)
 * and through internal parameters that add sets and updateRepository reads back. Checkpoints
 * around the copy let a rerun skip work that already succeeded, and updateRepository on a rerun
 * re-applies only attributes not yet marked committed.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;

import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ractrans.RACTransfer;
import oracle.cluster.deployment.ractrans.RemoteFileOpException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.impl.repository.ImageTypeImpl;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.impl.swhome.SoftwareHomeImpl;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RemoteNodeTargetType;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.StoreException;
import oracle.gridhome.repository.TargetType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * This is an implementation of the GridHome API {@code add} action on standalone node.
 */

public class WorkingCopySAOperationImpl extends WorkingCopyOperationImpl {

  /**
   * Path of the ractrans directory relative to a software home; inside a snapshot home its mode is
   * set to 755 before the copy.
   */
  public static final String      RACTRANS_DIR   = File.separator + "srvm"
                                                         + File.separator
                                                         + "admin"
                                                         + File.separator
                                                         + "ractrans";
  /**
   * Name of the subdirectory under a snapshot mount that holds the software home, appended to the
   * snapshot path.
   */
  public static final String      SWHOME         = "swhome";

  /**
   * Constructor of WorkingCopySAOperationImpl.
   * 
   * @param ghOpCommImpl
   *          GHOperationCommonImpl
   * @param msgBndl
   *          MessageBundle
   * @param params
   *          String
   * @param args
   *          String
   * @throws OperationException
   */
  WorkingCopySAOperationImpl(GHOperationCommonImpl ghOpCommImpl,
      MessageBundle msgBndl, String params,
      String args) throws OperationException {
    // The superclass receives the raw params and args strings; setMemberVariables runs only after
    // that.
    super(ghOpCommImpl, msgBndl, params, args);
    setMemberVariables();
    Trace.out("End Of Constructor of WorkingCopyStandaloneImpl");
  }

  /**
   * add creates the working copy on a standalone node or standalone
   * cluster (11.2 cluster).
   * 
   * @throws OperationException
   */
  @Override
  public String add() throws OperationException {
    /*
     * getting required details (node, target type, single node
     * provisioning type)
     */

    String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
	// NODE takes precedence over TARGETNODE; at least one of them must be supplied, because the
	// split below dereferences the chosen string.
	String node = getArgValue(GridHomeOption.NODE.toString());
    m_nodeListStr = node;
    if (m_nodeListStr == null) {
      m_nodeListStr = targetNode;
    }
    m_nodeList = m_nodeListStr.split(",");
    // Keeps the command-line node array, because m_nodeList may later be replaced by the remote
    // cluster's full node list; element 0 is still needed to look up the cluster name.
    String[] cmdLineNodeList = m_nodeList;
    String wcTarget = getArgValue(GridHomeOption.TARGET_CLUSTER_TYPE.toString());
    boolean skipcopy = getArgValue(GridHomeOption.SKIPCOPY.toString()) != null;

    // Resets the standalone-cluster parameters to their defaults; only the cluster branch below
    // overwrites them, and updateRepository reads them back later.
    setParameter(InternalParameter.IS_STANDALONE_11204_CLUSTER.toString(),
    									"FALSE");
    setParameter(InternalParameter.STANDALONE_CRSHOME.toString(), null);
    setParameter(InternalParameter.STANDALONE_11204_CLUSTERNAME.toString(), 
    									null);
    setParameter(InternalParameter.IS_CMDLINE_NODE_SET.toString(), 
    									"TRUE");
    // The single-node provisioning value selects one variant: any non-null value other than
    // "FALSE" turns on m_isSingleNodeProv, and the exact value also sets one specific flag.
    String isSingleNodeProvStr = getParamValue(InternalParameter.IS_SINGLE_NODE_PROV
        .toString());
    
    Trace.out("Setting the boolean values... ");
    
    // For example, "RHPS_TO_RHPC" makes m_isSingleNodeProv and m_isSNPRHPSToRHPC true and leaves
    // the other variant flags false, while null or "FALSE" leaves all of them false.
    m_isSingleNodeProv = (isSingleNodeProvStr != null) && 
    									(!isSingleNodeProvStr.equals("FALSE"));
    m_isSNPRHPSToRHPS = (isSingleNodeProvStr != null) && 
						   (isSingleNodeProvStr.equals("RHPS_TO_RHPS"));
    m_isSNPRHPSToRHPC = (isSingleNodeProvStr != null) &&
    					   (isSingleNodeProvStr.equals("RHPS_TO_RHPC"));
    m_isSNPRHPCToRHPC = (isSingleNodeProvStr != null) &&
    					   (isSingleNodeProvStr.equals("RHPC_TO_RHPC"));
    m_isSNPTo12102RHPC = (isSingleNodeProvStr != null) &&
			   					(isSingleNodeProvStr.equals("RHPC_12102"));
    m_isSNPRHPDirect = (isSingleNodeProvStr != null) &&
	   								(isSingleNodeProvStr.equals("RHP_DIRECT_ACCESS"));
    // Standalone mode comes only from the TARGET_CLUSTER_TYPE argument being exactly "STANDALONE".
    m_isStandalone = (wcTarget != null) &&
    				  (wcTarget.equals("STANDALONE"));

    GridHomeActionResult result = null;
    String retval = null;
    String ckptName = null, ghopIntrupt = null;

    /*
     * For interrupting the ghop incase cancel is trigerred
     */
    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
    Trace.out("UID STR is..." + uidstr);
    // GHOP_UID must hold a decimal integer; Integer.parseInt throws NumberFormatException for null
    // or non-numeric text. The value keys both the cancel-table entry and the later interrupt
    // checks.
    Integer ghuid = Integer.parseInt(uidstr);
    Trace.out("GHUID is...." + ghuid);
    // The cancel table is used only when running inside a container, so without one the operation
    // is not registered for cancellation here.
    if (!m_noContainer) {
      m_cancelOp.insertIntoCancelTable(ghuid);
    }

    // added for single node provisioning
    String currUser = getParamValue(InternalParameter.USERNAME.toString());
    // With single-node provisioning and no explicit user, the requesting user becomes the working
    // copy owner.
    if(m_isSingleNodeProv && m_user == null)
    {
      Trace.out("Setting m_user to current user for " +
	            "Single node provisioning: " + currUser);
      m_user = currUser;
    }

    // Tracks whether a snapshot exists so that every exit path, success or failure, can delete it.
    boolean isSnapCreated = false;
    AsmClusterFileSystem acfs = null;
    try {
      RemoteUserInfo uinfo = null;
      int cmdLineNodeCount = m_nodeListStr.split(",").length;
      String clusterVerStr = null;

      // Remote probing happens only for standalone targets, RHPC_12102 or direct-access
      // provisioning; all three modes mark the operation as standalone provisioning, which
      // updateRepository later reads as m_isStandalone.
      if(m_isStandalone || m_isSNPTo12102RHPC || m_isSNPRHPDirect)
      {
	    setParameter(InternalParameter.IS_STANDALONE_PROVISIONING
	    										.toString(), "TRUE");
	    getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString());
	    RemoteFactory rfact = RemoteFactory.getInstance();
	    uinfo = getRemoteUserInfo();
        // Only standalone mode probes the remote node for clusterware; the other two modes just
        // fetch the remote user info used by the copy.
        if(m_isStandalone)
        {
  	      // Only the first listed node is asked whether it belongs to a cluster, and its CRS home
  	      // and clusterware version are taken as those of the whole cluster.
  	      boolean isSACluster = rfact.isRemoteNodePartOfCluster
  	    		  				  (m_nodeList[0], uinfo);
  	
  	      Version ver11204 = Version.get11204Version();
  	      Version ver12102 = Version.get12102Version();
  	      String crsHome = null;
    	  Trace.out("isSACluster:: " + isSACluster);
    	  if (isSACluster)
    	  {
    	    crsHome = rfact.getCRSHomeOfRemoteCluster
    	    								(m_nodeList[0], uinfo, true);
            Trace.out("crsHome on remote SA Cluster: " + crsHome);
            clusterVerStr = rfact.getClusterwareVersion(
                        								crsHome, m_nodeList[0], uinfo);
            Trace.out("clusterVerStr :: " + clusterVerStr);
            Version clusterVer = Version.getVersion(clusterVerStr);

            // The cluster is handled as a standalone cluster when its version equals either of the
            // two reference versions, or when direct access is requested, or when there is no
            // container; any other version falls to the single-node checks in the else branch.
            if (clusterVer.equals(ver11204) || clusterVer.equals(ver12102)
                                        || m_isSNPRHPDirect || m_noContainer)
            {
              setParameter(InternalParameter.IS_STANDALONE_11204_CLUSTER
            			    .toString(), "TRUE");
              setParameter(InternalParameter.STANDALONE_CRS_VERSION
                                              .toString(), clusterVerStr);

              String RemoteClusterNodes = null;
              String RemoteClusterName = null;
              // A split always returns at least one element, so this block runs whenever the
              // enclosing branch is reached.
              if ((targetNode != null) || (m_nodeList.length >= 1))
              {
                setParameter(InternalParameter.STANDALONE_CRSHOME.toString(), 
                								crsHome);
                 // With one node given through NODE and no TARGETNODE, that node alone is taken as
                 // the cluster's node list and RemoteClusterName stays null; otherwise the full
                 // node list and the cluster name are fetched from the remote CRS home.
                 if (targetNode == null && m_nodeList.length == 1)
                 {
                   RemoteClusterNodes = m_nodeList[0];
                 }
                 else
                 {
                   RemoteClusterNodes = getRemoteClusterNodes
                            (crsHome, m_nodeList[0], uinfo);
                   RemoteClusterName = rfact.getRemoteClusterName(
                            crsHome, m_nodeList[0], uinfo);
                 }
                 Trace.out("RemoteClusterNodes: " + RemoteClusterNodes);
                 Trace.out("RemoteClusterName: " + RemoteClusterName);
                 // Cluster node names are lowercased so that membership is checked
                 // case-insensitively, e.g. "NodeA,nodeb" becomes [nodea, nodeb].
                 List<String> clusterNodesList = new ArrayList<String>(
                        Arrays.asList(RemoteClusterNodes.toLowerCase().split(",")));
                                
                 StringBuilder outofclusterNodes = null;
                 String nodeDomain = null;
                                
                 // every command line node (without its domain) must belong to the remote cluster
                 for(String cmdnodename : m_nodeList)
                 {
                   Trace.out("CommandLine node(s): " + cmdnodename);
                   // A domain suffix is stripped before comparing: "n1.dom" gives nodeDomain
                   // ".dom" and name "n1". nodeDomain is overwritten on each node that has a dot,
                   // so the last such node's domain is the one reused below.
                   if(cmdnodename.contains(String.valueOf('.')))
                   {
                     nodeDomain = cmdnodename.substring(cmdnodename.indexOf('.'), cmdnodename.length());
                     Trace.out("Domain name: " + nodeDomain );
                     cmdnodename = cmdnodename.substring(0, cmdnodename.indexOf('.'));
                     Trace.out("CommandLine node(s) witohut domain name: " + cmdnodename);
                   }
                   // Nodes not found in the cluster are collected into one comma-separated string,
                   // so a single error can report all of them.
                   if(!clusterNodesList.contains(cmdnodename.toLowerCase()))
                   {
                     if(outofclusterNodes == null)
                     {
                       outofclusterNodes = new StringBuilder(cmdnodename);
                     }
                     else
                     {
                       outofclusterNodes.append(",").append(cmdnodename);
                     }     
                   }
                 }
                 if(outofclusterNodes != null)
                 {
		    // Any node outside the cluster aborts the add before the node list or the NODE
		    // argument is changed.
		    throw new OperationException(m_msgBndl.getMessage("1871", true,
				    		new Object[] { outofclusterNodes.toString(), RemoteClusterName }));
                 }
               
                 Trace.out("Setting CMD_LINE_NODES to the node list specified at the command line.");
                 // Saves the original command-line list before m_nodeListStr is replaced by the
                 // cluster's nodes.
                 setParameter(InternalParameter.CMD_LINE_NODES.toString(), m_nodeListStr);

                 // The working copy now targets every node of the remote cluster, not just the
                 // ones given on the command line.
                 m_nodeListStr = RemoteClusterNodes;
                 m_nodeList = m_nodeListStr.split(",");
                 // The cluster reports bare names, so the saved domain is appended again: "n1,n2"
                 // with ".dom" becomes "n1.dom,n2.dom" after the trailing comma is removed.
                 if(nodeDomain != null)
                 {
                   m_nodeListStr = "";
                   for(int i = 0 ; i < m_nodeList.length; i++)
                   {
                     m_nodeList[i] = m_nodeList[i] + nodeDomain;
                     m_nodeListStr = m_nodeListStr + m_nodeList[i] + ",";
                   }
                   if(!m_nodeListStr.isEmpty())
                   {
                     m_nodeListStr = m_nodeListStr.substring(0, m_nodeListStr.length() - 1);
                   }
                 }
                 // Rewrites the NODE argument so that the superclass add and argument strings
                 // built later see the widened list.
                 setArgument(GridHomeOption.NODE.toString(), m_nodeListStr);
              }
              // The cluster name is looked up through the original first command-line node, since
              // m_nodeList[0] may now be a different cluster node; updateRepository uses this name
              // as the site.
              String SAClusterName = rfact.getRemoteClusterName(crsHome,
                                          cmdLineNodeList[0], uinfo);
              Trace.out("SAClusterName: " + SAClusterName);

              setParameter(InternalParameter.STANDALONE_11204_CLUSTERNAME.toString(),
              										SAClusterName);
            }
            else
            {
              // For any other cluster version, TARGETNODE is rejected and exactly one node is
              // allowed.
              if (targetNode != null)
              {
                Trace.out("-targetnode should be specified only for connecting to pre-12.2 cluster or standalone node or for RHP direct");
                throw new OperationException(m_msgBndl.getMessage("1568", true));
              }
              if (m_nodeList.length > 1)
              {
                Trace.out("More than 1 node was specified fo standalone provisioning.");
                throw new OperationException(m_msgBndl.getMessage("1484", true));
              }
            }
          }
        }
      }

      // In this class getRemoteNodeTargetType returns STANDALONE whatever the node list is.
      setParameter(InternalParameter.REMOTE_NODE_TARGET_TYPE.toString(), 
    							getRemoteNodeTargetType(m_nodeListStr).toString());
     
      // The superclass add does the common work; its result string decides whether this method
      // goes on to the copy.
      retval = super.add();
      
      result = new GridHomeActionResult(retval);

      // Evaluation runs, failures and the RHPS_TO_RHPC, RHPC_TO_RHPC and RHPS_TO_RHPS variants
      // return right after the superclass step, with no repository update or copy here.
      if (isEvalCMD() || !result.isSuccess() || m_isSNPRHPSToRHPC ||
    		  					m_isSNPRHPCToRHPC || m_isSNPRHPSToRHPS)
      {
        Trace.out("Done with WorkingCopySaOperationImpl. Exiting ...");
        return retval;
      }
         
      getArgValue(GridHomeOption.ORACLEBASE.toString());
      String path = getArgValue(GridHomeOption.PATH.toString());
      String portRange;
      // The port range comes from the server only inside a container; when ports ends up null, the
      // copy below uses the variant without an explicit port.
      if (!m_noContainer)
      {
        portRange = m_ghs.getTransferPortRange();
      }
      else
      {
        portRange = null;
      }
      int[] ports = getPortsInRange(portRange);
      StorageType stType = StorageType.LOCAL;
      ImageType wcImgType = null;
      String imgHomePath = null;
      String imgPlatform = null;
      String fileSeparator = System.getProperty("file.separator");
      // The image home is found in one of three ways: without a container or inside a GHS
      // container the repository is updated here and the image is read directly; otherwise the
      // repository is already up to date and the image details come through an ImageOperationImpl.
      if (m_noContainer)
      {
        Trace.out(" API : update the repository with the necessary " +
        				"information of the workingcopy");
        updateRepository();
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        Image img = ifact.fetchImage(m_imgName);
        wcImgType = img.getImageType();
        imgHomePath = img.getHomePath();
      }
      else if (m_containerType == GHOperationCommonImpl.ContainerType.GHS)
      {
        Trace.out(" RHPS: update the repository with the necessary " +
        				"information of the workingcopy");
        updateRepository();
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        Image img = ifact.fetchImage(m_imgName);
        wcImgType = img.getImageType();
        imgHomePath = img.getHomePath();
        // The image stores its platform as a number, which is converted to a platform name;
        // createDirAsRoot uses that name when creating the target directory.
        imgPlatform = GHValidation.getPlatName(Integer.parseInt(img.getPlatform()));
        Trace.out("Image platform " + imgPlatform);

       try
       {
          Trace.out("img.getVersionStr() " + img.getVersionStr());

          // 12.1 images: copy from a snapshot of the image
          if(Version.isPre122(Version.getVersion(img.getVersionStr())) 
        		  							&& !Version.isPre12c(Version.getVersion(img.getVersionStr())))
          {
            // get the mount path for image and take a snapshot.
            acfs = findACFS(imgHomePath);
            // The snapshot is named after the working copy's internal name, taken from the image's
            // internal name, and sized from the image size and base type; the same name is used
            // later to delete it.
            imgHomePath = createSnapShot(acfs,
                                         getInternalName(m_wcName, false),
                                         getInternalName(img.getImageName(), true),
                                         getImageSizeToBeCreated(img.getImageSize(),
                                         img.getImageType().getBaseType()));
            // The snapshot path points at the mount, and the home lives in its swhome
            // subdirectory.
            imgHomePath = imgHomePath + fileSeparator + SWHOME;
            SoftwareHomeImpl swhImpl = new SoftwareHomeImpl(m_plsnr);
            Trace.out("imgHomePath set to : " + imgHomePath);
            // The flag is set before changeMode, so if the mode change fails the outer catch still
            // deletes the snapshot.
            isSnapCreated = true;
            swhImpl.changeMode(imgHomePath + RACTRANS_DIR, null, "755");
          }

        }
        catch (NotExistsException | AlreadyExistsException
                | MaxSnapReachedException  | StoreException  e)
        {
          // If createSnapShot throws one of these, imgHomePath still holds the image's own home
          // path and isSnapCreated stays false, so the copy reads from the image directly.
          Trace.out("Ignoring the exception : " + e.getMessage());
        }
      }
      else
      {
        Trace.out("Repository already updated.");
        ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl,
              m_msgBndl, parametersToString(), argumentsToString());
        ImageInfo imgInfo = imgOp.fetchImageInfo(m_imgName);
        String imgTypeStr = imgInfo.getImageType();
        wcImgType = new ImageTypeImpl(imgTypeStr);
        imgHomePath = imgInfo.getHomePath();
      }

      // With SKIPCOPY the home is provisioned in place: it is marked as a cluster copy, provHome
      // runs, the final checkpoint is written and success is returned, with no copy and no
      // interrupt check.
      if(skipcopy == true)
      {
        Trace.out("do provhome and  repo update as skipcopy is supplied");
        setParameter(InternalParameter.ADD_WC_CLUSTER_COPY.toString(),
            "TRUE");
        
        this.provHome();
        
        String retVal = GridHomeActionResult.genSuccessOutput(
                                                new String[]{});
        ckptName = GHOperationType.WC_ADD.GH_WC_ADD.toString();
        writeCkptSuc(ckptName);
        return retVal;
      }
      
      String imgVerStr = getParamValue(InternalParameter.VERSION.toString());
      Version imver = null;
      // An empty VERSION parameter leaves imver null, which makes the pre-12.2 cross-platform test
      // below false; the parameter must not be null, because equals is called on it.
      imver = (imgVerStr.equals("")) ? null : Version.getVersion(imgVerStr);

      Trace.out("Connecting to REMOTE machine...");
      writeMessage(m_msgBndl.getMessage("_025", false, 
      						new Object[] { m_nodeList[0] }));

      // just to make sure, verifying the user @ client string
      Trace.out("m_user before split: " + m_user);
      // Removes an "@client" suffix, e.g. "oracle@site1" becomes "oracle"; a name without "@"
      // stays unchanged.
      String[] wcUserArr = m_user.split("@");
      if (wcUserArr.length > 0) {
        m_user = wcUserArr[0];
      }
      Trace.out("m_user after split: " + m_user);
      
      // add-local-remote-copy
      ghopIntrupt = checkAndInterrupt(ghuid);
      if (ghopIntrupt != null) {
        Trace.out("INterrupted ....");
        return ghopIntrupt;
      }

      ckptName = GHOperationType.WC_ADD.GH_WC_LOCAL_REMCOPY.toString();
      // The copy block runs only when writeCkptStart does not return "TRUE"; on a "TRUE" result,
      // control goes straight to provHome.
      String ckptState = writeCkptStart(ckptName);
      if (!(ckptState.equals("TRUE")))
      {
        writeMessage(m_msgBndl.getMessage("1253", false));
        String[] nodeArr = { m_nodeList[0] };
        Date dNow = new Date();
        boolean isPortSupported = true;
        // The transfer tooling normally runs from the local CRS home; for a cross-platform site it
        // runs from the image home, and port-specific transfer is turned off when the image
        // version is below 12.2.
        String crsHome = (new Util()).getCRSHome();
        String ractransHome = crsHome;
        if (isCrossPlatformSite(m_nodeList[0], uinfo)) {
          ractransHome = imgHomePath;
          if (imver != null && Version.isPre122(imver))
          {
            isPortSupported = false;
            Trace.out("Transfer by specific port not  supported for pre122 crossplatform");
          }
        }
          
        Trace.out("Ractrans home " + ractransHome);
        OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();
        SimpleDateFormat ft = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
        Trace.out("Copying from " + imgHomePath + "to " + path + 
                  " for m_user " + m_user + " Time starting at: " + ft.format(dNow));
        Trace.out("Image platform " + imgPlatform);
        // The expression groups as (!m_isLocalCopy && !m_isSingleNodeProv) || m_isSNPRHPDirect, so
        // a direct-access run always takes the parallel copy to all nodes, even though it is
        // single-node provisioning.
        if (!m_isLocalCopy && !m_isSingleNodeProv || m_isSNPRHPDirect)
        {
          dbHomeImpl.createDirAsRoot(m_user, path, m_nodeList, uinfo, imgPlatform);
          setParameter(InternalParameter.ADD_WC_CLUSTER_COPY.toString(), "TRUE");
          Trace.out("copying home contents to nodes %s in parallel ...", 
         		 							Arrays.toString(m_nodeList));
          if (ports != null && isPortSupported) 
          {
            // With usable ports, the transfer tool runs from ractransHome over the given port
            // range; otherwise the image home acts as both tool home and source.
            Transfer.copy(ractransHome, imgHomePath, uinfo, m_user, path, m_nodeList, ports);
          } 
          else 
          {
            Transfer.copy(imgHomePath, imgHomePath, uinfo, m_user, path, m_nodeList);
          }
          Trace.out("Copied home contents to nodes %s in parallel", 
        		  							Arrays.toString(m_nodeList));
        } 
        else if (m_isStandalone || m_isSNPTo12102RHPC)
        {
          dbHomeImpl.createDirAsRoot(m_user, path, nodeArr, uinfo, imgPlatform);
          RACTransfer rt = new RACTransfer();
          if (ports != null && isPortSupported) {
            // Only the first port of the range is passed to the single-node transfer.
            rt.transferDirStructureToNodes(ractransHome, nodeArr, imgHomePath, null, false, null, false, getTempLocation(),
            							new String[] { path }, uinfo, m_user, ports[0]);
          } else {
          rt.transferDirStructureToNodes(imgHomePath, nodeArr, imgHomePath, null, false, null, false, getTempLocation(), 
        		  	  				new String[] { path }, uinfo, m_user);
          }
        }

        dNow = new Date();
        Trace.out("Completed the copy to " + path + " for m_user"
            + m_user + ". Stopping time: " + ft.format(dNow));

        // The snapshot is dropped as soon as the copy succeeds, and the flag is cleared so that a
        // later failure does not try to delete it again.
        if (isSnapCreated) {
          Trace.out("deleting the snap");
          m_serverCommon.deleteSnapShot(acfs,
                                     getInternalName(m_wcName, false));
          Trace.out("successfully deleted the snapshot");
          isSnapCreated = false;
        }

        // Marking the copy checkpoint successful makes a rerun skip the copy and go straight to
        // provHome.
        writeCkptSuc(ckptName);

      }
      
      this.provHome();
            
      Trace.out("End of WorkingCopySAOperationImpl: add()");
    }
    catch (TransferException | SoftwareHomeException 
         | CompositeOperationException | ImageException
         | RepositoryException | ConfigurationException 
         | EntityNotExistsException | RemoteFileOpException 
         | UtilException | ClusterException | ExecException
		 | InvalidArgsException e)
    {
      // Cleanup runs quietly so that an error while deleting the snapshot cannot replace the
      // exception that caused the failure.
      if (isSnapCreated) {
        deleteSnapShotQuietly(acfs);
      }
      Trace.out("attempt to add a standalone wc failed with exception %s : %s", 
								e.getClass().getSimpleName(), e);
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      if (isSnapCreated) {
        deleteSnapShotQuietly(acfs);
      }
      Trace.out("attempt to add a standalone wc failed with SoftwareModuleException : %s", 
    		  								e);
      throw new OperationException(e);
    }

    // The final WC_ADD checkpoint is written before the last interrupt check, so an interrupt at
    // this point returns its result after the add is already recorded as complete.
    ckptName = GHOperationType.WC_ADD.GH_WC_ADD.toString();
    writeCkptSuc(ckptName);

    ghopIntrupt = checkAndInterrupt(ghuid);
    if (ghopIntrupt != null) {
      Trace.out("INterrupted ....");
      return ghopIntrupt;
    }

    retval = GridHomeActionResult.genSuccessOutput(new String[] {});

    return retval;
  }

  // This is first step of SingleNodeProvisioning performed on
  // source RHPS server.
  public String updateRepositoryOnRHPS() throws OperationException
  {
    // Runs updateRepository and turns its exec, argument and composite-operation failures into an
    // exception result string instead of throwing them; an OperationException still propagates to
    // the caller.
    Trace.out("Method: updateRepositoryOnRHPS..");
    String retVal = null;
    try
    {
      updateRepository();
      retVal = GridHomeActionResult.genSuccessOutput(new String[] { });
      Trace.out("retVal: " + retVal);
    }
    catch(ExecException | InvalidArgsException
		  | CompositeOperationException e)
    {
      Trace.out("Exception: " + e.getMessage());
      retVal = GridHomeActionResult.genExceptionOutput(new String[]
                                          { e.getMessage() });
    }
    return retVal;
  }

  /**
   * Creates the working copy's repository record or completes it on a rerun. The provisioning
   * flags are recomputed from internal parameters, with m_isStandalone taken from
   * IS_STANDALONE_PROVISIONING rather than from the TARGET_CLUSTER_TYPE argument.
   */
  private WorkingCopy updateRepository() throws OperationException, InvalidArgsException, 
												CompositeOperationException, ExecException
  {
    Trace.out("MethodName: updateRepository");
    getArgValue(GridHomeOption.ORACLEBASE.toString());
    String mtPath = getArgValue(GridHomeOption.PATH.toString());
    String cmdClient = getArgValue(GridHomeOption.CLIENT.toString());
    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    String SAClusterName = getParamValue(InternalParameter.STANDALONE_11204_CLUSTERNAME.toString());
    String nodeClusterName = "STANDALONE";
    String isSingleNodeProvStr = getParamValue(InternalParameter.IS_SINGLE_NODE_PROV
          .toString());
    String isStandaloneStr = 
    		  getParamValue(InternalParameter.IS_STANDALONE_PROVISIONING.toString());
    String isSA11204ClusterStr = 
    		  getParamValue(InternalParameter.IS_STANDALONE_11204_CLUSTER.toString());
    String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
    getParamValue(InternalParameter.CMD_LINE_NODES.toString());

    m_isSingleNodeProv = (isSingleNodeProvStr != null) && 
    					  (!isSingleNodeProvStr.equals("FALSE"));
    m_isSNPRHPSToRHPS  = (isSingleNodeProvStr != null) && 
    					  (isSingleNodeProvStr.equals("RHPS_TO_RHPS"));
    m_isSNPRHPSToRHPC  = (isSingleNodeProvStr != null) && 
							   (isSingleNodeProvStr.equals("RHPS_TO_RHPC"));
    m_isSNPRHPCToRHPC  = (isSingleNodeProvStr != null) && 
    						   (isSingleNodeProvStr.equals("RHPC_TO_RHPC"));
    m_isSNPTo12102RHPC  = (isSingleNodeProvStr != null) && 
    		   	  				(isSingleNodeProvStr.equals("RHPC_12102"));
    m_isSNPRHPDirect = (isSingleNodeProvStr != null) && 
 		  		   				(isSingleNodeProvStr.equals("RHP_DIRECT_ACCESS"));

    m_isStandalone = (isStandaloneStr != null) && 
    					(isStandaloneStr.equals("TRUE"));
    // True only when add found a cluster whose version qualified it as a standalone cluster and
    // set the parameter to "TRUE".
    boolean isSA11204Cluster = (isSA11204ClusterStr != null) && 
    								(isSA11204ClusterStr.equals("TRUE"));
    boolean skipcopy = getArgValue(GridHomeOption.SKIPCOPY.toString()) != null;
    Trace.out("m_isSNPRHPSToRHPS:" + m_isSNPRHPSToRHPS +
                 " m_isSNPRHPSToRHPC:" + m_isSNPRHPSToRHPC +
                 "m_isSNPRHPCToRHPC:" + m_isSNPRHPCToRHPC +
                 " m_isStandalone: "   + m_isStandalone +
                 " m_isSingleNodeProv: " + m_isSingleNodeProv +
                 " m_isSNPTo12102RHPC: " + m_isSNPTo12102RHPC +
                 " m_isSNPRHPDirect: " + m_isSNPRHPDirect);
    
    // For such a cluster, its name replaces the CLIENT argument as the client and site name.
    if (isSA11204Cluster)
    {
      cmdClient = SAClusterName;
    }

    if (m_isSingleNodeProv && m_user == null)
    {
      String currUser = getParamValue(InternalParameter.USERNAME.toString());
      Trace.out("Setting m_user to current user for " +
	            "Single node provisioning: " + currUser);
      m_user = currUser;
    }
    // just to make sure, verifying the user @ client string
    m_user = (m_user.split("@"))[0];

    // The site defaults to "STANDALONE"; the RHPS_TO_RHPS and RHPC_TO_RHPC variants use the
    // requester's own cluster name, while the other cluster-bound variants use the client, which
    // is the standalone cluster name when one was found.
    if ((m_isSNPRHPSToRHPS) || (m_isSNPRHPCToRHPC))
    {
      Trace.out("Setting nodeClusterName to " + clusterName);
      nodeClusterName = clusterName;
    }
    else if ((m_isSNPRHPSToRHPC) || (m_isSNPTo12102RHPC) 
    			|| (isSA11204Cluster) || (m_isSNPRHPDirect))
    {
      Trace.out("Setting nodeClusterName to " + cmdClient);
      nodeClusterName = cmdClient;
    }
    
    WorkingCopy wc = null;
    try
    {
            
      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      ImageFactory ifact = ImageFactory.getInstance(m_repository);
      Trace.out("image name = " + m_imgName);
      Image image = ifact.fetchImage(m_imgName);
      String verStr = image.getVersionStr();
      // A working copy may only be built from a complete image.
      if (!image.isComplete())
      {
        String errmsg = m_msgBndl.getMessage("1203", true,
                                             new Object[] { m_imgName });
        throw new OperationException(errmsg);
      }
      // The requesting user must be allowed the ADD_WC operation by the image's access list before
      // anything is written to the repository.
      if (!( (new OperationAccess(m_repository))
                .allowOperation(OperationAccess.OperationType.ADD_WC,
                                userName, clusterName, 
        						getArgumentsMap(), HolderType.IMAGE,
                                image.getACEList())))
      {
        String errmsg = m_msgBndl.getMessage("1136", true, 
        										new Object[] { userName });
        throw new OperationException(errmsg);
      }

      String oracleBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
      image.getImageType();

      // the home path must not be in use by another working copy on the same site/nodes
      WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_repository);
      List<WorkingCopy> WCList = wcFact.fetchAllWorkingCopies();
      String oracleHomePath = getArgValue(GridHomeOption.PATH.toString());
      // Rejects a path already used by another complete working copy, or nested under one, on the
      // same site or nodes. The separator is appended before startsWith, so an existing "/u01/db"
      // blocks "/u01/db/sub" but not "/u01/db2".
      if (oracleHomePath != null)
      {
        for(WorkingCopy wcopy : WCList)
        {
          String homePath = wcopy.getHomePath();
          String wcNodeListStr = wcopy.getNodeList();
	      String wcTarget = wcopy.getTarget();
          String wcSiteName = wcopy.getSiteName();
          // In single-node mode, a working copy conflicts only when its site matches the computed
          // site and its node list is null or identical to this node list.
          if (m_isSingleNodeProv)
          {
            Trace.out("m_wcName: " + m_wcName);
            if (!(m_wcName.equals(wcopy.getWorkingCopyName())))
            { 
              if (wcopy.isComplete())
              {
                if (wcSiteName.equalsIgnoreCase(nodeClusterName))
                {
                  if ((wcNodeListStr == null) || (wcNodeListStr.equals(m_nodeListStr)))
                  {
                    if ((homePath.equals(oracleHomePath))
		            || 
		            (oracleHomePath.startsWith(homePath + File.separator)))
                    {
                      String errmsg = m_msgBndl.getMessage("1371", true, 
                          				new Object[] { oracleHomePath,
                          				wcopy.getWorkingCopyName(), m_nodeListStr });
                      throw new OperationException(errmsg);
                    }
                  }
                }
              }
            }
          }
          else
          {
            String wcClusterName = wcopy.getSiteName();

	        Image img = getImage(wcopy.getWorkingCopyName());
	    
	        // Base-type lookup errors abort the whole add, because the base type decides whether a
	        // Grid Infrastructure home on the cluster counts as a conflict.
	        BaseImageType baseType = null;
	        try
	        {
		      baseType = img.getImageType().getBaseType();
	        }
	        catch (ImageTypeException ite)
	        {
		      Trace.out("Excetpion msg: " + ite.getMessage());
		      throw new OperationException(ite);
	        }

            if (!(m_wcName.equals(wcopy.getWorkingCopyName())))
            { 
              // The condition groups as complete && ((standalone target && (same node list || same
              // standalone cluster name)) || (Grid Infrastructure image && site equals the
              // standalone cluster name)); a null SAClusterName never matches.
              if ((wcopy.isComplete()) 
                && 
                ((wcTarget != null) && (wcTarget.equals(TargetType.STANDALONE.toString())) && 
                 ((wcNodeListStr != null && wcNodeListStr.equals(m_nodeListStr)) ||
                 ((wcClusterName != null && SAClusterName != null) && (wcClusterName.equalsIgnoreCase(SAClusterName))))
                || 
                  (( baseType == BaseImageType.ORACLEGISOFTWARE) && (wcSiteName.equalsIgnoreCase(SAClusterName)))
                 ))
              {   
                if ((homePath.equals(oracleHomePath))
                    || 
                    (oracleHomePath.startsWith(homePath + File.separator)))
                {
                  String errmsg = m_msgBndl.getMessage("1371", true, 
                                  new Object[] { oracleHomePath, 
                                  wcopy.getWorkingCopyName(), m_nodeListStr });
                  throw new OperationException(errmsg);
                }
              }
            }
          } 
	    }
      }

      // Getting the username@clientdata.
      String creator = getClientID(userName, clusterName);
      String ckptName = GHOperationType.WC_ADD.GH_WC_ADD.toString();

      // Code to get the groups.
      String grpStr = getParamValue(InternalParameter.GROUPS.toString());
      Trace.out("Groups received: " + grpStr);

      try
      {
        // If a record already exists (a rerun), only the attributes whose committed flag is still
        // false are set again; a missing record throws EntityNotExistsException, which is caught
        // below to build a new one.
        wc = wcfact.fetchWorkingCopy(m_wcName);
        Trace.out("Workingcopy already exists in the repository");

        //re-running
        if (!wc.isStorageTypeCommitted())
        {
          Trace.out("Setting storagetype again on rerun");

          // On a rerun, storage is always set back to local with no ACFS client, and the mount and
          // home paths are both set to the PATH argument.
          wc.setStorageType(StorageType.LOCAL);
          wc.setCmdLineStorageType(StorageType.LOCAL);
          wc.setClientOnACFS(false);

          /*
           * set the path and mount path.
           */
          wc.setMntPath(mtPath);
          wc.setHomePath(mtPath);
          wcfact.updateWorkingCopy(wc);
        }
        if (!wc.isSiteCommitted())
        {
          Trace.out("Setting site again on rerun");
          if (m_isSingleNodeProv)
          {
	        if ((cmdClient==null) && 
	        	!(m_isSNPRHPSToRHPS) && !(m_isSNPRHPCToRHPC))
	        {
	          Trace.out("SIDB home is being provisioned on a node that doesn't belong to a cluster.");
	          // there is no cluster on the remote node.
	          String site = "STANDALONE" + UNDERSCORE + m_nodeList[0];
	        
	          Trace.out("Setting site %s ...", site);
	          wc.setSiteName(site);
	          wc.setCmdLineSite(site);
	          registerCluster(site, verStr, true);
	        }
	        else
	        {
	          Trace.out("SIDB home is being provisioned on a node in cluster %s", nodeClusterName);
	          wc.setSiteName(nodeClusterName);
	          wc.setCmdLineSite(nodeClusterName);
			
	          registerCluster(nodeClusterName, null, false);
	        }
          }
          else if (m_isStandalone)
          {
	        Trace.out("setting site for RAC home on 11.2 cluster ...");

	        String sName = "STANDALONE" + UNDERSCORE + targetNode;
    
	        // In standalone mode the client, when given, is the site; otherwise the site is built
	        // from TARGETNODE.
	        String site = (cmdClient==null) ? sName : cmdClient;
	        Trace.out("Setting site %s ...", site);
            wc.setSiteName(site);
            wc.setCmdLineSite(site);
    
            registerCluster(site, null, false);
          }
          
	      wcfact.updateWorkingCopy(wc);
        }
        if (!wc.isUserCommitted())
        {
          Trace.out("Setting user again on rerun");
          if (cmdClient==null && !(m_isSNPRHPSToRHPS) && !(m_isSNPRHPCToRHPC))
          {
	        Trace.out("SIDB home is being provisioned on a node that doesn't belong to a cluster.");
	        // The owner is qualified with the same site that the site-name logic picks, so the
	        // user@client string matches the registered site.
	        m_user = getClientID(m_user, "STANDALONE" + UNDERSCORE + m_nodeList[0]);
          }
          else
          {
	        m_user = getClientID(m_user, nodeClusterName);
          }

          wc.setCmdLineUser(m_user);
          wc.setCreator(creator);
          wcfact.updateWorkingCopy(wc);

          // If the qualified owner differs from the stored one, the access list and owner are
          // rebuilt for the new user.
          if (!wc.getOwner().equals(m_user))
          {
	        Trace.out("On rerun of the command, m_user@client changed.");
      
            //set the acel and owner

            setACEListOfWC(wc, m_user, creator);
            setOwnerOfWC(wc, m_user);
          }
      
        }
        if (!wc.isImageCommitted())
        {
          Trace.out("Setting image again on rerun");
          wc.setImageName(m_imgName);
          wc.setCmdLineImage(m_imgName);
          wcfact.updateWorkingCopy(wc);
        }
        if (!wc.isOracleBaseCommitted())
        {
          Trace.out("Setting oraclebase again on rerun");
          wc.setOBase(oracleBase);
          wcfact.updateWorkingCopy(wc);
        }

      }
      catch (EntityNotExistsException e)
      {

        ckptName = GHOperationType.WC_ADD.GH_WC_ADD.toString();
        // A new record starts the WC_ADD checkpoint; add writes its success only at the very end.
        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);

        wc = wcfact.buildWorkingCopy(m_wcName);
        wc.setImageName(m_imgName);
        wc.setCmdLineImage(m_imgName);
        wc.setOBase(oracleBase);

        Trace.out("Set groups");
        EnumMap<OracleGroupsEnum, String> groupMap = null;
        try
        {
          // Converts the GROUPS parameter into an enum map; an unknown group name becomes an
          // OperationException.
          groupMap = OracleProvGroupsImpl.grpStr2EnumMap(grpStr);
        }
        catch (EnumConstNotFoundException ee)
        {
          throw new
          	OperationException(m_msgBndl.getMessage("1069", true, 
        		  					new Object[] {"WorkingCopySAOp-getOracleGroupsEnumMember-1"}));
        }

        wc.setGroups(groupMap);

        if (mtPath != null)
        {
        	wc.setMntPath(mtPath);
        	wc.setHomePath(mtPath);
        	wc.setCmdLinePath(mtPath);
        }

        // Single-node provisioning records the node list and chooses the site and owner client in
        // the same way as the rerun path; the target is set to STANDALONE only for a node outside
        // any cluster or a standalone cluster.
        if (m_isSingleNodeProv)
        {
	      Trace.out("setting node to %s for SIDB home ...", m_nodeListStr);
	      wc.setNodeList(m_nodeListStr);

		  Trace.out("setting site and owner for SIDB home ...");
		  if (cmdClient==null && !(m_isSNPRHPSToRHPS) && !(m_isSNPRHPCToRHPC))
		  {
		    Trace.out("SIDB home is being provisioned on a node that doesn't belong to a cluster.");

	        String site = "STANDALONE" + UNDERSCORE + m_nodeList[0];

		    m_user = getClientID(m_user, site);
		    
		    Trace.out("siteName is %s", site);
		
		    wc.setSiteName(site);
		    wc.setCmdLineSite(site);
		    wc.setTarget(TargetType.STANDALONE.toString());

            registerCluster(site, verStr, true);
          }
          else 
          {
            Trace.out("SIDB home is being provisioned on a node in cluster %s", nodeClusterName);

            m_user = getClientID(m_user, nodeClusterName);
            wc.setSiteName(nodeClusterName);
            wc.setCmdLineSite(nodeClusterName);

            if (isSA11204Cluster)
            {
              Trace.out("target cluster is of version 11.2");
              wc.setTarget(TargetType.STANDALONE.toString());
            }

            registerCluster(nodeClusterName, null, false);
          }
	      // Records which single-node variant created the working copy; plain single-node
	      // provisioning with none of these flags sets no type.
	      if(m_isSNPTo12102RHPC)
	      {
	        wc.setSingleNodeProvisioningType("RHPC_12102");
	      }
	      else if(m_isSNPRHPSToRHPC)
	      {
	        wc.setSingleNodeProvisioningType("RHPS_TO_RHPC");
	      }
	      else if(m_isSNPRHPSToRHPS)
	      {
	        wc.setSingleNodeProvisioningType("RHPS_TO_RHPS");
	      }
	      else if(m_isSNPRHPCToRHPC)
	      {
	        wc.setSingleNodeProvisioningType("RHPC_TO_RHPC");
	      }
	      else if(m_isSNPRHPDirect)
	      {
	        wc.setSingleNodeProvisioningType("RHP_DIRECT_ACCESS");
	      }
          Trace.out("wc.getSingleNodeProvisioningType(): " + wc.getSingleNodeProvisioningType());
        }
        else if (m_isStandalone)
        {
          Trace.out("setting site and owner for RAC home on 11.2 cluster ...");
          wc.setTarget(TargetType.STANDALONE.toString());

          String sName = "STANDALONE" + UNDERSCORE + targetNode;

          String site = (cmdClient==null) ? sName : cmdClient;
          
          m_user = getClientID(m_user, site);
          
          Trace.out("Setting siteName: " + site);
          
          wc.setSiteName(site);
          wc.setCmdLineSite(site);
    
          // A site built from TARGETNODE, with no client given, is registered with the last
          // argument true; a named client site is registered with false.
          if (cmdClient==null)
          {
        	registerCluster(site, null, true);
          }
          else
          {
        	registerCluster(site, null, false);
          }
        }

        wc.setStorageType(StorageType.LOCAL);
        wc.setCmdLineStorageType(StorageType.LOCAL);

        wc.setCreator(creator);
        wc.setCmdLineUser(m_user);

        ACEFactory acefact = ACEFactory.getInstance(m_repository);

        // set the default accesslist

        List<ACE> acelist = new ArrayList<ACE>();
        // The default access list grants every Privilege value to the owner, to the creator when
        // different, and to the GH_WC_ADMIN role.
        ACE ace = acefact.buildACE(m_user);
        ace.setACEType(ACEType.USER);
        List<Privilege> p = new ArrayList<Privilege>();
        for (Privilege priv : Privilege.values())
          p.add(priv);
        ace.setPrivileges(p);

        acelist.add(ace);

        if (!creator.equals(m_user))
        {
      
          Trace.out("Adding creator " + creator
                    + " to the access list");
          ace = acefact.buildACE(creator);
          ace.setACEType(ACEType.USER);
          ace.setPrivileges(p);
          acelist.add(ace);
        }

        ace = acefact.buildACE(BuiltInRoles.GH_WC_ADMIN.toString());
        ace.setACEType(ACEType.ROLE);
        ace.setPrivileges(p);
        acelist.add(ace);
        Trace.out("Before setting ACEList: " + acelist.toString());
        wc.setACEList(acelist);
        Trace.out("wc.getACEList: " + wc.getACEList().toString());
        OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
        OSUser owner = null;
        try
        {
          // Fetches the owner's OS user record or creates it; a concurrent store that already
          // created it is accepted as success.
          owner = ofact.fetchUser(m_user);
          Trace.out("User already exists in the repository");
        }
        catch (EntityNotExistsException ene)
        {
          owner = ofact.buildUser(m_user);
          try
          {
            ofact.storeUser(owner);
          }
          catch (EntityAlreadyExistsException aee)
          {
            Trace.out("User already stored in the repository. Not an error");
          }
        }
        
        Trace.out("Set the owner to " + m_user);
        wc.setOwner(owner);
        wc.setShared(false);

        Trace.out("PLSNR: Storing WC metadata in repository for working copy " +
                  wc.getWorkingCopyName() + "...");
        writeMessage(m_msgBndl.getMessage("_008", false,
        						new Object[] { wc.getWorkingCopyName() }));
          
        // The committed flags are set only after the record is stored, so if the add fails in
        // between, a rerun finds the record and re-applies the uncommitted attributes.
        wcfact.storeWorkingCopy(wc);
        Trace.out("PLSNR: WC metadata stored.");

        if (m_isStandalone)
        {
          // Only standalone mode marks the target as committed.
          wc.setTargetCommitted(true);
        }
        wc.setPathCommitted(true);
        wc.setStorageTypeCommitted(true);
        wc.setUserCommitted(true);
        wc.setImageCommitted(true);
        wc.setSiteCommitted(true);
        wcfact.updateWorkingCopy(wc);
      }
    } catch (EntityNotExistsException e)
    {
      throw new OperationException(e);
    } catch (EntityAlreadyExistsException e)
    {
      throw new OperationException(e);
    } catch (ImageException e)
    {
      Trace.out("Image Exception: " + e.getMessage());
      throw new OperationException(e);
    } catch (ACEException e)
    {
      Trace.out("ACE Exception: " + e.getMessage());
      throw new OperationException(e);
    } catch (RepositoryException e)
    {
      throw new OperationException(e);
    } catch (WorkingCopyException e)
    {
      throw new OperationException(e);
    } catch (OSUserException e)
    {
      throw new OperationException(e);
    }
    return wc;
  }

  /**
   * Ignores the node argument and always reports a standalone target.
   */
  RemoteNodeTargetType getRemoteNodeTargetType(String node){
	     return RemoteNodeTargetType.STANDALONE;
	  }

  /**
   * Deletes the working copy's snapshot after a failure and swallows any exception, so that the
   * caller's original error is the one that propagates.
   */
  private void deleteSnapShotQuietly(AsmClusterFileSystem acfs)
  {
    try
    {
      Trace.out("deleting the snap after a failed add");
      m_serverCommon.deleteSnapShot(acfs, getInternalName(m_wcName, false));
    }
    catch (Exception e)
    {
      Trace.out("failed to delete the snapshot: " + e.getMessage());
    }
  }

  /**
   * Turns the remote tool's newline-separated node output into a comma-separated list, e.g.
   * "n1\nn2\n" becomes "n1,n2"; trailing empty lines are dropped by split, and empty output yields
   * "".
   */
  private String getRemoteClusterNodes(String crsHome, String node,
  										RemoteUserInfo uinfo)
      throws InvalidArgsException, ExecException,
             CompositeOperationException
  {
    RemoteFactory rfact = RemoteFactory.getInstance();
    String newNodeList = rfact.getRemoteClusterNodes(crsHome, node, uinfo);
    String[] newNodeArr = newNodeList.split("\\n");
    StringBuilder sb = new StringBuilder();
    int i;
    for (i = 0; i < newNodeArr.length - 1; i++)
    {
      sb.append(newNodeArr[i] + ",");
    }
    sb.append(newNodeArr[i]);

    return sb.toString();
  }

  /**
   * Changes the owner of the home path to the working copy user if needed
   * and provisions the home on the remote node.
   */
  @Override
  public String addInternalRHPC() throws OperationException
  {
    try
    {
      Trace.out("Method addInternalRHPC in WorkingCopySAOperationImpl...");
      
      String currUser = getParamValue(InternalParameter.USERNAME.toString());
      // Ownership is changed only when the working copy user differs from the requesting user; the
      // GH_Chowner command runs as superuser with -RP on the target path of the first node only.
      if(!m_user.equals(currUser))
      {
	    try 
	    {
	      Trace.out("Changing the dir owner to user " + m_user);

	      String[] cmdArgs = new String[3];
	      cmdArgs[0] = "-RP";
	      cmdArgs[1] = m_user;
	      cmdArgs[2] = getArgValue(GridHomeOption.PATH.toString());

	      List<String> nodeList = new ArrayList<String>();
	      // only on current remote node, run the worker script
	      nodeList.add(m_nodeList[0]);

	      // submit the 'GH_Chowner' command with command
	      // line args to nodeList
	      SuperUserCmd su = new SuperUserCmd();
	      su.submit(nodeList, "GH_Chowner", cmdArgs, m_plsnr);
	    } catch (UtilException | NotExistsException e) 
	    {
	      Trace.out("failed to change the path ownership: %s: %s",
	    		  	e.getClass().getSimpleName(), e.getMessage());
	      throw new OperationException(e);
	    }
      }
      // The home is provisioned after any ownership change, so it runs on a path already owned by
      // the working copy user.
      provHome();
      
      String retVal = GridHomeActionResult.genSuccessOutput(new String[] {});
      Trace.out("retVal: " + retVal);
      return retVal;
    }
    catch (SoftwareHomeException | SoftwareModuleException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }
}
