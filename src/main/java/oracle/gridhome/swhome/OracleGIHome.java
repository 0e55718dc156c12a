/*
 * Declares what a Grid Infrastructure home must offer beyond OracleHome: provisioning and copying
 * the home, running configuration tools and root scripts on nodes, patching, adding and deleting
 * nodes, and deinstalling. Multi-node methods take node names as a String array together with a
 * RemoteUserInfo, and every method here declares SoftwareHomeException. Of the methods declared
 * here, only executeRootScript, createConfigPropertyFile and patchScriptForAddnodes return a
 * value; the rest return nothing. Many overloads share leading parameter types while the same
 * position carries different meanings, so check parameter names, not just types, when choosing
 * one.
 */
package oracle.gridhome.swhome;

import java.util.Map;

import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.impl.operation.BaseOperationImpl;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;

/**
 * The OracleGIHome interface contains methods for
 * provisioning instances of
 * Oracle Grid Infrastructure home.
 */

public interface OracleGIHome extends OracleHome
{
    /**
     * The three provisionHome overloads differ only in how many trailing strings they take: none,
     * retrieveLog, or retrieveLog and nodeOnly. Arity alone selects one.
     */
    public void provisionHome(String homeName, String homePath,
                              String oracleBase)
            throws SoftwareHomeException;

    public void provisionHome(String homeName, 
                              String homePath, 
                              String oracleBase, 
                              String retrieveLog, 
                              String nodeOnly) throws SoftwareHomeException;

    public void provisionHome(String homeName,
                              String homePath, 
                              String oracleBase, 
                              String retrieveLog)
            throws SoftwareHomeException;

    /**
     * Has the same parameter types as OracleDBHome's scrapeHome, where the fourth and fifth
     * strings are an owner name and a storage type. A class implementing both interfaces satisfies
     * both with one method.
     */
    public void scrapeHome(String homeName, String homePath,
                           String oracleBase,
                           String homeType, 
                           String provItems,
                           Version version) throws SoftwareHomeException;

    public void netCA(String homeName, 
                      String homePath,
                      String oracleBase,
                      String swOwner, 
                      RemoteUserInfo remoteUser)
            throws SoftwareHomeException;

    /**
     * isExaCFSforFRA is passed as a String, not a boolean, here and in cvuORPostCheck below, where
     * isExaCFSforDATA is passed the same way.
     */
    public void asmCA(String homeName, 
                      String homePath,                                          
                      GIResponseFileHandler rspFileInfo,
                      String isExaCFSforFRA,
                      RemoteUserInfo remoteUser)
            throws SoftwareHomeException;

    public void cvuORPostCheck(String homePath,
                               String isExaCFSforFRA,
                      String isExaCFSforDATA,
                      RemoteUserInfo remoteUser)
                      throws SoftwareHomeException;

    /**
     * Shares its first eight parameter types with the next overload, but the fourth and fifth
     * strings mean oldClusterHome and newClusterHome here and swOwner and appLog there. Only the
     * extra BaseOperationImpl and trailing String select this form.
     */
    public void giConfig(String homeName, 
                         String homePath,
                         String oracleBase,
                         String oldClusterHome,
                         String newClusterHome, 
                         Version curVersion, 
                         String[] nodeNames,
                         RemoteUserInfo remoteUser, 
                         BaseOperationImpl implObj,
                         String strTemp) throws SoftwareHomeException;

    public void giConfig(String homeName, 
                         String homePath, 
                         String oracleBase,
                         String swOwner, 
                         String appLog, 
                         Version version, 
                         String[] nodes,
                         RemoteUserInfo remoteUser)
            throws SoftwareHomeException;

    /**
     * Adds a second node array, allNodes, after the nodes array, so the two String[] arguments can
     * be swapped without a compile error.
     */
    public void giConfig(String homeName,  
                         String homePath, 
                         String oracleBase, 
                         String swOwner,
                         String appLog, 
                         Version version, 
                         String[] nodes, 
                         RemoteUserInfo remoteUser,
                         String[] allNodes) throws SoftwareHomeException;

    /**
     * Unlike the executeRootScript overloads inherited from OracleHome, which return nothing,
     * these return a Map from String keys to CommandResult objects.
     */
    public Map<String, CommandResult> executeRootScript(String homeName,
                                   String giHomePath, 
                                   String[] nodes, 
                                   RemoteUserInfo remoteUser,
                                   String[] scriptArgs)
            throws SoftwareHomeException;

    public Map<String, CommandResult> executeRootScript(String homeName, 
                                   String giHomePath, 
                                   String[] nodes, 
                                   RemoteUserInfo remoteUser)
            throws SoftwareHomeException;

