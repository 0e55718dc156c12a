package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.gridhome.operation.RoleOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Role;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * This class implements all roi operations inside a resource contianer such 
 * as rhpc.
 */
public class RoleOperationImpl extends BaseOperationImpl implements
    RoleOperation
{
  /**
   * Inheriting the base class construcotr
   * 
   * @param ghOpCommImpl common operation object
   * @param msgBndl msg bundle
   * @param params as string
   * @param args as string
   * @throws OperationException if error
   */
  RoleOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl,
      String params, String args) throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);
  }

  /**
   * The add role operation
   * 
   * @return operation string
   */
  @Override
  public String add() throws OperationException
  {
    String retval = null;

    try
    {
      preOp();
      retval = internalAdd();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(e.getMessage());
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * Internal flll for adding role
   * 
   * @return operation string
   */
  private String internalAdd() throws OperationException
  {

    Trace.out("running 'add role' operation");

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      return invokeRHPS(ServerProxy.ServerMethod.ADD_ROLE);
    }
    else
    {
      return addInternalRHPS();
    }
  }

  /**
   * This method adds role within a resource provider which can be rhpc or rhps
   * 
   * @return operation string
   */
  String addInternalRHPS() throws OperationException
  {

    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "ROI_addInternalRHPS-01");

    try
    {
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME
          .toString());

      if (! (new OperationAccess(m_repository)).allowOperation(
          OperationAccess.OperationType.ADD_ROLE,
          userName,
          clusterName,
          getArgumentsMap()))
      {
        throw new OperationException(m_msgBndl.getMessage("1031", true,
            new Object[] {
              userName
            }));
      }

      String roleName = getArgValue(GridHomeOption.ROLE.toString());
      
      // Role names starting with "GH_" are reserved.
      Trace.out("role name: " + roleName);
      if (roleName.trim().toUpperCase().startsWith("GH_"))
      {
        throw new OperationException (m_msgBndl.getMessage ("1251", true,
            new Object[] {
              roleName
            }));
      }

      // Check if a role by this name already exists.
      RoleFactory rfact = RoleFactory.getInstance(m_repository);
      Role role = null;
      try
      {
        role = rfact.fetchRole(roleName);
        
        throw new OperationException(m_msgBndl.getMessage("1060", true,
            new Object[] {
              roleName
            }));
      }
      catch (EntityNotExistsException e)
      {
        // if we're here, it is ok; we can add a role.
        role = rfact.buildRole(roleName);

        String creator = getClientID(userName, clusterName);
        Trace.out("role creator: " + creator);
        role.setCreator(creator);
        
        // build contained role list from "--hasroles"
        String rolesStr = getArgValue(GridHomeOption.HASROLES.toString());
        
        if (rolesStr != null) 
        {
          // first, check for each role in the list if it exists
          String[] rolesArr = rolesStr.split(",");
          List<Role> associatedRoles = new ArrayList<Role>();
          StringBuilder badRoles = null;
          
          Role arole = null;
          for (String r : rolesArr)
          {
            try
            {
              arole = rfact.fetchRole(r);
              if (associatedRoles.contains(arole))
              {
                Trace.out("role %s already on list; ignoring", r);
              }
              else
              {
                Trace.out("adding role %s to the list", r);
                associatedRoles.add(arole);
              }
            }
            catch (EntityNotExistsException e1)
            {
              if (badRoles == null)
                badRoles = new StringBuilder(r);
              else
              {
                badRoles.append(", ");
                badRoles.append(r);
              }
            }
          }
          
          // if there are any invalid roles, throw exception
          if (badRoles != null)
            throw new OperationException(
                m_msgBndl.getMessage("1000", true, 
                    new Object[] {badRoles.toString()}));
          
          // if not, then set the active roles
          role.setRoles(associatedRoles);
        }
        
        // store role in repository
        rfact.storeRole(role);

        if (getArgValue(GridHomeOption.VERBOSE.toString()) == null)
        {
          return GridHomeActionResult.genSuccessOutput();
        }
        else
        {
          return GridHomeActionResult.genSuccessOutput(m_msgBndl.getMessage("1001", false));
        }
      }
    }
    catch (EntityAlreadyExistsException e)
    {
      Trace.out("EntityAlreadyExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RoleException e)
    {
      Trace.out("RoleException: " + e.getMessage());
      throw new OperationException(e);
    }

  }

  /**
   * Query operation for role
   * 
   * @return operation string
   */
  @Override
  public String query() throws OperationException
  {

    String retval = null;

    try
    {
      preOp();
      retval = internalQuery();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(e.getMessage());
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * Internal flll for query role
   * 
   * @return operation string
   * @throws OperationException
   */
  private String internalQuery() throws OperationException
  {

    Trace.out("running 'query role' operation");

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      return invokeRHPS(ServerProxy.ServerMethod.CONFIG_ROLE);
    }
    else
    {
      return queryInternalRHPS();
    }
  }

  /**
   * Perform query role operation on a resource provider
   * 
   * @return operation string
   * @throws OperationException
   */
  String queryInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "ROI_queryInternalRHPS-01");

    if (getArgValue("testFutureProof") != null && Utils.isDevelopmentEnv())
    {
      // Test hook, in a development environment only: mount, unmount or dynamic operations on an RHPC.
      // Checking for the arguments
      String argVal = getArgValue("testFutureProof");
      String[] args = argVal.split("#");
      String op = args[0];
      if ("MOUNT".equals(op))
      {
        String rhpc = args[1];
        Trace.out ("performing mount JMX to RHPC %s ...", rhpc);
        String asUser = args[2];
        String expPath = args[3];
        String expFSName = args[4];
        String mntPath = args[5];
        String mntFSName = args[6];
        exportAndMount (rhpc, mntPath, new ArrayList<> (), mntFSName, null, expPath,
                                                              expFSName, false, asUser); 
      }
      else if ("UMOUNT".equals(op))
      {
        String rhpc = args[1];
        Trace.out ("performing unmount JMX to RHPC %s ...", rhpc);
        String mntPath = args[2];
        String expFSName = args[3];
        unexportAndUnmount(rhpc, mntPath, expFSName);
      }
      else
      {
        String rhpc = args[1];
        Trace.out ("performing dynamicOps JMX to RHPC %s ...", rhpc);
        String mntPath = args[2];
        String keyword = args[3];
        List<String> rhphelperArgs = new ArrayList<>();
        if (!args[4].trim().isEmpty())
        {
          rhphelperArgs = Arrays.asList(args[4].split("_"));
        }
        writeMessage(dynamicOps(rhpc, mntPath, keyword, rhphelperArgs).getAllOutputs());
      }
      return GridHomeActionResult.genSuccessOutput();
    }

    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName = getParamValue(InternalParameter.CLUSTERNAME
        .toString());

    if (! (new OperationAccess(m_repository)).allowOperation(
        OperationAccess.OperationType.CONFIG_ROLE,
        userName,
        clusterName,
        getArgumentsMap()))
    {
      throw new OperationException(m_msgBndl.getMessage("1032", true,
          new Object[] {
            userName
          }));
    }

    String roleName = getArgValue(GridHomeOption.ROLE.toString());

    if (roleName == null)
    {
      return listAll();
    }
    else
    {
      return getInfo(roleName);
    }

  }

  /**
   * List all roles defined in the repository
   * 
   * @return result
   * @throws OperationException
   */
  private String listAll() throws OperationException
  {
    try
    {

      RoleFactory rfact = RoleFactory.getInstance(m_repository);
      List<Role> allRoles = rfact.fetchAllRoles();

      if (allRoles.size() == 0)
      {
        return GridHomeActionResult.genSuccessOutput(m_msgBndl.getMessage("1008", false));
      }

      StringBuilder retVal = new StringBuilder(
          GridHomeActionResult.genSuccessOutput());
      // print all roles
      for (Role role : allRoles)
      {
        retVal.append(GridHomeActionResult.generateOutput("PrGo", "1009",
            false,
            role.getRoleName()));
      }

      return retVal.toString();
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RoleException e)
    {
      Trace.out("RoleException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Get information for a role
   * 
   * @param rolename role name
   * @return result in xml
   */
  private String getInfo(String rolename) throws OperationException
  {
    try
    {
      RoleFactory rfact = RoleFactory.getInstance(m_repository);
      Role role = rfact.fetchRole(rolename);
      Trace.out(role.toRoleString());

      StringBuilder retVal = new StringBuilder(
          GridHomeActionResult.genSuccessOutput());

      retVal.append(GridHomeActionResult.generateOutput("PrGo", "1009", false,
          role.getRoleName()));

      retVal.append(GridHomeActionResult.generateOutput("PrGo", "1010", false,
          roleListToString(role.getRoles())));

      retVal.append(GridHomeActionResult.generateOutput("PrGo", "1127",
          false, userListToString(getUsersWithRole(role))));

      return retVal.toString();
    }
    catch (ACEException e)
    {
      Trace.out("ACEException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (OSUserException e)
    {
      Trace.out("OSUserException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RoleException e)
    {
      Trace.out("RoleException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Generate a string describing a list of roles
   * 
   * @param roleList roles list
   * @return role list string describing a list of roles
   */
  private String roleListToString(List<Role> roleList)
  {
    StringBuilder sb = null;
    for (Role role : roleList)
    {
      if (sb == null)
        sb = new StringBuilder(role.getRoleName());
      else
      {
        sb.append(",");
        sb.append(" ");
        sb.append(role.getRoleName());
      }
    }
    return (sb == null) ? "" : sb.toString();
  }

  /**
   * Generate a string describing a list of users
   * 
   * @param userList user list
   * @return string describing a list of users
   */
  private String userListToString(List<OSUser> userList) throws OSUserException
  {
    StringBuilder sb = null;
    for (OSUser user : userList)
    {
      if (sb == null)
        sb = new StringBuilder(user.getUserName());
      else
      {
        sb.append(",");
        sb.append(" ");
        sb.append(user.getUserName());
      }
    }
    return (sb == null) ? "" : sb.toString();
  }

  /**
   * Users with a role
   * 
   * @param role role
   * @return user list
   */
  private List<OSUser> getUsersWithRole(Role role)
      throws EntityNotExistsException, OperationException, OSUserException,
      RepositoryException
  {
    OSUserFactory ufact = OSUserFactory.getInstance(m_repository);

    List<OSUser> users = ufact.fetchAllUsers();

    List<OSUser> result = new ArrayList<OSUser>();

    for (OSUser user : users)
    {
      if (user.getRoles().contains(role))
      {
        result.add(user);
      }
    }
    return result;
  }

  /**
   * Delete operation for role
   * 
   * @return operation string
   */
  @Override
  public String delete() throws OperationException
  {

    String retval = null;

    try
    {
      preOp();
      retval = internalDelete();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(e.getMessage());
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * Internal flll for delete role
   * 
   * @return operation string
   * @throws OperationException
   */
  private String internalDelete() throws OperationException
  {

    Trace.out("running 'delete role' operation");

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      return invokeRHPS(ServerProxy.ServerMethod.DELETE_ROLE);
    }
    else
    {
      return deleteInternalRHPS();
    }
  }

  /**
   * Perform delete role operation on a resource provider
   * 
   * @return operation string
   * @throws OperationException
   */
  String deleteInternalRHPS() throws OperationException
  {

    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "ROI_deleteInternalRHPS-01");

    try
    {
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME
          .toString());

      if (! (new OperationAccess(m_repository)).allowOperation(
          OperationAccess.OperationType.DELETE_ROLE,
          userName,
          clusterName,
          getArgumentsMap()))
      {
        throw new OperationException(m_msgBndl.getMessage("1033", true,
            new Object[] {
              userName
            }));
      }

      String roleName = getArgValue(GridHomeOption.ROLE.toString());

      // don't allow deleting built-in roles
      try
      {
        BuiltInRoles.getEnumMember(roleName);

        // an EnumConstantNotPresentException was not thrown => roleName is
        // a built-in role
        throw new OperationException(m_msgBndl.getMessage("1134", true,
            new Object[] {
              roleName
            }));
      }
      catch (EnumConstantNotPresentException e)
      {

        // if we're here, then the role to be deleted is not built-in.
        Trace.out(roleName + " is not a built-in role");
        RoleFactory rfact = RoleFactory.getInstance(m_repository);

        Role role = rfact.fetchRole(roleName);

        // if any users have the role, we cannot delete it.
        String userList = userListToString(getUsersWithRole(role));
        if (!userList.equals(""))
        {
          // this means there are users with this role
          throw new OperationException(m_msgBndl.getMessage("1126", true,
              new Object[] {
                roleName, userList
              }));
        }

        // if we are here, we can safely remove the role
        rfact.deleteRole(roleName);

        if (getArgValue(GridHomeOption.VERBOSE.toString()) == null)
        {
          return GridHomeActionResult.genSuccessOutput();
        }
        else
        {
          return GridHomeActionResult.genSuccessOutput(m_msgBndl.getMessage("1002", false));
        }
      }

    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (OSUserException e)
    {
      Trace.out("OSUserException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RoleException e)
    {
      Trace.out("RoleException: " + e.getMessage());
      throw new OperationException(e);
    }

  }

  /**
   * The grant role operation
   * 
   * @return operation string
   */
  @Override
  public String grant() throws OperationException
  {
    String retval = null;

    try
    {
      preOp();
      retval = internalGrant();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(e.getMessage());
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }

    return retval;
  }

  /**
   * Internal flll for grant role
   * 
   * @return operation string
   * @throws OperationException
   */
  private String internalGrant() throws OperationException
  {

    Trace.out("running 'grant role' operation");

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      return invokeRHPS(ServerProxy.ServerMethod.GRANT_ROLE);
    }
    else
    {
      return grantInternalRHPS();
    }
  }

  /**
   * Perform grant role operation on a resource provider
   * 
   * @return operation string
   * @throws OperationException
   */
  String grantInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "ROI_grantInternalRHPS-01");

    try
    {
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME
          .toString());

      if (! (new OperationAccess(m_repository)).allowOperation(
          OperationAccess.OperationType.GRANT_ROLE,
          userName,
          clusterName,
          getArgumentsMap()))
      {
        throw new OperationException(m_msgBndl.getMessage("1034", true,
            new Object[] {
              userName
            }));
      }

      String roleName = getArgValue(GridHomeOption.ROLE.toString());
      String client = getArgValue(GridHomeOption.CLIENT.toString());

      if (roleName != null)
      {
        // roi grant --role <roleName> [--client <clientname>] --user <user> |

        // check if the role exists
        RoleFactory rfact = RoleFactory.getInstance(m_repository);
        Role role = rfact.fetchRole(roleName);

        // grant role to a user
        String user = getArgValue(GridHomeOption.USER.toString());

        if (user != null)
        {
          if (client == null)
          {
            return grantRoleToUser(role, user, clusterName, userName,
                clusterName);
          }
          else
          {
            return grantRoleToUser(role, user, client, userName, clusterName);
          }
        }
        else
        {
          // grant role to a role?
          String grantee = getArgValue(GridHomeOption.GRANTEE.toString());

          if (grantee != null)
          {
            return grantRoleToRole(role, grantee, userName, clusterName);
          }
        }

        // no user and no grantee; fail
        throw new OperationException(m_msgBndl.getMessage("1003", true));
      }
      else
      {
        // roi grant --maproles
        // "<RoleName>=<UserName>[+<UserName>]+[,<RoleName>=<UserName>[+<UserName>]]"

        String mRoles = getArgValue(GridHomeOption.MAPROLES.toString());

        // client ID of the requesting user; used as the grantor and as the
        // creator of newly created OSUser objects
        String clientID = getClientID(userName, clusterName);

        if (client != null)
        {
          SiteFactory sfact = SiteFactory.getInstance(m_repository);
          sfact.fetchSite(client);
          return mapRoles(mRoles, true, client, clientID);
        }
        else
        {
          return mapRoles(mRoles, true, clusterName, clientID);
        }

      }
    }
    catch (ClusterUtilException e)
    {
      Trace.out("ClusterUtilException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityAlreadyExistsException e)
    {
      Trace.out("EntityAlreadyExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (OSUserException e)
    {
      Trace.out("OSUserException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RoleException e)
    {
      Trace.out("RoleException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SiteException e)
    {
      Trace.out("SiteException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (UtilException e)
    {
      Trace.out("UtilException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Grant a role to a user
   * 
   * @param role role
   * @param user user name
   * @param client client name
   * @param grantor grantor
   * @param grantorCluster grantor cluster
   * @return grant role result string
   */
  private String grantRoleToUser(Role role, String user, String client,
      String grantor, String grantorCluster) throws ClusterUtilException,
      EntityAlreadyExistsException, EntityNotExistsException, OperationException,
      OSUserException, RepositoryException, RoleException, SiteException,
      UtilException
  {
    validateRootUser(user);
    validateUserRole(role, true, user, client, grantor, grantorCluster);
    // Check if the site exists
    SiteFactory sfact = SiteFactory.getInstance(m_repository);
    sfact.fetchSite(client);
    // Check if the user already exists
    OSUser owner = null;
    OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
    String userStr = getClientID(user, client);
    try
    {
      owner = ofact.fetchUser(userStr);
      Trace.out("user already exists");
    }
    catch (EntityNotExistsException e)
    {
      owner = ofact.buildUser(userStr);
      Trace.out("set the owner to " + userStr);
      try
      {
        ofact.storeUser(owner);
      }
      catch (EntityAlreadyExistsException aee)
      {
        Trace.out("user already stored in the repos; not an error");
      }
    }
    List<Role> roleList = owner.getRoles();
    RoleFactory rfact = RoleFactory.getInstance(m_repository);
    Role ghJobUserRole = rfact.fetchRole(BuiltInRoles.GH_JOB_USER.toString());
    if (!roleList.contains(role))
    {
      roleList.add(role);
      /*
       * Grant GH_JOB_USER role also to this user.
       */
      if (!roleList.contains(ghJobUserRole))
      {
        Trace.out("Granting GH_JOB_USER role");
        roleList.add(ghJobUserRole);
      }
      owner.setRoles(roleList);
      ofact.updateUser(owner);
    }
    else
    {
      throw new OperationException(m_msgBndl.getMessage("1097", true,
          new Object[] {
              role.getRoleName(), userStr
          }));
    }
    return (GridHomeActionResult.genSuccessOutput());
  }

  /**
   * Check if the owner is root and throw an error
   * 
   * @param user grantee
   */
  private void validateRootUser(String user) throws OperationException
  {
    if (user != null && user.equals("root"))
      throw new OperationException(m_msgBndl.getMessage("1244", true));
  }

  /**
   * Check if the role being granted or revoked falls under GH_SA or GH_CA
   * 
   * @param role role
   * @param grant grant/revoke
   * @param user grantee
   * @param client client name
   * @param grantor grantor
   * @param grantorCluster grantor cluster
   */
  private void validateUserRole(Role role, boolean grant, String user,
      String client,
      String grantor, String grantorCluster) throws ClusterUtilException,
      EntityNotExistsException, OperationException, OSUserException,
      RepositoryException, RoleException, SiteException, UtilException
  {
    // Check REST user
    try
    {
      String userName = getClientID(user, client);
      OSUser osuserRest = OSUserFactory.getInstance(m_repository).fetchUser(userName);
      if(osuserRest.isRestUser())
        throw new OperationException(m_msgBndl.getMessage("1962", true, new Object[] { userName }));
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("The user does not exist, so no validation for REST");
    }
    String roleName = role.getRoleName();
    Trace.out("role name: " + roleName);

    try
    {
      BuiltInRoles binRole = BuiltInRoles.getEnumMember(roleName);
      if (binRole == BuiltInRoles.GH_SA || binRole == BuiltInRoles.GH_CA)
      {
        String clientID = getClientID(grantor, grantorCluster);
        Trace.out("user granting or revoking the role: " + clientID);
        OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
        OSUser osuser = ofact.fetchUser(clientID);
        List<Role> userRoles = osuser.getRoles();
        Trace.out("grantor's/revoker's roles: " + userRoles.toString());

        if (binRole == BuiltInRoles.GH_SA)
        {
          // Allow grant authorized by GH_SA
          if (!userRoles.contains(role))
          {
            if (grant)
            {
              Trace.out("no privilege to grant GH_SA");
              throw new OperationException(m_msgBndl.getMessage("1145", true,
                  new Object[] {
                      grantor, grantorCluster
                  }));
            }
            else
            {
              Trace.out("no privilege to revoke GH_SA");
              throw new OperationException(m_msgBndl.getMessage("1158", true,
                  new Object[] {
                      grantor, grantorCluster
                  }));
            }
          }
          else if (!grant)
          {
            // grantor can not revoke GH_SA from itself if it
            // resides in GHS
            String ghsCluName = new ClusterUtil().getClusterName();
            String userStr = getClientID(user, client);
            Trace.out("userStr: " + userStr);
            String ghsUserName = new Util().getCurrentUser();
            if (getClientID(ghsUserName, ghsCluName).equals(userStr))
            {
              throw new OperationException(m_msgBndl.getMessage("1141", true,
                  new Object[] {
                    ghsUserName
                  }));
            }
          }
        }
        else
        {
          // Allow grant authorized by GH_CA
          RoleFactory rfact = RoleFactory.getInstance(m_repository);
          // get the role ID
          Role ghsaRole = rfact.fetchRole(BuiltInRoles.GH_SA.toString());          
          if (!userRoles.contains(role) && !userRoles.contains(ghsaRole))
          {
            // grantor can not grant GH_CA
            if (grant)
            {
              Trace.out("no privilege to grant GH_CA");
              throw new OperationException(m_msgBndl.getMessage("1146", true,
                  new Object[] {
                      grantor, grantorCluster
                  }));
            }
            else
            {
              Trace.out("no privilege to revoke GH_CA");
              throw new OperationException(m_msgBndl.getMessage("1159", true,
                  new Object[] {
                      grantor, grantorCluster
                  }));
            }
          }
          // GH_CA cannot be revoked from the CRS user of a GHC client site
          else if (!grant)
          {
            Trace.out("fetching client " + client);
            SiteFactory sf = SiteFactory.getInstance(m_repository);
            Site clSite = sf.fetchSite(client);
            if (clSite.getSiteType() == SiteType.GHC)
            {
              if (clSite.getCRSUser().equals(user))
              {
                throw new OperationException(m_msgBndl.getMessage("1142", true,
                    new Object[] { user, client }));
              }
            }
          }
        }
      }
    }
    catch (EnumConstantNotPresentException e)
    {
      Trace.out(roleName + " is not a built-in role");
    }
  }

  /**
   * grant role to role
   * 
   * @param role role to be granted
   * @param grantee grantee role
   * @param userName grantor
   * @param clusterName grantor cluster name
   */
  private String grantRoleToRole(Role role, String grantee, String userName,
      String clusterName) throws EntityNotExistsException, OperationException,
      OSUserException, RepositoryException, RoleException
  {

    // find the role instance representing the grantee
    RoleFactory rfact = RoleFactory.getInstance(m_repository);
    Role granteeRole = rfact.fetchRole(grantee);
    String roleName = role.getRoleName();

    try
    {
      BuiltInRoles.getEnumMember(grantee);
      
      throw new OperationException (m_msgBndl.getMessage ("1248", true,
          new Object[] {
            roleName, grantee
          }));
    }
    catch (EnumConstantNotPresentException e)
    {
      Trace.out ("grantee " + grantee + " is not a built-in role");
    }

    // check if the role being granted is GH_SA or GH_CA and if the user in
    // userName,clusterName is allowed to grant them to other roles.
    try
    {
      BuiltInRoles binRole = BuiltInRoles.getEnumMember(roleName);
      if (binRole == BuiltInRoles.GH_SA || binRole == BuiltInRoles.GH_CA)
      {
        String clientID = getClientID(userName, clusterName);
        OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
        OSUser user = ofact.fetchUser(clientID);

        List<Role> userRoles = user.getRoles();

        if (binRole == BuiltInRoles.GH_SA)
        {
          // Allow grant authorized by GH_SA
          if (!userRoles.contains(role))
          {
            throw new OperationException(m_msgBndl.getMessage("1147", true,
                new Object[] {
                    userName, clusterName
                }));
          }
        }
        else
        {
          // Allow grant authorized by GH_CA
          // get the role ID
          Role ghsaRole = rfact.fetchRole(BuiltInRoles.GH_SA.toString());
          if (!userRoles.contains(role)
          // user to grant roles is not a
          // CA
              && !userRoles.contains(ghsaRole)) // user to grant roles is
                                                // not a SA
          {
            throw new OperationException(m_msgBndl.getMessage("1148", true,
                new Object[] {
                    userName, clusterName
                }));
          }
        }
      }
    }
    catch (EnumConstantNotPresentException e)
    {
      Trace.out(roleName + " is not a built-in role");
    }

    // check if grantee already has the role; if not, add it; if it does, do
    // nothing
    List<Role> assRoles = granteeRole.getRoles();
    if (!assRoles.contains(role))
    {
      assRoles.add(role);
      granteeRole.setRoles(assRoles);
      // update the role object in repository with the new roles list
      rfact.updateRole(granteeRole);
    }

    // return success
    return (GridHomeActionResult.genSuccessOutput());

  }

  /**
   * This method does the work of mapping roles to clients
   * 
   * @param maproles map roles argument
   * @param add add/revoke flag
   * @param client client name
   * @param creator client ID of the requesting user
   */
  public String mapRoles(String maproles, boolean add, String client,
      String creator) throws OperationException
  {

    Trace.out("begin mapRoles");
    boolean valUser = !add;

    try
    {
      // format of maproles string:
      // <RoleName>=<UserName>[+<UserName>]+[,<RoleName>=<UserName>[+<UserName>]]
      // resulting map: key: user; value: roles assigned to it
      Map<String, List<String>> rolesMap = parseMapRoles(maproles, valUser, client);
      
      if (rolesMap == null)
      {
        throw new OperationException(m_msgBndl.getMessage("1076", true,
            new Object[] {maproles}));
      }

      OSUserFactory ufact = OSUserFactory.getInstance(m_repository);
      RoleFactory rfact = RoleFactory.getInstance(m_repository);

      // parts of the creator clientID
      String[] grantorStr = ServerCommon.splitClientID(creator);

      // parts of the current client (the grantee on the right of the => )
      String[] granteeStr = null;

      OSUser userObj = null;
      List<String> givenRolesStr = null;
      List<Role> givenRoles = new ArrayList<Role>();
      List<Role> userRoles = null;
      Role grantedRole = null;
      boolean userExist = true;
      List<String> currentRoles = null;
      StringBuilder availRoles = null;

      for (String user : rolesMap.keySet())
      {
        Trace.out("mapping roles to user " + user);
        givenRolesStr = rolesMap.get(user);
        givenRoles.clear();
        granteeStr = ServerCommon.splitClientID(user);
        userExist = true;
        currentRoles = null;

        try
        {
          userObj = ufact.fetchUser(user);
          userRoles = userObj.getRoles();
          if (!add)
          {
            // if this is a removeroles op, get current roles of the user
            currentRoles = getRoleNames(user);
          }
        }
        catch (EntityNotExistsException e)
        {
          Trace.out("EntityNotExistsException: " + e.getMessage());
          userExist = false;
        }

        for (String role : givenRolesStr)
        {
          // If roi revoke --rolemap, check if role exists
          if (!add && !currentRoles.contains(role))
          {
            // throw exception saying:
            // user <username> does not have role <rolename> to revoke [list of
            // available roles for user]
            if (userObj != null && userObj.isRestUser())
            {
              throw new OperationException(
                  m_msgBndl.getMessage("1962", true, new Object[] { user }));
            }
            Trace.out("user " + user + " doesn't have the role " + role + "; building the list of available roles");
            availRoles = null;
            for (String availRole : currentRoles)
            {
              if (availRoles == null)
                availRoles = new StringBuilder (availRole);
              else
              {
                availRoles.append (",");
                availRoles.append (" ");
                availRoles.append (availRole);
              }
                
            }
            
            throw new OperationException (m_msgBndl.getMessage ("1081", true, 
                new Object [] { user, role, 
                    (availRoles == null)? "" :availRoles.toString ()
                }));
          }
          
          Trace.out("mapping role " + role);
          grantedRole = rfact.fetchRole(role);

          validateUserRole(grantedRole, add, granteeStr[0], 
              granteeStr[1], grantorStr[0], grantorStr[1]);
          
          if (add)
          {
            validateRootUser(granteeStr[0]);
            if (userExist && userRoles.contains(grantedRole))
            {
              // when adding a role to a user via "maproles", we are not
              // allowed to grant to one that already has it;
              // "grant role --role ROLE1 --user root" will fail if root 
              // already has ROLE1
              throw new OperationException(m_msgBndl.getMessage("1097", true,
                new Object[] {role, user}));
            }
          }
                    
          givenRoles.add(grantedRole);
        }

        if (userExist)
        {
          if (add)
          {
            Trace.out("adding");
            userRoles.addAll(givenRoles);
          }
          else
          {
              Trace.out("removing");
              userRoles.removeAll(givenRoles);
          }

          Trace.out("update user");
          userObj.setRoles(userRoles);
          ufact.updateUser(userObj);
        }
        else
        {
          /* Create a new user */
          Trace.out("creating user");
          userObj = ufact.buildUser(user);
          userObj.setRoles(givenRoles);
          userObj.setCreator(creator);
          ufact.storeUser(userObj);
        }
      }

    }
    catch (ClusterUtilException e)
    {
      Trace.out("ClusterUtilException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityAlreadyExistsException e)
    {
      Trace.out("EntityAlreadyExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (OSUserException e)
    {
      Trace.out("OSUserException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }

    catch (RoleException e)
    {
      Trace.out("RoleException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SiteException e)
    {
      Trace.out("SiteException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (UtilException e)
    {
      Trace.out("UtilException: " + e.getMessage());
      throw new OperationException(e);
    }
    
    Trace.out ("Mapped roles successfully");
    return GridHomeActionResult.genSuccessOutput(); 
  }

  /**
   * Parse "maproles" argument
   * 
   * @param maproles map roles string
   * @param valUser indicator whether to validate if there are users
   * @param client client on the right-hand side of the => sign
   * @return map roles, or null if the argument is malformed
   */
  private Map<String, List<String>> parseMapRoles(String maproles,
      boolean valUser, String client) throws EntityNotExistsException,
      OSUserException,
      RepositoryException, RoleException
  {
    Trace.out("maproles: " + maproles);
    // first part: "Role4"
    // second part: "ABC_USER+PQR_USER"
    // third onwards: "Role5=ABC_USER+XYZ_USER"
    Map<String, List<String>> rolesMap = new HashMap<String, List<String>>();
    String[] roleUsersArr = maproles.split(",");

    RoleFactory rfact = RoleFactory.getInstance(m_repository);
    String[] roleUsers = null;
    String[] users = null;
    String username = null;
    List<String> rolesList = null;
    OSUserFactory ufact = OSUserFactory.getInstance(m_repository);
    for (String roleUsersInstance : roleUsersArr)
    {
      roleUsers = roleUsersInstance.split("=");
      
      if (roleUsers.length == 1)
        return null;

      // check if each of the users and roles exists
      users = roleUsers[1].split("\\+");
      rfact.fetchRole(roleUsers[0]);

      for (String user : users)
      {
        username = getClientID(user, client);
        if (valUser)
          ufact.fetchUser(username);

        // check if the map has a user already; if so, add just the role
        if (rolesMap.containsKey(username))
        {
          if (!rolesMap.get(username).contains(roleUsers[0])) // there can be
                                                              // only one
                                                              // instance
                                                              // of the role
          {
            rolesMap.get(username).add(roleUsers[0]);
          }
        }
        else
        {
          // if not, create a list of roles and push it in the map
          rolesList = new ArrayList<String>();
          rolesList.add(roleUsers[0]);
          rolesMap.put(username, rolesList);
        }
      }
    }
    Trace.out("result: " + rolesMap);
    return rolesMap;
  }
  
  private List<String> getRoleNames (String user) throws EntityNotExistsException,
                OSUserException, RepositoryException
  {
    OSUserFactory ufact = OSUserFactory.getInstance(m_repository);
    List<Role> userRoles = ufact.fetchUser(user).getRoles();
    List<String> roleList = new ArrayList<String>();
    for (Role role : userRoles)
    {
      roleList.add(role.getRoleName());
    }
    
    return roleList;
  }

  /**
   * The revoke role operation
   * 
   * @return operation string
   */
  @Override
  public String revoke() throws OperationException
  {

    String retval = null;

    try
    {
      preOp();
      retval = internalRevoke();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(e.getMessage());
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }

    return retval;
  }

  /**
   * Internal flll for revoke role
   * 
   * @return operation string
   * @throws OperationException
   */
  private String internalRevoke() throws OperationException
  {

    Trace.out("running 'revoke role' operation");

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      return invokeRHPS(ServerProxy.ServerMethod.REVOKE_ROLE);
    }
    else
    {
      return revokeInternalRHPS();
    }
  }

  /**
   * Perform revoke role operation on a resource provider
   * 
   * @return operation string
   * @throws OperationException
   */
  String revokeInternalRHPS() throws OperationException
  {

    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "ROI_revokeInternalRHPS-01");

    try
    {
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME
          .toString());

      if (! (new OperationAccess(m_repository)).allowOperation(
          OperationAccess.OperationType.REVOKE_ROLE,
          userName,
          clusterName,
          getArgumentsMap()))
      {
        throw new OperationException(m_msgBndl.getMessage("1035", true,
            new Object[] {
              userName
            }));
      }

      String roleName = getArgValue(GridHomeOption.ROLE.toString());
      String client = getArgValue(GridHomeOption.CLIENT.toString());

      if (roleName != null)
      {

        // roi revoke --role <roleName> [--client <clientname>] --user <user> |

        // check if the role exists
        RoleFactory rfact = RoleFactory.getInstance(m_repository);
        Role role = rfact.fetchRole(roleName);

        /*
         * Revoke role from a user
         */
        String user = getArgValue(GridHomeOption.USER.toString());

        if (user != null)
        {
          if (client == null)
          {
            return revokeRoleFromUser(role, user, clusterName, userName,
                clusterName);
          }
          else
          {
            return revokeRoleFromUser(role, user, client, userName, clusterName);
          }
        }
        else
        {
          String grantee = getArgValue(GridHomeOption.GRANTEE.toString());
          if (grantee != null)
          {
            return revokeRoleFromRole(role, grantee, userName, clusterName);
          }
        }

        throw new OperationException(m_msgBndl.getMessage("1004", true));
      }
      else
      {
        // roi revoke --maproles
        // "<RoleName>=<UserName>[+<UserName>]+[,<RoleName>=<UserName>[+<UserName>]]"

        // Check if the site exists
        // Fetch the roles map and call mapRoles()

        String maproles = getArgValue(GridHomeOption.MAPROLES.toString());

        // client ID of the requesting user; used as the revoker and as the
        // creator of newly created OSUser objects
        String clientID = getClientID(userName, clusterName);

        if (client != null)
        {
          // chk site existence
          Trace.out("checking existence of client " + client);
          SiteFactory sfact = SiteFactory.getInstance(m_repository);
          sfact.fetchSite(client);
          Trace.out("site already exists");
          return mapRoles(maproles, false, client, clientID);
        }
        else
        {
          return mapRoles(maproles, false, clusterName, clientID);
        }
      }
    }
    catch (ClusterUtilException e)
    {
      Trace.out("ClusterUtilException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (OSUserException e)
    {
      Trace.out("OSUserException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RoleException e)
    {
      Trace.out("RoleException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SiteException e)
    {
      Trace.out("SiteException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (UtilException e)
    {
      Trace.out("UtilException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Revoke a role from a user
   * 
   * @param role role to be revoked
   * @param user grantee
   * @param client client on RHS of the => sign
   * @param revoker revoker
   * @param revokerCluster revoker cluster name
   * @return result of revoking a role from user
   */
  private String revokeRoleFromUser(Role role, String user, String client,
      String revoker, String revokerCluster) throws ClusterUtilException,
      EntityNotExistsException, OperationException, OSUserException,
      RepositoryException,
      RoleException, SiteException, UtilException
  {

    // Check if the site exists
    SiteFactory sfact = SiteFactory.getInstance(m_repository);
    sfact.fetchSite(client);
    Trace.out("site already exists");
    // Check if the user exists
    OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
    String userStr = getClientID(user, client);
    OSUser owner = null;
    try
    {
      owner = ofact.fetchUser(userStr);
      Trace.out("user already exists");
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    
    validateUserRole(role, false, user, client, revoker, revokerCluster);
    List<Role> roleList = owner.getRoles();
    if (roleList.contains(role))
    {
      roleList.remove(role);
      owner.setRoles(roleList);
      ofact.updateUser(owner);
    }
    else
    {
      throw new OperationException(m_msgBndl.getMessage("1098", true,
          new Object[] {
              role.getRoleName(), userStr
          }));
    }

    return (GridHomeActionResult.genSuccessOutput());

  }

  /**
   * Revoke a role from a grantee role
   * 
   * @param role role to be revoked
   * @param grantee grantee role
   * @param userName revoker
   * @param clusterName revoker cluster
   */
  private String revokeRoleFromRole(Role role, String grantee, String userName,
      String clusterName) throws EntityNotExistsException, OperationException,
      OSUserException,
      RepositoryException, RoleException
  {
    // find the role instance representing the grantee
    RoleFactory rfact = RoleFactory.getInstance(m_repository);
    Role granteeRole = rfact.fetchRole(grantee);
    String roleName = role.getRoleName();

    try
    {
      BuiltInRoles.getEnumMember(grantee);
      
      throw new OperationException (m_msgBndl.getMessage ("1249", true,
          new Object[] {
            roleName, grantee
          }));
    }
    catch (EnumConstantNotPresentException e)
    {
      Trace.out ("grantee " + grantee + " is not a built-in role");
    }

    // check if the role being revoked is GH_SA or GH_CA and if the user in
    // userName,clusterName is allowed to revoke them from other roles.
    try
    {
      BuiltInRoles binRole = BuiltInRoles.getEnumMember(roleName);
      if (binRole == BuiltInRoles.GH_SA || binRole == BuiltInRoles.GH_CA)
      {
        String clientID = getClientID(userName, clusterName);
        OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
        OSUser user = ofact.fetchUser(clientID);

        List<Role> userRoles = user.getRoles();

        if (binRole == BuiltInRoles.GH_SA)
        {
          // Allow revoke authorized by GH_SA
          if (!userRoles.contains(role))
          {
            throw new OperationException(m_msgBndl.getMessage("1143", true,
                new Object[] {
                    grantee, userName, clusterName
                }));
          }
        }
        else
        {
          // Allow revoke authorized by GH_CA
          // get the role ID
          Role ghsaRole = rfact.fetchRole(BuiltInRoles.GH_SA.toString());
          if (!userRoles.contains(role)
          // user to revoke roles is not a
          // CA
              && !userRoles.contains(ghsaRole)) // user to revoke roles is
                                                // not a SA
          {
            throw new OperationException(m_msgBndl.getMessage("1144", true,
                new Object[] {
                    grantee, userName, clusterName
                }));
          }
        }
      }
    }
    catch (EnumConstantNotPresentException e)
    {
      Trace.out(roleName + " is not a built-in role");
    }

    // check if grantee has the role; if it does, remove it; if it doesnt,
    // fail
    List<Role> roleList = granteeRole.getRoles();
    if (roleList.contains(role))
    {
      if (roleList.size() == 1)
      {
        // revoking the only role that was granted to this role
        throw new OperationException(m_msgBndl.getMessage("1250", true,
            new Object[] {roleName, grantee}));
      }
      else
      {
        roleList.remove(role);
        granteeRole.setRoles(roleList);
        // update the role object in repository with the new roles list
        rfact.updateRole(granteeRole);
        return (GridHomeActionResult.genSuccessOutput());
      }
    }
    else
    {
      throw new OperationException(m_msgBndl.getMessage("1280", true,
          new Object[] {
              roleName, grantee
          }));
    }
  }
}
