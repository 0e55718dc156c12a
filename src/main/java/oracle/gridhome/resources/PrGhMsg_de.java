/*
 * German-language message table for the grid home provisioning code, loaded through
 * java.util.ResourceBundle as a ListResourceBundle. Its getContents method hands back one static
 * two-column table. The first column holds each PrGhMsgID constant's ID, and the last row uses
 * DUMMY.name() instead. The second column holds a three-element String array: the German message
 * text, then English cause and action texts. ListResourceBundle reads this table to answer key
 * lookups. Keys it does not hold are resolved through the parent bundle chain that
 * ResourceBundle.getBundle sets up.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Under ResourceBundle's naming convention, the _de suffix makes ResourceBundle.getBundle pick
 * this class when the base name oracle.gridhome.resources.PrGhMsg is requested for a German
 * locale. Each value is a String array rather than a String, so callers must read entries with
 * getObject or getStringArray; getString would fail its cast to String. For example,
 * getStringArray(PrGhMsgID.EXECUTING_ROOTSCRIPT.ID) returns three elements. Element 0 is
 * "Root-Skript wird auf Knoten {0} ausgeführt", and substituting a node name such as n1 for {0}
 * gives the status line for that node. Elements 1 and 2 are the fixed cause and action texts.
 */
public class PrGhMsg_de extends ListResourceBundle
{

  /**
   * The constructor must stay public and take no arguments, because ResourceBundle.getBundle
   * creates bundle classes reflectively through such a constructor. All state lives in the static
   * contents table, so there is nothing to initialise here.
   */
  public PrGhMsg_de()
  {
  }

  /**
   * ListResourceBundle calls this to build its key-to-value lookup. Every row must be a
   * two-element array of a String key and a non-null value, or that load fails. Rows can be added
   * or reordered freely, since lookup goes by key, not by position. Within each value array, the
   * positions carry meaning: index 0 is the text, 1 the cause and 2 the action. Placeholders in
   * the text run from {0} up to {3}. A caller must supply as many arguments as the highest
   * placeholder index plus one, or the unused placeholders stay in the text.
   */
  public Object[][] getContents()
  {
    // The static table itself is returned, so every instance of this bundle reads the same rows.
    // ListResourceBundle copies the rows into its own lookup the first time a key is requested.
    // Edits made to the array after that first lookup are not seen by that instance.
    return contents;
  }

