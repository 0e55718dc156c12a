/*
 * Names each PrGp message: name() is the key the bundles use, and the constructor argument is a
 * numeric code returned by toString and getID. The facility constant carries the group label
 * "PrGp", which getFacility reports for every constant.
 */
package oracle.gridhome.resources;

import oracle.ops.mgmt.nls.MessageKey;

public enum PrGpMsgID implements MessageKey
{
  facility( "PrGp" ),
  MOVE_GI_NOT_INITIATED_PATH("1001"),
  MOVE_NOT_INITIATED_PATH("1002"),
  NO_DBS_TO_MOVE_FROM_HOME("1003"),
  MOVEDB_NEED_INFO("1004"),
  MOVEDB_INVALID_DBNAMES("1005"),
  MOVEDB_INVALID_EXCLDBLIST("1006"),
  JOB_STATUS_COMPLETED_COUNT_ZDM("1007"),
  GET_DB_STATUS_MOVEGI("1008"),
  GET_SVC_STATUS_MOVEGI("1009"),
  RELOCATING_SVCS_MOVEGI("1010"),
  STOPPING_SVCS_MOVEGI("1011"),
  STOPPING_DB_INSTS_MOVEGI("1012"),
  SRCHOME_NOT_ACTIVE_GI("1013"),
  NOT_SAME_SRC_DEST_HOME("1014"),
  ZIP_REJECT_NON_STANDALONE_CLUSTER("1015"),
  ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED("1016"),
  ZIP_REJECT_SIHA("1017"),
  ZIP_REJECT_NON_LINUX_PLATFORM("1018"),
  IGNORE_TGIP_NO_DB_RUNNING("1019"),
  GNS_CLIENT_SERVER_NOT_FOUND_ERROR("1020"),
  EXPORT_CREDENTIALS("1021"),
  IMPORT_CREDENTIALS("1022"),
  IMPORT_JWCRHP_CREDENTIALS("1023"),
  IMPORT_CLIENTS_CREDENTIALS("1024"),
  IMPORT_EMPTY_CLIENTS_CREDENTIALS("1025"),
  IMPORT_INVALID_WALLET("1026"),
  EXPORT_WALLET_EXISTS("1027"),
  WALLET_INVALID_CLIENT("1028"),
  DEL_WC_PARTIAL_FAIL("1029"),
  DUMMY("99999");

  private String m_value;
  public String ID;

  /**
   * ID holds the constant name, which PrGpMsg rows use as their key, while m_value holds the code;
   * for example, ZIP_REJECT_SIHA has ID "ZIP_REJECT_SIHA" but getID() "1017".
   */
  PrGpMsgID( String value ) { m_value = value; ID = name(); }
  public String toString() { return m_value; }

  public String getFacility() { return facility.toString(); }
  public String getName() { return name(); }
  public String getID() { return m_value; }

};
