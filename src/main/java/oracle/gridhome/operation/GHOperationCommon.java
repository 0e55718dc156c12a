package oracle.gridhome.operation;

import oracle.gridhome.container.GHException;

/**
 * Declares the server-side entry points, one per command, grouped by what they act on: roles,
 * images, series, working copies, databases, credentials, clients, users, audit, user actions,
 * image types, peer servers, OS configuration, jobs and more. Every method except serverVersion
 * receives the same pair of strings, the client and an argument string, and returns a String, so
 * any command can be dispatched through one signature. Most methods throw GHException, the
 * user-action and image-type calls throw Exception, and authStart and cancelOperation declare no
 * checked exception.
 */
public interface GHOperationCommon {
    //server
    String serverVersion() throws GHException;

    //role
    String addRole(String client, String arguments) throws GHException;
    /**
     * The role calls take only the (client, arguments) pair, so any role details reach them only
     * through those two strings or through state outside the call.
     */
    String configRole(String client, String arguments) throws GHException;
    String deleteRole(String client, String arguments) throws GHException;
    String grantRole(String client, String arguments) throws GHException;
    String revokeRole(String client, String arguments) throws GHException;

    // image 
    String addImage(String client, String arguments) throws GHException;
    /**
     * The image calls differ only by name, not by parameter types, so a command goes to the wrong
     * handler through a wrong method name rather than a wrong argument type.
     */
    String importIntoImage(String client, String arguments) throws GHException;
    String registerImage(String client, String arguments) throws GHException;
    String replicateImage(String client, String arguments) throws GHException;
    String deleteImage(String client, String arguments) throws GHException;
    String unregisterImage(String client, String arguments) throws GHException;
    String configImage(String client, String arguments) throws GHException;
    String promoteImage(String client, String arguments) throws GHException;
    /**
     * Visibility is added and removed through a pair of calls rather than one call with a flag.
     */
    String addImageVisibility(String client, String arguments) throws GHException;
    String delImageVisibility(String client, String arguments) throws GHException;
    String modifyImage(String client, String arguments) throws GHException;

    //series
    String addSeries(String client, String arguments) throws GHException;
    /**
     * Besides creating and deleting a series, the series calls insert and delete a single image
     * within a series.
     */
    String insertImageIntoSeries(String client, String arguments) throws GHException;
    String deleteSeries(String client, String arguments) throws GHException;
    String deleteImageFromSeries(String client, String arguments) throws GHException;
    String configSeries(String client, String arguments) throws GHException;
    String subscribeSeries(String client, String arguments) throws GHException;
    String unsubscribeSeries(String client, String arguments) throws GHException;

    //workingCopy
    String addWorkingCopy(String client, String arguments) throws GHException;
    String registerWorkingCopy(String client, String arguments) throws GHException;
    /**
     * Database calls live in the working-copy group, and add, delete and move each come in
     * separate Pdb and non-Pdb variants.
     */
    String addDatabase(String client, String arguments) throws GHException;
    String addPdb(String client, String arguments) throws GHException;
    String deleteDatabase(String client, String arguments) throws GHException;
    String deletePdb(String client, String arguments) throws GHException;
    String moveDatabase(String client, String arguments) throws GHException;
    String movePdbDatabase(String client, String arguments) throws GHException;
    String upgradeDatabase(String client, String arguments) throws GHException;
    String zdtupgradeDatabase(String client, String arguments) throws GHException;
    String migrateDatabase(String client, String arguments) throws GHException;
    String deleteWorkingCopy(String client, String arguments) throws GHException;
    /**
     * isPromptPass returns a String like every other call here, not a boolean, so callers must
     * interpret the text themselves.
     */
    String isPromptPass(String client, String arguments) throws GHException;
    String configWorkingCopy(String client, String arguments) throws GHException;

    //configServer
    String resetServer(String client, String arguments) throws GHException;
    String configServer(String client, String arguments) throws GHException;

    //credentials
    String addCredentials(String client, String arguments) throws GHException;
    String queryCredentials(String client, String arguments) throws GHException;
    String deleteCredentials(String client, String arguments) throws GHException;
    String exportCredentials(String client, String arguments) throws GHException;
    String importCredentials(String client, String arguments) throws GHException;

