/*
 * Supplies French text for the same storage messages: volume and disk group problems, ACFS
 * creation and deletion, snapshots, layered file system setup, mounts and image replication. It
 * does this as a ListResourceBundle backed by one static table of key and three-string rows.
 * ResourceBundle lookup calls getContents once to index the table, and callers then read the array
 * stored under a message key. Only the message string of each array is in French; the cause and
 * action strings remain in English, with newlines and leading spaces kept for layout.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class for a locale whose language is fr, matching the _fr
 * suffix on the base name oracle.gridhome.resources.PrGsMsg. Keys missing here fall through to the
 * parent bundle when one is set. Apart from the static table there is no state. ListResourceBundle
 * copies the rows into its own map on first lookup, so the map, not the array, answers later
 * requests.
 */
public class  PrGsMsg_fr  extends ListResourceBundle
{
   /**
    * Gives ListResourceBundle the rows it loads into its lookup map. Each row needs the key at
    * index 0 and the value at index 1. A non-String key causes a ClassCastException, and a null
    * key or value causes a NullPointerException during that load. A repeated key keeps the value
    * from the later row.
    */
   public Object[][] getContents()
   {
      // Returns the one static array by reference rather than a copy, so changes a caller makes to
      // its rows are visible to every later caller in the class loader.
      return contents;
   }

