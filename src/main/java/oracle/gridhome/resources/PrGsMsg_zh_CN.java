/*
 * Supplies Simplified Chinese wording for errors about volumes, disk groups, ACFS file systems and
 * snapshots, layered file system setup, home path mounts and image replication. Java's
 * ResourceBundle.getBundle selects this class when a caller asks for the PrGsMsg base bundle under
 * the zh_CN locale, because the class name carries that locale suffix. ListResourceBundle calls
 * getContents to fetch the final static table and builds its lookup map from it. Keys come from
 * PrGsMsgID constants, and each value is a three-string array. Callers need no particular call
 * order, and the table is the only state that lookups share.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Instances hold no fields of their own, so every instance hands out the same static table. In
 * each value array, position 0 is the Chinese message, position 1 the "*Cause:" text and position
 * 2 the "*Action:" text, with the last two left in English. Placeholders such as {0} are filled by
 * argument position, so the Chinese word order may differ from the English one. For example,
 * VOL_RESIZE_FAIL reads 无法调整文件系统路径{1}的卷{0}大小, so the arguments ("VOL1", "/acfs") print the path
 * before the volume. Doubled quotes such as ''{0}'' follow java.text.MessageFormat quoting, where
 * two single quotes print as one, so the argument appears wrapped in single quotes.
 */
public class PrGsMsg_zh_CN extends ListResourceBundle
{

  /**
   * Returns an array of messages
   * @return Message array
   */
  public Object[][] getContents() 
  {
    // Returns the static array itself, not a copy, so any change a caller made to it would be seen
    // by every later lookup in the same JVM. ListResourceBundle reads this table on first use and
    // throws NullPointerException for a null key or value. If two rows shared a key, the later row
    // would replace the earlier one in its map. The final row is keyed by DUMMY.name() rather than
    // an ID field, so its key is the constant's name string, and its three values are short
    // placeholder words. A key absent here is looked up in parent bundles, if any.
    return contents;
  }

