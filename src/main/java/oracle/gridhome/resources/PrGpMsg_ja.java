/*
 * Supplies Japanese message text for the gridhome resources package through the standard
 * ResourceBundle lookup. Each entry pairs a key taken from PrGpMsgID with a three-string array:
 * the localized message, then an English Cause text and an English Action text. The messages cover
 * moving clusters and databases between homes, zero impact patching checks, progress status lines,
 * GNS configuration, and exporting or importing client credentials in wallet files. The inherited
 * ListResourceBundle logic reads this table once and answers every later lookup from a map it
 * builds from it.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * The _ja suffix is what lets ResourceBundle.getBundle pick this class for a Japanese locale. Keys
 * it lacks are then searched in parent bundles for the same base name, when such bundles exist.
 * Because the class defines only getContents, all lookup, key enumeration and fallback behavior is
 * inherited from ListResourceBundle. getObject on a key returns the whole String[] rather than a
 * single string, so a caller wanting just the message reads element 0. getString on these keys
 * throws ClassCastException, because the stored value is not a String.
 */
public class PrGpMsg_ja extends ListResourceBundle
{
  /**
   * Returns the static array itself, not a copy, so the same array backs every instance of this
   * bundle. ListResourceBundle calls this on the first lookup or key listing and copies each pair
   * into a HashMap. The first element of every pair must be a String and neither element may be
   * null; otherwise loading throws ClassCastException or NullPointerException. If two rows share a
   * key, the later row replaces the earlier one in that map, so row order matters only when keys
   * are duplicated.
   */
  public Object[][] getContents() { return contents; }
  
