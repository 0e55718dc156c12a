/*
 * Supplies Italian text for a set of error messages about volumes, disk groups, ACFS file systems,
 * snapshots and layered file system mounts, as a ListResourceBundle that ResourceBundle.getBundle
 * can pick for an Italian locale under the base name oracle.gridhome.resources.PrGsMsg. The only
 * state is one static table built when the class initializes. getContents hands that table to the
 * ListResourceBundle machinery, which reads it once into a key-to-value map on the first lookup.
 * Each key comes from a PrGsMsgID constant, and each value is a three-string array: the translated
 * message with numbered placeholders, then an English cause line and an English action line.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * The class is public and has only the implicit no-argument constructor, so
 * ResourceBundle.getBundle can instantiate it by reflection from the _it suffix. Keys it does not
 * hold fall through to its parent bundle, which getBundle links to the less specific bundle for
 * the same base name when one exists.
 */
public class PrGsMsg_it extends ListResourceBundle
{
  /**
   * Returns the shared static table itself, not a copy. ListResourceBundle calls this lazily,
   * once, and copies each pair into a HashMap. So every key must be a String, and neither key nor
   * value may be null, or a NullPointerException is thrown while that map is built. If two rows
   * share a key, the later row silently wins.
   */
  @Override
  public Object[][] getContents()
  {
    // Callers fetch a row with getObject(key) and cast it to String[], where index 0 is the
    // message, 1 the cause and 2 the action. getString(key) would throw ClassCastException, since
    // no value in this table is a plain String.
    return contents;
  }

