/*
 * Supplies Traditional Chinese (Taiwan) text for the gridhome messages about zero-downtime
 * database upgrade and migration, response-file checks and keystore setup. Java's ResourceBundle
 * lookup calls getContents, which hands back the one static contents table. Each row pairs a key,
 * taken from a PrGzMsgID constant, with a three-string array. Only the first string, the message
 * itself, is translated. The Cause and Action strings stay in English, with embedded newlines and
 * leading spaces that keep their continuation lines indented. The table is built once when the
 * class loads and is only read after that.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Because of the zh_TW suffix, ResourceBundle.getBundle picks this class when the base name is
 * oracle.gridhome.resources.PrGzMsg and the requested locale is Chinese (Taiwan). A key that is
 * missing here is looked up in the parent bundles of the locale chain. getObject throws
 * MissingResourceException only when no bundle in that chain has the key.
 */
public class PrGzMsg_zh_TW extends ListResourceBundle {
  /**
   * ListResourceBundle calls this lazily, on the first lookup, and copies every row into a hash
   * map that serves all later lookups. During that copy, a key that is not a String raises
   * ClassCastException, and a null key or value raises NullPointerException. When two rows share a
   * key, the later row replaces the earlier one. Every value here is a String array, so callers
   * must read it with getStringArray or getObject. getString on any of these keys throws
   * ClassCastException.
   */
  @Override
  public Object[][] getContents() {
    // Returns the static array itself, not a copy, so every call sees exactly the same row
    // objects.
    return contents;

  }

