package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.StorageType;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 *
 * This is the implementation of GI home Operation
 * 
 */

class GIHomeOperationImpl extends BaseOperationImpl implements
        GIHomeOperation {

    /**
     * Creates the patched working copy.
     * 
     * @param isSrcShared
     *            true if the source home is shared
     * @param srcGroups
     *            Oracle groups of the source home
     * @param action
     *            the operation method
     */
    private void createPatchedWC(boolean isSrcShared, StorageType srcStType,
            String srcImgtype, String srcBaseImgtype, String srcVer,
            EnumMap<OracleGroupsEnum, String> srcGroups, GHOperationType.METHOD action)
            throws OperationException {

        try {
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                    .toString());
            String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY
                    .toString());
            String srcHomePath = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());

            String srcSiteName = getParamValue(InternalParameter.SRCHOME_SITE
                    .toString());
            String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY
                    .toString());

            String pwcPath = getArgValue(GridHomeOption.PATH.toString());

            String oraBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
            getArgValue(GridHomeOption.CLIENT.toString());

            String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());
            getArgValue(GridHomeOption.TARGETNODE.toString());

            valOptImg(dstImgName);
            String user = getArgValue(GridHomeOption.USER.toString());

            boolean isDstShared = true;
            // A move is managed when an existing working copy name is given; otherwise the source
            // is identified by its home path.
            boolean isManagedHome = swcName != null ? true : false;
            String dstVer = null;
            String dstImgtype = null, dstBaseImgType = null;

            // An unmanaged source home must come with an Oracle base.
            if ((swcName == null) && (oraBase == null)) {
                throw new OperationException(m_msgBndl.getMessage("1304",true,
                        new Object[] { pwcName }));
            }

            Trace.out("check the sharedness of path of patched working copy");
            // when USE_LPM is set the sharedness check below is skipped
            String srcWCLPM = getParamValue(
            		InternalParameter.USE_LPM.toString());

            // fail if neither a path nor USE_LPM is given
            if (pwcPath == null && srcWCLPM == null) {
                throw new OperationException(m_msgBndl.getMessage("1614",
                        true));
            }
            
            // Sharedness is checked locally when RHPC is not used, when this is not the GHS, or
            // when the source home's site is this cluster. Otherwise a 12.2+ source is checked on
            // its own site through RHPC.
            if (m_isNoRHPC || !isGHS() || clusterName.equalsIgnoreCase(srcSiteName)) {

                if(srcWCLPM == null)
                {
                	// The destination is validated as LOCAL storage with the sharedness found for
                	// its path, using the MOVE_GIHOME method rules.
                	isDstShared = isSharedPath(pwcPath, user);
                    Trace.out("path = %s as user %s isShared %s", new Object[] { pwcPath, user,
                            Boolean.valueOf(isDstShared) });
                    valWcSharedness(srcStType, isSrcShared, StorageType.LOCAL,
                    isDstShared, swcName != null ? swcName : srcHomePath,
                    pwcName, isManagedHome, GHOperationType.METHOD.MOVE_GIHOME);
                }
            } else if(!Version.isPre122(Version.getVersion(srcVer))
                    &&
                      !m_isNoRHPC) {
                // Source storage type and sharedness go into the parameters before invokeRHPC.
                setParameter(InternalParameter.SRC_STORAGE_TYPE.toString(),
                        srcStType.toString());
                setParameter(InternalParameter.IS_SRC_SHARED.toString(),
                        isSrcShared ? "TRUE" : "FALSE");
                // check storage type and sharedness on the source site
                writeMessage(m_msgBndl.getMessage("_014", false));
                writeMessage(m_msgBndl
                        .getMessage("1466", false));

                String retVal = invokeRHPC(srcSiteName,
                        ClientProxy.ClientMethod.MOVEDB_SHAREDCHECK);

                // Print new message after call to rhpc
                writeMessage(m_msgBndl
                        .getMessage("1467", false));
                new GridHomeActionResult(retVal);

            }

            // Destination image type, base type and version come from the repository when it is
            // available, otherwise through an image operation.
            if (isRepositoryAvailable()) {
                ImageFactory ifact = ImageFactory.getInstance(m_repository);
                Image dstImg = ifact.fetchImage(dstImgName);
                dstImgtype = dstImg.getImageType().toString();
                dstBaseImgType = dstImg.getImageType().getBaseType().toString();
                Version ver = dstImg.getdbswVersion();
                // dstVer stays null when the image has no software version.
                if (ver != null)
                    dstVer = ver.toString4();
            }else
            {
                ImageOperationImpl imgOp = new ImageOperationImpl(
                        m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                        argumentsToString());
                ImageInfo imgInfo = imgOp.fetchImageInfo(dstImgName);
                dstVer = imgInfo.getVersion();
                dstImgtype = imgInfo.getImageType();
                dstBaseImgType = imgInfo.getBaseType();
            }

            // Sources at 12.2 or later compare base image types. Older sources must match the
            // exact image type.
            if(! Version.isPre122(Version.getVersion(srcVer))) {
                PatchUpgradeValidation.validateImageType(srcBaseImgtype,
                    dstBaseImgType, action, m_msgBndl);
            } else {
                PatchUpgradeValidation.validateImageType(srcImgtype,
                        dstImgtype, action, m_msgBndl);              
            }
            PatchUpgradeValidation.validateVersion(srcVer, dstVer, action,
                    m_msgBndl);
            
            // set srcGroups in argument
            String grpStr = OracleProvGroupsImpl
                    .alterGroupsStrFormat(Utils.enumMap2String(srcGroups));
            Trace.out("srcGroups " + grpStr);
            // The GROUPS argument is set only when the source groups produce a string.
            if(grpStr != null)
            	setArgument(GridHomeOption.GROUPS.toString(), grpStr);

            // The working copy operation gets a snapshot of the parameters and arguments as
            // strings taken at this point. It therefore includes the GROUPS argument set above,
            // but not the CHKPT_NAME parameter set below.
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
                    m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                    argumentsToString());

            String ckptFileName=getCreateWCCKptName(action, swcName, srcHomePath, pwcName);
            Trace.out("Checkpoint file name is... %s" , ckptFileName );
            String ckptName = GHOperationType.GIHOME_MOVE.GH_GI_PWC_CREATION
                    .toString();

            // The checkpoint file name is set as a parameter before the checkpoint is queried,
            // started or marked successful.
            setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);

            // Checkpointing makes the step resumable. The start record is written only when no
            // checkpoint exists yet. When a checkpoint is already marked successful, wcOp.add() is
            // skipped, so a rerun never creates the patched working copy twice.
            boolean isCkptExists = "TRUE".equals(isGHCheckpointExists(ckptName)) ? true
                    : false;

            if(!isCkptExists) {
                writeCkptStart(ckptName);
            }

            // check if ckpt succeeded
         
            boolean isCkptSuc = "TRUE".equals(readGHCheckpoint(ckptName)) ? true
                    : false;
            if (!isCkptSuc) {
                // create patched working copy
                Trace.out("Creating pwc %s ...", pwcName);
                String retVal = wcOp.add();
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                // On failure the outputs of add become the exception message, and the checkpoint
                // stays unmarked, so the next run retries the creation.
                if (!result.isSuccess()) {
                    throw new OperationException(result.getAllOutputs());
                }
                // mark the checkpoint as successful
                writeCkptSuc(ckptName);
            }

        } catch (AdminHelperException e) {
            // Every checked failure is traced and rethrown wrapped as OperationException, so
            // callers deal with a single exception type.
            Trace.out("AdminHelperException : " + e);
            throw new OperationException(e);

        } catch (ClusterException e) {
            Trace.out("ClusterException : " + e);
            throw new OperationException(e);

        } catch (ClusterUtilException e) {
            Trace.out("ClusterUtilException : " + e);
            throw new OperationException(e);

        } catch (EntityNotExistsException e) {
            Trace.out("EntityNotExistsException : " + e);
            throw new OperationException(e);

        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException : " + e);
            throw new OperationException(e);

        } catch (ImageException | ImageTypeException e) {
            Trace.out(e.getClass().getName() + " " + e);
            throw new OperationException(e);

        } catch (NotExistsException e) {
            Trace.out("NotExistsException : " + e);
            throw new OperationException(e);

        } catch (RepositoryException e) {
            Trace.out("RepositoryException : " + e);
            throw new OperationException(e);

        } catch (UtilException e) {
            Trace.out("UtilException : " + e);
            throw new OperationException(e);

        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException : " + e);
            throw new OperationException(e);
        }catch(ConfigurationException ce) {
            Trace.out("Got Configuration Exception " + ce.getMessage());
            throw new OperationException(ce);
        }
    }

    /**
     * Validate for the source gi image type
     * 
     * @param srcBaseImgtype
     * @throws OperationException
     */
    private void validateSrcimgtype(String srcBaseImgtype)
            throws OperationException {

        // Only sources whose base image type is Oracle GI software are accepted.
        if (!srcBaseImgtype
                .equals(BaseImageType.ORACLEGISOFTWARE.toString())) {
            throw new OperationException(
                    m_msgBndl.getMessage("1473", true));
        }

    }
    
    /**
     * Validate the list of nodes for working copy move
     * 
     * @param homePath
     * @param giNodes
     * @param uInfo
     * @throws OperationException
     */
    private void valWCNodeList(String homePath, String giNodes,
            RemoteUserInfo uInfo) throws OperationException {

        List<String> srcNodelist = Utils.convertStringToList(giNodes);
        Trace.out("checking if home %s exists on nodes %s", new Object[] { homePath,
                srcNodelist.toString() });

        // Without remote user info no node is checked and the method returns silently.
        if (uInfo != null) {
            String targetnode = getArgValue(GridHomeOption.TARGETNODE
                    .toString());
            String domainName = null;
            // Everything from the first dot of the target node is treated as the domain, dot
            // included. For a target "tn.dom.net", ".dom.net" is appended to each node, so "n2"
            // becomes "n2.dom.net".
            if (targetnode.indexOf('.') != -1) {
                domainName = targetnode.substring(targetnode.indexOf('.'),
                        targetnode.length());
                Trace.out("Domain : %s", domainName);
            }

            try {

                RemoteFactory remFactory = RemoteFactory.getInstance();
                RemoteArgs remArgs = new RemoteArgs(uInfo);

                List<String> diffNodes = new ArrayList<String>();
                // Every node is checked before failing, so the error lists all nodes missing the
                // home, not just the first.
                for (String srcNode : srcNodelist) {
                    srcNode += (domainName != null ? domainName : "");
                    Trace.out("checking if home %s exists on node %s",
                            new Object[] { homePath, srcNode });
                    if (!remFactory.isDirExists(homePath, srcNode, remArgs)) {
                        Trace.out("home %s does not exist on node %s",
                                new Object[] { homePath, srcNode });
                        diffNodes.add(srcNode);
                    }
                }
                // diffNodes holds the node names with the domain suffix applied, as they were
                // probed.
                if (!diffNodes.isEmpty()) {
                    Trace.out("home %s does not exist on nodes %s", new Object[] { homePath,
                            diffNodes });
                    throw new OperationException(m_msgBndl.getMessage(
                            "2136",true, new Object[] { homePath,
                                    list2String(diffNodes) }));
                }

            } catch (InvalidArgsException | ExecException e) {

                Trace.out("failed to verify if home exists on node due to %s : %s", new Object[] { e.getClass().getName(),
                        ((SoftwareModuleException) e).getMessage() });
                throw new OperationException(e);
            }
        }
    }

    /**
     * A destination image name is mandatory; without it no patched working copy can be created.
     */
    private void valOptImg(String dstImgName) throws OperationException {

        Trace.out("Image name not provided to create destination working copy");
        if (dstImgName == null) {
            throw new OperationException(m_msgBndl.getMessage("1478", true));
        }

    }
    
    /*
     * Rejects options that the given version does not support.
     */
    private void valOptions4Version(String srcHome, Version  version)
            throws OperationException {

        String invalidOpt = null;
        if (getArgValue(GridHomeOption.SMARTMOVE.toString()) != null
                && Version.isPre122(version)) {

            invalidOpt = GridHomeOption.SMARTMOVE.toString();
        } else if (getArgValue(GridHomeOption.TGIP.toString()) != null
                && Version.isPre12202(version)) {
            invalidOpt = GridHomeOption.TGIP.toString();
        }

        if (invalidOpt != null)
            throw new OperationException(m_msgBndl.getMessage("1612", true,
                    new Object[] { invalidOpt, version }));

    }



}