  /**
   * Each row is {key, String[]{message, cause, action}}. Placeholders are numbered by argument
   * position, so MOUNT_OLFS_FAILED_NODES takes four arguments: image path, read-write path, home
   * path and nodes, in that order. Doubled apostrophes such as dell''ACFS and ''{0}'' follow the
   * java.text.MessageFormat quoting rule, where '' prints one apostrophe and leaves {0} active. A
   * single apostrophe would instead make the following text print literally. The cause and action
   * strings embed \n plus nine spaces so continuation lines align under the label. The final row
   * is keyed by DUMMY.name() rather than an ID field.
   */
  private static final Object[][] contents =
  {
  {PrGsMsgID.VOL_CREATE_FAIL.ID, new String[]
    {
      "Creazione del volume {0} non riuscita",
      "*Cause: An attempt to create a volume device for the specified volume name failed.",
      "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.DG_NOT_ENOUGH_SPACE.ID, new String[]
    {
      "Spazio insufficiente nel gruppo di dischi {0}",
      "*Cause: Diskgroup does not have enough space for the specified operation.",
      "*Action: Add more disks to the diskgroup and re-try the operation."
    }
  },

  {PrGsMsgID.VOL_ALREADY_INUSE.ID, new String[]
    {
      "Volume {0} già in uso",
      "*Cause: The volume name specified was already being used by another volume device.",
      "*Action: Specify a different volume name and retry."
    }
  },

  {PrGsMsgID.DG_NOT_EXIST.ID, new String[]
    {
      "Il gruppo di dischi {0} non esiste",
      "*Cause: The specified disk group was either not created or was not accessible.",
      "*Action: Review the accompanying error messages that provide the details.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.VOL_NOT_EXIST.ID, new String[]
    {
      "Il volume {0} non esiste",
      "*Cause: The specified volume did not exist.",
      "*Action: Create the specified volume or specify a volume that exists and retry the operation."
    }
  },

  {PrGsMsgID.GET_VOLDEV_FAIL.ID, new String[]
    {
      "Recupero del dispositivo per il volume {0} non riuscito ",
      "*Cause: An attempt to get the volume device path for the specified volume failed.",
      "*Action: Review the accompanying error messages that provide the details. Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.VOL_DELETE_FAIL.ID, new String[]
    {
      "Eliminazione del volume {0} non riuscita",
      "*Cause: An attempt to delete the  volume device for the specified volume name failed.",
      "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.CREATE_ACFS_FAIL.ID, new String[]
    {
      "Creazione dell''ACFS sul dispositivo di volume {0} non riuscita",
      "*Cause: The operation to create an Oracle ASM Cluster File System on the specified volume device failed.",
      "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.DELETE_ACFS_FAIL.ID, new String[]
    {
      "Eliminazione dell''ACFS sul dispositivo di volume {0} non riuscita",
      "*Cause: The operation to delete an Oracle ASM Cluster File System on the specified volume device failed.",
      "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.SNAP_CREATE_FAIL.ID, new String[]
    {
      "Creazione dello snapshot {0} non riuscita",
      "*Cause: An attempt to create a snapshot on the Oracle ASM Cluster File System failed.",
      "*Action: Review the accompanying error messages that provide the details of why the snapshot creation failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.SNAP_DELETE_FAIL.ID, new String[]
    {
      "Eliminazione dello snapshot {0} non riuscita",
      "*Cause: An attempt to delete a snapshot on the Oracle ASM Cluster File System failed.",
      "*Action: Review the accompanying error messages that provide the details of why the snapshot deletion failed.\n         Resolve the reported problem and retry."
    }
  },

  {PrGsMsgID.SNAP_LIMIT_REACHED.ID, new String[]
    {
      "Impossibile creare lo snapshot {0}: limite raggiunto",
      "*Cause: The maximum number of snapshots is already reached on the specified ASM Cluster File System.",
      "*Action: Reduce the number of snapshots and retry."
    }
  },

  {PrGsMsgID.SNAP_ALREADY_EXIST.ID, new String[]
    {
      "Lo snapshot {0} esiste già",
      "*Cause: The specified snapshot name is being already used by another snapshot in the specified ASM Cluster File System.",
      "*Action: Specify a different snapshot name and retry."
    }
  },

  {PrGsMsgID.SNAP_NOT_EXIST.ID, new String[]
    {
      "Lo snapshot {0} non esiste",
      "*Cause: Snapshot with the specified name did not exist.",
      "*Action: Create the snapshot or specify a snapshot that exists and retry the operation."
    }
  },

  {PrGsMsgID.INVALID_SNAPTYPE.ID, new String[]
    {
      "Il tipo di snapshot {0} non è valido",
      "*Cause: An invalid snapshot type was passed for snapshot creation.",
      "*Action: Pass either read-only or read-write as snapshot type to create the snapshot."
    }
  },

  {PrGsMsgID.INVALID_MOUNTTYPE.ID, new String[]
    {
      "Il tipo di installazione {0} non è valido",
      "*Cause: An invalid mount type was specified for mount operation.",
      "*Action: Internal error. Contact Oracle Support Services."
    }
  },

  {PrGsMsgID.VOL_RESIZE_FAIL.ID, new String[]
    {
      "Ridimensionamento del volume {0} non riuscito per il percorso del file system {1}",
      "*Cause: An attempt to resize the volume for the specified file system path failed when creating a snapshot.",
      "*Action: Review the accompanying error messages that provide details of the failure.\n         Resolve the reported problem and retry."
    }
  },
  
  {PrGsMsgID.LPM_SETUP_FAILED.ID, new String[]
    {
      "configurazione del file system OLFS (Oracle Layered File System) non riuscito",
      "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
      "*Action: Examine the accompanying error messages, address the issues described, and then retry."
    }
  },

  {PrGsMsgID.MOUNT_OLFS_FAILED.ID, new String[]
    {
      "installazione non riuscita del percorso dell''immagine finale ''{0}'' e del percorso di lettura-scrittura ''{1}'' nel percorso della home di Oracle Grid Infrastructure ''{2}''",
      "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
      "*Action: Examine the accompanying error messages, address the issues described, and then retry."
    }
  },

  {PrGsMsgID.LPM_SETUP_FAILED_NODES.ID, new String[]
    {
      "configurazione del file system OLFS (Oracle Layered File System) non riuscito nei nodi {0}",
      "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
      "*Action: Examine the accompanying error messages, address the issues described, and then retry."
    }
  },

  {PrGsMsgID.MOUNT_OLFS_FAILED_NODES.ID, new String[]
    {
      "installazione non riuscita del percorso dell''immagine finale ''{0}'' e del percorso di lettura-scrittura ''{1}'' nel percorso della home di Oracle Grid Infrastructure ''{2}'' nei nodi ''{3}''",
      "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
      "*Action: Examine the accompanying error messages, address issues described and retry."
    }
  },

  {PrGsMsgID.IMAGE_REPL_START_FAILED.ID, new String[]
    {
      "Avvio del listener di copia Oracle ACFS su ''{0}'' non riuscito.",
      "*Cause: An attempt to start an Oracle ASM Cluster File System (ACFS) clone\n         listener on the indicated host failed. The accompanying messages\n         provide detailed failure information.",
      "*Action: Review the accompanying error messages, resolve the problems\n         reported, and then retry the operation."
    }
  },

  {PrGsMsgID.IMAGE_REPL_FAILED.ID, new String[]
    {
      "Replica non riuscita del percorso ''{0}'' della home immagine nel percorso di accesso Oracle ACFS di destinazione ''{1}'' nell''host ''{2}''.",
      "*Cause: The operation failed to replicate the specified  Oracle ASM Cluster\n         File System (ACFS) image home path to the indicated ACFS mount path\n         on the indicated host. The accompanying messages\n         provide detailed failure information.",
      "*Action: Review the accompanying error messages, resolve the problems\n         reported, and then retry the operation."
    }
  },

  {PrGsMsgID.DUMMY.name(), new String[]
    {
      "Messaggio fittizio", "Causa", "Azione"
    }
  }

  };
}
