/*
 * Declares what a software home can be asked to do: set its path and ACFS flag, adjust ownership
 * and permissions, and run the scrape, provision, delete, instantiate-and-relink and LPM setup and
 * removal operations. Callers obtain implementations from SoftwareHomeFactory. Every method except
 * getExcludeListFile reports failure as SoftwareHomeException. Many operations come in overloads
 * that differ in how target nodes are given (one node String, a node-list String, or a String
 * array) and in whether a RemoteUserInfo or RemoteArgs travels with the call. The interface itself
 * imposes no call order.
 */
package oracle.gridhome.swhome;

import java.util.List;

import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.ops.mgmt.cluster.Version;

/**
 * 
 * SoftwareHome is an interface that represents the functionalities of a
 * Software Home
 */
public interface SoftwareHome
{
  public void setHomePath(String sHomePath) throws SoftwareHomeException;

  /**
   * Takes a boolean despite its s prefix, while the query isHomeOnACFS is keyed by a path argument
   * instead.
   */
  public void setIsHomeOnACFS(boolean sIsHomeOnACFS) throws SoftwareHomeException;
  
  public void changeOwner(String sOwner, String sGroup) throws SoftwareHomeException; 
  
  /**
   * Has the same two-parameter signature as changeOwner, so callers pass an owner here too.
   */
  public void changeGroup(String sOwner, String sGroup) throws SoftwareHomeException; 
  
  public void changeOwnerAndGroup(String sOwner, String sGroup) throws SoftwareHomeException;

  /**
   * Adds a node array, which the two-argument form does not take.
   */
  public void changeOwnerAndGroup(String sOwner, String sGroup, String nodes[]) throws SoftwareHomeException;

  public void changePermissions(String sFileName, String sPermissions) throws SoftwareHomeException;

  public void scrapeHome(String sTnsHome, String sHomePath, String sNodeName, String sExcludeList) throws SoftwareHomeException;

  /**
   * Takes its exclusion lists as plain Strings, while other scrapeHome overloads take the
   * exclusion list as a List<String>.
   */
  public void scrapeHome(String src_node, String incl_list, String owner, String group,
                         String excl_list, String excl_excp_list, String backup_version_list) throws SoftwareHomeException;

  public void scrapeHome(String tnshome, String home,
                         String node, String group, String bits, String subdir, 
                         List<String> excl_list, String excl_excp_list) throws SoftwareHomeException;

  public void provisionHome(String sTnsHome, String sHomePath, String sNode, String sBiPath, String sIsDb, String sDbDisk,
                            String sSnaName, String sLoc) throws SoftwareHomeException;

  public void deleteHomeDir(String sHomePath, String sOwner) throws SoftwareHomeException;

  public void instantiateAndRelinkFiles(String pHomePath, String src_node, String remoteHomePath,
                                        String flag_instant, String oracle_user, String groups) throws SoftwareHomeException;

  public String[] getNodes() throws SoftwareHomeException;

  public boolean isHomeOnACFS(String sHomePath) throws SoftwareHomeException;
  
  public void scrapeHome(String sHomePath,String sTnsHome, String sNode,
      String sOwner,String groups,
      Version version) throws SoftwareHomeException;

  public void copyLocal(String sSource, String sTarget) throws SoftwareHomeException;

  /**
   * Pairs the node array with a RemoteUserInfo, whereas the remote deleteHomeDir overload uses
   * RemoteArgs instead.
   */
  public void changeOwner(String sOwner, String sGroup,String sNodes[], RemoteUserInfo ru) throws SoftwareHomeException;

  public void scrapeHome(String src_node, String incl_list, String owner,
                         String group, List<String> excl_list, String excl_excp_list, RemoteUserInfo ru) throws SoftwareHomeException;

  public void deleteHomeDir(String sHomePath, String sOwner,String sNodes[], RemoteArgs ra) throws SoftwareHomeException;

  public void setupLPM(String sTnsHome, String sHomePath, String src_node, String remoteBasePath, String nodeList) throws SoftwareHomeException;

  public void setupLPM(String sTnsHome, String sHomePath, String src_node) throws SoftwareHomeException;

  public void setupLPM(String sHomePath, String sTnsHome, String sOwner, String sNodes[], RemoteUserInfo ru) throws SoftwareHomeException;

  /**
   * First of five removeLPM overloads, which vary only in whether a node array, an owner, or a
   * RemoteUserInfo accompanies the home path.
   */
  public void removeLPM(String sHomePath, String sNodes[], RemoteUserInfo ru) throws SoftwareHomeException;
  
  public void removeLPM(String sHomePath, String sOwner)throws SoftwareHomeException;

  public void removeLPM(String sHomePath)throws SoftwareHomeException;

  public void removeLPM(String sHomePath, String sNodes[], String sOwner)throws SoftwareHomeException;

  public void removeLPM(String sHomePath, String sNodes[])throws SoftwareHomeException;

  /**
   * The only method declared without SoftwareHomeException, so callers need no handler for it.
   */
  public String getExcludeListFile(String lclHome, Version version);

  public void instantiateAndRelinkFiles(String homePath, String tnsHome,
                                        String oracleHomeUser,String lclHome,
                                        String node, Version version) throws SoftwareHomeException;

  /**
   * Same as the previous overload plus an isContainer flag.
   */
  public void instantiateAndRelinkFiles(String homePath, String tnsHome,
                                        String oracleHomeUser,String lclHome,
                                        String node, boolean isContainer, Version version) throws SoftwareHomeException;

  /**
   * Extends the four-String scrapeHome with a display name.
   */
  public void scrapeHome(String sTnsHome, String sHomePath, String sNodeName, String sExcludeList, String sDisplayName) throws SoftwareHomeException;

  /**
   * Adds an isContainer flag to the eight-argument scrapeHome.
   */
  public void scrapeHome(String tnshome, String home,
                         String node, String group, String bits, String subdir, 
                         List<String> excl_list, String excl_excp_list, boolean isContainer) throws SoftwareHomeException;
}
