/*
 * Supplies Spanish text for storage messages about volumes, disk groups, ACFS file systems,
 * snapshots, layered file system setup and image replication, as a ListResourceBundle built on one
 * static table. Each message key maps to a three-string array. ResourceBundle lookup calls
 * getContents, which returns that table, and builds its key index from it. Callers then fetch the
 * array for a key and fill the numbered placeholders in its first string. Only that first string
 * is translated; the cause and action strings stay in English.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class for a locale whose language is es, through the _es
 * suffix on the base name oracle.gridhome.resources.PrGsMsg. A key not found here is then sought
 * in the parent bundle, if one is set. The class holds no state beyond the static table.
 * ListResourceBundle reads that table through getContents the first time a key is asked for and
 * keeps its own lookup map afterwards, so writes into the table after that first read do not reach
 * the bundle.
 */
public class  PrGsMsg_es  extends ListResourceBundle
{
   /**
    * Returns the key/value table that ListResourceBundle turns into its lookup map. Every row must
    * have the key at index 0 and the value at index 1. ListResourceBundle casts each key to String
    * and throws NullPointerException when a key or value is null. If two rows share a key, the
    * later row replaces the earlier one in the map, so row order matters only for duplicates.
    */
   public Object[][] getContents()
   {
      // Hands out the shared static array itself, not a copy, so a caller that writes into the
      // returned rows changes the table seen by every later call within the same class loader.
      return contents;
   }

