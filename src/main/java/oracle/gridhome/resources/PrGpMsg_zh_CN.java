/*
 * Supplies the Simplified Chinese (zh_CN) texts for the PrGpMsg messages through Java's
 * ResourceBundle lookup. ResourceBundle.getBundle with the base name
 * oracle.gridhome.resources.PrGpMsg and a zh_CN locale picks this class by its name suffix. The
 * inherited ListResourceBundle code then calls getContents to build its key table. Each key comes
 * from a PrGpMsgID constant and maps to a three-string array: the localized message, then an
 * English cause and an English action. Keys not found here are looked up in the bundle's parent
 * chain. Nothing is computed at run time; the class only holds a static table.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;


/**
 * Extending ListResourceBundle means only getContents has to be written. The superclass turns the
 * returned pairs into a hash lookup the first time any key is requested, and handleGetObject and
 * getKeys then answer from that lookup. Every value here is a String[], so callers must fetch
 * entries with getStringArray, or with getObject plus a cast; getString would throw a
 * ClassCastException. A null key or value anywhere in the table makes that first load throw a
 * NullPointerException. If two rows share a key, the later row replaces the earlier one without
 * any error, so each PrGpMsgID key must appear at most once.
 */
public class PrGpMsg_zh_CN extends ListResourceBundle
{

  /**
   * ListResourceBundle calls this when it loads its lookup, once per bundle instance, and anyone
   * holding the bundle can also call it because it is public. It takes no arguments and builds
   * nothing new, so repeated calls cost only a field read. The loader walks the pairs in array
   * order, which matters only when keys repeat, because the last duplicate wins. Otherwise row
   * order has no effect on lookups, so a new message can go anywhere in the table. The new row
   * must still be a two-element pair with the String key first and the String[] value second.
   */
  public Object[][] getContents()
  {
    // Hands back the one shared static array itself rather than a copy, so every call returns the
    // same object. The field is final, but that fixes only the reference; Java arrays stay
    // writable. Writing into the outer array, a row, or one of the inner String[] values would
    // therefore change the text seen by every later reader of this class, including any lookup
    // built after the change. Treat the result as read-only for that reason, and copy it first if
    // a modified table is ever needed.
    return contents;
  }