    /**
     * useLDAPForUnknownGroups is a boolean in this overload, whereas updateInvCRS below and
     * several OracleHome overloads take it as a String.
     */
    public Map<String, CommandResult> executeRootScript(String homeName, 
                                   String giHomePath, 
                                   String[] nodes,
                                   RemoteUserInfo remoteUser, 
                                   String action, 
                                   Version version,
                                   boolean nondefaultHome,
                                   boolean useLDAPForUnknownGroups) throws SoftwareHomeException;

    /**
     * Differs from the first executeRootScript overload only by the trailing isDeconfig flag.
     */
    public Map<String, CommandResult> executeRootScript(String homeName, 
                                   String giHomePath, 
                                   String[] nodes,
                                   RemoteUserInfo remoteUser, 
                                   String[] scriptArgs, boolean isDeconfig)
            throws SoftwareHomeException;

    /**
     * Takes a single nodeName as well as the nodes array.
     */
    public void executeRootpre(String nodeName, 
                               String[] nodes, 
                               RemoteUserInfo remoteUser) 
                               throws SoftwareHomeException;

    /**
     * gridVersion and passedVersion have the same type, so swapping them compiles silently. The
     * overload below adds a trailing nodeArr array beside nodes.
     */
    public void executeConfigToolCommands(String homeName,
                                          String[] nodes,
                                          String oracleBase,
                                          String passedRespPath, 
                                          RemoteUserInfo remoteUser,
                                          boolean silent, 
                                          Version gridVersion,
                                          Version passedVersion) throws SoftwareHomeException;

    public void executeConfigToolCommands(String homeName, 
                                          String[] nodes, 
                                          String oracleBase, 
                                          String passedRespPath, 
                                          RemoteUserInfo remoteUser,
                                          boolean silent, 
                                          Version gridVersion, 
                                          Version passedVersion,
                                          String[] nodeArr) throws SoftwareHomeException;

    /**
     * A call copyHome(name, path, base, "x", nodes, user) selects this overload with "x" as
     * swOwner. Inserting one more string before the node array selects the last copyHome overload
     * instead, where the fourth string becomes action and the fifth swOwner.
     */
    public void copyHome(String homeName, 
                         String gihomePath,
                         String oracleBase, 
                         String swOwner,
                         String[] nodeList,
                         RemoteUserInfo remoteUser)
            throws SoftwareHomeException;

    public void copyHome(String homeName,
                         String gihomePath, 
                         String oracleBase, 
                         String action, 
                         String swOwner, 
                         String[] nodeList, 
                         RemoteUserInfo remoteUser,
                         Version providedVersion) throws SoftwareHomeException;

    /**
     * Extends the previous overload with two trailing strings, passedVersion and passedVersion2,
     * in addition to the providedVersion object.
     */
    public void copyHome(String homeName, 
                         String gihomePath, 
                         String oracleBase, 
                         String action, 
                         String swOwner, 
                         String[] nodeList, 
                         RemoteUserInfo remoteUser, 
                         Version providedVersion,
                         String passedVersion, 
                         String passedVersion2) throws SoftwareHomeException;

    public void copyHome(String homeName, 
                         String gihomePath, 
                         String oracleBase, 
                         String action, 
                         String swOwner, 
                         String[] nodeList,
                         RemoteUserInfo remoteUser)
            throws SoftwareHomeException;

    /**
     * Here nodeList is a single String while addedNodes is an array, the reverse of the
     * array-typed nodeList in copyHome.
     */
    public void remoteCopyGIHome(String gihomePath,
                                 String swOwner, 
                                 String nodeList, 
                                 String[] addedNodes, 
                                 RemoteUserInfo remoteUser) 
                                          throws SoftwareHomeException;

    public String createConfigPropertyFile(
            String configFilePath,
            String tempTargetName,
            boolean nodeSpec) throws SoftwareHomeException;

    /**
     * local and success are adjacent booleans, so callers must keep their order.
     */
    public void addRHPC(String homeName, 
                        String homePath,
                        String[] nodes,
                        RemoteUserInfo remoteUser, 
                        boolean local,
                        boolean success) throws SoftwareHomeException;

    public void startRHPC(String homeName, String[] nodes,
                          RemoteUserInfo remoteUser)
            throws SoftwareHomeException;

