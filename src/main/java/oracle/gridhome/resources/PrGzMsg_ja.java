/*
 * Supplies Japanese text for a set of zero-downtime upgrade and migration messages as a
 * java.util.ListResourceBundle. The _ja suffix is the standard ResourceBundle naming rule that
 * lets ResourceBundle.getBundle pick this class for a Japanese locale. Each entry pairs a key
 * taken from PrGzMsgID with a three-element String array: the localized message, then a "*Cause:"
 * text, then an "*Action:" text. The localized message is Japanese, while the cause and action
 * texts stay in English except in the final DUMMY entry. No method here formats or looks up a
 * message; callers reach the entries only through the ResourceBundle API.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Keys not found in this table are resolved through the ResourceBundle parent chain that getBundle
 * builds, if one exists. Adding a message therefore needs both a PrGzMsgID constant and a
 * key/value row in the contents table below. Omitting the row here does not cause a lookup error
 * as long as a parent bundle in the chain holds that key.
 */
public class PrGzMsg_ja extends ListResourceBundle
{    
   /**
    * ListResourceBundle calls getContents the first time a key is looked up. It copies each pair
    * into an internal map at that point, so later lookups never read the array again. In that
    * copy, a null key or value throws NullPointerException, and a key that appears twice is kept
    * with its last value. The array returned is the shared static field itself, not a fresh copy.
    */
   @Override
   public Object[][] getContents()  
   {
      // A lookup such as getObject(PrGzMsgID.ZDM_JOB_PAUSED.ID) returns the whole String[] for
      // that row, not just the message. A caller that wants only the text must take element 0, and
      // elements 1 and 2 for the cause and action. getString on such a key would fail, because
      // ListResourceBundle casts the stored value to String and here every value is a String[].
      return contents;
   }
   
    
    /**
     * Each row's first element becomes the map key, and ListResourceBundle casts it to String.
     * Most rows use the ID member of a PrGzMsgID constant, but the last row uses DUMMY.name();
     * both must produce matching String keys for callers that look up with the same expression.
     * Placeholders {0}, {1} and {2} are filled positionally in the message text. For example,
     * ZDU_FILE_INACCESSIBLE puts the file in {0} and the user in {1}, even though the Japanese
     * sentence names the user first, so argument order must follow the index and not the word
     * order. Doubled single quotes, as in ''{1}'', are MessageFormat escapes that print one
     * literal quote when the text goes through MessageFormat. Status rows use "Status message" and
     * "Not an error" as their cause and action. Row order carries no meaning for lookup.
     */
    private static final Object[][] contents = {    
       { PrGzMsgID.ZDU_FILE_INACCESSIBLE.ID,
        new String[] {
        "ユーザー\"{1}\"のファイル\"{0}\"にアクセスできません",
        "*Cause: An attempt to upgrade a database with zero downtime failed because\n" + //LFCON
        "         the specified file was inaccessible for the indicated user.",
        "*Action: Ensure that the indicated file and all of its parent directories\n" + //LFCON
        "         have execute permissions for the indicated user, and then retry\n" + //LFCON
        "         the command."
        }
       },
       { PrGzMsgID.ZDU_ARCHDESTSTAT_QUERY_FAILED.ID,
        new String[] {
        "データベース\"{0}\"のV$ARCHIVE_DEST_STATUSビューの問合せに失敗しました。\n" +    //LFCON
        "{1}",
        "*Cause: An attempt to upgrade a database with zero downtime failed because\n" + //LFCON
        "         a query of the V$ARCHIVE_DEST_STATUS view failed. The accompanying\n" + //LFCON
        "         messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.RSP_PROXY_EMPTY.ID,
        new String[] {
        "''{1}''プロパティがレスポンス・ファイル{2}に設定されている場合、''{0}''プロパティを設定する必要があり、その逆もまた同様です。",
        "*Cause: Only one of the indicated parameters was set in the response file.",
        "*Action: Either set both the indicated parameters or unset both of them in the response file."
        }
       },
       { PrGzMsgID.ZDM_GET_TGT_INFO.ID,
        new String[] {
        "ターゲット・ノード\"{0}\"から情報を取得しています...",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.ZDU_PATH_NOT_EXIST.ID,
        new String[] {
        "ディレクトリ\"{0}\"が存在しません。",
        "*Cause: An attempt to upgrade a database with zero downtime failed because\n" + //LFCON
        "         the specified directory did not exist.",
        "*Action: Ensure that the specified directory exists and then retry the\n" + //LFCON
        "         operation."
        }
       },
       { PrGzMsgID.ZDM_REGDB_CLOUD.ID,
        new String[] {
        "データベース\"{0}\"をOracle Cloudに登録しています",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.ZDM_JOB_PAUSED.ID,
        new String[] {
        "ジョブの実行はフェーズ\"{0}\"後に一時停止しました。",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.ZDM_JOB_RESUME.ID,
        new String[] {
        "ジョブの実行をフェーズ\"{0}\"から再開しています",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.ZDM_CONVERT_SNAP_STANDBY_FAIL.ID,
        new String[] {
        "データベース\"{0}\"をスナップショット・スタンバイ・データベースに変換する文の実行に失敗しました",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the execution of the statement to convert the specified database as\n" + //LFCON
        "         SNAPSHOT STANDBY failed. The accompanying messages provide detailed\n" + //LFCON
        "         failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.NO_SIDB_HOME_FOUND.ID,
        new String[] {
        "ノード{1}のOracle SID {0}に対するOracleホームが見つかりません。",
        "*Cause: The specified Oracle system identifier (SID) was not found in the oratab file on the\n" + //LFCON
        "         specified node.",
        "*Action: Ensure that the Oracle SID exists and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_FETCH_SERVICE.ID,
        new String[] {
        "データベース{0}に関連付けられているサービスをフェッチしています",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.ZDM_CREATE_SERVICE.ID,
        new String[] {
        "データベース{0}に関連付けられているサービスを作成しています",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.RSP_PARAM_EMPTY.ID,
        new String[] {
        "必須のパラメータ\"{0}\"が設定されていません",
        "*Cause: Either one or all of the indicated parameters was not set in the response file.",
        "*Action: Set all of the indicated parameters in the response file."
        }
       },
       { PrGzMsgID.ZDM_PATH_NOT_EXIST.ID,
        new String[] {
        "パス\"{0}\"が存在しません。",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the specified path did not exist.",
        "*Action: Ensure that the specified path exists and then retry the\n" + //LFCON
        "         operation."
        }
       },
       { PrGzMsgID.ZDM_SETUP_STANDBY_TDE_TGT.ID,
        new String[] {
        "ターゲット・ノード{0}でOracle Transparent Data Encryption (TDE)キーストアを設定しています...",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.ZDM_DISABLE_BLOCKCHANGE_TRACKING_FAILED.ID,
        new String[] {
        "データベース\"{0}\"のブロック変更トラッキングを無効にするSQL文が失敗しました。",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the statment to disable block change tracking failed for the specified\n" + //LFCON
        "         database. The accompanying messages provide detailed\n" + //LFCON
        "         failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_OSS_TARGET_TDE_SETUP_SUCC.ID,
        new String[] {
        "ターゲット環境のOracle Transparent Data Encryption (TDE)は正常に設定されました",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },      
       { PrGzMsgID.ZDM_KS_OPEN_FAIL.ID,
        new String[] {
        "データベース\"{0}\"に対するキーストア・オープンが失敗しました\n" + //LFCON
        "{1}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the operation to open the keystore failed. The\n" + //LFCON
        "         accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_KS_CLOSE_FAIL.ID,
        new String[] {
        "データベース\"{0}\"に対するキーストア・クローズが失敗しました\n" + //LFCON
        "{1}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the operation to close the keystore failed. The\n" + //LFCON
        "         accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_ORABASE_FAILED.ID,
        new String[] {
        "ホーム\"{0}\"のOracleベースを取得できません",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the operation to retrieve the Oracle base for the specified home failed.",
        "*Action: Ensure that the specified home exists and is a valid Oracle home."
        }
       },
       { PrGzMsgID.ZDM_OSS_DATABASE_RESTORE_FAIL.ID,
        new String[] {
        "データベース・ファイルのリストアに失敗しました\n" +            //LFCON
        "{0}",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" + //LFCON
        "         because the database files coult not be restored.\n" + //LFCON
        "         The accompanying messages provide detailed failure information.",
        "*Action: Examine the accompanying messages, resolve the indicated issues,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_OSS_DATABASE_RECOVERY_FAIL.ID,
        new String[] {
        "データベース・ファイルのリカバリに失敗しました\n" +           //LFCON
        "{0}",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" + //LFCON
        "         because the database files could not be recovered.\n" + //LFCON
        "         The accompanying messages provide detailed failure information.",
        "*Action: Examine the accompanying messages, resolve the indicated issues,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_OSS_CNTRL_FILES_RESTORE_FAIL.ID,
        new String[] {
        "データベース制御ファイルのリストアに失敗しました\n" +            //LFCON
        "{0}",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" + //LFCON
        "         because the database control files could not be restored.\n" + //LFCON
        "         The accompanying messages provide detailed failure information.",
        "*Action: Examine the accompanying messages, resolve the indicated issues,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_KEYSTORE_NOT_SETUP_ERR.ID,
        new String[] {
        "Oracle Transparent Data Encryption (TDE)キーストアがデータベース\"{0}\"について設定されていません。",
        "*Cause: An attempt to migrate a database with zero downtime was rejected\n" + //LFCON
        "         because the Oracle Transparent Data Encryption (TDE) keystore was\n" + //LFCON
        "         not set up for the specified database.",
        "*Action: Set up Oracle Transparent Data Encryption (TDE) keystore and then\n" + //LFCON
        "         retry the operation. Refer to Oracle Database Advanced Security\n" + //LFCON
        "         Administrator''s Guide for more details regarding keystore\n" + //LFCON
        "         administration."
        }
       },
       { PrGzMsgID.ZDM_COPYTDEFILES_STANDBY.ID,
        new String[] {
        "ソース・ノード{0}からターゲット・ノード{1}にOracle Transparent Data Encryption (TDE)キーストア・ファイルをコピーしています...",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.ZDM_KS_DIR_OPEN_FAIL.ID,
        new String[] {
        "データベース\"{1}\"に対するOracle Transparent Data Encryption (TDE)キーストア・ディレクトリの場所\"{0}\"のオープンに失敗しました\n" + //LFCON
        "{2}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the indicated Oracle Transparent Data Encryption (TDE) keystore\n" + //LFCON
        "         directory could not be opened. The accompanying messages provide\n" + //LFCON
        "         detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_KEYSTORE_PASSWORD_NOT_SPECIFIED_ERR.ID,
        new String[] {
        "Oracle Transparent Data Encryption (TDE)キーストアのパスワードがデータベース\"{0}\"について指定されていません。",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" + //LFCON
        "         because a password-based Oracle Transparent Data Encryption (TDE) keystore\n" + //LFCON
        "         was detected but the keystore password was not specified.",
        "*Action: Specify the Oracle Transparent Data Encryption (TDE) keystore password,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_KEYSTORE_MASTER_KEY_NOT_SET_ERR.ID,
        new String[] {
        "Oracle Transparent Data Encryption (TDE)キーストアのマスター鍵がデータベース\"{0}\"について構成されていません。",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" + //LFCON
        "         because the Oracle Transparent Data Encryption (TDE) keystore\n" + //LFCON
        "         master key was not detected.",
        "*Action: Configure the Oracle Transparent Data Encryption (TDE) keystore master key,\n" + //LFCON
        "         and then retry the operation.\n" + //LFCON
        "         Refer to the Oracle documentation for more details regarding keystore administration."
        }
       },
       { PrGzMsgID.ZDM_KEYSTORE_LOCAL_AUTOLOGIN_ERR.ID,
        new String[] {
        "Oracle Transparent Data Encryption (TDE)キーストアがデータベース\"{0}\"についてタイプLOCAL_AUTOLOGINです。",
        "*Cause: An attempt to migrate a database with zero downtime failed\n" + //LFCON
        "         because Oracle Transparent Data Encryption (TDE) keystore\n" + //LFCON
        "         of type LOCAL_AUTOLOGIN was detected.",
        "*Action: Refer to Oracle Database Advanced Security Administrator''s Guide\n" + //LFCON
        "         for more details regarding keystore administration."
        }
       },       
       { PrGzMsgID.ZDM_DUP_DATABASE_FAIL.ID,
        new String[] {
        "フィジカル・スタンバイ・データベースへのデータベース\"{0}\"の複製に失敗しました",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the execution of the statement to duplicate the database from\n" + //LFCON
        "         backup as PHYSICAL STANDBY failed.\n" + //LFCON
        "         The accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDU_REMOVE_DB_FAILED.ID,
        new String[] {
        "データベース\"{0}\"の削除に失敗しました\n{1}",
        "*Cause: An attempt to remove the database that was already configured\n" + //LFCON
        "         failed. The accompanying messages provide detailed\n" + //LFCON
        "         failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_START_INSTANCE_FAIL.ID,
        new String[] {
        "データベース\"{0}\"のインスタンスの起動に失敗しました。\n" + //LFCON
        "{1}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the execution of the statement to start database instance from\n" + //LFCON
        "         SPFILE failed. The accompanying messages provide detailed\n" + //LFCON
        "         failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
        
       },
       { PrGzMsgID.ZDM_SQLEXEC_FAIL.ID,
        new String[] {
        "SQL文の実行に失敗しました。\n{0}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the execution of the SQL statement failed.\n" + //LFCON
        "         The accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.ZDM_CLONE_ZDLRA_START.ID,
        new String[] {
        "ターゲット・データベース''{0}''をZDLRA {1}から作成しています...",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.ZDM_CLONE_ZDLRA_SUC.ID,
        new String[] {
        "ターゲット・データベース''{0}''のクローンがZDLRA {1}から正常に作成されました...",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },       
       { PrGzMsgID.ZDM_CLONE_ZDLRA_FAIL.ID,
        new String[] {
        "ターゲット・データベース''{0}''のZDLRA {1}からのクローン作成が失敗しました\n{2}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the execution of Recovery Manager (RMAN) procedure to duplicate\n" + //LFCON
        "         database from Zero Data Loss Recovery Appliance (ZDLRA) failed.\n" + //LFCON
        "         Accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },           
       { PrGzMsgID.ZDM_MODIFY_AUX_TO_RAC.ID,
        new String[] {
        "ターゲット・データベース''{0}''をOracle RACデータベースに変換しています...",
        "*Cause: Status message",
        "*Action: Not an error"
        }
       },
       { PrGzMsgID.ZDM_ADD_INSTANCE_FAILED.ID,
        new String[] {
        "データベース\"{0}\"のインスタンスの追加に失敗しました\n{1}",
        "*Cause: An attempt to migrate a database with zero downtime failed because\n" + //LFCON
        "         the execution of \"srvctl add instance\" failed.\n" + //LFCON
        "         The accompanying messages provide detailed failure information.",
        "*Action: Review the accompanying messages, resolve the indicated problems,\n" + //LFCON
        "         and then retry the operation."
        }
       },
       { PrGzMsgID.DUMMY.name(),
        new String[] {
        "ダミー・メッセージ",
        "原因",
        "処置"
        }
       }
    };
}
