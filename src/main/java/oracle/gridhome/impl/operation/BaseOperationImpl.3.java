package oracle.gridhome.impl.operation;

import static oracle.cluster.gridhome.client.GridHomeOption.CARDINALITY;
import static oracle.cluster.gridhome.client.GridHomeOption.CLIENT;
import static oracle.cluster.gridhome.client.GridHomeOption.DBFILE;
import static oracle.cluster.gridhome.client.GridHomeOption.DBNAME;
import static oracle.cluster.gridhome.client.GridHomeOption.DBTYPE;
import static oracle.cluster.gridhome.client.GridHomeOption.IMAGE;
import static oracle.cluster.gridhome.client.GridHomeOption.NEWPOOL;
import static oracle.cluster.gridhome.client.GridHomeOption.NEWWORKINGCOPY;
import static oracle.cluster.gridhome.client.GridHomeOption.NODE;
import static oracle.cluster.gridhome.client.GridHomeOption.ORACLEBASE;
import static oracle.cluster.gridhome.client.GridHomeOption.PATH;
import static oracle.cluster.gridhome.client.GridHomeOption.SERVERPOOL;
import static oracle.cluster.gridhome.client.GridHomeOption.STORAGETYPE;
import static oracle.cluster.gridhome.client.GridHomeOption.USER;
import static oracle.cluster.gridhome.client.GridHomeOption.WORKINGCOPY;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.resources.PrCnMsgID;
import oracle.gridhome.common.GHOperationType.METHOD;
import oracle.gridhome.impl.operation.GHOperationCommonImpl.ContainerType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * This base class provides support for the various flavors of operation classes.
 */
public class BaseOperationImpl {

  protected Repository m_repository;
  protected ContainerType m_containerType;
  protected MessageBundle m_msgBndl;
  protected GHOperationCommonImpl m_ghOpCommonImpl;
  protected GridHomeServer m_ghs;
  protected boolean m_noContainer = false;

  /**
   * Fills in defaults for arguments the user left out, but only for ADD_WORKINGCOPY and
   * ADD_DATABASE. Each default is written back with setArgument, so later steps read it like a
   * user-supplied value, and it is reported with message 1288. For any other action the method
   * only traces the arguments.
   */
  protected void setDefaultValuesArgs(METHOD action) throws OperationException
  {
    String wcName = getArgValue(WORKINGCOPY.toString());
    String imageName = getArgValue(IMAGE.toString());
    String oracleBase = getArgValue(ORACLEBASE.toString());
    String path = getArgValue(PATH.toString());
    String dbName = getArgValue(DBNAME.toString());
    String dbType = getArgValue(DBTYPE.toString());
    String dbFile = getArgValue(DBFILE.toString());
    String storageType = getArgValue(STORAGETYPE.toString());
    String serverPool = getArgValue(SERVERPOOL.toString());
    String newPool = getArgValue(NEWPOOL.toString());
    String card = getArgValue(CARDINALITY.toString());
    String user = getArgValue(USER.toString());
    String client = getArgValue(CLIENT.toString());
    String nodeList = getArgValue(NODE.toString());
    String patchedwc = getArgValue(NEWWORKINGCOPY.toString());
    String user1 = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    String versionStr = getParamValue(InternalParameter.DBSW_VER.toString());
    ImageInfo imgInfo = null;
    BaseImageType baseImgType = BaseImageType.ORACLEDBSOFTWARE;
    String imgTypeStr = null;
    String[] wcInfoNodeArr = null;
    ImageType imgType = null;
    String fileSeparator= System.getProperty("file.separator");
    String isStandAloneProvisioning = getParamValue(InternalParameter.IS_STANDALONE_PROVISIONING.toString());
    // Standalone provisioning counts only when the value is exactly "TRUE".
    boolean isStandaloneProvisioning = (isStandAloneProvisioning !=null && isStandAloneProvisioning.equals("TRUE") )?
        true:false;
    String isSingleNodeProvStr = getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString());
    // This flag uses the opposite test: any non-null value other than "FALSE" turns single-node
    // provisioning on.
    boolean isSingleNodeProv = (isSingleNodeProvStr !=null && !isSingleNodeProvStr.equals("FALSE"))?
        true:false;

