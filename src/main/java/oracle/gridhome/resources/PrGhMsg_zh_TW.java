/*
 * Supplies Traditional Chinese (Taiwan) message templates to Java's resource bundle lookup, keyed
 * by message identifiers from PrGhMsgID. The class exposes one static table through getContents,
 * which ListResourceBundle reads to answer key lookups. Each value is a three-string array: a
 * localized message template, then an English "*Cause:" line, then an English "*Action:" line.
 * Callers look up a key, take the array, and fill the numbered placeholders in the template with
 * their own arguments.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class when the requested locale is zh_TW, because the class
 * name ends in the _zh_TW suffix added to a base bundle name. A key missing here is then looked up
 * in the parent bundle of the chain. Values come back as Object, so a caller must cast each one to
 * String[] before it can read the template, cause and action text.
 */
public class PrGhMsg_zh_TW extends ListResourceBundle
{

  /**
   * ListResourceBundle calls this method to build its key-to-value lookup, and its key enumeration
   * comes from the same pairs. This is the only content source the class defines, so keys added to
   * PrGhMsgID have no Traditional Chinese text here unless a matching row is added to the table.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the static array itself, not a copy, so every caller shares one table and must not
    // modify its rows. The field is set during class initialization, before any instance can call
    // this method. That is why declaring it below the method does not make this return null.
    return contents;
  }

  /**
   * Each row is a two-element pair: a String key, from an identifier's ID field, and a String[] of
   * length three, holding the template, the cause line and the action line. Placeholders such as
   * {0} and {2} index the caller's argument list, so a template that uses {2} needs at least three
   * arguments. Under java.text.MessageFormat, a doubled single quote ('') prints as one quote.
   * Embedded \n plus leading spaces break long cause and action text into indented lines. The
   * final row keys on name() instead of an ID field.
   */
  private static final Object[][] contents =
  {
    { PrGhMsgID.DONE.ID, new String[] { "完成.", "*Cause: Status message",
        "*Action: Not an error" } },

    { PrGhMsgID.STARTING_DB_CREATION.ID, new String[] { "正在節點 {0} 上開始建立資料庫...",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.STARTING_CLONE_OP.ID, new String[] { "正在啟動複製作業...",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.STARTING_DB_DEL.ID, new String[] { "正在啟動資料庫刪除...",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.CHANGING_GROUP.ID, new String[] { "正在變更群組...",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.COPYING_HOME.ID, new String[] { "正在複製本位目錄內容...",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.CHANGING_OWNER.ID,
        new String[] { "正在將本位目錄擁有權變更為使用者 {0}...",
            "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.CHANGING_OWNER_GROUP.ID,
        new String[] { "正在將本位目錄擁有權變更為使用者 {0} 和群組 {1}...",
            "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.GRIDHOME_DONE.ID, new String[] { "完成.",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_ROOTSCRIPT.ID,
        new String[] { "在節點 {0} 上執行 Root 命令檔.",
            "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTED_ROOTSCRIPT.ID,
        new String[] { "已順利在節點 {0} 上執行 root 命令檔.",
            "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTED_CLONE_OP.ID, new String[] { "已順利執行複製作業.",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_DETACH_HOME.ID, new String[] { "正在執行切離本位目錄作業...",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTED_DETACH_HOME.ID, new String[] { "已順利執行切離本位目錄作業.",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_ATTACH_HOME.ID, new String[] { "正在執行連附本位目錄作業...",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTED_ATTACH_HOME.ID, new String[] { "已順利執行連附本位目錄作業.",
        "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_CONFIGSH.ID,
        new String[] { "正於節點 {0} 上執行組態命令檔", "*Cause: Status message",
            "*Action: Not an error" } },

    { PrGhMsgID.EXECUTED_CONFIGSH.ID,
        new String[] { "已順利在節點 {0} 上執行組態命令檔", "*Cause: Status message",
            "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_CONFIGTOOLCMDS.ID,
        new String[] { "正於節點 {0} 上執行後續組態命令檔", "*Cause: Status message",
            "*Action: Not an error" } },

    { PrGhMsgID.EXECUTED_CONFIGTOOLCMDS.ID,
        new String[] { "已順利在節點 {0} 上執行後續組態命令檔", "*Cause: Status message",
            "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_ADDGHC.ID,
        new String[] { "正於節點 {0} 上執行 Rapid Home Provisioning Client 新增作業", "*Cause: Status message",
            "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_STARTGHC.ID,
        new String[] { "正於節點 {0} 上執行 Rapid Home Provisioning Client 啟動作業", "*Cause: Status message",
            "*Action: Not an error" } },

    { PrGhMsgID.STARTING_DB_UPGRADE.ID, new String[] { "正於節點 {0} 上開始資料庫升級...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.UPDATING_INVENTORY.ID, new String[] { "正在更新節點上的產品目錄: {0}.", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.UPDATED_INVENTORY.ID, new String[] { "已更新節點上的產品目錄: {0}.", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.INVENTORY_LOCATION.ID, new String[] { "正在使用產品目錄檔案 {0} 進行複製 ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.DELETING_INST.ID, new String[] { "正在刪除執行處理 \"{0}\" ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.ADDING_INST.ID, new String[] { "正在 \"{0}\" 新增執行處理 ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_USERACTION.ID, new String[] { "正在執行使用者動作 {0}...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.DONE_EXECUTING_USERACTION.ID, new String[] { "使用者動作 {0} 執行完畢...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_USERACTION_NODES.ID, new String[] { "正在節點 \"{1}\" 上執行使用者動作 {0}...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_USERACTION_DB.ID, new String[] { "正在節點 \"{2}\" 上對資料庫 {1} 執行使用者動作 {0}...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.DELETING_CAND_SERV.ID, new String[] { "正在移除作為候選伺服器的伺服器 \"{0}\" ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.ADDING_CAND_SERV.ID, new String[] { "正在將伺服器 \"{0}\" 新增為候選伺服器 ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTING_ROOTPRESCRIPT.ID, new String[] { "正在節點 {0} 上執行 rootpre 命令檔 ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.EXECUTED_ROOTPRESCRIPT.ID, new String[] { "已順利在節點 {0} 上執行 rootpre 命令檔.", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.STARTING_ADD_PDB_OPERATION.ID, new String[] { "正在節點 {0} 上啟動新增可插拔資料庫作業 ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.STARTING_PDB_DEL.ID, new String[] { "正在啟動刪除可插拔資料庫 ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK.ID, new String[] { "正在執行資料庫 {0} 升級前檢查 ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.STARTING_MOVE_PDB_OPERATION.ID, new String[] { "正於節點 {1} 上啟動可插拔資料庫 {0} 的移動作業 ...", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.CONFIGTOOLCMDS_EXEC_SUCCESS.ID, new String[] { "後續組態命令檔已順利在節點 {0} 上執行", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.CONFIGTOOLCMDS_EXEC_WARNING.ID, new String[] { "後續組態命令檔已順利在節點 {0} 上執行, 但是出現警告.\n{1}", "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.CONFIGTOOLCMDS_EXEC_ERR.ID,
        new String[] { "在節點 {0} 上執行後續組態命令檔失敗",
            "*Cause: Status message.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.DBUA_ARGS_SPECIFIED.ID,
        new String[] { "使用者指定的額外 DBUA 引數為 {0}",
            "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID.ID,
        new String[] { "將 DBCA 建立資料庫引數 -sid 設為 {0}",
            "*Cause: Status message", "*Action: Not an error" } },

    { PrGhMsgID.INVALID_HOME_TYPE.ID,
        new String[] { "無效的 Oracle 本位目錄類型 {0}",
            "*Cause: An unrecognized Oracle home type was specified.",
            "*Action: Ensure that a valid Oracle home type is entered. "
                + "Supported home types are ORACLEDB and SOFTWARE." } },

    { PrGhMsgID.GET_LOCAL_NODE_FAILED.ID,
        new String[] { "無法取得本機節點的名稱",
            "*Cause: An attempt to retrieve local host name failed.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.FILE_TRANSFER_FAILED.ID,
        new String[] { "無法將 {0} 的檔案複製到 {1}",
            "*Cause: An attempt to copy the files failed.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.PROVISION_HOME_FAILED.ID,
        new String[] { "在位置 {0} 佈建 Oracle 本位目錄失敗",
            "*Cause: One or more steps in provisioning the Oracle home failed.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.INST_RELINK_FILES_FAILED.ID,
        new String[] { "在位置 {0} 進行的 Oracle 本位目錄複製作業失敗",
            "*Cause: An attempt to clone an Oracle Database home directory created from"
                + " a Rapid Home Provisioning image failed.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.CREATE_DB_FAILED.ID,
        new String[] { "在 Oracle 本位目錄位置 {1} 建立資料庫 {0} 失敗",
            "*Cause: An attempt to create database failed.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.CHANGE_OWNER_FAILED.ID,
        new String[] {
            "變更位置 {0} 之軟體本位目錄的擁有權失敗.",
            "*Cause: An attempt to change the ownership of software home failed.",
            "*Action: Take one of the following actions:\n"
                + "         1) Examine the accompanying error messages.\n"
                + "         -or-\n"
                + "         2) Make sure that any required Operating System patches are installed.\n"
                + "         To identify required patches, run ''cluvfy comp sys -p crs'' command." } },

    { PrGhMsgID.CHANGE_GROUP_FAILED.ID,
        new String[] { "變更位置 {0} 之軟體本位目錄的群組擁有權失敗",
            "*Cause: An attempt to change the group of software home failed.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.DELETE_DB_FAILED.ID,
        new String[] { "在 Oracle 本位目錄位置 {1} 刪除資料庫 {0} 失敗",
            "*Cause: An attempt to delete the database failed.",
            "*Action: Correct the problem indicated by the accompanying messages and retry the failed command" } },

    { PrGhMsgID.DETACH_HOME_FAILED.ID,
        new String[] { "從產品目錄刪除 Oracle 本位目錄位置 {0} 時失敗",
            "*Cause: An attempt to detach the Oracle home failed",
            "*Action:Correct the problem indicated by the accompanying messages and retry the failed command" } },

    { PrGhMsgID.REMOVE_HOME_FAILED.ID,
        new String[] { "移除 Oracle 本位目錄 {0} 時失敗",
            "*Cause: An attempt to remove the Oracle home failed",
            "*Action: Correct the problem indicated by the accompanying messages and retry the failed command." } },

    { PrGhMsgID.MOVE_DB_FAILED.ID,
        new String[] { "將資料庫 {0} 移至 Oracle 本位目錄位置 {1} 失敗",
            "*Cause: An attempt to move the database to the new Oracle home failed.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.EXEC_SQL_FAILED.ID,
        new String[] { "無法從節點 {2} 上的 Oracle 本位目錄 {1} 為資料庫 {0} 執行 sqlpatch",
            "*Cause: An attempt to execute sqlpatch on the database failed.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.EXEC_SQL_NOTSUPPORTED.ID,
        new String[] { "叢集 {1} 上位於 {0} 的目的地工作複本已安裝下列 Oracle 修正程式: {2}. 請為這些資料庫執行後續修正 SQL 命令檔: {3}.",
            "*Cause: The post-patch SQL scripts were not executed because"
                + " auto execution of the SQL script was not supported"
                + " for this database version. Auto execution of the"
                + " SQL script is not supported for Oracle Database"
                + " versions prior to 12c.",
            "*Action: Execute the ''postinstall.sql'' script for these patches"
                + " if they are located under the SQL patch directory in"
                + " the Oracle home. Also refer to the patch documentation"
                + " for these patches and perform any applicable post-patch steps manually."
        } },

    { PrGhMsgID.NO_ACTIVE_NODES.ID,
        new String[] { "在 Oracle 本位目錄位置 {1} 建立資料庫 {0} 失敗, 因為在 \"-nodes\" 選項指定的節點 {2} 不在作用中",
            "*Cause: An attempt to create a database was rejected because the nodes specified in the \"-nodes\" option were not active.",
            "*Action: Specify nodes in the \"-nodes\" option that are active." } },

    { PrGhMsgID.DB_NOT_EXISTS.ID,
        new String[] { "資料庫 {0} 不存在",
            "*Cause: An attempt to operate on a database failed because the specified database did not exist.",
            "*Action: Specify a database name of a database that exists within the working copy." } },

    { PrGhMsgID.DBCA_WARNING.ID,
        new String[] { "在 Oracle 本位目錄位置 {1} 建立資料庫 {0} 成功, 但含有警告.\n{2}",
            "*Cause: During DBCA database creation processing, one or more warning conditions occurred.",
            "*Action: Examine the logs generated by the Database Configuration Assistant (DBCA) for more information." } },

    { PrGhMsgID.FAILED_GET_PATH_PLATFORM.ID,
        new String[] { "無法從指定的 Oracle 本位目錄路徑 \"{0}\" 擷取平台資訊",
            "*Cause: An error occurred while attempting to retrieve the platform information.",
            "*Action: Examine the accompanying errors for more information." } },

    { PrGhMsgID.NO_PATCHES_APPLIED.ID,
        new String[] { "在 Oracle 本位目錄位置 \"{1}\" 建立資料庫 \"{0}\" 時失敗, 因為尚未套用錯誤 {2} 的修正程式.",
            "*Cause: An attempt to create a database was rejected because the required patches were not applied to the Oracle home.",
            "*Action: Apply the required patches and retry the command." } },

    { PrGhMsgID.REMOVE_HOMEDIR_FAILED.ID,
        new String[] { "移除工作複本目錄 {0} 時失敗.",
            "*Cause: An attempt to remove the working copy directory failed.",
            "*Action: Correct the problem indicated by the accompanying error messages and retry the command." } },

    { PrGhMsgID.UPGRADE_DB_FAILED.ID,
        new String[] { "在 Oracle 本位目錄位置 {1} 升級資料庫 {0} 時失敗.",
            "*Cause: An attempt to upgrade a database failed.",
            "*Action: Examine the accompanying error messages." } },

    { PrGhMsgID.DBUA_WARNING.ID,
        new String[] { "在 Oracle 本位目錄位置 {1} 升級資料庫 {0} 成功, 但有警告.\n{2}",
            "*Cause: During DBUA database upgrade processing, one or more warning conditions occurred.",
            "*Action: Examine the logs generated by the Database Upgrade Assistant (DBUA) for more information." } },

    { PrGhMsgID.GET_PATCH_DETAILS_FAILED.ID,
        new String[] { "無法從節點 \"{0}\" 上使用者 \"{2}\" 擁有的 Oracle 本位目錄位置 \"{1}\" 取得修正程式詳細資訊",
            "*Cause: An attempt to query working copy information failed because the patch details could not be retrieved from the indicated node, possibly because the Oracle home did not exist.",
            "*Action: Ensure that the Oracle home exists. Examine the accompanying error messages for more information, address reported issues, and retry." } },

    { PrGhMsgID.INVALID_IMAGE_TYPE.ID,
        new String[] { "無效的映像檔類型 {0}",
                "*Cause: An unrecognized image type was specified.",
                "*Action: Ensure that a valid image type is entered."
                        + " Supported image types can be found by using the\n "
                        + "        ''rhpctl query imagetype'' command."
            } },

    { PrGhMsgID.UA_EXEC_FAIL.ID,
                new String[] { "使用者動作 \"{0}\" 未順利執行, 因此作業失敗.",
                        "*Cause: The operation failed because the indicated user action configured for the image did not execute successfully.",
                        "*Action: Specify a different image or modify the user action to set the force flag and retry the command." } },

    { PrGhMsgID.ATTACH_HOME_FAILED.ID,
                        new String[] { "無法在節點 \"{1}\" 連附 Oracle 本位目錄 {0}",
                                "*Cause: An attempt to attach the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
                                "*Action: Examine the accompanying error messages, address issues described and retry." } },

    { PrGhMsgID.UPD_NODELIST_FAILED.ID,
                                        new String[] { "無法更新產品目錄中 Oracle 本位目錄 {0} 的節點清單",
                                "*Cause: An attempt to run \"runInstaller -updateNodeList\" for the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
                                                "*Action: Examine the accompanying error messages, address issues described and retry." } },

    { PrGhMsgID.STOP_LSNR_FAILED.ID,
                new String[] { "無法停止 Oracle 本位目錄 {0} 中的監聽器",
                                "*Cause: An attempt to stop listeners in the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
                                        "*Action: Examine the accompanying error messages, address issues described and retry." } },

    { PrGhMsgID.EXTEND_DBHOME_FAILED.ID,
                new String[] { "無法執行 \"addnode.sh\" 以將 Oracle RAC 本位目錄 {0} 擴充至節點 \"{1}\"",
                                "*Cause: An attempt to extend the indicated Oracle RAC home to the indicated nodes failed. The accompanying messages provide detailed failure information.",
                                        "*Action: Examine the accompanying error messages, address issues described and retry." } },

    { PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE.ID,
                        new String[] { "建立安裝程式排除檔案時發生 I/O 錯誤.",
                                        "*Cause: An unexpected I/O error occurred. As a result, the appropriate exclude file could not be created.",
                                        "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry." } },

    { PrGhMsgID.OPT_PREREQ_FAIL.ID,
                        new String[] { "節點 ''{0}'' 上的環境不符合部分先決條件檢查的要求.\n{1}",
                                                "*Cause: An attempt to add the specified working copy was rejected because\n"
                                                                + "         the target environment did not meet some of the prerequisites.\n"
                                                                + "         The accompanying messages provide detailed information about the\n"
                                                                + "         prerequisites that were not met.",
                                                                        "*Action: Resolve the issues described in the accompanying messages, "
                                                                                + "and then\n "
                                                                                + "        retry the provisioning operation." } },

    { PrGhMsgID.INVALID_GROUP_VER.ID,
                new String[] { "在 ''add workingcopy'' 命令之 ''-groups'' 選項中指定的群組關鍵字 \"{0}\" 對此映像檔類型及映像檔版本而言無效.",
                                        "*Cause: A group keyword was specified in the ''-groups'' option in the ''add workingcopy'' command which was not valid based on the type and version of the image.",
                                                "*Action: Reissue the command with valid group keywords for this image type and version.\n"
                                                                + "         Valid group keywords for Grid Infrastructure Provisioning:\n"
                                                                                + "         Versions 11.2,12.1,12.2: OSDBA,OSOPER,OSASM\n"
                                                                                                + "         Valid group keywords for Database Provisioning:\n"
                                                                                                                + "         Version 11.2: OSDBA,OSOPER\n"
                                                                                                                                + "         Version 12.1: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM\n"
                                                                                                                                                + "         Version 12.2: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM,OSRAC" } },

    { PrGhMsgID.GET_OWNERID_FAILED.ID,
                                new String[] { "無法取得作業系統使用者 {0} 的使用者 ID",
                                                        "*Cause: An attempt to get the user ID for an operating system user name failed during the ''add workingcopy'' operation.",
                                                                                "*Action: Correct the problem indicated by the accompanying messages and retry the failed command." } },

    { PrGhMsgID.GET_PGRPID_FAILED.ID,
                                        new String[] { "無法取得作業系統使用者 {0} 的主要群組 ID",
                                                                        "*Cause: An attempt to get the primary group ID for an operating system user name failed during the ''add workingcopy'' operation.",
                                                                                                "*Action: Correct the problem indicated by the accompanying messages and retry the failed command." } },

    { PrGhMsgID.NO_INVENTORY_LOC.ID,
                                                new String[] { "遺漏必要的 '-inventory' 選項",
                                                                                "*Cause: An attempt to create a working copy was rejected because the oraInst.loc file was not found in the default location and the '-inventory' option was not specified.",
                                                                                                        "*Action: Specify the inventory location using the '-inventory' option." } },

    { PrGhMsgID.DEINSTALL_TOOL_FAIL.ID,
                new String[] {
                        "無法執行解除安裝工具, 發生錯誤:\n{0}",
                        "*Cause: An attempt to run the deinstallation tool failed during the cleanup of Oracle Grid Infrastructure. The accompanying messages provide detailed failure information. The ''delete workingcopy'' operation completed, but additional action might be needed to complete the cleanup.",
                                "*Action: Examine the accompanying error messages and address the issues as described to complete the Oracle Grid Infrastructure cleanup." } },

    { PrGhMsgID.CONFIG_TOOL_FAIL.ID,
                new String[] { "一或多項必要的檢查失敗, 因此 Oracle Grid Infrastructure 組態工具失敗, 發生的錯誤為 ''{0}''",
                                                "*Cause: An attempt to add the specified working copy failed because one or more mandatory checks failed in the target environment .",
                                                "*Action: Examine the accompanying messages and retry the command after resolving the reported failures." } },

    { PrGhMsgID.ADDNODE_DATABASE_FAILED.ID,
                        new String[] { "無法在節點 {1} 新增資料庫 {0} 執行處理",
                                        "*Cause: An attempt to add an instance to the indicated database on the indicated node failed. The accompanying messages provide detailed failure information.",
                                        "*Action: Examine the accompanying error messages, address the issues described and retry." } },

    { PrGhMsgID.FAILED_TO_COPY_EXCLUDE_FILE.ID,
                                new String[] { "複製安裝程式排除檔案時發生錯誤.",
                                                        "*Cause: The remote copy operation failed. As a result, the installer exclude file could not be copied to the node on which the 'import image' command was issued.",
                                                                                "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry the operation." } },

    { PrGhMsgID.DBCA_DEL_WARNING.ID,
                new String[] { "刪除位於 Oracle 本位目錄位置 {1} 的資料庫 {0} 成功, 但出現警告.\n{2}",
                                        "*Cause: During DBCA database deletion processing, one or more warning conditions occurred.",
                                                "*Action: Examine the accompanying warning messages for more information." } },

    { PrGhMsgID.NO_PATCHES_APPLIED_UPG_GI.ID,
                new String[] { "尚未套用錯誤 {0} 的修正程式, 因此 Oracle Grid Infrastructure 本位目錄升級失敗.",
                                        "*Cause: An attempt to upgrade the Oracle Grid Infrastructure home was rejected because the required patches were not applied to the Oracle home.",
                                                "*Action: Apply the required patches and retry the command." } },

    { PrGhMsgID.DELETENODE_DATABASE_FAILED.ID,
                                new String[] { "無法移除節點 \"{1}\" 上的資料庫 \"{0}\" 執行處理",
                                                        "*Cause: An attempt to delete an instance of the specified database that is running on the specified node failed. The accompanying messages provide detailed failure information.",
                                                                                "*Action: Examine the accompanying error messages, address the issues described and retry." } },

    { PrGhMsgID.REMOVE_LPM_FAILED.ID,
                                        new String[] { "無法移除 Oracle Layered File System 驅動程式",
                                                                "*Cause: An attempt to remove an Oracle Layered File System driver encountered\n"
                                                                                + "         a failure.\n"
                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.SETUP_LPM_FAILED.ID,
                                                new String[] { "無法安裝 Oracle Layered File System 驅動程式",
                                                                        "*Cause: An attempt to install an Oracle Layered File System driver\n"
                                                                                        + "         encountered a failure.\n"
                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.GET_CLUSTER_NODES_FAILED.ID,
                                                        new String[] { "無法擷取 Oracle Grid Infrastructure 叢集節點的名稱",
                                                                                "*Cause: An attempt to retrieve the names of the Oracle Grid Infrastructure\n"
                                                                                                + "         cluster nodes encountered a failure.\n"
                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.HOME_ON_ACFS_CHECK_FAILED.ID,
                                                                new String[] { "檢查 \"{0}\" 是否位於 Oracle ACFS 失敗",
                                                                                        "*Cause: An attempt to check if the specified Oracle home path was on Oracle\n"
                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.GET_BUG_NUMS_FAILED.ID,
                                                                        new String[] { "取得指定的 Oracle Database 本位目錄 \"{0}\" 的必要錯誤編號失敗",
                                                                                                "*Cause: An attempt to get the required bug numbers for the specified Oracle\n"
                                                                                                                + "         Database home encountered a failure.\n"
                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.ROLLING_PATCH_CHECK_FAILED.ID,
                                                                                new String[] { "檢查是否能夠以滾動模式套用修正程式 \"{0}\" 失敗",
                                                                                                        "*Cause: An attempt to check if the specified patch could be applied in the\n"
                                                                                                                        + "         rolling mode encountered a failure.\n"
                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.READ_WRITE_FILE_FAILED.ID,
                                                                                        new String[] { "無法讀取或寫入檔案 \"{0}\"",
                                                                                                                "*Cause: An attempt to read or write to the specified file encountered a\n"
                                                                                                                                + "         failure.\n"
                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.COPY_FILE_TO_NODE_FAILED.ID,
                                                                                                new String[] { "無法將檔案 \"{0}\" 複製到節點 \"{1}\"",
                                                                                                                        "*Cause: An attempt to copy the specified file to the given node encountered a\n"
                                                                                                                                        + "         failure.\n"
                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.CREATE_DIR_FAILED.ID,
                                                                                                                new String[] { "無法建立目錄 \"{0}\"",
                                                                                                                                        "*Cause: An attempt to create the specified directory encountered a failure.\n"
                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.GET_DELTA_PATCH_FAILED.ID,
                                                                                                                        new String[] { "取得 Oracle 本位目錄 \"{0}\" 與 \"{1}\" 之間的修正程式差異失敗",
                                                                                                                                                "*Cause: An attempt to get the patch delta between the specified Oracle homes\n"
                                                                                                                                                                + "         encountered a failure.\n"
                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.GET_CLUSTER_NAME_FAILED.ID,
                                                                                                                                new String[] { "取得 Oracle Grid Infrastructure 叢集名稱失敗",
                                                                                                                                                        "*Cause: An attempt to get the Oracle Grid Infrastructure cluster name\n"
                                                                                                                                                                        + "         encountered a failure.\n"
                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.DECONFIG_GI_FAILED.ID,
                                                                                                                                        new String[] { "解除設定 Oracle Grid Infrastructure 失敗",
                                                                                                                                                                "*Cause: An attempt to deconfigure the Oracle Grid Infrastructure encountered\n"
                                                                                                                                                                                + "         a failure.\n"
                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED.ID,
                                                                                                                                                new String[] { "建立新增節點至 Oracle Grid Infrastructure 叢集的參數檔失敗",
                                                                                                                                                                        "*Cause: An attempt to instantiate the parameter file for addition of a node\n"
                                                                                                                                                                                        + "         to an Oracle Grid Infrastructure cluster encountered a failure.\n"
                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.COPY_GI_FILES_FAILED.ID,
                                                                                                                                                        new String[] { "複製 Grid Infrastructure 組態檔失敗",
                                                                                                                                                                                "*Cause: An attempt to copy Grid Infrastructure configuration files during an\n"
                                                                                                                                                                                                + "         Oracle Grid Infrastructure home move operation encountered a failure.\n"
                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED.ID,
                                                                                                                                                                new String[] { "升級 Oracle Grid Infrastructure 本位目錄失敗",
                                                                                                                                                                                        "*Cause: An attempt to execute root scripts during an Oracle Grid\n"
                                                                                                                                                                                                        + "         Infrastructure home upgrade operation encountered a failure.\n"
                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.PATCH_GI_SCRIPT_FAILED.ID,
                                                                                                                                                                        new String[] { "移動 Oracle Grid Infrastructure 本位目錄失敗",
                                                                                                                                                                                                "*Cause: An attempt to execute root scripts during an Oracle Grid\n"
                                                                                                                                                                                                                + "         Infrastructure home move operation encountered a failure.\n"
                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.START_RHPCLIENT_FAILED.ID,
                                                                                                                                                                                new String[] { "無法啟動 Rapid Home Provisioning Server",
                                                                                                                                                                                                        "*Cause: An attempt to start the Rapid Home Provisioning Client encountered a\n"
                                                                                                                                                                                                                        + "         failure.\n"
                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.ADD_RHPCLIENT_FAILED.ID,
                                                                                                                                                                                        new String[] { "無法新增 Rapid Home Provisioning Client",
                                                                                                                                                                                                                "*Cause: An attempt to add the Rapid Home Provisioning Client encountered a\n"
                                                                                                                                                                                                                                        + "         failure.\n"
                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.DELETE_NODE_FAILED.ID,
                                                                                                                                                                                                new String[] { "刪除節點 \"{0}\" 失敗",
                                                                                                                                                                                                                        "*Cause: An attempt to delete the specified node from an Oracle Grid\n"
                                                                                                                                                                                                                                        + "         Infrastructure cluster encountered a failure.\n"
                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.UNPIN_NODE_FAILED.ID,
                                                                                                                                                                                                        new String[] { "無法取消固定節點 \"{0}\"",
                                                                                                                                                                                                                                "*Cause: An attempt to unpin the specified node in an Oracle Grid\n"
                                                                                                                                                                                                                                                + "         Infrastructure cluster encountered a failure.\n"
                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.CONFIG_GI_TOOL_FAILED.ID,
                                                                                                                                                                                                                new String[] { "執行 Oracle Grid Infrastructure 組態工具失敗",
                                                                                                                                                                                                                                        "*Cause: An attempt to execute the Oracle Grid Infrastructure configuration\n"
                                                                                                                                                                                                                                                        + "         tool encountered a failure.\n"
                                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.GI_ROOT_SCRIPTS_FAILED.ID,
                                                                                                                                                                                                                        new String[] { "執行 Oracle Grid Infrastructure 組態的命令檔失敗",
                                                                                                                                                                                                                                                "*Cause: An attempt to execute scripts for Oracle Grid Infrastructure\n"
                                                                                                                                                                                                                                                                + "         configuration encountered a failure.\n"
                                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.GET_CRS_HOME_FAILED.ID,
                                                                                                                                                                                                                                new String[] { "無法擷取 Oracle Grid Infrastructure 本位目錄位置",
                                                                                                                                                                                                                                                        "*Cause: An attempt to retrieve the location of the Oracle Grid Infrastructure\n"
                                                                                                                                                                                                                                                                        + "         home encountered a failure.\n"
                                                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.GET_DB_STATUS_FAILED.ID,
                                                                                                                                                                                                                                        new String[] { "無法擷取資料庫 \"{0}\" 的狀態",
                                                                                                                                                                                                                                                                "*Cause: An attempt to retrieve the status of the specified database\n"
                                                                                                                                                                                                                                                                                + "         encountered a failure.\n"
                                                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.GET_CONFIG_DB_FAILED.ID,
                                                                                                                                                                                                                                                new String[] { "無法擷取資料庫 \"{0}\" 的組態",
                                                                                                                                                                                                                                                                        "*Cause: An attempt to retrieve the configuration of the specified database\n"
                                                                                                                                                                                                                                                                                        + "         encountered a failure.\n"
                                                                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.GET_DB_STOP_NODE_FAILED.ID,
                                                                                                                                                                                                                                                        new String[] { "無法擷取正在執行資料庫 \"{0}\" 的節點名稱.",
                                                                                                                                                                                                                                                                                "*Cause: An attempt to retrieve the name of the node on which the specified\n"
                                                                                                                                                                                                                                                                                                + "         database was running failed.\n"
                                                                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED.ID,
                                                                                                                                                                                                                                                                new String[] { "無法從使用者 \"{1}\" 擁有的 Oracle 本位目錄 \"{0}\" 擷取修正程式詳細資訊",
                                                                                                                                                                                                                                                                                        "*Cause: An attempt to to retrieve the patch details from the specified\n"
                                                                                                                                                                                                                                                                                                        + "         Oracle home encountered a failure.\n"
                                                                                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.CHECK_PREREQ_BUGS_FAILED.ID,
                                                                                                                                                                                                                                                                        new String[] { "檢查資料庫 \"{0}\" 的必要錯誤編號失敗",
                                                                                                                                                                                                                                                                                                "*Cause: An attempt to check the required bug numbers for the specified\n"
                                                                                                                                                                                                                                                                                                                + "         database encountered a failure.\n"
                                                                                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.CHECK_DB_DBHOME_FAILED.ID,
                                                                                                                                                                                                                                                                                new String[] { "檢查資料庫 \"{0}\" 是否從 Oracle 本位目錄 \"{1}\" 執行失敗",
                                                                                                                                                                                                                                                                                                        "*Cause: An attempt to check if the specified database was running from the\n"
                                                                                                                                                                                                                                                                                                                        + "         specified Oracle home encountered a failure.\n"
                                                                                                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED.ID,
                                                                                                                                                                                                                                                                                        new String[] { "無法擷取從 Oracle 本位目錄 \"{0}\" 執行的資料庫名稱",
                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to retrieve the names of the databases running from the\n"
                                                                                                                                                                                                                                                                                                                                + "         specified Oracle home encountered a failure.\n"
                                                                                                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                                                                + "        described, and retry the operation." } },

    { PrGhMsgID.GET_ORACLE_HOME_FAILED.ID,
                                                                                                                                                                                                                                                                                                new String[] { "無法擷取執行中資料庫 \"{0}\" 的來源 Oracle 本位目錄位置.",
                                                                                                                                                                                                                                                                                                                        "*Cause: An attempt to retrieve the location of the Oracle home from which the\n"
                                                                                                                                                                                                                                                                                                                                        + "         specified database was running encountered a failure.\n"
                                                                                                                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.GET_DB_TYPE_FAILED.ID,
                                                                                                                                                                                                                                                                                                        new String[] { "無法擷取資料庫 \"{0}\" 的類型",
                                                                                                                                                                                                                                                                                                                        "*Cause: An attempt to retrieve the type of the specified database encountered\n"
                                                                                                                                                                                                                                                                                                                                        + "         a failure.\n"
                                                                                                                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.GET_DB_RUN_DBHOME_FAILED.ID,
                                                                                                                                                                                                                                                                                                                new String[] { "無法擷取正在執行資料庫 \"{0}\" 的節點名稱",
                                                                                                                                                                                                                                                                                                                                        "*Cause: An attempt to retrieve the names of the nodes on which the specified\n"
                                                                                                                                                                                                                                                                                                                                                        + "         database was running encountered a failure.\n"
                                                                                                                                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n "
                                                                                                                                                                                                                                                                                                                                                                                                        + "        described, and retry the operation." } },

    { PrGhMsgID.STOP_INST_FAILED.ID,
                                                                                                                                                                                                                                                                                                                        new String[] { "無法停止節點 \"{2}\" 上資料庫 \"{1}\" 的執行處理 \"{0}\"",
                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to stop the indicated database instance failed.\n"
                                                                                                                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n"
                                                                                                                                                                                                                                                                                                                                                                                                + "         described and retry." } },

    { PrGhMsgID.EXTEND_DBHOME_WARN.ID,
                                                                                                                                                                                                                                                                                                                                new String[] { "將 Oracle RAC 本位目錄 \"{0}\" 擴充至節點 \"{1}\" 的作業成功, 但出現警告.\n{2}",
                                                                                                                                                                                                                                                                                                                                                        "*Cause: While extending the specified Oracle RAC home to the specified\n"
                                                                                                                                                                                                                                                                                                                                                                        + "         nodes, one or more warning conditions occurred. The accompanying\n"
                                                                                                                                                                                                                                                                                                                                                                                        + "         messages provide more information.",
                                                                                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying warning messages for more information." } },

    { PrGhMsgID.ADD_CAND_SERV_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                        new String[] { "無法新增候選伺服器至 Oracle RAC One Node 資料庫 {0}",
                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to add candidate servers to the specified database\n"
                                                                                                                                                                                                                                                                                                                                                                                + "         failed. The accompanying messages provide detailed failure\n"
                                                                                                                                                                                                                                                                                                                                                                                                + "         information.",
                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                + "         described, and retry the operation." } },

    { PrGhMsgID.DEL_CAND_SERV_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                                new String[] { "無法移除 Oracle RAC One Node 資料庫 {0} 的候選伺服器",
                                                                                                                                                                                                                                                                                                                                                                        "*Cause: An attempt to remove candidate servers for the specified database\n"
                                                                                                                                                                                                                                                                                                                                                                                        + "         failed. The accompanying messages provide detailed failure\n"
                                                                                                                                                                                                                                                                                                                                                                                                        + "         information.",
                                                                                                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying error messages, address the issues\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         described, and retry the operation." } },

    { PrGhMsgID.ROOTPRE_EXECUTION_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                                        new String[] { "無法執行命令檔 ''rootpre.sh'', 以在節點 \"{0}\" 上執行預先安裝作業系統準備",
                                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to perform preinstallation operating system preparations\n"
                                                                                                                                                                                                                                                                                                                                                                                                + "         on the indicated nodes failed. The accompanying messages provide\n"
                                                                                                                                                                                                                                                                                                                                                                                                                + "         detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying error messages, address the issues\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         described and retry." } },

    { PrGhMsgID.AUTH_PLUGIN_CLASS_INST_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                                                                new String[] { "",
                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: Message no longer in use.",
                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Message no longer in use." } },

    { PrGhMsgID.AUTH_PLUGIN_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "",
                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: Message no longer in use.",
                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Message no longer in use." } },


    { PrGhMsgID.RHPMOVEDB_FAILED_ORACHK.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                        new String[] { "Oracle 本位目錄 {0} 的 ORAchk 公用程式無法完全執行.",
                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to move a database failed because the ORAchk utility\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         could not check the database status.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Ensure that the file orachk.zip exists in the srvm/admin directory\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         in the current Oracle Grid Infrastructure home and that\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         the destination home is complete and writable by the database\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         owner. Retry the command after fixing the issues." } },

    { PrGhMsgID.RHPMOVEDB_FAILED_VERSION.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "ORAchk 公用程式 (版本 {0}) 已不再使用.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to move a database failed because\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         the installed ORAchk utility was obsolete and could not determine the\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         database status.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Refer to My Oracle Support Notes and Obtain the latest ORAchk\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         utility. Retry the command after fixing the issues." } },

    { PrGhMsgID.RHPMOVEDB_FAILED_NONROLLING.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "節點 {1} 的 ORAchk 報告 {0} 顯示失敗. 無法以滾動模式執行移動資料庫作業.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to move databases in rolling mode was rejected because\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         some of the databases could only be moved in non-rolling mode.\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         The ORAchk report provides additional details.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Retry the command specifying non-rolling mode." } },

    { PrGhMsgID.RHPMOVEDB_FILE_FAIL.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        new String[] { "無法開啟檔案或目錄.\n{0}",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Cause: An attempt to move a database failed because\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         the indicated file or directory could not be accessed.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Action: Ensure that the indicated file or directory exists and is accessible\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         to the database owner." } },

    { PrGhMsgID.RHPMOVEDB_CONNECTDB_FAIL.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        new String[] { "無法連線資料庫.\n{0}",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Cause: An attempt to move a database failed because it was not possible to\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         connect to the indicated database.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Action: Ensure that it is possible to connect to the database\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         and retry the command." } },

    { PrGhMsgID.CREATE_PDB_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        new String[] { "為指定的多租用戶容器資料庫 {1} 建立可插拔資料庫 {0} 失敗.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Cause: An attempt to create the indicated pluggable database failed.\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         and then retry the operation." } },

    { PrGhMsgID.DBCA_ADDPDB_WARNING.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        new String[] { "為指定的多租用戶容器資料庫 {1} 建立可插拔資料庫 {0} 成功, 但出現警告.\n{2}",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         creation processing, one or more warning conditions occurred.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Examine the logs generated by the DBCA for more information." } },

    { PrGhMsgID.DELETE_PDB_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "刪除指定之多租用戶容器資料庫 {1} 的可插拔資料庫 {0} 失敗.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "*Cause: An attempt to delete the indicated pluggable database failed.\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            + "         and then retry the operation." } },

    { PrGhMsgID.DBCA_DELPDB_WARNING.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            new String[] { "刪除指定之多租用戶容器資料庫 {1} 的可插拔資料庫 {0} 成功, 但出現警告.\n{2}",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            + "         deletion processing, one or more warning conditions occurred.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "*Action: Examine the logs generated by the DBCA for more information." } },

    { PrGhMsgID.CHANGE_MODE_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "變更路徑 {0} 的權限失敗.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to change the permissions of the indicated path failed.\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         and then retry the operation." } },

    { PrGhMsgID.DB_PRECHECK_WARNING.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "位於 Oracle 本位目錄位置 {1} 之資料庫 {0} 的升級前檢查成功, 但出現警告.\n{2}",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Cause: During Pre-Upgrade Information Tool pre-upgrade checks on the\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         indicated database, one or more warning conditions occurred.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the logs generated by the Pre-Upgrade Information Tool\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         (preupgrade.jar) for more information." } },

    { PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "位於 Oracle 本位目錄位置 {1} 之資料庫 {0} 的升級前檢查失敗.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to perform pre-upgrade checks failed.\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         and then retry the operation." } },

    { PrGhMsgID.MOVE_PDB_FAILED.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "將可插拔資料庫 {0} 從來源多租用戶容器資料庫 {1} 移至目的地多租用戶容器資料庫 {2} 失敗.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to move the indicated pluggable database failed.\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         The accompanying messages provide detailed failure information.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         and then retry the operation." } },

    { PrGhMsgID.DBCA_MOVEPDB_WARNING.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        new String[] { "將可插拔資料庫 {0} 從來源多租用戶容器資料庫 {1} 移至目的地多租用戶容器資料庫 {2} 成功, 但出現警告.\n{3}",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Cause: During the Oracle Database Configuration Assistant (DBCA) pluggable database\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         move process, one or more warning conditions occurred.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Action: Examine the logs generated by the DBCA for more information." } },

    { PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFNODES.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "來源 CDB 位於節點 {0}, 而目的地 CDB 位於節點 {1}, 因此不支援 PDB 移動作業.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: The pluggable database (PDB) move operation was not supported\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         because the source multitenant container database (CDB) and the\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         destination CDB were on different nodes or the data file of the\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         source CDB location was not shared.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Retry the PDB move operation with the source CDB and destination\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         CDB on the same node or the data file of the source CDB\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         location is shared." } },

    { PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFVER.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        new String[] { "來源 CDB 的版本為 {0}, 而目的地 CDB 的版本為 {1}, 因此不支援 PDB 移動作業.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Cause: The pluggable database (PDB) move operation was not supported\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         because the versions of the source multitenant container database\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         (CDB) and the destination CDB were not the same.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "*Action: Retry the PDB move operation with versions of the source CDB\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        + "         and destination CDB that are the same." } },

    { PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "在 Oracle 本位目錄位置 {1} 建立資料庫 {0} 時指定了不支援的 ''-ignoreprereq'' 選項",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to add the specified database was rejected because the\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         ''-ignoreprereq'' option was supplied and this option is permitted\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         only when adding a database of release 12.1 or later.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Retry the operation without specifying the ''-ignoreprereq'' option." } },

    { PrGhMsgID.DBCA_MOVEPDB_SRCDATABASE_NOT_CDB.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "指定的來源資料庫 {0} 不是多租用戶容器資料庫.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: The pluggable database (PDB) move operation was rejected\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         because the specified source database using the -sourcecdb\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         option was not a multitenant container database (CDB).",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Ensure that the source database is a CDB database." } },

    { PrGhMsgID.DBCA_MOVEPDB_DESTDATABASE_NOT_CDB.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            new String[] { "指定的目的地資料庫 {0} 不是多租用戶容器資料庫.",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "*Cause: The pluggable database (PDB) move operation was rejected\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            + "         because the specified desination database using the -destcdb\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            + "         option was not a multitenant container database (CDB).",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "*Action: Ensure that the destination database is a CDB database." } },

    { PrGhMsgID.DBCA_MOVEPDB_PDB_NOT_EXIST_EXCLUDELIST.ID,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            new String[] { " 來源多租用戶容器資料庫中沒有排除清單中指定的可插拔資料庫 \"{0}\".",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: The pluggable database (PDB) move operation was rejected\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         because the specified PDB using the -excludepdblist option\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         did not exist in the source multitenant container database (CDB).",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Ensure that all the PDB''s, specified in the exclude list\n"
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                + "         exists in the source CDB." } },

    { PrGhMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID, 
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "", 
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause:", 
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action:" } }, 

    { PrGhMsgID.INVALID_KEYVALUEPAIR_AUTH_ARGS.ID, 
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                new String[] { "發現遠端認證 Plugin 引數 {1} 的值 {0} 無效", 
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Cause: An attempt to execute the ''rhpctl'' command with the ''-auth'' option\n" + 
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "         failed because the specified argument value was invalid.", 
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "*Action: Ensure that the specified argument has a valid value with format\n" + 
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                "         <key>:<value> and retry the command." } }, 

    { PrGhMsgID.ROOHOME_NOT_SUPPORTED_PRE18.ID, 
        new String[] { "指定的映像檔版本低於版本 18c, 因此無法新增唯讀資料庫工作複本", 
                        "*Cause: An attempt to add a read-only database working copy was rejected\n" + 
                        "         because the version of the image was earlier than release\n" +
                        "         18c and was not supported.",
                        "*Action: Retry the operation by specifying the database image with\n" + 
                        "         release 18c or later."} }, 

    { PrGhMsgID.SRC_HOME_NOT_ROOHOME.ID, 
                        new String[] { "指定的來源工作複本 \"{0}\" 並非唯讀本位目錄, 因此無法移動資料庫", 
                        "*Cause: An attempt to move the database from a source working copy to a\n" + 
                        "         patched working copy failed because the source working copy\n" + 
                        "         specified by the option -sourcewc was not a read-only home\n" + 
                        "         while the patched working copy was a read-only home.", 
                        "*Action: Retry the operation by specifying a read-only source working copy\n" + 
                        "         for the option -sourcewc."} }, 

    { PrGhMsgID.DST_HOME_NOT_ROOHOME.ID, 
                            new String[] { "指定的修正工作複本 \"{0}\" 並非唯讀本位目錄, 因此無法移動資料庫", 
                            "*Cause: An attempt to move the database from a source working copy to a\n" + 
                            "         patched working copy failed because the patched working copy\n" + 
                            "         specified by the option -patchedwc was not a read-only home while\n" + 
                            "         the source working copy was a read-only home.", 
                                        "*Action: Retry the operation by specifying a read-only patched working copy\n" + 
                                        "         for the option -patchedwc."} }, 

    // DUMMY ENTRY AS THE LAST ENTRY OF THIS ARRAY
    { PrGhMsgID.DUMMY.name(), new String[] { "虛擬訊息", "原因", "動作" } }
  };
}
