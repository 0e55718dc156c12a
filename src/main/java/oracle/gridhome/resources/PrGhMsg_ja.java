/*
 * Japanese-language message table for provisioning and home-management operations, served through
 * the standard ResourceBundle lookup. ResourceBundle.getBundle selects this class for Japanese
 * locales because of its _ja suffix, and keys not found here fall back to the parent bundle chain.
 * Each entry pairs a message key taken from PrGhMsgID with a three-string array: the localized
 * message text, then an English "*Cause:" line, then an English "*Action:" line.
 * ListResourceBundle calls getContents once, on the first lookup, and builds its own key table
 * from the returned array; later lookups use that table.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Because every value is a String[], callers must read entries with getObject or getStringArray. A
 * call to getString on one of these keys throws ClassCastException. A key missing from this table
 * and from every parent bundle makes the lookup throw MissingResourceException.
 */
public class PrGhMsg_ja extends ListResourceBundle {
  /**
   * ListResourceBundle calls this method while building its lookup table. Every key must be a
   * non-null String and every value non-null, or building the table throws NullPointerException.
   * When two rows share a key, the row that comes later in the array replaces the earlier one.
   */
  @Override
  public Object[][] getContents() {
    // Returns the same static array on every call, with no copy made. This is enough because
    // ListResourceBundle reads the rows into its own map only once per bundle instance.
    return contents;
  }