    /**
     * Takes eight booleans, seven of them in a row from localOnly to pre, so a transposed flag
     * still compiles. The string arguments onlyNodesList, excludeNodesListString, nodeRolesArg and
     * nodeTypesArg are named to pair with the booleans nodeList, excludeNodesList, nodeRoles and
     * nodeTypes.
     */
    public void executePatchRootScript(String oracleBase, String gridHomePath,
                                       String ownerName,
                                       boolean hwOnly,
                                       String patchPath,
                                       RemoteUserInfo remoteUser,
                                       String extraSwitches,
                                       String stepArg, String applyTypeSwitch,
                                       String onlyNodesList,
                                       String excludeNodesListString,
                                       String nodeRolesArg,
                                       String nodeTypesArg,
                                       boolean localOnly,
                                       boolean nodeList,
                                       boolean excludeNodesList,
                                       boolean nodeRoles,
                                       boolean nodeTypes,
                                       boolean debug,
                                       boolean pre) throws
            SoftwareHomeException;

    /**
     * The shorter form puts localNode third where the long form has ownerName. It also places
     * localOnly and nodeList last, after debug and pre, rather than before the role and type flags
     * as in the long form.
     */
    public void executePatchRootScript(String oracleBase, 
                                       String gridHomePath,
                                       String localNode, 
                                       boolean hwOnly,
                                       String patchStr, 
                                       RemoteUserInfo remoteUser, 
                                       String applyTypeStr,
                                       boolean nodeRoles,
                                       boolean nodeTypes, 
                                       boolean debug, boolean pre,
                                       boolean localOnly,
                                       boolean nodeList) throws
            SoftwareHomeException;

    /**
     * The two instantiateAddParams overloads differ by the RemoteUserInfo inserted before the node
     * array. The fourth string is named isGridHomeForLocalNode here and depConfigKeys in the
     * other.
     */
    public void instantiateAddParams(String gridHome, 
                                     String homePath, 
                                     Version version,
                                     String isGridHomeForLocalNode,
                                     String[] nodes,
                                     String[] localSwitches,
                                     String[] newResp) throws SoftwareHomeException;

    public void instantiateAddParams(String giHome, 
                                     String homePath,
                                     Version version,
                                     String depConfigKeys, 
                                     RemoteUserInfo remoteUser,
                                     String[] nodes, 
                                     String[] localSwitches,
                                     String[] newResp) throws
            SoftwareHomeException;

    /**
     * This form has no node array; provItemsList takes the fourth position.
     */
    public void deinstallGI(String homeName, String homePath,
                            String clusterTemplate, String provItemsList,
                            RemoteUserInfo remoteUser, boolean deOnLocalNode,
                            Version gridVersion) throws
            SoftwareHomeException;

    /**
     * This overload and the next both take four strings and then a node array. The third and
     * fourth strings are clusterTemplate and upgradeVersion here but oracleBase and
     * clusterTemplate there.
     */
    public void deinstallGI(String homeName, String homePath,
                            String clusterTemplate, String upgradeVersion,
                            String[] nodes,
                            RemoteUserInfo remoteUser, boolean deOnLocalNode,
                            boolean retainOneShared, boolean autoClean,
                            Version gridVersion) throws
            SoftwareHomeException;

    public void deinstallGI(String homeName, String gridHome,
                            String oracleBase, String clusterTemplate,
                            String[] nodes,
                            RemoteUserInfo remoteUser, boolean deOnLocalNode,
                            Version gridVersion) throws
            SoftwareHomeException;

    public void executeDeconfigRootScript(String gihomePath, String[] nodes,
                                          RemoteUserInfo remoteUser) throws
            SoftwareHomeException;

    public void unPinNodes(String gridHomePath, String[] nodes,
                           RemoteUserInfo remoteUser) throws
            SoftwareHomeException;

    /**
     * nodeStr is a single String and nodeArr an array, both naming nodes.
     */
    public void deleteNode(String nodeStr, String gihomePath,
                           String[] nodeArr, RemoteUserInfo remoteUser) throws
            SoftwareHomeException;

    public void updateInvCRS(String gridNode, String gridHome,
                             String[] nodes,
                             boolean delinkedHome,
                             boolean detachReq,
                             RemoteUserInfo remoteUser,
                             String updateOk) throws
            SoftwareHomeException;

    /**
     * updateOk is a String in the previous overload and a boolean here, and this one inserts
     * useLDAPForUnknownGroups before it. Passing a boolean last is what selects this form.
     */
    public void updateInvCRS(String gridNode, String gridHome, 
                             String[] nodes, 
                             boolean delinkedHome,
                             boolean detachReq, 
                             RemoteUserInfo remoteUser,
                             String useLDAPForUnknownGroups, 
                             boolean updateOk) throws
            SoftwareHomeException;

    /**
     * nodes is one String rather than an array here. The boolean result is the only outcome
     * besides SoftwareHomeException.
     */
    public boolean patchScriptForAddnodes(String ohome, String nodes, 
                                          String patchList,
                                          String runInstallerLoc, 
                                          RemoteUserInfo remoteUser) throws SoftwareHomeException;
}
