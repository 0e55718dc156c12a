/*
 * Supplies the Spanish message texts for grid home provisioning as a Java ListResourceBundle, so
 * that the ResourceBundle lookup picks it for a Spanish locale through the _es name suffix. The
 * one static table pairs each message key from PrGhMsgID with a three-string array: the localized
 * message, then a cause line and an action line that start with "*Cause:" and "*Action:". The base
 * class calls getContents to fetch that table and builds its key lookup from it. Callers then
 * fetch an entry by key and fill its numbered placeholders such as {0} and {1} with runtime values
 * like node names, paths or database names.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * A Spanish bundle whose parent chain is formed by ResourceBundle from the base name without the
 * _es suffix. Keys missing here are looked up in that parent, so an entry only has to appear here
 * when it has a Spanish text. The class has no state beyond the static table, and ResourceBundle
 * caches loaded bundles, so one instance normally serves all lookups for this locale.
 */
public class PrGhMsg_es extends ListResourceBundle {

  /**
   * Returns the key and value table that ListResourceBundle turns into its lookup map on first
   * use. It is not called for each lookup, so changes to the table made after the bundle has
   * loaded its map would not be seen through getString or getObject. A value comes back as the
   * String array itself, so callers use getObject or getStringArray and not getString, which would
   * fail with a ClassCastException on these values.
   */
  public Object[][] getContents() {
    // Hands back the shared static array itself rather than building a new one. Every instance of
    // this bundle therefore returns the same table reference, and building the lookup stays cheap
    // because no rows are created at call time.
    return contents;
  }