  /**
   * In each row, index 0 is the lookup key and index 1 is a String array of message, cause and
   * action, in that order. Placeholders pick arguments by their number, not by where they appear
   * in the text. For example, NO_SIDB_HOME_FOUND with arguments ("db1", "node2") puts node2 before
   * db1 in the Chinese sentence, even though the English cause names the SID first. If the text
   * goes through java.text.MessageFormat, each doubled apostrophe prints as one apostrophe, so
   * ''{0}'' with "db1" becomes 'db1', and the placeholder between the quotes is still filled in.
   * Rows whose message ends in a newline followed by a final placeholder put the accompanying
   * failure detail on a line of its own. Status rows all share the cause "Status message" and the
   * action "Not an error". The last row takes its key from DUMMY.name() instead of an ID field, so
   * its key is whatever that call returns. Its three strings are short placeholder words.
   */
  private static final Object[][] contents = new Object[][]
  {
    {
      PrGzMsgID.ZDU_FILE_INACCESSIBLE.ID,
      new String[]
      {
        "使用者\"{1}\" 無法存取的檔案 \"{0}\"",
        "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
        "         the specified file was inaccessible for the indicated user.",
        "*Action: Ensure that the indicated file and all of its parent directories\n" +
        "         have execute permissions for the indicated user, and then retry\n" +
        "         the command."
      }
    },
    {
      PrGzMsgID.ZDU_ARCHDESTSTAT_QUERY_FAILED.ID,
      new String[]
      {
        "查詢資料庫 \"{0}\" 的 V$ARCHIVE_DEST_STATUS 視觀表失敗.\n" +
        "{1}",
        "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
        "         a query of the V$ARCHIVE_DEST_STATUS view failed. The accompanying\n" +
        "         messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.RSP_PROXY_EMPTY.ID,
      new String[]
      {
        "如果回應檔 {2} 中設定了 ''{1}'' 特性, 則必須設定 ''{0}'' 特性, 反之亦然.",
        "*Cause: Only one of the indicated parameters was set in the response file.",
        "*Action: Either set both the indicated parameters or unset both of them in the response file."
      }
    },
    {
      PrGzMsgID.ZDM_GET_TGT_INFO.ID,
      new String[]
      {
        "正在從目標節點 \"{0}\" 擷取資訊 ...",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDU_PATH_NOT_EXIST.ID,
      new String[]
      {
        "目錄 \"{0}\" 不存在.",
        "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
        "         the specified directory did not exist.",
        "*Action: Ensure that the specified directory exists and then retry the\n" +
        "         operation."
      }
    },
    {
      PrGzMsgID.ZDM_REGDB_CLOUD.ID,
      new String[]
      {
        "正在將資料庫 \"{0}\" 註冊到 Oracle Cloud",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_JOB_PAUSED.ID,
      new String[]
      {
        "工作在階段 \"{0}\" 後暫停執行.",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_JOB_RESUME.ID,
      new String[]
      {
        "從階段 \"{0}\" 繼續執行工作",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_CONVERT_SNAP_STANDBY_FAIL.ID,
      new String[]
      {
        "無法執行將資料庫 \"{0}\" 轉換為快照待命資料庫的敘述句",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the execution of the statement to convert the specified database as\n" +
        "         SNAPSHOT STANDBY failed. The accompanying messages provide detailed\n" +
        "         failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.NO_SIDB_HOME_FOUND.ID,
      new String[]
      {
        "節點 {1} 上找不到 Oracle SID 為 {0} 的 Oracle 本位目錄.",
        "*Cause: The specified Oracle system identifier (SID) was not found in the oratab file on the\n" +
        "         specified node.",
        "*Action: Ensure that the Oracle SID exists and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_FETCH_SERVICE.ID,
      new String[]
      {
        "正在擷取與資料庫 {0} 關聯的服務",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_CREATE_SERVICE.ID,
      new String[]
      {
        "正在建立與資料庫 {0} 關聯的服務",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.RSP_PARAM_EMPTY.ID,
      new String[]
      {
        "未設定必要參數 \"{0}\"",
        "*Cause: Either one or all of the indicated parameters was not set in the response file.",
        "*Action: Set all of the indicated parameters in the response file."
      }
    },
    {
      PrGzMsgID.ZDM_PATH_NOT_EXIST.ID,
      new String[]
      {
        "路徑 \"{0}\" 不存在.",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the specified path did not exist.",
        "*Action: Ensure that the specified path exists and then retry the\n" +
        "         operation."
      }
    },
    {
      PrGzMsgID.ZDM_SETUP_STANDBY_TDE_TGT.ID,
      new String[]
      {
        "正在目標節點 {0} 上設定 Oracle 通透資料加密 (TDE) 金鑰存放區...",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_DISABLE_BLOCKCHANGE_TRACKING_FAILED.ID,
      new String[]
      {
        "用以停用資料庫 \"{0}\" 區塊變更追蹤功能的 SQL 敘述句失敗.",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the statment to disable block change tracking failed for the specified\n" +
        "         database. The accompanying messages provide detailed\n" +
        "         failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_OSS_TARGET_TDE_SETUP_SUCC.ID,
      new String[]
      {
        "已順利設定目標環境 Oracle 通透資料加密 (TDE)",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_KS_OPEN_FAIL.ID,
      new String[]
      {
        "資料庫 \"{0}\" 的金鑰存放區開啟失敗\n" +
        "{1}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the operation to open the keystore failed. The\n" +
        "         accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_KS_CLOSE_FAIL.ID,
      new String[]
      {
        "資料庫 \"{0}\" 的金鑰存放區關閉失敗\n" +
        "{1}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the operation to close the keystore failed. The\n" +
        "         accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_ORABASE_FAILED.ID,
      new String[]
      {
        "無法取得本位目錄 \"{0}\" 的 Oracle 基本目錄",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the operation to retrieve the Oracle base for the specified home failed.",
        "*Action: Ensure that the specified home exists and is a valid Oracle home."
      }
    },
    {
      PrGzMsgID.ZDM_OSS_DATABASE_RESTORE_FAIL.ID,
      new String[]
      {
        "資料庫檔案回復失敗\n" +
        "{0}",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" +
        "         because the database files coult not be restored.\n" +
        "         The accompanying messages provide detailed failure information.",
        "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_OSS_DATABASE_RECOVERY_FAIL.ID,
      new String[]
      {
        "資料庫檔案復原失敗\n" +
        "{0}",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" +
        "         because the database files could not be recovered.\n" +
        "         The accompanying messages provide detailed failure information.",
        "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_OSS_CNTRL_FILES_RESTORE_FAIL.ID,
      new String[]
      {
        "資料庫控制檔回復失敗\n" +
        "{0}",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" +
        "         because the database control files could not be restored.\n" +
        "         The accompanying messages provide detailed failure information.",
        "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_KEYSTORE_NOT_SETUP_ERR.ID,
      new String[]
      {
        "沒有為資料庫 \"{0}\" 設定 Oracle 通透資料加密 (TDE) 金鑰存放區.",
        "*Cause: An attempt to migrate a database with zero downtime was rejected\n" +
        "         because the Oracle Transparent Data Encryption (TDE) keystore was\n" +
        "         not set up for the specified database.",
        "*Action: Set up Oracle Transparent Data Encryption (TDE) keystore and then\n" +
        "         retry the operation. Refer to Oracle Database Advanced Security\n" +
        "         Administrator''s Guide for more details regarding keystore\n" +
        "         administration."
      }
    },
    {
      PrGzMsgID.ZDM_COPYTDEFILES_STANDBY.ID,
      new String[]
      {
        "正在從來源節點 {0} 將 Oracle 通透資料加密 (TDE) 金鑰存放區複製到目標節點 {1} ...",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_KS_DIR_OPEN_FAIL.ID,
      new String[]
      {
        "無法開啟資料庫 \"{1}\" 的 Oracle 通透資料加密 (TDE) 金鑰存放區目錄位置 \"{0}\"\n" +
        "{2}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the indicated Oracle Transparent Data Encryption (TDE) keystore\n" +
        "         directory could not be opened. The accompanying messages provide\n" +
        "         detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_KEYSTORE_PASSWORD_NOT_SPECIFIED_ERR.ID,
      new String[]
      {
        "沒有指定資料庫 \"{0}\" 的 Oracle 通透資料加密 (TDE) 金鑰存放區密碼.",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" +
        "         because a password-based Oracle Transparent Data Encryption (TDE) keystore\n" +
        "         was detected but the keystore password was not specified.",
        "*Action: Specify the Oracle Transparent Data Encryption (TDE) keystore password,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_KEYSTORE_MASTER_KEY_NOT_SET_ERR.ID,
      new String[]
      {
        "沒有設定資料庫 \"{0}\" 的 Oracle 通透資料加密 (TDE) 金鑰存放區主要金鑰.",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" +
        "         because the Oracle Transparent Data Encryption (TDE) keystore\n" +
        "         master key was not detected.",
        "*Action: Configure the Oracle Transparent Data Encryption (TDE) keystore master key,\n" +
        "         and then retry the operation.\n" +
        "         Refer to the Oracle documentation for more details regarding keystore administration."
      }
    },
    {
      PrGzMsgID.ZDM_KEYSTORE_LOCAL_AUTOLOGIN_ERR.ID,
      new String[]
      {
        "資料庫 \"{0}\" 的 Oracle 通透資料加密 (TDE) 金鑰存放區的類型為 LOCAL_AUTOLOGIN.",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" +
        "         because Oracle Transparent Data Encryption (TDE) keystore\n" +
        "         of type LOCAL_AUTOLOGIN was detected.",
        "*Action: Refer to Oracle Database Advanced Security Administrator''s Guide\n" +
        "         for more details regarding keystore administration."
      }
    },
    {
      PrGzMsgID.ZDM_DUP_DATABASE_FAIL.ID,
      new String[]
      {
        "無法將資料庫 \"{0}\" 複製到實體待命資料庫",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the execution of the statement to duplicate the database from\n" +
        "         backup as PHYSICAL STANDBY failed.\n" +
        "         The accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDU_REMOVE_DB_FAILED.ID,
      new String[]
      {
        "無法移除資料庫 \"{0}\"\n" +
        "{1}",
        "*Cause: An attempt to remove the database that was already configured\n" +
        "         failed. The accompanying messages provide detailed\n" +
        "         failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_START_INSTANCE_FAIL.ID,
      new String[]
      {
        "無法啟動資料庫 \"{0}\" 的執行處理.\n" +
        "{1}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the execution of the statement to start database instance from\n" +
        "         SPFILE failed. The accompanying messages provide detailed\n" +
        "         failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_SQLEXEC_FAIL.ID,
      new String[]
      {
        "無法執行 SQL 敘述句.\n" +
        "{0}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the execution of the SQL statement failed.\n" +
        "         The accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_CLONE_ZDLRA_START.ID,
      new String[]
      {
        "正在從 ZDLRA {1} 建立目標資料庫 ''{0}''...",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_CLONE_ZDLRA_SUC.ID,
      new String[]
      {
        "已順利從 ZDLRA {1} 複製目標資料庫 ''{0}''...",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_CLONE_ZDLRA_FAIL.ID,
      new String[]
      {
        "無法從 ZDLRA {1} 複製目標資料庫 ''{0}''\n" +
        "{2}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the execution of Recovery Manager (RMAN) procedure to duplicate\n" +
        "         database from Zero Data Loss Recovery Appliance (ZDLRA) failed.\n" +
        "         Accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.ZDM_MODIFY_AUX_TO_RAC.ID,
      new String[]
      {
        "正在將目標資料庫 ''{0}'' 轉換為 Oracle RAC 資料庫...",
        "*Cause: Status message",
        "*Action: Not an error"
      }
    },
    {
      PrGzMsgID.ZDM_ADD_INSTANCE_FAILED.ID,
      new String[]
      {
        "無法新增資料庫 \"{0}\" 的執行處理\n" +
        "{1}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
        "         the execution of \"srvctl add instance\" failed.\n" +
        "         The accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
        "         and then retry the operation."
      }
    },
    {
      PrGzMsgID.DUMMY.name(),
      new String[]
      {
        "虛擬訊息",
        "原因",
        "動作"
      }
    }
  };
}
