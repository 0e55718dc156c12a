/*
 * Supplies the Korean text for the status, warning and error messages keyed by PrGhMsgID, for
 * lookup through java.util.ResourceBundle. The class returns one static table from getContents,
 * which ListResourceBundle reads to build its key-to-value map. Each key maps to a three-element
 * String array. The first element is the translated message, the second is an English "*Cause:"
 * note and the third is an English "*Action:" note. Numbered placeholders such as {0} and {1} keep
 * the same positions as in the matching message, so callers pass their arguments in the same order
 * for every locale.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the only work here is to hand over the table; key lookup,
 * caching and parent fallback come from the library. The "_ko" suffix on the class name is what
 * ResourceBundle.getBundle matches against a Korean locale. When getBundle also finds a bundle for
 * the base name without the suffix, it links that one as the parent. A key missing from this table
 * is then resolved there instead of failing.
 */
public class PrGhMsg_ko extends ListResourceBundle
{   
    /**
     * Each row is {key, String[] {message, cause, action}}, and the key is the ID of a PrGhMsgID
     * constant. The last row is keyed by the constant's name() instead. ListResourceBundle copies
     * the rows into a map on first lookup, so the row order has no effect on results. If a key
     * appeared twice, the later row would replace the earlier one. A null key or value makes that
     * load throw NullPointerException. Because every value is a String[], callers must read
     * entries with getObject or getStringArray. ResourceBundle.getString casts the value to String
     * and would throw ClassCastException. In the message text, an embedded "\n" starts a new line.
     * A few rows carry empty text with a cause and action marking the message as no longer in use,
     * which keeps their keys present. For example, CHANGE_OWNER_GROUP's message takes {0} as the
     * user and {1} as the group, in that order.
     */
    private static final Object[][] contents =
    {
        { PrGhMsgID.DONE.ID, new String[] {"완료되었습니다.", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.STARTING_DB_CREATION.ID, new String[] {"{0} 노드에서 데이터베이스 생성을 시작하는 중...", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.STARTING_CLONE_OP.ID, new String[] {"복제본 작업 시작 중...", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.STARTING_DB_DEL.ID, new String[] {"데이터베이스 삭제 시작 중...", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.CHANGING_GROUP.ID, new String[] {"그룹 변경 중...", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.COPYING_HOME.ID, new String[] {"홈 콘텐츠 복사 중...", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.CHANGING_OWNER.ID, new String[] {"홈 소유권을 사용자 {0}(으)로 변경하는 중...", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.CHANGING_OWNER_GROUP.ID, new String[] {"홈 소유권을 사용자 {0} 및 {1} 그룹으로 변경하는 중...", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.GRIDHOME_DONE.ID, new String[] {"완료되었습니다.", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_ROOTSCRIPT.ID, new String[] {"{0} 노드에서 루트 스크립트를 실행하는 중입니다.", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.EXECUTED_ROOTSCRIPT.ID, new String[] {"{0} 노드에서 루트 스크립트를 성공적으로 실행했습니다.", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.EXECUTED_CLONE_OP.ID, new String[] {"복제 작업을 성공적으로 실행했습니다.", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_DETACH_HOME.ID, new String[] {"홈 분리 작업 실행 중...", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.EXECUTED_DETACH_HOME.ID, new String[] {"홈 분리 작업을 성공적으로 실행했습니다.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_ATTACH_HOME.ID, new String[] {"홈 연결 작업 실행 중...", "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.EXECUTED_ATTACH_HOME.ID, new String[] {"홈 연결 작업을 성공적으로 실행했습니다.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_CONFIGSH.ID, new String[] {"{0} 노드에서 구성 스크립트를 실행하는 중입니다.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTED_CONFIGSH.ID, new String[] {"{0} 노드에서 구성 스크립트를 성공적으로 실행했습니다.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_CONFIGTOOLCMDS.ID, new String[] {"{0} 노드에서 사후 구성 스크립트를 실행하는 중입니다.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTED_CONFIGTOOLCMDS.ID, new String[] {"{0} 노드에서 사후 구성 스크립트를 성공적으로 실행했습니다.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_ADDGHC.ID, new String[] {"{0} 노드에서 Rapid Home Provisioning Client 추가 작업을 실행하는 중입니다.", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_STARTGHC.ID, new String[] {"{0} 노드에서 Rapid Home Provisioning Client 시작 작업을 실행하는 중입니다.", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.STARTING_DB_UPGRADE.ID, new String[] {"{0} 노드에서 데이터베이스 업그레이드 시작 중...", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.UPDATING_INVENTORY.ID, new String[] {"다음 노드에서 인벤토리 업데이트 중: {0}.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.UPDATED_INVENTORY.ID, new String[] {"다음 노드에서 인벤토리를 업데이트함: {0}.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.INVENTORY_LOCATION.ID, new String[] {"인벤토리 파일 {0}을(를) 사용하여 복제하는 중...", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.DELETING_INST.ID, new String[] {"\"{0}\" 인스턴스를 삭제하는 중...", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.ADDING_INST.ID, new String[] {"\"{0}\"에서 인스턴스를 추가하는 중...", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_USERACTION.ID, new String[] {"사용자 작업 {0}을(를) 실행하는 중...", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.DONE_EXECUTING_USERACTION.ID, new String[] {"사용자 작업 {0} 실행 완료...", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_USERACTION_NODES.ID, new String[] {"\"{1}\" 노드에서 사용자 작업 {0}을(를) 실행하는 중...", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_USERACTION_DB.ID, new String[] {"\"{2}\" 노드에서 {1} 데이터베이스에 대한 사용자 작업 {0}을(를) 실행하는 중...", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.DELETING_CAND_SERV.ID, new String[] {"\"{0}\" 서버를 후보 서버에서 제거하는 중...", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.ADDING_CAND_SERV.ID, new String[] {"\"{0}\" 서버를 후보 서버로 추가하는 중...", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTING_ROOTPRESCRIPT.ID, new String[] {"{0} 노드에서 rootpre 스크립트를 실행하는 중...", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.EXECUTED_ROOTPRESCRIPT.ID, new String[] {"{0} 노드에서 rootpre 스크립트를 성공적으로 실행했습니다.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.STARTING_ADD_PDB_OPERATION.ID, new String[] {"{0} 노드에서 플러그인할 수 있는 데이터베이스 추가를 시작하는 중...", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.STARTING_PDB_DEL.ID, new String[] {"플러그인할 수 있는 데이터베이스 삭제를 시작하는 중...", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK.ID, new String[] {"{0} 데이터베이스에서 사전 업그레이드 검사를 수행하는 중...", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.STARTING_MOVE_PDB_OPERATION.ID, new String[] {"{1} 노드에서 플러그인할 수 있는 데이터베이스 {0}의 이동 작업을 시작하는 중...", 
            "*Cause: Status message", "*Action: Not an error"}},
        { PrGhMsgID.CONFIGTOOLCMDS_EXEC_SUCCESS.ID, new String[] {"{0} 노드에서 사후 구성 스크립트를 성공했습니다.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.CONFIGTOOLCMDS_EXEC_WARNING.ID, new String[] {"{0} 노드에서 사후 구성 스크립트를 성공했지만 경고가 발생했습니다.\n{1}", 
            "*Cause: Status message",             
            "*Action: Not an error"}},
        { PrGhMsgID.CONFIGTOOLCMDS_EXEC_ERR.ID, new String[] {"{0} 노드에서 사후 구성 스크립트를 실패했습니다.", 
            "*Cause: Status message.", 
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.DBUA_ARGS_SPECIFIED.ID, new String[] {"사용자가 지정한 추가 DBUA 인수는 {0}입니다.", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID.ID, new String[] {"DBCA 데이터베이스 생성 인수 -sid를 {0}(으)로 설정하는 중", "*Cause: Status message", 
            "*Action: Not an error"}},
        { PrGhMsgID.INVALID_HOME_TYPE.ID, new String[] {"Oracle 홈 유형 {0}이(가) 부적합합니다.", 
            "*Cause: An unrecognized Oracle home type was specified.", 
            "*Action: Ensure that a valid Oracle home type is entered. Supported home types are ORACLEDB and SOFTWARE."}},
        { PrGhMsgID.GET_LOCAL_NODE_FAILED.ID, new String[] {"로컬 노드 이름 가져오기를 실패했습니다.", 
            "*Cause: An attempt to retrieve local host name failed.", 
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.FILE_TRANSFER_FAILED.ID, new String[] {"{0}에서 {1}(으)로 파일 복사를 실패했습니다.", "*Cause: An attempt to copy the files failed.", 
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.PROVISION_HOME_FAILED.ID, new String[] {"{0} 위치에서 Oracle 홈 프로비전을 실패했습니다.", 
            "*Cause: One or more steps in provisioning the Oracle home failed.", 
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.INST_RELINK_FILES_FAILED.ID, new String[] {"{0} 위치에서 Oracle 홈에 대한 복제 작업을 실패했습니다.", 
            "*Cause: An attempt to clone an Oracle Database home directory created from a Rapid Home Provisioning image failed.",
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.CREATE_DB_FAILED.ID, new String[] {"Oracle 홈 위치 {1}에서 {0} 데이터베이스 생성을 실패했습니다.", "*Cause: An attempt to create database failed.", 
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.CHANGE_OWNER_FAILED.ID, new String[] {"{0} 위치에서 소프트웨어 홈에 대한 소유권 변경을 실패했습니다.", 
            "*Cause: An attempt to change the ownership of software home failed.", 
            "*Action: Take one of the following actions:\n"
            + "         1) Examine the accompanying error messages.\n"
            + "         -or-\n"
            + "         2) Make sure that any required Operating System patches are installed.\n"
            + "         To identify required patches, run ''cluvfy comp sys -p crs'' command."}},
        { PrGhMsgID.CHANGE_GROUP_FAILED.ID, new String[] {"{0} 위치에서 소프트웨어 홈에 대한 그룹 소유권 변경을 실패했습니다.", 
            "*Cause: An attempt to change the group of software home failed.", 
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.DELETE_DB_FAILED.ID, new String[] {"Oracle 홈 위치 {1}에서 {0} 데이터베이스 삭제를 실패했습니다.", 
            "*Cause: An attempt to delete the database failed.",
            "*Action: Correct the problem indicated by the accompanying messages and retry the failed command"}},
        { PrGhMsgID.DETACH_HOME_FAILED.ID, new String[] {"인벤토리에서 Oracle 홈 위치 {0} 삭제를 실패했습니다.", "*Cause: An attempt to detach the Oracle home failed",
            "*Action:Correct the problem indicated by the accompanying messages and retry the failed command"}},
        { PrGhMsgID.REMOVE_HOME_FAILED.ID, new String[] {"Oracle 홈 {0} 제거를 실패했습니다.", "*Cause: An attempt to remove the Oracle home failed",
            "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}},
        { PrGhMsgID.MOVE_DB_FAILED.ID, new String[] {"Oracle 홈 위치 {1}(으)로의 {0} 데이터베이스 이동을 실패했습니다.", 
            "*Cause: An attempt to move the database to the new Oracle home failed.", 
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.EXEC_SQL_FAILED.ID, new String[] {"{2} 노드의 Oracle 홈 {1}에서 {0} 데이터베이스에 대한 sqlpatch 실행을 실패했습니다.", 
            "*Cause: An attempt to execute sqlpatch on the database failed.", 
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.EXEC_SQL_NOTSUPPORTED.ID, new String[] {"{1} 클러스터의 {0}에 있는 대상 작업 복사본에 Oracle 패치 {2}이(가) 설치되었습니다. 해당 데이터베이스에 대해 사후 패치 SQL 스크립트 실행: {3}.", 
            "*Cause: The post-patch SQL scripts were not executed because auto execution of the SQL script was not supported for this database version. Auto execution of the SQL script is not supported for Oracle Database versions prior to 12c.",
            "*Action: Execute the ''postinstall.sql'' script for these patches if they are located under the SQL patch directory in the Oracle home. Also refer to the patch documentation for these patches and perform any applicable post-patch steps manually."}},
        { PrGhMsgID.NO_ACTIVE_NODES.ID, new String[] {"\"-nodes\" 옵션에 지정된 {2} 노드가 활성 상태가 아니어서 Oracle 홈 위치 {1}에서 {0} 데이터베이스 생성을 실패했습니다.", 
            "*Cause: An attempt to create a database was rejected because the nodes specified in the \"-nodes\" option were not active.",
            "*Action: Specify nodes in the \"-nodes\" option that are active."}},
        { PrGhMsgID.DB_NOT_EXISTS.ID, new String[] {"{0} 데이터베이스가 존재하지 않습니다.", 
            "*Cause: An attempt to operate on a database failed because the specified database did not exist.", 
            "*Action: Specify a database name of a database that exists within the working copy."}},
        { PrGhMsgID.DBCA_WARNING.ID, new String[] {"Oracle 홈 위치 {1}에서 {0} 데이터베이스 생성을 성공했지만 경고가 발생했습니다.\n{2}", 
            "*Cause: During DBCA database creation processing, one or more warning conditions occurred.", 
            "*Action: Examine the logs generated by the Database Configuration Assistant (DBCA) for more information."}},
        { PrGhMsgID.FAILED_GET_PATH_PLATFORM.ID, new String[] {"지정된 Oracle 홈 경로 \"{0}\"에서 플랫폼 정보를 검색하는 데 실패했습니다.", 
            "*Cause: An error occurred while attempting to retrieve the platform information.", 
            "*Action: Examine the accompanying errors for more information."}},
        { PrGhMsgID.NO_PATCHES_APPLIED.ID, new String[] {"{2} 버그에 대한 패치가 적용되지 않았으므로 Oracle 홈 위치 \"{1}\"에서 \"{0}\" 데이터베이스 생성을 실패했습니다.", 
            "*Cause: An attempt to create a database was rejected because the required patches were not applied to the Oracle home.", 
            "*Action: Apply the required patches and retry the command."}},
        { PrGhMsgID.REMOVE_HOMEDIR_FAILED.ID, new String[] {"작업 복사본 디렉토리 {0} 제거를 실패했습니다.", 
            "*Cause: An attempt to remove the working copy directory failed.", 
            "*Action: Correct the problem indicated by the accompanying error messages and retry the command."}},
        { PrGhMsgID.UPGRADE_DB_FAILED.ID, new String[] {"Oracle 홈 위치 {1}에서 {0} 데이터베이스 업그레이드를 실패했습니다.", 
            "*Cause: An attempt to upgrade a database failed.", 
            "*Action: Examine the accompanying error messages."}},
        { PrGhMsgID.DBUA_WARNING.ID, new String[] {"Oracle 홈 위치 {1}에서 {0} 데이터베이스 업그레이드를 성공했지만 경고가 발생했습니다.\n{2}", 
            "*Cause: During DBUA database upgrade processing, one or more warning conditions occurred.", 
            "*Action: Examine the logs generated by the Database Upgrade Assistant (DBUA) for more information."}},
        { PrGhMsgID.GET_PATCH_DETAILS_FAILED.ID, new String[] {"\"{2}\" 사용자가 소유한 Oracle 홈 위치 \"{1}\"의 \"{0}\" 노드에서 패치 세부정보 가져오기를 실패했습니다.", 
            "*Cause: An attempt to query working copy information failed because the patch details could not be retrieved from the indicated node, possibly because the Oracle home did not exist.",
            "*Action: Ensure that the Oracle home exists. Examine the accompanying error messages for more information, address reported issues, and retry."}},
        { PrGhMsgID.INVALID_IMAGE_TYPE.ID, new String[] {"부적합한 이미지 유형 {0}",
            "*Cause: An unrecognized image type was specified.",
            "*Action: Ensure that a valid image type is entered. Supported image types can be found by using the\n"
            + "         ''rhpctl query imagetype'' command."}},
        { PrGhMsgID.UA_EXEC_FAIL.ID, new String[] {"사용자 작업 \"{0}\"이(가) 성공적으로 실행되지 않았기 때문에 작업을 실패했습니다.", 
            "*Cause: The operation failed because the indicated user action configured for the image did not execute successfully.",
            "*Action: Specify a different image or modify the user action to set the force flag and retry the command."}},
        { PrGhMsgID.ATTACH_HOME_FAILED.ID, new String[] {"\"{1}\" 노드에서 Oracle 홈 {0} 연결을 실패했습니다.",
            "*Cause: An attempt to attach the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address issues described and retry."}},
        { PrGhMsgID.UPD_NODELIST_FAILED.ID, new String[] {"인벤토리에서 Oracle 홈 {0}에 대한 노드 목록 업데이트를 실패했습니다.",
            "*Cause: An attempt to run \"runInstaller -updateNodeList\" for the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address issues described and retry."}},
        { PrGhMsgID.STOP_LSNR_FAILED.ID, new String[] {"Oracle 홈 {0}에서 리스너 정지를 실패했습니다.", 
            "*Cause: An attempt to stop listeners in the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address issues described and retry."}},
        { PrGhMsgID.EXTEND_DBHOME_FAILED.ID, new String[] {"Oracle RAC 홈 {0}을(를) \"{1}\" 노드로 확장하기 위한 \"addnode.sh\" 실행을 실패했습니다.",
            "*Cause: An attempt to extend the indicated Oracle RAC home to the indicated nodes failed. The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address issues described and retry."}},
        { PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE.ID, new String[] {"설치 프로그램 제외 파일 생성 중 I/O 오류가 발생했습니다.", 
            "*Cause: An unexpected I/O error occurred. As a result, the appropriate exclude file could not be created.", 
            "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry."}},
        { PrGhMsgID.OPT_PREREQ_FAIL.ID, new String[] {"''{0}'' 노드의 환경은 필요 조건 검사 중 일부를 충족하지 않습니다.\n{1}", 
            "*Cause: An attempt to add the specified working copy was rejected because\n"
            + "         the target environment did not meet some of the prerequisites.\n"
            + "         The accompanying messages provide detailed information about the\n"
            + "         prerequisites that were not met.",
            "*Action: Resolve the issues described in the accompanying messages, and then\n"
            + "         retry the provisioning operation."}},
        { PrGhMsgID.INVALID_GROUP_VER.ID, new String[] {"''add workingcopy'' 명령의 ''-groups'' 옵션에서 그룹 키워드 \"{0}\"은(는) 이 이미지 유형 및 이미지 버전에 대해 부적합합니다.", 
            "*Cause: A group keyword was specified in the ''-groups'' option in the ''add workingcopy'' command which was not valid based on the type and version of the image.",
            "*Action: Reissue the command with valid group keywords for this image type and version.\n"
            + "         Valid group keywords for Grid Infrastructure Provisioning:\n"
            + "         Versions 11.2,12.1,12.2: OSDBA,OSOPER,OSASM\n"
            + "         Valid group keywords for Database Provisioning:\n"
            + "         Version 11.2: OSDBA,OSOPER\n"
            + "         Version 12.1: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM\n"
            + "         Version 12.2: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM,OSRAC"}},
        { PrGhMsgID.GET_OWNERID_FAILED.ID, new String[] {"운영체제 사용자 {0}의 사용자 ID 가져오기를 실패했습니다.", "*Cause: An attempt to get the user ID for an operating system user name failed during the ''add workingcopy'' operation.", 
            "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}},
        { PrGhMsgID.GET_PGRPID_FAILED.ID, new String[] {"운영체제 사용자 {0}의 기본 그룹 ID 가져오기를 실패했습니다.", 
            "*Cause: An attempt to get the primary group ID for an operating system user name failed during the ''add workingcopy'' operation.", 
            "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}},
        { PrGhMsgID.NO_INVENTORY_LOC.ID, new String[] {"필수 '-inventory' 옵션이 누락되었습니다.",
            "*Cause: An attempt to create a working copy was rejected because the oraInst.loc file was not found in the default location and the '-inventory' option was not specified.",
            "*Action: Specify the inventory location using the '-inventory' option."}},
        { PrGhMsgID.DEINSTALL_TOOL_FAIL.ID, new String[] {"오류와 함께 설치 제거 툴 실행 실패:\n{0}", 
            "*Cause: An attempt to run the deinstallation tool failed during the cleanup of Oracle Grid Infrastructure. The accompanying messages provide detailed failure information. The ''delete workingcopy'' operation completed, but additional action might be needed to complete the cleanup.",
            "*Action: Examine the accompanying error messages and address the issues as described to complete the Oracle Grid Infrastructure cleanup."}},
        { PrGhMsgID.CONFIG_TOOL_FAIL.ID, new String[] {"하나 이상의 필수 검사를 실패했으므로 ''{0}'' 오류와 함께 Oracle Grid Infrastructure 구성 툴을 실패했습니다.", 
            "*Cause: An attempt to add the specified working copy failed because one or more mandatory checks failed in the target environment .",
            "*Action: Examine the accompanying messages and retry the command after resolving the reported failures."}},
        { PrGhMsgID.ADDNODE_DATABASE_FAILED.ID, new String[] {"{1} 노드에서 {0} 데이터베이스의 인스턴스 추가를 실패했습니다.", 
            "*Cause: An attempt to add an instance to the indicated database on the indicated node failed. The accompanying messages provide detailed failure information.", 
            "*Action: Examine the accompanying error messages, address the issues described and retry."}},
        { PrGhMsgID.FAILED_TO_COPY_EXCLUDE_FILE.ID, new String[] {"설치 프로그램 제외 파일을 복사하는 중 오류가 발생했습니다.", 
            "*Cause: The remote copy operation failed. As a result, the installer exclude file could not be copied to the node on which the 'import image' command was issued.", 
            "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry the operation."}},
        { PrGhMsgID.DBCA_DEL_WARNING.ID, new String[] {"Oracle 홈 위치 {1}에서 {0} 데이터베이스 삭제를 성공했지만 경고가 발생했습니다.\n{2}", 
            "*Cause: During DBCA database deletion processing, one or more warning conditions occurred.", 
            "*Action: Examine the accompanying warning messages for more information."}},
        { PrGhMsgID.NO_PATCHES_APPLIED_UPG_GI.ID, new String[] {"{0} 버그에 대한 패치가 적용되지 않았으므로 Oracle Grid Infrastructure 홈 업그레이드를 실패했습니다.",
            "*Cause: An attempt to upgrade the Oracle Grid Infrastructure home was rejected because the required patches were not applied to the Oracle home.",
            "*Action: Apply the required patches and retry the command."}},
        { PrGhMsgID.DELETENODE_DATABASE_FAILED.ID, new String[] {"\"{1}\" 노드에서 \"{0}\" 데이터베이스의 인스턴스 제거를 실패했습니다.", 
            "*Cause: An attempt to delete an instance of the specified database that is running on the specified node failed. The accompanying messages provide detailed failure information.", 
            "*Action: Examine the accompanying error messages, address the issues described and retry."}},
        { PrGhMsgID.REMOVE_LPM_FAILED.ID, new String[] {"Oracle 계층화된 파일 시스템 드라이버 제거를 실패했습니다.",
            "*Cause: An attempt to remove an Oracle Layered File System driver encountered\n"
            + "         a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.SETUP_LPM_FAILED.ID, new String[] {"Oracle 계층화된 파일 시스템 드라이버 설치를 실패했습니다.",
            "*Cause: An attempt to install an Oracle Layered File System driver\n"
            + "         encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_CLUSTER_NODES_FAILED.ID, new String[] {"Oracle Grid Infrastructure 클러스터 노드의 이름 검색을 실패했습니다.",
            "*Cause: An attempt to retrieve the names of the Oracle Grid Infrastructure\n"
            + "         cluster nodes encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.HOME_ON_ACFS_CHECK_FAILED.ID, new String[] {"\"{0}\"이(가) Oracle ACFS에 있는지 여부를 확인하는 중 실패했습니다.",
            "*Cause: An attempt to check if the specified Oracle home path was on Oracle\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_BUG_NUMS_FAILED.ID, new String[] {"제공된 Oracle 데이터베이스 홈 \"{0}\"에 필요한 버그 번호를 가져오는 중 실패했습니다.",
            "*Cause: An attempt to get the required bug numbers for the specified Oracle\n"
            + "         Database home encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.ROLLING_PATCH_CHECK_FAILED.ID, new String[] {"\"{0}\" 패치를 롤링 모드로 적용할 수 있는지 여부를 확인하는 중 실패했습니다.",
            "*Cause: An attempt to check if the specified patch could be applied in the\n"
            + "         rolling mode encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.READ_WRITE_FILE_FAILED.ID, new String[] {"\"{0}\" 파일에 대한 읽기 또는 쓰기를 실패했습니다.",
            "*Cause: An attempt to read or write to the specified file encountered a\n"
            + "         failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.COPY_FILE_TO_NODE_FAILED.ID, new String[] {"\"{1}\" 노드에 \"{0}\" 파일 복사를 실패했습니다.",
            "*Cause: An attempt to copy the specified file to the given node encountered a\n"
            + "         failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.CREATE_DIR_FAILED.ID, new String[] {"\"{0}\" 디렉토리 생성을 실패했습니다.",
            "*Cause: An attempt to create the specified directory encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_DELTA_PATCH_FAILED.ID, new String[] {"Oracle 홈 \"{0}\" 및 \"{1}\" 사이의 패치 델타를 가져오는 중 실패했습니다.",
            "*Cause: An attempt to get the patch delta between the specified Oracle homes\n"
            + "         encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_CLUSTER_NAME_FAILED.ID, new String[] {"Oracle Grid Infrastructure 클러스터 이름을 가져오는 중 실패했습니다.",
            "*Cause: An attempt to get the Oracle Grid Infrastructure cluster name\n"
            + "         encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.DECONFIG_GI_FAILED.ID, new String[] {"Oracle Grid Infrastructure 구성을 해제하는 중 실패했습니다.",
            "*Cause: An attempt to deconfigure the Oracle Grid Infrastructure encountered\n"
            + "         a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED.ID, new String[] {"Oracle Grid Infrastructure 클러스터에 노드 추가를 위한 매개변수 파일을 인스턴스화하는 중 실패했습니다.",
            "*Cause: An attempt to instantiate the parameter file for addition of a node\n"
            + "         to an Oracle Grid Infrastructure cluster encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.COPY_GI_FILES_FAILED.ID, new String[] {"Oracle Grid Infrastructure 구성 파일을 복사하는 중 실패했습니다.",
            "*Cause: An attempt to copy Grid Infrastructure configuration files during an\n"
            + "         Oracle Grid Infrastructure home move operation encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED.ID, new String[] {"Oracle Grid Infrastructure 홈 업그레이드 중 실패했습니다.",
            "*Cause: An attempt to execute root scripts during an Oracle Grid\n"
            + "         Infrastructure home upgrade operation encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.PATCH_GI_SCRIPT_FAILED.ID, new String[] {"Oracle Grid Infrastructure 홈 이동 중 실패했습니다.",
            "*Cause: An attempt to execute root scripts during an Oracle Grid\n"
            + "         Infrastructure home move operation encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.START_RHPCLIENT_FAILED.ID, new String[] {"Rapid Home Provisioning Client 시작을 실패했습니다.",
            "*Cause: An attempt to start the Rapid Home Provisioning Client encountered a\n"
            + "         failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.ADD_RHPCLIENT_FAILED.ID, new String[] {"Rapid Home Provisioning Client 추가를 실패했습니다.",
            "*Cause: An attempt to add the Rapid Home Provisioning Client encountered a\n"
            + "         failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.DELETE_NODE_FAILED.ID, new String[] {"\"{0}\" 노드를 삭제하는 중 실패했습니다.",
            "*Cause: An attempt to delete the specified node from an Oracle Grid\n"
            + "         Infrastructure cluster encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.UNPIN_NODE_FAILED.ID, new String[] {"\"{0}\" 노드를 고정 해제하는 중 실패했습니다.",
            "*Cause: An attempt to unpin the specified node in an Oracle Grid\n"
            + "         Infrastructure cluster encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.CONFIG_GI_TOOL_FAILED.ID, new String[] {"Oracle Grid Infrastructure 구성 툴을 실행하는 중 실패했습니다.",
            "*Cause: An attempt to execute the Oracle Grid Infrastructure configuration\n"
            + "         tool encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GI_ROOT_SCRIPTS_FAILED.ID, new String[] {"Oracle Grid Infrastructure 구성 스크립트를 실행하는 중 실패했습니다.",
            "*Cause: An attempt to execute scripts for Oracle Grid Infrastructure\n"
            + "         configuration encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_CRS_HOME_FAILED.ID, new String[] {"Oracle Grid Infrastructure 홈의 위치 검색을 실패했습니다.",
            "*Cause: An attempt to retrieve the location of the Oracle Grid Infrastructure\n"
            + "         home encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_DB_STATUS_FAILED.ID, new String[] {"\"{0}\" 데이터베이스의 상태 검색을 실패했습니다.",
            "*Cause: An attempt to retrieve the status of the specified database\n"
            + "         encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_CONFIG_DB_FAILED.ID, new String[] {"\"{0}\" 데이터베이스의 구성 검색을 실패했습니다.",
            "*Cause: An attempt to retrieve the configuration of the specified database\n"
            + "         encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_DB_STOP_NODE_FAILED.ID, new String[] {"\"{0}\" 데이터베이스가 실행 중인 노드의 이름 검색을 실패했습니다.",
            "*Cause: An attempt to retrieve the name of the node on which the specified\n"
            + "         database was running failed.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED.ID, new String[] {"사용자 \"{1}\"이(가) 소유한 Oracle 홈 \"{0}\"에서 패치 세부정보 검색을 실패했습니다.",
            "*Cause: An attempt to to retrieve the patch details from the specified\n"
            + "         Oracle home encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.CHECK_PREREQ_BUGS_FAILED.ID, new String[] {"\"{0}\" 데이터베이스에 필요한 버그 번호를 확인하는 중 실패했습니다.",
            "*Cause: An attempt to check the required bug numbers for the specified\n"
            + "         database encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.CHECK_DB_DBHOME_FAILED.ID, new String[] {"\"{0}\" 데이터베이스가 Oracle 홈 \"{1}\"에서 실행 중인지 여부를 확인하는 중 실패했습니다.",
            "*Cause: An attempt to check if the specified database was running from the\n"
            + "         specified Oracle home encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED.ID, new String[] {"Oracle 홈 \"{0}\"에서 실행 중인 데이터베이스의 이름 검색을 실패했습니다.",
            "*Cause: An attempt to retrieve the names of the databases running from the\n"
            + "         specified Oracle home encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_ORACLE_HOME_FAILED.ID, new String[] {"\"{0}\" 데이터베이스가 실행 중인 Oracle 홈의 위치 검색을 실패했습니다.",
            "*Cause: An attempt to retrieve the location of the Oracle home from which the\n"
            + "         specified database was running encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_DB_TYPE_FAILED.ID, new String[] {"\"{0}\" 데이터베이스의 유형 검색을 실패했습니다.",
            "*Cause: An attempt to retrieve the type of the specified database encountered\n"
            + "         a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.GET_DB_RUN_DBHOME_FAILED.ID, new String[] {"\"{0}\" 데이터베이스가 실행 중인 노드의 이름 검색을 실패했습니다.",
            "*Cause: An attempt to retrieve the names of the nodes on which the specified\n"
            + "         database was running encountered a failure.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.STOP_INST_FAILED.ID, new String[] {"\"{2}\" 노드에서 \"{1}\" 데이터베이스의 \"{0}\" 인스턴스 정지를 실패했습니다.",
            "*Cause: An attempt to stop the indicated database instance failed.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described and retry."}},
        { PrGhMsgID.EXTEND_DBHOME_WARN.ID, new String[] {"Oracle RAC 홈 \"{0}\"을(를) \"{1}\" 노드로 확장하는 작업을 성공했지만 경고가 발생했습니다.\n{2}",
            "*Cause: While extending the specified Oracle RAC home to the specified\n"
            + "         nodes, one or more warning conditions occurred. The accompanying\n"
            + "         messages provide more information.",
            "*Action: Examine the accompanying warning messages for more information."}},
        { PrGhMsgID.ADD_CAND_SERV_FAILED.ID, new String[] {"Oracle RAC One Node 데이터베이스 {0}에 후보 서버 추가를 실패했습니다.",
            "*Cause: An attempt to add candidate servers to the specified database\n"
            + "         failed. The accompanying messages provide detailed failure\n"
            + "         information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.DEL_CAND_SERV_FAILED.ID, new String[] {"Oracle RAC One Node 데이터베이스 {0}에 대한 후보 서버 제거를 실패했습니다.",
            "*Cause: An attempt to remove candidate servers for the specified database\n"
            + "         failed. The accompanying messages provide detailed failure\n"
            + "         information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described, and retry the operation."}},
        { PrGhMsgID.ROOTPRE_EXECUTION_FAILED.ID, new String[] {"\"{0}\" 노드에서 설치 전 운영체제 준비를 수행하는 ''rootpre.sh'' 스크립트 실행을 실패했습니다.",
            "*Cause: An attempt to perform preinstallation operating system preparations\n"
            + "         on the indicated nodes failed. The accompanying messages provide\n"
            + "         detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n"
            + "         described and retry."}},
        { PrGhMsgID.AUTH_PLUGIN_CLASS_INST_FAILED.ID, new String[] {"",
            "*Cause: Message no longer in use.",
            "*Action: Message no longer in use."}},
        { PrGhMsgID.AUTH_PLUGIN_FAILED.ID, new String[] {"",
            "*Cause: Message no longer in use.",
            "*Action: Message no longer in use."}},
        { PrGhMsgID.RHPMOVEDB_FAILED_ORACHK.ID, new String[] {"Oracle 홈 {0}의 ORAchk 유틸리티가 완전한 실행을 실패했습니다.",
            "*Cause: An attempt to move a database failed because the ORAchk utility\n"
            + "         could not check the database status.",
            "*Action: Ensure that the file orachk.zip exists in the srvm/admin directory\n"
            + "         in the current Oracle Grid Infrastructure home and that\n"
            + "         the destination home is complete and writable by the database\n"
            + "         owner. Retry the command after fixing the issues."}},
        { PrGhMsgID.RHPMOVEDB_FAILED_VERSION.ID, new String[] {"ORAchk 유틸리티({0} 버전)는 더 이상 사용되지 않습니다.",
            "*Cause: An attempt to move a database failed because\n"
            + "         the installed ORAchk utility was obsolete and could not determine the\n"
            + "         database status.",
            "*Action: Refer to My Oracle Support Notes and Obtain the latest ORAchk\n"
            + "         utility. Retry the command after fixing the issues."}},
        { PrGhMsgID.RHPMOVEDB_FAILED_NONROLLING.ID, new String[] {"{1} 노드의 ORAchk 보고서 {0}에서 오류가 확인되었습니다. 데이터베이스 이동 작업을 롤링 모드로 수행할 수 없습니다.",
            "*Cause: An attempt to move databases in rolling mode was rejected because\n"
            + "         some of the databases could only be moved in non-rolling mode.\n"
            + "         The ORAchk report provides additional details.",
            "*Action: Retry the command specifying non-rolling mode."}},
        { PrGhMsgID.RHPMOVEDB_FILE_FAIL.ID, new String[] {"파일 또는 디렉토리를 열 수 없습니다.\n{0}",
            "*Cause: An attempt to move a database failed because\n"
            + "         the indicated file or directory could not be accessed.",
            "*Action: Ensure that the indicated file or directory exists and is accessible\n"
            + "         to the database owner."}},
        { PrGhMsgID.RHPMOVEDB_CONNECTDB_FAIL.ID, new String[] {"데이터베이스에 접속할 수 없습니다.\n{0}",
            "*Cause: An attempt to move a database failed because it was not possible to\n"
            + "         connect to the indicated database.",
            "*Action: Ensure that it is possible to connect to the database\n"
            + "         and retry the command."}},
        { PrGhMsgID.CREATE_PDB_FAILED.ID, new String[] {"제공된 다중 테넌트 컨테이너 데이터베이스 {1}에 대해 플러그인할 수 있는 데이터베이스 {0} 생성을 실패했습니다.",
            "*Cause: An attempt to create the indicated pluggable database failed.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
            + "         and then retry the operation."}},
        { PrGhMsgID.DBCA_ADDPDB_WARNING.ID, new String[] {"제공된 다중 테넌트 컨테이너 데이터베이스 {1}에 대해 플러그인할 수 있는 데이터베이스 {0} 생성을 성공했지만 경고가 발생했습니다.\n{2}",
            "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n"
            + "         creation processing, one or more warning conditions occurred.",
            "*Action: Examine the logs generated by the DBCA for more information."}},
        { PrGhMsgID.DELETE_PDB_FAILED.ID, new String[] {"제공된 다중 테넌트 컨테이너 데이터베이스 {1}에서 플러그인할 수 있는 데이터베이스 {0} 삭제를 실패했습니다.",
            "*Cause: An attempt to delete the indicated pluggable database failed.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
            + "         and then retry the operation."}},
        { PrGhMsgID.DBCA_DELPDB_WARNING.ID, new String[] {"제공된 다중 테넌트 컨테이너 데이터베이스 {1}에서 플러그인할 수 있는 데이터베이스 {0} 삭제를 성공했지만 경고가 발생했습니다.\n{2}",
            "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n"
            + "         deletion processing, one or more warning conditions occurred.",
            "*Action: Examine the logs generated by the DBCA for more information."}},
        { PrGhMsgID.CHANGE_MODE_FAILED.ID, new String[] {"{0} 경로의 권한 변경을 실패했습니다.",
            "*Cause: An attempt to change the permissions of the indicated path failed.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
            + "         and then retry the operation."}},
        { PrGhMsgID.DB_PRECHECK_WARNING.ID, new String[] {"Oracle 홈 위치 {1}의 {0} 데이터베이스에서 사전 업그레이드 검사가 성공했지만 경고가 발생했습니다.\n{2}",
            "*Cause: During Pre-Upgrade Information Tool pre-upgrade checks on the\n"
            + "         indicated database, one or more warning conditions occurred.",
            "*Action: Examine the logs generated by the Pre-Upgrade Information Tool\n"
            + "         (preupgrade.jar) for more information."}},
        { PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED.ID, new String[] {"Oracle 홈 위치 {1}에서 {0} 데이터베이스의 사전 업그레이드 검사를 실패했습니다.",
            "*Cause: An attempt to perform pre-upgrade checks failed.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
            + "         and then retry the operation."}},
        { PrGhMsgID.MOVE_PDB_FAILED.ID, new String[] {"플러그인할 수 있는 데이터베이스 {0}을(를) 소스 다중 테넌트 컨테이너 데이터베이스 {1}에서 대상 다중 테넌트 컨테이너 데이터베이스 {2}(으)로 이동하는 데 실패했습니다.",
            "*Cause: An attempt to move the indicated pluggable database failed.\n"
            + "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n"
            + "         and then retry the operation."}},
        { PrGhMsgID.DBCA_MOVEPDB_WARNING.ID, new String[] {"플러그인할 수 있는 데이터베이스 {0}을(를) 소스 다중 테넌트 컨테이너 데이터베이스 {1}에서 대상 다중 테넌트 컨테이너 데이터베이스 {2}(으)로 이동하는 데 성공했지만, 경고가 발생했습니다.\n{3}",
            "*Cause: During the Oracle Database Configuration Assistant (DBCA) pluggable database\n"
            + "         move process, one or more warning conditions occurred.",
            "*Action: Examine the logs generated by the DBCA for more information."}},
        { PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFNODES.ID, new String[] {"소스 CDB는 {0} 노드에 있고 대상 CDB는 {1} 노드에 있으므로 PDB 이동 작업이 지원되지 않습니다.",
            "*Cause: The pluggable database (PDB) move operation was not supported\n"
            + "         because the source multitenant container database (CDB) and the\n"
            + "         destination CDB were on different nodes or the data file of the\n"
            + "         source CDB location was not shared.",
            "*Action: Retry the PDB move operation with the source CDB and destination\n"
            + "         CDB on the same node or the data file of the source CDB\n"
            + "         location is shared."}},
        { PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFVER.ID, new String[] {"소스 CDB는 {0} 버전이고 대상 CDB는 {1} 버전이므로 PDB 이동 작업이 지원되지 않습니다.",
            "*Cause: The pluggable database (PDB) move operation was not supported\n"
            + "         because the versions of the source multitenant container database\n"
            + "         (CDB) and the destination CDB were not the same.",
            "*Action: Retry the PDB move operation with versions of the source CDB\n"
            + "         and destination CDB that are the same."}},
        { PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT.ID, new String[] {"Oracle 홈 위치 {1}에서 {0} 데이터베이스 생성 중 지원되지 않는 옵션 ''-ignoreprereq''가 지정되었습니다.",
            "*Cause: An attempt to add the specified database was rejected because the\n"
            + "         ''-ignoreprereq'' option was supplied and this option is permitted\n"
            + "         only when adding a database of release 12.1 or later.",
            "*Action: Retry the operation without specifying the ''-ignoreprereq'' option."}},
        { PrGhMsgID.DBCA_MOVEPDB_SRCDATABASE_NOT_CDB.ID, new String[] {"지정된 소스 데이터베이스 {0}은(는) 다중 테넌트 컨테이너 데이터베이스가 아닙니다.",
            "*Cause: The pluggable database (PDB) move operation was rejected\n"
            + "         because the specified source database using the -sourcecdb\n"
            + "         option was not a multitenant container database (CDB).",
            "*Action: Ensure that the source database is a CDB database."}},
        { PrGhMsgID.DBCA_MOVEPDB_DESTDATABASE_NOT_CDB.ID, new String[] {"지정된 대상 데이터베이스 {0}은(는) 다중 테넌트 컨테이너 데이터베이스가 아닙니다.",
            "*Cause: The pluggable database (PDB) move operation was rejected\n"
            + "         because the specified desination database using the -destcdb\n"
            + "         option was not a multitenant container database (CDB).",
            "*Action: Ensure that the destination database is a CDB database."}},
        { PrGhMsgID.DBCA_MOVEPDB_PDB_NOT_EXIST_EXCLUDELIST.ID, new String[] {
            " 제외 목록에 지정된 플러그인할 수 있는 데이터베이스 \"{0}\"이(가) 소스 다중 테넌트 컨테이너 데이터베이스에 존재하지 않습니다.",
            "*Cause: The pluggable database (PDB) move operation was rejected\n"
            + "         because the specified PDB using the -excludepdblist option\n"
            + "         did not exist in the source multitenant container database (CDB).",
            "*Action: Ensure that all the PDB''s, specified in the exclude list\n"
            + "         exists in the source CDB."}},
        { PrGhMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID, new String[] {"", "*Cause:", "*Action:"}},
        { PrGhMsgID.INVALID_KEYVALUEPAIR_AUTH_ARGS.ID, new String[] {"원격 인증 플러그인 인수 {1}에 대해 부적합한 값 {0}을(를) 발견했습니다.",
            "*Cause: An attempt to execute the ''rhpctl'' command with the ''-auth'' option\n"
            + "         failed because the specified argument value was invalid.",
            "*Action: Ensure that the specified argument has a valid value with format\n"
            + "         <key>:<value> and retry the command."}},
        { PrGhMsgID.ROOHOME_NOT_SUPPORTED_PRE18.ID, new String[] {"지정된 이미지 버전이 릴리스 18c보다 이전이므로 읽기 전용 데이터베이스 작업 복사본 추가를 실패했습니다.",
            "*Cause: An attempt to add a read-only database working copy was rejected\n"
            + "         because the version of the image was earlier than release\n"
            + "         18c and was not supported.",
            "*Action: Retry the operation by specifying the database image with\n"
            + "         release 18c or later."}},
        { PrGhMsgID.SRC_HOME_NOT_ROOHOME.ID, new String[] {"지정된 소스 작업 복사본 \"{0}\"이(가) 읽기 전용 홈이 아니므로 데이터베이스 이동을 실패했습니다.",
            "*Cause: An attempt to move the database from a source working copy to a\n"
            + "         patched working copy failed because the source working copy\n"
            + "         specified by the option -sourcewc was not a read-only home\n"
            + "         while the patched working copy was a read-only home.",
            "*Action: Retry the operation by specifying a read-only source working copy\n"
            + "         for the option -sourcewc."}},
        { PrGhMsgID.DST_HOME_NOT_ROOHOME.ID, new String[] {"지정된 패치 작업 복사본 \"{0}\"이(가) 읽기 전용 홈이 아니므로 데이터베이스 이동을 실패했습니다.",
            "*Cause: An attempt to move the database from a source working copy to a\n"
            + "         patched working copy failed because the patched working copy\n"
            + "         specified by the option -patchedwc was not a read-only home while\n"
            + "         the source working copy was a read-only home.",
            "*Action: Retry the operation by specifying a read-only patched working copy\n"
            + "         for the option -patchedwc."}},
        { PrGhMsgID.DUMMY.name(), new String[] {"더미 메시지", "원인", "조치"}}
    };

    /**
     * ResourceBundle.getBundle creates the bundle by reflection through a public no-argument
     * constructor, so this constructor must stay public and take no parameters. It has nothing to
     * set up, because all of the data lives in the static contents table.
     */
    public PrGhMsg_ko(){

    }
    
    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents()
    {
        // This hands back the shared static array itself rather than a copy, so every bundle
        // instance and every caller of getContents sees the same rows. ListResourceBundle calls
        // this method when it first loads its lookup map. Later changes to the array's rows would
        // only reach lookups that run before that load, or new bundle instances.
        return contents;
    }

}