  /**
   * Each row holds exactly two cells: a String key, taken from PrGhMsgID.X.ID or, for DUMMY, from
   * the enum constant's name(), and a String array of message, cause and action.
   * ListResourceBundle casts each key to String and throws a NullPointerException for a null key
   * or value. If a key were repeated, the later row would replace the earlier one in its map. Row
   * order has no effect on lookup. Placeholders count from {0}: for CHANGING_OWNER_GROUP with
   * arguments u1 and g1, the message reads "Cambiando propiedad del directorio raíz al usuario u1
   * y al grupo g1...". The final modifier fixes only the array reference, not its cells.
   */
  static private final Object[][] contents = {
      {
        PrGhMsgID.DONE.ID,
        new String[] { "Listo.", "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.STARTING_DB_CREATION.ID,
        new String[] { "Iniciando la creación de la base de datos en el nodo {0}...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.STARTING_CLONE_OP.ID,
        new String[] { "Iniciando operación de clonación...", "*Cause: Status message",
            "*Action: Not an error" }
      },

      {
        PrGhMsgID.STARTING_DB_DEL.ID,
        new String[] { "Iniciando supresión de base de datos...", "*Cause: Status message",
            "*Action: Not an error" }
      },

      {
        PrGhMsgID.CHANGING_GROUP.ID,
        new String[] { "Cambiando grupo...", "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.COPYING_HOME.ID,
        new String[] { "Copiando contenido de directorio raíz...", "*Cause: Status message",
            "*Action: Not an error" }
      },

      {
        PrGhMsgID.CHANGING_OWNER.ID,
        new String[] { "Cambiando propiedad del directorio raíz al usuario {0}...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.CHANGING_OWNER_GROUP.ID,
        new String[] {
            "Cambiando propiedad del directorio raíz al usuario {0} y al grupo {1}...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.GRIDHOME_DONE.ID,
        new String[] { "Listo.", "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_ROOTSCRIPT.ID,
        new String[] { "Ejecutando script raíz en los nodos {0}.", "*Cause: Status message",
            "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTED_ROOTSCRIPT.ID,
        new String[] { "Se ha ejecutado correctamente el script raíz en los nodos {0}.",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTED_CLONE_OP.ID,
        new String[] { "Se ha ejecutado correctamente la operación de clonación.",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_DETACH_HOME.ID,
        new String[] { "Ejecutando operación de desconexión del directorio raíz...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTED_DETACH_HOME.ID,
        new String[] { "Se ha ejecutado correctamente la operación de desconexión de directorio raíz.",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_ATTACH_HOME.ID,
        new String[] { "Ejecutando operación de conexión del directorio raíz...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTED_ATTACH_HOME.ID,
        new String[] { "Se ha ejecutado correctamente la operación de conexión de directorio raíz.",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_CONFIGSH.ID,
        new String[] { "Ejecutando script de configuración en los nodos {0}",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTED_CONFIGSH.ID,
        new String[] { "Se ha ejecutado correctamente el script de configuración en los nodos {0}",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_CONFIGTOOLCMDS.ID,
        new String[] { "Ejecutando script de configuración posterior en los nodos {0}",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTED_CONFIGTOOLCMDS.ID,
        new String[] {
            "Se ha ejecutado correctamente el script de configuración posterior en los nodos {0}",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_ADDGHC.ID,
        new String[] {
            "Ejecutando la operación de adición del cliente de aprovisionamiento de directorio raíz de Rapid en el nodo {0}",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_STARTGHC.ID,
        new String[] {
            "Ejecutando la operación de inicio del cliente de aprovisionamiento de directorio raíz de Rapid en el nodo {0}",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.STARTING_DB_UPGRADE.ID,
        new String[] { "Iniciando el cambio de versión de la base de datos en el nodo {0}...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.UPDATING_INVENTORY.ID,
        new String[] { "Actualizando el inventario en los nodos: {0}.", "*Cause: Status message",
            "*Action: Not an error" }
      },

      {
        PrGhMsgID.UPDATED_INVENTORY.ID,
        new String[] { "Se ha actualizado el inventario en los nodos: {0}.",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.INVENTORY_LOCATION.ID,
        new String[] { "Usando el archivo de inventario {0} para clonar ...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.DELETING_INST.ID,
        new String[] { "suprimiendo la instancia \"{0}\" ...", "*Cause: Status message",
            "*Action: Not an error" }
      },

      {
        PrGhMsgID.ADDING_INST.ID,
        new String[] { "agregando la instancia en \"{0}\" ...", "*Cause: Status message",
            "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_USERACTION.ID,
        new String[] { "Ejecutando acción de usuario {0}...", "*Cause: Status message",
            "*Action: Not an error" }
      },

      {
        PrGhMsgID.DONE_EXECUTING_USERACTION.ID,
        new String[] { "Se ha terminado la ejecución de la acción de usuario {0}...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_USERACTION_NODES.ID,
        new String[] { "Ejecutando acción de usuario {0} en los nodos \"{1}\"...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_USERACTION_DB.ID,
        new String[] { "Ejecutando acción de usuario {0} para la base de datos {1} en los nodos \"{2}\"...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.DELETING_CAND_SERV.ID,
        new String[] { "eliminando servidores \"{0}\" como servidores candidatos...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.ADDING_CAND_SERV.ID,
        new String[] { "agregando servidores \"{0}\" como servidores candidatos...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTING_ROOTPRESCRIPT.ID,
        new String[] { "ejecutando el script rootpre en los nodos {0}...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.EXECUTED_ROOTPRESCRIPT.ID,
        new String[] { "Se ha ejecutado correctamente el script rootpre en los nodos {0}.",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.STARTING_ADD_PDB_OPERATION.ID,
        new String[] { "Iniciando adición de base de datos de conexión en el nodo {0}...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.STARTING_PDB_DEL.ID,
        new String[] { "Iniciando supresión de base de datos de conexión...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK.ID,
        new String[] { "Realizando comprobaciones anteriores al cambio de versión en la base de datos {0}...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.STARTING_MOVE_PDB_OPERATION.ID,
        new String[] { "Iniciando operación de movimiento de base de datos de conexión {0} en el nodo {1}...",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.CONFIGTOOLCMDS_EXEC_SUCCESS.ID,
        new String[] { "El script de configuración posterior se ha ejecutado correctamente en los nodos {0}",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.CONFIGTOOLCMDS_EXEC_WARNING.ID,
        new String[] {
            "El script de configuración posterior se ha ejecutado correctamente con advertencia en los nodos {0}.\n{1}",
            "*Cause: Status message", "*Action: Not an error" }
      },

      {
        PrGhMsgID.CONFIGTOOLCMDS_EXEC_ERR.ID,
        new String[] { "Fallo del script de configuración posterior en los nodos {0}",
            "*Cause: Status message.",
            "*Action: Examine the accompanying error messages." }
      },


      {
          PrGhMsgID.DBUA_ARGS_SPECIFIED.ID,
          new String[] { "Los argumentos de DBUA adicionales especificados por el usuario son {0}",
              "*Cause: Status message", "*Action: Not an error" }
      },       
      {
          PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID.ID,
          new String[] { "Definiendo el argumento de creación de base de datos DBCA -sid en {0}",
              "*Cause: Status message", "*Action: Not an error" }
      },       

      {
          PrGhMsgID.INVALID_HOME_TYPE.ID,
          new String[] { "Tipo de directorio raíz de Oracle no válido {0}",
                         "*Cause: An unrecognized Oracle home type was specified.",
                         "*Action: Ensure that a valid Oracle home type is entered."
                        + " Supported home types are ORACLEDB and SOFTWARE."
          }
      },

      {
          PrGhMsgID.GET_LOCAL_NODE_FAILED.ID,
          new String[] { "Fallo al obtener el nombre del nodo local",
    	                 "*Cause: An attempt to retrieve local host name failed.",
                         "*Action: Examine the accompanying error messages." 
          }
      },

      {
         PrGhMsgID.FILE_TRANSFER_FAILED.ID,
         new String[] {
        		 "Fallo al copiar archivos de {0} a {1}",
                 "*Cause: An attempt to copy the files failed.",
                 "*Action: Examine the accompanying error messages." 
         }
      },

      {
         PrGhMsgID.PROVISION_HOME_FAILED.ID,
         new String[] {
                 "Fallo al aprovisionar el directorio raíz de Oracle en la ubicación {0}",
                 "*Cause: One or more steps in provisioning the Oracle home failed.",
                 "*Action: Examine the accompanying error messages." 
         }
      },

      {
         PrGhMsgID.INST_RELINK_FILES_FAILED.ID,
         new String[] {
                 "Fallo en la operación de clonación del directorio raíz de Oracle"
                 + " en la ubicación {0}",
                 "*Cause: An attempt to clone an Oracle Database home directory "
                 + "created from a Rapid Home Provisioning image failed.",
                 "*Action: Examine the accompanying error messages." 
         }
      },

      {
    	  PrGhMsgID.CREATE_DB_FAILED.ID,
         new String[] {
                 "Fallo en la creación de la base de datos {0} en la ubicación de directorio raíz de Oracle {1}",
        		 "*Cause: An attempt to create database failed.",
                 "*Action: Examine the accompanying error messages."
         }
      },

      {
    	PrGhMsgID.CHANGE_OWNER_FAILED.ID,
         new String[] {
                 "Fallo al cambiar la propiedad del directorio raíz del software en la ubicación. {0}",
                 "*Cause: An attempt to change the ownership of software home failed.",
                 "*Action: Take one of the following actions:\n "
                 + "        1) Examine the accompanying error messages.\n"
                 + "         -or-\n "
                 + "        2) Make sure that any required Operating System patches are installed.\n "
                 + "        To identify required patches, run ''cluvfy comp sys -p crs'' command."
         }
      },


      {
    	PrGhMsgID.CHANGE_GROUP_FAILED.ID,
         new String[] {
                 "Fallo al cambiar la propiedad del grupo del directorio raíz del software en la ubicación {0}",
                 "*Cause: An attempt to change the group of software home failed.",
                 "*Action: Examine the accompanying error messages."
         }
      },

      {
    	PrGhMsgID.DELETE_DB_FAILED.ID,
         new String[] {
                 "Fallo en la supresión de la base de datos {0} en la ubicación de directorio raíz de Oracle {1}",
                 "*Cause: An attempt to delete the database failed.",
                 "*Action: Correct the problem indicated by the accompanying messages and retry the failed command"
         }
      },
      {
    	PrGhMsgID.DETACH_HOME_FAILED.ID,
         new String[] {
                 "Fallo en la supresión de la ubicación de directorio raíz de Oracle {0} del inventario",
                 "*Cause: An attempt to detach the Oracle home failed",
                 "*Action:Correct the problem indicated by the accompanying messages and retry the failed command"
         }
      },
      {
    	PrGhMsgID.REMOVE_HOME_FAILED.ID,
         new String[] {
                 "Fallo en la eliminación del directorio raíz de Oracle {0}",
                 "*Cause: An attempt to remove the Oracle home failed",
                 "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."
         }
      },

      {
    	PrGhMsgID.MOVE_DB_FAILED.ID,
         new String[] {
                 "Fallo al mover la base de datos {0} a la ubicación de directorio raíz de Oracle {1}",
                 "*Cause: An attempt to move the database to the new Oracle home failed.",
                 "*Action: Examine the accompanying error messages."
         }
      },

      {
    	PrGhMsgID.EXEC_SQL_FAILED.ID,
         new String[] {
                 "Fallo al ejecutar sqlpatch para la base de datos {0} desde el directorio raíz de Oracle {1} en el nodo {2}",
                 "*Cause: An attempt to execute sqlpatch on the database failed.",
                 "*Action: Examine the accompanying error messages."
         }
      },

      {
    	PrGhMsgID.EXEC_SQL_NOTSUPPORTED.ID,
         new String[] {
                 "La copia de trabajo de destino de {0} en el cluster {1} tiene los siguientes "
                    + "parches de Oracle instalados: {2}. Ejecute los scripts SQL posteriores al "
                    + "parche para estas bases de datos: {3}.",
                 "*Cause: The post-patch SQL scripts were not executed because auto execution of "
                    + "the SQL script was not supported for this database version. "
                    +  "Auto execution of the SQL script is not supported for Oracle Database "
                    + "versions prior to 12c.",
                 "*Action: Execute the ''postinstall.sql'' script for these patches if they "
                    + "are located under the SQL patch directory in the Oracle home. "
                    + "Also refer to the patch documentation for these patches and perform "
                    + "any applicable post-patch steps manually."
         }
      },

      {
    	 PrGhMsgID.NO_ACTIVE_NODES.ID,
         new String[] {
                 "Fallo en la creación de la base de datos {0} en la ubicación de directorio raíz de Oracle {1}"
                 + " porque los nodos {2} especificados en la opción \"-nodes\" no están activos",
                 "*Cause: An attempt to create a database was rejected because the "
                 + "nodes specified in the \"-nodes\" option were not active.",
                 "*Action: Specify nodes in the \"-nodes\" option that are active."
         }
      },

      {
    	 PrGhMsgID.DB_NOT_EXISTS.ID,
         new String[] {
                 "La base de datos {0} no existe",
                 "*Cause: An attempt to operate on a database failed because "
                 + "the specified database did not exist.",
                 "*Action: Specify a database name of a database that exists within the working copy."
         }
      },

      {
    	 PrGhMsgID.DBCA_WARNING.ID,
         new String[] {
                 "La creación de la base de datos {0} en la ubicación de directorio raíz de Oracle {1} "
                 + "se ha realizado correctamente con advertencias.\n{2}",
                 "*Cause: During DBCA database creation processing, one or more warning "
                 + "conditions occurred.",
                 "*Action: Examine the logs generated by the Database Configuration "
                 + "Assistant (DBCA) for more information."
         }
      },

      {
    	 PrGhMsgID.FAILED_GET_PATH_PLATFORM.ID,
         new String[] {
                 "fallo al recuperar la información de plataforma desde la ruta de acceso del "
                 + "directorio raíz de Oracle especificada \"{0}\"",
                 "*Cause: An error occurred while attempting to retrieve the platform information.",
                 "*Action: Examine the accompanying errors for more information."
         }
      },

      {
    	 PrGhMsgID.NO_PATCHES_APPLIED.ID,
         new String[] {
                 "Fallo en la creación de la base de datos \"{0}\" en la ubicación de directorio "
                 + "raíz de Oracle \"{1}\" porque los parches para los bugs {2} no se han aplicado.",
                 "*Cause: An attempt to create a database was rejected because the required "
                 + "patches were not applied to the Oracle home.",
                 "*Action: Apply the required patches and retry the command."
         }
      },

      {
    	 PrGhMsgID.REMOVE_HOMEDIR_FAILED.ID,
         new String[] {
                 "Fallo al eliminar el directorio de la copia de trabajo {0}.",
                 "*Cause: An attempt to remove the working copy directory failed.",
                 "*Action: Correct the problem indicated by the "
                 + "accompanying error messages and retry the command."
         }
      },

      {
    	PrGhMsgID.UPGRADE_DB_FAILED.ID,
         new String[] {
                 "Fallo en el cambio de versión de la base de datos {0} en la ubicación de directorio raíz de Oracle {1}.",
                 "*Cause: An attempt to upgrade a database failed.",
                 "*Action: Examine the accompanying error messages."
         }
      },

    {
        PrGhMsgID.DBUA_WARNING.ID,
        new String[] {
                "El cambio de versión de la base de datos {0} en la ubicación de directorio raíz de Oracle {1} "
                + "se ha realizado correctamente con advertencias.\n{2}",
                "*Cause: During DBUA database upgrade processing, one or more warning "
                + "conditions occurred.",
                "*Action: Examine the logs generated by the Database Upgrade "
                + "Assistant (DBUA) for more information."
        }
    },

      {
    	 PrGhMsgID.GET_PATCH_DETAILS_FAILED.ID,
          new String[] {
                 "fallo al obtener los detalles de parche del nodo \"{0}\" en la ubicación del "
                 + "directorio raíz de Oracle \"{1}\" propiedad del usuario \"{2}\"",
                 "*Cause: An attempt to query working copy information failed because the patch "
                 + "details could not be retrieved from the indicated node, possibly because "
                 + "the Oracle home did not exist.",
                 "*Action: Ensure that the Oracle home exists. "
                 + "Examine the accompanying error messages for more information, "
                 + "address reported issues, and retry."
         }
      },

      {
    	 PrGhMsgID.INVALID_IMAGE_TYPE.ID,
         new String[] {
        		 "tipo de imagen no válido {0}",
                 "*Cause: An unrecognized image type was specified.",
                 "*Action: Ensure that a valid image type is entered. Supported image types can be found by using the\n"
                 + "         ''rhpctl query imagetype'' command." 
         }
      },

      {
    	 PrGhMsgID.UA_EXEC_FAIL.ID,
    	 new String[] {
                 "La operación ha fallado porque la acción de usuario \"{0}\" no se ha ejecutado correctamente.",
                 "*Cause: The operation failed because the indicated user action configured for the image did not execute successfully.",
                 "*Action: Specify a different image or modify the user action to set the force flag"
                 + " and retry the command."
         }
      },

      {
    	 PrGhMsgID.ATTACH_HOME_FAILED.ID,
    	 new String[] {
                 "fallo al conectar el directorio raíz de Oracle {0} en los nodos \"{1}\"",
                 "*Cause: An attempt to attach the indicated Oracle home failed. The accompanying"
                 + " messages provide detailed failure information.",
                 "*Action: Examine the accompanying error messages, address issues described and retry." 
         }
      },

      {
    	 PrGhMsgID.UPD_NODELIST_FAILED.ID,
          new String[] {
                 "fallo al actualizar la lista de nodos para el directorio raíz de Oracle {0} en el inventario",
                 "*Cause: An attempt to run \"runInstaller -updateNodeList\" for the indicated "
                 + "Oracle home failed. The accompanying"
                 + " messages provide detailed failure information.",
                 "*Action: Examine the accompanying error messages, address issues described and retry." 
          }
      },

      {
    	 PrGhMsgID.STOP_LSNR_FAILED.ID,
    	 new String[] {
                 "fallo al parar los listeners en el directorio raíz de Oracle {0}",
                 "*Cause: An attempt to stop listeners in the indicated "
                 + "Oracle home failed. The accompanying"
                 + " messages provide detailed failure information.",
                 "*Action: Examine the accompanying error messages, address issues described and retry." 
          }
      },

      {
    	 PrGhMsgID.EXTEND_DBHOME_FAILED.ID,
          new String[] {
                 "fallo al ejecutar \"addnode.sh\" para ampliar el directorio raíz de Oracle RAC {0} a los nodos \"{1}\"",
                 "*Cause: An attempt to extend the indicated Oracle RAC home to the "
                 + "indicated nodes failed. The accompanying"
                 + " messages provide detailed failure information.",
                 "*Action: Examine the accompanying error messages, address issues described and retry." 
         }
      },

      {
         PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE.ID,
         new String[] {
                 "Se ha producido un error de E/S durante la creación del archivo de exclusión del instalador.",
                 "*Cause: An unexpected I/O error occurred. As a result,"
                 + " the appropriate exclude file could not be created.",
                 "*Action: Examine the accompanying error messages for more information,"
                 + " address the reported issues, and retry."
         }
      },

      {
         PrGhMsgID.OPT_PREREQ_FAIL.ID,
         new String[] {
                 "Los entornos en los nodos ''{0}'' no cumplen algunas de las comprobaciones de requisitos.\n{1}",
                 "*Cause: An attempt to add the specified working copy was rejected because\n"
                 + "         the target environment did not meet some of the prerequisites.\n"
                 + "         The accompanying messages provide detailed information about the\n"
                 + "         prerequisites that were not met.",
                 "*Action: Resolve the issues described in the accompanying messages, and then\n"
                 + "         retry the provisioning operation."
         }
      },

      {
    	 PrGhMsgID.INVALID_GROUP_VER.ID,
         new String[] {
        		 "La palabra clave \"{0}\" del grupo que se ha especificado en la opción ''-groups'' del comando ''add workingcopy'' no es válida para este tipo de imagen y versión de imagen.",
                 "*Cause: A group keyword was specified in the ''-groups'' option in the "
                  + "''add workingcopy'' command which was not valid based on the type and version of the image.",
                  "*Action: Reissue the command with valid group keywords for this image type and version.\n"
                  + "         Valid group keywords for Grid Infrastructure Provisioning:\n"
                  + "         Versions 11.2,12.1,12.2: OSDBA,OSOPER,OSASM\n"
                  + "         Valid group keywords for Database Provisioning:\n"
                  + "         Version 11.2: OSDBA,OSOPER\n"
                  + "         Version 12.1: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM\n"
                  + "         Version 12.2: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM,OSRAC" 
         }
      },

      {
    	PrGhMsgID.GET_OWNERID_FAILED.ID,
         new String[] {
                 "fallo al obtener el ID de usuario del usuario del sistema operativo {0}",
                 "*Cause: An attempt to get the user ID for an operating system user name"
                 + " failed during the ''add workingcopy'' operation.",
                 "*Action: Correct the problem indicated by the accompanying messages"
                 + " and retry the failed command." 
         }
      },

      {
    	PrGhMsgID.GET_PGRPID_FAILED.ID,
          new String[] {
                 "fallo al obtener el ID del grupo principal del usuario del sistema operativo {0}",
                 "*Cause: An attempt to get the primary group ID for an operating system user"
                 + " name failed during the ''add workingcopy'' operation.",
                 "*Action: Correct the problem indicated by the accompanying messages"
                 + " and retry the failed command." 
          }
      },

      {
    	PrGhMsgID.NO_INVENTORY_LOC.ID,
          new String[] {
                 "falta la opción '-inventory' necesaria",
                 "*Cause: An attempt to create a working copy was rejected because the oraInst.loc"
                 + " file was not found in the default location and the '-inventory' option "
                 + "was not specified.",
                 "*Action: Specify the inventory location using the '-inventory' option." 
          }
      },

      {
    	 PrGhMsgID.DEINSTALL_TOOL_FAIL.ID,
          new String[] {
                 "fallo al ejecutar la herramienta de desinstalación con el error:\n{0}",
                 "*Cause: An attempt to run the deinstallation tool failed during the cleanup of"
                 + " Oracle Grid Infrastructure. The accompanying messages provide detailed "
                 + "failure information. The ''delete workingcopy'' operation completed, but "
                 + "additional action might be needed to complete the cleanup.",
                 "*Action: Examine the accompanying error messages and address the issues as described"
                 + " to complete the Oracle Grid Infrastructure cleanup." 
          }
      },

      {
    	 PrGhMsgID.CONFIG_TOOL_FAIL.ID,
    	 new String[] {
                 "Fallo de la herramienta de configuración de la infraestructura de grid de Oracle con el error ''{0}'' porque han fallado una o más comprobaciones obligatorias",
                 "*Cause: An attempt to add the specified working copy failed because one or more"
                 + " mandatory checks failed in the target environment .",
                 "*Action: Examine the accompanying messages and retry the command after resolving"
                 + " the reported failures." 
         }
      },

      {
   	 PrGhMsgID.ADDNODE_DATABASE_FAILED.ID,
   	 new String[] {
                "fallo al agregar la instancia de base de datos {0} en el nodo {1}",
                "*Cause: An attempt to add an instance to the indicated database on the indicated"
                + " node failed. The accompanying messages provide detailed failure information.",
                "*Action: Examine the accompanying error messages, address the issues described and retry." 
        }
      },
      {
         PrGhMsgID.FAILED_TO_COPY_EXCLUDE_FILE.ID,
         new String[] {
        		 "Se ha producido un error al copiar el archivo de exclusión del instalador.",
        		 "*Cause: The remote copy operation failed. As a result, "
        		 + "the installer exclude file could not be copied to the "
        		 + "node on which the 'import image' command was issued.",
        		 "*Action: Examine the accompanying error messages for more information, "
        		 + "address the reported issues, and retry the operation."
         }
      },
      {
    	 PrGhMsgID.DBCA_DEL_WARNING.ID,
         new String[] {
                 "La supresión de la base de datos {0} en la ubicación de directorio raíz de Oracle {1} "
                 + "se ha realizado correctamente con advertencias.\n{2}",
                 "*Cause: During DBCA database deletion processing, one or more warning "
                 + "conditions occurred.",
                 "*Action: Examine the accompanying warning messages for more information."
         }
      },
      {
    	PrGhMsgID.NO_PATCHES_APPLIED_UPG_GI.ID,
         new String[] {
                 "Fallo al cambiar la versión del directorio raíz de la infraestructura de grid de Oracle"
                 + " porque los parches para los bugs {0} no se han aplicado.",
                 "*Cause: An attempt to upgrade the Oracle Grid Infrastructure home was rejected"
                 + " because the required patches were not applied to the Oracle home.",
                 "*Action: Apply the required patches and retry the command."
         }
      },
     {
   	 PrGhMsgID.DELETENODE_DATABASE_FAILED.ID,
   	 new String[] {
                "fallo al eliminar la instancia de la base de datos \"{0}\" en el nodo \"{1}\"",
                "*Cause: An attempt to delete an instance of the specified database that is"
                + " running on the specified node failed."
                + " The accompanying messages provide detailed failure information.",
                "*Action: Examine the accompanying error messages, address the issues described and retry." 
        }
      },
    {
      PrGhMsgID.REMOVE_LPM_FAILED.ID,
      new String[] {
         "fallo al eliminar un controlador del sistema de archivos en capa de Oracle",
         "*Cause: An attempt to remove an Oracle Layered File System driver encountered\n"
         + "         a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.SETUP_LPM_FAILED.ID,
      new String[] {
         "fallo al instalar un controlador del sistema de archivos en capa de Oracle",
         "*Cause: An attempt to install an Oracle Layered File System driver\n"
         + "         encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_CLUSTER_NODES_FAILED.ID,
      new String[] {
         "fallo al recuperar los nombres de los nodos del cluster de la infraestructura"
         + " de grid de Oracle",
         "*Cause: An attempt to retrieve the names of the Oracle Grid Infrastructure\n"
         + "         cluster nodes encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.HOME_ON_ACFS_CHECK_FAILED.ID,
      new String[] {
         "fallo al comprobar si \"{0}\" está en Oracle ACFS",
         "*Cause: An attempt to check if the specified Oracle home path was on Oracle\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_BUG_NUMS_FAILED.ID,
      new String[] {
         "fallo al obtener los números de bug necesarios para el directorio raíz"
         + " especificado de Oracle Database \"{0}\"",
         "*Cause: An attempt to get the required bug numbers for the specified Oracle\n"
         + "         Database home encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.ROLLING_PATCH_CHECK_FAILED.ID,
      new String[] {
         "fallo al comprobar si el parche \"{0}\" se ha podido aplicar en el modo de acumulación",
         "*Cause: An attempt to check if the specified patch could be applied in the\n"
         + "         rolling mode encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.READ_WRITE_FILE_FAILED.ID,
      new String[] {
         "fallo al leer o escribir en el archivo \"{0}\"",
         "*Cause: An attempt to read or write to the specified file encountered a\n"
         + "         failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.COPY_FILE_TO_NODE_FAILED.ID,
      new String[] {
         "fallo al copiar el archivo \"{0}\" en el nodo \"{1}\"",
         "*Cause: An attempt to copy the specified file to the given node encountered a\n"
         + "         failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.CREATE_DIR_FAILED.ID,
      new String[] {
         "fallo al crear el directorio"
         + "\"{0}\"",
         "*Cause: An attempt to create the specified directory encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_DELTA_PATCH_FAILED.ID,
      new String[] {
         "fallo al obtener el delta de parche entre el directorio raíz de Oracle \"{0}\""
         + " y \"{1}\"",
         "*Cause: An attempt to get the patch delta between the specified Oracle homes\n"
         + "         encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_CLUSTER_NAME_FAILED.ID,
      new String[] {
         "fallo al obtener el nombre del cluster de la infraestructura de grid de Oracle",
         "*Cause: An attempt to get the Oracle Grid Infrastructure cluster name\n"
         + "         encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.DECONFIG_GI_FAILED.ID,
      new String[] {
         "fallo al desconfigurar la infraestructura de grid de Oracle",
         "*Cause: An attempt to deconfigure the Oracle Grid Infrastructure encountered\n"
         + "         a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED.ID,
      new String[] {
         "fallo al instanciar el archivo de parámetros para la adición de un nodo "
         + "a un cluster de la infraestructura de grid de Oracle",
         "*Cause: An attempt to instantiate the parameter file for addition of a node\n"
         + "         to an Oracle Grid Infrastructure cluster encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.COPY_GI_FILES_FAILED.ID,
      new String[] {
         "fallo al copiar los archivos de configuración de la infraestructura de grid",
         "*Cause: An attempt to copy Grid Infrastructure configuration files during an\n"
         + "         Oracle Grid Infrastructure home move operation encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED.ID,
      new String[] {
         "fallo durante el cambio de versión de un directorio raíz de la infraestructura"
         + " de grid de Oracle",
         "*Cause: An attempt to execute root scripts during an Oracle Grid\n"
         + "         Infrastructure home upgrade operation encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.PATCH_GI_SCRIPT_FAILED.ID,
      new String[] {
         "fallo durante el movimiento de un directorio raíz de la infraestructura"
         + " de grid de Oracle",
         "*Cause: An attempt to execute root scripts during an Oracle Grid\n"
         + "         Infrastructure home move operation encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.START_RHPCLIENT_FAILED.ID,
      new String[] {
         "fallo al iniciar el cliente de aprovisionamiento de directorio raíz de Rapid",
         "*Cause: An attempt to start the Rapid Home Provisioning Client encountered a\n"
         + "         failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.ADD_RHPCLIENT_FAILED.ID,
      new String[] {
         "fallo al agregar el cliente de aprovisionamiento de directorio raíz de Rapid",
         "*Cause: An attempt to add the Rapid Home Provisioning Client encountered a\n"
         + "         failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.DELETE_NODE_FAILED.ID,
      new String[] {
         "fallo al suprimir el nodo \"{0}\"",
         "*Cause: An attempt to delete the specified node from an Oracle Grid\n"
         + "         Infrastructure cluster encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.UNPIN_NODE_FAILED.ID,
      new String[] {
         "fallo al liberar el nodo \"{0}\"",
         "*Cause: An attempt to unpin the specified node in an Oracle Grid\n"
         + "         Infrastructure cluster encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.CONFIG_GI_TOOL_FAILED.ID,
      new String[] {
         "fallo al ejecutar la herramienta de configuración de la infraestructura de grid de Oracle",
         "*Cause: An attempt to execute the Oracle Grid Infrastructure configuration\n"
         + "         tool encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GI_ROOT_SCRIPTS_FAILED.ID,
      new String[] {
         "fallo al ejecutar los scripts de configuración de la infraestructura de grid de Oracle",
         "*Cause: An attempt to execute scripts for Oracle Grid Infrastructure\n"
         + "         configuration encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_CRS_HOME_FAILED.ID,
      new String[] {
         "fallo al recuperar la ubicación del directorio raíz de la infraestructura"
         + " de grid de Oracle",
         "*Cause: An attempt to retrieve the location of the Oracle Grid Infrastructure\n"
         + "         home encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_DB_STATUS_FAILED.ID,
      new String[] {
         "fallo al recuperar el estado de la base de datos \"{0}\"",
         "*Cause: An attempt to retrieve the status of the specified database\n"
         + "         encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_CONFIG_DB_FAILED.ID,
      new String[] {
         "fallo al recuperar la configuración de la base de datos \"{0}\"",
         "*Cause: An attempt to retrieve the configuration of the specified database\n"
         + "         encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_DB_STOP_NODE_FAILED.ID,
      new String[] {
         "fallo al recuperar el nombre del nodo en el que se está ejecutando la base de datos \"{0}\"",
         "*Cause: An attempt to retrieve the name of the node on which the specified\n"
         + "         database was running failed.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED.ID,
      new String[] {
         "fallo al recuperar los detalles del parche del directorio raíz de Oracle \"{0}\""
         + " que es propiedad del usuario \"{1}\"",
         "*Cause: An attempt to to retrieve the patch details from the specified\n"
         + "         Oracle home encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.CHECK_PREREQ_BUGS_FAILED.ID,
      new String[] {
         "fallo al comprobar los números de bug necesarios para la base de datos \"{0}\"",
         "*Cause: An attempt to check the required bug numbers for the specified\n"
         + "         database encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.CHECK_DB_DBHOME_FAILED.ID,
      new String[] {
         "fallo al comprobar si la base de datos \"{0}\" se está ejecutando desde el directorio "
         + "raíz de Oracle \"{1}\"",
         "*Cause: An attempt to check if the specified database was running from the\n"
         + "         specified Oracle home encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED.ID,
      new String[] {
         "fallo al recuperar los nombres de las bases de datos que se ejecutan desde el directorio"
         + " raíz de Oracle \"{0}\"",
         "*Cause: An attempt to retrieve the names of the databases running from the\n"
         + "         specified Oracle home encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_ORACLE_HOME_FAILED.ID,
      new String[] {
         "fallo al recuperar la ubicación del directorio raíz de Oracle en el que "
         + "se está ejecutando la base de datos \"{0}\"",
         "*Cause: An attempt to retrieve the location of the Oracle home from which the\n"
         + "         specified database was running encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_DB_TYPE_FAILED.ID,
      new String[] {
         "fallo al recuperar el tipo de base de datos \"{0}\"",
         "*Cause: An attempt to retrieve the type of the specified database encountered\n"
         + "         a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.GET_DB_RUN_DBHOME_FAILED.ID,
      new String[] {
         "fallo al recuperar los nombres de los nodos en los que se está ejecutando"
         + " la base de datos \"{0}\"",
         "*Cause: An attempt to retrieve the names of the nodes on which the specified\n"
         + "         database was running encountered a failure.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.STOP_INST_FAILED.ID,
      new String[] {
         "fallo al parar la instancia \"{0}\" de la base de datos \"{1}\" en el nodo \"{2}\"",
         "*Cause: An attempt to stop the indicated database instance failed.\n"
         + "         The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described and retry."
      }
    },
    {
      PrGhMsgID.EXTEND_DBHOME_WARN.ID,
      new String[] {
         "La operación para ampliar el directorio raíz de Oracle RAC \"{0}\" a los nodos \"{1}\""
         + " se ha realizado correctamente, pero con advertencias.\n{2}",
         "*Cause: While extending the specified Oracle RAC home to the specified\n"
         + "         nodes, one or more warning conditions occurred. The accompanying\n"
         + "         messages provide more information.",
         "*Action: Examine the accompanying warning messages for more information."
      }
    },
    {
      PrGhMsgID.ADD_CAND_SERV_FAILED.ID,
      new String[] {
         "fallo al agregar servidores candidatos a la base de datos Oracle RAC One "
         + "Node {0}",
         "*Cause: An attempt to add candidate servers to the specified database\n"
         + "         failed. The accompanying messages provide detailed failure\n"
         + "         information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.DEL_CAND_SERV_FAILED.ID,
      new String[] {
         "fallo al eliminar servidores candidatos para la base de datos Oracle RAC One Node {0}",
         "*Cause: An attempt to remove candidate servers for the specified database\n"
         + "         failed. The accompanying messages provide detailed failure\n"
         + "         information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described, and retry the operation."
      }
    },
    {
      PrGhMsgID.ROOTPRE_EXECUTION_FAILED.ID,
      new String[] {
         "fallo al ejecutar el script ''rootpre.sh'' para realizar preparaciones del "
         + "sistema operativo previas a la instalación en los nodos \"{0}\"",
         "*Cause: An attempt to perform preinstallation operating system preparations\n"
         + "         on the indicated nodes failed. The accompanying messages provide\n"
         + "         detailed failure information.",
         "*Action: Examine the accompanying error messages, address the issues\n"
         + "         described and retry."
      }
    },
    {
      PrGhMsgID.AUTH_PLUGIN_CLASS_INST_FAILED.ID,
      new String[] {
         "",
         "*Cause: Message no longer in use.",
         "*Action: Message no longer in use."
      }
    },
    {
      PrGhMsgID.AUTH_PLUGIN_FAILED.ID,
      new String[] {
         "",
         "*Cause: Message no longer in use.",
         "*Action: Message no longer in use."
      }
    },
    {
      PrGhMsgID.RHPMOVEDB_FAILED_ORACHK.ID,
      new String[] {
          "La utilidad ORAchk en el directorio raíz de Oracle {0} no se ha ejecutado por completo.",
          "*Cause: An attempt to move a database failed because the ORAchk utility\n "
          + "        could not check the database status.",
          "*Action: Ensure that the file orachk.zip exists in the srvm/admin directory\n "
          + "        in the current Oracle Grid Infrastructure home and that\n "
          + "        the destination home is complete and writable by the database\n "
          + "        owner. Retry the command after fixing the issues."
      }
    },
    {

      PrGhMsgID.RHPMOVEDB_FAILED_VERSION.ID,
      new String[] {
         "La utilidad ORAchk (versión {0}) está obsoleta.",
         "*Cause: An attempt to move a database failed because\n "
         + "        the installed ORAchk utility was obsolete and could not determine the\n "
         + "        database status.",
         "*Action: Refer to My Oracle Support Notes and Obtain the latest ORAchk\n "
         + "        utility. Retry the command after fixing the issues."
      }
    },
    {
      PrGhMsgID.RHPMOVEDB_FAILED_NONROLLING.ID,
      new String[] {
          "El informe de ORAchk {0} en el nodo {1} ha revelado fallos. La operación para "
          + "mover la base de datos no se puede realizar en el modo de acumulación.",
          "*Cause: An attempt to move databases in rolling mode was rejected because\n "
          + "        some of the databases could only be moved in non-rolling mode.\n "
          + "        The ORAchk report provides additional details.",
          "*Action: Retry the command specifying non-rolling mode."
      }
    },
    {
      PrGhMsgID.RHPMOVEDB_FILE_FAIL.ID,
      new String[] {
          "no se ha podido abrir el archivo o directorio.\n{0}",
          "*Cause: An attempt to move a database failed because\n "
          + "        the indicated file or directory could not be accessed.",
          "*Action: Ensure that the indicated file or directory exists and is accessible\n "
          + "        to the database owner."
      }
    },
    {
      PrGhMsgID.RHPMOVEDB_CONNECTDB_FAIL.ID,
      new String[] {
          "no se ha podido conectar a la base de datos.\n{0}",
          "*Cause: An attempt to move a database failed because it was not possible to\n "
          + "        connect to the indicated database.",
          "*Action: Ensure that it is possible to connect to the database\n "
          + "        and retry the command."
      }
    },
    {
      PrGhMsgID.CREATE_PDB_FAILED.ID,
      new String[] {
          "Fallo al crear la base de datos de conexión {0} para la base de datos de contenedor multi-inquilino especificada {1}.",
          "*Cause: An attempt to create the indicated pluggable database failed.\n "
          + "        The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying messages, resolve the indicated problems,\n "
          + "        and then retry the operation."
      }
    },
    {
      PrGhMsgID.DBCA_ADDPDB_WARNING.ID,
      new String[] {
          "La creación de la base de datos de conexión {0} de la base de datos de contenedor multi-inquilino especificada {1} "
          + "ha sido correcta con advertencias.\n{2}",
          "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n "
          + "        creation processing, one or more warning conditions occurred.",
          "*Action: Examine the logs generated by the DBCA for more information."
      }
    },
    {
      PrGhMsgID.DELETE_PDB_FAILED.ID,
      new String[] {
          "Fallo al suprimir la base de datos de conexión {0} de la base de datos de contenedor multi-inquilino especificada {1}.",
          "*Cause: An attempt to delete the indicated pluggable database failed.\n "
          + "        The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying messages, resolve the indicated problems,\n "
          + "        and then retry the operation."
      }
    },
    {
      PrGhMsgID.DBCA_DELPDB_WARNING.ID,
      new String[] {
          "La supresión de la base de datos de conexión {0} de la base de datos de contenedor multi-inquilino especificada {1} "
          + "ha sido correcta con advertencias.\n{2}",
          "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n "
          + "        deletion processing, one or more warning conditions occurred.",
          "*Action: Examine the logs generated by the DBCA for more information."
      }
    },
    {
      PrGhMsgID.CHANGE_MODE_FAILED.ID,
      new String[] {
          "Fallo al cambiar los permisos de la ruta de acceso {0}.",
          "*Cause: An attempt to change the permissions of the indicated path failed.\n "
          + "        The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying messages, resolve the indicated problems,\n "
          + "        and then retry the operation."
      }
    },
    {
      PrGhMsgID.DB_PRECHECK_WARNING.ID,
      new String[] {
         "Las comprobaciones anteriores al cambio de versión en la base de datos {0} en la ubicación de directorio raíz de Oracle {1} "
         + "se han realizado correctamente con advertencias.\n{2}",
         "*Cause: During Pre-Upgrade Information Tool pre-upgrade checks on the\n "
         + "        indicated database, one or more warning conditions occurred.",
         "*Action: Examine the logs generated by the Pre-Upgrade Information Tool\n "
         + "        (preupgrade.jar) for more information."
      }
   },
   {
      PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED.ID,
      new String[] {
         "Fallo en las comprobaciones anteriores al cambio de versión de la base de datos {0} en la ubicación de directorio raíz de Oracle {1}.",
         "*Cause: An attempt to perform pre-upgrade checks failed.\n "
         + "        The accompanying messages provide detailed failure information.",
         "*Action: Examine the accompanying messages, resolve the indicated problems,\n "
         + "        and then retry the operation."
      }
   },
   {
      PrGhMsgID.MOVE_PDB_FAILED.ID,
      new String[] {
          "Fallo al mover la base de datos de conexión {0} de la base de datos de contenedor multi-inquilino de origen {1} "
          + "a la base de datos de contenedor multi-inquilino de destino {2}.",
          "*Cause: An attempt to move the indicated pluggable database failed.\n "
          + "        The accompanying messages provide detailed failure information.",
          "*Action: Examine the accompanying messages, resolve the indicated problems,\n "
          + "        and then retry the operation."
      }
    },
    {
      PrGhMsgID.DBCA_MOVEPDB_WARNING.ID,
      new String[] {
          "Se ha movido la base de datos de conexión {0} de la base de datos contenedor multi-inquilino de origen {1} "
          + "a la base de datos de contenedor multi-inquilino de destino {2} correctamente con advertencias.\n{3}",
          "*Cause: During the Oracle Database Configuration Assistant (DBCA) pluggable database\n "
          + "        move process, one or more warning conditions occurred.",
          "*Action: Examine the logs generated by the DBCA for more information."
      }
    },
    {
      PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFNODES.ID,
      new String[] {
         "La operación de movimiento de PDB no está soportada porque la CDB de origen está en el nodo {0} y la CDB de destino está en el nodo {1}.",
         "*Cause: The pluggable database (PDB) move operation was not supported\n "
         + "        because the source multitenant container database (CDB) and the\n "
         + "        destination CDB were on different nodes or the data file of the\n "
         + "        source CDB location was not shared.",
         "*Action: Retry the PDB move operation with the source CDB and destination\n "
         + "        CDB on the same node or the data file of the source CDB\n "
         + "        location is shared."
      }
   },
   {
      PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFVER.ID,
      new String[] {
         "La operación de movimiento de PDB no está soportada porque la CDB de origen es de la versión {0} "
         + "y la CDB de destino es de la versión {1}.",
         "*Cause: The pluggable database (PDB) move operation was not supported\n "
         + "        because the versions of the source multitenant container database\n "
         + "        (CDB) and the destination CDB were not the same.",
         "*Action: Retry the PDB move operation with versions of the source CDB\n "
         + "        and destination CDB that are the same." 
      }
   },
   {
      PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT.ID,
      new String[] {
          "opción no soportada ''-ignoreprereq'' especificada durante la creación de la base de datos {0} "
          + "en la ubicación del directorio raíz de Oracle {1}",
          "*Cause: An attempt to add the specified database was rejected because the\n "
          + "        ''-ignoreprereq'' option was supplied and this option is permitted\n "
          + "        only when adding a database of release 12.1 or later.",
          "*Action: Retry the operation without specifying the ''-ignoreprereq'' option." 
      }
   },
   {
        PrGhMsgID.DBCA_MOVEPDB_SRCDATABASE_NOT_CDB.ID,
        new String[] {
            "La base de datos origen especificada {0} no es una base de datos de contenedor multi-inquilino.",
            "*Cause: The pluggable database (PDB) move operation was rejected\n "
            + "        because the specified source database using the -sourcecdb\n "
            + "        option was not a multitenant container database (CDB).",
            "*Action: Ensure that the source database is a CDB database."
        }
    },
    {
        PrGhMsgID.DBCA_MOVEPDB_DESTDATABASE_NOT_CDB.ID,
        new String[] {
            "La base de datos de destino especificada {0} no es una base de datos de contenedor multi-inquilino.",
            "*Cause: The pluggable database (PDB) move operation was rejected\n "
            + "        because the specified desination database using the -destcdb\n "
            + "        option was not a multitenant container database (CDB).",
            "*Action: Ensure that the destination database is a CDB database."
        }
    },
    {
        PrGhMsgID.DBCA_MOVEPDB_PDB_NOT_EXIST_EXCLUDELIST.ID,
        new String[] {
            " La base de datos de conexión \"{0}\" especificada en la lista de exclusión "
            + "no existe en la base de datos origen de contenedor multi-inquilino.",
            "*Cause: The pluggable database (PDB) move operation was rejected\n "
            + "        because the specified PDB using the -excludepdblist option\n "
            + "        did not exist in the source multitenant container database (CDB).",
            "*Action: Ensure that all the PDB''s, specified in the exclude list\n "
            + "        exists in the source CDB."
       }
   },
   {
      PrGhMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID,
      new String[] {
              "",
              "*Cause:",
              "*Action:"
      }
   },
   {
      PrGhMsgID.INVALID_KEYVALUEPAIR_AUTH_ARGS.ID,
      new String[] {
              "se ha encontrado un valor {0} no válido para el argumento del plugin de autenticación remota {1}",
              "*Cause: An attempt to execute the ''rhpctl'' command with the ''-auth'' option\n "
                         + "        failed because the specified argument value was invalid.",
              "*Action: Ensure that the specified argument has a valid value with format\n "
                         + "        <key>:<value> and retry the command."
      }
   },
   {
      PrGhMsgID.ROOHOME_NOT_SUPPORTED_PRE18.ID,
      new String[] {
              "fallo al agregar una copia de trabajo de base de datos de solo lectura debido a que la versión de la imagen especificada es anterior a la versión 18c",
              "*Cause: An attempt to add a read-only database working copy was rejected\n "
                         + "        because the version of the image was earlier than release\n "
                         + "        18c and was not supported.",
              "*Action: Retry the operation by specifying the database image with\n "
                         + "        release 18c or later."
      }
   },
   {
      PrGhMsgID.SRC_HOME_NOT_ROOHOME.ID,
      new String[] {
              "fallo al mover la base de datos debido a que la copia de trabajo de origen "
                         + "especificada \"{0}\" no es un directorio raíz de solo lectura",
              "*Cause: An attempt to move the database from a source working copy to a\n "
                         + "        patched working copy failed because the source working copy\n "
                         + "        specified by the option -sourcewc was not a read-only home\n "
                         + "        while the patched working copy was a read-only home.",
              "*Action: Retry the operation by specifying a read-only source working copy\n "
                         + "        for the option -sourcewc."
      }
   },
   {
      PrGhMsgID.DST_HOME_NOT_ROOHOME.ID,
      new String[] {
              "fallo al mover la base de datos debido a que la copia de trabajo con parches "
                         + "especificada \"{0}\" no es un directorio raíz de solo lectura",
              "*Cause: An attempt to move the database from a source working copy to a\n "
                         + "        patched working copy failed because the patched working copy\n "
                         + "        specified by the option -patchedwc was not a read-only home while\n "
                         + "        the source working copy was a read-only home.",
              "*Action: Retry the operation by specifying a read-only patched working copy\n "
                         + "        for the option -patchedwc."
      }
},
    {
      PrGhMsgID.DUMMY.name(),
      new String[] { "Mensaje ficticio", "Causa", "Acci\u00f3n" }
    }

  };
}
