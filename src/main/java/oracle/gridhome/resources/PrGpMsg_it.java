/*
 * Supplies Italian-locale text for grid home provisioning messages as one static table of
 * key/value pairs, which Java's ListResourceBundle turns into a lookup map.
 * ResourceBundle.getBundle picks this class for an Italian locale through its _it name suffix. On
 * the first key lookup, ListResourceBundle calls getContents and caches every pair, and later
 * lookups read only that cache. Keys not listed here are resolved by the parent bundles that
 * getBundle chains for broader locales. Each value is a three-string array holding the Italian
 * message first, then English cause and action explanations.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates this class by reflection through its public no-argument
 * constructor, so the class and its implicit constructor must stay public and the class must stay
 * concrete. It keeps no instance fields, so every instance serves the same static table. The
 * parent link that getBundle sets is what lets a key missing from this table fall back to a less
 * specific bundle. getObject throws MissingResourceException only once no bundle in that chain
 * holds the key.
 */
public class PrGpMsg_it extends ListResourceBundle {
    /**
     * ListResourceBundle calls this when it first needs its map, not on every lookup, and it keeps
     * the pairs it reads, so the array's contents matter only at that first load per instance. The
     * method returns the static array itself rather than a copy, so a direct caller receives the
     * live table. Changes made to that array after the first load are not seen through getString
     * or getObject, because those read the cached map.
     */
    @Override
    public Object[][] getContents() {
        // The contents field is declared after this method, but it is static and the class
        // initializer sets it before any instance exists, so this return never yields null. Every
        // value in the table is a String array, so rows must be read with getStringArray or
        // getObject. getString casts the value to String and would throw ClassCastException for
        // any of these keys.
        return contents;
    }
    /**
     * Each row pairs a key with a String array of three entries in the fixed order message, cause,
     * action. ListResourceBundle casts each key to String and throws NullPointerException on a
     * null key or value. If a key repeats, the later row replaces the earlier one. Messages use
     * {0} and {1} placeholders and doubled single quotes, the java.text.MessageFormat convention:
     * formatted that way, Il file wallet ''{0}'' with argument w.p12 gives Il file wallet 'w.p12'.
     * Accented letters are written as Unicode escapes, and embedded newlines with leading spaces
     * lay out the multi-line cause and action text.
     */
    private static final Object[][] contents =
    {
        { PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH.ID,
          new String[] {"Nessun cluster in fase di spostamento al percorso di " +
          "destinazione {0}.",
          "*Cause: An attempt to resume or abort moving a cluster to the specified\n" +
          "         destination path was rejected because a move operation had not been\n" +
          "         initiated for the specified destination path.", 
          "*Action: None.",
        }
      },
      { PrGpMsgID.MOVE_NOT_INITIATED_PATH.ID,
        new String[]{ "Nessun database in fase di spostamento al percorso di " +
        "destinazione {0}.",
        "*Cause: An attempt to resume or abort moving databases from the specified\n" +
        "         destination path was rejected because a move operation had not been\n" +
        "         specified for the indicated destination path.",
        "*Action: None.",
      }
    },
    { PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME.ID,
      new String[] {"Nessun database spostato dalla Oracle home \"{0}\".",
      "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
      "         ''-excludedblist'' option resulted in no database being identified\n" +
      "         as a database that needed to be moved from the specified Oracle\n" +
      "         home.",
      "*Action: Retry the operation, ensuring that the input for option\n" +
      "         ''-excludedblist'' is not excluding all databases in the specified\n" +
      "         Oracle home from being patched.",
    }
  },
  { PrGpMsgID.MOVEDB_NEED_INFO.ID,
    new String[]{"informazioni mancanti per lo spostamento dei database da o " +
    "verso la Oracle home \"{0}\" nel cluster \"{1}\"",
    "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
    "         specified Oracle home is involved in parallel ''rhpctl move database''\n" +
    "         operations and the user did not specify sufficient information to\n" +
    "         uniquely identify a specific operation.",
    "*Action: Retry the operation, ensuring that the input for option ''-dbname'' or\n" +
    "         option ''-excludedblist'' uniquely identifies a specific operation.",
  }
},
{ PrGpMsgID.MOVEDB_INVALID_DBNAMES.ID,
  new String[] {"impossibile specificare i database \"{0}\" con i database " +
  "\"{1}\"",
  "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
  "         input for option ''-dbname'' was incorrect.",
  "*Action: Retry the operation, ensuring that the input for option ''-dbname''\n" +
  "         does not include the offending values.",
  }
},
{ PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST.ID,
  new String[]{"Il valore per l''opzione ''-excludedblist'' corrisponde a " +
  "pi\u00f9 operazioni ''rhpctl move database'' in corso: \"{0}\"",
  "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
  "         input for option ''-excludedblist'' was incorrect.",
  "*Action: Retry the operation, ensuring that the input for option\n" +
  "         ''-excludedblist'' identifies a specific ''rhpctl move database''\n" +
  "         operation among the indicated operations in progress.",
  }
},
{ PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM.ID,
  new String[] { "Numero di job completati con lo stato \"{0}\": {1}",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.GET_DB_STATUS_MOVEGI.ID,
  new String[] { "recupero dello stato dei database in corso...",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.GET_SVC_STATUS_MOVEGI.ID,
  new String[] { "recupero dello stato dei servizi dei database in corso...",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.RELOCATING_SVCS_MOVEGI.ID,
  new String[] { "riposizionamento dei servizi dei database in corso...",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.STOPPING_SVCS_MOVEGI.ID,
  new String[] { "arresto dei servizi dei database in corso...",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.STOPPING_DB_INSTS_MOVEGI.ID,
  new String[] { "arresto delle istanze dei database in corso...",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.SRCHOME_NOT_ACTIVE_GI.ID,
  new String[] {
  "La home di origine \"{0}\" specificata non \u00e8 una home CRS (Cluster Ready Services) " +
  "attiva.",
  "*Cause: An attempt to move or upgrade Oracle Grid Infrastructure home was\n" +
  "         rejected because the specified source home was not an active\n" +
  "         Cluster Ready Services (CRS) home.",
  "*Action: Retry the operation specifying an active, configured Oracle\n" +
  "         Grid Infrastructure home as the source.",
  }
},
{ PrGpMsgID.NOT_SAME_SRC_DEST_HOME.ID,
  new String[]{"spostamento della home Oracle Grid Infrastructure non riuscito perch\u00e9 " +
  "le home di origine e di destinazione non possono essere uguali",
  "*Cause: An attempt to move the Oracle Grid Infrastructure home was\n" +
  "         rejected because the specified source and destination homes\n" +
  "         were the same.",
  "*Action: Specify different source and destination homes and retry the\n" +
  "         operation.",
  }
},
{ PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER.ID,
  new String[] { "La modalit\u00e0 Applicazione patch a impatto zero \u00e8 supportata solo per " +
  "un cluster STANDALONE, ma il cluster rilevato \u00e8 del tipo {0}.",
  "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
  "         was rejected because zero impact patching is not supported for\n" +
  "         the specified cluster class.",
  "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
  "         option.",
  }
},
{ PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED.ID,
  new String[] { "La specifica di pi\u00f9 nodi per la modalit\u00e0 Applicazione patch a impatto " +
  "zero non \u00e8 supportata.",
  "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
  "         was rejected because zero impact patching is supported one node\n" +
  "         at a time and more than one node was specified for the '-batch'\n" +
  "         option.",
  "*Action: Retry the command specifying only one node for the '-batch' option\n" +
  "         or without specifying the '-tgip' option.",
  }
},
{ PrGpMsgID.ZIP_REJECT_SIHA.ID,
  new String[] { "La modalit\u00e0 Applicazione patch a impatto zero non \u00e8 supportata su " +
  "Oracle Restart.",
  "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
  "         was rejected because zero impact patching is not supported on\n" +
  "         Oracle Restart.",
  "*Action: Retry the revert or move operation without specifying the '-tgip'\n" +
  "         option.",
  }
},
{ PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM.ID,
  new String[] { "La modalit\u00e0 Applicazione patch a impatto zero \u00e8 supportata solo su " +
  "una piattaforma Oracle Linux, ma la piattaforma rilevata \u00e8 {0}.",
  "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
  "         was rejected because zero impact patching is not supported for the\n" +
  "         indicated platform.",
  "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
  "         option.",
  }
},
{ PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING.ID,
  new String[] { "l'opzione '-tgip' viene ignorata perch\u00e9 non vi sono istanze " +
  "di database in esecuzione nel cluster...",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID,
  new String[] { "Server GNS e client GNS non configurati su questo cluster " +
  "server RHP.",
  "*Cause: An 'rhpctl add workingcopy' command was rejected because neither the\n" +
  "         Grid Naming Service (GNS) server nor GNS client was configured on\n" +
  "         the Rapid Home Provisioning (RHP) server cluster.",
  "*Action: Configure either the GNS server or the GNS client using the command\n" +
  "         'srvctl add gns' in the RHP server cluster, and retry the command.",
  }
},
{ PrGpMsgID.EXPORT_CREDENTIALS.ID,
  new String[] { "Esportazione delle credenziali per tutti i client in corso...",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.IMPORT_CREDENTIALS.ID,
  new String[] { "Importazione delle credenziali per tutti i client in corso...",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS.ID,
  new String[] { "Importazione delle credenziali RHP JWC in corso...",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS.ID,
  new String[] { "Client trovati nel wallet: {0}",
  "*Cause: Status message",
  "*Action: Not an error",
  }
},
{ PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS.ID,
  new String[] { "Nessun client trovato nel file wallet.",
  "*Cause: An attempt to import client credentials from a wallet file\n" +
  "         was rejected because the wallet file did not have client credentials.",
  "*Action: Retry the import operation with a valid wallet file that contains client credentials.",
  }
},
{ PrGpMsgID.IMPORT_INVALID_WALLET.ID,
  new String[] { "Il file wallet ''{0}'' specificato non esiste.",
  "*Cause: An attempt to read from a wallet file failed\n" +
  "         because the wallet file did not exist.",
  "*Action: Retry the import operation with a valid wallet file that contains client credentials.",
  }
},
{ PrGpMsgID.EXPORT_WALLET_EXISTS.ID,
  new String[] { "Il file wallet ''{0}'' specificato esiste gi\u00e0.",
  "*Cause: An attempt to write a wallet file failed\n" +
  "         because the wallet file already exists.",
  "*Action: Retry the export operation with a different wallet file name.",
  }
},
{ PrGpMsgID.WALLET_INVALID_CLIENT.ID,
  new String[] { "Trovato nome client ''{0}'' non valido durante la lettura del file wallet",
  "*Cause: An attempt to read clients from a wallet file failed\n" +
  "         because a client name was invalid.",
  "*Action: Retry the operation with a different wallet file.",
  }
},
{ PrGpMsgID.DUMMY.name(), new String[] { "Messaggio fittizio", "Causa", "Azione" } }
    };
}
