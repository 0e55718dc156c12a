/*
 * Carries out database commands for the GHC and GHS containers: adding a database into a working
 * copy, adding or removing instances or candidate servers of an admin-managed cluster database,
 * and creating or dropping pluggable databases, while delete, move, upgrade, zdtupgrade and
 * migrate go to other operation classes. Each path reads options with getArgValue and internal
 * state with getParamValue, records decisions with setParameter or setArgument, and then builds a
 * helper operation from parametersToString() and argumentsToString(), so a setting must be made
 * before the helper that needs it is built. Results are GridHomeActionResult strings, and failures
 * surface as OperationException.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.NodeRole;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.common.UnsupportedVersionException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.DatabaseStopArgs;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.InstanceException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.database.StopOptions;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerGroup;
import oracle.cluster.server.ServerGroupException;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.impl.swhome.OracleDBAddDeleteNodeImpl;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.operation.DatabaseOperation;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.RemoteNodeTargetType;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.StoreException;
import oracle.gridhome.repository.TargetType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * This class will process all database related operations locally
 *
 */

public class DatabaseOperationImpl extends BaseOperationImpl implements DatabaseOperation 
{
    /**
     * Working copy details cached by internalAddDeleteNode so the local and remote add/delete node
     * paths can look up ADDNODE_DATABASE or DELETENODE_DATABASE user actions. It stays null until
     * that method has fetched the copy, and every user-action check tests it for null first.
     */
    private WCInfo m_wcInfo = null;
    /**
     * User-action runner, built lazily by createUserActionHandler the first time an add or delete
     * node path finds configured actions. After the post-action run it is cleaned up and set back
     * to null, so a later call builds a fresh runner from the parameters and arguments current at
     * that time.
     */
    protected UserActionOperationImpl m_uaOp = null;
    /**
     * Directory name added to the temporary location when deletePdbViaDynamicOps stages the boot
     * snapshot on the client site; addPdbViaDynamicOps uses the literal rhpboot instead.
     */
    private static final String PDBDYNBOOT_DIR = "rhpboot_pdb";

    /**
     * Hands the shared operation context, message bundle and serialized parameter and argument
     * strings straight to BaseOperationImpl; nothing of this class is set, so m_wcInfo and m_uaOp
     * start out null.
     */
    DatabaseOperationImpl(GHOperationCommonImpl m_ghOpCommonImpl, MessageBundle msgBndl, String parametersToString,
            String argumentsToString) throws OperationException {
        super(m_ghOpCommonImpl, msgBndl , parametersToString ,argumentsToString);
    }
    /*
     * composite operation - add database
     */
    @Override
    public String add() throws OperationException
    {
        String retval = null;
        try
        {
            // preOp runs before internalAdd so the operation's setup is in place; if preOp throws,
            // internalAdd is skipped and the catch below still formats the error for postOp.
            preOp();
            retval = internalAdd();
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
        // The exception text is turned into exception output before the rethrow so that the
        // finally block hands postOp a result string on failure too; what postOp returns in that
        // case is dropped, because the exception keeps propagating.
        retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        
            throw e;
        }
        finally
        {          
            // Runs on every exit from the try block; on the normal path its return value replaces
            // the result from internalAdd and is what add returns.
            retval = postOp(retval);
        }
        
        return retval;                  
            
    }
        
