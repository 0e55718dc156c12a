/*
 * Supplies the French-language text for a set of message identifiers through Java's standard
 * resource-bundle lookup, so that ResourceBundle.getBundle can pick this class for a French locale
 * from the "_fr" suffix on its name. Each entry pairs a key from PrGzMsgID with a three-string
 * array: a French message pattern, then an English "*Cause:" text and an English "*Action:" text.
 * The only code path is getContents handing the static table to ListResourceBundle, which reads it
 * once and answers later key lookups from that data. Keys missing here are looked up in the parent
 * bundle chain that getBundle sets up.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so this class only has to supply the key/value table. The base class
 * handles lookup, key enumeration and parent fallback. Callers get each entry's array with
 * getStringArray or getObject; getString would fail with a ClassCastException, because every value
 * is a String[] and not a String.
 */
public class PrGzMsg_fr extends ListResourceBundle
{
  /**
   * Called by ListResourceBundle the first time a key is looked up, not on each lookup; the base
   * class copies the pairs into its own map. Each inner array must hold exactly a key and a value,
   * and neither may be null, or loading the bundle fails. If a key appeared twice, the pair read
   * later would replace the earlier one.
   */
  public Object[][] getContents()
  {
    // Hands back the single static array itself rather than a copy, so every instance of this
    // bundle reads the same table.
    return (contents);  
  }
  