    // A trailing separator is dropped so that joins such as oracleBase + separator + "oradata" do
    // not double it, e.g. "/u01/app/" becomes "/u01/app". The length check keeps a bare root "/"
    // as it is.
    if (oracleBase != null && oracleBase.endsWith(fileSeparator) && oracleBase.length() > 1){
      oracleBase = oracleBase.substring(0, oracleBase.length() - 1);
    }

    if (action.equals(METHOD.ADD_WORKINGCOPY)) {

      boolean ACFSConfiguredOnGHC = isACFSConfiguredOnGHC(client);

      if (storageType == null) {

        // If the path option is specified the the default storage type
        // is LOCAL else it depends on if the target cluster is
        // RHP managed cluster.
        //
        if (path != null) {
          // Path specifies LOCAL storageType.
          Trace.out("Path option is specified, default storage type is LOCAL");
          storageType = StorageType.LOCAL.toString();
        } else {
          // Path does not specify how to manage the storage type.
          // For a client cluster the default storage type is LOCAL
          // unless ACFS is configured on GHC in which case RHP_MANAGED is the
          // default storage type.
          if((m_containerType == ContainerType.GHC) ||
              ((m_containerType == ContainerType.GHS) && (client !=null))) {
            if (ACFSConfiguredOnGHC == true) {
              Trace.out("ACFS is configured on GHC");
              storageType = StorageType.RHP_MANAGED.toString();
            } else {
              Trace.out("ACFS is not configured on GHC");
              storageType = StorageType.LOCAL.toString();
            }
          }
          //for single node provisioning, default storage type should be local
          else if (isStandaloneProvisioning || isSingleNodeProv){
            Trace.out("Default StorageType is LOCAL for Standalone provisioning and single node provisioning.");
            storageType = StorageType.LOCAL.toString();
          }
          else {
            Trace.out("Working copy provisioning on GHS");
            storageType = StorageType.RHP_MANAGED.toString();
          }
        }
        // The default is stored before isPathRequired runs, so the path decision below sees the
        // same storage type that the operation will use.
        setArgument(STORAGETYPE.toString(),storageType);
        Trace.out("storageType is set to the following default value: " + storageType);
        writeMessage(m_msgBndl.getMessage("1288", false, new Object[] {STORAGETYPE.toString(),storageType}));
      }

      // This is the same client-cluster test as the storage-type default above, with standalone
      // provisioning added. Only a GHS with no client and no standalone flag counts as the target.
      boolean isTargetGhs = true;
      if (m_containerType == ContainerType.GHC ||
          m_containerType == ContainerType.GHS && client != null || isStandaloneProvisioning ) {
        isTargetGhs = false;
        Trace.out("Target cluster is rhpc or standalone");
      }


      // Image info is fetched for every ADD_WORKINGCOPY. If the image reports no base type,
      // baseImgType stays ORACLEDBSOFTWARE. Lookup failures surface as OperationException.
      try {
        ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
            parametersToString(), argumentsToString());
        imgInfo = imgOp.fetchImageInfo(imageName);
        imgTypeStr = imgInfo.getImageType();
        String baseImgTypeStr = imgInfo.getBaseType();
        if (baseImgTypeStr != null) {
          baseImgType = BaseImageType.getEnumMember(baseImgTypeStr);
        }
      } catch (ImageTypeException e) {
        Trace.out("ImageTypeException: " + e.getMessage());
        throw new OperationException(e);
      } catch (EntityNotExistsException e) {
        Trace.out("EntityNotExistsException: " + e.getMessage());
        throw new OperationException(e);

      }

