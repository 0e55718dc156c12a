/*
 * Declares the operations shared by Oracle home kinds; OracleDBHome, OracleGIHome and LinuxOSHome
 * all extend it, and it extends SoftwareHome. It covers attaching and detaching a home, removing
 * and deleting it, instantiating and relinking its files, running root scripts, creating
 * directories, reading patch and bug identifiers, and setters for settings such as database type.
 * Node-spanning variants take a String array of node names with a RemoteUserInfo. The setters,
 * createPath and isWarningOnly declare no checked exception; all other methods declare
 * SoftwareHomeException. Several signatures are redeclared in OracleDBHome under different
 * parameter names, and one implementing method then serves both.
 */
package oracle.gridhome.swhome;

import java.util.EnumMap;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.repository.StorageType;
import oracle.ops.mgmt.cluster.Version;

/**
 * Defines the methods for provisioning the Oracle Home
 */
public interface OracleHome extends SoftwareHome
{
    /**
     * Same parameter types as OracleDBHome's five-argument detachHome, so an implementing DB home
     * satisfies both with one method. The positions mean homePath, ownerName, instantiatedTarget,
     * cleanUp and supportRemote here, but homeName, homePath, ownerName, isRemove and
     * ignoreVerCheck there.
     */
    public void detachHome( String homePath, String ownerName, String instantiatedTarget,
                           boolean cleanUp, boolean supportRemote)
            throws SoftwareHomeException;

    /**
     * The next overload repeats these seven parameter types and adds a trailing String nodeList.
     * The fourth and sixth booleans mean supportRemote and remoteAgent here but cleanUp and
     * supportAgent there, so adding or dropping the last string silently changes what the flags
     * mean.
     */
    public void detachHome( String homePath, 
                            String ownerName, 
                            String instantiatedTarget,
                           boolean supportRemote, 
                            String[] nodeList, 
                            boolean remoteAgent, 
                            RemoteUserInfo remoteUser) throws SoftwareHomeException;

    public void detachHome( String homePath, 
                            String ownerName,
                            String instantiatedTarget, 
                            boolean cleanUp,
                            String[] newnodelist, 
                           boolean supportAgent, 
                            RemoteUserInfo remoteUser,
                            String nodeList) throws SoftwareHomeException;

    /**
     * Matches OracleDBHome's two-string detachHome, which names the arguments homeName and
     * homePath rather than oracleHome and databaseName. Both declarations resolve to one method in
     * an implementing DB home.
     */
    public void detachHome(String oracleHome, String databaseName)
            throws SoftwareHomeException;
    
    public void detachHome(String homePath,
                           String databaseName,
                           String nodeList) throws SoftwareHomeException;

    /**
     * The attachHome overloads here are told apart by arity and by what follows the three leading
     * strings. That can be a String ownerName, one boolean, two booleans, or two booleans and an
     * owner name.
     */
    public void attachHome(String homeName, 
                           String homePath, 
                           String oracleBase) throws SoftwareHomeException;

    public void attachHome(String homeName,
                           String homePath, 
                           String oracleBase,
                           String ownerName) throws SoftwareHomeException;

    public void attachHome(String homeName,
                           String homePath,
                           String oracleBase,
                           boolean checkOnly) throws SoftwareHomeException;

    public void attachHome(String homeName,
                           String homePath,
                           String oracleBase,
                           boolean checkOnly,
                           boolean silent) throws SoftwareHomeException;

    public void attachHome(String homeName, 
                           String homePath,
                           String oracleBase,
                           boolean localNode, 
                           boolean standAlone,
                           String ownerName) throws SoftwareHomeException;

    /**
     * This form and the next reorder the leading strings to homePath and oracleBase, followed by
     * homeName or a String nodeList. The first argument is therefore a path here but a name in the
     * forms above.
     */
    public void attachHome(String homePath,
                           String oracleBase,
                           String homeName, 
                           boolean localNode,
                           String[] nodeList, 
                           boolean cleanUp,
                           RemoteUserInfo remoteUser,
                           boolean supportRemote)
            throws SoftwareHomeException;

    public void attachHome(String homePath, String oracleBase, String nodeList, String ownerName,
                           boolean cleanUp) throws SoftwareHomeException;

    /**
     * Takes the node list as an array and reuseSharedHome as a String. The third string,
     * oracleHome, is separate from the homePath in first position.
     */
    public void removeHome(String homePath,
                           String oracleBase, 
                           String oracleHome, 
                           boolean standAlone, 
                           Version version,
                           StorageType storageType, 
                           RemoteUserInfo remoteUser, 
                           String[] nodeList, 
                           String reuseSharedHome)
            throws SoftwareHomeException;


    /**
     * Redeclared with an identical signature in OracleDBHome, so both name the same method.
     */
    public void deleteHome(String homeName, 
                           String homePath, 
                           String oracleBase,
                           Version version) throws SoftwareHomeException;
    

