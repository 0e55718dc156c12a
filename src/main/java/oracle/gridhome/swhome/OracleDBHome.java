package oracle.gridhome.swhome;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.repository.StorageType;
import oracle.ops.mgmt.cluster.Version;

/**
 * The OracleDBHome interface contains methods for
 * installing and configuring Oracle DB homes.
 */

public interface OracleDBHome extends OracleHome
{
    /**
     * Method to instantiate and relink files on the local node
     *
     * @param homeName  Name of the home
     * @param homePath  Path of the home
     * @param oracleBase
     * @param ownerName Name of the Oracle Home user
     * @param nodeName  Name of the node
     * @param version   Version
     * @param groups EnumMap of mandatory and optional groups
     * for OracleDB home in local mode.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public void instantiateAndRelinkFiles(
            String homeName,
            String homePath,
            String oracleBase,
            String ownerName,
            String nodeName,
            Version version,
            EnumMap<OracleGroupsEnum, String> groups) throws SoftwareHomeException;

    /**
     * Method to instantiate and relink files on the local node
     *
     * @param homeName                      Name of the home
     * @param homePath                      Path of the home
     * @param oracleBase
     * @param ownerName                     Name of the Oracle Home user
     * @param nodeName                      Name of the node
     * @param version                       Version
     * @param groups                        EnumMap of mandatory and optional groups
     * @param useLDAPForUnknownGroups
     * for OracleDB home in local mode.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public void instantiateAndRelinkFiles(
            String homeName,
            String homePath,
            String oracleBase,
            String ownerName,
            String nodeName,
            Version version,
            EnumMap<OracleGroupsEnum, String> groups,
            String useLDAPForUnknownGroups
    ) throws SoftwareHomeException;


    /**
     * Method to instantiate and relink files on the local node
     *
     * @param homeName                      Name of the home
     * @param homePath                      Path of the home
     * @param oracleBase
     * @param ownerName                     Name of the Oracle Home user
     * @param nodeName                      Name of the node
     * @param version                       Version
     * @param groups                        EnumMap of mandatory and optional groups
     * @param useLDAPForUnknownGroups
     * @param dontUseLDAPForPrereqGroups
     * for OracleDB home in local mode.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public void instantiateAndRelinkFiles(
            String homeName,
            String homePath,
            String oracleBase,
            String ownerName,
            String nodeName,
            Version version,
            EnumMap<OracleGroupsEnum, String> groups,
            String useLDAPForUnknownGroups,
            boolean dontUseLDAPForPrereqGroups
    ) throws SoftwareHomeException;

    /**
     * Method to instantiate and relink files
     *
     * @param homeName  Name of the home
     * @param homePath  Path of the home
     * @param oracleBase
     * @param ownerName Name of the Oracle Home user
     * @param nodeName  Name of the node
     * @param remote
     * @param version   Version
     * @param groups EnumMap of mandatory and optional groups
     * for OracleDB home.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public void instantiateAndRelinkFiles(
            String homeName,
            String homePath,
            String oracleBase,
            String ownerName,
            String nodeName,
            boolean remote,
            Version version,
            EnumMap<OracleGroupsEnum, String> groups) throws SoftwareHomeException;

    /**
     * Method to instantiate and relink files
     *
     * @param homeName                      Name of the home
     * @param homePath                      Path of the home
     * @param oracleBase
     * @param ownerName                     Name of the Oracle Home user
     * @param nodeName                      Name of the node
     * @param remote
     * @param version                       Version
     * @param groups                        EnumMap of mandatory and optional groups
     * @param useLDAPForUnknownGroups
     * for OracleDB home.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public void instantiateAndRelinkFiles(
            String homeName,
            String homePath,
            String oracleBase,
            String ownerName,
            String nodeName,
            boolean remote,
            Version version,
            EnumMap<OracleGroupsEnum, String> groups,
            String useLDAPForUnknownGroups
    ) throws SoftwareHomeException;


    /**
     * Method to instantiate and relink files
     *
     * @param homeName                      Name of the home
     * @param homePath                      Path of the home
     * @param oracleBase
     * @param ownerName                     Name of the Oracle Home user
     * @param nodeName                      Name of the node
     * @param remote
     * @param version                       Version
     * @param groups                        EnumMap of mandatory and optional groups
     * @param useLDAPForUnknownGroups
     * @param dontUseLDAPForPrereqGroups
     * for OracleDB home.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public void instantiateAndRelinkFiles(
            String homeName,
            String homePath,
            String oracleBase,
            String ownerName,
            String nodeName,
            boolean remote,
            Version version,
            EnumMap<OracleGroupsEnum, String> groups,
            String useLDAPForUnknownGroups,
            boolean dontUseLDAPForPrereqGroups
    ) throws SoftwareHomeException;


    /**
     * Method to instantiate and relink files
     *
     * @param homeName  Name of the home
     * @param homePath  Path of the home
     * @param oracleBase
     * @param nodeNames Array of node names
     * @param ownerName Name of the Oracle Home user
     * @param remote
     * @param version   Version
     * @param groups EnumMap of mandatory and optional groups
     * for OracleDB home.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public void instantiateAndRelinkFiles(
            String homeName,
            String homePath,
            String oracleBase,
            String[] nodeNames,
            String ownerName,
            boolean remote,
            Version version,
            EnumMap<OracleGroupsEnum, String> groups,
            boolean trace) throws SoftwareHomeException;


    /**
     * Multi-node form: the node array comes before ownerName, the reverse of the single-node
     * forms, where ownerName precedes nodeName. Adds useLDAPForUnknownGroups as a String, not a
     * flag.
     */
    public void instantiateAndRelinkFiles(
            String homeName,
            String homePath,
            String oracleBase,
            String[] nodeNames,
            String ownerName,
            boolean remote,
            Version version,
            EnumMap<OracleGroupsEnum, String> groups,
            boolean trace,
            String useLDAPForUnknownGroups
    ) throws SoftwareHomeException;


