/*
 * Supplies the Traditional Chinese (Taiwan) text for one set of message keys, as a
 * ListResourceBundle that Java's ResourceBundle lookup can pick for the zh_TW locale. The class
 * holds a single static table pairing each key with a three-string array: the translated message,
 * then an English "*Cause:" text and an English "*Action:" text. ResourceBundle obtains the table
 * through getContents and answers later getObject or getStringArray calls for the same keys from
 * it. The messages cover moving clusters and databases, zero impact patching checks, status lines
 * shown during a move, and importing or exporting client credentials through a wallet file.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Only the message strings are translated; the cause and action texts stay in English. So a caller
 * that shows all three elements gives Chinese and English text together. No other methods or state
 * are defined beyond the table and its accessor.
 */
public class PrGpMsg_zh_TW extends ListResourceBundle
{
    /**
     * Returns the static table itself, not a copy. ListResourceBundle reads it to build its key
     * lookup, so any key added to contents can be found without other changes. A key that matches
     * no row is not resolved here, and the lookup falls through to the bundle's parent.
     */
    @Override
    public Object[][] getContents() {return contents;}

    /**
     * Each row is {key, String[3]}, and ListResourceBundle treats the first element as a String
     * key, so each key expression must yield a String. Most rows use a PrGpMsgID constant's ID
     * field; the last row uses DUMMY.name() and carries placeholder text in all three slots. {n}
     * markers in a message are numbered argument slots rather than slots filled in order. For
     * example, the MOVEDB_NEED_INFO text places {1} (the cluster) before {0} (the Oracle home), so
     * a caller passing (home, cluster) still gets each value in the right spot even though the
     * Chinese word order differs. Doubled single quotes such as ''{0}'' or ''-excludedblist''
     * follow the MessageFormat-style escape for one literal quote. Rows whose cause is "Status
     * message" and whose action is "Not an error" carry progress text, not failures;
     * EXPORT_CREDENTIALS, GET_DB_STATUS_MOVEGI and IGNORE_TGIP_NO_DB_RUNNING are examples.
     */
    private static final Object[][] contents =
      {
       {PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH.ID,
        new String[]{"目前沒有任何叢集移動至目的地路徑 {0}.",
                     "*Cause: An attempt to resume or abort moving a cluster to the specified\n" +
                     "         destination path was rejected because a move operation had not been\n" +
                     "         initiated for the specified destination path.",
                     "*Action: None."}
       },
       {PrGpMsgID.MOVE_NOT_INITIATED_PATH.ID,
        new String[]{"目前沒有任何資料庫移動至目的地路徑 {0}.",
                     "*Cause: An attempt to resume or abort moving databases from the specified\n" +
                     "         destination path was rejected because a move operation had not been\n" +
                     "         specified for the indicated destination path.",
                     "*Action: None."}
       },
       {PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME.ID,
        new String[]{"目前未從 Oracle 本位目錄 \"{0}\" 移動任何資料庫.",
                     "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
                     "         ''-excludedblist'' option resulted in no database being identified\n" +
                     "         as a database that needed to be moved from the specified Oracle\n" +
                     "         home.",
                     "*Action: Retry the operation, ensuring that the input for option\n" +
                     "         ''-excludedblist'' is not excluding all databases in the specified\n" +
                     "         Oracle home from being patched."}
       },
       {PrGpMsgID.MOVEDB_NEED_INFO.ID,
        new String[]{"遺漏在叢集 \"{1}\" 的 Oracle 本位目錄 \"{0}\" 中移出或移入資料庫的資訊",
                     "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
                     "         specified Oracle home is involved in parallel ''rhpctl move database''\n" +
                     "         operations and the user did not specify sufficient information to\n" +
                     "         uniquely identify a specific operation.",
                     "*Action: Retry the operation, ensuring that the input for option ''-dbname'' or\n" +
                     "         option ''-excludedblist'' uniquely identifies a specific operation."}
       },
       {PrGpMsgID.MOVEDB_INVALID_DBNAMES.ID,
        new String[]{"無法同時指定資料庫 \"{0}\" 和資料庫 \"{1}\"",
                     "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
                     "         input for option ''-dbname'' was incorrect.",
                     "*Action: Retry the operation, ensuring that the input for option ''-dbname''\n" +
                     "         does not include the offending values."}
       },
       {PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST.ID,
        new String[]{"選項 ''-excludedblist'' 的值與進行中的多個 ''rhpctl move database'' 作業相符: \"{0}\"",
                     "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
                     "         input for option ''-excludedblist'' was incorrect.",
                     "*Action: Retry the operation, ensuring that the input for option\n" +
                     "         ''-excludedblist'' identifies a specific ''rhpctl move database''\n" +
                     "         operation among the indicated operations in progress."}
       },
       {PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM.ID,
        new String[] {"已完成且狀態為 \"{0}\" 的工作數: {1}",
                      "*Cause: Status message",
                      "*Action: Not an error"}
       },
       {PrGpMsgID.GET_DB_STATUS_MOVEGI.ID,
        new String[] {"正在擷取資料庫狀態 ...",
                      "*Cause: Status message",
                      "*Action: Not an error"}
       },
       {PrGpMsgID.GET_SVC_STATUS_MOVEGI.ID,
        new String[] {"正在擷取資料庫服務狀態 ...",
                      "*Cause: Status message",
                      "*Action: Not an error"}
       },
       {PrGpMsgID.RELOCATING_SVCS_MOVEGI.ID,
        new String[] {"正在搬移資料庫服務 ...",
                      "*Cause: Status message",
                      "*Action: Not an error"}
       },
       {PrGpMsgID.STOPPING_SVCS_MOVEGI.ID,
        new String[] {"正在停止資料庫服務 ...",
                      "*Cause: Status message",
                      "*Action: Not an error"}
       },
       {PrGpMsgID.STOPPING_DB_INSTS_MOVEGI.ID,
        new String[] {"正在停止資料庫執行處理 ...",
                      "*Cause: Status message",
                      "*Action: Not an error"}
       },
       {PrGpMsgID.SRCHOME_NOT_ACTIVE_GI.ID,
            new String[] {"指定的來源本位目錄 \"{0}\" 不是作用中的 Cluster Ready Services (CRS) 本位目錄.",
                          "*Cause: An attempt to move or upgrade Oracle Grid Infrastructure home was\n" +
                          "         rejected because the specified source home was not an active\n" +
                          "         Cluster Ready Services (CRS) home.",
                          "*Action: Retry the operation specifying an active, configured Oracle\n" +
                          "         Grid Infrastructure home as the source."}
       },
       {PrGpMsgID.NOT_SAME_SRC_DEST_HOME.ID,
        new String[]{"無法移動 Oracle Grid Infrastructure 本位目錄, 因為來源和目的地本位目錄不可相同",
                     "*Cause: An attempt to move the Oracle Grid Infrastructure home was\n" +
                     "         rejected because the specified source and destination homes\n" +
                     "         were the same.",
                     "*Action: Specify different source and destination homes and retry the\n" +
                     "         operation."}
       },
       {PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER.ID,
        new String[]{"只有獨立叢集才支援零影響修正, 然而偵測到的叢集為 {0}.",
                     "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
                     "         was rejected because zero impact patching is not supported for\n" +
                     "         the specified cluster class.",
                     "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
                     "         option."}
       },
       {PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED.ID,
        new String[]{"不支援指定一個以上的節點進行零影響修正.",
                     "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
                     "         was rejected because zero impact patching is supported one node\n" +
                     "         at a time and more than one node was specified for the '-batch'\n" +
                     "         option.",
                     "*Action: Retry the command specifying only one node for the '-batch' option\n" +
                     "         or without specifying the '-tgip' option."}
       },
       {PrGpMsgID.ZIP_REJECT_SIHA.ID,
        new String[]{"Oracle Restart 不支援零影響修正.",
                     "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
                     "         was rejected because zero impact patching is not supported on\n" +
                     "         Oracle Restart.",
                     "*Action: Retry the revert or move operation without specifying the '-tgip'\n" +
                     "         option."}
       },
       {PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM.ID,
        new String[]{"只有 Oracle Linux 平台才支援零影響修正, 然而偵測到的平台為 {0}.",
                     "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
                     "         was rejected because zero impact patching is not supported for the\n" +
                     "         indicated platform.",
                     "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
                     "         option."}
       },
       {PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING.ID,
        new String[]{"忽略 '-tgip' 選項, 因為叢集中目前沒有任何執行中的資料庫執行處理...",
                     "*Cause: Status message",
                     "*Action: Not an error"}
       },
       {PrGpMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID,
        new String[]{"此 RHP 伺服器叢集上既未設定 GNS 伺服器, 也未設定 GNS 從屬端.",
                     "*Cause: An 'rhpctl add workingcopy' command was rejected because neither the\n" +
                     "         Grid Naming Service (GNS) server nor GNS client was configured on\n" +
                     "         the Rapid Home Provisioning (RHP) server cluster.",
                     "*Action: Configure either the GNS server or the GNS client using the command\n" +
                     "         'srvctl add gns' in the RHP server cluster, and retry the command."}
       },
       {PrGpMsgID.EXPORT_CREDENTIALS.ID,
        new String[]{"正在匯出所有從屬端的證明資料 ...",
                     "*Cause: Status message",
                     "*Action: Not an error"}
       },
       {PrGpMsgID.IMPORT_CREDENTIALS.ID,
        new String[]{"正在匯入所有從屬端的證明資料 ...",
                     "*Cause: Status message",
                     "*Action: Not an error"}
       },
       {PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS.ID,
        new String[]{"正在匯入 JWC RHP 證明資料 ...",
                     "*Cause: Status message",
                     "*Action: Not an error"}
       },
       {PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS.ID,
        new String[]{"在公事包中發現的從屬端: {0}",
                     "*Cause: Status message",
                     "*Action: Not an error"}
       },
       {PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS.ID,
        new String[]{"公事包檔案中找不到任何從屬端.",
                     "*Cause: An attempt to import client credentials from a wallet file\n" +
                     "         was rejected because the wallet file did not have client credentials.",
                     "*Action: Retry the import operation with a valid wallet file that contains client credentials."}
       },
       {PrGpMsgID.IMPORT_INVALID_WALLET.ID,
        new String[]{"指定的公事包檔案 ''{0}'' 不存在.",
                     "*Cause: An attempt to read from a wallet file failed\n" +
                     "         because the wallet file did not exist.",
                     "*Action: Retry the import operation with a valid wallet file that contains client credentials."}
       },
       {PrGpMsgID.EXPORT_WALLET_EXISTS.ID,
        new String[]{"指定的公事包檔案 ''{0}'' 已經存在.",
                     "*Cause: An attempt to write a wallet file failed\n" +
                     "         because the wallet file already exists.",
                     "*Action: Retry the export operation with a different wallet file name."}
       },
       {PrGpMsgID.WALLET_INVALID_CLIENT.ID,
        new String[]{"讀取公事包檔案時, 發現無效的從屬端名稱 ''{0}''",
                     "*Cause: An attempt to read clients from a wallet file failed\n" +
                     "         because a client name was invalid.",
                     "*Action: Retry the operation with a different wallet file."}
       },
       {PrGpMsgID.DUMMY.name(),
        new String[]{"虛擬訊息","原因","動作"}}
     };
  }
