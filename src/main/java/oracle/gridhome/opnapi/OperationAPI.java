package oracle.gridhome.opnapi;

import java.util.List;

import oracle.gridhome.impl.opnapi.OperationAPIException;

/**
 * Defines API to perform various operations involving Oracle software
 *
 */
public interface OperationAPI
{
    /**
     * Initializes the gridhome operation context required for performing the operation
     *
     * @param context Gridhome operation context
     * @param client (optional) client name
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public void initContext(String context, String client) throws OperationAPIException;

    /**
     * Clones a working copy to be registered as image
     *
     * @param wcName if registered working copy
     * @param imageName Image name to be registered
     *
     * @return operation ID
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String registerImage(String wcName, String imageName) throws OperationAPIException;

    /**
     * Clones a working copy to be registered as image
     *
     * @param wcName if registered working copy
     * @param imageName Image name to be registered
     * @param imageDescription Image description, can be null
     *
     * @return operation ID
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String registerImage(String wcName, String imageName, String imageDescription) throws OperationAPIException;

    /**
     * Deletes a registered image
     *
     * @param imageName image name to be deleted
     *
     * @return operation ID
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String deleteImage(String imageName) throws OperationAPIException;

    /**
     * Provisions Grid Infrastructure using registered Image Name
     *
     * @param wcName the WC name to be provisioned, make sure is doesn't conflict with existing registered wc names
     * @param imageName image name used to provision Grid Infrastructure
     * @param oraLoc location to provision the software
     * @param group group
     * @param extProps (optional)
     * @param nodes list of IPs for nodes to provision
     * @param gridHomes (optional) node specific home specification
     *
     * @return operation ID
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String provGI(String wcName, String imageName, String oraLoc, String group,
                         String extProps, List<String> nodes, List<String> gridHomes)
        throws OperationAPIException;

    /**
     * Provisions DB Home using registered Image Name
     *
     * @param wcName the work copy name
     * @param imageName image Name
     * @param version db version
     * @param oraLoc oracle Location
     * @param oraHometype oracle Home type
     * @param group group
     * @param edition edition
     *
     * @return operation ID
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String provisionDBHome(String wcName, String imageName, String version,
                                  String oraLoc, String oraHometype,  String group,
                                  String edition)
        throws OperationAPIException;

    /**
     * Provisions DB Home using registered Image Name
     *
     * @param wcName name
     * @param imageName image Name
     * @param version db version
     * @param oraLoc oracle Location
     * @param oraHometype oracle Home type
     * @param group group
     * @param edition edition
     * @param subsequentRuns - How many subsequent runs of the runInstaller command will be made
     *
     * @return operation ID
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String provisionDBHome(String wcName, String imageName, String version,
                                  String oraLoc, String oraHometype,  String group,
                                  String edition, String subsequentRuns)
        throws OperationAPIException;

    /**
     * Create New Database
     *
     * @param wcName Name
     * @param type dbType
     * @param homeLoc dOracHomeLoc
     * @param user user
     * @param dbName dbName
     * @param prop prop
     * @param node node
     * @param extProps extProps
     * @param silent if true run in silent mode
     *
     * @return operation ID
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String addDatabase(String wcName, String type, String homeLoc, String user,
                              String dbName,String prop, List<String> node, List<String> extProps, boolean silent)
        throws OperationAPIException;

    /**
     * Delete Database from Working Copy
     *
     * @param wcName workcopy Name
     * @param dbName DB Name
     * @param user user
     *
     * @return operation Id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String deleteDatabase(String wcName, String dbName,String user )
        throws OperationAPIException;

    /**
     * Retrieves registered Working Copies
     *
     * @return operation Id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String queryAllWorkingCopies() throws OperationAPIException;

    /**
     * Retrieves registered Working Copies
     *
     * @param wcName name
     * @return operation Id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String queryWorkingCopy(String wcName) throws OperationAPIException;

    /**
     * Query all registered images
     *
     * @return operation id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String queryAllImages() throws OperationAPIException;

    /**
     * Query specific registered image
     *
     * @param args image Name
     *
     * @return operation id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String queryImage(String args) throws OperationAPIException;

    /**
     * provision software only Grid Infrastructure using registered Image Name
     *
     * @param wcName wcName
     * @param imageName imageName
     * @param oraLoc orahome location
     * @param group group
     * @param extProps extProps
     *
     * @return operation Id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String provSwOnlyGI(String wcName, String imageName, String oraLoc, String group,
                               String extProps)
        throws OperationAPIException;

    /**
     * patch the Grid Infrastructure
     *
     * @param wcName wcName
     * @param imageName imageName
     * @param node nodeList
     * @param force if true, then force stop
     * @return operation Id
     * @exception OperationAPIException thrown if the function fails
     */
    public String patchGI(String wcName, String imageName, String node, boolean force)
        throws OperationAPIException;