  /**
   * Keys come from the ID of each PrGpMsgID constant, except the final row, which uses the
   * constant's name(); both must evaluate to Strings for the bundle to load. The message strings
   * carry java.text.MessageFormat-style placeholders such as {0} and {1}, to be filled with values
   * like a path, home, cluster name or platform. For example, in the first row {0} is the
   * destination path. When formatted by MessageFormat, a doubled single quote such as
   * ''-excludedblist'' prints as one quote. Cause and Action texts keep embedded newlines with
   * leading spaces, so they print as indented, wrapped paragraphs. Blank lines between rows only
   * group related messages.
   */
  private static final Object[][] contents=
  {
    { PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH.ID, 
      new String[] 
      { "宛先パス{0}に移動されるクラスタはありません。",
        "*Cause: An attempt to resume or abort moving a cluster to the specified\n         destination path was rejected because a move operation had not been\n         initiated for the specified destination path.",
        "*Action: None."
      }
    },
    { PrGpMsgID.MOVE_NOT_INITIATED_PATH.ID, 
      new String[] 
      { "宛先パス{0}に移動されるデータベースはありません。",
        "*Cause: An attempt to resume or abort moving databases from the specified\n         destination path was rejected because a move operation had not been\n         specified for the indicated destination path.",
        "*Action: None."
      }
    },
    { PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME.ID, 
      new String[] 
      { "Oracleホーム\"{0}\"から移動されたデータベースはありません。",
        "*Cause: An attempt to patch Oracle databases was rejected because the\n         ''-excludedblist'' option resulted in no database being identified\n         as a database that needed to be moved from the specified Oracle\n         home.",
        "*Action: Retry the operation, ensuring that the input for option\n         ''-excludedblist'' is not excluding all databases in the specified\n         Oracle home from being patched."
      }
    },
    { PrGpMsgID.MOVEDB_NEED_INFO.ID, 
      new String[] 
      { "データベースをクラスタ\"{1}\"上のOracleホーム\"{0}\"との間で移動するための情報がありません",
        "*Cause: An attempt to patch Oracle databases was rejected because the\n         specified Oracle home is involved in parallel ''rhpctl move database''\n         operations and the user did not specify sufficient information to\n         uniquely identify a specific operation.",
        "*Action: Retry the operation, ensuring that the input for option ''-dbname'' or\n         option ''-excludedblist'' uniquely identifies a specific operation."
      }
    },
    { PrGpMsgID.MOVEDB_INVALID_DBNAMES.ID, 
      new String[] 
      { "データベース\"{0}\"をデータベース\"{1}\"と一緒に指定することはできません",
        "*Cause: An attempt to patch Oracle databases was rejected because the\n         input for option ''-dbname'' was incorrect.",
        "*Action: Retry the operation, ensuring that the input for option ''-dbname''\n         does not include the offending values."
      }
    },
    { PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST.ID, 
      new String[] 
      { "オプション''-excludedblist''の値が、進行中の複数の''rhpctl move database''操作と一致しました: \"{0}\"",
        "*Cause: An attempt to patch Oracle databases was rejected because the\n         input for option ''-excludedblist'' was incorrect.",
        "*Action: Retry the operation, ensuring that the input for option\n         ''-excludedblist'' identifies a specific ''rhpctl move database''\n         operation among the indicated operations in progress."
      }
    },

    { PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM.ID, 
      new String[] 
      { "ステータス\"{0}\"の完了したジョブの数: {1}",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },
    { PrGpMsgID.GET_DB_STATUS_MOVEGI.ID,
      new String[] 
      { "データベースのステータスを取得しています...",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },
    { PrGpMsgID.GET_SVC_STATUS_MOVEGI.ID,
      new String[] 
      { "データベースのサービスのステータスを取得しています...",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },
    { PrGpMsgID.RELOCATING_SVCS_MOVEGI.ID,
      new String[] 
      { "データベースのサービスを再配置しています...",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },
    { PrGpMsgID.STOPPING_SVCS_MOVEGI.ID,
      new String[] 
      { "データベースのサービスを停止しています...",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },
    { PrGpMsgID.STOPPING_DB_INSTS_MOVEGI.ID,
      new String[] 
      { "データベースのインスタンスを停止しています...",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },

    { PrGpMsgID.SRCHOME_NOT_ACTIVE_GI.ID, 
      new String[] 
      { "指定したソース・ホーム\"{0}\"はアクティブなCluster Ready Services (CRS)ホームではありません。",
        "*Cause: An attempt to move or upgrade Oracle Grid Infrastructure home was\n         rejected because the specified source home was not an active\n         Cluster Ready Services (CRS) home.",
        "*Action: Retry the operation specifying an active, configured Oracle\n         Grid Infrastructure home as the source."
      } 
    },
    { PrGpMsgID.NOT_SAME_SRC_DEST_HOME.ID, 
      new String[] 
      { "ソースと宛先のホームは同じにできないため、Oracle Grid Infrastructureホームの移動に失敗しました",
        "*Cause: An attempt to move the Oracle Grid Infrastructure home was\n         rejected because the specified source and destination homes\n         were the same.",
        "*Action: Specify different source and destination homes and retry the\n         operation."
      } 
    },

    { PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER.ID,
      new String[] 
      { "影響ゼロのパッチ適用はSTANDALONEクラスタのみでサポートされていますが、検出されたクラスタは{0}です。",
        "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n         was rejected because zero impact patching is not supported for\n         the specified cluster class.",
        "*Action: Retry the revert or move operation without specifying the ''-tgip''\n         option."
      } 
    },
    { PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED.ID,
      new String[] 
      { "影響ゼロのパッチ適用に複数のノードを指定することはサポートされていません。",
        "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n         was rejected because zero impact patching is supported one node\n         at a time and more than one node was specified for the '-batch'\n         option.",
        "*Action: Retry the command specifying only one node for the '-batch' option\n         or without specifying the '-tgip' option."
      } 
    },
    { PrGpMsgID.ZIP_REJECT_SIHA.ID,
      new String[] 
      { "Oracle Restartでは影響ゼロのパッチ適用はサポートされません。",
        "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n         was rejected because zero impact patching is not supported on\n         Oracle Restart.",
        "*Action: Retry the revert or move operation without specifying the '-tgip'\n         option."
      } 
    },
    { PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM.ID,
      new String[] 
      { "影響ゼロのパッチ適用はOracle Linuxプラットフォームのみでサポートされていますが、検出されたプラットフォームは{0}です。",
        "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n         was rejected because zero impact patching is not supported for the\n         indicated platform.",
        "*Action: Retry the revert or move operation without specifying the ''-tgip''\n         option."
      } 
    },
    { PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING.ID,
      new String[] 
      { "現在クラスタで実行中のデータベース・インスタンスがないため、'-tgip'オプションを無視しています...",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },

    { PrGpMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID, 
      new String[] 
      { "このRHPサーバー・クラスタにGNSサーバーもGNSクライアントも構成されていません。",
        "*Cause: An 'rhpctl add workingcopy' command was rejected because neither the\n         Grid Naming Service (GNS) server nor GNS client was configured on\n         the Rapid Home Provisioning (RHP) server cluster.",
        "*Action: Configure either the GNS server or the GNS client using the command\n         'srvctl add gns' in the RHP server cluster, and retry the command."
      }
    },
    { PrGpMsgID.EXPORT_CREDENTIALS.ID,
      new String[] 
      { "すべてのクライアントの資格証明をエクスポートしています...",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },
    { PrGpMsgID.IMPORT_CREDENTIALS.ID,
      new String[] 
      { "すべてのクライアントの資格証明をインポートしています...",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },
    { PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS.ID,
      new String[] 
      { "JWC RHPの資格証明をインポートしています...",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },
    { PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS.ID,
      new String[] 
      { "クライアントがウォレットで見つかりました: {0}",
        "*Cause: Status message",
        "*Action: Not an error"
      } 
    },
    { PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS.ID,
      new String[] 
      { "ウォレット・ファイルで見つかったクライアントはありません。",
        "*Cause: An attempt to import client credentials from a wallet file\n         was rejected because the wallet file did not have client credentials.",
        "*Action: Retry the import operation with a valid wallet file that contains client credentials."
      } 
    },
    { PrGpMsgID.IMPORT_INVALID_WALLET.ID,
      new String[] 
      { "指定されたウォレット・ファイル''{0}''が存在しません。",
        "*Cause: An attempt to read from a wallet file failed\n         because the wallet file did not exist.",
        "*Action: Retry the import operation with a valid wallet file that contains client credentials."
      } 
    },

    { PrGpMsgID.EXPORT_WALLET_EXISTS.ID,
      new String[] 
      { "指定されたウォレット・ファイル''{0}''はすでに存在します。",
        "*Cause: An attempt to write a wallet file failed\n         because the wallet file already exists.",
        "*Action: Retry the export operation with a different wallet file name."
      }
    },
    { PrGpMsgID.WALLET_INVALID_CLIENT.ID,
      new String[] 
      { "ウォレット・ファイルの読取り中に無効なクライアント名''{0}''が見つかりました",
        "*Cause: An attempt to read clients from a wallet file failed\n         because a client name was invalid.",
        "*Action: Retry the operation with a different wallet file."
      }
    },


    /* keep as last entry */
    { PrGpMsgID.DUMMY.name(), new String[] { "ダミー・メッセージ", "原因", "処置" } } 
  };
}