      // Compute whether the path must be set for this target and storage type.
      boolean pathRequired = isPathRequired(isTargetGhs, storageType);
      // A default home path is derived only for database software images, when an Oracle base is
      // known, no path was given, and this target and storage type need one.
      if (baseImgType == BaseImageType.ORACLEDBSOFTWARE && oracleBase != null && path == null && pathRequired ) {
        Trace.out("Setting path to default value for action: %s", action.toString());
        Trace.out("image version: " + versionStr);
        String default_path = getDefaultHomePath(oracleBase, versionStr, wcName);
        setArgument(PATH.toString(), default_path);
        Trace.out("Path is set to the following default value: " + default_path);
        writeMessage(m_msgBndl.getMessage("1288", false, new Object[] {PATH.toString(),default_path}));
      }

      // In case of non-ora_homes and local storage type on gridhome server/gridhome client
      // if path is not specified it is a mandatory to specify.
      if (baseImgType != BaseImageType.ORACLEDBSOFTWARE && path == null && !isTargetGhs && storageType != null && StorageType.getEnumMember(storageType) == StorageType.LOCAL) {
        throw new OperationException(m_msgBndl.getMessage(PrCgMsgID.MISSING_MANDATORY_OPTION, true,
            new Object[] {PATH}));
      }
    } // action=ADD_WORKINGCOPY

    // Defaults for the database arguments apply to ADD_DATABASE, and to ADD_WORKINGCOPY only when
    // a database name is given without a new working copy.
    if ((action.equals(METHOD.ADD_WORKINGCOPY) && dbName != null && patchedwc == null) ||
        action.equals(METHOD.ADD_DATABASE)) {
      Trace.out("Setting default values for action: %s", action.toString());

      if (dbType == null) {
        // If action is ADD_WORKINGCOPY with dbname, set 'dbtype' to RAC.
        // If action is ADD_DATABASE, then 'dbtype' is set according to wcInfo.
        if (action.equals(METHOD.ADD_DATABASE)) {
          WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,
              m_msgBndl, parametersToString(), argumentsToString());
          try {
            WCInfo wcInfo = wcOp.fetchWCInfo(wcName);
            if (wcInfo != null) {
              String nodeStr = wcInfo.getNode();
              if (nodeStr != null) {
                wcInfoNodeArr = nodeStr.split(",");
                Trace.out("nodeStr : " + nodeStr);
              }
            }
          } catch (EntityNotExistsException e) {
            Trace.out("Could not fetch WorkingCopy info: " + e.getMessage());
            throw new OperationException(e);
          }
          // Exactly one node in the working copy gives SIDB. No working-copy info, no node list,
          // or several nodes all give RAC.
          if (wcInfoNodeArr != null && wcInfoNodeArr.length == 1) {
            Trace.out("Setting dbType to SINGLE based on wcInfo");
            dbType = DatabaseType.SIDB.toString();
          } else {
            Trace.out("Setting dbType to RAC based on wcInfo");
            dbType = DatabaseType.RAC.toString();
          }
        } else {
          Trace.out("Setting dbType to RAC for add WC with DB");
          dbType = DatabaseType.RAC.toString();
        }
        setArgument(DBTYPE.toString(), dbType);
        Trace.out("dbType is set to the following default value: " + dbType);
        writeMessage(m_msgBndl.getMessage("1288", false, new Object[] {DBTYPE.toString(),dbType}));
      } // if (dbType == null)
      // dbType is non-null here, either supplied or set just above. A default data file location
      // is derived only for SIDB.
      if (dbFile == null) {
        if (dbType.equals(DatabaseType.SIDB.toString())) {
          // An empty string means no default was found, and the length check below then leaves
          // DBFILE unset. This happens for ADD_WORKINGCOPY without an Oracle base, and when the
          // working copy lookup returns null.
          String dbFilePath = "";
          if (action.equals(METHOD.ADD_WORKINGCOPY) && oracleBase != null) {
            dbFilePath = oracleBase + fileSeparator + "oradata";
          } else if (action.equals(METHOD.ADD_DATABASE)) {
            try {
              // A client reads the working copy through the operation layer. Otherwise it is read
              // straight from the repository. Either way the result is <oracle base>/oradata, e.g.
              // "/u01/app/oracle/oradata".
              if (m_containerType == ContainerType.GHC) {
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,
                    m_msgBndl, parametersToString(), argumentsToString());
                WCInfo wcInfo = wcOp.fetchWCInfo(wcName);
                if (wcInfo != null) {
                  dbFilePath = wcInfo.getOracleBase() + fileSeparator + "oradata";
                } // if (wcInfo != null)
              } // if (m_containerType == ContainerType.GHC)
              else // self
              {
                WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
                WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
                if (wc != null) {
                  dbFilePath = wc.getOBase() + fileSeparator + "oradata";
                } // if (wc != null)
              } // else
            } catch (WorkingCopyException e) {
              Trace.out("Could not set dbfile to a default value b/c of WorkingCopy Exception: " +
                        e.getMessage());
              throw new OperationException(e);
            } catch (RepositoryException e) {
              Trace.out("Could not set dbfile to a default value b/c of Repository Exception: " +
                        e.getMessage());
              throw new OperationException(e);
            } catch (EntityNotExistsException e) {
              Trace.out("Could not set dbfile to a default value b/c of EntityNotExists Exception: " + e.getMessage());
              throw new OperationException(e);
            }
          } // else if (action.equals(METHOD.ADD_DATABASE))
          // Adding dbFilePath as argument
          if (dbFilePath.length() > 0) {
            setArgument(DBFILE.toString(), dbFilePath);
            // This flag records that DBFILE was defaulted here and not supplied by the user.
            setParameter(InternalParameter.DEFAULTDBFILESET.toString(), "TRUE");
            Trace.out("dbFile is set to the following default value: " + dbFilePath);
            writeMessage(m_msgBndl.getMessage("1288", false, new Object[] {DBFILE.toString(), dbFilePath}));
          }
        } // if (dbType.equals(DatabaseType.SIDB.toString()))
        else {
          Trace.out("Should never come here: dbFile is null and dbType is not " +
                    "SINGLE.");
        }
      }

    }
    // The arguments pass through pwdFilterForArgs before they are traced.
    Trace.out("The args including the default values are: " +
              pwdFilterForArgs(argumentsToString()));
  } // protected void setDefaultValuesArgs


  /**
   * Returns true for a GHS target with LOCAL storage, and for a non-GHS target with standalone
   * provisioning set to exactly "TRUE" or with NFS or LOCAL storage. In every other case,
   * including RHP_MANAGED on a client cluster, it returns false.
   */
  protected boolean isPathRequired(boolean isTargetGhs, String storageType) throws OperationException
  {
      boolean needPath = false; 
      String isStandAloneProvisioning = getParamValue(InternalParameter.IS_STANDALONE_PROVISIONING.toString());

      if (isTargetGhs && storageType != null && storageType.equals(StorageType.LOCAL.toString())) // GHS and LOCAL
      {
          needPath = true; 
          Trace.out("Path option is required"); 
      }
      else if ((!isTargetGhs) && isStandAloneProvisioning != null && (isStandAloneProvisioning.equals("TRUE"))) // single node prov
      {
          needPath = true;
          Trace.out("Path option is required"); 
            
      }
      else if ((!isTargetGhs) && (storageType.equals(StorageType.NFS.toString()) || (storageType.equals(StorageType.LOCAL.toString())))) // RHPC or standaloneprov
      {
          needPath = true;  
          Trace.out("Path option is required"); 
      }
      
      return needPath;
  }

  protected boolean isNFSCopy() throws OperationException
  {
    // Without a container this always returns false and never contacts the server.
    if (m_noContainer) {
      return false;
    }

    try {
      return m_ghs.getSWCopyMethod().equals(ResourceLiterals.RHPS_SWCOPY_NFS.toString());
    } catch (GridHomeServerException e) {
      Trace.out("GridHomeServerException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  // This method returns a ServerSocket on an available port for transferring a software
  // image.
  protected ServerSocket getServerSocket() throws OperationException
  {
    IOException ie = null;
    int[] ports = {0};
    String hostName = "";
    try {
      Trace.out("Obtaining Server Socket");
      String portRange = null;
      ServerSocket ss = null;
      // A server takes the transfer range from its own configuration, and every other container
      // takes it from the internal parameter. If no range is given, or it cannot be parsed, ports
      // stays {0}. Port 0 lets the system choose any free port.
      if (isGHS()) {
        portRange = m_ghs.getTransferPortRange();
      } else {
        portRange = getParamValue(InternalParameter.PORT_RANGE.toString());
      }
      Trace.out("portRange :" + portRange);
      if (portRange != null && !portRange.isEmpty()) {
        int[] rangeArr = getPortsInRange(portRange);
        if (rangeArr != null) {
          ports = rangeArr;
        }
      }

      hostName = InetAddress.getLocalHost().getCanonicalHostName();
      InetAddress ip = InetAddress.getByName(hostName);
      // Ports are tried in order and the first socket that binds is returned. Only the last bind
      // failure is kept as the cause.
      for (int port : ports) {
        try {
          Trace.out("Checking for port " + port);
          if (ip == null) {
            ss = new ServerSocket(port);
          } else {
            // A backlog of 0 makes ServerSocket use its default queue length.
            ss = new ServerSocket(port, 0, ip);
          }
          return ss;
        } catch (IOException e) {
          Trace.out("Got execption checking port " + e.getMessage());
          ie = e;
        }
      }
      MessageBundle.getMessageBundle(PrCnMsgID.facility);
      String errMsg =
        MessageBundle.getMessage(PrCnMsgID.TRANSFER_PORT_NOT_AVAILABLE, true, new Object[] { ports[0], ports[ports.length - 1],
                                                                                            hostName });
      throw new OperationException(errMsg, ie);
    } catch (GridHomeServerException | IOException e) {
      Trace.out("Exception: " + e.getMessage());
      MessageBundle.getMessageBundle(PrCnMsgID.facility);
      String errMsg =
        MessageBundle.getMessage(PrCnMsgID.TRANSFER_PORT_NOT_AVAILABLE, true, new Object[] { ports[0], ports[ports.length - 1],
                                                                                            hostName });
      throw new OperationException(errMsg, e);
    }
  }

  /**
   * isSoftware is true for every base type except SOFTWARE, ODAPATCHSOFTWARE and EXAPATCHSOFTWARE.
   */
  protected int getImageSizeToBeCreated(int imgSize, BaseImageType baseType) throws OperationException
  {
    // The image size is set to double the used space; outside the development
    // environment 2 GB more are added.
    boolean isSoftware =
      (baseType == BaseImageType.SOFTWARE || baseType == BaseImageType.ODAPATCHSOFTWARE || baseType == BaseImageType.EXAPATCHSOFTWARE) ? false :
      true;
    int imgSizeGB = 0;
    // The integer division rounds down before 1 is added. For example, imgSize 3,500,000 gives
    // 3,500,000 / 1,048,576 = 3, then (3 + 1) * 2 = 8, and 10 outside the development environment.
    if(Utils.isDevelopmentEnv())
      imgSizeGB = (imgSize / (1024 * 1024) + 1) * (isSoftware ? 2 : 2);
    else
      imgSizeGB = (imgSize / (1024 * 1024) + 1) * (isSoftware ? 2 : 2) + 2;

    Trace.out("imgSizeGB = " + imgSizeGB);
    return imgSizeGB;
  }

}