    /**
     * This method is used to get the Ids for patches and sub patches
     * that the Oracle Database home contains
     *
     * @param binaryLocation    Path of Oracle Home
     * @param platform          Platform for which Oracle Home is installed
     * @param version           Version of Oracle Home installation
     *
     * @return List of patch Ids.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public String getIdPatches(String binaryLocation, Version version, String platform)
            throws SoftwareHomeException;


    /**
     * The getIdPatches overloads grow first by a trailing isRACOneNode flag and then by a leading
     * databaseName, which shifts binaryLocation to second place.
     */
    public String getIdPatches(String binaryLocation, Version version, String platform, boolean isRACOneNode)
            throws SoftwareHomeException;


    public String getIdPatches(String databaseName, String binaryLocation, Version version, String platform, boolean isRACOneNode)
            throws SoftwareHomeException;


    public void executeRootScript(String scriptFileAbsolutePath) throws SoftwareHomeException;


    public void executeRootScript(String value, String[] nodes, RemoteUserInfo remoteUser, String ownerName, String extraArg)
            throws SoftwareHomeException;


    /**
     * This method is used to create Directory
     *
     * @param pathToDir      absolute Path of directory
     * @param kindPrivilege  privileges as a string in octal number format.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public void createDir(String pathToDir, String kindPrivilege) throws SoftwareHomeException;


    /**
     * Has the same parameter types as the four-argument createDir below but a different name. The
     * second string is kindPrivilege here and group there.
     */
    public void createDirAsRoot(String pathToDir, String kindPrivilege, String[] nodes, RemoteUserInfo ruser)
            throws SoftwareHomeException;

    public String getPathPlatform(
            String homePath) throws SoftwareHomeException;
    
    /**
     * OracleDBHome redeclares this three-string signature using registryEntry and
     * databaseHomeFor12101PRVF in place of ownerName and oracleBase. It is one method in an
     * implementing class.
     */
    public String getPathPlatform(
            String homePath,
            String ownerName, 
            String oracleBase) throws SoftwareHomeException;

    /**
     * OracleDBHome declares the same signature but names the third string oracleBase instead of
     * platform. Its four-argument form also matches the next overload, with includeSybase in place
     * of isRACOneNode.
     */
    public String getBugNumbers(
            String homePath,
            Version version,
            String platform) throws SoftwareHomeException;

    public String getBugNumbers(
            String homePath,
            Version version,
            String platform,
            boolean isRACOneNode
    ) throws SoftwareHomeException;

    public String getBugNumbers(
            String scanName,
            String homePath,
            Version version,
            String platform,
            boolean isRACOneNode)
    throws SoftwareHomeException;

    public void instantiateAndRelinkFiles(
            String sourceHome,
            String oracleHome,
            String clusterName,
            String ciNumber,
            String saLuid) throws SoftwareHomeException;
    
    public void instantiateAndRelinkFiles(
                    String sourceHome,
                    String oracleHome,
                    String clusterName,
                    String ciNumber,
                    String saLuid,
                    boolean updateInventory) throws SoftwareHomeException;

    /**
     * From here on the overloads start with five strings, a boolean, a Version, the node array, a
     * RemoteUserInfo and one more string, and differ in what trails those ten. Position, not name,
     * decides what each argument feeds: here a boolean named clusterName sits sixth and a Version
     * named group seventh.
     */
    public void instantiateAndRelinkFiles(
            String sourceHome,
            String oracleHome,
            String ownerName,
            String ciNumber,
            String saLuid,
            boolean clusterName,
            Version group,
            String[] nodeNames,
            RemoteUserInfo remoteUserInfo,
            String rollingOption,
            boolean use11204TC) throws SoftwareHomeException;

    /**
     * prefix is the fifth string here but moves to the end in the next overload, whose fourth and
     * fifth strings are targetOH and serverTarget.
     */
    public void instantiateAndRelinkFiles(
            String oracleHome,
            String templatedOracleBase,
            String dbcaOracleBase,
            String saluid,
            String prefix,
            boolean clusterName,
            Version version,
            String[] nodeNames,
            RemoteUserInfo remoteUserInfo,
            String nodeNameforBoth,
            EnumMap<OracleGroupsEnum, String> inputGroups) throws SoftwareHomeException;

    public void instantiateAndRelinkFiles(
            String oracleHome,
            String templatedOracleBase,
            String dbcaOracleBase,
            String targetOH,
            String serverTarget,
            boolean clusterName,
            Version version,
            String[] nodeNames,
            RemoteUserInfo remoteUserInfo,
            String nodeNameforBoth,
            EnumMap<OracleGroupsEnum, String> inputGroups,
            String prefix) throws SoftwareHomeException;