  /* The class-static message array, keyed by the PrGsMsgID
   * enumeration.
   */
  private static final Object[][] contents = {
    {PrGsMsgID.VOL_CREATE_FAIL.ID,
     new String[]{"无法创建卷{0}",
                  "*Cause: An attempt to create a volume device for the specified volume name failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.DG_NOT_ENOUGH_SPACE.ID,
     new String[]{"磁盘组{0}中的空间不足",
                  "*Cause: Diskgroup does not have enough space for the specified operation.",
                  "*Action: Add more disks to the diskgroup and re-try the operation."}},

    {PrGsMsgID.VOL_ALREADY_INUSE.ID,
     new String[]{"卷{0}已在使用中",
                  "*Cause: The volume name specified was already being used by another volume device.",
                  "*Action: Specify a different volume name and retry."}},

    {PrGsMsgID.DG_NOT_EXIST.ID,
     new String[]{"磁盘组{0}不存在",
                  "*Cause: The specified disk group was either not created or was not accessible.",
                  "*Action: Review the accompanying error messages that provide the details.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.VOL_NOT_EXIST.ID,
     new String[]{"卷{0}不存在",
                  "*Cause: The specified volume did not exist.",
                  "*Action: Create the specified volume or specify a volume that exists and retry the operation."}},

    {PrGsMsgID.GET_VOLDEV_FAIL.ID,
     new String[]{"无法获取卷{0}的卷设备 ",
                  "*Cause: An attempt to get the volume device path for the specified volume failed.",
                  "*Action: Review the accompanying error messages that provide the details. Resolve the reported problem and retry."}},

    {PrGsMsgID.VOL_DELETE_FAIL.ID,
     new String[]{"无法删除卷{0}",
                  "*Cause: An attempt to delete the  volume device for the specified volume name failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.CREATE_ACFS_FAIL.ID,
     new String[]{"无法在卷设备{0}上创建 ACFS",
                  "*Cause: The operation to create an Oracle ASM Cluster File System on the specified volume device failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.DELETE_ACFS_FAIL.ID,
     new String[]{"无法在卷设备{0}上删除 ACFS",
                  "*Cause: The operation to delete an Oracle ASM Cluster File System on the specified volume device failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.SNAP_CREATE_FAIL.ID,
     new String[]{"无法创建快照{0}",
                  "*Cause: An attempt to create a snapshot on the Oracle ASM Cluster File System failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the snapshot creation failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.SNAP_DELETE_FAIL.ID,
     new String[]{"无法删除快照{0}",
                  "*Cause: An attempt to delete a snapshot on the Oracle ASM Cluster File System failed.",
                  "*Action: Review the accompanying error messages that provide the details of why the snapshot deletion failed.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.SNAP_LIMIT_REACHED.ID,
     new String[]{"已达到限制, 无法创建快照{0}",
                  "*Cause: The maximum number of snapshots is already reached on the specified ASM Cluster File System.",
                  "*Action: Reduce the number of snapshots and retry."}},

    {PrGsMsgID.SNAP_ALREADY_EXIST.ID,
     new String[]{"快照{0}已存在",
                  "*Cause: The specified snapshot name is being already used by another snapshot in the specified ASM Cluster File System.",
                  "*Action: Specify a different snapshot name and retry."}},

    {PrGsMsgID.SNAP_NOT_EXIST.ID,
     new String[]{"快照{0}不存在",
                  "*Cause: Snapshot with the specified name did not exist.",
                  "*Action: Create the snapshot or specify a snapshot that exists and retry the operation."}},

    {PrGsMsgID.INVALID_SNAPTYPE.ID,
     new String[]{"快照类型{0}无效",
                  "*Cause: An invalid snapshot type was passed for snapshot creation.",
                  "*Action: Pass either read-only or read-write as snapshot type to create the snapshot."}},

    {PrGsMsgID.INVALID_MOUNTTYPE.ID,
     new String[]{"装载类型{0}无效",
                  "*Cause: An invalid mount type was specified for mount operation.",
                  "*Action: Internal error. Contact Oracle Support Services."}},

    {PrGsMsgID.VOL_RESIZE_FAIL.ID,
     new String[]{"无法调整文件系统路径{1}的卷{0}大小",
                  "*Cause: An attempt to resize the volume for the specified file system path failed when creating a snapshot.",
                  "*Action: Review the accompanying error messages that provide details of the failure.\n         Resolve the reported problem and retry."}},

    {PrGsMsgID.LPM_SETUP_FAILED.ID,
     new String[]{"无法配置 Oracle 分层文件系统",
                  "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
                  "*Action: Examine the accompanying error messages, address the issues described, and then retry."}},

    {PrGsMsgID.MOUNT_OLFS_FAILED.ID,
     new String[]{"无法在 Oracle Grid Infrastructure 主目录路径 ''{2}'' 上装载 Gold Image 路径 ''{0}'' 和读写路径 ''{1}''",
                  "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
                  "*Action: Examine the accompanying error messages, address the issues described, and then retry."}},

    {PrGsMsgID.LPM_SETUP_FAILED_NODES.ID,
     new String[]{"无法在节点{0}上配置 Oracle 分层文件系统",
                  "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
                  "*Action: Examine the accompanying error messages, address the issues described, and then retry."}},

    {PrGsMsgID.MOUNT_OLFS_FAILED_NODES.ID,
     new String[]{"无法在节点 ''{3}'' 的 Oracle Grid Infrastructure 主目录路径 ''{2}'' 中装载 Gold Image 路径 ''{0}'' 和读写路径 ''{1}''",
                  "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
                  "*Action: Examine the accompanying error messages, address issues described and retry."}},

    // Image Replications GS
    {PrGsMsgID.IMAGE_REPL_START_FAILED.ID,
     new String[]{"无法在 ''{0}'' 上启动 Oracle ACFS 克隆监听程序。",
		  "*Cause: An attempt to start an Oracle ASM Cluster File System (ACFS) clone\n         listener on the indicated host failed. The accompanying messages\n         provide detailed failure information.",
                  "*Action: Review the accompanying error messages, resolve the problems\n         reported, and then retry the operation."}},

    // Image Replications GS
    {PrGsMsgID.IMAGE_REPL_FAILED.ID,
     new String[]{"无法将映像主目录路径 ''{0}'' 复制到主机 ''{2}'' 上的目标 Oracle ACFS 装载路径 ''{1}''。",
		  "*Cause: The operation failed to replicate the specified  Oracle ASM Cluster\n         File System (ACFS) image home path to the indicated ACFS mount path\n         on the indicated host. The accompanying messages\n         provide detailed failure information.",
                  "*Action: Review the accompanying error messages, resolve the problems\n         reported, and then retry the operation."}},

    {PrGsMsgID.DUMMY.name(), new String[]{"伪消息", "原因", "操作"}}
  };
}
