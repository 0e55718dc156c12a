/*
 * Declares the server-side entry points that a script calls, one method per action, with every
 * method returning its outcome as a String rather than a typed object. Most take an argv string
 * plus the caller's user_name, but several swap, drop or add parameters, so check each signature
 * before calling. The interface holds no state and imposes no call order. Failures surface as
 * GHException for most methods; a block of user-action and image-type methods throws plain
 * Exception, and cancelOperationGHS declares none.
 */
package oracle.gridhome.operation;

import oracle.gridhome.container.GHException;

// This interface defines methods to perform server side operations in the
// script.
public interface ServerOperation
{
  /**
   * This is the common shape: arguments arrive in the single argv string and the caller's name in
   * user_name. The result comes back as a String that callers must read to learn what happened.
   */
  public String addRoleGHS(String argv,String user_name) throws GHException;
  public String configRoleGHS(String argv,String user_name) throws GHException;
  public String configClientGHS(String argv,String user_name) throws GHException;
  public String configServerGHS(String argv,String user_name) throws GHException;
  public String deleteRoleGHS(String argv,String user_name) throws GHException;
  public String grantRoleGHS(String argv,String user_name) throws GHException;
  public String revokeRoleGHS(String argv,String user_name) throws GHException;
  public String addImageGHS(String argv,String user_name) throws GHException;
  public String importIntoImageGHS(String argv,String user_name) throws GHException;
  public String deleteImageGHS(String argv,String user_name) throws GHException;
  public String configImageGHS(String argv,String user_name) throws GHException;
  public String promoteImageGHS(String argv,String user_name) throws GHException;
  public String modifyImageGHS(String argv,String user_name) throws GHException;
  public String addImageVisibilityGHS(String argv,String user_name) throws GHException;
  public String delImageVisibilityGHS(String argv,String user_name) throws GHException;
  public String addSeriesGHS(String argv,String user_name) throws GHException;
  public String insertImageIntoSeriesGHS(String argv,String user_name) throws GHException;
  public String deleteSeriesGHS(String argv,String user_name) throws GHException;
  public String deleteImageFromSeriesGHS(String argv,String user_name) throws GHException;
  public String configSeriesGHS(String argv,String user_name) throws GHException;
  public String fetchImageListGHS(String argv,String user_name) throws GHException;
  public String addWorkingCopyGHS(String argv,String user_name) throws GHException;
  public String deleteWorkingCopyGHS(String argv,String user_name) throws GHException;
  public String configWorkingCopyGHS(String argv,String user_name) throws GHException;
  /**
   * fetchWCInfoGHS and fetchWCNameGHS take the value to look up as an extra leading parameter
   * ahead of argv. All three parameters are Strings, so swapped arguments still compile; keep the
   * order.
   */
  public String fetchWCInfoGHS(String wcName, String argv,String user_name) throws GHException;
  public String fetchWCNameGHS(String wcLoc, String argv,String user_name) throws GHException;
  public String fetchImageTypeInfoGHS(String imageType,String argv,String user_name) throws GHException;
  public String fetchCopyListenerInfoGHS(String copyName,String argv,String user_name) throws GHException;
  public String storeMoveDBStatesGHS(String argv,String user_name) throws GHException;
  /**
   * endBatchMoveGHS takes four Strings, with opnId first and user_name last, so only position
   * tells them apart.
   */
  public String endBatchMoveGHS(String opnId,String argv,String wc_name,String user_name) throws GHException;
  /**
   * The third parameter here is jsonBuff, not a user name, so this call carries no user_name.
   */
  public String getMoveDBStateDetailsGHS(String dbName,String argv,String jsonBuff) throws GHException;
  public String modifyMoveDBStateGHS(String dbName,String argv,String user_name) throws GHException;
  public String gateOperationGHS(String argv,String user_name) throws GHException;
  public String cleanupImgExportFSGHS(String argv,String user_name) throws GHException;
  public String setWcCompleteGHS(String argv,String user_name) throws GHException;
  /**
   * Takes argv alone, with no user name.
   */
  public String updateGHCinfoGHS(String argv) throws GHException;
  /**
   * The three write-checkpoint methods take the checkpoint id, a second payload string and argv,
   * but no user_name. The delete, read and exists methods below take user_name third instead.
   */
  public String writeGHCheckpointGHS(String ckptId,String buff,String argv) throws GHException;
  public String writeGHCheckpointPropertyGHS(String ckptId,String prop,String argv) throws GHException;
  public String writeGHCheckpointPropertyDataGHS(String ckptId,String format,String argv) throws GHException;
  public String deleteGHCkptFileGHS(String ckptId,String argv,String user_name) throws GHException;
  public String readGHCheckpointGHS(String ckptId,String argv,String user_name) throws GHException;
  public String readGHCheckpointPropertyGHS(String ckptId,String argv,String user_name) throws GHException;
  public String readGHCheckpointPropertyDataGHS(String ckptId,String argv,String user_name) throws GHException;
  public String isGHCheckpointExistsGHS(String ckptId,String argv,String user_name) throws GHException;
  /**
   * From here the user methods put the name of the user being acted on first and argv second, with
   * no separate caller name.
   */
  public String configUserGHS(String userName,String argv) throws GHException;
  /**
   * Takes four Strings, with the operation, object and command names followed by argv.
   */
  public String validateUserPrivsGHS(String operation, String objectName, String command_name, String argv) throws GHException;
  public String deleteUserGHS(String userName,String argv) throws GHException;
  public String fetchImgInfoGHS(String imageName,String argv,String user_name) throws GHException;
  public String exporttmplPathGHS(String wcName,String argv) throws GHException;
  public String updateWCInfoGHS(String wcName,String argv) throws GHException;
  public String cleanupWCExportFSGHS(String wcName,String argv) throws GHException;
  /**
   * Declares no checked exception, so implementations cannot throw GHException here and must
   * report failure in the returned string or through an unchecked exception.
   */
  public String cancelOperationGHS(String opnId, String user_name);
  /**
   * isUIDSetGHS and removeUIDGHS take a boxed Integer, so a null uid can reach the implementation,
   * and unboxing it there would throw NullPointerException.
   */
  public String isUIDSetGHS(Integer uid) throws GHException;
  public String removeUIDGHS(Integer uid) throws GHException;
  public String registerUserGHS(String userName,String argv) throws GHException;
  public String modifyUserGHS(String userName,String argv) throws GHException;
  public String unregisterUserGHS(String userName,String argv) throws GHException;
  public String subscribeSeriesGHS(String seriesName,String argv) throws GHException;
  public String unsubscribeSeriesGHS(String seriesName,String argv) throws GHException;
  /**
   * These user-action and image-type methods declare the broad Exception, so callers must catch
   * Exception and not only GHException.
   */
  public String addUserActionGHS(String imageName,String argv) throws Exception;
  public String modifyUserActionGHS(String imageName,String argv) throws Exception;
  public String queryUserActionGHS(String imageName,String argv) throws Exception;
  public String deleteUserActionGHS(String imageName,String argv) throws Exception;
  public String addImageTypeGHS(String argv,String user_name) throws Exception;
  public String modifyImageTypeGHS(String argv,String user_name) throws Exception;
  public String queryImageTypeGHS(String argv,String user_name) throws Exception;
  public String allowImageTypeGHS(String argv,String user_name) throws Exception;
  public String disallowImageTypeGHS(String argv,String user_name) throws Exception;
  public String deleteImageTypeGHS(String argv,String user_name) throws Exception;
  /**
   * The ActiveOT methods take an object name and a type; removeAllFromActiveOTGHS takes only the
   * type.
   */
  public String insertIntoActiveOTGHS(String objectName,String type) throws GHException;
  public String removeFromActiveOTGHS(String objectName,String type) throws GHException;
  public String removeAllFromActiveOTGHS(String type) throws GHException;
  /**
   * Puts the user name first and an audit info string second, the reverse of the argv-then-user
   * order used by the other audit methods.
   */
  public String queryAuditGHS(String userName, String auditInfo) throws GHException;
  public String deleteAuditGHS(String argv, String user_name) throws GHException;
  public String modifyAuditGHS(String argv, String user_name) throws GHException;
  public String writeAuditGHS(String argv, String user_name) throws GHException;
  public String updateRepositoryGHS(String wcName, String argv) throws GHException;
  public String collectOsConfigGHS(String target, String argv) throws GHException;
  public String enableOsConfigGHS(String type, String argv) throws GHException;
  public String disableOsConfigGHS(String type, String argv) throws GHException;
  public String compareOsConfigGHS(String type, String argv) throws GHException;
  public String queryOsConfigGHS(String q, String argv) throws GHException;
  /**
   * Takes the command and a target node instead of argv.
   */
  public String runCommandGHS(String command, String node) throws GHException;
  public String transferDirGHS(String destNode, String argv) throws GHException;
  public String transferClientDirGHS(String destNode, String argv) throws GHException;
  public String createSnapOnImportGHS(String argv, String user_name) throws GHException;
  public String replACFSServerImageGHS(String wcName, String argv) throws GHException;
  public String zdtupgradeDatabaseGHS(String dbName, String argv) throws GHException;
  public String recoverNodeGHS(String command,String argv) throws GHException;
  public String replImageTreeGHS(String argv, String user_name) throws GHException;
  public String isRemoveLPMDriverGHS(String nodeName,String argv) throws GHException;
  /**
   * The only method here taking Boolean: isGI and both hook flags are boxed, so the signature
   * accepts null and implementations must check before unboxing.
   */
  public String executeUserActionsGHS(String wcName, String wcOwner, String osUser, String oldHomeLoc,
                                      String newHomeLoc, Boolean isGI, String dbVersion,
                                      Boolean execPreInstHooks, Boolean execPostInstHooks) throws GHException;
  /**
   * Follows the lookup-key-first pattern, with wcName ahead of argv and user_name.
   */
  public String getPreferencesGHS(String wcName, String argv, String user_name) throws GHException;
}