  /**
   * Each row pairs a String key with a three-entry String[]. The key comes from a PrGpMsgID
   * constant's ID field, or from name() for the final DUMMY row. Entry 0 is the escaped Chinese
   * message, with {0}-style placeholders. For example, MOVEDB_INVALID_DBNAMES uses {0} and {1}, so
   * formatting it with db1 and db2 fills both slots. Entries 1 and 2 are the English *Cause and
   * *Action texts, wrapped with embedded \n and indentation. Status rows read Status message and
   * Not an error. Under MessageFormat, a doubled '' prints one quote, while a lone ' opens a
   * quoted run and is itself dropped.
   */
  private static final Object[][] contents =
  {

    {  PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH.ID,
       new String[]
        {
       "\u6CA1\u6709\u96C6\u7FA4\u6B63\u79FB\u52A8\u5230\u76EE\u6807\u8DEF\u5F84 {0}\u3002",
       "*Cause: An attempt to resume or abort moving a cluster to the specified\n         destination path was rejected because a move operation had not been\n         initiated for the specified destination path.",
       "*Action: None."
       }
    },

    {  PrGpMsgID.MOVE_NOT_INITIATED_PATH.ID,
       new String[]
        {
       "\u6CA1\u6709\u6570\u636E\u5E93\u6B63\u79FB\u52A8\u5230\u76EE\u6807\u8DEF\u5F84 {0}\u3002",
       "*Cause: An attempt to resume or abort moving databases from the specified\n         destination path was rejected because a move operation had not been\n         specified for the indicated destination path.",
       "*Action: None."
       }
    },

    {  PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME.ID,
       new String[]
        {
       "\u5F53\u524D\u6CA1\u6709\u6B63\u5728\u4ECE Oracle \u4E3B\u76EE\u5F55 \"{0}\" \u4E2D\u79FB\u51FA\u7684\u6570\u636E\u5E93\u3002",
       "*Cause: An attempt to patch Oracle databases was rejected because the\n         ''-excludedblist'' option resulted in no database being identified\n         as a database that needed to be moved from the specified Oracle\n         home.",
       "*Action: Retry the operation, ensuring that the input for option\n         ''-excludedblist'' is not excluding all databases in the specified\n         Oracle home from being patched."
       }
    },

    {  PrGpMsgID.MOVEDB_NEED_INFO.ID,
       new String[]
        {
       "\u7F3A\u5C11\u4FE1\u606F\uFF0C\u65E0\u6CD5\u5C06\u6570\u636E\u5E93\u4ECE\u96C6\u7FA4 \"{1}\" \u4E0A\u7684 Oracle \u4E3B\u76EE\u5F55 \"{0}\" \u79FB\u51FA\u6216\u8005\u79FB\u5230\u5176\u4E2D",
       "*Cause: An attempt to patch Oracle databases was rejected because the\n         specified Oracle home is involved in parallel ''rhpctl move database''\n         operations and the user did not specify sufficient information to\n         uniquely identify a specific operation.",
       "*Action: Retry the operation, ensuring that the input for option ''-dbname'' or\n         option ''-excludedblist'' uniquely identifies a specific operation."
       }
    },

    {  PrGpMsgID.MOVEDB_INVALID_DBNAMES.ID,
       new String[]
        {
       "\u4E0D\u80FD\u5C06\u6570\u636E\u5E93 \"{0}\" \u4E0E\u6570\u636E\u5E93 \"{1}\" \u4E00\u8D77\u6307\u5B9A",
       "*Cause: An attempt to patch Oracle databases was rejected because the\n         input for option ''-dbname'' was incorrect.",
       "*Action: Retry the operation, ensuring that the input for option ''-dbname''\n         does not include the offending values."
       }
    },

    {  PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST.ID,
       new String[]
        {
       "\u9009\u9879 ''-excludedblist'' \u7684\u503C\u4E0E\u591A\u4E2A\u6B63\u5728\u8FDB\u884C\u7684 ''rhpctl move database'' \u64CD\u4F5C\u5339\u914D\uFF1A\"{0}\"",
       "*Cause: An attempt to patch Oracle databases was rejected because the\n         input for option ''-excludedblist'' was incorrect.",
       "*Action: Retry the operation, ensuring that the input for option\n         ''-excludedblist'' identifies a specific ''rhpctl move database''\n         operation among the indicated operations in progress."
       }
    },

    {  PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM.ID,
       new String[]
        {
       "\u72B6\u6001\u4E3A \"{0}\" \u7684\u5DF2\u5B8C\u6210\u4F5C\u4E1A\u6570\uFF1A{1}",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.GET_DB_STATUS_MOVEGI.ID,
       new String[]
        {
       "\u6B63\u5728\u68C0\u7D22\u6570\u636E\u5E93\u7684\u72B6\u6001 ...",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.GET_SVC_STATUS_MOVEGI.ID,
       new String[]
        {
       "\u6B63\u5728\u68C0\u7D22\u6570\u636E\u5E93\u7684\u670D\u52A1\u72B6\u6001 ...",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.RELOCATING_SVCS_MOVEGI.ID,
       new String[]
        {
       "\u6B63\u5728\u91CD\u65B0\u5B9A\u4F4D\u6570\u636E\u5E93\u7684\u670D\u52A1 ...",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.STOPPING_SVCS_MOVEGI.ID,
       new String[]
        {
       "\u6B63\u5728\u505C\u6B62\u6570\u636E\u5E93\u7684\u670D\u52A1 ...",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.STOPPING_DB_INSTS_MOVEGI.ID,
       new String[]
        {
       "\u6B63\u5728\u505C\u6B62\u6570\u636E\u5E93\u7684\u5B9E\u4F8B ...",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.SRCHOME_NOT_ACTIVE_GI.ID,
       new String[]
        {
       "\u6307\u5B9A\u7684\u6E90\u4E3B\u76EE\u5F55 \"{0}\" \u4E0D\u662F\u5904\u4E8E\u6D3B\u52A8\u72B6\u6001\u7684\u96C6\u7FA4\u5C31\u7EEA\u670D\u52A1 (CRS) \u4E3B\u76EE\u5F55\u3002",
       "*Cause: An attempt to move or upgrade Oracle Grid Infrastructure home was\n         rejected because the specified source home was not an active\n         Cluster Ready Services (CRS) home.",
       "*Action: Retry the operation specifying an active, configured Oracle\n         Grid Infrastructure home as the source."
       }
    },

    {  PrGpMsgID.NOT_SAME_SRC_DEST_HOME.ID,
       new String[]
        {
       "\u65E0\u6CD5\u79FB\u52A8 Oracle Grid Infrastructure \u4E3B\u76EE\u5F55\uFF0C\u56E0\u4E3A\u6E90\u548C\u76EE\u6807\u4E3B\u76EE\u5F55\u4E0D\u80FD\u76F8\u540C",
       "*Cause: An attempt to move the Oracle Grid Infrastructure home was\n         rejected because the specified source and destination homes\n         were the same.",
       "*Action: Specify different source and destination homes and retry the\n         operation."
       }
    },

    {  PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER.ID,
       new String[]
        {
       "\u53EA\u6709 STANDALONE \u96C6\u7FA4\u652F\u6301\u96F6\u5F71\u54CD\u6253\u8865\u4E01\uFF0C\u800C\u68C0\u6D4B\u5230\u7684\u96C6\u7FA4\u662F {0}\u3002",
       "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n         was rejected because zero impact patching is not supported for\n         the specified cluster class.",
       "*Action: Retry the revert or move operation without specifying the ''-tgip''\n         option."
       }
    },

    {  PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED.ID,
       new String[]
        {
       "\u4E0D\u652F\u6301\u4E3A\u96F6\u5F71\u54CD\u6253\u8865\u4E01\u6307\u5B9A\u591A\u4E2A\u8282\u70B9\u3002",
       "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n         was rejected because zero impact patching is supported one node\n         at a time and more than one node was specified for the '-batch'\n         option.",
       "*Action: Retry the command specifying only one node for the '-batch' option\n         or without specifying the '-tgip' option."
       }
    },

    {  PrGpMsgID.ZIP_REJECT_SIHA.ID,
       new String[]
        {
       "Oracle Restart \u4E0D\u652F\u6301\u96F6\u5F71\u54CD\u6253\u8865\u4E01\u3002",
       "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n         was rejected because zero impact patching is not supported on\n         Oracle Restart.",
       "*Action: Retry the revert or move operation without specifying the '-tgip'\n         option."
       }
    },

    {  PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM.ID,
       new String[]
        {
       "\u53EA\u6709 Oracle Linux \u5E73\u53F0\u652F\u6301\u96F6\u5F71\u54CD\u6253\u8865\u4E01\uFF0C\u800C\u68C0\u6D4B\u5230\u7684\u5E73\u53F0\u662F {0}\u3002",
       "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n         was rejected because zero impact patching is not supported for the\n         indicated platform.",
       "*Action: Retry the revert or move operation without specifying the ''-tgip''\n         option."
       }
    },

    {  PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING.ID,
       new String[]
        {
       "\u5C06\u5FFD\u7565 '-tgip' \u9009\u9879\uFF0C\u56E0\u4E3A\u96C6\u7FA4\u4E2D\u5F53\u524D\u6CA1\u6709\u6B63\u5728\u8FD0\u884C\u7684\u6570\u636E\u5E93\u5B9E\u4F8B...",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID,
       new String[]
        {
       "\u6B64 RHP \u670D\u52A1\u5668\u96C6\u7FA4\u4E0A\u65E2\u6CA1\u6709\u914D\u7F6E GNS \u670D\u52A1\u5668\u4E5F\u6CA1\u6709\u914D\u7F6E GNS \u5BA2\u6237\u673A\u3002",
       "*Cause: An 'rhpctl add workingcopy' command was rejected because neither the\n         Grid Naming Service (GNS) server nor GNS client was configured on\n         the Rapid Home Provisioning (RHP) server cluster.",
       "*Action: Configure either the GNS server or the GNS client using the command\n         'srvctl add gns' in the RHP server cluster, and retry the command."
       }
    },

    {  PrGpMsgID.EXPORT_CREDENTIALS.ID,
       new String[]
        {
       "\u6B63\u5728\u4E3A\u6240\u6709\u5BA2\u6237\u673A\u5BFC\u51FA\u8EAB\u4EFD\u8BC1\u660E ...",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.IMPORT_CREDENTIALS.ID,
       new String[]
        {
       "\u6B63\u5728\u4E3A\u6240\u6709\u5BA2\u6237\u673A\u5BFC\u5165\u8EAB\u4EFD\u8BC1\u660E ...",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS.ID,
       new String[]
        {
       "\u6B63\u5728\u5BFC\u5165 JWC RHP \u8EAB\u4EFD\u8BC1\u660E ...",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS.ID,
       new String[]
        {
       "\u5728 wallet \u4E2D\u627E\u5230\u5BA2\u6237\u673A\uFF1A{0}",
       "*Cause: Status message",
       "*Action: Not an error"
       }
    },

    {  PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS.ID,
       new String[]
        {
       "\u5728 wallet \u6587\u4EF6\u4E2D\u672A\u627E\u5230\u4EFB\u4F55\u5BA2\u6237\u673A\u3002",
       "*Cause: An attempt to import client credentials from a wallet file\n         was rejected because the wallet file did not have client credentials.",
       "*Action: Retry the import operation with a valid wallet file that contains client credentials."
       }
    },

    {  PrGpMsgID.IMPORT_INVALID_WALLET.ID,
       new String[]
        {
       "\u6307\u5B9A\u7684 wallet \u6587\u4EF6 ''{0}'' \u4E0D\u5B58\u5728\u3002",
       "*Cause: An attempt to read from a wallet file failed\n         because the wallet file did not exist.",
       "*Action: Retry the import operation with a valid wallet file that contains client credentials."
       }
    },

    {  PrGpMsgID.EXPORT_WALLET_EXISTS.ID,
       new String[]
        {
       "\u6307\u5B9A\u7684 wallet \u6587\u4EF6 ''{0}'' \u5DF2\u5B58\u5728\u3002",
       "*Cause: An attempt to write a wallet file failed\n         because the wallet file already exists.",
       "*Action: Retry the export operation with a different wallet file name."
       }
    },

    {  PrGpMsgID.WALLET_INVALID_CLIENT.ID,
       new String[]
        {
       "\u8BFB\u53D6 wallet \u6587\u4EF6\u65F6\u53D1\u73B0\u65E0\u6548\u7684\u5BA2\u6237\u673A\u540D\u79F0 ''{0}''",
       "*Cause: An attempt to read clients from a wallet file failed\n         because a client name was invalid.",
       "*Action: Retry the operation with a different wallet file."
       }
    },


    {  PrGpMsgID.DUMMY.name(),  new String[]{ "\u4F2A\u6D88\u606F", "\u539F\u56E0", "\u64CD\u4F5C" } },

  };  // PrGpMsg_zh_CN.contents

}  // PrGpMsg_zh_CN