    /**
     * Adds dontUseLDAPForPrereqGroups as a primitive boolean after the String
     * useLDAPForUnknownGroups. The two LDAP choices differ in type, so they cannot be swapped by
     * mistake.
     */
    public void instantiateAndRelinkFiles(
            String homeName,
            String homePath,
            String oracleBase,
            String[] nodeNames,
            String ownerName,
            boolean remote,
            Version version,
            EnumMap<OracleGroupsEnum, String> groups,
            boolean trace,
            String useLDAPForUnknownGroups,
            boolean dontUseLDAPForPrereqGroups
    ) throws SoftwareHomeException;

    /**
     * Method to create single-instance Database.
     *
     * @param globalDBName Global database name.
     * @param instanceName Database instance name.
     * @param homeName     Oracle Home name.
     * @param homePath     Oracle Home path.
     * @param ownerName    Oracle Home owner name.
     * @param version      Version of Oracle Home.
     * @param addInst
     *
     * @return String return value of dbca call.
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public String createDatabase(String globalDBName,
                                 String instanceName,
                                 String homeName,
                                 String homePath,
                                 String oracleBase,
                                 String ownerName,
                                 Version version,
                                 boolean addInst) throws SoftwareHomeException;

    /**
     * Method to create single-instance Database.
     *
     * @param globalDBName  Global database name.
     * @param instanceName  Database instance name.
     * @param homeName      Oracle Home name.
     * @param version       Version of Oracle Home.
      * @param addInst
     *
     * @return String return value of dbca call.
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public String createDatabase(String globalDBName,
                                 String instanceName,
                                 String homeName,
                                 Version version,
                                 boolean addInst) throws SoftwareHomeException;

    /**
     * Method to create single-instance Database.
     *
     * @param globalDBName  Global database name.
     * @param instanceName  Database instance name.
     * @param homeName      Oracle Home name.
     * @param version       Version of Oracle Home.
     * @param addInst
     * @param targetSimDB
    *
     * @return String return value of dbca call.
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public String createDatabase(String globalDBName,
                                 String instanceName,
                                 String homeName,
                                 Version version,
                                 boolean addInst,
                                 boolean targetSimDB) throws SoftwareHomeException;

    /**
     * Method to create single-instance Database.
     *
     * @param globalDBName  Global database name.
     * @param instanceName  Database instance name.
     * @param homeName      Oracle Home name.
     * @param version       Version of Oracle Home.
     * @param addInst
     * @param targetSimDB
     * @param props
     *
     * @return String return value of dbca call.
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public String createDatabase(String globalDBName,
                                 String instanceName,
                                 String homeName,
                                 Version version,
                                 boolean addInst,
                                 boolean targetSimDB,
                                 String props) throws SoftwareHomeException;

    /**
     * version is a String here, not a Version as in createDatabase. Callers must pass its text
     * form.
     */
    public void addpdb(String globalDBName,
                       String instanceName,
                       String pdbName,
                       String homeName,
                       String homePath,
                       String oracleBase,
                       String ownerName,
                       String version) throws SoftwareHomeException;

