/*
 * Supplies Japanese text for the same message keys that the Italian bundle covers, as a
 * ListResourceBundle that ResourceBundle.getBundle can choose for a Japanese locale under the base
 * name oracle.gridhome.resources.PrGsMsg. A single static table, built when the class initializes,
 * is the only state. getContents passes it to ListResourceBundle, which turns it into a lookup map
 * on first use. Each value is a three-string array with a Japanese message first, followed by
 * cause and action texts left in English.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * The _ja suffix and the implicit public no-argument constructor let getBundle locate and create
 * this class by reflection. Any key missing here is looked up in the parent bundle that getBundle
 * attaches for the same base name.
 */
public class PrGsMsg_ja extends ListResourceBundle
{
  /**
   * Hands back the static table directly, without copying it. ListResourceBundle reads it once,
   * lazily, into a HashMap, so keys must be non-null Strings and values non-null. When a key
   * appears twice, the later row replaces the earlier one.
   */
  @Override
  public Object[][] getContents()
  {
    // A lookup therefore yields a String[] through getObject. getString on any of these keys would
    // fail with ClassCastException, because every value is an array.
    return contents;
  }

  /**
   * Japanese word order puts placeholders out of numeric sequence while each index stays bound to
   * the same argument as in the Italian bundle. For example, VOL_RESIZE_FAIL with arguments (vol1,
   * /acfs) prints the path {1} before the volume {0}, and MOUNT_OLFS_FAILED_NODES reads {3}, {2},
   * {0}, {1}. Callers can therefore pass arguments in one order for every locale. Doubled
   * apostrophes around {0}, {1} and {2} print as single quotes around each substituted value under
   * MessageFormat. The last row again uses DUMMY.name() as its key.
   */
  private static final Object[][] contents =
  {
  {PrGsMsgID.VOL_CREATE_FAIL.ID, new String[]
    {
      "ボリューム{0}の作成に失敗しました",
      "*Cause: An attempt to create a volume device for the specified volume name failed.",
      "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.DG_NOT_ENOUGH_SPACE.ID, new String[]
    {
      "ディスク・グループ{0}の領域が不十分です",
      "*Cause: Diskgroup does not have enough space for the specified operation.",
      "*Action: Add more disks to the diskgroup and re-try the operation."
    }
  },

  {PrGsMsgID.VOL_ALREADY_INUSE.ID, new String[]
    {
      "ボリューム{0}はすでに使用中です",
      "*Cause: The volume name specified was already being used by another volume device.",
      "*Action: Specify a different volume name and retry."
    }
  },

  {PrGsMsgID.DG_NOT_EXIST.ID, new String[]
    {
      "ディスク・グループ{0}は存在しません",
      "*Cause: The specified disk group was either not created or was not accessible.",
      "*Action: Review the accompanying error messages that provide the details.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.VOL_NOT_EXIST.ID, new String[]
    {
      "ボリューム{0}は存在しません",
      "*Cause: The specified volume did not exist.",
      "*Action: Create the specified volume or specify a volume that exists and retry the operation."
    }
  },

  {PrGsMsgID.GET_VOLDEV_FAIL.ID, new String[]
    {
      "ボリューム{0}のボリューム・デバイスの取得に失敗しました",
      "*Cause: An attempt to get the volume device path for the specified volume failed.",
      "*Action: Review the accompanying error messages that provide the details. Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.VOL_DELETE_FAIL.ID, new String[]
    {
      "ボリューム{0}の削除に失敗しました",
      "*Cause: An attempt to delete the  volume device for the specified volume name failed.",
      "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.CREATE_ACFS_FAIL.ID, new String[]
    {
      "ボリューム・デバイス{0}でACFSの作成に失敗しました",
      "*Cause: The operation to create an Oracle ASM Cluster File System on the specified volume device failed.",
      "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.DELETE_ACFS_FAIL.ID, new String[]
    {
      "ボリューム・デバイス{0}でACFSの削除に失敗しました",
      "*Cause: The operation to delete an Oracle ASM Cluster File System on the specified volume device failed.",
      "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.SNAP_CREATE_FAIL.ID, new String[]
    {
      "スナップショット{0}の作成に失敗しました",
      "*Cause: An attempt to create a snapshot on the Oracle ASM Cluster File System failed.",
      "*Action: Review the accompanying error messages that provide the details of why the snapshot creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.SNAP_DELETE_FAIL.ID, new String[]
    {
      "スナップショット{0}の削除に失敗しました",
      "*Cause: An attempt to delete a snapshot on the Oracle ASM Cluster File System failed.",
      "*Action: Review the accompanying error messages that provide the details of why the snapshot deletion failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.SNAP_LIMIT_REACHED.ID, new String[]
    {
      "制限に達したため、スナップショット{0}を作成できません",
      "*Cause: The maximum number of snapshots is already reached on the specified ASM Cluster File System.",
      "*Action: Reduce the number of snapshots and retry."
    }
  },

  {PrGsMsgID.SNAP_ALREADY_EXIST.ID, new String[]
    {
      "スナップショット{0}はすでに存在します",
      "*Cause: The specified snapshot name is being already used by another snapshot in the specified ASM Cluster File System.",
      "*Action: Specify a different snapshot name and retry."
    }
  },

  {PrGsMsgID.SNAP_NOT_EXIST.ID, new String[]
    {
      "スナップショット{0}は存在しません",
      "*Cause: Snapshot with the specified name did not exist.",
      "*Action: Create the snapshot or specify a snapshot that exists and retry the operation."
    }
  },

  {PrGsMsgID.INVALID_SNAPTYPE.ID, new String[]
    {
      "スナップショット・タイプ{0}は有効ではありません",
      "*Cause: An invalid snapshot type was passed for snapshot creation.",
      "*Action: Pass either read-only or read-write as snapshot type to create the snapshot."
    }
  },

  {PrGsMsgID.INVALID_MOUNTTYPE.ID, new String[]
    {
      "マウント・タイプ{0}は有効ではありません",
      "*Cause: An invalid mount type was specified for mount operation.",
      "*Action: Internal error. Contact Oracle Support Services."
    }
  },

  {PrGsMsgID.VOL_RESIZE_FAIL.ID, new String[]
    {
      "ファイルシステム・パス{1}のボリューム{0}のサイズ変更に失敗しました",
      "*Cause: An attempt to resize the volume for the specified file system path failed when creating a snapshot.",
      "*Action: Review the accompanying error messages that provide details of the failure.\n         Resolve the reported problem and retry."
    }
  },
  
  {PrGsMsgID.LPM_SETUP_FAILED.ID, new String[]
    {
      "Oracleレイヤー・ファイルシステムの構成に失敗しました",
      "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
      "*Action: Examine the accompanying error messages, address the issues described, and then retry."
    }
  },

  {PrGsMsgID.MOUNT_OLFS_FAILED.ID, new String[]
    {
      "Oracle Grid Infrastructureホーム・パス''{2}''でのゴールド・イメージ・パス''{0}''および読取り/書込みパス''{1}''のマウントに失敗しました",
      "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
      "*Action: Examine the accompanying error messages, address the issues described, and then retry."
    }
  },

  {PrGsMsgID.LPM_SETUP_FAILED_NODES.ID, new String[]
    {
      "ノード{0}でのOracleレイヤー・ファイルシステムの構成に失敗しました",
      "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
      "*Action: Examine the accompanying error messages, address the issues described, and then retry."
    }
  },

  {PrGsMsgID.MOUNT_OLFS_FAILED_NODES.ID, new String[]
    {
      "ノード''{3}''のOracle Grid Infrastructureホーム・パス''{2}''でのゴールド・イメージ・パス''{0}''および読取り/書込みパス''{1}''のマウントに失敗しました",
      "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
      "*Action: Examine the accompanying error messages, address issues described and retry."
    }
  },

  {PrGsMsgID.IMAGE_REPL_START_FAILED.ID, new String[]
    {
      "''{0}''でのOracle ACFSクローン・リスナーの起動に失敗しました。",
      "*Cause: An attempt to start an Oracle ASM Cluster File System (ACFS) clone\n         listener on the indicated host failed. The accompanying messages\n         provide detailed failure information.",
      "*Action: Review the accompanying error messages, resolve the problems\n         reported, and then retry the operation."
    }
  },

  {PrGsMsgID.IMAGE_REPL_FAILED.ID, new String[]
    {
      "ホスト''{2}''での宛先Oracle ACFSマウント・パス''{1}''に対するイメージ・ホーム・パス''{0}''のレプリケートに失敗しました。",
      "*Cause: The operation failed to replicate the specified  Oracle ASM Cluster\n         File System (ACFS) image home path to the indicated ACFS mount path\n         on the indicated host. The accompanying messages\n         provide detailed failure information.",
      "*Action: Review the accompanying error messages, resolve the problems\n         reported, and then retry the operation."
    }
  },

  {PrGsMsgID.DUMMY.name(), new String[]
    {
      "ダミー・メッセージ", "原因", "処置"
    }
  }

  };
}
