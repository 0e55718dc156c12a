/*
 * Supplies the Brazilian Portuguese text for repository, image, access-control, upgrade, audit and
 * export/import messages as a java.util.ListResourceBundle whose keys come from PrGrMsgID. The
 * static contents table is built once when the class initializes and is handed to the base class
 * through getContents. ListResourceBundle calls getContents lazily on the first lookup and answers
 * later lookups from its own map. Each value is a three-string array: the translated message with
 * {n} argument slots, then a *Cause line and an *Action line in English. A key absent here falls
 * through to the parent bundles, if any, of the ResourceBundle.getBundle lookup chain.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * The _pt_BR suffix is what ResourceBundle.getBundle matches for language pt and country BR
 * against the base name oracle.gridhome.resources.PrGrMsg. Renaming or moving the class breaks
 * that match without an error, and lookups then fall back to a less specific bundle. Every value
 * here is a String array, so callers must read entries with getStringArray or getObject. getString
 * casts the value to String and would throw ClassCastException for these keys.
 */
public class PrGrMsg_pt_BR extends ListResourceBundle
{
  /**
   * The base class reads the rows this method returns while building its key-to-value lookup map,
   * which it does once per bundle instance. Editing contents is therefore how a message is added
   * or changed; no other method in this class is involved.
   */
  @Override
  public Object[][] getContents()
  {
  // The same static array object is returned on every call rather than a fresh copy. When the base
  // class loads the rows, a null key or value in any row makes that step throw
  // NullPointerException. A key repeated in two rows leaves only the later row's value reachable.
  return contents;
  }

