/*
 * Supplies Traditional Chinese wording for the same family of errors: volume and disk group
 * failures, ACFS creation and deletion, snapshot limits and types, layered file system setup, home
 * path mounts and image replication. ResourceBundle.getBundle resolves this class for the PrGsMsg
 * base name under the zh_TW locale, matched through the class name suffix. ListResourceBundle
 * obtains the final static key/value table through getContents and builds its own lookup map from
 * it, keyed by PrGsMsgID constants. Callers need not call anything in a set order, and the table
 * is the only shared state.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Each value is a three-element String array: the Traditional Chinese message first, then the
 * English "*Cause:" and "*Action:" texts, so a reader takes the text, cause and action from
 * positions 0, 1 and 2. The Chinese text puts spaces around placeholders, and numbered slots keep
 * arguments matched whatever the word order. For example, SNAP_LIMIT_REACHED with argument "snap1"
 * formats as 無法建立快照 snap1, 因為已達到限制. MOUNT_OLFS_FAILED_NODES uses four slots, {0} to {3}, and
 * places {3} (the node) first in the Chinese sentence. Under java.text.MessageFormat rules,
 * ''{2}'' prints the argument between single quotes, because a doubled quote yields one literal
 * quote.
 */
public class PrGsMsg_zh_TW extends ListResourceBundle
{

  /**
   * Returns an array of messages
   * @return Message array
   */
  public Object[][] getContents() 
  {
    // Hands back the shared static array rather than a copy, so a caller that changed an element
    // would alter the messages for every later lookup in the JVM. ListResourceBundle consumes this
    // table once to fill its map. A null key or value would raise NullPointerException there, and
    // a repeated key would let the later row overwrite the earlier one. The closing DUMMY row is
    // keyed by the constant's name() string instead of an ID field, and its values are short
    // Chinese placeholder words in the same text, cause and action order. Keys not found here fall
    // back to parent bundles, if any.
    return contents;
  }