  private static final Object[][] contents =
  {
    { PrGzMsgID.ZDU_FILE_INACCESSIBLE.ID,
         new String[]
         {
            "fichier \"{0}\" inaccessible pour l''utilisateur \"{1}\"",
            "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
            "         the specified file was inaccessible for the indicated user.",
            "*Action: Ensure that the indicated file and all of its parent directories\n" +
            "         have execute permissions for the indicated user, and then retry\n" +
            "         the command."
         }
    },
    { PrGzMsgID.ZDU_ARCHDESTSTAT_QUERY_FAILED.ID,
        new String[]
        {
            "Echec de la requ\u00eate de la vue V$ARCHIVE_DEST_STATUS pour la base de donn\u00e9es \"{0}\".\n{1}",
            "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
            "         a query of the V$ARCHIVE_DEST_STATUS view failed. The accompanying\n" +
            "         messages provide detailed failure information.",
            "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
            "         and then retry the operation."
        }
    },
    { PrGzMsgID.RSP_PROXY_EMPTY.ID,
        new String[]
        {
            "La propri\u00e9t\u00e9 ''{0}'' doit \u00eatre d\u00e9finie si la propri\u00e9t\u00e9 ''{1}'' a \u00e9t\u00e9 d\u00e9finie dans le fichier de r\u00e9ponses {2}, et inversement.",
            "*Cause: Only one of the indicated parameters was set in the response file.",
            "*Action: Either set both the indicated parameters or unset both of them in the response file."
        }
    },
    { PrGzMsgID.ZDM_GET_TGT_INFO.ID,
        new String[]
        {
            "Extraction d''informations \u00e0 partir du noeud cible \"{0}\"...",
            "*Cause: Status message",
            "*Action: Not an error"
        }
    },
    { PrGzMsgID.ZDU_PATH_NOT_EXIST.ID,
     new String[]
      {
          "Le r\u00e9pertoire \"{0}\" n''existe pas.",
          "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
          "         the specified directory did not exist.",
          "*Action: Ensure that the specified directory exists and then retry the\n" +
          "         operation."
      }
     },
    { PrGzMsgID.ZDM_REGDB_CLOUD.ID,
        new String[]
        {
            "inscription de la base de donn\u00e9es \"{0}\" dans Oracle Cloud",
            "*Cause: Status message",
            "*Action: Not an error"
        }
    },
    { PrGzMsgID.ZDM_JOB_PAUSED.ID,
        new String[]
        {
            "L''ex\u00e9cution du travail a \u00e9t\u00e9 mise en pause apr\u00e8s la phase \"{0}\".",
        "*Cause: Status message",
        "*Action: Not an error"
    }
   },
    { PrGzMsgID.ZDM_JOB_RESUME.ID,
        new String[]
        {
            "reprise de l''ex\u00e9cution du travail \u00e0 partir de la phase \"{0}\"",
            "*Cause: Status message",
            "*Action: Not an error"
        }
     },
     { PrGzMsgID.ZDM_CONVERT_SNAP_STANDBY_FAIL.ID,
        new String[]
        {
            "\u00e9chec de l''ex\u00e9cution de l''instruction de conversion de la base de donn\u00e9es \"{0}\" en une base de donn\u00e9es de secours de clich\u00e9",
            "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
            "         the execution of the statement to convert the specified database as\n" +
            "         SNAPSHOT STANDBY failed. The accompanying messages provide detailed\n" +
            "         failure information.",
            "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
            "         and then retry the operation."
        }
     },
     { PrGzMsgID.NO_SIDB_HOME_FOUND.ID,
        new String[]
        {
            "Aucun r\u00e9pertoire de base Oracle n''a \u00e9t\u00e9 trouv\u00e9 pour le SID Oracle {0} sur le noeud {1}.",
            "*Cause: The specified Oracle system identifier (SID) was not found in the oratab file on the\n" +
            "         specified node.",
            "*Action: Ensure that the Oracle SID exists and then retry the operation."
        }
     },
     { PrGzMsgID.ZDM_FETCH_SERVICE.ID,
        new String[]
        {
            "extraction des services associ\u00e9s \u00e0 la base de donn\u00e9es {0}",
            "*Cause: Status message",
            "*Action: Not an error"
        }
     },
     { PrGzMsgID.ZDM_CREATE_SERVICE.ID,
        new String[]
        {
            "cr\u00e9ation de services associ\u00e9s \u00e0 la base de donn\u00e9es {0}",
            "*Cause: Status message",
            "*Action: Not an error"
        }
     },
     {  PrGzMsgID.RSP_PARAM_EMPTY.ID,
        new String[]
        {
            "les param\u00e8tres obligatoires \"{0}\" ne sont pas d\u00e9finis",
            "*Cause: Either one or all of the indicated parameters was not set in the response file.",
            "*Action: Set all of the indicated parameters in the response file."
        }
     },
     {  PrGzMsgID.ZDM_PATH_NOT_EXIST.ID,
        new String[]
        {
            "le chemin \"{0}\" n''existe pas.",
            "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
            "         the specified path did not exist.",
            "*Action: Ensure that the specified path exists and then retry the\n" +
            "         operation."
        }
     },
     { PrGzMsgID.ZDM_SETUP_STANDBY_TDE_TGT.ID,
        new String[]
        {
            "Configuration du fichier de cl\u00e9s Oracle Transparent Data Encryption (TDE) sur le noeud cible {0}...",
            "*Cause: Status message",
            "*Action: Not an error"
        }
     },
     {  PrGzMsgID.ZDM_DISABLE_BLOCKCHANGE_TRACKING_FAILED.ID,
         new String[]
         {
             "Echec de l''instruction SQL permettant de d\u00e9sactiver le suivi des modifications de bloc pour la base de donn\u00e9es \"{0}\".",
             "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
             "         the statment to disable block change tracking failed for the specified\n" +
             "         database. The accompanying messages provide detailed\n" +
             "         failure information.",
             "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
             "         and then retry the operation."
         }
     },
     { PrGzMsgID.ZDM_OSS_TARGET_TDE_SETUP_SUCC.ID,
         new String[]
         {
            "environnement cible Oracle Transparent Data Encryption (TDE) configur\u00e9",
             "*Cause: Status message",
             "*Action: Not an error"
         }
     },
     { PrGzMsgID.ZDM_KS_OPEN_FAIL.ID,
         new String[]
         {
            "\u00e9chec de l''ouverture du fichier de cl\u00e9s pour la base de donn\u00e9es \"{0}\"\n{1}",
            "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
            "         the operation to open the keystore failed. The\n" +
            "         accompanying messages provide detailed failure information.",
            "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
            "         and then retry the operation."
         }
     },
     { PrGzMsgID.ZDM_KS_CLOSE_FAIL.ID,
         new String[]
         {
            "\u00e9chec de la fermeture du fichier de cl\u00e9s pour la base de donn\u00e9es \"{0}\"\n{1}",
            "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
            "         the operation to close the keystore failed. The\n" +
            "         accompanying messages provide detailed failure information.",
            "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
            "         and then retry the operation."
         }
     },
     {  PrGzMsgID.ZDM_ORABASE_FAILED.ID,
         new String[]
         {
            "impossible d''obtenir le r\u00e9pertoire Oracle Base pour le r\u00e9pertoire de base \"{0}\"",
            "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
            "         the operation to retrieve the Oracle base for the specified home failed.",
            "*Action: Ensure that the specified home exists and is a valid Oracle home."
         }
     },
     {  PrGzMsgID.ZDM_OSS_DATABASE_RESTORE_FAIL.ID,
         new String[]
         {
            "\u00e9chec de la restauration des fichiers de base de donn\u00e9es\n{0}",
            "*Cause: An attempt to migrate a database with zero downtime failed\n" +
            "         because the database files coult not be restored.\n" +
                "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
            "         and then retry the operation."
         }
     },
     {  PrGzMsgID.ZDM_OSS_DATABASE_RECOVERY_FAIL.ID,
         new String[]
         {
            "\u00e9chec de la r\u00e9cup\u00e9ration des fichiers de base de donn\u00e9es\n{0}",
            "*Cause: An attempt to migrate a database with zero downtime failed\n" +
            "         because the database files could not be recovered.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
            "         and then retry the operation."
         }
     },
     { PrGzMsgID.ZDM_OSS_CNTRL_FILES_RESTORE_FAIL.ID,
         new String[]
         {
            "\u00e9chec de la restauration des fichiers de contr\u00f4le de la base de donn\u00e9es\n{0}",
            "*Cause: An attempt to migrate a database with zero downtime failed\n" +
            "         because the database control files could not be restored.\n" +
            "         The accompanying messages provide detailed failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
            "         and then retry the operation."
         }
     },
     { PrGzMsgID.ZDM_KEYSTORE_NOT_SETUP_ERR.ID,
         new String[]
         {
             "Le fichier de cl\u00e9s Oracle Transparent Data Encryption (TDE) n''est pas configur\u00e9 pour la base de donn\u00e9es \"{0}\".",
             "*Cause: An attempt to migrate a database with zero downtime was rejected\n" +
             "         because the Oracle Transparent Data Encryption (TDE) keystore was\n" +
             "         not set up for the specified database.",
             "*Action: Set up Oracle Transparent Data Encryption (TDE) keystore and then\n" +
             "         retry the operation. Refer to Oracle Database Advanced Security\n" +
             "         Administrator''s Guide for more details regarding keystore\n" +
             "         administration."
         }
     },
     {  PrGzMsgID.ZDM_COPYTDEFILES_STANDBY.ID,
         new String[]
         {
             "Copie du fichier de cl\u00e9s Oracle Transparent Data Encryption (TDE) \u00e0 partir du noeud source {0} vers le noeud cible {1}...",
             "*Cause: Status message",
             "*Action: Not an error"
         }
     },
     {  PrGzMsgID.ZDM_KS_DIR_OPEN_FAIL.ID,
         new String[]
         {
             "\u00e9chec de l''ouverture de l''emplacement du r\u00e9pertoire de fichier de cl\u00e9s Oracle Transparent Data Encryption (TDE) \"{0}\" pour la base de donn\u00e9es \"{1}\"\n{2}",
             "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
             "         the indicated Oracle Transparent Data Encryption (TDE) keystore\n" +
             "         directory could not be opened. The accompanying messages provide\n" +
             "         detailed failure information.",
             "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
             "         and then retry the operation."
         }
     },
     {  PrGzMsgID.ZDM_KEYSTORE_PASSWORD_NOT_SPECIFIED_ERR.ID,
         new String[]
         {
             "Le mot de passe du fichier de cl\u00e9s Oracle Transparent Data Encryption (TDE) n''est pas indiqu\u00e9 pour la base de donn\u00e9es \"{0}\".",
             "*Cause: An attempt to migrate a database with zero downtime failed\n" +
             "         because a password-based Oracle Transparent Data Encryption (TDE) keystore\n" +
             "         was detected but the keystore password was not specified.",
             "*Action: Specify the Oracle Transparent Data Encryption (TDE) keystore password,\n" +
             "         and then retry the operation."
         }
     },
     {  PrGzMsgID.ZDM_KEYSTORE_MASTER_KEY_NOT_SET_ERR.ID,
         new String[]
         {
             "La cl\u00e9 ma\u00eetre du fichier de cl\u00e9s Oracle Transparent Data Encryption (TDE) n''est pas configur\u00e9e pour la base de donn\u00e9es \"{0}\".",
             "*Cause: An attempt to migrate a database with zero downtime failed\n" +
             "         because the Oracle Transparent Data Encryption (TDE) keystore\n" +
             "         master key was not detected.",
             "*Action: Configure the Oracle Transparent Data Encryption (TDE) keystore master key,\n" +
             "         and then retry the operation.\n" +
             "         Refer to the Oracle documentation for more details regarding keystore administration."
         }
     },
     {    PrGzMsgID.ZDM_KEYSTORE_LOCAL_AUTOLOGIN_ERR.ID,
         new String[]
         {
             "Le fichier de cl\u00e9s Oracle Transparent Data Encryption (TDE) est de type LOCAL_AUTOLOGIN pour la base de donn\u00e9es \"{0}\".",
             "*Cause: An attempt to migrate a database with zero downtime failed\n" +
             "         because Oracle Transparent Data Encryption (TDE) keystore\n" +
             "         of type LOCAL_AUTOLOGIN was detected.",
             "*Action: Refer to Oracle Database Advanced Security Administrator''s Guide\n" +
             "         for more details regarding keystore administration."
         }
     },
     {  PrGzMsgID.ZDM_DUP_DATABASE_FAIL.ID,
         new String[]
         {
             "\u00e9chec de la duplication de la base de donn\u00e9es \"{0}\" sur la base de donn\u00e9es de secours physique",
             "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
             "         the execution of the statement to duplicate the database from\n" +
             "         backup as PHYSICAL STANDBY failed.\n" +
             "         The accompanying messages provide detailed failure information.",
             "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
             "         and then retry the operation."
         }
     },
     {   PrGzMsgID.ZDU_REMOVE_DB_FAILED.ID,
         new String[]
         {
             "\u00e9chec de la suppression de la base de donn\u00e9es \"{0}\"\n{1}",
             "*Cause: An attempt to remove the database that was already configured\n" +
             "         failed. The accompanying messages provide detailed\n" +
             "         failure information.",
             "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
             "         and then retry the operation."
         }
     },
     {   PrGzMsgID.ZDM_START_INSTANCE_FAIL.ID,
         new String[]
         {
             "\u00e9chec du d\u00e9marrage de l''instance pour la base de donn\u00e9es \"{0}\".\n{1}",
             "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
             "         the execution of the statement to start database instance from\n" +
             "         SPFILE failed. The accompanying messages provide detailed\n" +
             "         failure information.",
             "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
             "         and then retry the operation."
         }
     },
     {  PrGzMsgID.ZDM_SQLEXEC_FAIL.ID,
         new String[]
         {
             "\u00e9chec de l''ex\u00e9cution de l''instruction SQL.\n{0}",
             "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
             "         the execution of the SQL statement failed.\n" +
             "         The accompanying messages provide detailed failure information.",
             "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
             "         and then retry the operation."
         }
     },
     {  PrGzMsgID.ZDM_CLONE_ZDLRA_START.ID,
         new String[]
         {
             "cr\u00e9ation de la base de donn\u00e9es cible ''{0}'' \u00e0 partir de ZDLRA {1}...",
             "*Cause: Status message",
             "*Action: Not an error"
         }
     },
     {  PrGzMsgID.ZDM_CLONE_ZDLRA_SUC.ID,
         new String[]
         {
             "la base de donn\u00e9es cible ''{0}'' a \u00e9t\u00e9 clon\u00e9e \u00e0 partir de ZDLRA {1}...",
             "*Cause: Status message",
             "*Action: Not an error"
         }
     },
      {  PrGzMsgID.ZDM_CLONE_ZDLRA_FAIL.ID,
         new String[]
         {
             "\u00e9chec du clonage de la base de donn\u00e9es cible ''{0}'' \u00e0 partir de ZDLRA ''{1}''\n{2}",
             "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
             "         the execution of Recovery Manager (RMAN) procedure to duplicate\n" +
             "         database from Zero Data Loss Recovery Appliance (ZDLRA) failed.\n" +
             "         Accompanying messages provide detailed failure information.",
             "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
             "         and then retry the operation."
         }
     },
     {  PrGzMsgID.ZDM_MODIFY_AUX_TO_RAC.ID,
         new String[]
         {
             "conversion de la base de donn\u00e9es cible ''{0}'' en base de donn\u00e9es Oracle RAC...",
             "*Cause: Status message",
             "*Action: Not an error"
         }
     },
     {  PrGzMsgID.ZDM_ADD_INSTANCE_FAILED.ID,
         new String[]
         {
             "\u00e9chec de l''ajout de l''instance pour la base de donn\u00e9es \"{0}\"\n{1}",
             "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
             "         the execution of \"srvctl add instance\" failed.\n" +
             "         The accompanying messages provide detailed failure information.",
             "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
             "         and then retry the operation."
         }
     },
    {   PrGzMsgID.DUMMY.name(),
        new String[]
        {
            "Message fictif",
            "Cause", 
            "Action"
        }
    }  
  };
}