    /**
     * Same home arguments as addpdb, with sourceDB in place of instanceName and a trailing String
     * option.
     */
    public void movepdb(String globalDBName,
                        String sourceDB,
                        String pdbName,
                        String homeName,
                        String homePath,
                        String oracleBase,
                        String ownerName,
                        String version,
                        String option) throws SoftwareHomeException;

    /**
     * Unlike addpdb and movepdb, this takes no home name, base or version; the home is given only
     * by oH.
     */
    public void deletepdb(String globalDBName,
                          String InstanceName,
                          String pdbName,
                          String oH,
                          String ownerName) throws SoftwareHomeException;

    /**
     * Method to delete a Database.
     *
     * @param dbName                Global database name.
     * @param homeName              Oracle Home name.
     * @param homePath              Oracle Home path.
     * @param version               Version of Oracle Home.
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */

    public void deleteDatabase(String dbName, String homeName, String homePath, Version version)
            throws SoftwareHomeException;

    /**
     * Method to detach the home from central inventory.
     *
     * @param homeName          Oracle Home name
     * @param homePath          Oracle Home path
     * @param ownerName         Oracle Home user name
     * @param isRemove          ignore home path not found in central inventory
     * @param ignoreVerCheck    ignore home version and not call dbca if it is 11g
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */

    public void detachHome(String homeName, String homePath, String ownerName,
                           boolean isRemove, boolean ignoreVerCheck)
            throws SoftwareHomeException;

    /**
     * Detach the DB home.
     * @param homeName
     * @param homePath
     * @param ownerName
     * @param isRemove
     * @param ignoreVerCheck
     * @param option
     * @throws SoftwareHomeException
     */
    public void detachHome(String homeName, String homePath, String ownerName,
                           boolean isRemove, boolean ignoreVerCheck,
                           String option)
            throws SoftwareHomeException;

    /**
     * Detach Oracle home from the central inventory.
     *
     * @param homeName          Oracle Home name
     * @param homePath          Oracle Home path
     *
     * @throws oracle.gridhome.swhome.SoftwareHomeException
     */
    public void detachHome(String homeName, String homePath ) throws SoftwareHomeException;

    /**
     * Identical signature to OracleHome.attachHome(String, String, String), so a single
     * implementation satisfies both interfaces.
     */
    public void attachHome(String homeName, String homePath, 
                           String oracleBase) throws SoftwareHomeException;

    /**
     * Also the same method as OracleHome's checkOnly overload.
     */
    public void attachHome(String homeName, String homePath, 
                           String oracleBase,
                           boolean checkOnly) throws SoftwareHomeException;

    /**
     * Also the same method as OracleHome's checkOnly and silent overload.
     */
    public void attachHome(String homeName,
                           String homePath, 
                           String oracleBase,
                           boolean checkOnly,
                           boolean silent)
            throws SoftwareHomeException;

    /**
     * A separate overload from OracleHome.removeHome. It leads with homeName and takes a String
     * useLDAPForUnknownGroups instead of a remote user, node list and reuse argument.
     */
    public void removeHome(String homeName,
                           String homePath,
                           String oracleBase,
                           boolean silent,
                           Version version,
                           StorageType storageType,
                           String useLDAPForUnknownGroups)
            throws SoftwareHomeException;

    /**
     * As above, plus removeDirectories, which is also a String.
     */
    public void removeHome(String homeName,
                           String homePath,
                           String oracleBase,
                           boolean silent,
                           Version version,
                           StorageType storageType,
                           String useLDAPForUnknownGroups,
                           String removeDirectories) throws SoftwareHomeException;

    /**
     * Same signature as OracleHome.deleteHome, so this is one method.
     */
    public void deleteHome(String homeName, String homePath, 
                           String oracleBase,
                           Version version) throws SoftwareHomeException;

    public void setsrvpool(String srvp);

    public void setNodelist(String nodelist);

    /**
     * Unlike most setters here, this one throws the checked SoftwareHomeException, so callers must
     * handle it.
     */
    public void setdbpath(String dbpath) throws SoftwareHomeException;

    public void setnewpool(String newpool);

    public void setpqpool(String pqpool);

    public void setnewpqpool(String newpqpool);
    
    /**
     * Cardinality is passed as a String, not a number.
     */
    public void setpqCardinality( String pqCardinality );
	
	/**
	 * Also throws the checked SoftwareHomeException, unlike the plain setters around it.
	 */
	public void settemplatepath(String templatePath) throws SoftwareHomeException;

    /**
     * Passed as a String; setnumpdb below takes an int.
     */
    public void setCardinality( String cardinality );
	
    public void setcontainerdb(boolean containerdb);

    public void setpdbprefix(String pdbprefix);
    
    public void setnumpdb(int numpdb);
    
