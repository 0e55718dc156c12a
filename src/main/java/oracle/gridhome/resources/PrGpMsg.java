/*
 * Supplies the default English text of the PrGp message set as a java.util.ListResourceBundle.
 * ResourceBundle.getBundle returns it when no locale-specific class matches, and locale classes
 * such as PrGpMsg_de use it as their parent. Each row pairs a key taken from a PrGpMsgID constant
 * with a three-element String array: the message pattern, the *Cause text and the *Action text.
 * The table is built once in the static initializer, and getContents hands it to the inherited
 * lookup code, which indexes it on first use. There is one row for every PrGpMsgID constant except
 * facility, so any key a translation lacks can still be resolved here.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Lookups run through the inherited handleGetObject, which on first access copies every row of
 * getContents into a map. A row with a null key or value makes that load throw
 * NullPointerException, and a key that is not a String throws ClassCastException. A repeated key
 * keeps the later row, so row order matters only when keys are duplicated. Because every value is
 * a String[], callers read entries with getStringArray or getObject; getString on these keys
 * throws ClassCastException. Adding a message means adding a PrGpMsgID constant and a row here,
 * since this table is the fallback for every locale.
 */
public class PrGpMsg extends ListResourceBundle
{

  /**
   * ListResourceBundle reads index 0 of each row as the key and index 1 as the value. A row
   * shorter than two elements fails with ArrayIndexOutOfBoundsException while the lookup map is
   * built, and elements beyond the second are never read.
   */
  public Object[][] getContents()
  {
      // Each call returns the same static array, not a copy, so anything written into it is seen
      // by every later caller; the inherited loader reads it only once per bundle instance, when
      // its map is first built.
      return contents;
  }
  /**
   * Row layout is {key, {pattern, cause, action}}. The key is the constant's name because
   * PrGpMsgID sets ID to name(): MOVEDB_NEED_INFO is stored under "MOVEDB_NEED_INFO", not under
   * its code "1004". Patterns use java.text.MessageFormat numbered placeholders, so formatting
   * MOVEDB_NEED_INFO with "h1" and "c1" gives: missing information to move databases from or to
   * Oracle home "h1" on cluster "c1". In that syntax a doubled single quote, as in ''-dbname'',
   * prints as one quote. Cause and action strings embed \n plus leading spaces to lay out
   * continuation lines.
   */
  static final private Object[][] contents =
  {
    {PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH.ID,
      new String[]{
        "There is no cluster being moved to destination path {0}."
        ,"*Cause: An attempt to resume or abort moving a cluster to the specified\n" +
"         destination path was rejected because a move operation had not been\n" +
"         initiated for the specified destination path."
       ,"*Action: None."
      }
    },
    {PrGpMsgID.MOVE_NOT_INITIATED_PATH.ID,
      new String[]{
        "There are no databases being moved to destination path {0}."
        ,"*Cause: An attempt to resume or abort moving databases from the specified\n" +
"         destination path was rejected because a move operation had not been\n" +
"         specified for the indicated destination path."
       ,"*Action: None."
      }
    },
    {PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME.ID,
      new String[]{
        "No databases are being moved from Oracle home \"{0}\"."
        ,"*Cause: An attempt to patch Oracle databases was rejected because the\n" +
"         ''-excludedblist'' option resulted in no database being identified\n" +
"         as a database that needed to be moved from the specified Oracle\n" +
"         home."
       ,"*Action: Retry the operation, ensuring that the input for option\n" +
"         ''-excludedblist'' is not excluding all databases in the specified\n" +
"         Oracle home from being patched."
      }
    },
    {PrGpMsgID.MOVEDB_NEED_INFO.ID,
      new String[]{
        "missing information to move databases from or to Oracle home \"{0}\" on cluster \"{1}\""
        ,"*Cause: An attempt to patch Oracle databases was rejected because the\n" +
"         specified Oracle home is involved in parallel ''rhpctl move database''\n" +
"         operations and the user did not specify sufficient information to\n" +
"         uniquely identify a specific operation."
       ,"*Action: Retry the operation, ensuring that the input for option ''-dbname'' or\n" +
"         option ''-excludedblist'' uniquely identifies a specific operation."
      }
    },
    {PrGpMsgID.MOVEDB_INVALID_DBNAMES.ID,
      new String[]{
        "cannot specify databases \"{0}\" along with databases \"{1}\""
        ,"*Cause: An attempt to patch Oracle databases was rejected because the\n" +
"         input for option ''-dbname'' was incorrect."
       ,"*Action: Retry the operation, ensuring that the input for option ''-dbname''\n" +
"         does not include the offending values."
      }
    },
    {PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST.ID,
      new String[]{
        "Value for option ''-excludedblist'' matched multiple ''rhpctl move database'' operations in progress: \"{0}\""
        ,"*Cause: An attempt to patch Oracle databases was rejected because the\n" +
"         input for option ''-excludedblist'' was incorrect."
       ,"*Action: Retry the operation, ensuring that the input for option\n" +
"         ''-excludedblist'' identifies a specific ''rhpctl move database''\n" +
"         operation among the indicated operations in progress."
      }
    },
    {PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM.ID,
      new String[]{
        "Number of completed jobs with status \"{0}\": {1}"
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.GET_DB_STATUS_MOVEGI.ID,
      new String[]{
        "retrieving status of databases ..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.GET_SVC_STATUS_MOVEGI.ID,
      new String[]{
        "retrieving status of services of databases ..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.RELOCATING_SVCS_MOVEGI.ID,
      new String[]{
        "relocating services of databases ..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.STOPPING_SVCS_MOVEGI.ID,
      new String[]{
        "stopping services of databases ..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.STOPPING_DB_INSTS_MOVEGI.ID,
      new String[]{
        "stopping instances of databases ..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.SRCHOME_NOT_ACTIVE_GI.ID,
      new String[]{
        "The specified source home \"{0}\" is not an active Cluster Ready Services (CRS) home."
        ,"*Cause: An attempt to move or upgrade Oracle Grid Infrastructure home was\n" +
"         rejected because the specified source home was not an active\n" +
"         Cluster Ready Services (CRS) home."
       ,"*Action: Retry the operation specifying an active, configured Oracle\n" +
"         Grid Infrastructure home as the source."
      }
    },
    {PrGpMsgID.NOT_SAME_SRC_DEST_HOME.ID,
      new String[]{
        "failed to move the Oracle Grid Infrastructure home because the source and the destination home cannot be the same"
        ,"*Cause: An attempt to move the Oracle Grid Infrastructure home was\n" +
"         rejected because the specified source and destination homes\n" +
"         were the same."
       ,"*Action: Specify different source and destination homes and retry the\n" +
"         operation."
      }
    },
    {PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER.ID,
      new String[]{
        "Zero impact patching is supported only for STANDALONE cluster, whereas the detected cluster is {0}."
        ,"*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
"         was rejected because zero impact patching is not supported for\n" +
"         the specified cluster class."
       ,"*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
"         option."
      }
    },
    {PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED.ID,
      new String[]{
        "Specifying more than one node for zero impact patching is unsupported."
        ,"*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
"         was rejected because zero impact patching is supported one node\n" +
"         at a time and more than one node was specified for the '-batch'\n" +
"         option."
       ,"*Action: Retry the command specifying only one node for the '-batch' option\n" +
"         or without specifying the '-tgip' option."
      }
    },
    {PrGpMsgID.ZIP_REJECT_SIHA.ID,
      new String[]{
        "Zero impact patching is not supported on Oracle Restart."
        ,"*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
"         was rejected because zero impact patching is not supported on\n" +
"         Oracle Restart."
       ,"*Action: Retry the revert or move operation without specifying the '-tgip'\n" +
"         option."
      }
    },
    {PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM.ID,
      new String[]{
        "Zero impact patching is supported only on Oracle Linux platform, whereas the detected platform is {0}."
        ,"*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
"         was rejected because zero impact patching is not supported for the\n" +
"         indicated platform."
       ,"*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
"         option."
      }
    },
    {PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING.ID,
      new String[]{
        "ignoring '-tgip' option as there are no database instances currently running in cluster..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID,
      new String[]{
        "Neither GNS server nor GNS client is configured on this RHP server cluster."
        ,"*Cause: An 'rhpctl add workingcopy' command was rejected because neither the\n" +
"         Grid Naming Service (GNS) server nor GNS client was configured on\n" +
"         the Rapid Home Provisioning (RHP) server cluster."
       ,"*Action: Configure either the GNS server or the GNS client using the command\n" +
"         'srvctl add gns' in the RHP server cluster, and retry the command."
      }
    },
    {PrGpMsgID.EXPORT_CREDENTIALS.ID,
      new String[]{
        "Exporting credentials for all clients ..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.IMPORT_CREDENTIALS.ID,
      new String[]{
        "Importing credentials for all clients ..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS.ID,
      new String[]{
        "Importing  JWC RHP credentials ..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS.ID,
      new String[]{
        "Clients found in wallet: {0}"
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS.ID,
      new String[]{
        "No clients were found in the wallet file."
        ,"*Cause: An attempt to import client credentials from a wallet file\n" +
"         was rejected because the wallet file did not have client credentials."
       ,"*Action: Retry the import operation with a valid wallet file that contains client credentials."
      }
    },
    {PrGpMsgID.IMPORT_INVALID_WALLET.ID,
      new String[]{
        "The specified wallet file ''{0}'' does not exist."
        ,"*Cause: An attempt to read from a wallet file failed\n" +
"         because the wallet file did not exist."
       ,"*Action: Retry the import operation with a valid wallet file that contains client credentials."
      }
    },
    {PrGpMsgID.EXPORT_WALLET_EXISTS.ID,
      new String[]{
        "The specified wallet file ''{0}'' already exists."
        ,"*Cause: An attempt to write a wallet file failed\n" +
"         because the wallet file already exists."
       ,"*Action: Retry the export operation with a different wallet file name."
      }
    },
    {PrGpMsgID.WALLET_INVALID_CLIENT.ID,
      new String[]{
        "An invalid client name ''{0}'' was found while reading the wallet file"
        ,"*Cause: An attempt to read clients from a wallet file failed\n" +
"         because a client name was invalid."
       ,"*Action: Retry the operation with a different wallet file."
      }
    },
    {PrGpMsgID.DEL_WC_PARTIAL_FAIL.ID,
      new String[]{
        "Delete working copy partially failed."
        ,"*Cause: An attempt to delete a working copy partially failed as\n" +
"         there was a failure to connect to Rapid Home Provisioning Client (RHPC).\n" +
"         Only the working copy metadata was deleted from Rapid Home Provisioning Server (RHPS)."
       ,"*Action: Manually remove the working copy storage data from the\n" +
"         Rapid Home Provisioning Client (RHPC) with operating system commands."
      }
    },
    {PrGpMsgID.DUMMY.name(),new String[]{"Dummy message","Cause", "Action"}}
  };
}