   /**
    * Each row pairs a key read from a PrGsMsgID constant's ID field with a String[] of three
    * parts: index 0 is the Spanish message pattern, index 1 the *Cause: text and index 2 the
    * *Action: text. Arguments fill numbered slots. VOL_RESIZE_FAIL takes two, so v1 and /acfs
    * yield "Fallo al cambiar el tamaño del volumen v1 para la ruta de acceso del sistema de
    * archivos /acfs", while MOUNT_OLFS_FAILED_NODES takes four, {0} to {3}. Under
    * java.text.MessageFormat a doubled apostrophe prints one, so ''{0}'' shows the argument in
    * single quotes. The last row is keyed by DUMMY.name() rather than an ID field.
    */
   private static final Object[][] contents =
   {
        {PrGsMsgID.VOL_CREATE_FAIL.ID,
     new String[]{"Fallo al crear el volumen {0}",
                 "*Cause: An attempt to create a volume device for the specified volume name failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."}
                 },
        {PrGsMsgID.DG_NOT_ENOUGH_SPACE.ID,
     new String[]{"Espacio insuficiente en el grupo de discos {0}",
                 "*Cause: Diskgroup does not have enough space for the specified operation.",
                 "*Action: Add more disks to the diskgroup and re-try the operation."}
                 },
        {PrGsMsgID.VOL_ALREADY_INUSE.ID,
     new String[]{"El volumen {0} ya est\u00e1 en uso",
                 "*Cause: The volume name specified was already being used by another volume device.",
                 "*Action: Specify a different volume name and retry."}
                 },
        {PrGsMsgID.DG_NOT_EXIST.ID,
     new String[]{"El grupo de discos {0} no existe",
                 "*Cause: The specified disk group was either not created or was not accessible.",
                 "*Action: Review the accompanying error messages that provide the details.\n         Resolve the reported problem and retry."}
                 },
        {PrGsMsgID.VOL_NOT_EXIST.ID,
     new String[]{"el volumen {0} no existe",
                 "*Cause: The specified volume did not exist.",
                 "*Action: Create the specified volume or specify a volume that exists and retry the operation."}
                 },


        {PrGsMsgID.GET_VOLDEV_FAIL.ID,
    new String[]{"Fallo al obtener el dispositivo de volumen del volumen {0} ",
                 "*Cause: An attempt to get the volume device path for the specified volume failed.",
                 "*Action: Review the accompanying error messages that provide the details. Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.VOL_DELETE_FAIL.ID,
    new String[]{"Fallo al suprimir el volumen {0}",
                 "*Cause: An attempt to delete the  volume device for the specified volume name failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the volume creation failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.CREATE_ACFS_FAIL.ID,
    new String[]{"Fallo al crear ACFS en el dispositivo de volumen {0}",
                 "*Cause: The operation to create an Oracle ASM Cluster File System on the specified volume device failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.DELETE_ACFS_FAIL.ID,
     new String[]{"Fallo al suprimir el ACFS en el dispositivo de volumen {0}",
                 "*Cause: The operation to delete an Oracle ASM Cluster File System on the specified volume device failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the file system creation failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.SNAP_CREATE_FAIL.ID,
     new String[]{"Fallo al crear la instant\u00e1nea {0}",
                 "*Cause: An attempt to create a snapshot on the Oracle ASM Cluster File System failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the snapshot creation failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.SNAP_DELETE_FAIL.ID,
     new String[]{"Fallo al suprimir la instant\u00e1nea {0}",
                 "*Cause: An attempt to delete a snapshot on the Oracle ASM Cluster File System failed.",
                 "*Action: Review the accompanying error messages that provide the details of why the snapshot deletion failed.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.SNAP_LIMIT_REACHED.ID,
     new String[]{"No se ha podido crear la instant\u00e1nea {0} ya que se ha alcanzado el l\u00edmite",
                 "*Cause: The maximum number of snapshots is already reached on the specified ASM Cluster File System.",
                 "*Action: Reduce the number of snapshots and retry."}
                 },


        {PrGsMsgID.SNAP_ALREADY_EXIST.ID,
     new String[]{"la instant\u00e1nea {0} ya existe",
                 "*Cause: The specified snapshot name is being already used by another snapshot in the specified ASM Cluster File System.",
                 "*Action: Specify a different snapshot name and retry."}
                 },


        {PrGsMsgID.SNAP_NOT_EXIST.ID,
     new String[]{"la instant\u00e1nea {0} no existe",
                 "*Cause: Snapshot with the specified name did not exist.",
                 "*Action: Create the snapshot or specify a snapshot that exists and retry the operation."}
                 },


        {PrGsMsgID.INVALID_SNAPTYPE.ID,
     new String[]{"el tipo de instant\u00e1nea {0} no es v\u00e1lido",
                 "*Cause: An invalid snapshot type was passed for snapshot creation.",
                 "*Action: Pass either read-only or read-write as snapshot type to create the snapshot."}
                 },


        {PrGsMsgID.INVALID_MOUNTTYPE.ID,
     new String[]{"el tipo de montaje {0} no es v\u00e1lido",
                 "*Cause: An invalid mount type was specified for mount operation.",
                 "*Action: Internal error. Contact Oracle Support Services."}
                 },


        {PrGsMsgID.VOL_RESIZE_FAIL.ID,
     new String[]{"Fallo al cambiar el tama\u00f1o del volumen {0} para la ruta de acceso del sistema de archivos {1}",
                 "*Cause: An attempt to resize the volume for the specified file system path failed when creating a snapshot.",
                 "*Action: Review the accompanying error messages that provide details of the failure.\n         Resolve the reported problem and retry."}
                 },


        {PrGsMsgID.LPM_SETUP_FAILED.ID,
     new String[]{"fallo al configurar el sistema de archivos en capa de Oracle",
                 "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
                 "*Action: Examine the accompanying error messages, address the issues described, and then retry."}
                 },


        {PrGsMsgID.MOUNT_OLFS_FAILED.ID,
     new String[]{"fallo al montar la ruta de acceso de imagen principal ''{0}'' y la ruta de acceso de lectura/escritura ''{1}'' en la ruta de acceso del directorio ra\u00edz de infraestructura de grid de Oracle ''{2}''",
                 "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
                 "*Action: Examine the accompanying error messages, address the issues described, and then retry."}
                 },


        {PrGsMsgID.LPM_SETUP_FAILED_NODES.ID,
     new String[]{"fallo al configurar el sistema de archivos en capa de Oracle en los nodos {0}",
                 "*Cause: An attempt to configure Oracle Layered File System failed because the new file system drivers could not be installed.",
                 "*Action: Examine the accompanying error messages, address the issues described, and then retry."}
                 },


        {PrGsMsgID.MOUNT_OLFS_FAILED_NODES.ID,
     new String[]{"fallo al montar la ruta de acceso de imagen principal ''{0}'' y la ruta de acceso de lectura/escritura ''{1}'' en la ruta de acceso del directorio ra\u00edz de infraestructura de grid de Oracle ''{2}'' en los nodos ''{3}''",
                 "*Cause: An attempt to instantiate the home path failed because the ''mount'' command completed with errors.",
                 "*Action: Examine the accompanying error messages, address issues described and retry."}
                 },
        {PrGsMsgID.IMAGE_REPL_START_FAILED.ID,
     new String[]{"Fallo al iniciar el listener de clonaci\u00f3n de Oracle ACFS en ''{0}''.",
                 "*Cause: An attempt to start an Oracle ASM Cluster File System (ACFS) clone\n" + "         listener on the indicated host failed. The accompanying messages\n" + "         provide detailed failure information.",
                 "*Action: Review the accompanying error messages, resolve the problems\n" + "         reported, and then retry the operation."}
                 },
        {PrGsMsgID.IMAGE_REPL_FAILED.ID,
     new String[]{"Fallo al replicar la ruta de acceso del directorio ra\u00edz de imagen ''{0}'' en la ruta de acceso de montaje de Oracle ACFS de destino ''{1}'' en el host ''{2}''.",
                 "*Cause: The operation failed to replicate the specified  Oracle ASM Cluster\n" + "         File System (ACFS) image home path to the indicated ACFS mount path\n" + "         on the indicated host. The accompanying messages\n" + "         provide detailed failure information.",
                 "*Action: Review the accompanying error messages, resolve the problems\n" + "         reported, and then retry the operation."}
                 },
                 { PrGsMsgID.DUMMY.name(),
     new String[]{"Mensaje ficticio",
                 "Causa",
                 "Acci\u00f3n"}
                 }
   };
}