   /**
    * Rows map a key taken from a PrGsMsgID constant's ID field to a String[] holding, in order,
    * the French message pattern, the *Cause: text and the *Action: text. Slots are numbered from
    * {0}; VOL_RESIZE_FAIL uses two, so v1 and /acfs give "Echec du redimensionnement du volume v1
    * pour le chemin de système de fichiers /acfs". With java.text.MessageFormat a doubled
    * apostrophe becomes one, so n''existe prints as n'existe and ''{0}'' wraps the argument in
    * single quotes. MOUNT_OLFS_FAILED_NODES takes four arguments. The final row is keyed by
    * DUMMY.name() instead of an ID field.
    */
   private static final Object[][] contents =
   {
        {PrGsMsgID.VOL_CREATE_FAIL.ID,
     new String[]{"Echec de la cr\u00e9ation du volume {0}",
                 "*Cause: An attempt to create a volume device for the specified volume name failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."}
                 },
        {PrGsMsgID.DG_NOT_ENOUGH_SPACE.ID,
     new String[]{"Espace insuffisant dans le groupe de disques {0}",
                 "*Cause: Diskgroup does not have enough space for the specified operation.",
                 "*Action: Add more disks to the diskgroup and re-try the operation."}
                 },
        {PrGsMsgID.VOL_ALREADY_INUSE.ID,
     new String[]{"Le volume {0} est d\u00e9j\u00e0 utilis\u00e9",
                 "*Cause: The volume name specified was already being used by another volume device.",
                 "*Action: Specify a different volume name and retry."}
                 },
        {PrGsMsgID.DG_NOT_EXIST.ID,
     new String[]{"Le groupe de disques {0} n''existe pas",
                 "*Cause: The specified disk group was either not created or was not accessible.",
                 "*Action: Review the accompanying error messages that provide the details.\n         Resolve the reported problem and retry."}
                 },
        {PrGsMsgID.VOL_NOT_EXIST.ID,
     new String[]{"le volume {0} n''existe pas",
                 "*Cause: The specified volume did not exist.",
                 "*Action: Create the specified volume or specify a volume that exists and retry the operation."}
                 },


        {PrGsMsgID.GET_VOLDEV_FAIL.ID,
    new String[]{"Echec de l''obtention de l''unit\u00e9 de volume pour le volume {0} ",
                 "*Cause: An attempt to get the volume device path for the specified volume failed.",
                 "*Action: Review the accompanying error messages that provide the details. Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.VOL_DELETE_FAIL.ID,
    new String[]{"Echec de la suppression du volume {0}",
                 "*Cause: An attempt to delete the  volume device for the specified volume name failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.CREATE_ACFS_FAIL.ID,
    new String[]{"Echec de la cr\u00e9ation d''ACFS sur l''unit\u00e9 de volume {0}",
                 "*Cause: The operation to create an Oracle ASM Cluster File System on the specified volume device failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.DELETE_ACFS_FAIL.ID,
     new String[]{"Echec de la suppression d''ACFS sur l''unit\u00e9 de volume {0}",
                 "*Cause: The operation to delete an Oracle ASM Cluster File System on the specified volume device failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.SNAP_CREATE_FAIL.ID,
     new String[]{"Echec de la cr\u00e9ation du clich\u00e9 {0}",
                 "*Cause: An attempt to create a snapshot on the Oracle ASM Cluster File System failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the snapshot creation failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.SNAP_DELETE_FAIL.ID,
     new String[]{"Echec de la suppression du clich\u00e9 {0}",
                 "*Cause: An attempt to delete a snapshot on the Oracle ASM Cluster File System failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the snapshot deletion failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.SNAP_LIMIT_REACHED.ID,
     new String[]{"Impossible de cr\u00e9er le clich\u00e9 {0} car la limite est atteinte",
                 "*Cause: The maximum number of snapshots is already reached on the specified ASM Cluster File System.",
                 "*Action: Reduce the number of snapshots and retry."}
                 },


        {PrGsMsgID.SNAP_ALREADY_EXIST.ID,
     new String[]{"le clich\u00e9 {0} existe d\u00e9j\u00e0",
                 "*Cause: The specified snapshot name is being already used by another snapshot in the specified ASM Cluster File System.",
                 "*Action: Specify a different snapshot name and retry."}
                 },


        {PrGsMsgID.SNAP_NOT_EXIST.ID,
     new String[]{"le clich\u00e9 {0} n''existe pas",
                 "*Cause: Snapshot with the specified name did not exist.",
                 "*Action: Create the snapshot or specify a snapshot that exists and retry the operation."}
                 },


        {PrGsMsgID.INVALID_SNAPTYPE.ID,
     new String[]{"le type de clich\u00e9 {0} n''est pas valide",
                 "*Cause: An invalid snapshot type was passed for snapshot creation.",
                 "*Action: Pass either read-only or read-write as snapshot type to create the snapshot."}
                 },


        {PrGsMsgID.INVALID_MOUNTTYPE.ID,
     new String[]{"le type de montage {0} n''est pas valide",
                 "*Cause: An invalid mount type was specified for mount operation.",
                 "*Action: Internal error. Contact Oracle Support Services."}
                 },


        {PrGsMsgID.VOL_RESIZE_FAIL.ID,
     new String[]{"Echec du redimensionnement du volume {0} pour le chemin de syst\u00e8me de fichiers {1}",
                 "*Cause: An attempt to resize the volume for the specified file system path failed when creating a snapshot.",
                 "*Action: Review the accompanying error messages that provide details of the failure.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.LPM_SETUP_FAILED.ID,
     new String[]{"\u00e9chec de la configuration d'Oracle Layered File System",
                 "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
                 "*Action: Examine the accompanying error messages, address the issues described, and then retry."}
                 },


        {PrGsMsgID.MOUNT_OLFS_FAILED.ID,
     new String[]{"\u00e9chec du montage du chemin d''image gold ''{0}'' et du chemin de lecture/\u00e9criture ''{1}'' sur le chemin du r\u00e9pertoire de base Oracle Grid Infrastructure ''{2}''",
                 "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
                 "*Action: Examine the accompanying error messages, address the issues described, and then retry."}
                 },


        {PrGsMsgID.LPM_SETUP_FAILED_NODES.ID,
     new String[]{"\u00e9chec de la configuration d''Oracle Layered File System sur les noeuds {0}",
                 "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
                 "*Action: Examine the accompanying error messages, address the issues described, and then retry."}
                 },


        {PrGsMsgID.MOUNT_OLFS_FAILED_NODES.ID,
     new String[]{"\u00e9chec du montage du chemin d''image gold ''{0}'' et du chemin de lecture/\u00e9criture ''{1}'' sur le chemin du r\u00e9pertoire de base Oracle Grid Infrastructure ''{2}'' sur les noeuds ''{3}''",
                 "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
                 "*Action: Examine the accompanying error messages, address issues described and retry."}
                 },
        {PrGsMsgID.IMAGE_REPL_START_FAILED.ID,
     new String[]{"Echec du d\u00e9marrage du processus d''\u00e9coute clone Oracle ACFS sur ''{0}''.",
                 "*Cause: An attempt to start an Oracle ASM Cluster File System (ACFS) clone\n" + "         listener on the indicated host failed. The accompanying messages\n" + "         provide detailed failure information.",
                 "*Action: Review the accompanying error messages, resolve the problems\n" + "         reported, and then retry the operation."}
                 },
        {PrGsMsgID.IMAGE_REPL_FAILED.ID,
     new String[]{"Echec de la r\u00e9plication du chemin de r\u00e9pertoire de base d''image ''{0}'' vers le chemin de montage Oracle ACFS de destination ''{1}'' sur l''h\u00f4te ''{2}''.",
                 "*Cause: The operation failed to replicate the specified  Oracle ASM Cluster\n" + "         File System (ACFS) image home path to the indicated ACFS mount path\n" + "         on the indicated host. The accompanying messages\n" + "         provide detailed failure information.",
                 "*Action: Review the accompanying error messages, resolve the problems\n" + "         reported, and then retry the operation."}
                 },
                 { PrGsMsgID.DUMMY.name(),
     new String[]{"Message dummy",
                 "Cause",
                 "Action"}
                 }
   };
}
