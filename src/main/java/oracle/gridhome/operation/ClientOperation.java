/*
 * Declares the calls that carry the GHC suffix, covering working copies, databases, images, nodes,
 * mounts, transfers and the active operation table. Inputs are strings, except one Boolean, and
 * each call returns a String result. All calls but two report failure as GHException.
 * deleteImageGHC and importIntoImageGHC declare plain Exception, so callers that catch only
 * GHException must handle those two separately.
 */
package oracle.gridhome.operation;

import oracle.gridhome.container.GHException;

public interface ClientOperation {
    public String addWorkingCopyGHC(String toHome, String manifestString) throws GHException;
    public String deleteWorkingCopyGHC(String workingCopyPath, String jsonArgumentsString) throws GHException;
    public String validateWCArgsGHC(String workingCopyPath, String jsonArgumentsString) throws GHException;

    public String moveDatabaseGHC(String dbName, String jsonArgumentsString) throws GHException;
    public String zdtupgradeDatabaseGHC(String dbName, String jsonArgumentsString) throws GHException;
    public String fetchSRCHomeInfoGHC(String dbName, String jsonArgumentsString) throws GHException;
    public String fetchDBInfoGHC(String dbName, String jsonArgumentsString) throws GHException;
    public String addDatabaseGHC(String dbName, String jsonArgumentsString) throws GHException;

    /**
     * Unlike the database calls above, this one takes the argument string first and dbName second.
     * Both are plain strings, so swapping them still compiles.
     */
    public String validateGHCNotRunningGHC(String jsonArgumentsString, String dbName) throws GHException;
    public String moveDBSharedCheckGHC(String validateSharedString, String dbName) throws GHException;
    public String fetchGIInfoGHC(String dbClusterName, String dbName) throws GHException;
    public String moveGIHomeGHC(String validateSharedStringForGI, String dbName) throws GHException;

    public String fetchActiveOperationTableGHC() throws GHException;
    /**
     * online is passed as a String, not a boolean, together with host, image id, rsp and resource.
     */
    public String copyFromGHC(String host, String imageId, String rsp, String online, String resource) throws GHException;
    /**
     * rolling is a boxed Boolean, so the type admits null as well as true and false; nothing here
     * says how null is treated.
     */
    public String executeUserActionsGHC(String homePath, String ualtid, String uaActions, String workingDir, String executionWrapper, Boolean rolling) throws GHException;
    public String cleanupGHC(String mountPoint, String cleanupMountPoint) throws GHException;
    /**
     * runCommandGHC is overloaded by this two-string form and the five-string form below, and the
     * compiler picks between them by argument count alone.
     */
    public String runCommandGHC(String outputDirectory, String id) throws GHException;
    public String runCommandGHC(String outputDirectory, String id, String ps, String ht, String rs) throws GHException;
    
    public String addnodesDBHomeGHC(String dbHome, String jsonString) throws GHException;
    public String deletenodesDBHomeGHC(String dbHome, String jsonString) throws GHException;
    public String addOrDeleteNodes4DBGHC(String dbHome, String jsonString) throws GHException;
    public String deleteImageGHC(String imageName, String storageType) throws Exception;
    public String importIntoImageGHC(String imageName, String jsonArgs) throws Exception;

    public String addnodesClusterGHC(String oldAsmImageLoc, String asmDeployNewImageArgs) throws GHException;

    public String addWorkingCopySNPGHC(String fromHome, String manifestString) throws GHException;

    /**
     * insertIntoActiveOTGHC takes the table string first and the user second, while
     * removeFromActiveOTGHC below takes the user first. Both are plain strings, so mixing up the
     * order is not caught at compile time.
     */
    public String insertIntoActiveOTGHC(String ghActiveOTString, String ghLoggedInUser) throws GHException;
    public String removeFromActiveOTGHC(String ghUserName, String ghActiveOTString) throws GHException;

    public String fetchIDInfoGHC(String keyStorePath, String jsonArgumentsString) throws GHException;
    public String mountGHC(String mountpoint, String typeString) throws GHException;
    public String executeRHPHelperGHC(String ghDeploymentOperation, String ghArgumentString) throws GHException;

    public String backupOsConfigGHC(String sshUser, String sshKey) throws GHException;
    public String transferDirGHC(String pathNamePair, String filePath) throws GHException;

    public String transferClientDirGHC(String abbsDirPathNamePair, String abbsFilePath) throws GHException;
    public String startCopyListenerGHC(String abbsPeerServerDirPathNamePair, String abbsImageFilePath) throws GHException;
    public String createFilesystemGHC(String abbsVolName, String abbsVolSize) throws GHException;
    public String setUsersSubscribedGHC(String mStorePath, String imageName, String users) throws GHException;
    public String recoverNodeGHC(String mStorePath, String imageName) throws GHException;
    public String deployImageGHC(String imageId, String cmdArgs) throws GHException;
}