  /**
   * Each row pairs a key with a three-element String array, in the order message, *Cause, *Action;
   * a new message needs a row of the same shape whose key equals what callers look up. Every row
   * but the last is keyed by a PrGrMsgID constant's ID field. The last row is keyed by
   * DUMMY.name(), so it matches only lookups that use that same string. Row order has no effect on
   * lookup. Text joined with "\n" + is a compile-time constant, so the embedded newline and
   * leading spaces are part of the stored string. Under java.text.MessageFormat, {0} and {1} take
   * the first and second arguments, so the audit date-range message prints the start date, then
   * the end date. The same formatter turns each doubled single quote into one, so ''onerror''
   * prints as 'onerror', while \"{0}\" keeps literal double quotes around the argument.
   */
  private static final Object[][] contents = 
      {
       { PrGrMsgID.INVALID_IMAGE_STATE.ID, 
         new String []
         {
           "O estado \"{0}\" especificado é inválido.",
           "*Cause: An incorrect image state was specified.",
           "*Action: Specify one of TESTABLE, RESTRICTED, or PUBLISHED."        
         }
        },
    {PrGrMsgID.INVALID_PRIVILEGE.ID,
           new String[] {
               "O privilégio \"{0}\" especificado é inválido.",
               "*Cause: An incorrect privilege name was sepcified.",
               "*Action: Specify one of READ, WRITE, or DELETE."               
               }
       },
       { PrGrMsgID.FAILED_CREATE_ENTITYMANAGER.ID, 
         new String []
         {
           "Falha ao estabelecer conexão com o banco de dados do repositório \"{0}\": {1}",
           "*Cause: An attempt to establish a database connection for the Grid\n" +
           "         Infrastructure Management Repository database failed.",
           "*Action: Address the accompanying error messages and retry the command."        
         }
        },
    {PrGrMsgID.ENTITY_ALREADY_EXISTS.ID,
           new String[] {
               "O objeto do repositório já existe no banco de dados: \n" +
               "{0}",
               "*Cause: An attempt was made to store a repository object to the database\n" +
               "         when it was already present in it.",
               "*Action: Either delete the currently stored repository object, or avoid\n" +
               "         rewriting the same repository object into the database."
           }
       },
    {PrGrMsgID.ENTITY_ILLEGAL_STATE.ID,
           new String[] {
               "O contexto de conexão do banco de dados está no estado incorreto e, por isso, não pode ser gravado no banco de dados.",
               "*Cause: The connection to the database may have been closed.",
               "*Action: Ensure that the database and the listener are running\n" +
               "         and retry."
           }
       },
    {PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT.ID,
           new String[] {
               "Argumento inválido especificado para o gerenciador de entidades.",
               "*Cause: An illegal argument was passed to an entity manager operation.",
               "*Action: Internal error. Contact your Oracle representative."               
           }
       },
    {PrGrMsgID.ENTITY_TRANSACTION_REQUIRED.ID,
           new String[] {
               "Armazenar este objeto do repositório requer uma transação, mas não há transação.",
               "*Cause: Internal error.",
               "*Action: Please contact Oracle Support Services."               
           }
       },
    {PrGrMsgID.ENTITYMANAGER_CLOSE_FAILED.ID,
           new String[] {
               "Falha ao fechar o contexto de conexão do banco de dados.",
               "*Cause: An attempt to close database connection context for repository failed.",
               "*Action: The database may have gone offline. Restart the database."               
           }
       },
    {PrGrMsgID.FAIL_GET_CURRENT_USER.ID,
           new String[] {
               "Falha ao obter o usuário do SO atual.",
               "*Cause: An attempt to get current OS user failed.",
               "*Action: Look at the accompanying message for more details."               
           }
       },
    {PrGrMsgID.INVALID_VERSION.ID,
           new String[] {
               "Versão \"{0}\" do objeto do repositório inválida. ",
               "*Cause: The repository object had previously been stored with invalid version.",
               "*Action: Delete the repository object object from the database and\n" +
               "         store it with the correct version."               
           }
       },
    {PrGrMsgID.NO_SUCH_ENTITY.ID,
           new String[] {
               "Objeto do repositório \"{0}\" de classe \"{1}\" não existe.",
               "*Cause: The specified repository object does not exist in the repository database.",
               "*Action: Specify the correct repository object name."               
           }
       },
    {PrGrMsgID.INVALID_SITE_TYPE.ID,
           new String[] {
               "O tipo de site especificado \"{0}\" é inválido; os valores permitidos são \"{1}\". ",
               "*Cause: An invalid site type was specified.",
               "*Action: Specify the correct site type from the list of values indicated in the error message."               
           }
       },
    {PrGrMsgID.FAIL_GET_CLUSTER_NAME.ID,
           new String[] {
               "Falha ao obter o nome do cluster atual.",
               "*Cause: An attempt to get the current cluster name failed.",
               "*Action: Internal error. Contact Oracle Support Services."               
           }
       },    
    {PrGrMsgID.INVALID_ACETYPE.ID,
           new String[] {
               "Tipo de entrada do controle de acesso inválido especificado.",
               "*Cause: The access control entry type can only be USER or ROLE, but an invalid type was specified.",
               "*Action: Internal Error. Contact Oracle Support Services."               
           }
       },    
    {PrGrMsgID.NO_SUCH_IMAGE.ID,
           new String[] {
               "A imagem \"{0}\" não existe.",
               "*Cause: An attempt to fetch the specified image from the repository failed because the object does not exist in the repository.",
               "*Action: Fetch an image that already exists, or store the specified image into the repository before attempting to fetch it."               
           }
       },    
    {PrGrMsgID.NO_SUCH_IMAGESERIES.ID,
           new String[] {
               "A série de imagens \"{0}\" não existe.",
               "*Cause: An attempt to fetch the specified image series from the repository failed because the object does not exist in the repository.",
               "*Action: Fetch an image series that already exists, or store the specified image series into the repository before attempting to fetch it."               
           }
       },    
    {PrGrMsgID.NO_SUCH_OSUSER.ID,
           new String[] {
               "O usuário \"{0}\" não existe.",
               "*Cause: An attempt to fetch the specified user from the repository failed because the object does not exist in the repository.",
               "*Action: Fetch a user that already exists, or store the specified user into the repository before attempting to fetch it."               
           }
       },    
    {PrGrMsgID.NO_SUCH_ROLE.ID,
           new String[] {
               "A atribuição \"{0}\" não existe.",
               "*Cause: An attempt to fetch the specified role from the repository failed because the object does not exist in the repository.",
               "*Action: Fetch a role that already exists, or store the specified role into the repository before attempting to fetch it."               
           }
       },  
    {PrGrMsgID.NO_SUCH_WORKINGCOPY.ID,
           new String[] {
               "A cópia de trabalho \"{0}\" não existe.",
               "*Cause: An attempt to fetch the specified working copy from the repository failed because the object does not exist in the repository.",
               "*Action: Fetch a working copy that already exists, or store the specified working copy into the repository before attempting to fetch it."               
           }
       },
    {PrGrMsgID.NO_SUCH_SITE.ID,
           new String[] {
               "O site \"{0}\" não existe.",
               "*Cause: An attempt to fetch the specified site data from the repository failed because the object does not exist in the repository.",
               "*Action: Fetch data for a site that already exists, or store the specified site data into the repository before attempting to fetch it."               
           }
       },
        {PrGrMsgID.FAILED_TO_GET_IMAGE_NAME.ID,
           new String[] {
               "Falha ao obter um nome de imagem.",
               "*Cause: An internal error occurred.",
               "*Action: Contact Oracle Support Services."               
           }
       },
    {PrGrMsgID.IMAGE_NOT_FOUND.ID,
           new String[] {
               "A imagem {0} não foi encontradas nesta série. Certifique-se de que a série e o nome da imagem estão corretos.",
               "*Cause: The specified image name was not found in the image list of the series.",
               "*Action: Make sure the series and image names are correct."               
           }
       }, 
    { PrGrMsgID.INVALID_IMAGE_TYPE.ID, 
           new String []
            {
              "O tipo de imagem \"{0}\" especificada tem um tipo base inválido.",
              "*Cause: An incorrect image type was specified.",
              "*Action: Specify an image type with a base type of either ORACLEDBSOFTWARE, ORACLEGISOFTWARE, or SOFTWARE."
            }
          }, 
    { PrGrMsgID.IMAGE_ALREADY_EXISTS.ID, 
           new String []
            {
              "A imagem \"{0}\" já existe.",
              "*Cause: An attempt to add the specified image to the repository failed because the object already exists in the repository.",
              "*Action: Add an image that does not exist, or delete the specified image from the repository before attempting to add it."        
            }
          }, 
    { PrGrMsgID.IMAGESERIES_ALREADY_EXISTS.ID, 
           new String []
           {
             "A série de imagem \"{0}\" já existe.",
             "*Cause: An attempt to add the specified image series to the repository failed because the object already exists in the repository.",
             "*Action: Add an image series that does not exist, or delete the specified image series from the repository before attempting to add it."        
           }
         }, 
    { PrGrMsgID.OSUSER_ALREADY_EXISTS.ID, 
         new String []
         {
           "O usuário \"{0}\" já existe.",
           "*Cause: An attempt to add the specified user to the repository failed because the object already exists in the repository.",
           "*Action: Add a user that does not exist, or delete the specified user from the repository before attempting to add it."        
         }
       }, 
    { PrGrMsgID.ROLE_ALREADY_EXISTS.ID, 
         new String []
         {
           "A atribuição \"{0}\" já existe.",
           "*Cause: An attempt to add the specified role to the repository failed because the object already exists in the repository.",
           "*Action: Add a role that does not exist, or delete the specified role from the repository before attempting to add it."        
         }
       },     
    { PrGrMsgID.WORKINGCOPY_ALREADY_EXISTS.ID, 
         new String []
         {
           "A cópia de trabalho \"{0}\" já existe.",
           "*Cause: An attempt to add the specified working copy to the repository failed because the object already exists in the repository.",
           "*Action: Add a working copy that does not exist, or delete the specified workingcopy from the repository before attempting to add it."        
         }
       },
    { PrGrMsgID.SITE_ALREADY_EXISTS.ID, 
         new String []
         {
           "O site \"{0}\" já existe.",
           "*Cause: An attempt to add the specified site to the repository failed because the object already exists in the repository.",
           "*Action: Add a site that does not exist, or delete the specified site from the repository before attempting to add it."        
         }
       },                  
       { PrGrMsgID.INVALID_HOLDER_TYPE.ID, 
         new String []
         {
           "Tipo de detentor inválido \"{0}\" especificado; os valores permitidos são \"{1}\" ",
           "*Cause: This is an Oracle internal error.",
           "*Action: Call Oracle Support Service."        
         }
        },
    { PrGrMsgID.INVALID_ACE_STRING.ID, 
          new String []
          {                           
            "String de ACE inválida: \"{0}\"",
            "*Cause: This is an internal error.",
            "*Action: Call Oracle Support Services."        
          }
         },
    { PrGrMsgID.FAILED_ACCESS_DB.ID, 
         new String []
         {                           
           "Falha ao acessar o banco de dados: {0}",
           "*Cause: An attempt to access the Grid Infrastructure Management Repository\n" +
           "         database failed.",
           "*Action: Address the accompanying error messages and retry the command. If\n" +
           "         the database was recently restarted, wait a minute before retrying\n" +
           "         the command."        
         }
        },
    { PrGrMsgID.CLIENT_NAME_EQ_GHS.ID, 
        new String []
        {
          "O nome {0} do cluster do cliente é igual ao nome do cluster do Rapid Home Provisioning Server.",
          "*Cause: An attempt to add the specified client cluster to the repository failed because the client cluster name is the same as the Rapid Home Provisioning Server cluster name.",
          "*Action: Specify a different client cluster name."        
        }
       },
    { PrGrMsgID.FAILED_GET_PATH_PLATFORM.ID, 
         new String []
         {
           "não foi possível recuperar as informações da plataforma do caminho do Oracle home especificado \"{0}\"",
           "*Cause: An error occurred while attempting to retrieve the platform information.",
           "*Action: Examine the accompanying errors for more information."        
         }
        },
    { PrGrMsgID.UPG_RHPS_RUNNING.ID, 
          new String []
          {
            "falha ao executar o comando solicitado para atuar no repositório do Rapid Home Provisioning porque o Rapid Home Provisioning Server está em execução",
            "*Cause: A request to act on the Rapid Home Provisioning repository was rejected because this requires the Rapid Home Provisioning Server to be stopped.",
            "*Action: Use the command 'srvctl stop rhpserver' or, if necessary, use the command 'srvctl stop rhpserver -force' to stop the Rapid Home Provisioning Server and then retry upgrading the Rapid Home Provisioning repository."        
          }
         },
    { PrGrMsgID.UPG_FROMVER_NOT_SET.ID, 
          new String []
          {
            "",
            "*Cause:",
            "*Action:"       
          }
         },
    { PrGrMsgID.UPG_INVALID_VER.ID, 
         new String []
         {
           "versão \"{0}\" inválida especificada",
           "*Cause: The version specified was an invalid version from which to upgrade.",
           "*Action: Specify from which version the upgrade is being done without periods and without a fifth number. For example, for version 12.1.0.2.0, specify 12102."        
         }
       },
    { PrGrMsgID.UPG_FAILED.ID, 
         new String []
         {
           "falha ao fazer upgrade de objetos do tipo {0} devido aos seguintes erros:\n"
               + "{1}",
           "*Cause: An attempt to upgrade the objects of the mentioned type failed.",
           "*Action: Examine the accompanying errors for more information about the failure for each object."        
         }
       },
    { PrGrMsgID.FAILED_TO_GET_USER_NAME.ID, 
       new String []
       {
         "falha ao obter o nome do usuário",
         "*Cause: An internal error occurred.",
         "*Action: Contact Oracle Support Services."        
       }
      },
    { PrGrMsgID.USERACTION_ALREADY_EXISTS.ID, 
      new String []
      {
        "A ação do usuário \"{0}\" já existe.",
        "*Cause: An attempt to add the specified user action to the repository failed because an action with\n" +
        "         that name already exists.",
        "*Action: Specify a user action name that does not exist or, if appropriate, delete the existing\n" +
        "         user action before adding this one."        
      }
     },
    { PrGrMsgID.NO_SUCH_USERACTION.ID, 
      new String []
      {
        "A ação do usuário \"{0}\" não existe.",
        "*Cause: An attempt to fetch the specified user action from the repository failed because the object did not\n" +
        "         exist in the repository.",
        "*Action: Specify a user action that already exists, or store the specified user action into the repository before\n" +      
        "         attempting to fetch it."      
      }
     },
    { PrGrMsgID.IMAGETYPE_ALREADY_EXISTS.ID, 
         new String []
         {
           "O tipo de imagem \"{0}\" já existe.",
           "*Cause: An attempt to add the specified image type to the repository failed because the image type\n" +
           "         already existed in the repository.",
           "*Action: Add an image type that does not exist, or delete the specified image type from the repository before\n" +
           "         attempting to add an image type with the same name."        
         }
        },
    { PrGrMsgID.NO_SUCH_IMAGETYPE.ID, 
         new String []
         {
           "O tipo de imagem \"{0}\" não existe.",
           "*Cause: An attempt to fetch the specified image type from the repository failed because the object did not\n" +
           "         exist in the repository.",
           "*Action: Fetch an image type that already exists, or store the specified user action into the repository before\n" +      
           "         attempting to fetch it."      
         }
        },
    { PrGrMsgID.INVALID_OPERATION_TYPE.ID, 
        new String []
        {
          "O tipo de operação \"{0}\" especificado é inválido.",
          "*Cause: The specified operation type was not supported by user actions in\n" +
          "         Rapid Home Provisioning.",
        "*Action: Specify either IMPORT_IMAGE, ADD_WORKINGCOPY, DELETE_WORKINGCOPY,\n" +
        "         ADD_DATABASE, DELETE_DATABASE, MOVE_DATABASE, MOVE_GIHOME,\n" +
        "         UPGRADE_DATABASE, UPGRADE_GIHOME, ADDNODE_GIHOME,\n" +
        "         DELETENODE_GIHOME, ADDNODE_DATABASE, DELETENODE_DATABASE,\n" +
        "         ADDNODE_WORKINGCOPY, ZDTUPGRADE_DATABASE,\n" +
        "         ZDTUPGRADE_DATABASE_SNAPDB, ZDTUPGRADE_DATABASE_DBUA,\n" +
        "         ZDTUPGRADE_DATABASE_SWITCHBACK, ZDM_DATABASE,\n" +
        "         ZDM_FULL_BACKUP, ZDM_FULL_RESTORE, ZDM_INCREMENTAL_BACKUP,\n" +
        "         ZDM_DIFFERENTIAL_BACKUP, ZDM_SETUP_STANDBY, ZDM_SETUP_SERVICES or\n" +
        "         ZDM_SWITCHOVER."          
        }
       },
    { PrGrMsgID.AUDIT_LIMIT_FAILED.ID,
        new String []
        {
          "falha ao modificar o limite de registro de auditoria porque o número de registros gravados é maior que o limite informado",
          "*Cause: An attempt to modify the audit record limit failed.",
          "*Action: Delete audit records using the command 'rhpctl delete audit'."        
        }
       },
    { PrGrMsgID.INVALID_RUNSCOPE.ID, 
        new String []
        {
          "O escopo de execução especificado \"{0}\" é inválido.",
          "*Cause: An invalid value was specified for the ''-runscope'' parameter.",
          "*Action: Specify ONENODE, ALLNODES or AUTO."        
        }
       },
    { PrGrMsgID.INVALID_ONERROR.ID, 
        new String []
        {
          "O valor especificado para ''onerror'' \"{0}\" é inválido.",
          "*Cause: An invalid value was specified for the ''-onerror'' parameter.",
          "*Action: Specify ABORT or CONTINUE."       
        }
       },
    { PrGrMsgID.INVALID_DATE_RANGE.ID, 
        new String []
        {
          "A data inicial especificada {0} para a consulta de auditoria é posterior à data final especificada {1}.",
          "*Cause: An audit query specified an invalid date range.",
          "*Action: Ensure that the ending date for the query is later than the starting date."
        }
       },
    { PrGrMsgID.GATHERING_INFO.ID, 
        new String []
        {
          "Obtendo as informações necessárias",
          "*Cause: Status message",
          "*Action: Not an error"
        }
       },
    { PrGrMsgID.DATAPMP_SETUP.ID, 
        new String []
        {
          "Configurando o Data Pump",
          "*Cause: Status message",
          "*Action: Not an error"
        }
       },
    { PrGrMsgID.EXPORTING.ID, 
      new String []
      {
        "Exportando",
        "*Cause: Status message",
        "*Action: Not an error"
      }
     },
    { PrGrMsgID.IMPORTING.ID, 
        new String []
        {
          "Importando",
          "*Cause: Status message",
          "*Action: Not an error"
        }
       },
    { PrGrMsgID.SITE_ALREADY_EXISTS_EXPORT.ID, 
         new String []
         {
           "O cliente \"{0}\" já existe.",
           "*Cause: An attempt to add the indicated client failed because that client already existed.",
           "*Action: To add a new client, choose a name that does not exist, or to create the client data file, use the command ''rhpctl export client''."        
         }
       },   
    { PrGrMsgID.INVALID_POLICY.ID, 
      new String []
      {
        "O tipo de política \"{0}\" é inválido.",
        "*Cause: An attempt to create a policy was rejected because the specified\n" +
        "         policy type was invalid.",
        "*Action: Retry the operation, specifying a policy type between 0 and 15."       
      }
     },   
    { PrGrMsgID.EXP_IMP_FAILED.ID, 
       new String []
       {
         "falha ao exportar ou importar o repositório RHP",
         "*Cause: An attempt to export or import the Rapid Home Provisioning (RHP)\n" +
         "         repository failed. The accompanying messages provide detailed\n" +
         "         failure information.",
         "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
         "         and then retry the operation."      
       }
      }, 
    { PrGrMsgID.NO_SUCH_CLIENT_DELETE.ID, 
      new String []
      {
        "O cliente \"{0}\" não existe.",
        "*Cause: An attempt to delete a client failed because the indicated client was not found in the repository.",
        "*Action: Retry ensuring that the intended client exists and is correctly specified."    
      }
     },
    {PrGrMsgID.DRIFT_REPOS_UPDATE_FAILED.ID,
       new String[] {
           "falha ao atualizar os metadados de variação da cópia de trabalho para o cliente \"{0}\"",
           "*Cause: An attempt to update the working copy drift metadata for the\n" +
           "         indicated client encountered a failure. The accompanying messages\n" +
           "         provide detailed failure information.",
           "*Action: Examine the accompanying error messages, address the\n" +
           "         issues described, and then retry the operation."  
       }
      },
    {PrGrMsgID.DRIFT_FETCH_FAILED.ID,
       new String[] {
           "falha ao extrair os metadados de variação da cópia de trabalho para o cliente \"{0}\"",
           "*Cause: An attempt to update the working copy drift metadata for the\n" +
           "         indicated client encountered a failure. The accompanying messages\n" +
           "         provide detailed failure information.",
           "*Action: Examine the accompanying error messages, address the\n" +
           "         issues described, and then retry the operation."  
       }
      },      
       {PrGrMsgID.NO_SUCH_CREDENTIAL.ID,
        new String[] {"A credencial \"{0}\" não existe.",
        "*Cause: An attempt to fetch the specified credential from the repository\n" +
        "         failed because the object did not exist in the repository.",
        "*Action: Fetch a credential that already exists, or store the specified\n" +      
        "         credential into the repository before attempting to fetch it."}
       },
       {PrGrMsgID.DUMMY.name(), 
        new String []{"Mensagem fictícia",
                           "Causa", 
                           "Ação" 
                   }
       }    
  };

  
}