    public List<String> getDatabaseNames(String oracleHomePath) throws SoftwareHomeException;

    public String getOracleHome(String databaseName) throws SoftwareHomeException;

    public boolean isDBBelongsToDBHome(String databaseName, String homePath) throws SoftwareHomeException;

    /**
     * Identifies the home by name and Version. getRunningDBListSA takes a path, a node list and
     * instantiatedTarget instead.
     */
    public List<String> getRunningDBList(String homeName, Version version) throws SoftwareHomeException;

    public String[] getClusterNodes() throws SoftwareHomeException;

    /**
     * Same signature as OracleHome.executeRootScript(String). The redeclaration adds no second
     * method.
     */
    public void executeRootScript(String scriptFileAbsolutePath) throws SoftwareHomeException;

    /**
     * Same method as OracleHome.createDir(String, String). There kindPrivilege is an octal string
     * such as "750".
     */
    public void createDir(String pathToDir, String kindPrivilege) throws SoftwareHomeException;

    /**
     * Same method as OracleHome.getPathPlatform(String).
     */
    public String getPathPlatform(
            String homePath) throws SoftwareHomeException;

    /**
     * Same erased signature as OracleHome.getPathPlatform(String, String, String), whose
     * parameters are named homePath, ownerName and oracleBase. Java treats them as one method, so
     * a single implementation receives both call styles.
     */
    public String getPathPlatform(
            String homePath, String registryEntry, String databaseHomeFor12101PRVF
    ) throws SoftwareHomeException;

    /**
     * Same signature as OracleHome.getBugNumbers(String, Version, String), where the third
     * parameter is named platform. It is one method.
     */
    public String getBugNumbers(
            String homePath,
            Version version,
            String oracleBase) throws SoftwareHomeException;

    /**
     * Same signature as OracleHome's four-argument getBugNumbers, where the boolean is named
     * isRACOneNode. One implementation serves both names.
     */
    public String getBugNumbers(
            String homePath,
            Version version,
            String oracleBase,
            boolean includeSybase)
           throws SoftwareHomeException;

    /**
     * storageType is a String here, whereas removeHome takes a StorageType.
     */
    public void scrapeHome(String homeName,
                           String homePath,
                           String oracleBase,
                           String ownerName,
                           String storageType, 
                           Version version) throws SoftwareHomeException;

    public void setStandAlone(boolean standAlone);

    public void setRemoteUserInfo( RemoteUserInfo remoteUserInfo );

    /**
     * Same as the two-argument form, plus a nodeName to check against.
     */
    public boolean isDBBelongsToDBHome(String databaseName,
                                       String homePath, 
                                       String nodeName)
            throws SoftwareHomeException;

    /**
     * Same as the one-argument getDatabaseNames, plus a nodeName.
     */
    public List<String> getDatabaseNames(
            String oracleHomePath, 
            String nodeName) throws SoftwareHomeException;

    public List<String> getRunningDBListSA( 
            String oracleHome, 
            List<String> nodes, 
            String instantiatedTarget
    ) throws SoftwareHomeException;

    /**
     * Short form of the getRunningNodes call below, without owner, remote user or extra argument.
     */
    public Map<String, List<String>> getRunningNodes(
            String oracleHomePath)
            throws SoftwareHomeException;

    public Map<String, List<String>> getRunningNodes(
            String oracleHomePath,
            String ownerName,
            RemoteUserInfo remoteUserInfo,
            String extraArg) throws SoftwareHomeException;

    public boolean isRemote();

    public void setSiteName(String siteName);

    /**
     * Adds a node array but no RemoteUserInfo, unlike OracleHome's four-argument createDir and
     * createDirAsRoot.
     */
    public void createDir(
            String pathToDir,
            String kindPrivilege,
            String[] nodeArray) throws SoftwareHomeException;

    public void setDbcaNodes(String dbcaNodes);

    public void setDirectAccess(boolean direct_access);

    public void setDBCAInitParams(String dbcaInitParams);

    public void setDBCAAdditionalParams(String dbcaAdditionalParams);

    /**
     * Apply sql patch to Oracle Home
     *
     * @param patchID      Patch Id
     *
     * @throws  PatchHomeException
     */
    public void applySqlPatch(String homeName,
                              String homePath,
                              String scratchLoc, 
                              String swPrivUser,
                              String targetsOption, 
                              RemoteUserInfo adminUser, 
                              String patchID,
                              boolean scratchNotReady)
            throws PatchHomeException;

    public void checkPre12cPatches(String srcHome, String destHome, String userName, String dbname, Version srcVer) throws PatchHomeException;
}