  /**
   * Rows are {key, String[]} pairs. Index 0 of each array is the user-facing Japanese text, and
   * indexes 1 and 2 hold the cause and action text. Slots such as {0} through {3} mark where
   * callers' arguments go. For example, MOVE_PDB_FAILED expects the pluggable database as {0}, the
   * source container as {1} and the destination as {2}, and its warning variant adds the warning
   * text as {3}. Doubled quotes such as ''rhpctl'' follow the MessageFormat convention for a
   * literal single quote. The trailing comma inside the DBUA_ARGS_SPECIFIED array is legal Java,
   * so that array still has three elements. Rows whose text is empty keep their key present in the
   * table. The final row is keyed by DUMMY.name() rather than an ID field.
   */
  private static final Object[][] contents = {
    {PrGhMsgID.DONE.ID, new String[] {"完了しました。",
     "*Cause: Status message",
     "*Action: Not an error"                         }},

    {PrGhMsgID.STARTING_DB_CREATION.ID, new String[] {"ノード{0}でデータベース作成を開始中...",
     "*Cause: Status message",
      "*Action: Not an error"                       }},

    {PrGhMsgID.STARTING_CLONE_OP.ID, new String[] {"クローン操作を開始中...",
     "*Cause: Status message",
     "*Action: Not an error"                        }},

    {PrGhMsgID.STARTING_DB_DEL.ID, new String[] {"データベース削除を開始中...",
     "*Cause: Status message",
     "*Action: Not an error"                    }},

    {PrGhMsgID.CHANGING_GROUP.ID, new String[] {"グループを変更中...",
     "*Cause: Status message",
     "*Action: Not an error"                     }},

    {PrGhMsgID.COPYING_HOME.ID, new String[] {"ホーム・コンテンツをコピー中...",
     "*Cause: Status message",
     "*Action: Not an error"                            }},

    {PrGhMsgID.CHANGING_OWNER.ID, new String[] {"ユーザー{0}にホーム所有権を変更中...",
     "*Cause: Status message",
     "*Action: Not an error"                               }},

    {PrGhMsgID.CHANGING_OWNER_GROUP.ID, new String[] {"ユーザー{0}およびグループ{1}にホーム所有権を変更中...",
     "*Cause: Status message",
     "*Action: Not an error"                               }},

    {PrGhMsgID.GRIDHOME_DONE.ID, new String[] {"完了しました。",
     "*Cause: Status message",
      "*Action: Not an error"                       }},

    {PrGhMsgID.EXECUTING_ROOTSCRIPT.ID, new String[] {"ノード{0}でrootスクリプトを実行しています。",
      "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.EXECUTED_ROOTSCRIPT.ID, new String[] {"ノード{0}でrootスクリプトが正常に実行されました。",
      "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.EXECUTED_CLONE_OP.ID, new String[] {"クローニング操作が正常に実行されました。",
      "*Cause: Status message",
      "*Action: Not an error"                          }},

    {PrGhMsgID.EXECUTING_DETACH_HOME.ID, new String[] {"ホームのデタッチ操作を実行中...",
     "*Cause: Status message",
      "*Action: Not an error"                       }},

    {PrGhMsgID.EXECUTED_DETACH_HOME.ID, new String[] {"ホームのデタッチ操作が正常に実行されました。",
     "*Cause: Status message",
      "*Action: Not an error"                       }},

    {PrGhMsgID.EXECUTING_ATTACH_HOME.ID, new String[] {"ホームのアタッチ操作を実行中...",
     "*Cause: Status message",
      "*Action: Not an error"                       }},

    {PrGhMsgID.EXECUTED_ATTACH_HOME.ID, new String[] {"ホームのアタッチ操作が正常に実行されました。",
     "*Cause: Status message",
      "*Action: Not an error"                       }},

    {PrGhMsgID.EXECUTING_CONFIGSH.ID, new String[] {"ノード{0}で構成スクリプトを実行中",
      "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.EXECUTED_CONFIGSH.ID, new String[] {"ノード{0}で構成スクリプトが正常に実行されました",
      "*Cause: Status message",
      "*Action: Not an error"                     }},


    {PrGhMsgID.EXECUTING_CONFIGTOOLCMDS.ID, new String[] {"ノード{0}で構成後スクリプトを実行中",
     "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.EXECUTED_CONFIGTOOLCMDS.ID, new String[] {"ノード{0}で構成後スクリプトが正常に実行されました",
      "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.EXECUTING_ADDGHC.ID, new String[] {"ノード{0}で高速ホーム・プロビジョニング・クライアントの追加操作を実行中",
      "*Cause: Status message",
      "*Action: Not an error"                   }},

   {PrGhMsgID.EXECUTING_STARTGHC.ID, new String[] {"ノード{0}で高速ホーム・プロビジョニング・クライアントの起動操作を実行中",
      "*Cause: Status message",
      "*Action: Not an error"                   }},

   {PrGhMsgID.STARTING_DB_UPGRADE.ID, new String[] {"ノード{0}でデータベースのアップグレードを開始中...",
      "*Cause: Status message",
      "*Action: Not an error"                     }},

    {PrGhMsgID.UPDATING_INVENTORY.ID, new String[] {"ノードでインベントリを更新中: {0}。",
      "*Cause: Status message",
      "*Action: Not an error"         }},

    {PrGhMsgID.UPDATED_INVENTORY.ID, new String[] {"ノードでインベントリが更新されました: {0}。",
      "*Cause: Status message",
      "*Action: Not an error"         }},

    {PrGhMsgID.INVENTORY_LOCATION.ID, new String[] {"インベントリ・ファイル{0}を使用してクローニングしています...",
      "*Cause: Status message",
      "*Action: Not an error"       }},

   {PrGhMsgID.DELETING_INST.ID, new String[] {"インスタンス\"{0}\"を削除しています...",
     "*Cause: Status message",
     "*Action: Not an error" }},

   {PrGhMsgID.ADDING_INST.ID, new String[] {"\"{0}\"でインスタンスを追加しています...",
    "*Cause: Status message",
   "*Action: Not an error" }},

   {PrGhMsgID.EXECUTING_USERACTION.ID, new String[] {"ユーザー・アクション{0}の実行中...",
     "*Cause: Status message",
     "*Action: Not an error" }},

   {PrGhMsgID.DONE_EXECUTING_USERACTION.ID, new String[] {"ユーザー・アクション{0}の実行を完了しました...",
     "*Cause: Status message",
     "*Action: Not an error" }},

   {PrGhMsgID.EXECUTING_USERACTION_NODES.ID, new String[] {"ノード\"{1}\"でユーザー・アクション{0}を実行中...",
     "*Cause: Status message",
     "*Action: Not an error" }},

   {PrGhMsgID.EXECUTING_USERACTION_DB.ID, new String[] {"ノード\"{2}\"のデータベース{1}でユーザー・アクション{0}を実行中...",
     "*Cause: Status message",
     "*Action: Not an error" }},

   {PrGhMsgID.DELETING_CAND_SERV.ID, new String[] {"候補サーバーのサーバー\"{0}\"を削除しています...",
     "*Cause: Status message",
     "*Action: Not an error"}},

   {PrGhMsgID.ADDING_CAND_SERV.ID, new String[] {"候補サーバーとしてサーバー\"{0}\"を追加しています...",
     "*Cause: Status message",
     "*Action: Not an error" }},

   {PrGhMsgID.EXECUTING_ROOTPRESCRIPT.ID, new String[] {"ノード{0}でrootpreスクリプトを実行中...",
     "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.EXECUTED_ROOTPRESCRIPT.ID, new String[] {"ノード{0}でrootpreスクリプトが正常に実行されました。",
     "*Cause: Status message",
      "*Action: Not an error"                     }},


   {PrGhMsgID.STARTING_ADD_PDB_OPERATION.ID, new String[] {"ノード{0}でプラガブル・データベースの追加を開始しています...",
     "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.STARTING_PDB_DEL.ID, new String[] {"プラガブル・データベースの削除を開始しています...",
     "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK.ID, new String[] {"データベース{0}のアップグレード前のチェックを実行しています...",
     "*Cause: Status message",
     "*Action: Not an error"}},

   {PrGhMsgID.STARTING_MOVE_PDB_OPERATION.ID, new String[] {"ノード{1}でプラガブル・データベース{0}の移動操作を開始しています...",
     "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.CONFIGTOOLCMDS_EXEC_SUCCESS.ID, new String[] {"ノード{0}で構成後スクリプトが正常に実行されました",
      "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.CONFIGTOOLCMDS_EXEC_WARNING.ID, new String[] {"ノード{0}で構成後スクリプトが警告付きで正常に実行されました。\n{1}",
      "*Cause: Status message",
      "*Action: Not an error"                     }},

   {PrGhMsgID.CONFIGTOOLCMDS_EXEC_ERR.ID, new String[] {"ノード{0}で構成後スクリプトが失敗しました",
     "*Cause: Status message.",
     "*Action: Examine the accompanying error messages."  }},

   {PrGhMsgID.DBUA_ARGS_SPECIFIED.ID,
    new String[] { "ユーザーが指定した追加のDBUA引数は{0}です",
      "*Cause: Status message",
      "*Action: Not an error",
    }},

   {PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID.ID,
    new String[] { "DBCAデータベース作成引数-sidを{0}に設定しています",
      "*Cause: Status message",
      "*Action: Not an error"
    }},

   {PrGhMsgID.INVALID_HOME_TYPE.ID,
    new String[] { "Oracleホーム・タイプ{0}が無効です",
      "*Cause: An unrecognized Oracle home type was specified.",
      "*Action: Ensure that a valid Oracle home type is entered. "+
      "Supported home types are ORACLEDB and SOFTWARE." }},

   {PrGhMsgID.GET_LOCAL_NODE_FAILED.ID,
    new String[] { "ローカル・ノードの名前の取得に失敗しました",
      "*Cause: An attempt to retrieve local host name failed.",
      "*Action: Examine the accompanying error messages."}},

   {PrGhMsgID.FILE_TRANSFER_FAILED.ID,
    new String[] { "{0}から{1}へのファイルのコピーに失敗しました",
      "*Cause: An attempt to copy the files failed.",
     "*Action: Examine the accompanying error messages." }},

   {PrGhMsgID.PROVISION_HOME_FAILED.ID,
    new String[] { "場所{0}でOracleホームのプロビジョニングに失敗しました",
     "*Cause: One or more steps in provisioning the Oracle home failed.",
     "*Action: Examine the accompanying error messages."}},

    {PrGhMsgID.INST_RELINK_FILES_FAILED.ID,
    new String[] { "場所{0}でOracleホームのクローニング操作に失敗しました",
     "*Cause: An attempt to clone an Oracle Database home directory created "+
              "from a Rapid Home Provisioning image failed.",
     "*Action: Examine the accompanying error messages."}},

   {PrGhMsgID.CREATE_DB_FAILED.ID,
    new String[] { "Oracleホームの場所{1}でのデータベース{0}の作成に失敗しました",
      "*Cause: An attempt to create database failed.",
      "*Action: Examine the accompanying error messages."}},

   {PrGhMsgID.CHANGE_OWNER_FAILED.ID,
    new String[] { "場所{0}でのソフトウェア・ホームの所有権の変更が失敗しました。",
      "*Cause: An attempt to change the ownership of software home failed.",
      "*Action: Take one of the following actions:\n"+
         "         1) Examine the accompanying error messages.\n"+
         "         -or-\n"+
         "         2) Make sure that any "+
         "required Operating System patches are installed.\n"+
         "         To identify required patches, "+
         "run ''cluvfy comp sys -p crs'' command."}},

   {PrGhMsgID.CHANGE_GROUP_FAILED.ID,
    new String[] { "場所{0}でのソフトウェア・ホームのグループ所有権の変更に失敗しました",
      "*Cause: An attempt to change the group of software home failed.",
      "*Action: Examine the accompanying error messages."}},

   {PrGhMsgID.DELETE_DB_FAILED.ID,
    new String[] { "Oracleホームの場所{1}でのデータベース{0}の削除に失敗しました",
      "*Cause: An attempt to delete the database failed.",
      "*Action: Correct the problem indicated by the "+
      "accompanying messages and retry the failed command" }},

   {PrGhMsgID.DETACH_HOME_FAILED.ID,
    new String[] { "Oracleホームの場所{0}のインベントリからの削除に失敗しました",
      "*Cause: An attempt to detach the Oracle home failed",
      "*Action:Correct the problem indicated by the "+
      "accompanying messages and retry the failed command"}},


   {PrGhMsgID.REMOVE_HOME_FAILED.ID,
    new String[] { "Oracleホーム{0}の削除に失敗しました",
      "*Cause: An attempt to remove the Oracle home failed",
      "*Action: Correct the problem indicated by the "+
      "accompanying messages and retry the failed command."}},

   {PrGhMsgID.MOVE_DB_FAILED.ID,
    new String[] { "Oracleホームの場所{1}へのデータベース{0}の移動に失敗しました",
      "*Cause: An attempt to move the database to the new Oracle home failed.",
      "*Action: Examine the accompanying error messages." }},

   {PrGhMsgID.EXEC_SQL_FAILED.ID,
    new String[] { "ノード{2}上のOracleホーム{1}からデータベース{0}のSQLパッチの実行に失敗しました",
      "*Cause: An attempt to execute sqlpatch on the database failed.",
      "*Action: Examine the accompanying error messages." }},
   {PrGhMsgID.EXEC_SQL_NOTSUPPORTED.ID,
    new String[] { "クラスタ{1}上の{0}での宛先作業用コピーには、次のOracleパッチがインストールされています: {2}。これらのデータベースにパッチ後SQLスクリプトを実行します: {3}。",
      "*Cause: The post-patch SQL scripts were not executed because auto "+
               "execution of the SQL script was not supported for this database version. "+
               "Auto execution of the SQL script is not supported for Oracle Database versions prior to 12c.",
      "*Action: Execute the ''postinstall.sql'' script for these patches "+
               "if they are located under the SQL patch directory in the Oracle home. "+
               "Also refer to the patch documentation for these patches and perform any "+
               "applicable post-patch steps manually."}},


   {PrGhMsgID.NO_ACTIVE_NODES.ID,
    new String[] { "\"-nodes\"オプションで指定されたノード{2}がアクティブではないため、"+
                   "Oracleホームの場所{1}でのデータベース{0}の作成に失敗しました",
      "*Cause: An attempt to create a database was rejected because the nodes specified "+
      "in the \"-nodes\" option were not active.",
      "*Action: Specify nodes in the \"-nodes\" option that are active."}},

    {PrGhMsgID.DB_NOT_EXISTS.ID,
      new String[] {"データベース{0}は存在しません",
        "*Cause: An attempt to operate on a database failed because the specified "+
        "database did not exist.",
      "*Action: Specify a database name of a database that exists within the working copy."}},

    {PrGhMsgID.DBCA_WARNING.ID,
     new String[] { "Oracleホームの場所{1}でのデータベース{0}の作成が警告付きで成功しました。\n{2}",
       "*Cause: During DBCA database creation processing, one or "+
       "more warning conditions occurred.",
        "*Action: Examine the logs generated by the Database Configuration Assistant "+
        "(DBCA) for more information."}},

   {PrGhMsgID.FAILED_GET_PATH_PLATFORM.ID,
     new String[] { "指定したOracleホーム・パス\"{0}\"からのプラットフォーム情報の取得に失敗しました",
       "*Cause: An error occurred while attempting to retrieve the platform information.",
       "*Action: Examine the accompanying errors for more information." }},

     {PrGhMsgID.NO_PATCHES_APPLIED.ID,
   new String[] { "バグ{2}のパッチが適用されていなかったため、Oracleホームの場所\"{1}\"でのデータベース\"{0}\"の作成が失敗しました。",
     "*Cause: An attempt to create a database was rejected because "+
     "the required patches were not applied to the Oracle home.",
     "*Action: Apply the required patches and retry the command."}},

     {PrGhMsgID.REMOVE_HOMEDIR_FAILED.ID, new String[] {
       "作業用コピー・ディレクトリ{0}の削除が失敗しました。",
       "*Cause: An attempt to remove the working copy directory failed.",
       "*Action: Correct the problem indicated by the accompanying error messages "+
       "and retry the command."}},


   {PrGhMsgID.UPGRADE_DB_FAILED.ID, new String[] {
     "Oracleホームの場所{1}でのデータベース{0}のアップグレードが失敗しました。" ,
        "*Cause: An attempt to upgrade a database failed.",
      "*Action: Examine the accompanying error messages."}},

    {PrGhMsgID.DBUA_WARNING.ID,
    new String[] { "Oracleホームの場所{1}でのデータベース{0}のアップグレードが警告付きで成功しました。\n{2}",
     "*Cause: During DBUA database upgrade processing, one or more "+
       "warning conditions occurred.",
    "*Action: Examine the logs generated by the Database Upgrade Assistant "+
    "(DBUA) for more information."}},

    {PrGhMsgID.GET_PATCH_DETAILS_FAILED.ID,
    new String[] { "ユーザー\"{2}\"によって所有されているOracleホームの場所\"{1}\"でのノード\"{0}\"からのパッチの詳細の取得に失敗しました",
      "*Cause: An attempt to query working copy information failed because "+
      "the patch details could not be retrieved from the indicated node, possibly "+
      "because the Oracle home did not exist.",
      "*Action: Ensure that the Oracle home exists. Examine the accompanying "+
      "error messages for more information, address reported issues, and retry."}},

   {PrGhMsgID.INVALID_IMAGE_TYPE.ID,
   new String[] { "無効なイメージ・タイプ{0}",
     "*Cause: An unrecognized image type was specified.",
     "*Action: Ensure that a valid image type is entered. Supported image types can be found by using the\n"+
              "         ''rhpctl query imagetype'' command." }},

   {PrGhMsgID.UA_EXEC_FAIL.ID, new String[] {
    "ユーザー処理\"{0}\"が正常に実行されなかったため、操作は失敗しました。",
     "*Cause: The operation failed because the indicated user action configured for the image did not execute successfully.",
     "*Action: Specify a different image or modify the user action to set the force flag and retry the command."}},

   {PrGhMsgID.ATTACH_HOME_FAILED.ID, new String[] {
    "ノード\"{1}\"でのOracleホーム{0}のアタッチに失敗しました",
     "*Cause: An attempt to attach the indicated Oracle home failed. The accompanying messages "+
     "provide detailed failure information.",
     "*Action: Examine the accompanying error messages, address issues described and retry."}},

   {PrGhMsgID.UPD_NODELIST_FAILED.ID, new String[] {
    "インベントリのOracleホーム{0}のノード・リストの更新に失敗しました",
     "*Cause: An attempt to run \"runInstaller -updateNodeList\" for the indicated "+
     "Oracle home failed. The accompanying messages provide detailed failure information.",
     "*Action: Examine the accompanying error messages, address issues described and retry."}},

   {PrGhMsgID.STOP_LSNR_FAILED.ID, new String[] {
    "Oracleホーム{0}のリスナーの停止に失敗しました",
     "*Cause: An attempt to stop listeners in the indicated Oracle home failed. The accompanying "+
     "messages provide detailed failure information.",
     "*Action: Examine the accompanying error messages, address issues described and retry."}},

   {PrGhMsgID.EXTEND_DBHOME_FAILED.ID, new String[] {
    "Oracle RACホーム{0}をノード\"{1}\"に拡張するための\"addnode.sh\"の実行に失敗しました",
     "*Cause: An attempt to extend the indicated Oracle RAC home to the indicated nodes "+
     "failed. The accompanying messages provide detailed failure information.",
     "*Action: Examine the accompanying error messages, address issues described and retry."}},

   {PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE.ID,
    new String[] { "インストーラ除外ファイルの作成中にI/Oエラーが発生しました。",
                   "*Cause: An unexpected I/O error occurred. As a result, "+
                      "the appropriate exclude file could not be created.",
                   "*Action: Examine the accompanying error messages for "+
                   "more information, address the reported issues, and retry."}},

   {PrGhMsgID.OPT_PREREQ_FAIL.ID,
    new String[] { "ノード''{0}''の環境は、一部の前提条件チェックを満たしていません。\n{1}",
      "*Cause: An attempt to add the specified working copy was rejected because\n"+
        "         the target environment did not meet some of the prerequisites.\n"+
        "         The accompanying messages provide detailed information about the\n"+
        "         prerequisites that were not met.",
        "*Action: Resolve the issues described in the accompanying messages, and then\n"+
        "         retry the provisioning operation." } },

   {PrGhMsgID.INVALID_GROUP_VER.ID,
    new String[] { "''add workingcopy''コマンドの''-groups''オプションで指定したグループ・キーワード\"{0}\"が"+
                   "このイメージ・タイプおよびイメージ・バージョンに対して有効ではありません。",
      "*Cause: A group keyword was specified in the ''-groups'' option in "+
        "the ''add workingcopy'' command which was not valid based on the type and version of the image.",
      "*Action: Reissue the command with valid group keywords for this image type and version.\n"+
        "         Valid group keywords for Grid Infrastructure Provisioning:\n"+
        "         Versions 11.2,12.1,12.2: OSDBA,OSOPER,OSASM\n"+
        "         Valid group keywords for Database Provisioning:\n"+
        "         Version 11.2: OSDBA,OSOPER\n"+
        "         Version 12.1: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM\n"+
        "         Version 12.2: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM,OSRAC" }},

   {PrGhMsgID.GET_OWNERID_FAILED.ID,
    new String[] { "オペレーティング・システム・ユーザー{0}のユーザーIDの取得に失敗しました",
         "*Cause: An attempt to get the user ID for an operating system user name failed "+
        "during the ''add workingcopy'' operation.",
       "*Action: Correct the problem indicated by the "+
        "accompanying messages and retry the failed command."}},

   {PrGhMsgID.GET_PGRPID_FAILED.ID,
    new String[] { "オペレーティング・システム・ユーザー{0}のプライマリ・グループIDの取得に失敗しました",
      "*Cause: An attempt to get the primary group ID for an operating system user name "+
      "failed during the ''add workingcopy'' operation.",
      "*Action: Correct the problem indicated by the "+
      "accompanying messages and retry the failed command."}},


   {PrGhMsgID.NO_INVENTORY_LOC.ID,
    new String[] { "必須の'-inventory'オプションがありません",
        "*Cause: An attempt to create a working copy was rejected "+
      "because the oraInst.loc file was not found in the default location "+
      "and the '-inventory' option was not specified.",
        "*Action: Specify the inventory location using the "+
      "'-inventory' option."}},
   {PrGhMsgID.DEINSTALL_TOOL_FAIL.ID,
    new String[] { "アンインストール・ツールの実行がエラーにより失敗しました:\n{0}",
       "*Cause: An attempt to run the deinstallation tool failed during the cleanup of Oracle Grid Infrastructure. "+
               "The accompanying messages provide detailed failure information. "+
               "The ''delete workingcopy'' operation completed, but additional action might be needed to complete the cleanup.",
       "*Action: Examine the accompanying error messages and address the issues as described to complete "+
               "the Oracle Grid Infrastructure cleanup."}},
   {PrGhMsgID.CONFIG_TOOL_FAIL.ID,
            new String[] { "必須のチェックが1つ以上失敗しているため、Oracle Grid Infrastructure構成ツールは''{0}''により失敗しました",
               "*Cause: An attempt to add the specified working copy failed because one or more "+
                "mandatory checks failed in the target environment .",
             "*Action: Examine the accompanying messages and retry the command "+
               "after resolving the reported failures."}},

   {PrGhMsgID.ADDNODE_DATABASE_FAILED.ID,
        new String[] { "ノード{1}でのデータベース{0}のインスタンスの追加に失敗しました",
        "*Cause: An attempt to add an instance to the indicated database on the indicated node failed. The accompanying messages "+
        "provide detailed failure information.",
        "*Action: Examine the accompanying error messages, address the issues described and retry."}},

   {PrGhMsgID.FAILED_TO_COPY_EXCLUDE_FILE.ID,
    new String[] { "インストーラ除外ファイルをコピー中にエラーが発生しました。",
                   "*Cause: The remote copy operation failed. As a result, "+
                      "the installer exclude file could not be copied to the node on which the 'import image' command was issued.",
                   "*Action: Examine the accompanying error messages for more information, address "+
                   "the reported issues, and retry the operation."}},

   {PrGhMsgID.DBCA_DEL_WARNING.ID,
            new String[] { "Oracleホームの場所{1}でのデータベース{0}の削除が警告付きで成功しました。\n{2}",
       "*Cause: During DBCA database deletion processing, one or more warning conditions occurred.",
               "*Action: Examine the accompanying warning messages for more information."}},

   {PrGhMsgID.NO_PATCHES_APPLIED_UPG_GI.ID,
            new String[] { "バグ{0}のパッチが適用されていなかったため、Oracle Grid Infrastructureホームのアップグレードに失敗しました。",
               "*Cause: An attempt to upgrade the Oracle Grid Infrastructure home was rejected because "+
                "the required patches were not applied to the Oracle home.",
               "*Action: Apply the required patches and retry the command."}},

   {PrGhMsgID.DELETENODE_DATABASE_FAILED.ID,
       new String[] { "ノード\"{1}\"でのデータベース\"{0}\"のインスタンスの削除に失敗しました",
         "*Cause: An attempt to delete an instance of the specified database that "+
      "is running on the specified node failed. The accompanying messages "+
      "provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues described and retry."}},

   {PrGhMsgID.REMOVE_LPM_FAILED.ID,
       new String[] { "Oracleレイヤー・ファイルシステム・ドライバの削除に失敗しました",
         "*Cause: An attempt to remove an Oracle Layered File System driver encountered\n"+
        "         a failure.\n"+
        "         The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying error messages, address the issues\n"+
        "         described, and retry the operation." }},

    {PrGhMsgID.SETUP_LPM_FAILED.ID,
       new String[] { "Oracleレイヤー・ファイルシステム・ドライバのインストールに失敗しました",
          "*Cause: An attempt to install an Oracle Layered File System driver\n"+
        "         encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"+
         "         described, and retry the operation." }},


     {PrGhMsgID.GET_CLUSTER_NODES_FAILED.ID,
           new String[] { "Oracle Grid Infrastructureクラスタ・ノードの名前の取得に失敗しました",
             "*Cause: An attempt to retrieve the names of the Oracle Grid Infrastructure\n"+
            "         cluster nodes encountered a failure.\n"+
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
            "         described, and retry the operation."}},

     {PrGhMsgID.HOME_ON_ACFS_CHECK_FAILED.ID,
        new String[] { "\"{0}\"がOracle ACFS上にあるかどうかをチェック中にエラーが発生しました",
            "*Cause: An attempt to check if the specified Oracle home path was on Oracle\n"+
        "         The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying error messages, address the issues\n"+
          "         described, and retry the operation."}},

     {PrGhMsgID.GET_BUG_NUMS_FAILED.ID,
        new String[] { "指定されたOracle Databaseホーム\"{0}\"に必要なバグ番号の取得中にエラーが発生しました",
            "*Cause: An attempt to get the required bug numbers for "+
              "the specified Oracle\n"+
        "         Database home encountered a failure.\n"+
        "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
          "         described, and retry the operation."}},

    {PrGhMsgID.ROLLING_PATCH_CHECK_FAILED.ID,
         new String[] { "ローリング・モードでパッチ\"{0}\"を適用できるかどうかをチェック中にエラーが発生しました",
           "*Cause: An attempt to check if the specified patch could be applied in the\n"+
           "         rolling mode encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
           "         described, and retry the operation."}},


    {PrGhMsgID.READ_WRITE_FILE_FAILED.ID,
         new String[] { "ファイル\"{0}\"の読取り・書込みに失敗しました",
           "*Cause: An attempt to read or write to the specified file encountered a\n"+
           "         failure.\n"+
           "         The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying error messages, address the issues\n"+
           "         described, and retry the operation."}},

      {PrGhMsgID.COPY_FILE_TO_NODE_FAILED.ID,
         new String[] { "ノード\"{1}\"へのファイル\"{0}\"のコピーに失敗しました",
           "*Cause: An attempt to copy the specified file to the given node encountered a\n"+
           "         failure.\n"+
           "         The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying error messages, address the issues\n"+
         "         described, and retry the operation."}},


     {PrGhMsgID.CREATE_DIR_FAILED.ID,
         new String[] { "ディレクトリ\"{0}\"の作成に失敗しました",
           "*Cause: An attempt to create the specified directory encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying error messages, address the issues\n"+
         "         described, and retry the operation."}},


     {PrGhMsgID.GET_DELTA_PATCH_FAILED.ID,
        new String[] { "Oracleホーム\"{0}\"と\"{1}\"間のパッチ・デルタを取得中にエラーが発生しました",
            "*Cause: An attempt to get the patch delta between the specified Oracle homes\n"+
        "         encountered a failure.\n"+
        "         The accompanying messages provide detailed failure information.",
           "*Action: Examine the accompanying error messages, address the issues\n"+
         "         described, and retry the operation."}},

    {PrGhMsgID.GET_CLUSTER_NAME_FAILED.ID,
        new String[] { "Oracle Grid Infrastructureクラスタ名を取得中にエラーが発生しました",
            "*Cause: An attempt to get the Oracle Grid Infrastructure cluster name\n"+
        "         encountered a failure.\n"+
        "         The accompanying messages provide detailed failure information.",
           "*Action: Examine the accompanying error messages, address the issues\n"+
         "         described, and retry the operation."}},

    {PrGhMsgID.DECONFIG_GI_FAILED.ID,
        new String[] { "Oracle Grid Infrastructureの構成解除中にエラーが発生しました",
            "*Cause: An attempt to deconfigure the Oracle Grid Infrastructure encountered\n"+
            "         a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
          "         described, and retry the operation."}},

       {PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED.ID,
           new String[] { "Oracle Grid Infrastructureクラスタにノードを追加するためのパラメータ・ファイルをインスタンス化中にエラーが発生しました",
               "*Cause: An attempt to instantiate the parameter file for addition of a node\n"+
           "         to an Oracle Grid Infrastructure cluster encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
             "*Action: Examine the accompanying error messages, address the issues\n"+
          "         described, and retry the operation."}},

    {PrGhMsgID.COPY_GI_FILES_FAILED.ID,
        new String[] { "グリッド・インフラストラクチャの構成ファイルをコピー中にエラーが発生しました",
            "*Cause: An attempt to copy Grid Infrastructure configuration files during an\n"+
        "         Oracle Grid Infrastructure home move operation encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
          "         described, and retry the operation."}},

    {PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED.ID,
        new String[] { "Oracle Grid Infrastructureホームのアップグレード中にエラーが発生しました",
            "*Cause: An attempt to execute root scripts during an Oracle Grid\n"+
        "         Infrastructure home upgrade operation encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
          "         described, and retry the operation."}},

    {PrGhMsgID.PATCH_GI_SCRIPT_FAILED.ID,
        new String[] { "Oracle Grid Infrastructureホームの移動中にエラーが発生しました",
            "*Cause: An attempt to execute root scripts during an Oracle Grid\n"+
        "         Infrastructure home move operation encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
           "         described, and retry the operation."}},

   {PrGhMsgID.START_RHPCLIENT_FAILED.ID,
       new String[] { "高速ホーム・プロビジョニング・クライアントの起動に失敗しました",
           "*Cause: An attempt to start the Rapid Home Provisioning Client encountered a\n"+
        "         failure.\n"+
       "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
            "         described, and retry the operation."}},
   {PrGhMsgID.ADD_RHPCLIENT_FAILED.ID,
            new String[] { "高速ホーム・プロビジョニング・クライアントの追加に失敗しました",
                "*Cause: An attempt to add the Rapid Home Provisioning Client encountered a\n"+
             "         failure.\n"+
            "         The accompanying messages provide detailed failure information.",
               "*Action: Examine the accompanying error messages, address the issues\n"+
               "         described, and retry the operation."}},

    {PrGhMsgID.DELETE_NODE_FAILED.ID,
        new String[] { "ノード\"{0}\"の削除中にエラーが発生しました",
            "*Cause: An attempt to delete the specified node from an Oracle Grid\n"+
        "         Infrastructure cluster encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
          "         described, and retry the operation."}},


    {PrGhMsgID.UNPIN_NODE_FAILED.ID,
        new String[] { "ノード\"{0}\"の固定解除に失敗しました",
            "*Cause: An attempt to unpin the specified node in an Oracle Grid\n"+
        "         Infrastructure cluster encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
          "         described, and retry the operation."}},

    {PrGhMsgID.CONFIG_GI_TOOL_FAILED.ID,
        new String[] { "Oracle Grid Infrastructure構成ツールの実行中にエラーが発生しました",
            "*Cause: An attempt to execute the Oracle Grid Infrastructure configuration\n"+
        "         tool encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
         "         described, and retry the operation."}},

   {PrGhMsgID.GI_ROOT_SCRIPTS_FAILED.ID,
            new String[] { "Oracle Grid Infrastructure構成用スクリプトの実行中にエラーが発生しました",
                "*Cause: An attempt to execute scripts for Oracle Grid Infrastructure\n"+
             "         configuration encountered a failure.\n"+
              "         The accompanying messages provide detailed failure information.",
                "*Action: Examine the accompanying error messages, address the issues\n"+
             "         described, and retry the operation."}},


    {PrGhMsgID.GET_CRS_HOME_FAILED.ID,
            new String[] { "Oracle Grid Infrastructureホームの場所の取得に失敗しました",
                "*Cause: An attempt to retrieve the location of the Oracle Grid Infrastructure\n"+
             "         home encountered a failure.\n"+
              "         The accompanying messages provide detailed failure information.",
                "*Action: Examine the accompanying error messages, address the issues\n"+
                 "         described, and retry the operation."}},


      {PrGhMsgID.GET_DB_STATUS_FAILED.ID,
            new String[] { "データベース\"{0}\"のステータスの取得に失敗しました",
                "*Cause: An attempt to retrieve the status of the specified database\n"+
             "         encountered a failure.\n"+
              "         The accompanying messages provide detailed failure information.",
                "*Action: Examine the accompanying error messages, address the issues\n"+
                 "         described, and retry the operation."}},


     {PrGhMsgID.GET_CONFIG_DB_FAILED.ID,
              new String[] { "データベース\"{0}\"の構成の取得に失敗しました",
                  "*Cause: An attempt to retrieve the configuration of the specified database\n"+
               "         encountered a failure.\n"+
                "         The accompanying messages provide detailed failure information.",
                  "*Action: Examine the accompanying error messages, address the issues\n"+
                   "         described, and retry the operation."}},

   {PrGhMsgID.GET_DB_STOP_NODE_FAILED.ID,
                new String[] { "データベース\"{0}\"が稼働しているノードの名前の取得に失敗しました",
                    "*Cause: An attempt to retrieve the name of the node on which the specified\n"+
                 "         database was running failed.\n"+
                  "         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n"+
                     "         described, and retry the operation."}},

       {PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED.ID,
                     new String[] { "ユーザー\"{1}\"によって所有されているOracleホーム\"{0}\"からのパッチ詳細の取得に失敗しました",
                         "*Cause: An attempt to to retrieve the patch details from the specified\n"+
                      "         Oracle home encountered a failure.\n"+
                       "         The accompanying messages provide detailed failure information.",
                         "*Action: Examine the accompanying error messages, address the issues\n"+
                          "         described, and retry the operation."}},

     {PrGhMsgID.CHECK_PREREQ_BUGS_FAILED.ID,
                       new String[] { "データベース\"{0}\"に必要なバグ番号のチェック中にエラーが発生しました",
                                  "*Cause: An attempt to check the required bug numbers for the specified\n"+
                         "         database encountered a failure.\n"+
                         "         The accompanying messages provide detailed failure information.",
                            "*Action: Examine the accompanying error messages, address the issues\n"+
                                "         described, and retry the operation."}},

     {PrGhMsgID.CHECK_DB_DBHOME_FAILED.ID,
          new String[] { "データベース\"{0}\"がOracleホーム\"{1}\"から実行されているかどうかをチェック中にエラーが発生しました",
                    "*Cause: An attempt to check if the specified database was running from the\n"+
           "         specified Oracle home encountered a failure.\n"+
           "         The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying error messages, address the issues\n"+
          "         described, and retry the operation."}},


    {PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED.ID,
        new String[] { "Oracleホーム\"{0}\"から実行されているデータベースの名前の取得に失敗しました",
                   "*Cause: An attempt to retrieve the names of the databases running from the\n"+
          "         specified Oracle home encountered a failure.\n"+
          "         The accompanying messages provide detailed failure information.",
           "*Action: Examine the accompanying error messages, address the issues\n"+
        "         described, and retry the operation."}},


     {PrGhMsgID.GET_ORACLE_HOME_FAILED.ID,
            new String[] { "データベース\"{0}\"が実行されているOracleホームの場所の取得に失敗しました",
                   "*Cause: An attempt to retrieve the location of the Oracle home from which the\n"+
         "         specified database was running encountered a failure.\n"+
           "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
            "         described, and retry the operation."}},


    {PrGhMsgID.GET_DB_TYPE_FAILED.ID,
            new String[] { "データベース\"{0}\"のタイプの取得に失敗しました",
                   "*Cause: An attempt to retrieve the type of the specified database encountered\n"+
         "         a failure.\n"+
           "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
            "         described, and retry the operation."}},


    {PrGhMsgID.GET_DB_RUN_DBHOME_FAILED.ID,
            new String[] { "データベース\"{0}\"が稼働しているノードの名前の取得に失敗しました",
                   "*Cause: An attempt to retrieve the names of the nodes on which the specified\n"+
         "         database was running encountered a failure.\n"+
           "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
            "         described, and retry the operation."}},


     {PrGhMsgID.STOP_INST_FAILED.ID,
           new String[] {"ノード\"{2}\"でデータベース\"{1}\"のインスタンス\"{0}\"の停止に失敗しました",
                "*Cause: An attempt to stop the indicated database instance failed.\n"+
          "         The accompanying messages provide detailed failure information.",
           "*Action: Examine the accompanying error messages, address the issues\n"+
         "         described and retry."}},

    {PrGhMsgID.EXTEND_DBHOME_WARN.ID,
           new String[] {"Oracle RACホーム\"{0}\"をノード\"{1}\"に拡張する操作は警告付きで成功しました。\n{2}",
                "*Cause: While extending the specified Oracle RAC home to the specified\n"+
          "         nodes, one or more warning conditions occurred. The accompanying\n"+
          "         messages provide more information.",
           "*Action: Examine the accompanying warning messages for more information." }},

    {PrGhMsgID.ADD_CAND_SERV_FAILED.ID,
            new String[] {
                "Oracle RAC One Nodeデータベース{0}への候補サーバーの追加に失敗しました",
                "*Cause: An attempt to add candidate servers to the specified database\n"+
           "         failed. The accompanying messages provide detailed failure\n"+
          "         information.",
           "*Action: Examine the accompanying error messages, address the issues\n"+
           "         described, and retry the operation."}},

   {PrGhMsgID.DEL_CAND_SERV_FAILED.ID,
            new String[] {"Oracle RAC One Nodeデータベース{0}の候補サーバーの削除に失敗しました",
                "*Cause: An attempt to remove candidate servers for the specified database\n"+
          "         failed. The accompanying messages provide detailed failure\n"+
          "         information.",
             "*Action: Examine the accompanying error messages, address the issues\n"+
             "         described, and retry the operation."}},

    {PrGhMsgID.ROOTPRE_EXECUTION_FAILED.ID,
            new String[] {"ノード\"{0}\"でインストール前のオペレーティング・システム準備を実行するためのスクリプト''rootpre.sh''の実行に失敗しました",
                "*Cause: An attempt to perform preinstallation operating system preparations\n"+
          "         on the indicated nodes failed. The accompanying messages provide\n"+
          "         detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"+
            "         described and retry."}},

     {PrGhMsgID.AUTH_PLUGIN_CLASS_INST_FAILED.ID,
          new String[] {"",
          "*Cause: Message no longer in use.",
            "*Action: Message no longer in use."}},

     {PrGhMsgID.AUTH_PLUGIN_FAILED.ID,
           new String[] {"",
        "*Cause: Message no longer in use.",
          "*Action: Message no longer in use."}},

    {PrGhMsgID.RHPMOVEDB_FAILED_ORACHK.ID, new String[] {
            "Oracleホーム{0}でORAchkユーティリティを完全には実行できませんでした。",
            "*Cause: An attempt to move a database failed because the ORAchk utility\n"+
        "         could not check the database status.",
            "*Action: Ensure that the file orachk.zip exists in the srvm/admin directory\n"+
            "         in the current Oracle Grid Infrastructure home and that\n"+
            "         the destination home is complete and writable by the database\n"+
            "         owner. Retry the command after fixing the issues."}},

    {PrGhMsgID.RHPMOVEDB_FAILED_VERSION.ID, new String[] {
        "ORAchkユーティリティ(バージョン{0})は現在使用されていません。",
            "*Cause: An attempt to move a database failed because\n"+
            "         the installed ORAchk utility was obsolete and could not determine the\n"+
            "         database status.",
            "*Action: Refer to My Oracle Support Notes and Obtain the latest ORAchk\n"+
            "         utility. Retry the command after fixing the issues."}},


   {PrGhMsgID.RHPMOVEDB_FAILED_NONROLLING.ID,
        new String[] {"ノード{1}のORAchkレポート{0}が失敗しました。移動操作は、データベースについてはローリング・モードで行えません。",
            "*Cause: An attempt to move databases in rolling mode was rejected because\n"+
            "         some of the databases could only be moved in non-rolling mode.\n"+
            "         The ORAchk report provides additional details.",
            "*Action: Retry the command specifying non-rolling mode."}},

    {PrGhMsgID.RHPMOVEDB_FILE_FAIL.ID,
        new String[] {"ファイルまたはディレクトリを開けませんでした。\n{0}", "*Cause: An attempt to move a database failed because\n" +
                      "         the indicated file or directory could not be accessed.",
         "*Action: Ensure that the indicated file or directory exists and is accessible\n" +
         "         to the database owner."}},
   {PrGhMsgID.RHPMOVEDB_CONNECTDB_FAIL.ID,
        new String[] {"データベースに接続できませんでした。\n{0}", "*Cause: An attempt to move a database failed because it was not possible to\n" +
        "         connect to the indicated database.",
        "*Action: Ensure that it is possible to connect to the database\n" +
        "         and retry the command."}},

   {PrGhMsgID.CREATE_PDB_FAILED.ID,
       new String[] {"指定したマルチテナント・コンテナ・データベース{1}に対するプラガブル・データベース{0}の作成が失敗しました。",
            "*Cause: An attempt to create the indicated pluggable database failed.\n"+
                "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"+
                "         and then retry the operation."}},

   {PrGhMsgID.DBCA_ADDPDB_WARNING.ID,
            new String[] { "指定したマルチテナント・コンテナ・データベース{1}に対するプラガブル・データベース{0}の作成が警告付きで成功しました。\n{2}",
       "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n" +
         "         creation processing, one or more warning conditions occurred.",
               "*Action: Examine the logs generated by the DBCA for more information."}},

   {PrGhMsgID.DELETE_PDB_FAILED.ID,
       new String[] {"指定したマルチテナント・コンテナ・データベース{1}からのプラガブル・データベース{0}の削除が失敗しました。",
            "*Cause: An attempt to delete the indicated pluggable database failed.\n"+
                "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"+
                "         and then retry the operation."}},

   {PrGhMsgID.DBCA_DELPDB_WARNING.ID,
            new String[] { "指定したマルチテナント・コンテナ・データベース{1}からのプラガブル・データベース{0}の削除が警告付きで成功しました。\n{2}",
       "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n" +
         "         deletion processing, one or more warning conditions occurred.",
               "*Action: Examine the logs generated by the DBCA for more information."}},

   {PrGhMsgID.CHANGE_MODE_FAILED.ID,
       new String[]{"パス{0}の権限の変更に失敗しました。",
           "*Cause: An attempt to change the permissions of the indicated path failed.\n" +
               "         The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
               "         and then retry the operation."}},

   {PrGhMsgID.DB_PRECHECK_WARNING.ID,
            new String[] { "Oracleホームの場所{1}でのデータベース{0}のアップグレード前チェックが警告付きで成功しました。\n{2}",
       "*Cause: During Pre-Upgrade Information Tool pre-upgrade checks on the\n" +
         "         indicated database, one or more warning conditions occurred.",
               "*Action: Examine the logs generated by the Pre-Upgrade Information Tool\n" +
                   "         (preupgrade.jar) for more information."}},

   {PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED.ID,  new String[] { "Oracleホームの場所{1}でのデータベース{0}のアップグレード前チェックが失敗しました。",
            "*Cause: An attempt to perform pre-upgrade checks failed.\n" +
                "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"+
                "         and then retry the operation."}},
   {PrGhMsgID.MOVE_PDB_FAILED.ID,
       new String[] {
            "ソース・マルチテナント・コンテナ・データベース{1}から宛先マルチテナント・コンテナ・データベース{2}へのプラガブル・データベース{0}の移動に失敗しました。",
            "*Cause: An attempt to move the indicated pluggable database failed.\n"+
                "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"+
                "         and then retry the operation."}},

   {PrGhMsgID.DBCA_MOVEPDB_WARNING.ID,
            new String[] { "ソース・マルチテナント・コンテナ・データベース{1}から宛先マルチテナント・コンテナ・データベース{2}へのプラガブル・データベース{0}の移動は成功しましたが、警告があります。\n{3}",
       "*Cause: During the Oracle Database Configuration Assistant (DBCA) pluggable database\n" +
         "         move process, one or more warning conditions occurred.",
               "*Action: Examine the logs generated by the DBCA for more information."}},

   {PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFNODES.ID,
            new String[] { "ソースCDBがノード{0}にあり、宛先CDBがノード{1}にあるため、PDB移動操作はサポートされません。",
       "*Cause: The pluggable database (PDB) move operation was not supported\n" +
         "         because the source multitenant container database (CDB) and the\n" +
         "         destination CDB were on different nodes or the data file of the\n" +
         "         source CDB location was not shared.",
         "*Action: Retry the PDB move operation with the source CDB and destination\n" +
         "         CDB on the same node or the data file of the source CDB\n" +
         "         location is shared."}},

   {PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFVER.ID,
            new String[] { "ソースCDBがバージョン{0}で、宛先CDBがバージョン{1}であるため、PDB移動操作はサポートされません。",
       "*Cause: The pluggable database (PDB) move operation was not supported\n" +
         "         because the versions of the source multitenant container database\n" +
         "         (CDB) and the destination CDB were not the same.",
        "*Action: Retry the PDB move operation with versions of the source CDB\n" +
        "         and destination CDB that are the same."}},

   {PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT.ID,
          new String[] { "Oracleホームの場所{1}でのデータベース{0}の作成中にサポートされていないオプションの''-ignoreprereq''が指定されました",
          "*Cause: An attempt to add the specified database was rejected because the\n" +
            "         ''-ignoreprereq'' option was supplied and this option is permitted\n" +
            "         only when adding a database of release 12.1 or later.",
            "*Action: Retry the operation without specifying the ''-ignoreprereq'' option."
          }},

   {PrGhMsgID.DBCA_MOVEPDB_SRCDATABASE_NOT_CDB.ID, new String[]{
           "指定したソース・データベース{0}はマルチテナント・コンテナ・データベースではありません。",
           "*Cause: The pluggable database (PDB) move operation was rejected\n" +
               "         because the specified source database using the -sourcecdb\n" +
               "         option was not a multitenant container database (CDB).",
           "*Action: Ensure that the source database is a CDB database."
          }},

  {PrGhMsgID.DBCA_MOVEPDB_DESTDATABASE_NOT_CDB.ID,
           new String[]{
           "指定した宛先データベース{0}はマルチテナント・コンテナ・データベースではありません。",
           "*Cause: The pluggable database (PDB) move operation was rejected\n" +
               "         because the specified desination database using the -destcdb\n" +
               "         option was not a multitenant container database (CDB).",
           "*Action: Ensure that the destination database is a CDB database."
           }},

  {PrGhMsgID.DBCA_MOVEPDB_PDB_NOT_EXIST_EXCLUDELIST.ID,
           new String[]{
           " 除外リストに指定したプラガブル・データベース\"{0}\"はソースのマルチテナント・コンテナ・データベースに存在しません。",
           "*Cause: The pluggable database (PDB) move operation was rejected\n" +
                "         because the specified PDB using the -excludepdblist option\n" +
                "         did not exist in the source multitenant container database (CDB).",
           "*Action: Ensure that all the PDB''s, specified in the exclude list\n" +
           "         exists in the source CDB."
           }},

  {PrGhMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID, new String[]{"",
  "*Cause:",
  "*Action:"
  }},

  {PrGhMsgID.INVALID_KEYVALUEPAIR_AUTH_ARGS.ID,
          new String[] {
            "無効な値{0}がリモート認証プラグイン引数{1}に対して見つかりました",
          "*Cause: An attempt to execute the ''rhpctl'' command with the ''-auth'' option\n"+
          "         failed because the specified argument value was invalid.",
            "*Action: Ensure that the specified argument has a valid value with format\n"+
             "         <key>:<value> and retry the command."
          }},
    {PrGhMsgID.ROOHOME_NOT_SUPPORTED_PRE18.ID,
          new String[] {
            "指定したイメージのバージョンがリリース18cよりも前であるため、読取り専用データベースの作業用コピーの追加に失敗しました",
          "*Cause: An attempt to add a read-only database working copy was rejected\n"+
          "         because the version of the image was earlier than release\n"+
          "         18c and was not supported.",
          "*Action: Retry the operation by specifying the database image with\n"+
          "         release 18c or later."
          }},
     {PrGhMsgID.SRC_HOME_NOT_ROOHOME.ID,
          new String[] {
            "\"{0}\"を指定したソース作業用コピーが読取り専用ホームではないため、データベースの移動に失敗しました",
          "*Cause: An attempt to move the database from a source working copy to a\n"+
          "         patched working copy failed because the source working copy\n"+
          "         specified by the option -sourcewc was not a read-only home\n" +
          "         while the patched working copy was a read-only home.",
          "*Action: Retry the operation by specifying a read-only source working copy\n" +
           "         for the option -sourcewc."
          }},

     {PrGhMsgID.DST_HOME_NOT_ROOHOME.ID,
          new String[] {
            "\"{0}\"を指定したパッチ適用済作業用コピーが読取り専用ホームではないため、データベースの移動に失敗しました",
          "*Cause: An attempt to move the database from a source working copy to a\n"+
          "         patched working copy failed because the patched working copy\n"+
          "         specified by the option -patchedwc was not a read-only home while\n" +
          "         the source working copy was a read-only home.",
          "*Action: Retry the operation by specifying a read-only patched working copy\n" +
           "         for the option -patchedwc."
          }},


    {PrGhMsgID.DUMMY.name(), new String[] {"ダミー・メッセージ",
                                            "原因",
                                            "処置" }}


  };

}