    /**
     * Checks if Working copy is ready to be patched
     *
     * @param wcName Working Copy Name
     * @param imageName registered image Name
     * @param node nodeLists
     *
     * @return operationId
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String precheckPatchGI(String wcName, String imageName, String node)
        throws OperationAPIException;

    /**
     * Upgrade Grid Infrastructure to specific registered Image
     *
     * @param wcName wcname
     * @param imageName image name
     * @param oraLoc orahome location
     * @param gimr gimr
     * @param clusterName clusterName
     * @param nodes list of nodes
     *
     * @return operation id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String upgradeGI(String wcName, String imageName, String oraLoc, boolean gimr,
                            List<String> clusterName, List<String> nodes)
        throws OperationAPIException;

    /**
     * Patches DB to specific registered Image
     *
     * @param wcName name
     * @param oraHome home
     * @param imageName image name
     * @param dbList list
     * @param staged is staged
     * @param force force
     *
     * @return operation id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String patchDatabase(String wcName, String oraHome, String imageName,
                                List<String> dbList, boolean staged, boolean force)
        throws OperationAPIException;

    /**
     * Upgrade DB to specific registered Image
     *
     * @param wcName name
     * @param oraHome oracle Home
     * @param imageName image name
     * @param stageImage stage
     * @param nodes lists
     *
     * @return operation id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String upgradeDatabase(String wcName, String oraHome, String imageName,
                                  boolean stageImage, List<String> nodes)
        throws OperationAPIException;

    /**
     * Deletes Specific Working Copy
     * @param wcName wcName
     * @param user is user
     * @return operation id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String deleteWorkingCopy(String wcName, String user)
        throws OperationAPIException;

    /**
     * Registers Working Copy
     *
     * @param wcName wcName
     * @param oraLoc orahome location
     * @param oraHometype orahome type
     * @param group group
     * @param hypervisor hypervisor
     * @param homePath homePath
     * @param dbType Database type
     *
     * @return operation id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String registerWorkingCopy(String wcName, String oraLoc, String oraHometype, String group,
                                      String hypervisor, String homePath,String dbType)
    throws OperationAPIException;

    /**
     * Add pdb to the registered database.
     * @param wcName Working Copy Name
     * @param type database or pluggable database
     * @param pdbName plugablabe db name
     * @param containerDBHome containerDbHome
     * @param clonePDBName Clone PDB Name
     *
     * @return operation id
     *
     * @exception OperationAPIException thrown if the function fails
     */
    public String addPDBDatabase(String wcName, String type, String pdbName, String containerDBHome,String clonePDBName)
        throws OperationAPIException;

    /**
     * Adds script to be executed during specific operation on Working Copy
     * @param wcName Working copy name
     * @param userActionOperations user Action operations
     * @param execPreOp is execPreOp
     * @param scriptLocation scriptlocation
     * @return operation id
     * @exception OperationAPIException thrown if the function fails
     */
    public String addUserAction(String wcName, String userActionOperations, boolean execPreOp,
                                String scriptLocation) throws OperationAPIException;

    /**
     * Adds script to be executed during specific operation on Image Type
     * @param imageType image type
     * @param userActionOperations user Action operations
     * @param scriptLocation scriptlocation
     * @return operation id
     * @exception OperationAPIException thrown if the function fails
     */
    public String addImageType(String imageType, String userActionOperations, String scriptLocation) throws OperationAPIException;
}
