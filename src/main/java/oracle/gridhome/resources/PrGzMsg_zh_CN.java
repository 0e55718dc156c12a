/*
 * Supplies Simplified Chinese text for a message catalog by giving the standard Java
 * ListResourceBundle one fixed table that pairs each message key with a three-string array. The
 * first string is the translated message pattern with numbered placeholders such as {0} and {1}.
 * The second and third strings are untranslated English Cause and Action notes. The base class
 * calls getContents to build its key lookup, so this table is the only state and no call order has
 * to be kept. Entries whose Cause reads "Status message" and whose Action reads "Not an error" are
 * progress notices, not failures.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Gridhome messages file (Simplified Chinese).
 */

public class PrGzMsg_zh_CN extends ListResourceBundle {

  /**
   * Each row has the form {key, String[]{message, cause, action}}. Most keys come from the ID
   * field of a PrGzMsgID constant, but the last row uses PrGzMsgID.DUMMY.name(). Patterns ending
   * in "\n{1}" or "\n{2}" put the accompanying failure detail on its own line. Doubled single
   * quotes are the java.text.MessageFormat escape for one literal quote, so ''{0}'' formats as the
   * argument wrapped in quotes; a lone quote would instead make {0} print literally. A placeholder
   * with no matching argument, such as {2} when only two arguments are passed, also prints as
   * written.
   */
  private static final Object[][] contents = {
            { PrGzMsgID.ZDU_FILE_INACCESSIBLE.ID,
                new String[] { "用户 \"{1}\" 的文件 \"{0}\" 不可访问",
                     "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
                     "         the specified file was inaccessible for the indicated user.",
                     "*Action: Ensure that the indicated file and all of its parent directories\n" +
                     "         have execute permissions for the indicated user, and then retry\n" +
                     "         the command."
                }
            }
            ,
            { PrGzMsgID.ZDU_ARCHDESTSTAT_QUERY_FAILED.ID,
                new String[] { "查询数据库 \"{0}\" 的 V$ARCHIVE_DEST_STATUS 视图时失败。\n{1}",
                     "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
                     "         a query of the V$ARCHIVE_DEST_STATUS view failed. The accompanying\n" +
                     "         messages provide detailed failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.RSP_PROXY_EMPTY.ID,
                new String[] { "如果在响应文件 {2} 中设置了 \'\'{1}\'\' 属性，则必须设置 \'\'{0}\'\' 属性，反之亦然。",
                     "*Cause: Only one of the indicated parameters was set in the response file.",
                     "*Action: Either set both the indicated parameters or unset both of them in the response file."
                }
            }
            ,
            { PrGzMsgID.ZDM_GET_TGT_INFO.ID,
                new String[] { "正在从目标节点 \"{0}\" 检索信息 ...",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDU_PATH_NOT_EXIST.ID,
                new String[] { "目录 \"{0}\" 不存在。",
                     "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
                     "         the specified directory did not exist.",
                     "*Action: Ensure that the specified directory exists and then retry the\n" +
                     "         operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_REGDB_CLOUD.ID,
                new String[] { "正在将数据库 \"{0}\" 注册到 Oracle Cloud",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_JOB_PAUSED.ID,
                new String[] { "作业执行在 \"{0}\" 阶段后暂停。",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_JOB_RESUME.ID,
                new String[] { "正在从 \"{0}\" 阶段恢复执行作业",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_CONVERT_SNAP_STANDBY_FAIL.ID,
                new String[] { "无法执行语句来将数据库 \"{0}\" 转换为快照备用数据库",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the execution of the statement to convert the specified database as\n" +
                     "         SNAPSHOT STANDBY failed. The accompanying messages provide detailed\n" +
                     "         failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.NO_SIDB_HOME_FOUND.ID,
                new String[] { "在节点 {1} 上未找到 Oracle SID {0} 的 Oracle 主目录。",
                     "*Cause: The specified Oracle system identifier (SID) was not found in the oratab file on the\n" +
                     "         specified node.",
                     "*Action: Ensure that the Oracle SID exists and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_FETCH_SERVICE.ID,
                new String[] { "正在提取与数据库 {0} 关联的服务",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_CREATE_SERVICE.ID,
                new String[] { "正在创建与数据库 {0} 关联的服务",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.RSP_PARAM_EMPTY.ID,
                new String[] { "未设置必需的参数 \"{0}\"",
                     "*Cause: Either one or all of the indicated parameters was not set in the response file.",
                     "*Action: Set all of the indicated parameters in the response file."
                }
            }
            ,
            { PrGzMsgID.ZDM_PATH_NOT_EXIST.ID,
                new String[] { "路径 \"{0}\" 不存在。",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the specified path did not exist.",
                     "*Action: Ensure that the specified path exists and then retry the\n" +
                     "         operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_SETUP_STANDBY_TDE_TGT.ID,
                new String[] { "正在目标节点 {0} 上设置 Oracle 透明数据加密 (TDE) 密钥库 ...",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_DISABLE_BLOCKCHANGE_TRACKING_FAILED.ID,
                new String[] { "为数据库 \"{0}\" 禁用块更改跟踪的 SQL 语句失败。",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the statment to disable block change tracking failed for the specified\n" +
                     "         database. The accompanying messages provide detailed\n" +
                     "         failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_OSS_TARGET_TDE_SETUP_SUCC.ID,
                new String[] { "已成功设置目标环境 Oracle 透明数据加密 (TDE)",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_KS_OPEN_FAIL.ID,
                new String[] { "为数据库 \"{0}\" 打开密钥库失败\n{1}",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the operation to open the keystore failed. The\n" +
                     "         accompanying messages provide detailed failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_KS_CLOSE_FAIL.ID,
                new String[] { "为数据库 \"{0}\" 关闭密钥库失败\n{1}",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the operation to close the keystore failed. The\n" +
                     "         accompanying messages provide detailed failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_ORABASE_FAILED.ID,
                new String[] { "无法获取主目录 \"{0}\" 的 Oracle 基目录",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the operation to retrieve the Oracle base for the specified home failed.",
                     "*Action: Ensure that the specified home exists and is a valid Oracle home."
                }
            }
            ,
            { PrGzMsgID.ZDM_OSS_DATABASE_RESTORE_FAIL.ID,
                new String[] { "还原数据库文件失败\n{0}",
                     "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                     "         because the database files coult not be restored.\n" +
                     "         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_OSS_DATABASE_RECOVERY_FAIL.ID,
                new String[] { "恢复数据库文件失败\n{0}",
                     "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                     "         because the database files could not be recovered.\n" +
                     "         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_OSS_CNTRL_FILES_RESTORE_FAIL.ID,
                new String[] { "还原数据库控制文件失败\n{0}",
                     "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                     "         because the database control files could not be restored.\n" +
                     "         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_KEYSTORE_NOT_SETUP_ERR.ID,
                new String[] { "没有为数据库 \"{0}\" 设置 Oracle 透明数据加密 (TDE) 密钥库。",
                     "*Cause: An attempt to migrate a database with zero downtime was rejected\n" +
                     "         because the Oracle Transparent Data Encryption (TDE) keystore was\n" +
                     "         not set up for the specified database.",
                     "*Action: Set up Oracle Transparent Data Encryption (TDE) keystore and then\n" +
                     "         retry the operation. Refer to Oracle Database Advanced Security\n" +
                     "         Administrator\'\'s Guide for more details regarding keystore\n" +
                     "         administration."
                }
            }
            ,
            { PrGzMsgID.ZDM_COPYTDEFILES_STANDBY.ID,
                new String[] { "正在将 Oracle 透明数据加密 (TDE) 密钥库文件从源节点 {0} 复制到目标节点 {1} ...",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_KS_DIR_OPEN_FAIL.ID,
                new String[] { "无法为数据库 \"{1}\" 打开 Oracle 透明数据加密 (TDE) 密钥库目录位置 \"{0}\"\n{2}",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the indicated Oracle Transparent Data Encryption (TDE) keystore\n" +
                     "         directory could not be opened. The accompanying messages provide\n" +
                     "         detailed failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_KEYSTORE_PASSWORD_NOT_SPECIFIED_ERR.ID,
                new String[] { "没有为数据库 \"{0}\" 指定 Oracle 透明数据加密 (TDE) 密钥库密码。",
                     "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                     "         because a password-based Oracle Transparent Data Encryption (TDE) keystore\n" +
                     "         was detected but the keystore password was not specified.",
                     "*Action: Specify the Oracle Transparent Data Encryption (TDE) keystore password,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_KEYSTORE_MASTER_KEY_NOT_SET_ERR.ID,
                new String[] { "没有为数据库 \"{0}\" 配置 Oracle 透明数据加密 (TDE) 密钥库主密钥。",
                     "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                     "         because the Oracle Transparent Data Encryption (TDE) keystore\n" +
                     "         master key was not detected.",
                     "*Action: Configure the Oracle Transparent Data Encryption (TDE) keystore master key,\n" +
                     "         and then retry the operation.\n" +
                     "         Refer to the Oracle documentation for more details regarding keystore administration."
                }
            }
            ,
            { PrGzMsgID.ZDM_KEYSTORE_LOCAL_AUTOLOGIN_ERR.ID,
                new String[] { "对于数据库 \"{0}\"，Oracle 透明数据加密 (TDE) 密钥库的类型为 LOCAL_AUTOLOGIN。",
                     "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                     "         because Oracle Transparent Data Encryption (TDE) keystore\n" +
                     "         of type LOCAL_AUTOLOGIN was detected.",
                     "*Action: Refer to Oracle Database Advanced Security Administrator\'\'s Guide\n" +
                     "         for more details regarding keystore administration."
                }
            }
            ,
            { PrGzMsgID.ZDM_DUP_DATABASE_FAIL.ID,
                new String[] { "无法将数据库 \"{0}\" 复制到物理备用数据库",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the execution of the statement to duplicate the database from\n" +
                     "         backup as PHYSICAL STANDBY failed.\n" +
                     "         The accompanying messages provide detailed failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDU_REMOVE_DB_FAILED.ID,
                new String[] { "无法删除数据库 \"{0}\"\n{1}",
                     "*Cause: An attempt to remove the database that was already configured\n" +
                     "         failed. The accompanying messages provide detailed\n" +
                     "         failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_START_INSTANCE_FAIL.ID,
                new String[] { "无法启动数据库 \"{0}\" 的实例。\n{1}",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the execution of the statement to start database instance from\n" +
                     "         SPFILE failed. The accompanying messages provide detailed\n" +
                     "         failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_SQLEXEC_FAIL.ID,
                new String[] { "无法执行 SQL 语句。\n{0}",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the execution of the SQL statement failed.\n" +
                     "         The accompanying messages provide detailed failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_CLONE_ZDLRA_START.ID,
                new String[] { "正在从 ZDLRA {1} 创建目标数据库 \'\'{0}\'\' ...",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_CLONE_ZDLRA_SUC.ID,
                new String[] { "已成功从 ZDLRA {1} 克隆目标数据库 \'\'{0}\'\'...",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_CLONE_ZDLRA_FAIL.ID,
                new String[] { "无法从 ZDLRA \'\'{1}\'\' 克隆目标数据库 \'\'{0}\'\'\n{2}",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the execution of Recovery Manager (RMAN) procedure to duplicate\n" +
                     "         database from Zero Data Loss Recovery Appliance (ZDLRA) failed.\n" +
                     "         Accompanying messages provide detailed failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,
            { PrGzMsgID.ZDM_MODIFY_AUX_TO_RAC.ID,
                new String[] { "正在将目标数据库 \'\'{0}\'\' 转换为 Oracle RAC 数据库...",
                     "*Cause: Status message",
                     "*Action: Not an error"
                }
            }
            ,
            { PrGzMsgID.ZDM_ADD_INSTANCE_FAILED.ID,
                new String[] { "无法添加数据库 \"{0}\" 的实例\n{1}",
                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                     "         the execution of \"srvctl add instance\" failed.\n" +
                     "         The accompanying messages provide detailed failure information.",
                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                     "         and then retry the operation."
                }
            }
            ,

            {PrGzMsgID.DUMMY.name(), new String[]{"伪消息","原因","操作"}},
        };

  /**
   * The base class calls this method when it builds its lookup; callers do not call it themselves.
   * ResourceBundle.getBundle picks this class for the zh_CN locale by its name suffix. Because
   * every value is a String[] rather than a String, callers must read entries with getObject and
   * cast the result. Calling getString on these keys would throw a ClassCastException.
   */
  @Override
  public Object[][] getContents() {
    // Returns the static array itself, not a copy, so any change a caller makes to the returned
    // rows also changes the shared table.
    return contents;
  }
}
