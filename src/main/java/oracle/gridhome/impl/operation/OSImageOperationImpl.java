/*
 * Prepares and runs an OS image deployment to a client for network installation through PXE and
 * kickstart. On the server, deployImage wraps internalDeploy between preOp and postOp.
 * internalDeploy checks access, then gets a working copy backed by an ACFS snapshot of the image
 * from addStorageForWC, which creates it or reuses it. It then writes a kickstart file and a PXE
 * boot tree into that snapshot, transfers the snapshot to the client and invokes the client. On
 * the client, deployImageInternalGHC copies the transferred tree into the Oracle base. The HTTP
 * URLs written into the boot files point at the GNS VIP and the RHPS HTTP port, under the
 * rhp-osimages context.
 */
package oracle.gridhome.impl.operation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gns.GNS;
import oracle.cluster.gns.GNSFactory;
import oracle.cluster.gns.GNSQueryTypes;
import oracle.cluster.gns.GNSVIP;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.credentials.CredentialsException;
import oracle.cluster.gridhome.credentials.CredentialsFactory;
import oracle.cluster.impl.crs.ResourceType;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommand;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.ExecRunTime;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.OSImageOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.NotFoundException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.has.VIPNotFoundException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 * 
 * This class supports image level operations
 */

public class OSImageOperationImpl
    extends BaseOperationImpl
    implements OSImageOperation {
    
    /**
     * The PXE tree built under <snapshot>/rhppxe has this layout: pxelinux/pxelinux.0 (copied from
     * the server's syslinux directory), pxelinux/vmlinuz, pxelinux/initrd.img and
     * pxelinux/pxelinux.cfg/default.
     */
    private final static String PXELINUX_CFG       = "pxelinux.cfg";
    private final static String PXELINUX           = "pxelinux";
    private final static String PXELINUX_0_DIR     = "/usr/share/syslinux/";
    private final static String PXELINUX_0         = "pxelinux.0";
    /**
     * Prefix used by getInternalName to name working-copy snapshots.
     */
    private final static String OSWC_NAME_PREFIX   = "wc_os_";
    private final static String RHPPXE_DIR         = "rhppxe";
    private static final String RHPPXE_CONTEXT_PATH = "rhp-osimages";
    
    // Package visibility constructor

    OSImageOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl,
                               String params, String args)
                        throws OperationException {
        super(ghOpCommImpl, msgBndl, params, args);
    }


    /**
     * On failure the exception message is turned into error output so postOp still receives a
     * result, but the exception is rethrown. postOp runs in the finally block in both cases, and
     * its value is returned only on success.
     */
    @Override
    public String deployImage() throws OperationException {
             String retval = null;
            
            try {
              // preOp must run before internalDeploy, so that postOp always has a matching preOp.
              preOp();
              retval = internalDeploy();
            }
            catch (OperationException e) {
                Trace.out("OperationException: " + e.getMessage());
                retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
                throw e;
            }
            finally {
                retval = postOp(retval);
            }

            return retval;
       
    }

    /**
     * Server-side body of the deployment; it is valid only in the GHS container, and the
     * validation below throws otherwise.
     */
    private String internalDeploy () throws OperationException {
        
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "OSIOI_internalDeploy-01");
        String expPath = null;
        String imageName = getArgValue(GridHomeOption.IMAGE.toString());
        Trace.out("image name = " + imageName);
        String clientName = getArgValue(GridHomeOption.CLIENT.toString());
        Trace.out("client = " + clientName);
        String kickStartFile = getArgValue(GridHomeOption.KICKSTART.toString());
        Trace.out("kickStartFile = " + kickStartFile);
        // Target directory on the client for the transferred snapshot; it is also handed to the
        // client as MOUNT_PATH, where deployImageInternalGHC reads it.
        String destPath = getTempLocation()+"rhpboot";
        
        String snapName = OSWC_NAME_PREFIX+UNDERSCORE+clientName;
        
        try {
            ImageFactory fact = ImageFactory.getInstance(m_repository);
            Image image = fact.fetchImage(imageName);
            String userName = getParamValue(InternalParameter.USERNAME.toString());
            // Access is checked against the image's ACE list for the DEPLOY_IMAGE operation type;
            // a refusal fails with message 1938 before any storage is created.
            if (!(new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.DEPLOY_IMAGE, userName, clientName, getArgumentsMap(), HolderType.IMAGE, image.getACEList()))) {
                throw new OperationException(m_msgBndl.getMessage("1938", true, new Object[] { userName }));
            }
            // The image and client names are joined with no separator: image "img1" and client
            // "c1" give "img1c1". A rerun with the same pair finds and reuses the same working
            // copy.
            String wcName = imageName + clientName;
            WorkingCopy wc = addStorageForWC(wcName);
            // expPath is the snapshot's swhome path, and the steps below read the image's isolinux
            // directory from it.
            expPath = wc.getServerPath();
            try {
                String httpServerAddress = getHTTPServeraddress ();
                

                // The kickstart file must be written first, because its path is embedded in the
                // PXE default file created after the copies.
                String ksFilePath = createKickStartFile(expPath, clientName, kickStartFile, httpServerAddress, expPath );
                final String pxeBaseDir = Paths.get(expPath, RHPPXE_DIR).toString();
                Path pxeLinuxCfgDirPath = Paths.get(pxeBaseDir, PXELINUX, PXELINUX_CFG);
                // Creates rhppxe/pxelinux/pxelinux.cfg together with its parents, so the copies
                // into pxelinux below have a target directory.
                pxeLinuxCfgDirPath.toFile().mkdirs();
                // REPLACE_EXISTING lets a rerun on a reused snapshot overwrite boot files that are
                // already there, without failing.
                Files.copy(Paths.get(PXELINUX_0_DIR, PXELINUX_0), Paths.get(pxeBaseDir, PXELINUX, PXELINUX_0), StandardCopyOption.REPLACE_EXISTING);
                // The kernel and initial ramdisk come from the image's own isolinux directory, so
                // the PXE boot matches the image being installed.
                Files.copy(Paths.get(expPath, "isolinux", "vmlinuz"), Paths.get(pxeBaseDir, PXELINUX, "vmlinuz"), StandardCopyOption.REPLACE_EXISTING);
                Files.copy(Paths.get(expPath, "isolinux", "initrd.img"), Paths.get(pxeBaseDir, PXELINUX, "initrd.img"), StandardCopyOption.REPLACE_EXISTING);
                createDefaultFile(pxeLinuxCfgDirPath.toString(), expPath, clientName, imageName, ksFilePath, httpServerAddress);

                Trace.out("transfer snapshot to client " + clientName + " snapshort : " + expPath);
                // The whole snapshot, including the rhppxe tree and the kickstart file, is sent to
                // destPath on the client.
                transferSnapShot (clientName, destPath, null, expPath, null);
                setParameter(InternalParameter.MOUNT_PATH.toString(), destPath);
                // The client's reply to DEPLOY_IMAGE becomes the result of this operation.
                return invokeRHPC (clientName, ClientProxy.ClientMethod.DEPLOY_IMAGE);
            }
            catch (SecurityException | IOException  | CredentialsException | GridHomeServerException e) {
                Trace.out("Exception encountered while creating PXE Base directory and it's contents" + e.getClass().getSimpleName() + " : " + e.getMessage());
                throw new OperationException(e);
             }
        } catch (ACEException | ImageException | EntityNotExistsException | RepositoryException | WorkingCopyException e) {
            Trace.out("%s while deploying image: %s", 
                    e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
}
    //~ Methods ----------------------------------------------------------------

    /**
     * Method to implement deployImage operation in the context of GHC
     */
    String deployImageInternalGHC() throws OperationException {
        
        // Client-side half of the deployment, valid only in the GHC container; it relies on
        // MOUNT_PATH having been set by the server before it invoked the client.
        validateContainer(GHOperationCommonImpl.ContainerType.GHC, "OSIOI_deployImageInternalGHC-01");
        String clientName = getArgValue(GridHomeOption.CLIENT.toString());
        String mntPath = getParamValue(InternalParameter.MOUNT_PATH.toString());

        Trace.out("Performing deploy image for RHPC client=%s, mntPath=%s", clientName, mntPath);

        ClusterCmd clusterCmd = new ClusterCmd(); 
        
        try {
 
           String localNode = Cluster.getLocalNode();
           String crsHome = new Util().getCRSHome();
           ClusterwareInfo clusterwareInfo = new ClusterwareInfo();
           String oracleBase = clusterwareInfo.getOracleBaseLoc(new Util().getCRSHome(), new Version());
           // Target is <ORACLE_BASE>/crsdata/@global/rhppxe. The Oracle base is resolved from the
           // CRS home of the local node.
           String dirBase = oracleBase + GHConstants.FSEP + "crsdata" + GHConstants.FSEP + "@global" + GHConstants.FSEP +RHPPXE_DIR ;
           clusterCmd.createDirInNode(localNode, dirBase);
           // Copies the directory structure from the transferred mount path into dirBase, using
           // java.io.tmpdir for staging. Only the local node is listed as a target.
           clusterCmd.transferDirStructureToNodes(crsHome, new String[] {localNode}, mntPath, null, null, System.getProperty("java.io.tmpdir"), new String[] { dirBase });
          
        }
        
        catch (ClusterException | UtilException | InstallException | RemoteFileOperationException e) {
            Trace.out("%s while deploying image: %s", 
                    e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException (e);
        }

        // Success output carries no messages; any failure above has already been thrown as an
        // OperationException.
        return GridHomeActionResult.genSuccessOutput(new String[] {});

    }
    
   /**
    * Writes a new kickstart file named after the source file into parentDir, replacing any file of
    * that name. The generated install, url and rootpw lines come first, and the source file's
    * lines are appended unchanged after them.
    */
   private String createKickStartFile(final String parentDir, final String clientName, final String kickStartSrcFile, final String httpServerAddress, final String imagePath) throws IOException, OperationException, CredentialsException, GridHomeServerException {

        BufferedWriter writer = null;
        File ksSrcFile = new File(kickStartSrcFile);
        BufferedReader srcKSFileReader = null;
        String installUrl = null;
        String ksFilePath = parentDir + GHConstants.FSEP + ksSrcFile.getName();

        try {
            // The "Server" directory is used when it exists; otherwise the name "server" is used
            // with no further check.
            File serverDir = new File ( imagePath + GHConstants.FSEP + "Server");
            if (!serverDir.exists()) {
                serverDir = new File( imagePath + GHConstants.FSEP + "server");
            }
            
            writer = new BufferedWriter(new FileWriter( ksFilePath));
            writer.write("install\n");
            installUrl = "http://" + Paths.get(httpServerAddress, RHPPXE_CONTEXT_PATH + imagePath.substring(m_ghs.getStoragePath().length()), serverDir.getName()).toString() + GHConstants.FSEP;
    
            writer.write("url --url " + installUrl + "\n");
            writer.write("\n");
    
            CredentialsFactory ghCredfact = CredentialsFactory.getInstance();
            String ghcpwd = ghCredfact.getClientSecret(clientName);
    
            // The client secret is split on colons and the root password is taken from the second
            // field; a secret with fewer than two fields throws ArrayIndexOutOfBoundsException.
            String [] passwdList = ghcpwd.split(":");
            String rootPw = passwdList[1];
            try {
                // Only the crypt hash of the root password is written, together with the
                // --encrypted flag, so the kickstart file does not hold the plain password.
                writer.write("rootpw  --encrypted " + getCryptEncryptePasswd(rootPw) + "\n");
            }
            catch (ExecException | InvalidArgsException | UtilException | NoSuchAlgorithmException | NoSuchProviderException e) {
                Trace.out("%s while encrypting password for storing in kickstart file: %s",
                          e.getClass().getSimpleName(), e.getMessage());
                throw new OperationException(e);
            }
            writer.write("\n");
    
            String line;
            // The user's kickstart content follows the generated header lines; each line is
            // rewritten with a "\n" ending.
            srcKSFileReader = new BufferedReader(new FileReader(ksSrcFile));
            while ((line = srcKSFileReader.readLine()) != null) {
                writer.write(line + "\n");
            }
        } finally {
            // Both streams are closed even when writing, encryption or reading fails; the reader
            // is checked for null because it is opened last.
            if (srcKSFileReader != null) { srcKSFileReader.close(); }
            if (writer != null) { writer.close(); }
        }
        
        return ksFilePath;
    }

    /**
     * Runs the perl from the CRS home to crypt the password with a "$6$" (SHA-512) salt and
     * returns its standard output. The salt is 16 random bytes, written as hexadecimal.
     */
    private String getCryptEncryptePasswd(String passwd) throws ExecException, InvalidArgsException, NotFoundException, UtilException, NoSuchAlgorithmException, NoSuchProviderException, IOException { 

        ExecCommand execCommand = RemoteFactory.getInstance().getExecCommand();
        
        String perlLoc = new Util().getCRSHome()+GHConstants.FSEP+"perl"+GHConstants.FSEP+"bin" + GHConstants.FSEP + "perl";
        
        // The SHA1PRNG algorithm from the SUN provider is requested by name; if either is
        // unavailable, the call throws NoSuchAlgorithmException or NoSuchProviderException.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
        
        byte[] salt = new byte[16];
        sr.nextBytes(salt);
        
        // the password reaches perl in its environment, which only the owner of the process can
        // read, and not on its command line
        String [] args = { "-e", "print crypt($ENV{RHP_ROOT_PASSWD}, \"\\$6\\$" + new CryptoUtil().byte2Hex(salt) + "\\$\") . \"\\n\""} ; 
        // Tracing is turned off while the command, whose environment holds the password, is
        // launched. The finally block restores the previous setting even if the launch throws.
        boolean origTraceLevelEnabled = Trace.isTraceEnabled();
         
        Trace.traceEnabled(false);
        ExecRunTime proc;
        try {
            proc = execCommand.runCommandNoWait (perlLoc, args, new String[] {"RHP_ROOT_PASSWD=" + passwd});
        } finally {
            Trace.traceEnabled(origTraceLevelEnabled);
        }

        // Standard output lines are joined with "\n" and no trailing newline; one line of output
        // is the hash itself, and no output gives "".
        InputStream is = proc.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
    
        String buffer = "";
        String line = null;
        int count = 0;
        try {
        while ((line = br.readLine()) != null) {
                if (count==0) {
                    buffer = line;
                }
                else {
                    buffer = buffer + "\n" + line ;
                }
                count++;
                
        }
        
        } finally {
            br.close();
        }
       return buffer;
    }

   
    /**
     * Returns "<GNS VIP>:<RHPS HTTP port>", which both the kickstart url and the PXE kernel
     * argument use as their host part.
     */
    private String getHTTPServeraddress() throws OperationException {
        
        String httpServerAddress = null;
        httpServerAddress = getGNSVIP() + ":" + ResourceType.RHPS.HTTP_PORT;

        return httpServerAddress;
    }

    /**
     * Writes pxelinux.cfg/default with a single label named after the image. "prompt 0" and
     * "timeout 0" make the client boot that label at once.
     */
    private void createDefaultFile(String parentDir, String imagePath, String clientName, String imageName, String kickStartFile, String httpServerAddress) throws IOException, OperationException, GridHomeServerException {

        BufferedWriter writer = null;
        String ksUrl = "http://" + httpServerAddress + GHConstants.FSEP + RHPPXE_CONTEXT_PATH + kickStartFile.substring(m_ghs.getStoragePath().length());
        try {
            writer = new BufferedWriter(new FileWriter( parentDir + GHConstants.FSEP + "default"));
    
            // Kernel and initrd are given as relative paths that match the pxelinux directory
            // filled by internalDeploy.
            String kernelUri = PXELINUX + "/" +"vmlinuz";
            String initrdUri = PXELINUX + "/" +"initrd.img";
    
            writer.write("prompt 0\n");
            writer.write("default " + imageName + "\n");
            writer.write("timeout 0\n");
            writer.write("\n");
            writer.write("label " + imageName +"\n");
           writer.write("kernel " + kernelUri + "\n");
           // ksdevice=link makes the installer use an interface that has a link, kssendmac sends
           // the client's MAC addresses with the kickstart request, and ks= gives the kickstart
           // URL.
           writer.write("append initrd=" + initrdUri + " ksdevice=link kssendmac ks=" + ksUrl + "\n");
        } finally {
            if (writer != null) { writer.close(); }
        }
    }

    /**
     * Gets or builds the working copy's metadata, then creates or reuses an ACFS snapshot of the
     * image and grants the user on the volume. It records the snapshot's swhome path as both
     * server and home path. Each step tolerates results left by an earlier run.
     */
    private WorkingCopy addStorageForWC(String wcName) throws OperationException {
        String userName = getParamValue(InternalParameter.USERNAME.toString());

        //Ghop Interrupt
        String ghopIntrupt = null;
        String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
        // GHOP_UID must be a decimal integer, or parseInt throws NumberFormatException; the value
        // identifies this operation for the interrupt check.
        Integer ghuid = Integer.parseInt(uidstr);
        Trace.out("GHUID is...." + ghuid);

        String client = getArgValue(GridHomeOption.CLIENT.toString());
        String imageName = getArgValue(GridHomeOption.IMAGE.toString());

        try {
           WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
           Trace.out("Workingcopy Name = " + wcName);
           WorkingCopy wc = null;
           ImageFactory ifact = ImageFactory.getInstance(m_repository);
           Trace.out("image name = " + imageName);
           Image image = ifact.fetchImage(imageName);
           WorkingCopyFactory.getInstance(m_repository);
           try {
                // An existing working copy is reused as is; new metadata and ACEs are built only
                // when the fetch throws EntityNotExistsException.
                wc = wcfact.fetchWorkingCopy(wcName);
                Trace.out("Workingcopy already exists in the repository");
           } catch (EntityNotExistsException e) {
                wc = wcfact.buildWorkingCopy(wcName);
                wc.setImageName(imageName);
                wc.setCmdLineImage(imageName);
                wc.setSiteName(client);
                wc.setCmdLineSite(client);
                String user = getClientID(userName, client);
                wc.setCmdLineUser(user);
                String creator = getClientID(userName, client);
                wc.setCreator(creator);

                ACEFactory acefact = ACEFactory.getInstance(m_repository);
                List<ACE> acelist = new ArrayList<ACE>();
                ACE ace = acefact.buildACE(user);
                ace.setACEType(ACEType.USER);
                List<Privilege> privs = new ArrayList<Privilege>();
                // Each ACE built here receives every defined privilege on the working copy.
                for (Privilege p : Privilege.values()){
                    privs.add(p);
                }
                ace.setPrivileges(privs);
            
                acelist.add(ace);
            
            
                // User and creator come from the same getClientID call, so a second ACE is added
                // only when the two results differ.
                if (!creator.equals(user)) {
                    Trace.out("Adding creator " + creator + " to the access list");
                    ace = acefact.buildACE(creator);
                    ace.setACEType(ACEType.USER);
                    ace.setPrivileges(privs);
                    acelist.add(ace);
                }
                // The GH_WC_ADMIN role always receives full privileges too.
                ace = acefact.buildACE(BuiltInRoles.GH_WC_ADMIN.toString());
                ace.setACEType(ACEType.ROLE);
                ace.setPrivileges(privs);
                acelist.add(ace);
                wc.setACEList(acelist);
                OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
                OSUser owner = null;
                // The owner is fetched or created; EntityAlreadyExistsException from storeUser
                // means the user was stored in the meantime, so it is ignored.
                try {
                    owner = ofact.fetchUser(user);
                    Trace.out("User already exists in the repository");
                } catch (EntityNotExistsException ene) {
                    owner = ofact.buildUser(user);
                    try {
                        ofact.storeUser(owner);
                    } catch (EntityAlreadyExistsException aee) {
                        Trace.out("User already stored in the repository. Not an error");
                    }
                }
                Trace.out("Set the owner to " + user);
                wc.setOwner(owner);
               Trace.out("PLSNR: Storing WC metadata in repository for working copy " + wc.getWorkingCopyName() + "...");
               writeMessage(m_msgBndl.getMessage("_008", false, 
                   new Object[] { wc.getWorkingCopyName() }));
               // Metadata is stored before the snapshot is taken, so a failed or interrupted run
               // leaves a working copy that the next run fetches.
               wcfact.storeWorkingCopy(wc);
                Trace.out("PLSNR: WC metadata stored.");
            }
            // The commit flags are set and saved on each run, for new and reused working copies
            // alike.
            wc.setStorageTypeCommitted(true);
            wc.setUserCommitted(true);
            wc.setImageCommitted(true);
            wcfact.updateWorkingCopy(wc);


           // A non-null message from the interrupt check aborts the operation before any snapshot
           // is created.
           ghopIntrupt = checkAndInterrupt(ghuid);
           if (ghopIntrupt != null) {
                Trace.out("Interrupted ....");
                throw new OperationException(ghopIntrupt);
           }

           Trace.out("PLSNR: Finding ACFS file system of the image " + imageName + "...");
           writeMessage(m_msgBndl.getMessage("_009", false, 
                 new Object[] { imageName }));
           // The snapshot is created on the ACFS that holds the image's home path.
           AsmClusterFileSystem acfs = findACFS(image.getHomePath());
           Trace.out("PLSNR: ACFS file system found.");
           String homePath = null;
           String volDev = null;
           try {
                Trace.out("PLSNR: Creating snapshot...");
                writeMessage(m_msgBndl.getMessage("_010", false));
                // Snapshot names come from getInternalName: "wc_os_" plus the working-copy name
                // for the new snapshot and "i" plus the image name for its source. The size
                // follows from the image size and base type.
                homePath = createSnapShot(acfs, getInternalName(wcName, false), 
                   getInternalName(imageName, true), 
                   getImageSizeToBeCreated(image.getImageSize(),
                              image.getImageType().getBaseType()));
                                     
                Trace.out("PLSNR: Snapshot created.");
           } catch (AlreadyExistsException e) {
                Trace.out("A snapshot has already been created for " + wcName);
                try {
               //Snapshot has already been created in a previous go.
               //Set the home path accordingly
                       homePath = acfs.getMountPoint() + File.separator +
                       GHConstants.SNAPSHOT_PATH + File.separator +
                       getInternalName(wcName, false);
                    Trace.out("HomePath set to: " + homePath + "on rerun."); 
                
                } catch (AsmClusterFileSystemException acfse) {
                    throw new OperationException(acfse);
                }
           } catch (OperationException e) {
               // A PRCT-1116 failure is rethrown as message 1225 with the image, file system and
               // volume device; other OperationExceptions pass through unchanged.
               if (e.getMessage().indexOf("PRCT-1116") != -1) {
                   String acfsName = acfs.getName();
                   volDev = acfs.getVolumeDevice();
                   String errmsg = m_msgBndl.getMessage("1225", true, new Object[] {
                          imageName, acfsName, volDev });
                   throw new OperationException (errmsg, e);
               }
               throw e;
           } catch (MaxSnapReachedException e) {
                Trace.out("Maximum snapshot reached!");
                String errmsg = m_msgBndl.getMessage("1163", true,
                                new Object[] { wcName, imageName });
                Trace.out("Throwing snapshot reached exception: " + errmsg);
               throw new OperationException(errmsg);
           }

           try {
                volDev = acfs.getVolumeDevice();
                               
               //add userName to the ACFS
                  writeMessage(m_msgBndl.getMessage("_019", false, new Object[] { userName, volDev}));
                  SuperUserCmd sCmd = new SuperUserCmd();
                
                  String cmd = "addUserToACFS";
                  String[] exportArgs = { cmd, userName,  volDev }; 
                  Trace.out("Add ACFS User Command is ..." + cmd);
                  // The privileged helper GH_SRVMHELPER runs addUserToACFS with the user name and
                  // volume device; a failure is reported as message 1700.
                  sCmd.submit("GH_SRVMHELPER", exportArgs); 
                  Trace.out("User " + userName + "has been added to ACFS device" + volDev);
                                
                                
           } catch (UtilException | SoftwareModuleException e) {
               Trace.out("%s while deploying image: %s", 
                    e.getClass().getSimpleName(), e.getMessage());
               throw new OperationException(m_msgBndl.getMessage("1700", true, new Object[] { userName, volDev }), e);
           }
           wc.setDiskGroup(acfs.getDiskGroup());
           wc.setVolume(acfs.getVolumeName());
           // The working copy's content lives in swhome inside the snapshot, and internalDeploy
           // reads isolinux from there.
           homePath = homePath + File.separator + "swhome";
           Trace.out("setting serverPath to: " + homePath);
           wc.setServerPath(homePath);
           wc.setHomePath(homePath);
           userName = getClientID(userName, client);
           String creator = getClientID(userName, client);
           wc.setCreator(creator);
           // This second update saves the disk group, volume, paths and creator on the stored
           // working copy.
           wcfact.updateWorkingCopy(wc);

           return wc;
        } catch (EntityNotExistsException | ACEException | ImageException | 
                  ImageTypeException | WorkingCopyException | RepositoryException | 
                  OSUserException | NotExistsException | EntityAlreadyExistsException e) {
           Trace.out("%s while deploying image: %s", 
                  e.getClass().getSimpleName(), e.getMessage());
           throw new OperationException(e);
        }
    }
    
    /**
     * For example, ("img1", true) returns "iimg1", and ("img1c1", false) returns "wc_os_img1c1".
     */
    static String getInternalName(String name, boolean isImage) {
      
        if (isImage) {
            return "i"+name;
        } else {
            return OSWC_NAME_PREFIX+name;
        }
        
    }

    /**
     * Finds the GNS VIP address. On a GNS server cluster it comes from the configured VIP; on a
     * client cluster it comes from a LISTENING_ADDRESSES query. When neither is configured, the
     * method fails with message 1188 from the PrGo bundle.
     */
    private String getGNSVIP()throws OperationException {
  
       MessageBundle msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);
	   String vipAddr = null;
       String subdomain = null;
       try {
             GNSFactory gnsfact = GNSFactory.getInstance();
             GNS gns = gnsfact.getGNS();
             boolean isgnsResExists = gns.isGNSConfigured();
             Trace.out("Going to check existence of GNS for Swagger....");
             // The no-argument isGNSConfigured call is true on the server; isGNSConfigured(false)
             // is then checked to see whether this is a client cluster.
             if (!isgnsResExists) {
                   // condition to consider if GNS is not configured in GNS-server 
                   if(!gns.isGNSConfigured(false))
                    {
                      Trace.out("Neither GNS Server not client configured on this cluster");
                      throw new OperationException(msgBndl.getMessage("1188", true));
                    }
                  Trace.out("GNS Client Cluster");
                  vipAddr = gnsfact.query(GNSQueryTypes.LISTENING_ADDRESSES);
                  Trace.out("GNS Client Cluster VIP address  " + vipAddr);
             }
             else {
                 Trace.out("GNS Server Cluster");
			     GNSVIP vip = gnsfact.getVIP();
			     vipAddr = vip.getIPAddress();
			     Trace.out("GNS Server Cluster VIP address "+ vipAddr);
            }

		return vipAddr;
        } catch (VIPNotFoundException | SoftwareModuleException | NotExistsException e) {
            Trace.out("%s while retrieving GNS VIP address: %s", 
                    e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }

    }

}