  // Each entry maps a message ID to {message text, cause, action}
  private static final Object contents[][] = {
    {PrGhMsgID.DONE.ID,
     new String[]{"Fertig.", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.STARTING_DB_CREATION.ID,
     new String[]{"Erstellen von Datenbank auf Knoten {0} wird gestartet...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.STARTING_CLONE_OP.ID,
     new String[]{"Klonvorgang wird gestartet...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.STARTING_DB_DEL.ID,
     new String[]{"Datenbankl\u00f6schung wird gestartet...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.CHANGING_GROUP.ID,
     new String[]{"Gruppe wird ge\u00e4ndert...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.COPYING_HOME.ID,
     new String[]{"Home-Content wird kopiert...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.CHANGING_OWNER.ID,
     new String[]{"Home-Eigent\u00fcmerrechte werden auf Benutzer {0} \u00fcbertragen...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.CHANGING_OWNER_GROUP.ID,
     new String[]{"Home-Eigent\u00fcmerrechte werden auf Benutzer {0} und Gruppe {1} \u00fcbertragen...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.GRIDHOME_DONE.ID,
     new String[]{"Fertig.", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_ROOTSCRIPT.ID,
     new String[]{"Root-Skript wird auf Knoten {0} ausgef\u00fchrt", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTED_ROOTSCRIPT.ID,
     new String[]{"Root-Skript wurde erfolgreich auf Knoten {0} ausgef\u00fchrt", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTED_CLONE_OP.ID,
     new String[]{"Klonvorgang wurde erfolgreich ausgef\u00fchrt.", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_DETACH_HOME.ID,
     new String[]{"Home-Zuordnung wird aufgehoben...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTED_DETACH_HOME.ID,
     new String[]{"Home-Zuordnung wurde erfolgreich aufgehoben.", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_ATTACH_HOME.ID,
     new String[]{"Home-Zuordnungsvorgang wird ausgef\u00fchrt...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTED_ATTACH_HOME.ID,
     new String[]{"Home-Zuordnungsvorgang wurde erfolgreich ausgef\u00fchrt.", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_CONFIGSH.ID,
     new String[]{"Konfigurationsskript wird auf Knoten {0} ausgef\u00fchrt", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTED_CONFIGSH.ID,
     new String[]{"Konfigurationsskript wurde erfolgreich auf Knoten {0} ausgef\u00fchrt", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_CONFIGTOOLCMDS.ID,
     new String[]{"Post-Konfigurationsskript wird auf Knoten {0} ausgef\u00fchrt", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTED_CONFIGTOOLCMDS.ID,
     new String[]{"Post-Konfigurationsskript wurde erfolgreich auf Knoten {0} ausgef\u00fchrt", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_ADDGHC.ID,
     new String[]{"Rapid Home Provisioning-Client wird auf Knoten {0} hinzugef\u00fcgt", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_STARTGHC.ID,
     new String[]{"Rapid Home Provisioning-Client wird auf Knoten {0} gestartet", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.STARTING_DB_UPGRADE.ID,
     new String[]{"Datenbankupgrade auf Knoten {0} wird gestartet...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.UPDATING_INVENTORY.ID,
     new String[]{"Bestand auf Knoten wird aktualisiert: {0}.", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.UPDATED_INVENTORY.ID,
     new String[]{"Bestand auf Knoten wurde aktualisiert: {0}.", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.INVENTORY_LOCATION.ID,
     new String[]{"Bestandsverzeichnisdatei {0} wird f\u00fcr Klonvorgang verwendet...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.DELETING_INST.ID,
     new String[]{"Instanz \"{0}\" wird gel\u00f6scht...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.ADDING_INST.ID,
     new String[]{"Instanz wird auf \"{0}\" hinzugef\u00fcgt...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_USERACTION.ID,
     new String[]{"Benutzeraktion {0} wird ausgef\u00fchrt...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.DONE_EXECUTING_USERACTION.ID,
     new String[]{"Ausf\u00fchrung der Benutzeraktion {0} ist abgeschlossen...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_USERACTION_NODES.ID,
     new String[]{"Benutzeraktion {0} wird auf Knoten \"{1}\" ausgef\u00fchrt...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_USERACTION_DB.ID,
     new String[]{"Benutzeraktion {0} wird f\u00fcr Datenbank {1} auf Knoten \"{2}\" ausgef\u00fchrt...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.DELETING_CAND_SERV.ID,
     new String[]{"Server \"{0}\" werden als Kandidatenserver entfernt...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.ADDING_CAND_SERV.ID,
     new String[]{"Server \"{0}\" werden als Kandidatenserver hinzugef\u00fcgt...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTING_ROOTPRESCRIPT.ID,
     new String[]{"rootpre-Skript wird auf Knoten {0} ausgef\u00fchrt...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.EXECUTED_ROOTPRESCRIPT.ID,
     new String[]{"rootpre-Skript wurde erfolgreich auf Knoten {0} ausgef\u00fchrt.", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.STARTING_ADD_PDB_OPERATION.ID,
     new String[]{"Hinzuf\u00fcgen der integrierbaren Datenbank auf Knoten {0} wird gestartet...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.STARTING_PDB_DEL.ID,
     new String[]{"L\u00f6schen der integrierbaren Datenbank wird gestartet...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK.ID,
     new String[]{"Pr\u00fcfungen vor dem Upgrade von Datenbank {0} werden ausgef\u00fchrt...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.STARTING_MOVE_PDB_OPERATION.ID,
     new String[]{"Verschiebevorgang f\u00fcr integrierbare Datenbank {0} auf Knoten {1} wird gestartet...", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.CONFIGTOOLCMDS_EXEC_SUCCESS.ID,
     new String[]{"Post-Konfigurationsskript auf Knoten {0} erfolgreich ausgef\u00fchrt", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.CONFIGTOOLCMDS_EXEC_WARNING.ID,
     new String[]{"Post-Konfigurationsskript auf Knoten {0} erfolgreich mit Warnungen ausgef\u00fchrt.\n{1}", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.CONFIGTOOLCMDS_EXEC_ERR.ID,
     new String[]{"Post-Konfigurationsskript auf Knoten {0} nicht erfolgreich ausgef\u00fchrt", "*Cause: Status message.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.DBUA_ARGS_SPECIFIED.ID,
     new String[]{"Vom Benutzer angegebene zus\u00e4tzliche DBUA-Argumente: {0}", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID.ID,
     new String[]{"DBCA-Datenbankerstellungsargument -sid wird auf {0} gesetzt", "*Cause: Status message", "*Action: Not an error"}},
    {PrGhMsgID.INVALID_HOME_TYPE.ID,
     new String[]{"Ung\u00fcltiger Oracle Home-Typ {0}", "*Cause: An unrecognized Oracle home type was specified.",
                 "*Action: Ensure that a valid Oracle home type is entered. " +
                 "Supported home types are ORACLEDB and SOFTWARE."}},
    {PrGhMsgID.GET_LOCAL_NODE_FAILED.ID,
     new String[]{"Der Name des lokalen Knotens konnte nicht abgerufen werden", "*Cause: An attempt to retrieve local host name failed.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.FILE_TRANSFER_FAILED.ID,
     new String[]{"Dateien konnten nicht von {0} nach {1} kopiert werden", "*Cause: An attempt to copy the files failed.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.PROVISION_HOME_FAILED.ID,
     new String[]{"Provisioning des Oracle Homes in Verzeichnis {0} war nicht erfolgreich",
                 "*Cause: One or more steps in provisioning the Oracle home failed.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.INST_RELINK_FILES_FAILED.ID,
     new String[]{"Cloning-Vorgang f\u00fcr das Oracle Home in Verzeichnis {0} war nicht erfolgreich",
                 "*Cause: An attempt to clone an Oracle Database home directory " +
                 "created from a Rapid Home Provisioning image failed.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.CREATE_DB_FAILED.ID,
     new String[]{"Datenbank {0} konnte nicht in Oracle Home-Verzeichnis {1} erstellt werden", "*Cause: An attempt to create database failed.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.CHANGE_OWNER_FAILED.ID,
     new String[]{"Zugeh\u00f6rigkeit des Software-Homes in Verzeichnis {0} konnte nicht ge\u00e4ndert werden.",
                 "*Cause: An attempt to change the ownership of software home failed.",
                 "*Action: Take one of the following actions:\n" +
                 "         1) Examine the accompanying error messages.\n" +
                 "         -or-\n" +
                 "         2) Make sure that any required Operating System patches are installed.\n" +
                 "         To identify required patches, run ''cluvfy comp sys -p crs'' command."}},
    {PrGhMsgID.CHANGE_GROUP_FAILED.ID,
     new String[]{"Gruppenzugeh\u00f6rigkeit des Software-Homes in Verzeichnis {0} konnte nicht ge\u00e4ndert werden",
                 "*Cause: An attempt to change the group of software home failed.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.DELETE_DB_FAILED.ID,
     new String[]{"Datenbank {0} konnte nicht aus dem Oracle Home-Verzeichnis {1} gel\u00f6scht werden",
                 "*Cause: An attempt to delete the database failed.",
                 "*Action: Correct the problem indicated by the accompanying messages and retry the failed command"}},
    {PrGhMsgID.DETACH_HOME_FAILED.ID,
     new String[]{"Oracle Home-Verzeichnis {0} konnte nicht aus Bestand gel\u00f6scht werden",
                 "*Cause: An attempt to detach the Oracle home failed",
                 "*Action:Correct the problem indicated by the accompanying messages and retry the failed command"}},
    {PrGhMsgID.REMOVE_HOME_FAILED.ID,
     new String[]{"Oracle Home {0} konnte nicht entfernt werden",
                 "*Cause: An attempt to remove the Oracle home failed",
                 "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}},
    {PrGhMsgID.MOVE_DB_FAILED.ID,
     new String[]{"Datenbank {0} konnte nicht in Oracle Home-Verzeichnis {1} verschoben werden",
                 "*Cause: An attempt to move the database to the new Oracle home failed.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.EXEC_SQL_FAILED.ID,
     new String[]{"Sqlpatch f\u00fcr Datenbank {0} konnte nicht aus Oracle Home {1} auf Knoten {2} ausgef\u00fchrt werden",
                 "*Cause: An attempt to execute sqlpatch on the database failed.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.EXEC_SQL_NOTSUPPORTED.ID,
     new String[]{"In der Zielarbeitskopie in {0} in Cluster {1} sind die folgenden Oracle-Patches installiert: {2}." +
                 " F\u00fchren Sie die Post-Patch-SQL-Skripte f\u00fcr diese Datenbanken aus: {3}.",
                 "*Cause: The post-patch SQL scripts were not executed because auto execution of the SQL script was " +
                 "not supported for this database version. " +
                 "Auto execution of the SQL script is not supported for Oracle Database versions prior to 12c.",
                 "*Action: Execute the ''postinstall.sql'' script "+
                 "for these patches if they are located under the SQL patch directory in the Oracle home. " +
                 "Also refer to the patch documentation for these patches and perform any applicable post-patch steps manually."}},
    {PrGhMsgID.NO_ACTIVE_NODES.ID,
     new String[]{"Datenbank {0} konnte in Oracle Home-Verzeichnis {1} nicht erstellt werden, weil die Knoten {2}, die in der Option \"-nodes\" " +
                 "angegeben werden, nicht aktiv sind", "*Cause: An attempt to create a database was rejected because the nodes specified " +
                 "in the \"-nodes\" option were not active.",
                 "*Action: Specify nodes in the \"-nodes\" option that are active."}},
    {PrGhMsgID.DB_NOT_EXISTS.ID,
     new String[]{"Datenbank {0} ist nicht vorhanden", "*Cause: An attempt to operate on a database failed" +
                 " because the specified database did not exist.", "*Action: Specify a database name of a database that exists " +
                 "within the working copy."}},
    {PrGhMsgID.DBCA_WARNING.ID,
     new String[]{"Datenbank {0} wurde in Oracle Home-Verzeichnis {1} erfolgreich mit Warnungen erstellt.\n{2}",
                 "*Cause: During DBCA database creation processing, one or more warning conditions occurred.",
                 "*Action: Examine the logs generated by the Database Configuration " +
             "Assistant (DBCA) for more information."}},
    {PrGhMsgID.FAILED_GET_PATH_PLATFORM.ID,
     new String[]{"Die Plattforminformationen konnten nicht aus dem angegebenen Oracle Home-Pfad \"{0}\" abgerufen werden",
                 "*Cause: An error occurred while attempting to retrieve the platform information.",
                 "*Action: Examine the accompanying errors for more information."}},
    {PrGhMsgID.NO_PATCHES_APPLIED.ID,
     new String[]{"Datenbank \"{0}\" konnte nicht im Oracle Home-Verzeichnis \"{1}\" erstellt werden, da die Patches f\u00fcr Bugs {2} nicht eingespielt wurden.",
                 "*Cause: An attempt to create a database was rejected because the required " +
                 "patches were not applied to the Oracle home.",
                 "*Action: Apply the required patches and retry the command."}},
    {PrGhMsgID.REMOVE_HOMEDIR_FAILED.ID,
     new String[]{"Arbeitskopieverzeichnis {0} konnte nicht entfernt werden.",
                 "*Cause: An attempt to remove the working copy directory failed.",
                 "*Action: Correct the problem indicated by the accompanying error messages and retry the command."}},
    {PrGhMsgID.UPGRADE_DB_FAILED.ID,
     new String[]{"Datenbank {0} in Oracle Home-Verzeichnis {1} konnte nicht upgegradet werden.",
                 "*Cause: An attempt to upgrade a database failed.",
                 "*Action: Examine the accompanying error messages."}},
    {PrGhMsgID.DBUA_WARNING.ID,
     new String[]{"Datenbank {0} in Oracle Home-Verzeichnis {1} wurde erfolgreich mit Warnungen upgegradet.\n{2}",
                 "*Cause: During DBUA database upgrade processing, one or more warning conditions occurred.",
                 "*Action: Examine the logs generated by the Database " +
             "Upgrade Assistant (DBUA) for more information."}},
    {PrGhMsgID.GET_PATCH_DETAILS_FAILED.ID,
     new String[]{"Patchdetails konnten nicht aus Knoten \"{0}\" in Oracle Home-Verzeichnis \"{1}\" mit Eigent\u00fcmer \"{2}\" abgerufen werden",
                 "*Cause: An attempt to query working copy information failed because the patch details could not be retrieved " +
                 "from the indicated node, possibly because the Oracle home did not exist.",
                 "*Action: Ensure that the Oracle home exists. " +
                 "Examine the accompanying error messages for more information, " +
                 "address reported issues, and retry."}},
    {PrGhMsgID.INVALID_IMAGE_TYPE.ID,
     new String[]{"Ung\u00fcltiger Imagetyp {0}", "*Cause: An unrecognized image type was specified.", "*Action: Ensure that a valid image type is " +
                 "entered. Supported image types can be found by using the\n" +
             "         ''rhpctl query imagetype'' command."}},
    {PrGhMsgID.UA_EXEC_FAIL.ID,
     new String[]{"Der Vorgang war nicht erfolgreich, da die Benutzeraktion \"{0}\" nicht erfolgreich ausgef\u00fchrt wurde.",
                 "*Cause: The operation failed because the indicated user action configured for the " +
                 "image did not execute successfully.",
                 "*Action: Specify a different image or modify the user action to " +
                 "set the force flag and retry the command."}},
    {PrGhMsgID.ATTACH_HOME_FAILED.ID,
     new String[]{"Oracle Home {0} konnte auf Knoten \"{1}\" nicht zugeordnet werden",
                 "*Cause: An attempt to attach the indicated " +
                 "Oracle home failed. The accompanying messages provide detailed failure information.",
                 "*Action: Examine the accompanying error messages, address issues described and retry."}},
    {PrGhMsgID.UPD_NODELIST_FAILED.ID,
     new String[]{"Knotenliste f\u00fcr Oracle Home {0} konnte im Bestand nicht aktualisiert werden",
                 "*Cause: An attempt to run \"runInstaller -updateNodeList\" for the indicated " +
                 "Oracle home failed. The accompanying messages provide detailed failure information.",
                 "*Action: Examine the accompanying error messages, address issues described and retry."}},
    {PrGhMsgID.STOP_LSNR_FAILED.ID,
     new String[]{"Listener in Oracle Home {0} konnten nicht gestoppt werden",
                 "*Cause: An attempt to stop listeners in the indicated " +
                 "Oracle home failed. The accompanying messages provide detailed failure information.",
                 "*Action: Examine the accompanying error messages, address issues described and retry."}},
    {PrGhMsgID.EXTEND_DBHOME_FAILED.ID,
     new String[]{"\"addnode.sh\" zur Erweiterung von Oracle RAC Home {0} auf Knoten \"{1}\" konnte nicht ausgef\u00fchrt werden",
                 "*Cause: An attempt to extend the indicated Oracle RAC " +
                 "home to the indicated nodes failed. The accompanying messages provide detailed failure information.",
                 "*Action: Examine the accompanying error messages, address issues described and retry."}},
    {PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE.ID,
     new String[]{"Beim Erstellen der Installationsprogramm-Exclude-Datei ist ein I/O-Fehler aufgetreten.",
                 "*Cause: An unexpected I/O error occurred. As a result, the appropriate exclude file could not be created.",
                 "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry."}},
    {PrGhMsgID.OPT_PREREQ_FAIL.ID,
     new String[]{"Die Umgebungen auf Knoten \"{0}\" erf\u00fcllen nicht alle Voraussetzungspr\u00fcfungen.\n{1}",
                 "*Cause: An attempt to add the specified working copy was rejected because\n" +
             "         the target environment did not meet some of the prerequisites.\n" +
             "         The accompanying messages provide detailed information about the\n" +
             "         prerequisites that were not met.",
                 "*Action: Resolve the issues described in the accompanying messages, and then\n" +
             "         retry the provisioning operation."}},
    {PrGhMsgID.INVALID_GROUP_VER.ID,
     new String[]{"Das Gruppenschl\u00fcsselwort \"{0}\", das in Option \"-groups\" im Befehl \"add workingcopy\" angegeben wurde," +
                 " ist f\u00fcr diesen Imagetyp und diese Imageversion nicht g\u00fcltig.",
                 "*Cause: A group keyword was specified in the ''-groups'' option in the ''add workingcopy'' " +
                 "command which was not valid based on the type and version of the image.",
                 "*Action: Reissue the command with valid group keywords for this image type and version.\n" +
                 "         Valid group keywords for Grid Infrastructure Provisioning:\n" +
                 "         Versions 11.2,12.1,12.2: OSDBA,OSOPER,OSASM\n" +
                 "         Valid group keywords for Database Provisioning:\n" +
                 "         Version 11.2: OSDBA,OSOPER\n" +
                 "         Version 12.1: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM\n" +
                 "         Version 12.2: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM,OSRAC"}},
    {PrGhMsgID.GET_OWNERID_FAILED.ID,
     new String[]{"Benutzer-ID des Betriebssystembenutzers {0} konnte nicht abgerufen werden",
                 "*Cause: An attempt to get the user ID for an operating system user name failed during the ''add workingcopy'' operation.",
                 "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}},
    {PrGhMsgID.GET_PGRPID_FAILED.ID,
     new String[]{"Prim\u00e4rgruppen-ID des Betriebssystembenutzers {0} konnte nicht abgerufen werden",
                 "*Cause: An attempt to get the primary group ID for an operating system user name failed during the ''add workingcopy'' operation.",
                 "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}},
    {PrGhMsgID.NO_INVENTORY_LOC.ID,
     new String[]{"Erforderliche Option \"-inventory\" fehlt",
                 "*Cause: An attempt to create a working copy was rejected because the oraInst.loc file was not found " +
                 "in the default location and the '-inventory' option was not specified.",
                 "*Action: Specify the inventory location using the '-inventory' option."}},
    {PrGhMsgID.DEINSTALL_TOOL_FAIL.ID,
     new String[]{"Deinstallationstool konnte nicht ausgef\u00fchrt werden. Fehler:\n{0}",
                 "*Cause: An attempt to run the deinstallation tool failed during the cleanup of Oracle Grid Infrastructure. " +
                 "The accompanying messages provide detailed failure information. " +
                 "The ''delete workingcopy'' operation completed, but additional action might be needed to complete the cleanup.",
                 "*Action: Examine the accompanying error messages and address the issues as described to complete the " +
                 "Oracle Grid Infrastructure cleanup."}},
    {PrGhMsgID.CONFIG_TOOL_FAIL.ID,
     new String[]{"Fehler \"{0}\" beim Ausf\u00fchren des Oracle Grid Infrastructure-Konfigurationstools. Mindestens eine obligatorische Pr\u00fcfung war nicht erfolgreich",
                 "*Cause: An attempt to add the specified working copy failed because one or more mandatory checks failed in the target environment .",
                 "*Action: Examine the accompanying messages and retry the command after resolving the reported failures."}},
    {PrGhMsgID.ADDNODE_DATABASE_FAILED.ID,
     new String[]{"Instanz der Datenbank {0} konnte nicht auf Knoten \"{1}\" hinzugef\u00fcgt werden",
             "*Cause: An attempt to add an instance to the indicated database " +
             "on the indicated node failed. The accompanying messages provide detailed failure information.",
                 "*Action: Examine the accompanying error messages, address the issues described and retry."}},
    {PrGhMsgID.FAILED_TO_COPY_EXCLUDE_FILE.ID,
     new String[]{"Beim Kopieren der Installationsprogramm-Exclude-Datei ist ein Fehler aufgetreten.",
                 "*Cause: The remote copy operation failed. As a result, the installer exclude file could not be copied to the node on which the 'import image' command was issued.",
                 "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry the operation."}},
    {PrGhMsgID.DBCA_DEL_WARNING.ID,
     new String[]{"Datenbank {0} in Oracle Home-Verzeichnis {1} wurde erfolgreich mit Warnungen gel\u00f6scht.\n{2}",
                 "*Cause: During DBCA database deletion processing, one or more warning conditions occurred.",
                 "*Action: Examine the accompanying warning messages for more information."}},
    {PrGhMsgID.NO_PATCHES_APPLIED_UPG_GI.ID,
     new String[]{"Upgrade von Oracle Grid Infrastructure Home war nicht erfolgreich, da die Patches f\u00fcr Bugs {0} nicht eingespielt wurden.",
            "*Cause: An attempt to upgrade the Oracle Grid Infrastructure home was rejected because the required " +
            "patches were not applied to the Oracle home.",
            "*Action: Apply the required patches and retry the command."}},
    {PrGhMsgID.DELETENODE_DATABASE_FAILED.ID,
     new String[]{"Instanz von Datenbanken \"{0}\" auf Knoten \"{1}\" konnte nicht entfernt werden",
            "*Cause: An attempt to delete an instance of the specified database " +
            "that is running on the specified node failed. The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues described and retry."}},
    {PrGhMsgID.REMOVE_LPM_FAILED.ID,
     new String[]{"Ein Oracle-Schichtdateisystemtreiber konnte nicht entfernt werden",
            "*Cause: An attempt to remove an Oracle Layered File System driver encountered\n" +
            "         a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.SETUP_LPM_FAILED.ID,
     new String[]{"Ein Oracle-Schichtdateisystemtreiber konnte nicht installiert werden",
            "*Cause: An attempt to install an Oracle Layered File System driver\n" +
            "         encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_CLUSTER_NODES_FAILED.ID,
     new String[]{"Die Namen der Oracle Grid Infrastructure-Clusterknoten konnten nicht abgerufen werden",
            "*Cause: An attempt to retrieve the names of the Oracle Grid Infrastructure\n" +
            "         cluster nodes encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.HOME_ON_ACFS_CHECK_FAILED.ID,
     new String[]{"Fehler beim Pr\u00fcfen, ob \"{0}\" in Oracle ACFS enthalten ist",
            "*Cause: An attempt to check if the specified Oracle home path was on Oracle\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_BUG_NUMS_FAILED.ID,
     new String[]{"Fehler beim Abrufen der erforderlichen Bugnummern f\u00fcr das angegebene Oracle Database Home \"{0}\"",
            "*Cause: An attempt to get the required bug numbers for the specified Oracle\n" +
            "         Database home encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.ROLLING_PATCH_CHECK_FAILED.ID,
     new String[]{"Fehler beim Pr\u00fcfen, ob der Patch \"{0}\"im Rolling-Modus eingespielt werden k\u00f6nnte",
            "*Cause: An attempt to check if the specified patch could be applied in the\n" +
            "         rolling mode encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.READ_WRITE_FILE_FAILED.ID,
     new String[]{"Fehler beim Lesen oder Schreiben in die Datei \"{0}\"",
            "*Cause: An attempt to read or write to the specified file encountered a\n" +
            "         failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.COPY_FILE_TO_NODE_FAILED.ID,
     new String[]{"Datei \"{0}\" konnte nicht in Knoten \"{1}\" kopiert werden",
            "*Cause: An attempt to copy the specified file to the given node encountered a\n" +
            "         failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.CREATE_DIR_FAILED.ID,
     new String[]{"Verzeichnis \"{0}\"konnte nicht erstellt werden",
            "*Cause: An attempt to create the specified directory encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_DELTA_PATCH_FAILED.ID,
     new String[]{"Fehler beim Abrufen von  Patchdelta zwischen Oracle Home \"{0}\" und \"{1}\"",
            "*Cause: An attempt to get the patch delta between the specified Oracle homes\n" +
            "         encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_CLUSTER_NAME_FAILED.ID,
     new String[]{"Fehler beim Abrufen von Oracle Grid Infrastructure-Clustername",
            "*Cause: An attempt to get the Oracle Grid Infrastructure cluster name\n" +
            "         encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.DECONFIG_GI_FAILED.ID,
     new String[]{"Fehler beim Dekonfigurieren von Oracle Grid Infrastructure",
            "*Cause: An attempt to deconfigure the Oracle Grid Infrastructure encountered\n" +
            "         a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED.ID,
     new String[]{"Fehler beim Instanziieren der Parameterdatei f\u00fcr das Hinzuf\u00fcgen eines Knotens zu einem Oracle Grid Infrastructure-Cluster",
            "*Cause: An attempt to instantiate the parameter file for addition of a node\n" +
            "         to an Oracle Grid Infrastructure cluster encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.COPY_GI_FILES_FAILED.ID,
     new String[]{"Fehler beim Kopieren von Grid Infrastructure-Konfigurationsdateien",
            "*Cause: An attempt to copy Grid Infrastructure configuration files during an\n" +
            "         Oracle Grid Infrastructure home move operation encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED.ID,
     new String[]{"Fehler beim Upgrade eines Oracle Grid Infrastructure Homes",
            "*Cause: An attempt to execute root scripts during an Oracle Grid\n" +
            "         Infrastructure home upgrade operation encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.PATCH_GI_SCRIPT_FAILED.ID,
     new String[]{"Fehler beim Verschieben eines Oracle Grid Infrastructure Homes",
            "*Cause: An attempt to execute root scripts during an Oracle Grid\n" +
            "         Infrastructure home move operation encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.START_RHPCLIENT_FAILED.ID,
     new String[]{"Fehler beim Starten des Rapid Home Provisioning-Clients",
            "*Cause: An attempt to start the Rapid Home Provisioning Client encountered a\n" +
            "         failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.ADD_RHPCLIENT_FAILED.ID,
     new String[]{"Fehler beim Hinzuf\u00fcgen des Rapid Home Provisioning-Clients",
            "*Cause: An attempt to add the Rapid Home Provisioning Client encountered a\n" +
            "         failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.DELETE_NODE_FAILED.ID,
     new String[]{"Fehler beim L\u00f6schen von Knoten \"{0}\"",
            "*Cause: An attempt to delete the specified node from an Oracle Grid\n" +
            "         Infrastructure cluster encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.UNPIN_NODE_FAILED.ID,
     new String[]{"Fehler beim Aufheben des Pins f\u00fcr Knoten \"{0}\"",
            "*Cause: An attempt to unpin the specified node in an Oracle Grid\n" +
            "         Infrastructure cluster encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.CONFIG_GI_TOOL_FAILED.ID,
     new String[]{"Fehler beim Ausf\u00fchren des Oracle Grid Infrastructure-Konfigurationstools",
            "*Cause: An attempt to execute the Oracle Grid Infrastructure configuration\n" +
            "         tool encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GI_ROOT_SCRIPTS_FAILED.ID,
     new String[]{"Fehler beim Ausf\u00fchren der Skripte f\u00fcr die Oracle Grid Infrastructure-Konfiguration",
            "*Cause: An attempt to execute scripts for Oracle Grid Infrastructure\n" +
            "         configuration encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_CRS_HOME_FAILED.ID,
     new String[]{"Fehler beim Abrufen des Verzeichnisses des Oracle Grid Infrastructure Homes",
            "*Cause: An attempt to retrieve the location of the Oracle Grid Infrastructure\n" +
            "         home encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_DB_STATUS_FAILED.ID,
     new String[]{"Fehler beim Abrufen des Status von Datenbank \"{0}\"",
            "*Cause: An attempt to retrieve the status of the specified database\n" +
            "         encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_CONFIG_DB_FAILED.ID,
     new String[]{"Fehler beim Abrufen der Konfiguration von Datenbank \"{0}\"",
            "*Cause: An attempt to retrieve the configuration of the specified database\n" +
            "         encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_DB_STOP_NODE_FAILED.ID,
     new String[]{"Fehler beim Abrufen des Namens des Knotens, auf dem Datenbank \"{0}\" ausgef\u00fchrt wird",
            "*Cause: An attempt to retrieve the name of the node on which the specified\n" +
            "         database was running failed.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED.ID,
     new String[]{"Fehler beim Abrufen der Patchdetails aus Oracle Home \"{0}\", dessen Eigent\u00fcmer \"{1}\" ist",
            "*Cause: An attempt to to retrieve the patch details from the specified\n" +
            "         Oracle home encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.CHECK_PREREQ_BUGS_FAILED.ID,
     new String[]{"Fehler beim Pr\u00fcfen der erforderlichen Bugnummern f\u00fcr Datenbank \"{0}\"",
            "*Cause: An attempt to check the required bug numbers for the specified\n" +
            "         database encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.CHECK_DB_DBHOME_FAILED.ID,
     new String[]{"Fehler beim Pr\u00fcfen, ob Datenbank \"{0}\" aus Oracle Home \"{1}\" ausgef\u00fchrt wird",
            "*Cause: An attempt to check if the specified database was running from the\n" +
            "         specified Oracle home encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED.ID,
     new String[]{"Fehler beim Abrufen der Namen der Datenbanken, die aus Oracle Home \"{0}\" ausgef\u00fchrt werden",
            "*Cause: An attempt to retrieve the names of the databases running from the\n" +
            "         specified Oracle home encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_ORACLE_HOME_FAILED.ID,
     new String[]{"Fehler beim Abrufen des Verzeichnisses des Oracle Homes, aus dem Datenbank \"{0}\" ausgef\u00fchrt wird",
            "*Cause: An attempt to retrieve the location of the Oracle home from which the\n" +
            "         specified database was running encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_DB_TYPE_FAILED.ID,
     new String[]{"Fehler beim Abrufen des Typs von Datenbank \"{0}\"",
            "*Cause: An attempt to retrieve the type of the specified database encountered\n" +
            "         a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.GET_DB_RUN_DBHOME_FAILED.ID,
     new String[]{"Fehler beim Abrufen der Namen der Knoten, auf denen Datenbank \"{0}\" ausgef\u00fchrt wird",
            "*Cause: An attempt to retrieve the names of the nodes on which the specified\n" +
            "         database was running encountered a failure.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described, and retry the operation."}},
    {PrGhMsgID.STOP_INST_FAILED.ID,
     new String[]{"Instanz \"{0}\" von Datenbank \"{1}\" auf Knoten \"{2}\" konnte nicht gestoppt werden",
            "*Cause: An attempt to stop the indicated database instance failed.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying error messages, address the issues\n" +
            "         described and retry."}},
    {PrGhMsgID.EXTEND_DBHOME_WARN.ID,
     new String[]{"Vorgang zur Erweiterung von Oracle RAC Home \"{0}\" auf Knoten \"{1}\" war mit Warnungen erfolgreich.\n{2}",
            "*Cause: While extending the specified Oracle RAC home to the specified\n" +
            "         nodes, one or more warning conditions occurred. The accompanying\n" +
            "         messages provide more information.",
            "*Action: Examine the accompanying warning messages for more information."}},
    {PrGhMsgID.ADD_CAND_SERV_FAILED.ID,
    new String[]{"Kandidatenserver konnten nicht zu Oracle RAC One Node-Datenbank {0} hinzugef\u00fcgt werden",
           "*Cause: An attempt to add candidate servers to the specified database\n" +
           "         failed. The accompanying messages provide detailed failure\n" +
           "         information.",
           "*Action: Examine the accompanying error messages, address the issues\n" +
           "         described, and retry the operation."}},
    {PrGhMsgID.DEL_CAND_SERV_FAILED.ID,
    new String[]{"Kandidatenserver f\u00fcr Oracle RAC One Node-Datenbank {0} konnten nicht entfernt werden",
           "*Cause: An attempt to remove candidate servers for the specified database\n" +
           "         failed. The accompanying messages provide detailed failure\n" +
           "         information.",
           "*Action: Examine the accompanying error messages, address the issues\n" +
           "         described, and retry the operation."}},
    {PrGhMsgID.ROOTPRE_EXECUTION_FAILED.ID,
    new String[]{"Das Skript \"rootpre.sh\" konnte nicht ausgef\u00fchrt werden, um die Betriebssystemvorbereitungen vor der Installation auf Knoten \"{0}\" auszuf\u00fchren",
           "*Cause: An attempt to perform preinstallation operating system preparations\n" +
           "         on the indicated nodes failed. The accompanying messages provide\n" +
           "         detailed failure information.",
                 "*Action: Examine the accompanying error messages, address the issues\n" +
                 "         described and retry."}},
    {PrGhMsgID.AUTH_PLUGIN_CLASS_INST_FAILED.ID,
    new String[]{"",
                 "*Cause: Message no longer in use.",
                 "*Action: Message no longer in use."}},
    {PrGhMsgID.AUTH_PLUGIN_FAILED.ID,
    new String[]{"",
                 "*Cause: Message no longer in use.",
                 "*Action: Message no longer in use."}},
    {PrGhMsgID.RHPMOVEDB_FAILED_ORACHK.ID,
     new String[]{"Das ORAchk-Utility konnte in Oracle Home {0} nicht vollst\u00e4ndig ausgef\u00fchrt werden.",
            "*Cause: An attempt to move a database failed because the ORAchk utility\n" +
            "         could not check the database status.",
            "*Action: Ensure that the file orachk.zip exists in the srvm/admin directory\n" +
            "         in the current Oracle Grid Infrastructure home and that\n" +
            "         the destination home is complete and writable by the database\n" +
            "         owner. Retry the command after fixing the issues."
     }},
    {PrGhMsgID.RHPMOVEDB_FAILED_VERSION.ID,
     new String[]{"Das ORAchk-Utility (Version {0}) ist veraltet.",
            "*Cause: An attempt to move a database failed because\n" +
            "         the installed ORAchk utility was obsolete and could not determine the\n" +
            "         database status.",
            "*Action: Refer to My Oracle Support Notes and Obtain the latest ORAchk\n" +
            "         utility. Retry the command after fixing the issues."
     }},
    {PrGhMsgID.RHPMOVEDB_FAILED_NONROLLING.ID,
     new String[]{"Der ORAchk-Bericht {0} auf Knoten {1} hat Fehler aufgezeigt. Die Datenbank kann nicht im Rolling-Modus verschoben werden.",
            "*Cause: An attempt to move databases in rolling mode was rejected because\n" +
            "         some of the databases could only be moved in non-rolling mode.\n" +
            "         The ORAchk report provides additional details.",
            "*Action: Retry the command specifying non-rolling mode."
    }},
    {PrGhMsgID.RHPMOVEDB_FILE_FAIL.ID,
     new String[]{"Datei oder Verzeichnis konnte nicht ge\u00f6ffnet werden.\n{0}",
            "*Cause: An attempt to move a database failed because\n" +
            "         the indicated file or directory could not be accessed.",
            "*Action: Ensure that the indicated file or directory exists and is accessible\n" +
            "         to the database owner."
     }},
    {PrGhMsgID.RHPMOVEDB_CONNECTDB_FAIL.ID,
     new String[]{"Anmeldung bei Datenbank nicht m\u00f6glich.\n{0}",
            "*Cause: An attempt to move a database failed because it was not possible to\n" +
            "         connect to the indicated database.",
            "*Action: Ensure that it is possible to connect to the database\n" +
            "         and retry the command."
     }},
    {PrGhMsgID.CREATE_PDB_FAILED.ID,
     new String[]{"Erstellen der integrierbaren Datenbank {0} f\u00fcr angegebene mehrmandantenf\u00e4hige Containerdatenbank {1} nicht erfolgreich.",
            "*Cause: An attempt to create the indicated pluggable database failed.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
            "         and then retry the operation."
     }},
    {PrGhMsgID.DBCA_ADDPDB_WARNING.ID,
     new String[]{"Erstellen der integrierbaren Datenbank {0} f\u00fcr angegebene mehrmandantenf\u00e4hige Containerdatenbank {1} erfolgreich mit Warnungen.\n{2}",
            "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n" +
            "         creation processing, one or more warning conditions occurred.",
            "*Action: Examine the logs generated by the DBCA for more information."
     }},
    {PrGhMsgID.DELETE_PDB_FAILED.ID,
     new String[]{"L\u00f6schen der integrierbaren Datenbank {0} aus angegebener mehrmandantenf\u00e4higer Containerdatenbank {1} nicht erfolgreich.",
            "*Cause: An attempt to delete the indicated pluggable database failed.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
            "         and then retry the operation."
     }},
    {PrGhMsgID.DBCA_DELPDB_WARNING.ID,
     new String[]{"L\u00f6schen der integrierbaren Datenbank {0} aus angegebener mehrmandantenf\u00e4higer Containerdatenbank {1} erfolgreich mit Warnungen.\n{2}",
           "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n" +
           "         deletion processing, one or more warning conditions occurred.",
           "*Action: Examine the logs generated by the DBCA for more information."
    }},
    {PrGhMsgID.CHANGE_MODE_FAILED.ID,
     new String[]{"Die Berechtigungen von Pfad {0} konnten nicht ge\u00e4ndert werden.",
            "*Cause: An attempt to change the permissions of the indicated path failed.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
            "         and then retry the operation."
     }},
    {PrGhMsgID.DB_PRECHECK_WARNING.ID,
     new String[]{"Die Pr\u00fcfungen vor dem Upgrade von Datenbank {0} im Oracle Home-Verzeichnis {1} waren mit Warnungen erfolgreich.\n{2}",
            "*Cause: During Pre-Upgrade Information Tool pre-upgrade checks on the\n" +
            "         indicated database, one or more warning conditions occurred.",
            "*Action: Examine the logs generated by the Pre-Upgrade Information Tool\n" +
            "         (preupgrade.jar) for more information."
     }},
    {PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED.ID,
     new String[]{"Die Pr\u00fcfungen vor dem Upgrade der Datenbank {0} im Oracle Home-Verzeichnis {1} waren nicht erfolgreich.",
            "*Cause: An attempt to perform pre-upgrade checks failed.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
            "         and then retry the operation."
     }},
    {PrGhMsgID.MOVE_PDB_FAILED.ID,
     new String[]{"Integrierbare Datenbank {0} konnte nicht aus der mehrmandantenf\u00e4higen Quellcontainerdatenbank {1} in die mehrmandantenf\u00e4hige Zielcontainerdatenbank {2} verschoben werden.",
            "*Cause: An attempt to move the indicated pluggable database failed.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
            "         and then retry the operation."
     }},
    {PrGhMsgID.DBCA_MOVEPDB_WARNING.ID,
     new String[]{"Integrierbare Datenbank {0} wurde mit Warnungen aus der mehrmandantenf\u00e4higen Quellcontainerdatenbank {1} in die mehrmandantenf\u00e4hige Zielcontainerdatenbank {2} verschoben.\n{3}",
            "*Cause: During the Oracle Database Configuration Assistant (DBCA) pluggable database\n" +
            "         move process, one or more warning conditions occurred.",
            "*Action: Examine the logs generated by the DBCA for more information."
     }},
    {PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFNODES.ID,
     new String[]{"Der PDB-Verschiebevorgang wird nicht unterst\u00fctzt, da die Quell-CDB sich auf Knoten {0} und die Ziel-CDB sich auf Knoten {1} befindet.",
            "*Cause: The pluggable database (PDB) move operation was not supported\n" +
            "         because the source multitenant container database (CDB) and the\n" +
            "         destination CDB were on different nodes or the data file of the\n" +
            "         source CDB location was not shared.",
            "*Action: Retry the PDB move operation with the source CDB and destination\n" +
            "         CDB on the same node or the data file of the source CDB\n" +
            "         location is shared."
     }},
    {PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFVER.ID,
     new String[]{"Der PDB-Verschiebevorgang wird nicht unterst\u00fctzt, da die Quell-CDB die Version {0} und die Ziel-CDB die Version {1} hat.",
            "*Cause: The pluggable database (PDB) move operation was not supported\n" +
            "         because the versions of the source multitenant container database\n" +
            "         (CDB) and the destination CDB were not the same.",
            "*Action: Retry the PDB move operation with versions of the source CDB\n" +
            "         and destination CDB that are the same."
     }},
    {PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT.ID,
     new String[]{"Nicht unterst\u00fctzte Option \"-ignoreprereq\" beim Erstellen der Datenbank {0} im Oracle Home-Speicherort {1} angegeben",
            "*Cause: An attempt to add the specified database was rejected because the\n" +
            "         ''-ignoreprereq'' option was supplied and this option is permitted\n" +
            "         only when adding a database of release 12.1 or later.",
            "*Action: Retry the operation without specifying the ''-ignoreprereq'' option."
     }},
    {PrGhMsgID.DBCA_MOVEPDB_SRCDATABASE_NOT_CDB.ID,
     new String[]{"Die angegebene Quelldatenbank {0} ist keine mehrmandantenf\u00e4hige Containerdatenbank.",
            "*Cause: The pluggable database (PDB) move operation was rejected\n" +
            "         because the specified source database using the -sourcecdb\n" +
            "         option was not a multitenant container database (CDB).",
            "*Action: Ensure that the source database is a CDB database."
    }},
    {PrGhMsgID.DBCA_MOVEPDB_DESTDATABASE_NOT_CDB.ID,
     new String[]{"Die angegebene Zieldatenbank {0} ist keine mehrmandantenf\u00e4hige Containerdatenbank.",
            "*Cause: The pluggable database (PDB) move operation was rejected\n" +
            "         because the specified desination database using the -destcdb\n" +
            "         option was not a multitenant container database (CDB).",
            "*Action: Ensure that the destination database is a CDB database."
    }},
    {PrGhMsgID.DBCA_MOVEPDB_PDB_NOT_EXIST_EXCLUDELIST.ID,
     new String[]{" Die in der Ausschlussliste angegebene integrierbare Datenbank \"{0}\" ist in der mehrmandantenf\u00e4higen Quellcontainerdatenbank nicht vorhanden.",
            "*Cause: The pluggable database (PDB) move operation was rejected\n" +
            "         because the specified PDB using the -excludepdblist option\n" +
            "         did not exist in the source multitenant container database (CDB).",
            "*Action: Ensure that all the PDB''s, specified in the exclude list\n" +
            "         exists in the source CDB."
     }},
    {PrGhMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID,
            new String[]{"",
            "*Cause:",
            "*Action:"}},
    {PrGhMsgID.INVALID_KEYVALUEPAIR_AUTH_ARGS.ID,
     new String[]{"Ung\u00fcltiger Wert {0} f\u00fcr das Remoteauthentifizierungs-Plug-in-Argument {1} gefunden",
            "*Cause: An attempt to execute the ''rhpctl'' command with the ''-auth'' option\n" +
            "         failed because the specified argument value was invalid.",
            "*Action: Ensure that the specified argument has a valid value with format\n" +
            "         <key>:<value> and retry the command."
     }},
    {PrGhMsgID.ROOHOME_NOT_SUPPORTED_PRE18.ID,
     new String[]{"Es konnte keine schreibgesch\u00fctzte Datenbank-Arbeitskopie hinzugef\u00fcgt werden, da die Version des angegebenen Image \u00e4lter als Release 18c ist",
            "*Cause: An attempt to add a read-only database working copy was rejected\n" +
            "         because the version of the image was earlier than release\n" +
            "         18c and was not supported.",
            "*Action: Retry the operation by specifying the database image with\n" +
            "         release 18c or later."
     }},
    {PrGhMsgID.SRC_HOME_NOT_ROOHOME.ID,
     new String[]{"Die Datenbank konnte nicht verschoben werden, da die angegebene Quellarbeitskopie \"{0}\" kein schreibgesch\u00fctztes Home ist",
            "*Cause: An attempt to move the database from a source working copy to a\n" +
            "         patched working copy failed because the source working copy\n" +
            "         specified by the option -sourcewc was not a read-only home\n" +
            "         while the patched working copy was a read-only home.",
            "*Action: Retry the operation by specifying a read-only source working copy\n" +
            "         for the option -sourcewc."
     }},
    {PrGhMsgID.DST_HOME_NOT_ROOHOME.ID,
     new String[]{"Die Datenbank konnte nicht verschoben werden, da die angegebene gepatchte Arbeitskopie \"{0}\" kein schreibgesch\u00fctztes Home ist",
            "*Cause: An attempt to move the database from a source working copy to a\n" +
            "         patched working copy failed because the patched working copy\n" +
            "         specified by the option -patchedwc was not a read-only home while\n" +
            "         the source working copy was a read-only home.",
            "*Action: Retry the operation by specifying a read-only patched working copy\n" +
            "         for the option -patchedwc."
     }},
    {PrGhMsgID.DUMMY.name(), 
     new String[]{"Dummymeldung","Ursache","Ma\u00dfnahme"}}
};
}