    //client
    String addClient(String client, String arguments) throws GHException;
    String verifyClient(String client, String arguments) throws GHException;
    String discoverClient(String client, String arguments) throws GHException;
    String exportClient(String client, String arguments) throws GHException;
    String deleteClient(String client, String arguments) throws GHException;
    String configClient(String client, String arguments) throws GHException;
    String modifyClient(String client, String arguments) throws GHException;

    //user
    String configUser(String client, String arguments) throws GHException;
    /**
     * Only configuration and deletion of users are declared here; registration, modification and
     * unregistration follow in the second user group below.
     */
    String deleteUser(String client, String arguments) throws GHException;

    /**
     * Adding and removing nodes for a working copy are declared here, separately from
     * addnodesDatabase and deletenodesDatabase further down.
     */
    String addnodesWorkingCopy(String client, String arguments) throws GHException;
    String deletenodesWorkingCopy(String client, String arguments) throws GHException;
    /**
     * authStart and cancelOperation declare no checked exception, so any failure must come back in
     * the returned String or as an unchecked exception.
     */
    String authStart(String client, String arguments);
    String cancelOperation(String client, String arguments);
	
    // audit
    String queryAudit(String client, String arguments)  throws GHException;
    String deleteAudit(String client, String arguments) throws GHException;
    String modifyAudit(String client, String arguments) throws GHException;
    String writeRecord(String client, String arguments) throws GHException;

    //user
    String registerUser(String client, String arguments) throws GHException;
    String modifyUser(String client, String arguments) throws GHException;
    String unregisterUser(String client, String arguments) throws GHException;

    // User Actions
    String addUserAction(String client, String arguments) throws Exception;
    /**
     * Every user-action call declares the broad Exception, so catching GHException alone is not
     * enough here.
     */
    String modifyUserAction(String client, String arguments) throws Exception;
    String queryUserAction(String client, String arguments) throws Exception;
    String deleteUserAction(String client, String arguments) throws Exception;
	
    //Image Type
    String addImageType(String client, String arguments) throws Exception;
    /**
     * The image-type group also declares Exception, and it has allow and disallow calls besides
     * add, modify, query and delete.
     */
    String modifyImageType(String client, String arguments) throws Exception;
    String queryImageType(String client, String arguments) throws Exception;
    String allowImageType(String client, String arguments) throws Exception;
    String disallowImageType(String client, String arguments) throws Exception;
    String deleteImageType(String client, String arguments) throws Exception;

    /**
     * The remaining calls have no group comment. They cover GI homes, database nodes, image
     * instantiation, peer servers, OS configuration, node recovery, transfers, commands, jobs and
     * updates, and all of them throw GHException.
     */
    String moveGIHome(String client, String arguments) throws GHException;
    String upgradeGIHome(String client, String arguments) throws GHException;
    String addnodesDatabase(String client, String arguments) throws GHException;
    String deletenodesDatabase(String client, String arguments) throws GHException;
    String instantiateImage(String client, String arguments) throws GHException;
    String uninstantiateImage(String client, String arguments) throws GHException;
    String exportServer(String client, String arguments) throws GHException;
    String registerServer(String client, String arguments) throws GHException;
    String unregisterServer(String client, String arguments) throws GHException;
    String queryPeerServer(String client, String arguments)  throws GHException;
    String collectOsConfig(String client, String arguments) throws GHException;
    String enableOsConfig(String client, String arguments) throws GHException;
    String disableOsConfig(String client, String arguments) throws GHException;
    String backupOsConfig(String client, String arguments) throws GHException;
    String compareOsConfig(String client, String arguments) throws GHException;
    String queryOsConfig(String client, String arguments) throws GHException;
    String recoverNode(String client, String arguments) throws GHException;
    String transferDir(String client, String arguments) throws GHException;
    String executeCommand(String client, String arguments) throws GHException;
    /**
     * The job calls queryJob, deleteJob, abortJob, resumeJob and modifyJob are spread over the end
     * of the list, with deployImage, updateClient and updateWorkingCopy placed between them.
     */
    String queryJob(String client, String arguments) throws GHException;
    String deployImage(String client, String arguments) throws GHException;
    String updateClient(String client, String arguments) throws GHException;
    String deleteJob(String client, String arguments) throws GHException;
    String abortJob(String client, String arguments) throws GHException;
    String resumeJob(String client, String arguments) throws GHException;
    String updateWorkingCopy(String client, String arguments) throws GHException;
    String modifyJob(String client, String arguments) throws GHException;
}