    /**
     * Differs from the previous overload only in the trailing type: a boolean majorVersion instead
     * of a String prefix.
     */
    public void instantiateAndRelinkFiles(
            String oracleHome,
            String templatedOracleBase,
            String dbcaOracleBase,
            String targetOH,
            String serverTarget,
            boolean clusterName,
            Version version,
            String[] nodeNames,
            RemoteUserInfo remoteUserInfo,
            String nodeNameforBoth,
            EnumMap<OracleGroupsEnum, String> inputGroups,
            boolean majorVersion) throws SoftwareHomeException;


    /**
     * Has the same thirteen-argument length as the last overload, whose trailing pair is a String
     * then a boolean. A call ending (…, groups, true, "x") selects this one and (…, groups, "x",
     * true) the last one, which also moves serverTarget to third place.
     */
    public void instantiateAndRelinkFiles(
            String oracleHome,
            String templatedOracleBase,
            String dbcaOracleBase,
            String targetOH,
            String serverTarget,
            boolean clusterName,
            Version version,
            String[] nodeNames,
            RemoteUserInfo remoteUserInfo,
            String nodeNameforBoth,
            EnumMap<OracleGroupsEnum, String> inputGroups,
            boolean rollingOperation,
            String useLDAPForUnknownGroups) throws SoftwareHomeException;

    /**
     * Drops the groups map and passes serverPool and oldVersionInfo as strings before the rolling
     * flag.
     */
    public void instantiateAndRelinkFiles(
            String oracleHome,
            String templatedOracleBase,
            String dbcaOracleBase,
            String targetOH,
            String serverTarget,
            boolean clusterName,
            Version version,
            String[] nodeNames,
            RemoteUserInfo remoteUserInfo,
            String nodeNameforBoth,
            String serverPool,
            String oldVersionInfo,
            boolean rollingOperation) throws SoftwareHomeException;

    /**
     * Ends with two booleans, rollingOperation then migrateSIdb, which still compile if swapped;
     * the next overload adds only a trailing commandLine string.
     */
    public void instantiateAndRelinkFiles(
            String oracleHome,
            String templatedOracleBase,
            String dbcaOracleBase,
            String targetOH,
            String serverTarget,
            boolean clusterName,
            Version version,
            String[] nodeNames,
            RemoteUserInfo remoteUserInfo,
            String nodeNameforBoth,
            String oldVersionInfo,
            String useLDAPForUnknownGroups,
            EnumMap<OracleGroupsEnum, String> inputGroups,
            boolean rollingOperation,
            boolean migrateSIdb) throws SoftwareHomeException;

    public void instantiateAndRelinkFiles(
            String oracleHome,
            String templatedOracleBase,
            String dbcaOracleBase,
            String targetOH,
            String serverTarget,
            boolean clusterName,
            Version version,
            String[] nodeNames,
            RemoteUserInfo remoteUserInfo,
            String nodeNameforBoth,
            String oldVersionInfo,
            String useLDAPForUnknownGroups,
            EnumMap<OracleGroupsEnum, String> inputGroups,
            boolean rollingOperation,
            boolean migrateSIdb,
            String commandLine) throws SoftwareHomeException;

    public void instantiateAndRelinkFiles(
            String oracleHome,
            String templatedOracleBase,
            String serverTarget,
            String dbcaOracleBase,
            String targetOH,
            boolean clusterName,
            Version version,
            String[] nodeNames,
            RemoteUserInfo remoteUserInfo,
            String nodeNameforBoth,
            EnumMap<OracleGroupsEnum, String> inputGroups,
            String useLDAPForUnknownGroups,
            boolean upgradeGIHome) throws SoftwareHomeException;

    public void attachHome( String homePathStorage,
                            String oracleBase,
                            String targetOH, 
                            boolean localNode, 
                            String[] nodeList, 
                            RemoteUserInfo remoteUser) throws SoftwareHomeException;

    public void createDir(String absPathDir, String group, String[] nodeNames, RemoteUserInfo remoteUser) throws SoftwareHomeException;

    public void setDatabaseType(String type);

    /** 
     * @param isSingleNodeProv determines if OracleHome is being provisioned on single node
     */
    public void setIsSingleNodeProv( boolean isSingleNodeProv);

    public void set11204TC( boolean best112043rd_Alternative );

    /**
     * With no path elements the varargs parameter is an empty array, not null. An explicit null
     * array argument arrives as null.
     */
    public String createPath(String base, String... pathElements);

    public boolean isWarningOnly( AdminHelperException ahe );

    /**
     * local and providedApprVersion are adjacent booleans, so callers must keep their order.
     */
    public void updateNodeList(String localNode, String oracleHome, String[] nodeNames, boolean local, 
                               boolean providedApprVersion, RemoteUserInfo remoteUser)
            throws SoftwareHomeException;

    public void setRemClusterOrNode(String remClusterOrNode, boolean useremotespawn);
}
