/*
 * Supplies German message patterns for the PrGp message set. ResourceBundle.getBundle picks this
 * class for a German locale by appending _de to the base name PrGpMsg. Rows use the same keys and
 * the same three-element {pattern, cause, action} layout as the base table, but only the pattern
 * is translated; the *Cause and *Action strings are the English ones. A key with no row here, such
 * as DEL_WC_PARTIAL_FAIL, is resolved through the parent bundle PrGpMsg when the bundle comes from
 * getBundle, so that message appears in English.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * When a key appears both here and in PrGpMsg, this row wins because the child bundle is searched
 * before its parent. The String[] returned replaces the whole entry rather than being merged
 * element by element, so its cause and action also come from this table. Values are String[], so
 * callers need getStringArray or getObject, just as with the base bundle.
 */
public class PrGpMsg_de extends ListResourceBundle
{

  /**
   * Fulfils the ListResourceBundle contract the same way as PrGpMsg. Each row must hold a String
   * key at index 0 and a non-null value at index 1, or the inherited loader throws when the lookup
   * map is first built.
   */
  public Object[][] getContents()
  {
      // Returns the shared static array without copying it, so every bundle instance of this class
      // reads the same rows.
      return contents;
  }
  static final private Object[][] contents =
  {
    {PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH.ID,
      new String[]{
        "Es wird kein Cluster in Zielpfad {0} verschoben."
        ,"*Cause: An attempt to resume or abort moving a cluster to the specified\n" +
"         destination path was rejected because a move operation had not been\n" +
"         initiated for the specified destination path."
       ,"*Action: None."
      }
    },
    {PrGpMsgID.MOVE_NOT_INITIATED_PATH.ID,
      new String[]{
        "Es werden keine Datenbanken in Zielpfad {0} verschoben."
        ,"*Cause: An attempt to resume or abort moving databases from the specified\n" +
"         destination path was rejected because a move operation had not been\n" +
"         specified for the indicated destination path."
       ,"*Action: None."
      }
    },
    {PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME.ID,
      new String[]{
        "Es werden keine Datenbanken aus dem Oracle Home \"{0}\" verschoben."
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
        "Informationen zum Verschieben von Datenbanken aus oder in Oracle Home \"{0}\" auf Cluster \"{1}\" fehlen"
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
        "Datenbanken \"{0}\" k\u00f6nnen nicht zusammen mit Datenbanken \"{1}\" angegeben werden"
        ,"*Cause: An attempt to patch Oracle databases was rejected because the\n" +
"         input for option ''-dbname'' was incorrect."
       ,"*Action: Retry the operation, ensuring that the input for option ''-dbname''\n" +
"         does not include the offending values."
      }
    },
    {PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST.ID,
      new String[]{
        "Wert f\u00fcr Option \"-excludedblist\" stimmte mit mehreren laufenden \"rhpctl move database\"-Vorg\u00e4ngen \u00fcberein: \"{0}\""
        ,"*Cause: An attempt to patch Oracle databases was rejected because the\n" +
"         input for option ''-excludedblist'' was incorrect."
       ,"*Action: Retry the operation, ensuring that the input for option\n" +
"         ''-excludedblist'' identifies a specific ''rhpctl move database''\n" +
"         operation among the indicated operations in progress."
      }
    },
    {PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM.ID,
      new String[]{
        "Anzahl abgeschlossene Jobs mit Status \"{0}\": {1}"
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.GET_DB_STATUS_MOVEGI.ID,
      new String[]{
        "Status von Datenbanken wird abgerufen..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.GET_SVC_STATUS_MOVEGI.ID,
      new String[]{
        "Status von Services der Datenbanken wird abgerufen..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.RELOCATING_SVCS_MOVEGI.ID,
      new String[]{
        "Services von Datenbanken werden umgespeichert..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.STOPPING_SVCS_MOVEGI.ID,
      new String[]{
        "Services von Datenbanken werden gestoppt..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.STOPPING_DB_INSTS_MOVEGI.ID,
      new String[]{
        "Instanzen von Datenbanken werden gestoppt..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.SRCHOME_NOT_ACTIVE_GI.ID,
      new String[]{
        "Das angegebene Quell-Home \"{0}\" ist kein aktives Cluster Ready Services-(CRS-)Home."
        ,"*Cause: An attempt to move or upgrade Oracle Grid Infrastructure home was\n" +
"         rejected because the specified source home was not an active\n" +
"         Cluster Ready Services (CRS) home."
       ,"*Action: Retry the operation specifying an active, configured Oracle\n" +
"         Grid Infrastructure home as the source."
      }
    },
    {PrGpMsgID.NOT_SAME_SRC_DEST_HOME.ID,
      new String[]{
        "Das Oracle Grid Infrastructure Home konnte nicht verschoben werden, da Quell- und Ziel-Home nicht identisch sein d\u00fcrfen"
        ,"*Cause: An attempt to move the Oracle Grid Infrastructure home was\n" +
"         rejected because the specified source and destination homes\n" +
"         were the same."
       ,"*Action: Specify different source and destination homes and retry the\n" +
"         operation."
      }
    },
    {PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER.ID,
      new String[]{
        "Patching ohne Ausfallzeit wird nur f\u00fcr STANDALONE-Cluster unterst\u00fctzt. Das erkannte Cluster ist aber {0}."
        ,"*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
"         was rejected because zero impact patching is not supported for\n" +
"         the specified cluster class."
       ,"*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
"         option."
      }
    },
    {PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED.ID,
      new String[]{
        "Sie k\u00f6nnen nicht mehrere Knoten f\u00fcr das Patching ohne Ausfallzeit angeben."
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
        "Patching ohne Ausfallzeit wird f\u00fcr Oracle Restart nicht unterst\u00fctzt."
        ,"*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
"         was rejected because zero impact patching is not supported on\n" +
"         Oracle Restart."
       ,"*Action: Retry the revert or move operation without specifying the '-tgip'\n" +
"         option."
      }
    },
    {PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM.ID,
      new String[]{
        "Patching ohne Ausfallzeit wird nur auf Oracle Linux-Plattformen unterst\u00fctzt. Die erkannte Plattform ist aber {0}."
        ,"*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
"         was rejected because zero impact patching is not supported for the\n" +
"         indicated platform."
       ,"*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
"         option."
      }
    },
    {PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING.ID,
      new String[]{
        "Option \"-tgip\" wird ignoriert, da derzeit keine Datenbankinstanzen im Cluster ausgef\u00fchrt werden..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID,
      new String[]{
        "In diesem RHP-Servercluster ist weder der GNS-Server noch der GNS-Client konfiguriert."
        ,"*Cause: An 'rhpctl add workingcopy' command was rejected because neither the\n" +
"         Grid Naming Service (GNS) server nor GNS client was configured on\n" +
"         the Rapid Home Provisioning (RHP) server cluster."
       ,"*Action: Configure either the GNS server or the GNS client using the command\n" +
"         'srvctl add gns' in the RHP server cluster, and retry the command."
      }
    },
    {PrGpMsgID.EXPORT_CREDENTIALS.ID,
      new String[]{
        "Zugangsdaten f\u00fcr alle Clients werden exportiert..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.IMPORT_CREDENTIALS.ID,
      new String[]{
        "Zugangsdaten f\u00fcr alle Clients werden importiert..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS.ID,
      new String[]{
        "JWC-RHP-Zugangsdaten werden importiert..."
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS.ID,
      new String[]{
        "In Wallet gefundene Clients: {0}"
        ,"*Cause: Status message"
       ,"*Action: Not an error"
      }
    },
    {PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS.ID,
      new String[]{
        "Keine Clients in der Wallet-Datei gefunden."
        ,"*Cause: An attempt to import client credentials from a wallet file\n" +
"         was rejected because the wallet file did not have client credentials."
       ,"*Action: Retry the import operation with a valid wallet file that contains client credentials."
      }
    },
    {PrGpMsgID.IMPORT_INVALID_WALLET.ID,
      new String[]{
        "Die angegebene Wallet-Datei \"{0}\" ist nicht vorhanden."
        ,"*Cause: An attempt to read from a wallet file failed\n" +
"         because the wallet file did not exist."
       ,"*Action: Retry the import operation with a valid wallet file that contains client credentials."
      }
    },
    {PrGpMsgID.EXPORT_WALLET_EXISTS.ID,
      new String[]{
        "Die angegebene Wallet-Datei \"{0}\" ist bereits vorhanden."
        ,"*Cause: An attempt to write a wallet file failed\n" +
"         because the wallet file already exists."
       ,"*Action: Retry the export operation with a different wallet file name."
      }
    },
    {PrGpMsgID.WALLET_INVALID_CLIENT.ID,
      new String[]{
        "Ung\u00fcltiger Clientname \"{0}\" beim Lesen der Wallet-Datei gefunden"
        ,"*Cause: An attempt to read clients from a wallet file failed\n" +
"         because a client name was invalid."
       ,"*Action: Retry the operation with a different wallet file."
      }
    },
    {PrGpMsgID.DUMMY.name(),new String[]{"Dummymeldung","Ursache", "Ma\u00dfnahme"}}
  };
}