  /* The class-static message array, keyed by the PrGsMsgID
   * enumeration.
   */
  private static final Object[][] contents = {
    {PrGsMsgID.VOL_CREATE_FAIL.ID,
     new String[]{"無法建立磁碟區 {0}",
                  "*Cause: An attempt to create a volume device for the specified volume name failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.DG_NOT_ENOUGH_SPACE.ID,
     new String[]{"磁碟群組 {0} 的空間不足",
                  "*Cause: Diskgroup does not have enough space for the specified operation.",
                  "*Action: Add more disks to the diskgroup and re-try the operation."}},

    {PrGsMsgID.VOL_ALREADY_INUSE.ID,
     new String[]{"磁碟區 {0} 已在使用中",
                  "*Cause: The volume name specified was already being used by another volume device.",
                  "*Action: Specify a different volume name and retry."}},

    {PrGsMsgID.DG_NOT_EXIST.ID,
     new String[]{"磁碟群組 {0} 不存在",
                  "*Cause: The specified disk group was either not created or was not accessible.",
                  "*Action: Review the accompanying error messages that provide the details.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.VOL_NOT_EXIST.ID,
     new String[]{"磁碟區 {0} 不存在",
                  "*Cause: The specified volume did not exist.",
                  "*Action: Create the specified volume or specify a volume that exists and retry the operation."}},

    {PrGsMsgID.GET_VOLDEV_FAIL.ID,
     new String[]{"無法取得磁碟區 {0} 的磁碟區裝置 ",
                  "*Cause: An attempt to get the volume device path for the specified volume failed.",
                  "*Action: Review the accompanying error messages that provide the details. Resolve the reported problem and retry."}},

    {PrGsMsgID.VOL_DELETE_FAIL.ID,
     new String[]{"無法刪除磁碟區 {0}",
                  "*Cause: An attempt to delete the  volume device for the specified volume name failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.CREATE_ACFS_FAIL.ID,
     new String[]{"無法在磁碟區裝置 {0} 上建立 ACFS",
                  "*Cause: The operation to create an Oracle ASM Cluster File System on the specified volume device failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.DELETE_ACFS_FAIL.ID,
     new String[]{"無法刪除磁碟區裝置 {0} 上的 ACFS",
                  "*Cause: The operation to delete an Oracle ASM Cluster File System on the specified volume device failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.SNAP_CREATE_FAIL.ID,
     new String[]{"無法建立快照 {0}",
                  "*Cause: An attempt to create a snapshot on the Oracle ASM Cluster File System failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the snapshot creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.SNAP_DELETE_FAIL.ID,
     new String[]{"無法刪除快照 {0}",
                  "*Cause: An attempt to delete a snapshot on the Oracle ASM Cluster File System failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the snapshot deletion failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.SNAP_LIMIT_REACHED.ID,
     new String[]{"無法建立快照 {0}, 因為已達到限制",
                  "*Cause: The maximum number of snapshots is already reached on the specified ASM Cluster File System.",
                  "*Action: Reduce the number of snapshots and retry."}},

    {PrGsMsgID.SNAP_ALREADY_EXIST.ID,
     new String[]{"快照 {0} 已經存在",
                  "*Cause: The specified snapshot name is being already used by another snapshot in the specified ASM Cluster File System.",
                  "*Action: Specify a different snapshot name and retry."}},

    {PrGsMsgID.SNAP_NOT_EXIST.ID,
     new String[]{"快照 {0} 不存在",
                  "*Cause: Snapshot with the specified name did not exist.",
                  "*Action: Create the snapshot or specify a snapshot that exists and retry the operation."}},

    {PrGsMsgID.INVALID_SNAPTYPE.ID,
     new String[]{"快照類型 {0} 無效",
                  "*Cause: An invalid snapshot type was passed for snapshot creation.",
                  "*Action: Pass either read-only or read-write as snapshot type to create the snapshot."}},

    {PrGsMsgID.INVALID_MOUNTTYPE.ID,
     new String[]{"掛載類型 {0} 無效",
                  "*Cause: An invalid mount type was specified for mount operation.",
                  "*Action: Internal error. Contact Oracle Support Services."}},

    {PrGsMsgID.VOL_RESIZE_FAIL.ID,
     new String[]{"無法重新調整檔案系統路徑 {1} 之磁碟區 {0} 的大小",
                  "*Cause: An attempt to resize the volume for the specified file system path failed when creating a snapshot.",
                  "*Action: Review the accompanying error messages that provide details of the failure.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.LPM_SETUP_FAILED.ID,
     new String[]{"無法設定 Oracle Layered File System",
                  "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
                  "*Action: Examine the accompanying error messages, address the issues described, and then retry."}},

    {PrGsMsgID.MOUNT_OLFS_FAILED.ID,
     new String[]{"無法在 Oracle Grid Infrastructure 本位目錄路徑 ''{2}'' 掛載基礎映像檔路徑 ''{0}'' 和讀寫路徑 ''{1}''",
                  "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
                  "*Action: Examine the accompanying error messages, address the issues described, and then retry."}},

    {PrGsMsgID.LPM_SETUP_FAILED_NODES.ID,
     new String[]{"無法在節點 {0} 上設定 Oracle Layered File System",
                  "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
                  "*Action: Examine the accompanying error messages, address the issues described, and then retry."}},

    {PrGsMsgID.MOUNT_OLFS_FAILED_NODES.ID,
     new String[]{"無法在節點 ''{3}'' 的 Oracle Grid Infrastructure 本位目錄路徑 ''{2}'' 掛載基礎映像檔路徑 ''{0}'' 和讀寫路徑 ''{1}''",
                  "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
                  "*Action: Examine the accompanying error messages, address issues described and retry."}},

    // Image Replications GS
    {PrGsMsgID.IMAGE_REPL_START_FAILED.ID,
     new String[]{"無法在 ''{0}'' 啟動 Oracle ACFS 複製監聽器.",
		  "*Cause: An attempt to start an Oracle ASM Cluster File System (ACFS) clone\n         listener on the indicated host failed. The accompanying messages\n         provide detailed failure information.",
                  "*Action: Review the accompanying error messages, resolve the problems\n         reported, and then retry the operation."}},

    // Image Replications GS
    {PrGsMsgID.IMAGE_REPL_FAILED.ID,
     new String[]{"無法將映像檔本位目錄路徑 ''{0}'' 複製到主機 ''{2}'' 上的目的地 Oracle ACFS 掛載路徑 ''{1}''.",
		  "*Cause: The operation failed to replicate the specified  Oracle ASM Cluster\n         File System (ACFS) image home path to the indicated ACFS mount path\n         on the indicated host. The accompanying messages\n         provide detailed failure information.",
                  "*Action: Review the accompanying error messages, resolve the problems\n         reported, and then retry the operation."}},

    {PrGsMsgID.DUMMY.name(), new String[]{"虛擬訊息", "原因", "動作"}}
  };
}
