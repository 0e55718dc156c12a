/*
 * Supplies the Japanese message catalog for a set of repository and provisioning errors as a
 * java.util.ListResourceBundle. Each row pairs a key taken from PrGrMsgID with a three-string
 * array: the localized message text, then English "*Cause:" and "*Action:" explanations. The
 * ResourceBundle machinery calls getContents once, when this bundle is first searched, and builds
 * its key lookup from these pairs. Callers then fetch an entry with getObject and receive the
 * whole String[] rather than a single string. The "_ja" suffix in the class name is what lets
 * ResourceBundle.getBundle pick this class for Japanese locales.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden, so key lookup, key enumeration and parent-bundle fallback all
 * come from ListResourceBundle. Because every value here is a String[], a call to getString on
 * this bundle would hit the ClassCastException that ResourceBundle.getString throws for non-string
 * values, so readers must use getObject and cast. If a key were added twice, ListResourceBundle's
 * lookup would keep the later pair. A null key or a null value would make loading the bundle throw
 * a NullPointerException.
 */
public class PrGrMsg_ja extends ListResourceBundle {
    /**
     * Hands back the static contents array itself, not a copy. Every call returns the same
     * reference, so any change a caller makes to a row or to a message array is visible to later
     * callers. ListResourceBundle reads the array only when it first builds its lookup, so a
     * change made after that lookup exists has no effect on getObject results for this bundle
     * instance.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is {key, String[]{message, cause, action}}, and code that reads an entry depends on
     * that slot order: index 0 is the Japanese text, index 1 the cause and index 2 the action.
     * Numbered placeholders such as {0} and {1} in the message are filled by position from the
     * arguments the caller supplies. For example, NO_SUCH_ENTITY places the object in {0} and its
     * class in {1}. Longer cause and action strings are joined with "+" and contain "\n" followed
     * by nine spaces, so they print as indented continuation lines. The last row takes its key
     * from DUMMY.name() rather than the ID field, so a lookup for it must use that string.
     */
    private static final Object[][] contents =
    {
        { PrGrMsgID.INVALID_IMAGE_STATE.ID,
          new String[] {
           "指定された状態\"{0}\"が無効です。",
           "*Cause: An incorrect image state was specified.",
           "*Action: Specify one of TESTABLE, RESTRICTED, or PUBLISHED."
       } },
     { PrGrMsgID.INVALID_PRIVILEGE.ID,
         new String[] {
          "指定された権限\"{0}\"が無効です。",
          "*Cause: An incorrect privilege name was sepcified.",
          "*Action: Specify one of READ, WRITE, or DELETE."
      } },
    { PrGrMsgID.FAILED_CREATE_ENTITYMANAGER.ID,
         new String[] {
            "リポジトリ・データベース\"{0}\"への接続に失敗しました: {1}",
	        "*Cause: An attempt to establish a database connection for the Grid\n" +
            "         Infrastructure Management Repository database failed.",
            "*Action: Address the accompanying error messages and retry the command."
         } },
    { PrGrMsgID.ENTITY_ALREADY_EXISTS.ID,
        new String[] {
            "リポジトリ・オブジェクトはデータベースにすでに存在します: \n{0}",
	        "*Cause: An attempt was made to store a repository object to the database\n" +
            "         when it was already present in it.",
            "*Action: Either delete the currently stored repository object, or avoid\n" +
            "         rewriting the same repository object into the database."
         } },
    { PrGrMsgID.ENTITY_ILLEGAL_STATE.ID,
        new String[] {
            "データベース接続コンテキストの状態が正しくないため、データベースに書き込めません。",
	        "*Cause: The connection to the database may have been closed.",
            "*Action: Ensure that the database and the listener are running\n" +
            "         and retry."
         } },
    { PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT.ID,
        new String[] {
            "不正な引数がエンティティ・マネージャに渡されました。",
            "*Cause: An illegal argument was passed to an entity manager operation.",
            "*Action: Internal error. Contact your Oracle representative."
         } },
    { PrGrMsgID.ENTITY_TRANSACTION_REQUIRED.ID,
         new String[] {
          "このリポジトリ・オブジェクトを格納するにはトランザクションが必要ですが、トランザクションが存在しません。",
          "*Cause: Internal error.",
          "*Action: Please contact Oracle Support Services."
      } },
    { PrGrMsgID.ENTITYMANAGER_CLOSE_FAILED.ID,
          new String[] {
           "データベース接続コンテキストのクローズに失敗しました。",
           "*Cause: An attempt to close database connection context for repository failed.",
           "*Action: The database may have gone offline. Restart the database."
       } },
    { PrGrMsgID.FAIL_GET_CURRENT_USER.ID,
      new String[] {
        "現行OSユーザーの取得に失敗しました。",
        "*Cause: An attempt to get current OS user failed.",
        "*Action: Look at the accompanying message for more details."
        } },
    { PrGrMsgID.INVALID_VERSION.ID,
      new String[] {
        "リポジトリ・オブジェクトのバージョン\"{0}\"が無効です。 ",
        "*Cause: The repository object had previously been stored with invalid version.",
        "*Action: Delete the repository object object from the database and\n" +
        "         store it with the correct version."
        } },
    { PrGrMsgID.NO_SUCH_ENTITY.ID,
      new String[] {
        "クラス\"{1}\"のリポジトリ・オブジェクト\"{0}\"が存在しません。",
        "*Cause: The specified repository object does not exist in the repository database.",
        "*Action: Specify the correct repository object name."
        } },
    { PrGrMsgID.INVALID_SITE_TYPE.ID,
      new String[] {
        "指定されたサイト・タイプ\"{0}\"が無効です。指定できる値は\"{1}\"です。 ",
        "*Cause: An invalid site type was specified.",
        "*Action: Specify the correct site type from the list of values indicated in the error message."
        } },
    { PrGrMsgID.FAIL_GET_CLUSTER_NAME.ID,
      new String[] {
        "現在のクラスタ名の取得に失敗しました。",
        "*Cause: An attempt to get the current cluster name failed.",
        "*Action: Internal error. Contact Oracle Support Services."
        } },
    { PrGrMsgID.INVALID_ACETYPE.ID,
      new String[] {
        "無効なアクセス制御エントリ・タイプが指定されました。",
        "*Cause: The access control entry type can only be USER or ROLE, but an invalid type was specified.",
        "*Action: Internal Error. Contact Oracle Support Services."
        } },
    { PrGrMsgID.NO_SUCH_IMAGE.ID,
      new String[] {
        "イメージ\"{0}\"は存在しません。",
        "*Cause: An attempt to fetch the specified image from the repository failed because the object does not exist in the repository.",
        "*Action: Fetch an image that already exists, or store the specified image into the repository before attempting to fetch it."
        } },
    { PrGrMsgID.NO_SUCH_IMAGESERIES.ID,
      new String[] {
        "イメージ・シリーズ\"{0}\"は存在しません。",
        "*Cause: An attempt to fetch the specified image series from the repository failed because the object does not exist in the repository.",
        "*Action: Fetch an image series that already exists, or store the specified image series into the repository before attempting to fetch it."
        } },
    { PrGrMsgID.NO_SUCH_OSUSER.ID,
      new String[] {
        "ユーザー\"{0}\"が存在しません。",
        "*Cause: An attempt to fetch the specified user from the repository failed because the object does not exist in the repository.",
        "*Action: Fetch a user that already exists, or store the specified user into the repository before attempting to fetch it."
        } },
    { PrGrMsgID.NO_SUCH_ROLE.ID,
      new String[] {
        "ロール\"{0}\"は存在しません。",
        "*Cause: An attempt to fetch the specified role from the repository failed because the object does not exist in the repository.",
        "*Action: Fetch a role that already exists, or store the specified role into the repository before attempting to fetch it."
        } },
    { PrGrMsgID.NO_SUCH_WORKINGCOPY.ID,
      new String[] {
        "作業用コピー\"{0}\"が存在しません。",
        "*Cause: An attempt to fetch the specified working copy from the repository failed because the object does not exist in the repository.",
        "*Action: Fetch a working copy that already exists, or store the specified working copy into the repository before attempting to fetch it."
        } },
    { PrGrMsgID.NO_SUCH_SITE.ID,
      new String[] {
        "サイト\"{0}\"は存在しません。",
        "*Cause: An attempt to fetch the specified site data from the repository failed because the object does not exist in the repository.",
        "*Action: Fetch data for a site that already exists, or store the specified site data into the repository before attempting to fetch it."
        } },
    { PrGrMsgID.FAILED_TO_GET_IMAGE_NAME.ID,
      new String[] {
        "イメージ名の取得に失敗しました。",
        "*Cause: An internal error occurred.",
        "*Action: Contact Oracle Support Services."
        } },
    { PrGrMsgID.IMAGE_NOT_FOUND.ID,
      new String[] {
        "イメージ{0}がこのシリーズに見つかりませんでした。シリーズおよびイメージ名が正しいことを確認してください。",
        "*Cause: The specified image name was not found in the image list of the series.",
        "*Action: Make sure the series and image names are correct."
        } },
    { PrGrMsgID.INVALID_IMAGE_TYPE.ID,
      new String[] {
        "指定されたイメージ・タイプ\"{0}\"に無効なベース・タイプがあります。",
        "*Cause: An incorrect image type was specified.",
        "*Action: Specify an image type with a base type of either ORACLEDBSOFTWARE, ORACLEGISOFTWARE, or SOFTWARE."
         } },
    { PrGrMsgID.IMAGE_ALREADY_EXISTS.ID,
      new String[] {
        "イメージ\"{0}\"はすでに存在します。",
        "*Cause: An attempt to add the specified image to the repository failed because the object already exists in the repository.",
        "*Action: Add an image that does not exist, or delete the specified image from the repository before attempting to add it."
        } },
    { PrGrMsgID.IMAGESERIES_ALREADY_EXISTS.ID,
      new String[] {
        "イメージ・シリーズ\"{0}\"はすでに存在します。",
        "*Cause: An attempt to add the specified image series to the repository failed because the object already exists in the repository.",
        "*Action: Add an image series that does not exist, or delete the specified image series from the repository before attempting to add it."
        } },
    { PrGrMsgID.OSUSER_ALREADY_EXISTS.ID,
      new String[] {
        "ユーザー\"{0}\"はすでに存在します。",
        "*Cause: An attempt to add the specified user to the repository failed because the object already exists in the repository.",
        "*Action: Add a user that does not exist, or delete the specified user from the repository before attempting to add it."
        } },
    { PrGrMsgID.ROLE_ALREADY_EXISTS.ID,
      new String[] {
        "ロール\"{0}\"はすでに存在します。",
        "*Cause: An attempt to add the specified role to the repository failed because the object already exists in the repository.",
        "*Action: Add a role that does not exist, or delete the specified role from the repository before attempting to add it."
        } },
    { PrGrMsgID.WORKINGCOPY_ALREADY_EXISTS.ID,
      new String[] {
        "作業用コピー\"{0}\"はすでに存在します。",
        "*Cause: An attempt to add the specified working copy to the repository failed because the object already exists in the repository.",
        "*Action: Add a working copy that does not exist, or delete the specified workingcopy from the repository before attempting to add it."
       } },
    { PrGrMsgID.SITE_ALREADY_EXISTS.ID,
      new String[] {
        "サイト\"{0}\"はすでに存在します。",
        "*Cause: An attempt to add the specified site to the repository failed because the object already exists in the repository.",
        "*Action: Add a site that does not exist, or delete the specified site from the repository before attempting to add it."
       } },
    { PrGrMsgID.INVALID_HOLDER_TYPE.ID,
      new String[] {
        "無効なホルダー・タイプ\"{0}\"が指定されました。指定できる値は\"{1}\"です",
        "*Cause: This is an Oracle internal error.",
        "*Action: Call Oracle Support Service."
       } },
    { PrGrMsgID.INVALID_ACE_STRING.ID,
      new String[] {
        "ACE文字列が無効です: \"{0}\"",
        "*Cause: This is an internal error.",
        "*Action: Call Oracle Support Services."
       } },
    { PrGrMsgID.FAILED_ACCESS_DB.ID,
      new String[] {
        "データベースへのアクセスに失敗しました: {0}",
        "*Cause: An attempt to access the Grid Infrastructure Management Repository\n" +
        "         database failed.",
        "*Action: Address the accompanying error messages and retry the command. If\n" +
        "         the database was recently restarted, wait a minute before retrying\n" +
        "         the command."
       } },
    { PrGrMsgID.CLIENT_NAME_EQ_GHS.ID,
      new String[] {
        "クライアント・クラスタ名{0}は、高速ホーム・プロビジョニング・サーバー・クラスタ名と同じです。",
        "*Cause: An attempt to add the specified client cluster to the repository failed because the client cluster name is the same as the Rapid Home Provisioning Server cluster name.",
        "*Action: Specify a different client cluster name."
       } },
    { PrGrMsgID.FAILED_GET_PATH_PLATFORM.ID,
      new String[] {
        "指定したOracleホーム・パス\"{0}\"からのプラットフォーム情報の取得に失敗しました",
        "*Cause: An error occurred while attempting to retrieve the platform information.",
        "*Action: Examine the accompanying errors for more information."
       } },
    { PrGrMsgID.UPG_RHPS_RUNNING.ID,
      new String[] {
          "高速ホーム・プロビジョニング・サーバーが実行中のため、高速ホーム・プロビジョニング・リポジトリに対して作用する、リクエストされたコマンドの実行に失敗しました",
          "*Cause: A request to act on the Rapid Home Provisioning repository was rejected because this requires the Rapid Home Provisioning Server to be stopped.",
         "*Action: Use the command 'srvctl stop rhpserver' or, if necessary, use the command 'srvctl stop rhpserver -force' to stop the Rapid Home Provisioning Server and then retry upgrading the Rapid Home Provisioning repository."
       } },
    { PrGrMsgID.UPG_FROMVER_NOT_SET.ID,
          new String[] {
          "",
          "*Cause:",
          "*Action:"
         } },
    { PrGrMsgID.UPG_INVALID_VER.ID,
          new String[] {
           "指定されたバージョン\"{0}\"が無効です",
           "*Cause: The version specified was an invalid version from which to upgrade.",
           "*Action: Specify from which version the upgrade is being done without periods and without a fifth number. For example, for version 12.1.0.2.0, specify 12102."

       } },
    { PrGrMsgID.UPG_FAILED.ID,
          new String[] {
            "次のエラーのため、タイプ{0}のオブジェクトのアップグレードに失敗しました:\n{1}",
	        "*Cause: An attempt to upgrade the objects of the mentioned type failed.",
            "*Action: Examine the accompanying errors for more information about the failure for each object."
         } },
    { PrGrMsgID.FAILED_TO_GET_USER_NAME.ID,
          new String[] {
          "ユーザー名の取得に失敗しました",
          "*Cause: An internal error occurred.",
          "*Action: Contact Oracle Support Services."
        } },
    { PrGrMsgID.USERACTION_ALREADY_EXISTS.ID,
          new String[] {
           "ユーザー処理\"{0}\"はすでに存在します。",
           "*Cause: An attempt to add the specified user action to the repository failed because an action with\n" +
           "         that name already exists.",
           "*Action: Specify a user action name that does not exist or, if appropriate, delete the existing\n" +
           "         user action before adding this one."
       } },
    { PrGrMsgID.NO_SUCH_USERACTION.ID,
          new String[] {
           "ユーザー処理\"{0}\"は存在しません。",
           "*Cause: An attempt to fetch the specified user action from the repository failed because the object did not\n" +
           "         exist in the repository.",
           "*Action: Specify a user action that already exists, or store the specified user action into the repository before\n" +
           "         attempting to fetch it."
       } },
    { PrGrMsgID.IMAGETYPE_ALREADY_EXISTS.ID,
          new String[] {
           "イメージ・タイプ\"{0}\"はすでに存在します。",
           "*Cause: An attempt to add the specified image type to the repository failed because the image type\n" +
           "         already existed in the repository.",
           "*Action: Add an image type that does not exist, or delete the specified image type from the repository before\n" +
           "         attempting to add an image type with the same name."
       } },
    { PrGrMsgID.NO_SUCH_IMAGETYPE.ID,
          new String[] {
           "イメージ・タイプ\"{0}\"は存在しません。",
           "*Cause: An attempt to fetch the specified image type from the repository failed because the object did not\n" +
           "         exist in the repository.",
           "*Action: Fetch an image type that already exists, or store the specified user action into the repository before\n" +
           "         attempting to fetch it."
       } },
    { PrGrMsgID.INVALID_OPERATION_TYPE.ID,
            new String[] {
             "指定された操作タイプ\"{0}\"が無効です。",
             "*Cause: The specified operation type was not supported by user actions in\n" +
             "         Rapid Home Provisioning.",
             "*Action: Specify either IMPORT_IMAGE, ADD_WORKINGCOPY, DELETE_WORKINGCOPY,\n" +
             "         ADD_DATABASE, DELETE_DATABASE, MOVE_DATABASE, MOVE_GIHOME,\n" +
             "         UPGRADE_DATABASE, UPGRADE_GIHOME, ADDNODE_GIHOME,\n" +
             "         DELETENODE_GIHOME, ADDNODE_DATABASE, DELETENODE_DATABASE,\n" +
             "         ADDNODE_WORKINGCOPY, ZDTUPGRADE_DATABASE,\n" +
             "         ZDTUPGRADE_DATABASE_SNAPDB, ZDTUPGRADE_DATABASE_DBUA,\n" +
             "         ZDTUPGRADE_DATABASE_SWITCHBACK, ZDM_DATABASE,\n" +
             "         ZDM_FULL_BACKUP, ZDM_FULL_RESTORE, ZDM_INCREMENTAL_BACKUP,\n" +
             "         ZDM_DIFFERENTIAL_BACKUP, ZDM_SETUP_STANDBY, ZDM_SETUP_SERVICES or\n" +
             "         ZDM_SWITCHOVER."
         } },
    { PrGrMsgID.AUDIT_LIMIT_FAILED.ID,
             new String[] {
             "書き込まれたレコードの数が指定された制限より多いため、監査レコード制限の変更に失敗しました",
             "*Cause: An attempt to modify the audit record limit failed.",
             "*Action: Delete audit records using the command 'rhpctl delete audit'."
             } },
    { PrGrMsgID.INVALID_RUNSCOPE.ID,
            new String[] {
            "指定した実行範囲\"{0}\"が無効です。",
            "*Cause: An invalid value was specified for the ''-runscope'' parameter.",
            "*Action: Specify ONENODE, ALLNODES or AUTO."
            } },
    { PrGrMsgID.INVALID_ONERROR.ID,
            new String[] {
            "''onerror''に指定された値\"{0}\"が無効です。",
            "*Cause: An invalid value was specified for the ''-onerror'' parameter.",
            "*Action: Specify ABORT or CONTINUE."
         } },
    { PrGrMsgID.INVALID_DATE_RANGE.ID,
            new String[] {
             "監査問合せに指定された開始日{0}が、指定された終了日{1}より後になっています。",
            "*Cause: An audit query specified an invalid date range.",
            "*Action: Ensure that the ending date for the query is later than the starting date."
        } },
    { PrGrMsgID.GATHERING_INFO.ID,
        new String[] {
          "必要な情報を収集しています",
          "*Cause: Status message",
          "*Action: Not an error"
        } },
    { PrGrMsgID.DATAPMP_SETUP.ID,
        new String[] {
          "データ・ポンプを設定しています",
          "*Cause: Status message",
          "*Action: Not an error"
        } },
    { PrGrMsgID.EXPORTING.ID,
        new String[] {
          "エクスポートしています",
          "*Cause: Status message",
          "*Action: Not an error"
        } },
    { PrGrMsgID.IMPORTING.ID,
        new String[] {
          "インポートしています",
          "*Cause: Status message",
          "*Action: Not an error"
        } },
    { PrGrMsgID.SITE_ALREADY_EXISTS_EXPORT.ID,
        new String[] {
         "クライアント\"{0}\"はすでに存在します。",
         "*Cause: An attempt to add the indicated client failed because that client already existed.",
         "*Action: To add a new client, choose a name that does not exist, or to create the client data file, use the command ''rhpctl export client''."
    } },
    { PrGrMsgID.INVALID_POLICY.ID,
        new String[] {
         "ポリシー・タイプ\"{0}\"が無効です。",
         "*Cause: An attempt to create a policy was rejected because the specified\n" +
         "         policy type was invalid.",
         "*Action: Retry the operation, specifying a policy type between 0 and 15."
    } },
    { PrGrMsgID.EXP_IMP_FAILED.ID,
           new String[] {
               "RHPリポジトリのエクスポートまたはインポートに失敗しました",
           "*Cause: An attempt to export or import the Rapid Home Provisioning (RHP)\n" +
           "         repository failed. The accompanying messages provide detailed\n" +
           "         failure information.",
           "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
           "         and then retry the operation."
           } },
    { PrGrMsgID.NO_SUCH_CLIENT_DELETE.ID,
            new String[] {
             "クライアント\"{0}\"が存在しません。",
             "*Cause: An attempt to delete a client failed because the indicated client was not found in the repository.",
             "*Action: Retry ensuring that the intended client exists and is correctly specified."
             } },
    { PrGrMsgID.DRIFT_REPOS_UPDATE_FAILED.ID,
             new String[] {
              "クライアント\"{0}\"のリポジトリ内の作業用コピー・ドリフト・メタデータの更新に失敗しました",
           "*Cause: An attempt to update the working copy drift metadata for the\n" +
           "         indicated client encountered a failure. The accompanying messages\n" +
           "         provide detailed failure information.",
           "*Action: Examine the accompanying error messages, address the\n" +
           "         issues described, and then retry the operation."
            } },
    { PrGrMsgID.DRIFT_FETCH_FAILED.ID,
         new String[] {
          "クライアント\"{0}\"の作業用コピー・ドリフト・メタデータのフェッチに失敗しました",
           "*Cause: An attempt to update the working copy drift metadata for the\n" +
           "         indicated client encountered a failure. The accompanying messages\n" +
           "         provide detailed failure information.",
           "*Action: Examine the accompanying error messages, address the\n" +
           "         issues described, and then retry the operation."
        } },
    { PrGrMsgID.NO_SUCH_CREDENTIAL.ID,
             new String[] {
              "資格証明\"{0}\"は存在しません。",
           "*Cause: An attempt to fetch the specified credential from the repository\n" +
           "         failed because the object did not exist in the repository.",
           "*Action: Fetch a credential that already exists, or store the specified\n" +
           "         credential into the repository before attempting to fetch it."
           } },
     { PrGrMsgID.DUMMY.name(),
       new String[] {
         "ダミー・メッセージ",
         "原因",
         "処置"
         } }
    } ;
    
}