    /**
     * Adds a database: fetches the working copy, checks cancellation and privileges, then takes
     * the GHC branch, which validates and provisions on this cluster, or the GHS branch, which
     * resolves nodes, template image and credentials and then provisions here, through a
     * standalone node, or by handing off to the RHPC. Early exits such as an interrupt, a failed
     * privilege check, a stopped file system or evaluation mode return a result string rather than
     * throwing.
     */
    private String internalAdd() throws OperationException 
    {
        Trace.out("Running add database operation");
        boolean isACFS=false;
        // IS_ADD_DB is set first so that every helper built later from parametersToString()
        // carries it.
        setParameter(InternalParameter.IS_ADD_DB.toString(),"TRUE");
        
        String retVal = null;
        String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String dbName = getArgValue(GridHomeOption.DBNAME.toString());
        String dbtmpl = getArgValue(GridHomeOption.DBTEMPLATE.toString());
        String dbType = getArgValue(GridHomeOption.DBTYPE.toString());
        String node = getArgValue(GridHomeOption.NODE.toString());
        String tgtNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        String isTmplImgComp = null;
        String tmplImgPath = null;
        String imVerStr = "";
        String[] tmpArray = null;
        RemoteUserInfo uinfo = null;

        // A template argument of the form image:path is split in two; for example img1:dbs/t.dbt
        // gives [img1, dbs/t.dbt]. A value with two or more colons yields three or more parts, and
        // the later length-2 checks then ignore it; a value without a colon leaves tmpArray null.
        if (dbtmpl != null && dbtmpl.contains(":"))
        {
            tmpArray = dbtmpl.split(":");
        }
        // Records whether the user named nodes on the command line, because the single-node and
        // standalone paths below may replace the NODE argument with the working copy's own node
        // list.
        if (node != null) {
            setParameter(InternalParameter.IS_CMDLINE_NODE_SET.toString(), "TRUE");
        } else {
            setParameter(InternalParameter.IS_CMDLINE_NODE_SET.toString(), "FALSE");
        }
        boolean isStandalone = false;
        // This helper holds the parameter and argument strings as they are now; the method later
        // builds fresh WorkingCopyOperationImpl instances so that provHome sees the settings made
        // in between.
        WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,this.m_msgBndl,parametersToString(),argumentsToString());
        WCInfo wcInfo = null;
        try
        {
            // A missing working copy becomes an OperationException, ending the add before any
            // cancel-table entry or privilege check is made.
            wcInfo = wcOp.fetchWCInfo(wcName);
        } catch (EntityNotExistsException e) {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            throw new OperationException(e);
        }
        // updateSNPParams runs before IS_SINGLE_NODE_PROV is read, since the flags below are
        // derived from the value it leaves behind.
        updateSNPParams(wcInfo);
        String isSingleNodeProvStr = getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString());
                                                                                
        // Any non-null value other than FALSE counts as single-node provisioning, so RHPS_TO_RHPC
        // sets both isSingleNodeProv and isSNPRHPSToRHPC. The five specific flags compare against
        // different literals, so at most one of them is true.
        boolean isSingleNodeProv = ( isSingleNodeProvStr != null) && !isSingleNodeProvStr.equals("FALSE") ;
        boolean isSNPRHPSToRHPS = (isSingleNodeProvStr != null) && isSingleNodeProvStr.equals("RHPS_TO_RHPS");
        boolean isSNPRHPSToRHPC = (isSingleNodeProvStr != null) && isSingleNodeProvStr.equals("RHPS_TO_RHPC");
        boolean isSNPRHPCToRHPC = (isSingleNodeProvStr != null) && isSingleNodeProvStr.equals("RHPC_TO_RHPC");
        boolean isSNPRHPDirect = (isSingleNodeProvStr != null) && isSingleNodeProvStr.equals("RHP_DIRECT_ACCESS");
        boolean isSNPTo12102RHPC = (isSingleNodeProvStr != null) && isSingleNodeProvStr.equals("RHPC_12102");
        Trace.out("isSingleNodeProv: " + isSingleNodeProv + " isSNPRHPSToRHPS: " + isSNPRHPSToRHPS +
                " isSNPRHPSToRHPC: " + isSNPRHPSToRHPC + " isSNPRHPCToRHPC: " + isSNPRHPCToRHPC + " isSNPTo12102RHPC: " + isSNPTo12102RHPC +" isSNPRHPDirect " +isSNPRHPDirect);
    // check if operation is still alive i.e check container and then interrupt
    
        String ghopIntrupt = null;
        String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
                
        Trace.out("UID STR is..." + uidstr);
        
        // Integer.parseInt throws NumberFormatException, which is not caught here, if GHOP_UID is
        // absent or not numeric. The id goes into the cancel table only when a container exists,
        // and checkAndInterrupt tests it both before and after the privilege check; a non-null
        // answer from it is returned as the result.
        Integer ghuid = Integer.parseInt(uidstr);
        Trace.out("GHUID is...." + ghuid);
        if(!m_noContainer) {
           m_cancelOp.insertIntoCancelTable(ghuid);
        }
        try {
            ghopIntrupt = checkAndInterrupt(ghuid);
            if (ghopIntrupt != null)
            {
                Trace.out("INterrrupted...");
                return ghopIntrupt;
            }                
                    
            // The privilege check for ADD_DB on a working copy yields a result string; when it
            // reports failure that string is returned as is, so the caller sees the check's own
            // message rather than an exception.
            retVal = validateUserPrivs(
                                          OperationAccess.OperationType.ADD_DB
                                          .toString(),
                                          HolderType.WORKINGCOPY.toString());
                    
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if (!result.isSuccess())
            {
                return retVal;
            }
                    
            ghopIntrupt =  checkAndInterrupt(ghuid);
            if (ghopIntrupt != null)
            {
                Trace.out("INterrrupted...");
                return ghopIntrupt;
            }
        } catch(GridHomeActionException e)
        {
            Trace.out("GridHomeActionException " + e.getMessage());    
            throw new OperationException(e);
        }
        
        // GHC branch: the working copy is read only through the WCInfo fetched above, whereas the
        // GHS branch reads it straight from the repository.
        if(m_containerType ==  GHOperationCommonImpl.ContainerType.GHC)
        {
            try { 
                boolean isValiddbTmplPath = false;
                // Only a two-part template argument is examined; the image named in the first part
                // tells whether it is complete and whether its template path is valid, and
                // TMPLPATH carries the whole argument.
                if (tmpArray != null && tmpArray.length == 2)
                {
                    setParameter(InternalParameter.TMPLPATH.toString(), dbtmpl);
                    ImageOperationImpl imgOp = new ImageOperationImpl(
                                                                m_ghOpCommonImpl,this.m_msgBndl, 
                                                                parametersToString(),
                                                                argumentsToString());
                    ImageInfo imgInfo = imgOp.fetchImageInfo(tmpArray[0]);
                            
                    isTmplImgComp = imgInfo.isComplete() ? "TRUE": "FALSE";
                    isValiddbTmplPath = imgInfo.isValiddbtempl();
                }
                Trace.out("Is db template path exists...." + String.valueOf(isValiddbTmplPath));       
                // With no two-part template, IS_VALID_TMPL_PATH is FALSE and TMPL_IMG_COMP is set
                // to null.
                setParameter(InternalParameter.IS_VALID_TMPL_PATH.toString(), isValiddbTmplPath ? "TRUE":"FALSE");
                setParameter(InternalParameter.TMPL_IMG_COMP.toString(),isTmplImgComp);
               
                String wcImgName = wcInfo.getImageName();
                
                String stTypeStr = wcInfo.getStorageType();
                
                String wcSite  = wcInfo.getSiteName();
                
                String wcUser = parseUser(wcInfo.getUserName());
                String wcImgTypeStr = wcInfo.getImageType();
                String wcBaseImgTypeStr = wcInfo.getBaseType();
                String wcTarget = wcInfo.getTarget();
                String wcNodeList = wcInfo.getNodeList();
                    
                BaseImageType wcBaseImgType = BaseImageType.getEnumMember(wcBaseImgTypeStr);
                StorageType stType = StorageType.getEnumMember(stTypeStr);
                
                // In this branch only RHP_MANAGED storage marks the home as ACFS; the GHS branch
                // asks the working copy with isOnACFS instead.
                if (stType == StorageType.RHP_MANAGED)
                    isACFS = true;
                
                imVerStr = wcInfo.getVersion();
                setParameter(InternalParameter.DBSW_VER.toString(), imVerStr);
                // EFFECTIVE_USER is the client id built from owner and site, while WC_OWNER keeps
                // the bare owner name that parseUser takes from the stored user name.
                setParameter(InternalParameter.EFFECTIVE_USER.toString(), getClientID(wcUser, wcSite));
                setParameter(InternalParameter.WC_OWNER.toString(), wcUser);
                setParameter(InternalParameter.IS_ACFS.toString(),isACFS ? "TRUE":"FALSE");
                    
                Trace.out("WC NAME is....." + wcName );
                Trace.out("WC OWNER is....." + wcUser);  
                Trace.out("WC SITE is....." + wcSite );
                Trace.out("CLUSTERNAME is...." + clusterName );
                Trace.out("WC IMAGE TYPE is..." +wcImgTypeStr);
                Trace.out("wcTarget: "+wcTarget);
                
                // isStandalone is passed as false here, so the site-versus-cluster check in
                // validateDBArgs applies unless m_isNoRHPC is set.
                validateDBArgs(wcName, wcSite, clusterName, wcBaseImgType, 
                                wcImgTypeStr, false);
                // For single-node provisioning the NODE argument is replaced by the working copy's
                // node list, whatever the user typed.
                if (isSingleNodeProv)
                    setArgument(GridHomeOption.NODE.toString(), wcNodeList);
                //if group is not provided in command line then it's retrieved from db
                String grpStr = getParamValue(InternalParameter.GROUPS.toString());
                // Groups given on the command line win; only a null or blank GROUPS value is
                // filled from the groups stored with the working copy, turned into a string by
                // Utils.enumMap2String.
                if (grpStr == null || grpStr.trim().length() == 0)
                {
                    EnumMap<OracleGroupsEnum, String> dbGroups = wcInfo.getGroups();
                    grpStr = Utils.enumMap2String(dbGroups);
                    setParameter(InternalParameter.GROUPS.toString(), grpStr);
                }

                Trace.out("Before validating args for wc");
                validateArgsForWC();
                
                ImageInfo imgInfo = null;
                String homePath = wcInfo.getHomePath();
                // Prerequisite bug checks apply only to database software images. The first check
                // passes true and the image's bug numbers; if it throws SoftwareHomeException the
                // check is repeated with false and no bug list, and an exception from that second
                // call goes to the SoftwareHomeException handler below.
                if (wcBaseImgType == BaseImageType.ORACLEDBSOFTWARE)
                {
                    OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();
                    ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, this.m_msgBndl,
                            parametersToString(), argumentsToString());
                    imgInfo = imgOp.fetchImageInfo(wcImgName);
                    String imgBugNumbers = imgInfo.getImgBugNumbers();
                    Version siteVer = wcInfo.getSiteVersion(); 
                    String dbFilePath = getArgValue(GridHomeOption.DBFILE.toString()); 
                    dbHomeImpl.setdbpath(dbFilePath);
                    try
                    {
                        dbHomeImpl.checkPrereqBugs(imVerStr, wcUser, homePath, dbName, siteVer, true, imgBugNumbers, null);
                    } catch (SoftwareHomeException e)
                    {
                        dbHomeImpl.checkPrereqBugs(imVerStr, wcUser, homePath, dbName, siteVer, false, null, null);
                    }
                }
                Trace.out("Before setting default values for args: "+argumentsToString());
                // Defaults for ADD_DATABASE are filled only after validation and the bug check, so
                // those steps saw just the user-supplied arguments.
                setDefaultValuesArgs(GHOperationType.METHOD.ADD_DATABASE);
                Trace.out("After setting default values for args: "+argumentsToString());


                // For NFS storage, a file system that is not running ends the add with exception
                // status and message 1267, filled with the database, working copy, file-system
                // name and volume device; otherwise the mount path goes to startNFS. For
                // RHP_MANAGED storage a non-null answer from checkACFSRunning is returned as the
                // result.
                if (stType == StorageType.NFS)
                {
                    ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, this.m_msgBndl,
                            parametersToString(), argumentsToString());
                    imgInfo = imgOp.fetchImageInfo(wcImgName);
                    
                    if (!imgInfo.isFSRunning())
                    {
                        String volDev = imgInfo.getFSvolDev();
                        String acfsName = imgInfo.getFSname();
                        String status = GridHomeActionResult
                                .generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
                        String output = GridHomeActionResult.generateOutput("PrGo",
                                "1267", true, new String[] { dbName, wcName, acfsName, volDev });
                        
                        return status + output;
                    }

                    String mtPath = wcInfo.getMountPath();
                
                    startNFS(mtPath);
                } else if (stType == StorageType.RHP_MANAGED)
                {
                    homePath = wcInfo.getHomePath();
                    retVal = checkACFSRunning(homePath, dbName, wcName, GHOperationType.METHOD.ADD_DATABASE);
        
                    if (retVal != null)
                        return retVal;
                }                                       
                
                // Evaluation mode stops here, after every check and before anything is
                // provisioned.
                if (isEvalCMD())
                {
                    Trace.out("Evaluation of 'add database' for standalone database finished.");
                    return GridHomeActionResult.genSuccessOutput(new String[]{});
                }

                // Rebuilt so provHome sees every parameter and argument set above, including the
                // defaults and any NODE override.
                wcOp =  new WorkingCopyOperationImpl(m_ghOpCommonImpl, this.m_msgBndl,
                            parametersToString(), argumentsToString());
                wcOp.provHome(true);
            
                    //return success as status
                return GridHomeActionResult.genSuccessOutput(new String[]{});
    
            }catch( EntityNotExistsException e)
            {
                Trace.out("EntityNotExistsException: " + e);
                throw new OperationException(e);
            } catch (SoftwareHomeException e)
            {
                Trace.out("SoftwareHomeException: " + e.getMessage());
                throw new OperationException(e);
            }catch (ImageTypeException e)
            {
                Trace.out("ImageTypeException: " + e.getMessage());
                throw new OperationException(e);
            } catch (GridHomeClientException e)
            {
                Trace.out("GridHomeClientException: " + e.getMessage());
                throw new OperationException(e);
            } catch (GridHomeActionException e)
            {
                Trace.out("GridHomeActionException: " + e.getMessage());
                throw new OperationException(e);
            } catch (GHValidationException e)
            {
                Trace.out("GHValidationException ..." + e.getMessage());
                throw new OperationException(e);
            }
        }
        else // GHS
        {
            // GHS branch: the working copy, its image and its site come straight from the
            // repository, and the working copy's site is compared with the server's own cluster to
            // choose between local, remote and standalone provisioning.
            try {
                String wcNodeList = null;
                WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
                ImageFactory ifact = ImageFactory.getInstance(m_repository);
                WorkingCopy swc = wcfact.fetchWorkingCopy(wcName);
                String imageName = swc.getImageName();
                Image img = ifact.fetchImage(imageName);
                
                String wcTarget = swc.getTarget();
                String wcSiteName = swc.getSiteName();
                String wcUser = parseUser(swc.getOwner().getUserName());
                // Name of the cluster this server runs on; the comparisons below ignore case, so
                // CL1 and cl1 count as the same site.
                String ghsClusterName = new ClusterUtil().getClusterName();
                StorageType stType = swc.getStorageType();
                ImageType wcImgType = img.getImageType();
                   
                Trace.out("wcTarget: "+wcTarget);
                Trace.out("node: "+node);
                Trace.out("wcSiteName = " + wcSiteName);
                Trace.out("wcNodeList = " + wcNodeList);
                
                // Database type defaults to RAC; an unknown -dbtype value ends the add by
                // returning the lookup's message text instead of throwing.
                DatabaseType dbTypeEnum = DatabaseType.RAC;
                if (dbType != null)
                {
                    try {
                        dbTypeEnum = DatabaseType.getEnumMember(dbType);
                    } catch (EnumConstNotFoundException e) {
                        Trace.out("EnumConstNotFoundException: " + e.getMessage());
                        return e.getMessage();
                    }
                }
                
                // A working copy targeted at STANDALONE is treated as standalone only when its
                // site is not RHP-enabled.
                isStandalone = wcTarget != null && wcTarget.equals(TargetType.STANDALONE.toString());
                SiteFactory sFact = SiteFactory.getInstance(m_repository);
                Site site = sFact.fetchSite(wcSiteName);
                boolean isSiteRHPEnabled = site.isRHPEnabled();
                
                if( isSiteRHPEnabled) {
                    isStandalone = false;
                }
                Trace.out("isStandalone: " + isStandalone );
                // Because && binds tighter than ||, this means single-node provisioning, or a
                // standalone copy whose site name contains STANDALONE followed by UNDERSCORE;
                // either way the copy's node list becomes the target and the NODE argument.
                // Otherwise the target is -node, falling back to -targetnode, and may be null.
                if (isSingleNodeProv || isStandalone && wcSiteName.contains("STANDALONE" + UNDERSCORE))
                {
                    wcNodeList = swc.getNodeList();
                    node = wcNodeList;
                    Trace.out("provisioning SIDB on %s ...", wcNodeList);
                    setArgument(GridHomeOption.NODE.toString(), wcNodeList);
                } else
                {
                    wcNodeList = node != null? node : tgtNode; 
                    Trace.out("provisioning RAC on %s ...", wcNodeList);
                }
                String sudoUser = getArgValue(GridHomeOption.SUDOUSER.toString());
                String root = getArgValue(GridHomeOption.ROOT.toString());
                String authPlugin = getArgValue(GridHomeOption.AUTH_PLUGIN.toString());

                if (tmpArray != null && tmpArray.length == 2)
                {
                    Image tmpImage = ifact.fetchImage(tmpArray[0]);
          
                    isTmplImgComp = tmpImage.isComplete() ? "TRUE": "FALSE";
                    tmplImgPath = tmpImage.getHomePath();
                    
                    // Outside the server's own cluster, for standalone targets and for three of
                    // the single-node modes, the template file is looked up on the local file
                    // system under the template image's home. On the server's own cluster the
                    // image home is instead passed on as TMPL_IMG_PATH, which standalone targets
                    // also get.
                    if ( !ghsClusterName.equalsIgnoreCase(wcSiteName) || isStandalone || isSNPRHPSToRHPC || isSNPTo12102RHPC || isSNPRHPDirect ) {// in case of SIDB tmplImgPath need to be validated
                        Trace.out("Remote provisioning or Standalone Provisioning validating db template path...");
                        boolean isValiddbTmplPath = false;
                        // For template img1:dbs/t.dbt whose image home is /h, this checks /h +
                        // separator + dbs/t.dbt.
                        String tmplpath = tmplImgPath + File.separator + tmpArray[1];
                        File tmplFile = new File(tmplpath);
                        
                        if (tmplFile.exists())
                        {
                            isValiddbTmplPath=true;
                            Trace.out("Template file path " + tmplpath + " exists");
                        }        
                        setParameter(InternalParameter.IS_VALID_TMPL_PATH.toString(), isValiddbTmplPath ? "TRUE":"FALSE"); 
                        if (isStandalone)
                        {
                            Trace.out("Setting tmpl image pathh ...");
                            setParameter(InternalParameter.TMPL_IMG_PATH.toString(), tmplImgPath);
                        }
                    } else if(ghsClusterName.equalsIgnoreCase(wcSiteName)) {
                        Trace.out("Add database on GHS....");
                        setParameter(InternalParameter.TMPL_IMG_PATH.toString(), tmplImgPath);
                    }
                    setParameter(InternalParameter.TMPL_IMG_COMP.toString(),isTmplImgComp);
                }
                if (swc.isOnACFS()) isACFS = true;
                Version ver = img.getdbswVersion();
                // When the image has no database software version the string stays empty, and
                // DBSW_VER is set to that empty string.
                if (ver != null) imVerStr= ver.toString4();                    
                Trace.out("Image version is..." + imVerStr);
                setParameter(InternalParameter.DBSW_VER.toString(), imVerStr);
                setParameter(InternalParameter.EFFECTIVE_USER.toString(), getClientID(wcUser, wcSiteName));
                setParameter(InternalParameter.WC_OWNER.toString(), wcUser);
                setParameter(InternalParameter.IS_ACFS.toString(), isACFS ? "TRUE":"FALSE");
                Trace.out("WC NAME is....." + wcName );
                Trace.out("WC OWNER is....." + wcUser);  
                Trace.out("WC SITE is....." + wcSiteName );
                Trace.out("CLUSTERNAME is...." + clusterName );
                Trace.out("WC NODELIST is...." + wcNodeList );
                Trace.out("WC IMAGE TYPE is..." + wcImgType.toString());
                
                // These three standalone parameters are reset first so they hold defined values on
                // every path; only the standalone branch below changes them.
                setParameter(InternalParameter.IS_STANDALONE_PROVISIONING.toString(), "FALSE");
                setParameter(InternalParameter.IS_STANDALONE_11204_CLUSTER.toString(), "FALSE");
                setParameter(InternalParameter.STANDALONE_CRSHOME.toString(), null);
                
                // Standalone copies and the isSNPTo12102RHPC and isSNPRHPDirect modes are reached
                // through a remote connection, so at least one of sudo user, root or an auth
                // plugin must be given (message 1373), and a non-blank node list is required
                // (message 1483).
                if (isStandalone || isSNPTo12102RHPC || isSNPRHPDirect) {//provisioning on 11204 cluster
                    if (sudoUser == null && root == null && authPlugin == null) {
                        Trace.out("Credentials required for connecting to remote node are provided.");
                        throw new OperationException(m_msgBndl.getMessage("1373", true));
                    }
                    setParameter(InternalParameter.IS_STANDALONE_PROVISIONING.toString(), "TRUE");
                    if (wcNodeList == null || wcNodeList.trim().isEmpty())
                    {
                        Trace.out("Node should be specified for creating admin-managed non-SIDB on pre-12.2 cluster.");
                        throw new OperationException(m_msgBndl.getMessage("1483", true));
                    }
                    // Only the first listed node is probed. Whether it belongs to a cluster or is
                    // an SIHA setup decides which CRS home goes into STANDALONE_CRSHOME; for the
                    // two single-node modes the probes are skipped and both flags stay false, so
                    // no CRS home is recorded.
                    String[] wcNodeListArr = wcNodeList.split(",");
                    // test if the remote node is part of a cluster
                    RemoteFactory rfact = RemoteFactory.getInstance();
                    uinfo = getRemoteUserInfo();
                    boolean isSACluster = false;
                    boolean isRemoteSIHA = false;
                    if(!isSNPTo12102RHPC && !isSNPRHPDirect) {
                        isSACluster = rfact.isRemoteNodePartOfCluster(wcNodeListArr[0], uinfo);
                        isRemoteSIHA = rfact.isRemoteNodeSIHA(wcNodeListArr[0], uinfo);
                    }
                    Trace.out("isSACluster: " + isSACluster);
                    if (isSACluster) {
                        Version.get11204Version();
                        String crsHome = rfact.getCRSHomeOfRemoteCluster(wcNodeListArr[0], uinfo, true);
                        Trace.out("crsHome: " + crsHome);
                        setParameter(InternalParameter.STANDALONE_CRSHOME.toString(), crsHome);
                        String clusterVerStr = rfact.getClusterwareVersion(crsHome, wcNodeListArr[0], uinfo);
                        Trace.out("clusterVerStr: " + clusterVerStr);
                        Version siteVer = Version.getVersion(clusterVerStr);
                        // A pre-12.2 clusterware version sets IS_STANDALONE_11204_CLUSTER, and
                        // then a SIDB database may name only one node: for nodes a,b the split
                        // gives two entries and message 1484 is raised.
                        if (Version.isPre122(siteVer)) {
                            setParameter(InternalParameter.IS_STANDALONE_11204_CLUSTER.toString(), "TRUE");
                            if (dbTypeEnum == DatabaseType.SIDB)
                                if (wcNodeList.split(",").length > 1) {
                                    Trace.out("Only 1 node should be specified for SIDB..");
                                    throw new OperationException(
                                            m_msgBndl.getMessage("1484", true));
                                }
                        }
                    } else {
                        if (isRemoteSIHA) {
                            String crsHome = rfact.getCRSHomeOfRemoteCluster(wcNodeListArr[0], uinfo, false);
                            Trace.out("crsHome: " + crsHome);
                            setParameter(InternalParameter.STANDALONE_CRSHOME.toString(), crsHome);
                        }
                    }
                    // Remote provisioning runs as the working copy owner. NODE gets the resolved
                    // list when no -node was given or the type is RAC, so a SIDB with an explicit
                    // -node keeps the user's value.
                    setArgument(GridHomeOption.USER.toString(), wcUser);
                    if (node == null || dbTypeEnum == DatabaseType.RAC) {
                        setArgument(GridHomeOption.NODE.toString(), wcNodeList);
                    }
                    setParameter(InternalParameter.REMOTE_NODE_TARGET_TYPE.toString(), RemoteNodeTargetType.STANDALONE.toString());
                } else {
                    // Outside the standalone modes, giving sudo user or root is refused with
                    // message 1374. For a copy on another cluster, CLIENT is set to its site and
                    // clusterName takes the site name, so the site check in validateDBArgs passes.
                    if (sudoUser != null || root != null) {
                        Trace.out("Credentials provided for non-standalone provisioning.");
                        throw new OperationException(
                                m_msgBndl.getMessage("1374", true));
                    }
                    if (!ghsClusterName.equalsIgnoreCase(wcSiteName)) {
                        //make this command to connect to cluster specified and convert this to addDatabase jmx command
                        setArgument(GridHomeOption.CLIENT.toString(), wcSiteName);
                        clusterName = wcSiteName;
                    }
                }
                // isStandalone is passed here, so a standalone copy skips the site-versus-cluster
                // check.
                validateDBArgs(wcName, wcSiteName, clusterName, wcImgType.getBaseType(), wcImgType.getImageTypeName(), isStandalone);
                //if group is not provided in command line then it's retrieved from db
                String grpStr = getParamValue(InternalParameter.GROUPS.toString());
                if (grpStr == null || grpStr.trim().length() == 0)
                {
                    // wcInfo is the WCInfo fetched at the start of the method, used here for the
                    // stored groups just as in the GHC branch.
                    EnumMap<OracleGroupsEnum, String> dbGroups = wcInfo.getGroups();
                        grpStr = Utils.enumMap2String(dbGroups);
                        setParameter(InternalParameter.GROUPS.toString(), grpStr);
                }
                validateArgsForWC();
                Version siteVer = wcInfo.getSiteVersion();
                // Only database software images get the prerequisite bug check, using the bug
                // numbers stored with the image.
                if (wcImgType.isType(BaseImageType.ORACLEDBSOFTWARE))
                {
                    OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();
                    String imgBugNumbers = list2String(img.getBugNumbersList());
                    String homePath = swc.getHomePath();
                    String dbFilePath = getArgValue(GridHomeOption.DBFILE.toString()); 
                    dbHomeImpl.setdbpath(dbFilePath); 
                    //check in all cases in case of remote provisioning we have to make sure it is done logically
                    try
                    {
                        // The braceless if governs only the next call, so the first check with bug
                        // numbers runs for GHC or for a copy on the server's own cluster. A
                        // SoftwareHomeException from it picks a fallback below by where the copy
                        // lives: repeat the check locally, stage the boot area on a standalone
                        // target, or ask the RHPC.
                        if(isGHC() || (isGHS() && wcSiteName.equalsIgnoreCase(ghsClusterName)))
                        dbHomeImpl.checkPrereqBugs(imVerStr, wcUser, homePath, dbName, siteVer, true, imgBugNumbers, null);
                    } catch (SoftwareHomeException e)
                    {
                        if (wcSiteName.equalsIgnoreCase(ghsClusterName))
                            dbHomeImpl.checkPrereqBugs(imVerStr, wcUser, homePath, dbName, siteVer, false, null,null);
                        else if (isStandalone) {
                            dbHomeImpl.setStandAlone(isStandalone);
                            dbHomeImpl.setRemoteUserInfo(uinfo);
                            dbHomeImpl.setNodelist(wcNodeList);
                            String rhpBootExpPath = null;
                            String[] remoteNodeArr = wcNodeList.split(",");
                            String rhpBootHomePath;
                            //create a snapshot and export it
                            try { 
                                Trace.out("Creating snapshot and exporting rhpboot area...");
                                // The rhpboot area is snapshotted so its contents can be copied to
                                // the remote nodes; the snapshot size is derived from the current
                                // size of that directory and the SOFTWARE base type.
                                String rhpbootdir = getRHPBootArea();
                                // The snapshot name joins image, working copy and a fixed suffix;
                                // image img1 and copy wc1 give img1wc1rhpboot.
                                String tmpSnapName = imageName + wcName + "rhpboot";
                                AsmClusterFileSystem acfs = null;
                                writeMessage(m_msgBndl.getMessage("1325",false,tmpSnapName));
                                try { 
                                    acfs = findACFS(rhpbootdir);
                                    Trace.out("Creating snapshot " + tmpSnapName);
                                    rhpBootHomePath = createSnapShot(acfs,
                                            tmpSnapName, null,
                                            getImageSizeToBeCreated(
                                                    m_serverCommon.getDirSize(rhpbootdir), BaseImageType.SOFTWARE));
                                    Trace.out("Snapshot created.");
                                    rhpBootHomePath += File.separator + "rhpboot";
                                    Trace.out("Snapshot created and homepath is: %s", rhpBootHomePath);
                                } catch (AlreadyExistsException ae) {
                                    Trace.out("snapshot for db template image already created");
                                    rhpBootHomePath = acfs.getMountPoint() + File.separator + GHConstants.SNAPSHOT_PATH +
                                                File.separator + tmpSnapName + File.separator + "swhome";
                                }
                            }
                            catch( NotExistsException | SoftwareModuleException | MaxSnapReachedException | VerificationException
                                    | InvalidPathException | UtilException | ResultValuesUnavailableException ne ) {
                                Trace.out("%s : %s", ne.getClass().getSimpleName(), ne.getMessage());
                                throw new OperationException(ne);
                            }
                            //create a temp location
                            String rhpBootPath = this.getTempLocation()+"rhpboot";
                            FileAndDirectoryUtil rhpbootdir = new FileAndDirectoryUtil(rhpBootPath);
                            try
                            {
                                rhpbootdir.createDir("root", remoteNodeArr, uinfo);
                            } catch (FileAndDirectoryException | CompositeOperationException ex)
                            {
                                Trace.out("%s : %s", ex.getClass().getSimpleName(), ((ManageableEntityException) ex).getMessage());
                                throw new OperationException(ex);
                            }
                            //create db user with proper gis
                            try
                            {
                                writeMessage(MessageBundle.getMessage(PrGhMsgID.CHANGING_OWNER, false, wcUser));
                                RemoteFactory rfact = RemoteFactory.getInstance();
                                // The owner's numeric user id and primary group id are read on the
                                // first node and applied to the staging directory there, so the
                                // copy below can write into it as that user.
                                IDInfo idInfo = rfact.getIDInfo(wcUser, remoteNodeArr[0], uinfo);
                                int uid = idInfo.getUserIDInfo().getID();
                                int groupid = idInfo.getPrimaryGroupIDInfo().getID();
                                Trace.out("User ID: %s Group ID: %s", uid, groupid);
                                //change the ownership of the rhpbootpath
                                Trace.out("Changing ownership of the rhpbootpath on "+ remoteNodeArr[0] );
                                Transfer.changeOwnerAndGroupId(rhpBootPath, String.valueOf(uid), String.valueOf(groupid),remoteNodeArr[0],uinfo);
                            } catch (ExecException | TransferException | InvalidArgsException ex)
                            {
                                Trace.out("%s : %s", ex.getClass().getSimpleName(), ((ManageableEntityException) ex).getMessage());
                                throw new OperationException(ex);
                            }
                            //copy the rhpboot to the location to a node
                            try
                            {
                                Trace.out("copying home contents to node %s ", (Object)remoteNodeArr[0]);
                                // The home is copied to the first node only; the helper then
                                // transfers it from that node to each remaining node, each into
                                // the same staging path.
                                Transfer.copy(homePath, rhpBootHomePath, uinfo, wcUser,rhpBootPath, new String[] {remoteNodeArr[0]});
                                
                                //copy to remaining nodes from rhphome[0]
                                List<String> remainingNodesList = new ArrayList<>(Arrays.asList(remoteNodeArr));
                                // List.remove(Object) drops only the first match, so a node named
                                // twice in the list still appears once among the remaining nodes.
                                remainingNodesList.remove(remoteNodeArr[0]);
                                Trace.out("copying home contents to remaining nodes %s ", remainingNodesList);
                                // destinations runs parallel to the remaining nodes, every entry
                                // the same staging path; with a single node the list is empty and
                                // no helper transfer runs.
                                String[] destinations = new String[remainingNodesList.size()];
                                for(int i=0; i<remainingNodesList.size(); i++) {
                                    destinations[i] = rhpBootPath;
                                }
                                if(!remainingNodesList.isEmpty()) {
                                    RHPHELPERUtil rhphelper = new RHPHELPERUtil(rhpBootPath, uinfo, wcUser);
                                    rhphelper.transfer(rhpBootPath, remainingNodesList.toArray(new String[0]), destinations, remoteNodeArr[0]);
                                }
                                // Passing rhpBootPath as the last argument runs the bug check
                                // against the staged copy on the remote nodes.
                                dbHomeImpl.checkPrereqBugs(imVerStr, wcUser, homePath, dbName, siteVer, false, null, rhpBootPath);
                            } catch (TransferException | CmdToolUtilException ex)
                            {
                                Trace.out("%s : %s", ex.getClass().getSimpleName(), ((ManageableEntityException) ex).getMessage());
                                throw new OperationException(ex);
                            } finally
                            {
                                //delete the folder on all nodes (after localprereq check, delete the folder from all nodes)
                                try
                                {
                                    FileAndDirectoryUtil dir = new FileAndDirectoryUtil(rhpBootPath);
                                    dir.removeDir(remoteNodeArr, uinfo);
                                    Trace.out("Removing directory path: %s", rhpBootPath);
                                } catch (FileAndDirectoryException | CompositeOperationException ex)
                                {
                                    Trace.out("%s : %s", ex.getClass().getSimpleName(), ((ManageableEntityException) ex).getMessage());
                                    throw new OperationException(ex);
                                }
                            }
                        } else {
                            // For a copy on another cluster, the home and site version travel as
                            // parameters and the RHPC does the patched-bug check through
                            // checkPatchedBugsRHPC.
                            setParameter(InternalParameter.DB_HOME.toString(), homePath);
                            setParameter(InternalParameter.SITE_VERSION.toString(), siteVer.toString());
                            Trace.out("wcSiteName: "+wcSiteName);
                            Trace.out("wcSiteVersion: "+siteVer.toString());
                            checkPatchedBugsRHPC(wcSiteName);
                        }
                    }
                }
                Trace.out("Before setting default values for args: "+argumentsToString());
                setDefaultValuesArgs(GHOperationType.METHOD.ADD_DATABASE);
                Trace.out("After setting default values for args: "+argumentsToString());
                    
                // For a copy on another cluster, NFS storage is exported under the working copy's
                // internal name, and the mount path, storage type, source home and whether the
                // client has ACFS are recorded as parameters.
                if (!ghsClusterName.equalsIgnoreCase(wcSiteName))
                {
                    if (stType == StorageType.NFS)
                    {
                        String expName = getInternalName(wcName, false);
                        startExportFS(expName);
                    }
                    setParameter(InternalParameter.MOUNT_PATH.toString(),swc.getMntPath());
                    setParameter(InternalParameter.STORAGE_TYPE.toString(),swc.getStorageType().toString());
                    setParameter(InternalParameter.SRCHOME.toString(),swc.getHomePath());
                    String isLocalACFSstr = null;
                    
                    isLocalACFSstr = swc.isClientOnACFS() ? "TRUE" : "FALSE"; 
                    setParameter(InternalParameter.LOCAL_FSEXIST.toString(), isLocalACFSstr);
                    
                    // Remote cluster copies are handed to the RHPC with ADD_DATABASE and its
                    // result is returned unchanged; standalone copies and the two single-node
                    // modes are provisioned from here through provHome.
                    if (!isStandalone && !isSNPTo12102RHPC && !isSNPRHPDirect)
                    {
                        Trace.out("wcSiteName before conencting to GHC: " + wcSiteName);
                        Trace.out("Remote provisioning Connecting to GHC");
                        retVal = invokeRHPC(wcSiteName, ClientProxy.ClientMethod.ADD_DATABASE);
                        return retVal;
                    } else {
                        if (isEvalCMD())
                        {
                            Trace.out("Evaluation of 'add database' for standalone database finished.");
                            return GridHomeActionResult.genSuccessOutput(new String[]{});
                        }

                        wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, this.m_msgBndl,
                                    parametersToString(), argumentsToString());
                        wcOp.provHome(true);
                        retVal = GridHomeActionResult.genSuccessOutput(new String[]{});
                        return retVal;
                    }
                }
                else
                {
                    // Copy on the server's own cluster: NFS storage is checked with
                    // checkACFSRunning before provisioning, and a non-null answer is returned as
                    // the result.
                    if (stType == StorageType.NFS)
                    {
                        retVal = checkACFSRunning(swc.getHomePath(), dbName, wcName,
                                    GHOperationType.METHOD.ADD_DATABASE);
                        if (retVal != null)
                            return retVal;
                    }
                    
                    if (isEvalCMD())
                    {
                        Trace.out("Evaluation of 'add database' on RHPS finished.");
                        return GridHomeActionResult.genSuccessOutput(new String[]{});
                    }

                    wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,this.m_msgBndl,parametersToString(),argumentsToString());
                    wcOp.provHome(true);
                    retVal = GridHomeActionResult.genSuccessOutput(new String[] {} );
                    
                    return retVal;
                }
            }        
            catch (ClusterUtilException | CompositeOperationException | ConfigurationException | EntityNotExistsException | ExecException | GHValidationException | GridHomeActionException | GridHomeClientException | ImageException | ImageTypeException | InvalidArgsException | RepositoryException | SoftwareHomeException | SiteException | WorkingCopyException e)
            {
                // Every checked failure is wrapped in OperationException, which add() formats and
                // rethrows.
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new OperationException(e);
            }
            catch (StoreException e)
            {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new OperationException(e); 
            }
        }
    }
    
    /*
     * composite operation - add database on an RHPC
     */
    String addInternalRHPC() throws OperationException {
        
        // Runs on the RHPC side only; validateContainer enforces GHC. It reads STORAGE_TYPE,
        // MOUNT_PATH and SRCHOME, the parameter names the GHS branch of internalAdd sets before
        // invokeRHPC, then exports NFS storage or checks the RHP-managed file system before
        // provisioning the home.
        validateContainer(GHOperationCommonImpl.ContainerType.GHC,
                                        "DOI_addInternalRHPC-01");
        
        try { 
            String stTypeStr = getParamValue(InternalParameter.STORAGE_TYPE.toString());
            StorageType stType = StorageType.getEnumMember(stTypeStr);
                
            if (stType == StorageType.NFS)
            {
                String mtPath = getParamValue(InternalParameter.MOUNT_PATH.toString());

                startNFS(mtPath);
            } else if (stType == StorageType.RHP_MANAGED)
            {
                String retVal = null;
                String dbName = getArgValue(GridHomeOption.DBNAME.toString());
                String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                String homePath = getParamValue(InternalParameter.SRCHOME.toString());
            
                retVal = checkACFSRunning(homePath, dbName, wcName, GHOperationType.METHOD.ADD_DATABASE);
            
                // A non-null checkACFSRunning result is already a formatted answer and is returned
                // without provisioning.
                if (retVal != null)
                    return retVal;
            }
                        
            if (isEvalCMD())
            {
                Trace.out("Evaluation of 'add database' for RHPC finished.");
                return GridHomeActionResult.genSuccessOutput(new String[]{});
            }

            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,
                            this.m_msgBndl,
                            parametersToString(),
                            argumentsToString());
                
            // Built after all checks so provHome sees the parameters as received plus any set on
            // this side.
            wcOp.provHome(true); 
                
            //return success as status
            return GridHomeActionResult.genSuccessOutput(new String[]{});
        } catch (SoftwareHomeException e)
        {
            Trace.out("SoftwareHomeException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (GridHomeActionException e)
        {
            Trace.out("GridHomeActionException: " + e.getMessage());
            throw new OperationException(e);
        }catch(GridHomeClientException e)
        {
                Trace.out("GridHomeClientException: " + e.getMessage());
                throw new OperationException(e);
        }
    }

    /**
     * Delegates to WorkingCopyOperationImpl.delete. A failure is kept as its message so that, in
     * finally, the delegate's isInRHPSActiveOT and isInRHPCActiveOT flags are copied onto this
     * operation before a new OperationException with that message is thrown; the original
     * exception is not passed on as the cause.
     */
    @Override
    public String delete() throws OperationException {
        WorkingCopyOperationImpl wcOp = null;
        String retval = null;
        String errMsg = null;
        try
        {
            wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,
                    m_msgBndl, parametersToString(), argumentsToString());    
            retval = wcOp.delete();
        } catch (OperationException oe)
        {
            errMsg = oe.getMessage();
            Trace.out("OperationException: " + errMsg);
        } finally
        {
            // wcOp is null only when the helper's constructor itself threw, in which case there
            // are no flags to copy.
            if(wcOp != null)
            {
                if (wcOp.isInRHPSActiveOT())
                {
                    Trace.out("Setting isInRHPSActiveOT");
                    setInRHPSActiveOT(true);
                }
                if (wcOp.isInRHPCActiveOT())
                {
                    Trace.out("Setting isInRHPCActiveOT");
                    setInRHPCActiveOT(true);
                }
            }
            if (errMsg != null)
                throw new OperationException(errMsg);
        }
        return retval;
    }

    @Override
    public String move() throws OperationException {
        DBPatchUpgradeOperationImpl mvDBOp = null; 
        String retval=null;
        String errMsg = null;
        try {
            String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
            String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
            // if CDB related verb / noun combination received, it should go to new class created for PDB move.
            if(verb.equals("movepdb") && noun.equals("database")) {
                MovePDBOperationImpl movPdbOp = new MovePDBOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                        parametersToString(), argumentsToString());
                retval = movPdbOp.movePdb();
            } else {
                mvDBOp =  new DBPatchUpgradeOperationImpl(m_ghOpCommonImpl,
                m_msgBndl, parametersToString(), argumentsToString());    
                retval = mvDBOp.move(GHOperationType.METHOD.MOVE_DATABASE);
            }
        } catch (OperationException oe)
        {
            errMsg = oe.getMessage();
            Trace.out("OperationException: " + errMsg);
        } finally
        {
            if(mvDBOp != null)
            {
                if (mvDBOp.isInRHPSActiveOT())
                {
                    Trace.out("Setting isInRHPSActiveOT");
                    setInRHPSActiveOT(true);
                }
                if (mvDBOp.isInRHPCActiveOT())
                {
                    Trace.out("Setting isInRHPCActiveOT");
                    setInRHPCActiveOT(true);
                }
            }
            if (errMsg != null)
                throw new OperationException(errMsg);
        }
        return retval;
    }
     
    @Override
    public String upgrade() throws OperationException {
        // Upgrade shares the move code path with the UPGRADE_DATABASE method; unlike move, the
        // delegate's active flags are not copied back and exceptions pass through unchanged.
        DBPatchUpgradeOperationImpl mvDBOp = new DBPatchUpgradeOperationImpl(m_ghOpCommonImpl,
                m_msgBndl, parametersToString(), argumentsToString());
        return mvDBOp.move(GHOperationType.METHOD.UPGRADE_DATABASE);
    }
    
    @Override
    public String zdtupgrade() throws OperationException {
        // Zero-downtime upgrade is handled entirely by ZDUOperationImpl with the current
        // parameters and arguments.
        ZDUOperationImpl upgradeDBOp = new ZDUOperationImpl(m_ghOpCommonImpl,
                m_msgBndl, parametersToString(), argumentsToString());
        return upgradeDBOp.zdtupgrade();
    }
    
    @Override
    public String migrate() throws OperationException {
        // Migration is handled entirely by ZDMOperationImpl with the current parameters and
        // arguments.
        ZDMOperationImpl migrateDBOp = new ZDMOperationImpl(m_ghOpCommonImpl,
                m_msgBndl, parametersToString(), argumentsToString());
        return migrateDBOp.migrate();
    }

    
    
    /**
     * Throws OperationException in two cases: a non-standalone copy whose site differs, ignoring
     * case, from the cluster while m_isNoRHPC is false (message 1191), and a copy whose base image
     * type is SOFTWARE (message 1189). For example site CL1 on cluster cl1 passes the first check.
     */
    private void validateDBArgs(String wcName, String wcSite, String clusterName,
                    BaseImageType wcBaseImageType, String wcImageTypeStr, boolean isStandalone)
                                    throws OperationException
    {
        //if wc site is not same as cluster in case of not RHPC operation 
        if (!isStandalone && !wcSite.equalsIgnoreCase(clusterName) && !m_isNoRHPC)
        {
            Trace.out("Verifying wc site is same as cluster where db is creating");
            String errmsg = m_msgBndl.getMessage("1191", true, wcName, clusterName);
                
            throw new OperationException(errmsg);
        }
            
        // a base image cannot be used
        Trace.out("Verifying wc image is type is SOFTWARE when db is creating");
        if (wcBaseImageType == BaseImageType.SOFTWARE)
        {
            String errmsg = m_msgBndl.getMessage("1189", true, wcImageTypeStr);
                
            throw new OperationException(errmsg);
        }        
    }
    
    private String getWCbugsFromRHPC(String wcSite) throws OperationException, 
                    GridHomeActionException
    {
        
        // Asks the RHPC for database details and returns the wcBugNumbers entry of the returned
        // values, which is null when the map lacks that key; a failed result is thrown with all
        // its outputs.
        String retVal = invokeRHPC(wcSite, ClientProxy.ClientMethod.FETCH_DBINFO);       
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        Trace.out("RHPC retval: " + retVal);
        if (!result.isSuccess())
        {
            Trace.out("Fetch of DB info failed: " + retVal);
            throw new OperationException(result.getAllOutputs());
        }
        
        Map<String, String> retArgs = result.getReturnValues();
        
        return retArgs.get("wcBugNumbers");
    }
    private void checkPatchedBugsRHPC(String wcSite) throws OperationException, 
                    GridHomeActionException
    {
        // Same FETCH_DBINFO call as getWCbugsFromRHPC, but BUG_CHECK is set to TRUE before it so
        // the parameter state at invocation requests the bug check; only success matters and
        // nothing is returned.
        setParameter(InternalParameter.BUG_CHECK.toString(), "TRUE");
        String retVal = invokeRHPC(wcSite, ClientProxy.ClientMethod.FETCH_DBINFO);       
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        Trace.out("RHPC retval: " + retVal);
        if (!result.isSuccess())
        {
            Trace.out("Fetch of DB info failed: " + retVal);
            throw new OperationException(result.getAllOutputs());
        }
    }

    /*
     * command: rhpctl addnode database <options>
     */
    @Override
    public String addnode() throws OperationException {
        String retval = null;
        try
        {
            // preOp(false) is used here instead of the plain preOp of add; the rest follows add's
            // pattern of formatting the error, rethrowing it and calling postOp on every exit.
            preOp(false);
            retval = internalAddDeleteNode(true);
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
        retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            throw e;
        }
        finally
        {                      
            retval = postOp(retval);
        }
        
        return retval;                  
    }
    
    /*
     * command: rhpctl deletenode database <options>
     */
    @Override
    public String deletenode() throws OperationException {
        String retval = null;
        try
        {
            // Same flow as addnode with isAdd false, so internalAddDeleteNode removes instances or
            // candidate servers instead.
            preOp(false);
            retval = internalAddDeleteNode(false);
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
        retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            throw e;
        }
        finally
        {                      
            retval = postOp(retval);
        }
        
        return retval;                  
    }
    
    /*
     * driver for adding / deleting nodes from host rac databases
     */
    public String internalAddDeleteNode(boolean isAdd)
                    throws OperationException
    {
        // Validates the working copy and database version, then routes by location: a copy on this
        // cluster goes to addDeleteNodeLocal, one on an RHP-enabled site seen from GHS goes to
        // addDeleteNodeRHPC, and anything else goes to addDeleteNodeRemote through the helper
        // tools.
        Trace.out("%s instance ...", (isAdd? "adding" : "deleting"));
        
        String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
        String dbName = getArgValue(GridHomeOption.DBNAME.toString());
        Trace.out("wcName " + wcName);
        Trace.out("dbName " + dbName);
                
        WorkingCopyOperationImpl wcOp = 
                        new WorkingCopyOperationImpl(m_ghOpCommonImpl, this.m_msgBndl, 
                                        parametersToString(), argumentsToString());
        WCInfo wcInfo = null;
        try
        {
            wcInfo = wcOp.fetchWCInfo(wcName);
            // Cached for the user-action steps in the local and remote add/delete paths.
            m_wcInfo = wcInfo;
        } catch (EntityNotExistsException e)
        {
            Trace.out("attempt to add/delete instance failed b/c WC doesn't exist : %s", e);                
            throw new OperationException(e);
        }
        
        String wcBaseType = wcInfo.getBaseType();
        // Only database software working copies qualify; any other base type is refused with
        // message 1649.
        if (!wcBaseType.equals(BaseImageType.ORACLEDBSOFTWARE.toString()))
            throw new OperationException(m_msgBndl.getMessage
                            ("1649", true, wcBaseType, wcName));
        
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        Trace.out("command is being executed on cluster : %s", clusterName);
        
        String siteName = wcInfo.getSiteName();
        Trace.out("DB working copy is located on cluster : %s", siteName);
        
        boolean isSiteRHPEnabled = wcInfo.isSiteRHPEnabled();
        
        Version siteVer = wcInfo.getSiteVersion();
        // The site version must be known (message 1648 otherwise); on a GHC the copy must also
        // live on this cluster (message 1646).
        if (siteVer == null)
            throw new OperationException(m_msgBndl.getMessage
                            ("1648", true, wcName));
        
        if (isGHC() && !clusterName.equalsIgnoreCase(siteName))
            throw new OperationException(m_msgBndl.getMessage
                            ("1646", true, wcName));
        
        Version dbVer = null;
        try
        {
            dbVer = Version.getVersion(wcInfo.getVersion());
            Trace.out("version of database: %s", dbVer.toString());
        } catch (ConfigurationException e)
        {
            Trace.out("failed to add/delete instance b/c db version couldn't be id'ed : %s", e);
            throw new OperationException(e);
        }
        
        // Databases older than 12c get an exception-status result string, not a thrown exception,
        // so addnode and deletenode return it through postOp.
        if (Version.isPre12c(dbVer))
            return GridHomeActionResult.genExceptionOutput(
                            new String[] {m_msgBndl.getMessage
                                            ("1661", true, dbVer)});
        Trace.out("Version of cluster %s is %s", siteName, siteVer.toString());
        String dbHome = wcInfo.getHomePath();
        Trace.out("DB home path is : %s", dbHome);
         
        // Deleting nodes with -draintimeout is refused for a pre-12.2 database, naming the option,
        // home and version in message 1335.
        if(!isAdd && Version.isPre122(dbVer) && getArgValue(GridHomeOption.DRAINTIMEOUT.toString()) != null)
        throw new OperationException(m_msgBndl.getMessage("1335", true,
            new Object[] {GridHomeOption.DRAINTIMEOUT.toString(), dbHome, dbVer.toString()}));

        String clientID = wcInfo.getUserName();
        // The stored user name is a client id; the first element of splitClientID is the owner
        // used to run the tools.
        String user = (splitClientID(clientID))[0];
        Trace.out("DB owner is %s", user);
        
        // The order of these tests matters: a copy on this cluster is handled locally even on a
        // GHS with an RHP-enabled site.
        if (clusterName.equalsIgnoreCase(siteName))
        {
            Trace.out("database exists on local cluster");
            return addDeleteNodeLocal(dbName, dbHome, user, isAdd);
        }
        
        if (isGHS() && isSiteRHPEnabled)
        {            
            Trace.out("database exists on an RHPC");
            return addDeleteNodeRHPC(dbName, dbHome, user, siteName, isAdd);
        }
        
        Trace.out("database exists on a pre-12.2 cluster");
        return addDeleteNodeRemote(dbName, dbHome, user, isAdd);
    }
    
    /*
     * (local rac dbs) used to add / delete nodes from local rac dbs
     */
    String addDeleteNodeLocal(String dbName, String dbHome, String user, boolean isAdd)
                    throws OperationException
    {
        // Handles a cluster database on this cluster: checks that it belongs to the home, is RAC
        // or RAC One Node, is admin-managed and, for add, that no named node is a leaf, then runs
        // pre user actions, the add or delete, and post user actions.
        Trace.out("%s instance for database on local cluster", (isAdd? "adding" : "deleting"));        
        String nodeListStr = getArgValue(GridHomeOption.NODE.toString());
        Trace.out("user-specified value for -nodes : %s", nodeListStr);
        // -node is required here, as split is called on it directly; a,b becomes [a, b].
        String[] nodeList = nodeListStr.split(",");
        
        //confirm that the db belongs to the specified db home
        boolean dbBelongsToHome = false;
        try {
            OracleDBHomeImpl dbHomeObj = new OracleDBHomeImpl(dbHome);
            // The database must be registered under this working copy's home, otherwise message
            // 1667 names the database and copy.
            dbBelongsToHome = dbHomeObj.isDBBelongsToDBHome(dbHome, dbName);
            if(!dbBelongsToHome) {
                String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                throw new OperationException(
                        m_msgBndl.getMessage("1667", true, dbName, wcName));
            }
        } catch (SoftwareHomeException e) {
            Trace.out("attempt to check if specified database belongs to specified home failed with SoftwareHomeException : %s", e);
            throw new OperationException(e);
        }

        DatabaseFactory df = null;
        Database db = null;
        DatabaseType dbtype = null;
        
        try
        {
            df = DatabaseFactory.getInstance();
            // The database is looked up at the version the factory reports as supported for that
            // name.
            db = df.getDatabase(dbName, df.getSupportedDatabaseVersion(dbName));
            dbtype = db.databaseType();
            
            // Only RAC and RAC One Node databases qualify (message 1647), and only admin-managed
            // ones (message 1651).
            if(dbtype != DatabaseType.RAC && dbtype != DatabaseType.RACOneNode)
                throw new OperationException(m_msgBndl.getMessage(
                                "1647", true, dbName));
      
            if(!db.isAdminManaged())
                throw new OperationException(
                        m_msgBndl.getMessage("1651", true, dbName));

            // Check node role
            if (isAdd) {
                Trace.out("Starting validation for admin managed db");
                StringJoiner leafNodes = new StringJoiner(",");
                ClusterUtil clstrutil = new ClusterUtil();
                for(String node : nodeList) {
                    NodeRole nodeRole = clstrutil.getNodeConfiguredRole(node);
                    Trace.out("The role for node %s is %s", node, nodeRole.getRoleStr());
                    if(nodeRole == NodeRole.RIM) {
                        leafNodes.add(node);
                    }
                }
                if (leafNodes.length() > 0) {
                    throw new OperationException(
                        m_msgBndl.getMessage("2190", true, dbName, leafNodes.toString()));
                }
                Trace.out("Finished validation for admin managed db");
            }
        } catch (DatabaseException | InvalidArgsException | NotExistsException | UnsupportedVersionException 
                | ClusterUtilException e)
        {
            Trace.out("attempt to validate the specified db on local cluster failed"
                            + " with exception %s : %s", e.getClass().getName(), e);
            throw new OperationException(e);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out("attempt to validate the specified db on local cluster failed"
                            + " with SoftwareModuleException : %s", e);
            throw new OperationException(e);
        }        
        
        OracleDBAddDeleteNodeImpl dbAddDeleteNode = new OracleDBAddDeleteNodeImpl(m_plsnr);
        
        try
        {
            // The first running node is where instance creation is driven from; runNode is null
            // when the database runs nowhere.
            List<Node> runningNodes = db.crsResource().fetchRunningNodes();
            String runNode = (runningNodes != null && !runningNodes.isEmpty() ?
                            runningNodes.get(0).getName() : null);
            
            List<String> currCandServ = new ArrayList<String>();
            // For RAC One Node the current candidate servers come from the first server group; the
            // list is passed to the add or delete helper along with the requested nodes.
            if (dbtype == DatabaseType.RACOneNode)
            {
                List<ServerGroup> sglist = db.serverGroups();
                List<Server> candServers = sglist.get(0).configuredServers();
                
                currCandServ.addAll(Arrays.asList(Utils.list2String(candServers, ",").split(",")));
                Trace.out("current candidate servers : %s", currCandServ.toString());
            }
            
            if (isAdd)
            {
                // Adding requires the database to be running somewhere (message 1650) and is
                // checked before evaluation mode returns.
                if (runningNodes == null || runningNodes.isEmpty())
                    throw new OperationException(m_msgBndl.getMessage(
                                    "1650", true, dbName));
                
                Trace.out("dbca command will be executed on %s", runNode);
                
                if (isEvalCMD())
                {
                    Trace.out("Evaluation of 'addnode database' finished.");
                    return GridHomeActionResult.genSuccessOutput(new String[]{});
                }
                
                Trace.out("Executing pre-useraction for ADDNODE_DATABASE if configured.");
                // Pre user actions run only when the working copy defines ADDNODE_DATABASE
                // actions; their files are copied to the named nodes first, and UA_BASEDIR records
                // where they live.
                if (m_wcInfo != null && !m_wcInfo.getAllUserActionList(UserActionOperationType.ADDNODE_DATABASE).isEmpty()) {
                    Trace.out("Executing pre-useraction for ADDNODE_DATABASE");
                    if (m_uaOp == null){
                        createUserActionHandler();
                    }

                    m_uaOp.setNodeList(nodeListStr);
                    Trace.out("Node list for useractions: " +nodeListStr);
                    m_uaOp.copyUserActionFiles(m_wcInfo, UserActionOperationType.ADDNODE_DATABASE);
                    m_uaOp.execute(m_wcInfo, UserActionOperationType.ADDNODE_DATABASE, true);
                    setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath());
                }

                // RAC gets a new instance on each node, driven from the running node; RAC One Node
                // gets the nodes added as candidate servers. The null argument selects local
                // execution without remote user info.
                if (dbtype == DatabaseType.RAC) {
                    Trace.out("dbca command to add inst to RAC db will be executed on %s", runNode);
                    dbAddDeleteNode.addInstanceOnNode(dbHome, dbName, nodeList, null, user, runNode);
                } else {
                    Trace.out("adding cadidate servers to RAC One Node db %s ...", dbName);
                    dbAddDeleteNode.addCandidateServers(dbHome, dbName, Arrays.asList(nodeList),
                        currCandServ, null, user);
                }
                // Post actions run only when the pre step created m_uaOp; cleanup and reset leave
                // no runner for a later call.
                if (m_uaOp != null && m_wcInfo != null && !m_wcInfo.getAllUserActionList(UserActionOperationType.ADDNODE_DATABASE).isEmpty()) {
                    Trace.out("Executing post useraction for ADDNODE_DATABASE...");
                    m_uaOp.execute(m_wcInfo, UserActionOperationType.ADDNODE_DATABASE, false);
                    m_uaOp.cleanup();
                    m_uaOp=null;
                }
            }
            else
            {// delete node(s)
                Map<String, String> insts2Delete = new HashMap<String, String>();
                DatabaseStopArgs stopArgs = new DatabaseStopArgs();
                List<String> nodes = Arrays.asList(nodeList);

                // A RAC One Node database may not lose the node it is running on (message 1725).
                if(dbtype == DatabaseType.RACOneNode && runNode != null && nodes.contains(runNode)) {
                    Trace.out("RAC One Node db %s is running on %s", dbName, runNode);
                    throw new OperationException(
                        m_msgBndl.getMessage("1725", true, runNode, dbName));
                }

                if (dbtype == DatabaseType.RAC)
                {
                    // Maps each configured instance name to its node, so the instances on the
                    // requested nodes can be picked out.
                    Map<String, String> instances = new HashMap<String, String>();
                    List<DatabaseInstance> configInsts = db.configuredInstances();

                    for (DatabaseInstance inst : configInsts) {
                        instances.put(inst.getUserAssignedName(), inst.node().getName());
                    }
                    Trace.out("configured instances are : %s", instances.toString());

                    for(String inst : instances.keySet()) {
                        if(nodes.contains(instances.get(inst))) {
                            insts2Delete.put(inst, instances.get(inst));
                        }
                    }

                    // No configured instance on the named nodes gives message 1729.
                    if(insts2Delete.isEmpty()) {
                        Trace.out("found no instances to delete ...");
                        throw new OperationException(m_msgBndl.getMessage(
                                    "1729", true, dbName, nodeListStr));
                    }
                    // Removing every instance is refused: with instances {db1: n1, db2: n2} and
                    // nodes n1,n2 both maps are equal and message 1666 is raised.
                    if(insts2Delete.equals(instances)) {
                        //none of the instances should be deleted since it would delete all the RAC db instances
                        throw new OperationException(m_msgBndl.getMessage(
                                    "1666", true, dbName));
                    }

                    Trace.out("instances that will be deleted : %s", insts2Delete.toString());

                    // Force and failover are flags set by presence; stop mode and drain timeout
                    // are applied only when given, and parseInt fails on a non-numeric timeout.
                    stopArgs.setForceFlag(getArgValue(GridHomeOption.FORCE.toString()) != null);
                    stopArgs.setFailoverFlag(getArgValue(GridHomeOption.FAILOVER.toString()) != null);
                    String stopOption = getArgValue(GridHomeOption.STOPOPTION.toString());
                    if (stopOption != null)
                     stopArgs.setStopMode(StopOptions.getEnumMember(stopOption));
                    String drainTime = getArgValue(GridHomeOption.DRAINTIMEOUT.toString());
                    if(drainTime != null)
                        stopArgs.setDrainTimeout(Integer.parseInt(drainTime));
                }

                if (isEvalCMD()) {
                    Trace.out("Evaluation of 'deletenode database' finished.");
                    return GridHomeActionResult.genSuccessOutput(new String[]{});
                }

                Trace.out("Executing pre-useraction for DELETENODE_DATABASE if configured.");
                // Delete pre actions mirror the add case, using DELETENODE_DATABASE.
                if (m_wcInfo != null && !m_wcInfo.getAllUserActionList(UserActionOperationType.DELETENODE_DATABASE).isEmpty()) {
                    Trace.out("Executing pre-useraction for DELETENODE_DATABASE");
                    if (m_uaOp == null){
                        createUserActionHandler();
                    }

                    m_uaOp.setNodeList(nodeListStr);
                    m_uaOp.copyUserActionFiles(m_wcInfo, UserActionOperationType.DELETENODE_DATABASE);
                    m_uaOp.execute(m_wcInfo, UserActionOperationType.DELETENODE_DATABASE, true);
                    setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath());
                }

                // RAC removes the selected instances with the stop settings; RAC One Node removes
                // the nodes from its candidate servers.
                if (dbtype == DatabaseType.RAC) {
                    Trace.out("removing insts for RAC db %s ...", dbName);
                    dbAddDeleteNode.deleteInstances(dbHome, dbName, insts2Delete, null, user, stopArgs);
                } else {
                    Trace.out("removing cadidate servers for RAC One Node db %s ...", dbName);
                    dbAddDeleteNode.deleteCandidateServers(dbHome, dbName, nodes, currCandServ, null, user);
                }
                if (m_uaOp != null && m_wcInfo != null && !m_wcInfo.getAllUserActionList(UserActionOperationType.DELETENODE_DATABASE).isEmpty()) {
                    Trace.out("Executing post useraction for DELETENODE_DATABASE...");
                    m_uaOp.execute(m_wcInfo, UserActionOperationType.DELETENODE_DATABASE, false);
                    m_uaOp.cleanup();
                    m_uaOp=null;
                }
            }
        }
        catch (CRSException | DatabaseException | InstanceException | NodeException 
                | NotExistsException | ServerGroupException | SoftwareHomeException
                | CompositeOperationException e)
        {
            Trace.out("attempt to add or delete instance on local cluster failed"
                            + " with exception %s : %s", e.getClass().getName(), e);
            throw new OperationException(e);
        }
        
        return GridHomeActionResult.genSuccessOutput(new String[]{});
    }
    
    /*
     * rac db on an RHPC: invoke jmx op and return result
     */
    private String addDeleteNodeRHPC(String dbName, String dbHome, String user, String client,
                    boolean isAdd) throws OperationException
    {
        try
        {
            // Runs on GHS only and forwards the whole request, as the current parameter and
            // argument strings, to the RHPC through the ADD_DELETE_NODES_DB action; the other
            // arguments are not read here.
            validateContainer(
                            GHOperationCommonImpl.ContainerType.GHS,
                            "DB_addDeleteNodeJMX-1");
            Trace.out("connecting to RHPC %s ...", client);
            writeMessage(m_msgBndl.getMessage("_014", false));
            ClientProxy proxy = m_ghOpCommonImpl.connectGHC(client);
            String retVal = proxy.invokeAction(
                                        ClientProxy.ClientMethod.ADD_DELETE_NODES_DB.toString(), 
                                        new Object[] {parametersToString(), argumentsToString()}, 
                                        new String[] {String.class.getName(), String.class.getName()});
            Trace.out("JMX to RHPC has completed with return value : %s", retVal);
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            // A failed remote result is thrown with its outputs joined by the line separator; a
            // success returns the RHPC's string unchanged.
            if (!result.isSuccess())
                throw new OperationException(new Exception(Utils.strArrToString(result.getOutput(), 
                                        System.lineSeparator())));
            
            return retVal;
        } catch (GridHomeActionException e)
        {
            Trace.out("attempt to add/delete db instance on an RHPC failed with GridHomeActionException."
                            + " Details : %s", e);
            throw new OperationException(e);
        }
    }
    
    /*
     * using helper, add / delete nodes from an 11.2.0.4 racdb
     */
    private String addDeleteNodeRemote(String dbName, String dbHome, String user, 
                    boolean isAdd) throws OperationException
    {
        // Handles a database on a pre-12.2 or otherwise unmanaged cluster through remote commands
        // run as the owner on the first named node, with the same validations and user-action
        // steps as the local path.
        Trace.out("%s instance for database on a pre-12.2 cluster", (isAdd? "adding" : "deleting"));
        
        // Remote commands need at least one of sudo user, root or auth plugin; without them
        // message 1373 is raised.
        if (getArgValue(GridHomeOption.SUDOUSER.toString()) == null &&
                        getArgValue(GridHomeOption.ROOT.toString()) == null &&
                        getArgValue(GridHomeOption.AUTH_PLUGIN.toString()) == null)
        {        
            //Credentials are required to execute command on remote node
            Trace.out("Credentials are required for connecting to remote node");
            throw new OperationException(m_msgBndl.getMessage(
                            "1373", true));
        }
        
        String nodeListStr = getArgValue(GridHomeOption.NODE.toString());
        Trace.out("user-specified value for -nodes : %s", nodeListStr);
        // nodeList[0] is the node every remote query below runs on.
        String[] nodeList = nodeListStr.split(",");
                
        RHPHELPERUtil rhphelper = null;
        RemoteUserInfo uinfo = getRemoteUserInfo();
        
        // confirm that db belongs to Oracle Home
        boolean dbBelongsToHome = false;
        try {
            OracleDBHomeImpl dbHomeObj = new OracleDBHomeImpl();
            dbHomeObj.setNodelist(nodeList[0]);
            dbHomeObj.setRemoteUserInfo(uinfo);
            // The home check runs as the owner on the first node with the remote credentials, and
            // message 1667 follows if the database is not in that home.
            dbBelongsToHome = dbHomeObj.isDBBelongsToDBHome(dbHome, dbName, user);
            if(!dbBelongsToHome) {
                String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                throw new OperationException(
                       m_msgBndl.getMessage("1667", true, dbName, wcName));
            }
        } catch (SoftwareHomeException e) {
            Trace.out("attempt to check if specified database belongs to specified home failed with SoftwareHomeException : %s", e);
            throw new OperationException(e);
        }

        DatabaseType dbtype = null;
        
        try
        {
            rhphelper = new RHPHELPERUtil(dbHome, uinfo, user);
            // The helper built on the database home reports the type and admin-managed databases,
            // giving the same 1647 and 1651 checks as the local path.
            dbtype=rhphelper.getDBType(dbName, nodeList[0]);
            
            if( dbtype != DatabaseType.RAC && dbtype != DatabaseType.RACOneNode)
                throw new OperationException(m_msgBndl.getMessage(
                                "1647", true, dbName));
            
            if(!rhphelper.getAdminManagedDatabases(nodeList[0], Arrays.asList(dbName)).contains(dbName))
                throw new OperationException(m_msgBndl.getMessage(
                                "1651", true, dbName));            
            
            // Check node role
            if (isAdd) {
                Trace.out("Starting validation for admin managed db");
                StringJoiner leafNodes = new StringJoiner(",");
                // use the helper from the CRS home of the remote cluster
                RemoteFactory rfact = RemoteFactory.getInstance();
                String crsHome = rfact.getCRSHomeOfRemoteCluster(nodeList[0], uinfo, true);
                rhphelper = new RHPHELPERUtil(crsHome, uinfo, user);
                for(String node : nodeList) {
                    Trace.out("Checking node role using helper: " + node);
                    Map<String, String> nodeMap = rhphelper.getClusterNodesRoles(node);
                    Trace.out("The role for node %s is %s: ", node, nodeMap.get(node));
                    // Roles are compared ignoring case against the RIM role string; matching nodes
                    // fail the add with message 2190.
                    if(nodeMap.get(node).equalsIgnoreCase(NodeRole.RIM.getRoleStr())) {
                        leafNodes.add(node);
                    }
                }
                if (leafNodes.length() > 0) {
                    throw new OperationException(
                        m_msgBndl.getMessage("2190", true, dbName, leafNodes.toString()));
                }
                Trace.out("Finished validation for admin managed db");
            }            
        } catch (InvalidArgsException | CmdToolUtilException | ExecException e)
        {
            Trace.out("attempt to validate the specified db failed"
                            + " with exception %s : %s", e.getClass().getName(), e);
            throw new OperationException(e);
        } 
               
        
        OracleDBAddDeleteNodeImpl dbAddDeleteNode = new OracleDBAddDeleteNodeImpl(m_plsnr);
        
        try
        {
            List<String> currCandServ = new ArrayList<String>();
            // For RAC One Node, srvctl config database runs as the owner on the first node, and
            // its output is parsed for the candidate servers.
            if (dbtype == DatabaseType.RACOneNode)
            {
                try
                {
                    RemoteArgs remArgs = new RemoteArgs(uinfo);
                    remArgs.setAsUser(user);

                    RemoteFactory rf = RemoteFactory.getInstance();
                    ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);

                    String cmd = dbHome + "/bin/srvctl";
                    Map<String, CommandResult> resultMap = execCmd.runCmd(cmd, 
                                    new String[] {"config", "database","-d", dbName },
                                    new String[] { "ORACLE_HOME=" + dbHome }, new String[] { nodeList[0] }, 36000);
                    // Only the first result string is used, trimmed and split into lines.
                    String[] output = resultMap.get(nodeList[0]).getResultString();
                    String tagOutput = output[0].trim();
                    Trace.out("output of 'srvctl config database' : %s", tagOutput);
                    List<String> info = new ArrayList<String>(Arrays.asList(tagOutput.split("\n")));
                    Trace.out("database info : %s", info.toString());
                    
                    //extracting candidate servers from db info
                    currCandServ.addAll(Arrays.asList(info.get(18).split(":")[1].trim().split(",")));
                    Trace.out("current candidate servers : %s", currCandServ.toString());
                } catch (InvalidArgsException | CompositeOperationException
                                | ExecException e)
                {
                    Trace.out("attempt to execute 'srvctl config database' failed due to %s : %s", 
                                    e.getClass().getName(), ((ManageableEntityException)e).getMessage());
                    throw new OperationException(e);
                }
                Trace.out("current candidate servers : %s", currCandServ.toString());
            }
                    
            // Running nodes are keyed by database name; the first node of this database drives
            // instance creation, and runNode is null when it runs nowhere.
            Map<String, List<String>> runningNodes = rhphelper.getRunningNodes(nodeList[0]);
            List<String> runningNodesDatabase = runningNodes.get(dbName);
            String runNode = (runningNodesDatabase != null && !runningNodesDatabase.isEmpty() ?
                            runningNodesDatabase.get(0) : null);
                    
            if (isAdd)
            {
                if (runningNodesDatabase == null || runningNodesDatabase.isEmpty())
                    throw new OperationException(m_msgBndl.getMessage(
                                    "1650", true, dbName));
                
                if (isEvalCMD())
                {
                    Trace.out("Evaluation of 'addnode database' on remote node finished.");
                    return GridHomeActionResult.genSuccessOutput(new String[]{});
                }
                
                Trace.out("Executing pre-useraction for ADDNODE_DATABASE if configured.");
                if (m_wcInfo != null && !m_wcInfo.getAllUserActionList(UserActionOperationType.ADDNODE_DATABASE).isEmpty()) {
                    Trace.out("Executing pre-useraction for ADDNODE_DATABASE");
                    if (m_uaOp == null){
                        createUserActionHandler();
                    }

                    m_uaOp.setNodeList(nodeListStr);
                    Trace.out("Node list for useractions: " +nodeListStr);
                    m_uaOp.copyUserActionFiles(m_wcInfo, UserActionOperationType.ADDNODE_DATABASE);
                    m_uaOp.execute(m_wcInfo, UserActionOperationType.ADDNODE_DATABASE, true);
                    setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath());
                }

                if (dbtype == DatabaseType.RAC)
                {
                    Trace.out("dbca command to add inst to RAC db will be executed on %s", runNode);
                    dbAddDeleteNode.addInstanceOnNode(dbHome, dbName, nodeList, uinfo, user, runNode);
                } else {
                    Trace.out("adding cadidate servers to RAC One Node db %s ...", dbName);
                    dbAddDeleteNode.addCandidateServers(dbHome, dbName, Arrays.asList(nodeList),
                                    currCandServ, uinfo, user);
                }
                if (m_uaOp != null && m_wcInfo != null && !m_wcInfo.getAllUserActionList(UserActionOperationType.ADDNODE_DATABASE).isEmpty()) {
                    Trace.out("Executing post useraction for ADDNODE_DATABASE...");
                    m_uaOp.execute(m_wcInfo, UserActionOperationType.ADDNODE_DATABASE, false);
                    m_uaOp.cleanup();
                    m_uaOp=null;
                }
            } else
            {// delete instance(s) for racdb
                Map<String, String> insts2Delete = new HashMap<String, String>();
                DatabaseStopArgs stopArgs = new DatabaseStopArgs();
                List<String> nodes = Arrays.asList(nodeList);

                if(dbtype == DatabaseType.RACOneNode && runNode != null && nodes.contains(runNode)) {
                        Trace.out("RAC One Node db %s is running on %s", dbName, runNode);
                        throw new OperationException(
                                m_msgBndl.getMessage("1725", true, runNode, dbName));
                }
                
                if (dbtype == DatabaseType.RAC)
                {
                    Map<String, String> instances = new HashMap<String, String>();
                    // Instances are learned from the status output of the database, read as the
                    // owner on the first requested node.
                    List<String> statusDB = getDBStatus(dbHome, dbName, user, nodes.get(0), uinfo);
                    Trace.out("'srvctl status database' output : %s", statusDB.toString());

                    for(String inst : statusDB) {
                        Trace.out("processing line : %s ...", inst);
                        String[] instDetails = inst.split("\\s+");
                        // Only lines of exactly eleven whitespace-separated tokens are used; the
                        // third and fourth tokens are key=value pairs whose value has braces
                        // stripped, so a token like x={a} yields a.
                        if(instDetails.length == 11) {
                            String sid = instDetails[2].split("=")[1].replaceAll("\\{|\\}" ,"");
                            String node = instDetails[3].split("=")[1].replaceAll("\\{|\\}" ,"");
                            Trace.out("instance %s is configured on node %s", sid, node);
                            instances.put(sid, node);
                        }
                    }
                    Trace.out("configured instances are : %s", instances.toString());

                    for(String inst : instances.keySet()) {
                        if(nodes.contains(instances.get(inst))) {
                            insts2Delete.put(inst, instances.get(inst));
                        }
                    }

                    if(insts2Delete.isEmpty()) {
                        Trace.out("found no instances to delete ...");
                        throw new OperationException(m_msgBndl.getMessage(
                                    "1729", true, dbName, nodeListStr));
                    }
                    // Removing every instance is refused, as in the local path.
                    if(insts2Delete.equals(instances)) {
                        //none of the instances should be deleted since it would delete all the RAC db instances
                        throw new OperationException(m_msgBndl.getMessage(
                                    "1666", true, dbName));
                    }
                    Trace.out("instances that will be deleted : %s", insts2Delete.toString());

                    stopArgs.setForceFlag(getArgValue(GridHomeOption.FORCE.toString()) != null);
                    stopArgs.setFailoverFlag(getArgValue(GridHomeOption.FAILOVER.toString()) != null);
                    String stopOption = getArgValue(GridHomeOption.STOPOPTION.toString());
                    if (stopOption != null)
                     stopArgs.setStopMode(StopOptions.getEnumMember(stopOption));
                    String drainTime = getArgValue(GridHomeOption.DRAINTIMEOUT.toString());
                    if(drainTime != null)
                        stopArgs.setDrainTimeout(Integer.parseInt(drainTime));
                }

                if (isEvalCMD()) {
                    Trace.out("Evaluation of 'deletenode database' on remote node finished.");
                    return GridHomeActionResult.genSuccessOutput(new String[]{});
                }

                Trace.out("Executing pre-useraction for DELETENODE_DATABASE if configured.");
                if (m_wcInfo != null && !m_wcInfo.getAllUserActionList(UserActionOperationType.DELETENODE_DATABASE).isEmpty()) {
                    Trace.out("Executing pre-useraction for DELETENODE_DATABASE");
                    if (m_uaOp == null){
                        createUserActionHandler();
                    }

                    m_uaOp.setNodeList(nodeListStr);
                    m_uaOp.copyUserActionFiles(m_wcInfo, UserActionOperationType.DELETENODE_DATABASE);
                    m_uaOp.execute(m_wcInfo, UserActionOperationType.DELETENODE_DATABASE, true);
                    setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath());
                }

                if (dbtype == DatabaseType.RAC)
                {
                    Trace.out("removing insts for RAC db %s ...", dbName);
                    dbAddDeleteNode.deleteInstances(dbHome, dbName, insts2Delete, uinfo, user, stopArgs);
                } else {
                    Trace.out("removing cadidate servers for RAC One Node db %s ...", dbName);
                    dbAddDeleteNode.deleteCandidateServers(dbHome, dbName, nodes, currCandServ, uinfo, user);
                }
                if (m_uaOp != null && m_wcInfo != null && !m_wcInfo.getAllUserActionList(UserActionOperationType.DELETENODE_DATABASE).isEmpty()) {
                    Trace.out("Executing post useraction for DELETENODE_DATABASE...");
                    m_uaOp.execute(m_wcInfo, UserActionOperationType.DELETENODE_DATABASE, false);
                    m_uaOp.cleanup();
                    m_uaOp=null;
                }
            }
        } catch (InvalidArgsException | CmdToolUtilException
                        | DatabaseException | SoftwareHomeException
                        | CompositeOperationException e)
        {
            Trace.out("attempt to add or delete instance failed"
                            + " with exception %s : %s", e.getClass().getName(), e);
            throw new OperationException(e);
        }
       
        return GridHomeActionResult.genSuccessOutput(new String[]{});
    }
    
    /**
     * Builds the runner from the parameters and arguments as they are at this moment, so anything
     * set later is not seen by it.
     */
    private void createUserActionHandler() throws OperationException
    {
        m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, 
                        parametersToString(), argumentsToString());
    }

    public String internalAddPdb() throws OperationException {
        // if -db is not specified, can we pick the dbcalauncher nodes from cluster ?
        String dbcaLaunchNode = null;
        // Adds a pluggable database through the working copy's home. After the privilege check, a
        // GHS on a non-standalone site of one particular version goes through a boot snapshot and
        // dynamic ops; otherwise a launch node for the creation tool is chosen and addpdb runs
        // there.
        String cdbName = getArgValue(GridHomeOption.CDB_NAME.toString());
        String pdbName = getArgValue(GridHomeOption.PDB_NAME.toString());
        String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
        String tgtNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        
        String pdbDatafileDestination = getArgValue(GridHomeOption.PDBFILE.toString());
        String pdbAdminUserName = getArgValue(GridHomeOption.PDBADMINUSERNAME.toString());
        String responsefile = getArgValue(GridHomeOption.DBCARESPONSEFILE.toString());


        String clusterName=getParamValue(InternalParameter.CLUSTERNAME.toString());

            
        WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,this.m_msgBndl,parametersToString(),argumentsToString());
        try {
            WCInfo wcInfo = wcOp.fetchWCInfo(wcName);
           
            String wcUser = parseUser(wcInfo.getUserName());
            String oracleHome = wcInfo.getHomePath();          
        
             
           
            // A failed ADD_PDB privilege check is returned as its result string, not thrown.
            String retVal = validateUserPrivs(OperationAccess.OperationType.ADD_PDB
                                          .toString(),
                                          HolderType.WORKINGCOPY.toString());                  
                
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if (!result.isSuccess()) {
                return retVal;
            }
         
           
            Trace.out("clusterName : " + clusterName + " wcInfo.getSiteName() : " + wcInfo.getSiteName());
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHS && !wcInfo.isStandalone()) 
            {
                Version siteVer = wcInfo.getSiteVersion();
                Trace.out("siteVer : " + siteVer);
                if (Version.get12201Version().equals(siteVer)) 
                {
                    return addPdbViaDynamicOps(wcUser, cdbName, pdbName, oracleHome, dbcaLaunchNode, pdbDatafileDestination, wcInfo.getSiteName());
                } else {

                    if ((m_isNoRHPC || Version.get12102Version().equals(siteVer)) && tgtNode == null)
                    {
                        Trace.out("target node is null for pre 122 client");
                        String errmsg = m_msgBndl.getMessage("2129",
                                                                    true, "add pdb");
                        throw new OperationException(errmsg);
                    }
                  
                 }  
            }
               
            OracleDBHomeImpl orclDBHomeImpl = new OracleDBHomeImpl(m_plsnr); 
            
            Trace.out("tgtNode" + tgtNode);
            // Remote credentials are needed only when a target node is given or the copy is
            // standalone.
            if (tgtNode != null || wcInfo.isStandalone())
            {
                Trace.out("setting the userinfo");
                orclDBHomeImpl.setRemoteUserInfo(getRemoteUserInfo());    
            }
            
            // The launch node is the standalone copy's own node, else the first node where the
            // container database runs as seen from the target node, else the first running node
            // found on this cluster; an empty or absent list raises GET_DB_RUN_DBHOME_FAILED.
            if ((wcInfo.isStandalone() ) && (tgtNode == null)) {
                // case of standalone     (client) whose is a single node cluster
                Trace.out("standalone case ");
                dbcaLaunchNode = wcInfo.getNode();
                
            } else if (tgtNode != null )
            {   
                Trace.out("target node norhpc  case");
                Map<String, List<String>> dbcaLaunchNodesMap = orclDBHomeImpl.getRunningNodes(oracleHome,tgtNode,getRemoteUserInfo(),wcUser );
                
                List<String> dbcaLaunchNodes =dbcaLaunchNodesMap.get(cdbName);
                if ((dbcaLaunchNodes) == null || (dbcaLaunchNodes.isEmpty()))
                {   
                        throw new SoftwareHomeException(
                        PrGhMsgID.GET_DB_RUN_DBHOME_FAILED,
                                          cdbName);
                   
                }  
             
                dbcaLaunchNode = dbcaLaunchNodes.get(0);
              
            } else 
            {  // local ghs case  
               Trace.out("local ghs case");   
               Map<String, List<String>> dbcaLaunchNodesMap = orclDBHomeImpl.getRunningNodes(oracleHome );
               
               List<String> dbcaLaunchNodes =dbcaLaunchNodesMap.get(cdbName);
               if ((dbcaLaunchNodes) == null || (dbcaLaunchNodes.isEmpty())){   
                      throw new SoftwareHomeException(
                                      PrGhMsgID.GET_DB_RUN_DBHOME_FAILED,
                                      cdbName);
               }  
               dbcaLaunchNode = dbcaLaunchNodes.get(0);
            }            
            
               
            Trace.out("OracelHome : " + oracleHome + " dbcaLaunchNode :  " + dbcaLaunchNode);
              
              
            // The creation runs as the working copy owner on the chosen node, with optional data
            // file destination, admin user and response file passed as given.
            orclDBHomeImpl.addpdb(oracleHome, cdbName, pdbName, wcUser, 
                                          dbcaLaunchNode, pdbDatafileDestination, pdbAdminUserName, responsefile);
              
            return GridHomeActionResult.genSuccessOutput(new String[]{});  
           
        } catch (SoftwareHomeException |GridHomeActionException | 
                        EntityNotExistsException e)
        {
            Trace.out("Exception :  " + e.getMessage());
            throw new OperationException(e);            
        }
    }

    private String addPdbViaDynamicOps(String userName, String cdbName, String pdbName, String oracleHome, String dbcaLaunchNode, String pdbDatafileDestination,
            String site) throws OperationException
    {
        // Creates a boot snapshot, copies it to a temporary rhpboot path on the client site, runs
        // addPdbDatabase there through dynamicOps with the listener host and port, and deletes the
        // snapshot in finally once it exists.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                "addPdbViaDynamicOps1");

        Trace.out("add pdb on remote node on site " + site);
        boolean isRHPBootSnapExists = false;
        String snapName = null;
        String destPath = null; 
        String expPath = null;
        
        Version clientVersion = null;
        try
        {
            // SITE_VERSION must parse; a pre-12.2 client is refused with message 1859.
            clientVersion = Version.getVersion(getParamValue(InternalParameter.SITE_VERSION.toString()));
        } catch (ConfigurationException ce)
        {
            Trace.out("failed due to %s : %s",
                ce.getClass().getName(), ce.getMessage());
            throw new OperationException(ce);
        }
        
        if (Version.isPre122(clientVersion))
        {
            throw new OperationException(
                        m_msgBndl.getMessage("1859", true,clientVersion.toString()));            
        }

        try {
            // Snapshot names join pdb, the site and a 14-digit timestamp with UNDERSCORE, so two
            // requests for one site within the same second would produce the same name.
            snapName = "pdb" + UNDERSCORE + site + UNDERSCORE + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            Integer snapSize = 1;// default snapSize
            Trace.out("snapshot : " + snapName);
            expPath = createRHPBootSnapshot(snapName, snapSize, clientVersion);
            Trace.out("created RHP boot snapshot" + expPath);
            isRHPBootSnapExists = true;
            destPath = getTempLocation() + "rhpboot";
            Trace.out("transfer snapshot to client " + site + " snapshort : " + expPath);
            // The snapshot is staged on the client before the call, since dynamicOps is given
            // destPath to run from.
            transferSnapShot(site, destPath, null, expPath, null);
            String prgslsnrHost = m_plsnr.getListenerHost();
            String plsnrPort = String.valueOf(m_plsnr.getListenerPort());

            // The argument order here is the one passed to addPdbDatabase: user, home, launch
            // node, container, pluggable, file destination, listener host and port.
            List<String> args =  Arrays.asList(userName, oracleHome,dbcaLaunchNode,cdbName, pdbName,pdbDatafileDestination, prgslsnrHost, plsnrPort);
            GridHomeActionResult result = dynamicOps(site,destPath, "addPdbDatabase", args);
            Trace.out("Result of addPdbDatabase : " + result.toString());
            // The dynamicOps result is only traced; the method reports success whenever no
            // exception was thrown.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        } catch (OperationException e) {
             
            Trace.out("failed due to %s : %s",
                e.getClass().getName(), e.getMessage());
            throw new OperationException(e);
        } finally {
            // delete snapshot
            if (isRHPBootSnapExists)
            {
                // The flag is set only after createRHPBootSnapshot returns, so a failed creation
                // leaves nothing to delete.
                deleteRHPBootSnap(snapName);
            }
        }
    }

    public   String internalDeletePdb() throws OperationException {
        // Drops a pluggable database with the same routing as internalAddPdb: the privilege check,
        // the version-based dynamic ops path, the target node requirement, and then the launch
        // node choice before deletepdb.
        String cdbName = getArgValue(GridHomeOption.CDB_NAME.toString());
        String pdbName = getArgValue(GridHomeOption.PDB_NAME.toString());
        String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
        String tgtNode = getArgValue(GridHomeOption.TARGETNODE.toString());        

        getParamValue(InternalParameter.CLUSTERNAME.toString());
            //if -db is not specified, can we pick the dbcalauncher nodes from cluster
        String dbcaLaunchNode = null;
        WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,this.m_msgBndl,parametersToString(),argumentsToString());
        try {
            WCInfo wcInfo = wcOp.fetchWCInfo(wcName);
            String oracleHome = wcInfo.getHomePath();
            
            String wcUser = parseUser(wcInfo.getUserName());
            
            // A failed DELETE_PDB privilege check is returned as its result string, not thrown.
            String retVal = validateUserPrivs(OperationAccess.OperationType.DELETE_PDB
                            .toString(),
                            HolderType.WORKINGCOPY.toString());
               
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if (!result.isSuccess()) {
                return retVal;
            }
           
          if (m_containerType == GHOperationCommonImpl.ContainerType.GHS && !wcInfo.isStandalone()) 
          {
                Version siteVer = wcInfo.getSiteVersion();
                if (Version.get12201Version().equals(siteVer)) {
                    return deletePdbViaDynamicOps(wcUser, cdbName, pdbName, oracleHome, dbcaLaunchNode,wcInfo.getSiteName());
                } else 
                {
                   if ((m_isNoRHPC || Version.get12102Version().equals(siteVer)) && tgtNode == null) 
                   {
                       Trace.out("target node is null for pre 122 client");
                       String errmsg = m_msgBndl.getMessage("2129",  true, "delete pdb");
                       throw new OperationException(errmsg);
                   }   
                   
                   
                }  
           }
           
        
            OracleDBHomeImpl orclDBHomeImpl = new OracleDBHomeImpl(m_plsnr); 
            if (tgtNode != null || wcInfo.isStandalone())
            {
                Trace.out("setting the userinfo");
                orclDBHomeImpl.setRemoteUserInfo(getRemoteUserInfo());    
            }
                       
            // Launch node choice matches internalAddPdb: standalone node, else first running node
            // from the target node, else first running node found locally.
            if ((wcInfo.isStandalone()) && (tgtNode == null) ) // case of standalone     (client) whose is a single node cluster
            {
               
                Trace.out("Standalone case");
                dbcaLaunchNode = wcInfo.getNode();
                
            } else if (tgtNode != null )
            { 
                Trace.out("targetnode 12102 case");
                Map<String, List<String>> dbcaLaunchNodesMap = orclDBHomeImpl.getRunningNodes(oracleHome,tgtNode,getRemoteUserInfo(),wcUser );
                List<String> dbcaLaunchNodes =dbcaLaunchNodesMap.get(cdbName);
                if ((dbcaLaunchNodes) == null || dbcaLaunchNodes.isEmpty())
                {   
                        throw new SoftwareHomeException(
                        PrGhMsgID.GET_DB_RUN_DBHOME_FAILED,
                                          cdbName);
                }    
                dbcaLaunchNode = dbcaLaunchNodes.get(0);
            }  else {
                
                Trace.out("local ghs case");
                Map<String, List<String>> dbcaLaunchNodesMap = orclDBHomeImpl.getRunningNodes(oracleHome );
                List<String> dbcaLaunchNodes =dbcaLaunchNodesMap.get(cdbName);
                if ((dbcaLaunchNodes) == null || dbcaLaunchNodes.isEmpty())
                {   
                        throw new SoftwareHomeException(
                        PrGhMsgID.GET_DB_RUN_DBHOME_FAILED,
                                          cdbName);
                }    
                dbcaLaunchNode = dbcaLaunchNodes.get(0);
            }
              
            Trace.out("OracelHome : " + oracleHome + " dbcaLaunchNode :  " + dbcaLaunchNode);
           
              
            // The drop runs as the working copy owner on the chosen node.
            orclDBHomeImpl.deletepdb(oracleHome, cdbName, pdbName, wcUser, dbcaLaunchNode);
              
            return GridHomeActionResult.genSuccessOutput(new String[]{});  
           
        }catch (SoftwareHomeException |GridHomeActionException | 
                        EntityNotExistsException  e) 
        {
            Trace.out("Exception :  " + e.getMessage());
            throw new OperationException(e);
        }  
       
    }

    private String deletePdbViaDynamicOps(String userName, String cdbName, String pdbName, String oracleHome, String dbcaLaunchNode, String site) throws OperationException
    { 
        // Same snapshot, stage and dynamicOps sequence as addPdbViaDynamicOps, but it calls
        // deletePdbDatabase and stages under PDBDYNBOOT_DIR; the snapshot is removed in finally
        // once created.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS,"deletePdbViaDynamicOps1");
        
        Trace.out("delete pdb on remote node on site " + site);
        boolean isRHPBootSnapExists = false;
        String snapName = null;
        String destPath =null;
        String expPath = null;

        Version clientVersion = null;
        try {
            clientVersion = Version.getVersion(getParamValue(InternalParameter.SITE_VERSION.toString()));
        } catch (ConfigurationException ce) {
            Trace.out("failed due to %s : %s", ce.getClass().getName(), ce.getMessage());
            throw new OperationException(ce);
        }

        if(Version.isPre122(clientVersion)) {
            throw new OperationException(
                m_msgBndl.getMessage("1859", true, clientVersion.toString()));
        }

        try {
            snapName = "pdb" + UNDERSCORE + site + UNDERSCORE + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            Integer snapSize = 1;// default snapSize
            expPath = createRHPBootSnapshot(snapName, snapSize, clientVersion);
            Trace.out("created RHP boot snapshot");
            isRHPBootSnapExists = true;
            destPath = getTempLocation() + PDBDYNBOOT_DIR;
            Trace.out("transfer snapshot to client " + site + " snapshort : " + expPath);
            transferSnapShot(site, destPath, null, expPath, null);
            // Argument order passed to deletePdbDatabase: user, home, launch node, container,
            // pluggable.
            List<String> args = Arrays.asList(userName, oracleHome, dbcaLaunchNode, cdbName, pdbName);
            GridHomeActionResult result = dynamicOps(site, destPath, "deletePdbDatabase", args);
            Trace.out("Result of deletePdbDatabase: " + result.toString());
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        } catch (OperationException e) {
            Trace.out("failed due to %s : %s", e.getClass().getName(), e.getMessage());
            throw new OperationException(e);
        } finally {
            // delete snapshot
            if(isRHPBootSnapExists) {
                deleteRHPBootSnap(snapName);
            }
        }
    }
}
