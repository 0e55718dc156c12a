/*
 * Defines the message keys of the PrGz facility, each constant holding a numeric code string. The
 * constant's name also serves as its resource-bundle key. The constructor stores the code in
 * m_value, which toString and getID return. It also copies name() into the public ID field, and
 * bundle tables such as PrGzMsg_de key their rows on that field. getFacility reports the code held
 * by the facility constant, so every constant answers with the same facility.
 */
package oracle.gridhome.resources;

import oracle.ops.mgmt.nls.MessageKey;

public enum PrGzMsgID implements MessageKey
{
  /**
   * Not a message itself: its code "PrGz" is the facility string that getFacility returns for
   * every constant, including this one.
   */
  facility("PrGz"),

  ZDU_FILE_INACCESSIBLE("1000"),

  ZDU_ARCHDESTSTAT_QUERY_FAILED("1001"),

  RSP_PROXY_EMPTY("1002"),

  ZDM_GET_TGT_INFO("1003"),

  ZDU_PATH_NOT_EXIST("1004"),

  ZDM_REGDB_CLOUD("1005"),

  ZDM_JOB_PAUSED("1006"),

  ZDM_JOB_RESUME("1007"),

  ZDM_CONVERT_SNAP_STANDBY_FAIL("1008"),

  NO_SIDB_HOME_FOUND("1009"),

  ZDM_FETCH_SERVICE("1010"),

  ZDM_CREATE_SERVICE("1011"),

  RSP_PARAM_EMPTY("1012"),

  ZDM_PATH_NOT_EXIST("1013"),

  OPERATION_PHASE_QUERY("1014"),

  PHASE_NOT_EXIST("1015"),

  ZDM_ZDLRA_UNSUPPORTED("1016"),

  RSP_PARAM_NOT_SUP("1017"),

  ZDU_CREATE_WALLETS_FAILED("1018"),

  ZDM_SETUP_STANDBY_TDE_TGT("3030"),

  ZDM_DISABLE_BLOCKCHANGE_TRACKING_FAILED("3100"),

  ZDM_OSS_TARGET_TDE_SETUP_SUCC("3101"),

  ZDM_KS_OPEN_FAIL("3102"),

  ZDM_KS_CLOSE_FAIL("3103"),

  ZDM_ORABASE_FAILED("3104"),

  ZDM_OSS_DATABASE_RESTORE_FAIL("3105"),

  ZDM_OSS_DATABASE_RECOVERY_FAIL("3106"),

  ZDM_OSS_CNTRL_FILES_RESTORE_FAIL("3107"),

  ZDM_KEYSTORE_NOT_SETUP_ERR("3108"),

  ZDM_COPYTDEFILES_STANDBY("3109"),

  ZDM_KS_DIR_OPEN_FAIL("3110"),

  ZDM_KEYSTORE_PASSWORD_NOT_SPECIFIED_ERR("3111"),

  ZDM_KEYSTORE_MASTER_KEY_NOT_SET_ERR("3112"),

  ZDM_KEYSTORE_LOCAL_AUTOLOGIN_ERR("3113"),

  ZDM_DUP_DATABASE_FAIL("3114"),

  ZDU_REMOVE_DB_FAILED("3115"),

  ZDM_START_INSTANCE_FAIL("3116"),

  ZDM_SQLEXEC_FAIL("3117"),

  ZDM_CLONE_ZDLRA_START("3118"),

  ZDM_CLONE_ZDLRA_SUC("3119"),

  ZDM_CLONE_ZDLRA_FAIL("3120"),

  ZDM_MODIFY_AUX_TO_RAC("3121"),

  ZDM_ADD_INSTANCE_FAILED("3122"),

  ZDM_DBUNIQUENAME_EQUALS_ERROR("3123"),

  ZDM_TARGET_DBUNIQUENAME_EMPTY("3124"),

  ZDM_SVC_SETUP_SUCC("3125"),

  ZDM_SVC_SERVERPOOL_FAIL("3126"),

  ZDM_SVC_CONFIG_FAIL("3127"),

  ZDM_CHOWN_FAIL("3128"),

  ZDM_COPY_REMOTE_FAILED("3131"),

  ZDM_START_DB_FAILED("3132"),

  ZDM_QUERY_SNAPSHOT_CONTROLFILE_FAIL("3133"),

  ZDM_TNSPING_FAILED("3134"),

  ZDM_TNSPING_FAILED_TUNNEL("3135"),

  ZDM_BKPPATH_VAL_FAILED("3136"),

  /**
   * The DUMMY row in PrGzMsg_de is keyed by name() rather than ID, which the constructor makes the
   * same string.
   */
  DUMMY("99999");

  private String m_value;

  public String toString()
  {
    return this.m_value;
  }

  public String getFacility()
  {
    // Resolves through the facility constant's toString, which is its m_value "PrGz".
    return facility.toString(); }

  public String getName()
  {
    return name(); }

  public String getID()
  {
    return this.m_value; }

  private PrGzMsgID(String s)
  {
    this.m_value = s;
    // ID holds the constant name, not its code. For example, ZDU_FILE_INACCESSIBLE gets ID
    // "ZDU_FILE_INACCESSIBLE" while getID returns "1000", and bundle rows match only the former.
    this.ID = name();
  }

  public String ID;
}
