/*
 * Runs the user commands (delete, query, register, modify and unregister) against the repository
 * of OS users. Each public entry point calls preOp, then a dispatcher that either forwards the
 * request to the server through invokeRHPS or runs the matching *InternalRHPS method on
 * m_repository, and postOp always runs last in a finally block. Register, modify and unregister
 * also pass their result through sendMail. Users are looked up by the ID that getClientID builds
 * from a user name and a client or cluster name. OperationAccess checks permissions whenever the
 * caller acts on any ID other than its own. Before deleting a user, the code moves ownership,
 * creator and ACE references to an internal user.
 */
package oracle.gridhome.impl.operation;

import java.util.List;

import oracle.cluster.credentials.CredDomain;
import oracle.cluster.credentials.Credentials;
import oracle.cluster.credentials.CredentialsException;
import oracle.cluster.credentials.CredentialsFactory;
import oracle.cluster.credentials.CredentialsSet;
import oracle.cluster.credentials.CredentialsType;
import oracle.cluster.credentials.UserPassCredentials;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.CryptoPasswordUtil;
import oracle.gridhome.impl.common.CryptoPasswordUtilException;
import oracle.gridhome.operation.UserOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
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
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Holds no state of its own: m_repository, m_msgBndl, m_containerType and the argument and
 * parameter accessors used below all come from BaseOperationImpl.
 */
public class UserOperationImpl extends BaseOperationImpl
    implements UserOperation
{
    
    /**
     * Package-private, and hands the shared context, message bundle and raw parameter and argument
     * strings straight to the base class.
     */
    UserOperationImpl (GHOperationCommonImpl ghOpCommImpl,
                       MessageBundle msgBndl, String params, String args)
        throws OperationException
    {
        super(ghOpCommImpl, msgBndl, params, args);
    }
    
    /**
     * Follows the same wrapper as the other four commands: preOp, the real work, and postOp in
     * finally; postOp therefore runs on success and on failure.
     */
    @Override
    public String delete () throws OperationException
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
            // retval is set only so that postOp in the finally block sees the error output;
            // because the exception is rethrown, the caller gets the exception and never this
            // string.
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        }
        finally
        {
            // On the exception path, the value postOp returns here is discarded, since the
            // rethrown exception leaves the method before the return.
            retval = postOp(retval);
        }
        return retval;
    }
    
    /**
     * Unlike the other commands, which test isRepositoryAvailable, delete chooses its path by
     * container type.
     */
    private String internalDelete () throws OperationException
    {
        // A GHC container forwards DELETE_USER to the server; any other container runs locally,
        // and deleteInternalRHPS then checks for GHS itself.
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
            return invokeRHPS(ServerProxy.ServerMethod.DELETE_USER);
        else
            return deleteInternalRHPS();
    }
    
    /**
     * The target comes from the -user and -client arguments, and the executor from the USERNAME
     * and CLUSTERNAME internal parameters. Without -client, the cluster name is used as both the
     * target's client and the executor's client. For example, -user bob on cluster c1 becomes
     * valAndDelUser("bob", "c1", executor, "c1").
     */
    String deleteInternalRHPS () throws OperationException
    {
        // Passes the GHS container type and a call-site tag to validateContainer before any
        // argument or repository access.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "UOI_deleteInternalRHPS-01");
        String user = getArgValue(GridHomeOption.USER.toString());
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String userExec = getParamValue(InternalParameter.USERNAME.toString());
        try
        {
            if (client != null)
            {
                Trace.out("Option client it is set");
                SiteFactory sfact = SiteFactory.getInstance(m_repository);
                // An unknown client throws EntityNotExistsException here, which the matching catch
                // below rewraps, so no delete is tried for that client.
                sfact.fetchSite(client); // checks if site exists
                                            // but doesn't do anything
                                            // with the site
                return valAndDelUser(user, client, userExec, clusterName);
            }
            else
            {
                return valAndDelUser(user, clusterName, userExec,
                                     clusterName);
            }
        }
        catch (EntityNotExistsException e)
        {
            // Each checked repository failure is traced and rewrapped in OperationException, the
            // only checked type that delete declares.
            Trace.out("EntityNotExistsException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (OSUserException e)
        {
            Trace.out("OSUserException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (SiteException e)
        {
            Trace.out("SiteException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ImageException e)
        {
            Trace.out("ImageException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ImageSeriesException e)
        {
            Trace.out("ImageSeriesException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (WorkingCopyException e)
        {
            Trace.out("WorkingCopyException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ACEException e)
        {
            Trace.out("ACEException:  " + e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Same preOp, work, postOp wrapper as delete, with the error output built before the rethrow.
     */
    @Override
    public String query () throws OperationException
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
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        }
        finally
        {
            retval = postOp(retval);
        }
        return retval;
    }
    
    /**
     * When the repository is not available locally, the query is forwarded as CONFIG_USER.
     */
    private String internalQuery () throws OperationException
    {
        if (!isRepositoryAvailable())
            return invokeRHPS(ServerProxy.ServerMethod.CONFIG_USER);
        else
            return queryInternalRHPS();
    }
    
    /**
     * Options are checked in a fixed order: -role wins over -user, -user wins over -client alone,
     * and no option at all lists every user. For example, -user bob -client s1 gives
     * queryOutputClientUser("bob", "s1"), and -user bob alone uses the cluster name as the client.
     */
    String queryInternalRHPS () throws OperationException
    {
        // Every query path below reads m_repository directly, so the container check comes first.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "UOI_queryInternalRHPS-01");
        String user = getArgValue(GridHomeOption.USER.toString());
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        String roleName = getArgValue(GridHomeOption.ROLE.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        Role role;
        Site site;
        try
        {
            if (roleName != null)
            {
                RoleFactory rfact = RoleFactory.getInstance(m_repository);
                role = rfact.fetchRole(roleName); // checks that the role
                                                    // exists in the
                                                    // repository
                return fetchUsersHaveRole(role);
            }
            else if (user != null)
            {
                // Without -client, the user is resolved against the caller's own cluster name, the
                // same default that delete uses.
                if (client != null)
                    return queryOutputClientUser(user, client);
                else
                    return queryOutputClientUser(user, clusterName);
            }
            else
            {
                // Only the client filter needs a Site object, because listUsersOfClient matches
                // users against the site's stored name.
                if (client != null)
                {
                    SiteFactory sfact = SiteFactory.getInstance(m_repository);
                    site = sfact.fetchSite(client); // checks that the
                                                    // site exists in the repository
                    return listUsersOfClient(site);
                }
                else
                    return listUsers();
            }
        }
        catch (EntityNotExistsException e)
        {
            // The caught types are the checked exceptions of fetchRole, fetchSite and the listing
            // helpers; all surface as OperationException.
            Trace.out("EntityNotExistsException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RoleException e)
        {
            Trace.out("RoleException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (SiteException e)
        {
            Trace.out("SiteException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException:  " + e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Same wrapper as delete and query; sendMail runs inside internalRegister, so it is also
     * covered by postOp.
     */
    @Override
    public String register () throws OperationException
    {
        String retval = null;
        try
        {
            preOp();
            retval = internalRegister();
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        }
        finally
        {
            retval = postOp(retval);
        }
        return retval;
    }
    
    /**
     * Both the forwarded and the local result go through sendMail with messages 1393 and 1394. If
     * registration throws, sendMail is never reached and no mail is sent.
     */
    private String internalRegister () throws OperationException
    {
        String retVal = null;
        GridHomeActionResult result = null;
        if (!isRepositoryAvailable())
            retVal = invokeRHPS(ServerProxy.ServerMethod.REGISTER_USER);
        else
            retVal = registerInternalRHPS();
        
        return sendMail(parametersToString(), argumentsToString(),
                        m_msgBndl.getMessage("1393",
                                             false),
                        m_msgBndl.getMessage("1394",
                                             false), retVal);
    }
    
    /**
     * Registration finds the target user, or creates it if missing, and attaches an email address
     * to it; REST registrations also link an RHP user and store a hashed password. Steps in order:
     * resolve the target ID, check an explicit client exists, check access, rebuild the ID for
     * REST users, fetch or create the user, reject an existing email, then persist everything with
     * one updateUser.
     */
    String registerInternalRHPS () throws OperationException
    {
        // Passes the GHS container type and this method's tag to validateContainer before any
        // argument or repository access.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "UOI_registerInternalRHPS-01");
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String clientOpt = getArgValue(GridHomeOption.CLIENT.toString());
        String userOpt = getArgValue(GridHomeOption.USER.toString());
        String emailOpt = getArgValue(GridHomeOption.EMAIL_ADDRESS.toString());
        String rhpUser = getArgValue(GridHomeOption.RHP_USER.toString());
        String rhpUserClient =
            getArgValue(GridHomeOption.RHP_USERCLIENT.toString());
        String restPasswd =  getArgValue(GridHomeOption.PASSWORD.toString());
        // Only the presence of the REST_USER option matters; its value is never read.
        boolean isRestUser = getArgValue(GridHomeOption.REST_USER.toString()) != null;

        // With no -client, the caller's own cluster name becomes the target's client.
        String client = clientOpt == null ? clusterName : clientOpt;
        // For example, -user bob without -client on cluster c1 gives getClientID("bob", "c1"), and
        // the creator check below compares against this ID.
        String user = getClientID(userOpt, client);
        Trace.out("User name is..." + user);
        // Registering your own user ID, other than as a REST user, skips the OperationAccess check
        // below; any other target needs REGISTER_USER access.
        String creator = getClientID(userName, clusterName);
        // The site check runs only for an explicit -client; the default cluster name is never
        // looked up as a site.
        if (clientOpt != null)
        {
            Trace.out("Validating that " + clientOpt + " exists ...");
            Site site;
            try
            {
                SiteFactory sFact = SiteFactory.getInstance(m_repository);
                // The fetched site is not used afterwards; the call only turns an unknown client
                // into an EntityNotExistsException, which is caught below.
                site = sFact.fetchSite(clientOpt);
            }
            catch (SiteException e)
            {
                Trace.out("SiteException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (RepositoryException e)
            {
                Trace.out("RepositoryException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("EntityNotExistsException: " + e.getMessage());
                throw new OperationException(e);
            }
            Trace.out("Existence of " + clientOpt + " validated.");
        } //validates the existence of clientOpt
        
        // If the operation is not in the context of the added user or
        // the operation is run as non admin user then the user doesn't
        // have the admin role.
        if ((!user.equals(creator) || isRestUser) &&
            !new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.REGISTER_USER,
                                                              userName,
                                                              clusterName,
                                                              getArgumentsMap()))
        {
            // Reached only when the target is not the caller's own ID, or the user is a REST user,
            // and OperationAccess denies REGISTER_USER. Message 1550 names the executing user, not
            // the target.
            Trace.out("ERROR: Insufficient privileges to run register user command");
            throw new OperationException(m_msgBndl.getMessage("1550",
                                                              true,
                                                              new Object[] {
                                                                  userName
                                                              }));
        }
        
        try
        {
            OSUser owner;
            OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
            // For a REST user, the ID is rebuilt with the server's own cluster name from
            // ClusterUtil and replaces the client-based ID. The access check above therefore
            // compared getClientID(userOpt, client), while the stored user is getClientID(userOpt,
            // rhpserverClusterName).
            if (isRestUser)
            {
                // rhpserver cluster name should be the default cluster name
                // value.
                ClusterUtil clusterUtil = new ClusterUtil();
                String rhpserverClusterName = clusterUtil.getClusterName();
                user = getClientID(userOpt, rhpserverClusterName);
                Trace.out("Building Rest user with rhpserver clustername : " + rhpserverClusterName +
                          " user = " + user);
            }
            try
            {
                // A user that already exists takes the plain path, which only adds an email. A
                // missing user throws EntityNotExistsException, and the catch below creates it. A
                // REST user must be new, so finding one raises 2188.
                owner = ofact.fetchUser(user);
                Trace.out("user already exists");
                if (isRestUser)
                {
                    // User already exists in repository, cannot be Rest user
                    throw new OperationException(m_msgBndl.getMessage("2188",
                                                                      true, new Object[]
                                                                      {user}));
                }
            }
            catch (EntityNotExistsException e)
            {
                // A REST registration with -rhpuser checks the RHP user in this order: it must
                // exist (otherwise 2187 with the full ID), it must not be a REST user itself
                // (1961), and no other REST user may already link to it (2189). A REST
                // registration without -rhpuser skips all three checks.
                if (isRestUser && rhpUser != null)
                {
                    // null cluster name means client argument not specified and in that case default clustername becomes current cluster name
                    String lrhpUserClient = rhpUserClient == null? clusterName : rhpUserClient;
                    String lrhpUser = getClientID(rhpUser, lrhpUserClient);
                    try
                    {
                        // Only the fetch's not-found case maps to 2187; the REST-user test on the
                        // fetched user maps to 1961.
                        OSUser us = ofact.fetchUser(lrhpUser);
                        if (us.isRestUser())
                        {
                            throw new OperationException(m_msgBndl.getMessage("1961",
                                                                              true, new Object[]
                                                                              {
                                                                                  rhpUser
                                                                              }));
                        }
                    }
                    catch (EntityNotExistsException ex)
                    {
                        throw new OperationException(m_msgBndl.getMessage("2187",
                                                                          true,
                                                                          new Object[]
                                                                          {
                                                                              lrhpUser
                                                                          }));
                    }
                    // Search the repositry make sure no rest user associated with rhpuser already
                    for (OSUser nUser: ofact.fetchAllUsers())
                    {
                        if (nUser.isRestUser() && nUser.getRHPUserName().equals(lrhpUser))
                        {
                            Trace.out("rhpuser has already an associated restuser.");
                            throw new OperationException(m_msgBndl.getMessage("2189",
                                                                              true,
                                                                              new Object[]
                                                                              {
                                                                                  nUser.getUserName(),
                                                                                  nUser.getRHPUserName()
                                                                              }));
                        }
                    }

                }
                // The new user records the executor's ID as its creator and is stored at once, so
                // the updateUser below has a record to update.
                owner = ofact.buildUser(user);
                owner.setCreator(creator);
                try
                {
                    ofact.storeUser(owner);
                }
                catch (EntityAlreadyExistsException aee)
                {
                    // If a store of the same ID happens between the failed fetch and this store,
                    // the code treats it as success and goes on with the locally built object.
                    Trace.out("user already stored in the repos; not an error");
                }
            }
            // Registering means attaching an email address. A user that already has one, including
            // one just fetched on the plain path, is refused with 1391, which names the -user
            // value and the current address.
            Trace.out("User email address is..." + owner.getEmailAddress());
            if (owner.getEmailAddress() != null)
                throw new OperationException(m_msgBndl.getMessage("1391",
                                                                  true,
                                                                  new Object[]
                                                                  {
                                                                      userOpt,
                                                                      owner.getEmailAddress()
                                                                  }));
            // The -email value is stored as given; if the option is absent, the address set is
            // null.
            owner.setEmailAddress(emailOpt);
            // The RHP link, REST flag and credentials are set only when both REST_USER and
            // -rhpuser are present, so a REST registration without -rhpuser is stored as an
            // ordinary user with an email.
            if (isRestUser && rhpUser != null)
            {
                // null cluster name means client argument not specified and in that case default clustername becomes current cluster name
                rhpUserClient = rhpUserClient == null? clusterName : rhpUserClient;
                rhpUser = getClientID(rhpUser, rhpUserClient);
                owner.setRHPUserName(rhpUser);
                owner.setRestUser(isRestUser);
                // The credentials are stored under the rebuilt server-cluster ID, the same ID the
                // OSUser record uses.
                setRestCred(user, restPasswd);
            }
            // One update persists the email and any REST fields together, after every check has
            // passed.
            ofact.updateUser(owner);
            String emails = owner.getEmailAddress();
            Trace.out("Email set is..." + emails);
            // The success output reports the -email option value, not the address read back from
            // the user.
            return GridHomeActionResult.genSuccessRetValue(new String[] {
                "email=" + emailOpt
            });
        }
        catch (OSUserException e)
        {
            // The caught types are the checked exceptions of the user factory, the credentials
            // store and ClusterUtil.getClusterName; all become OperationException.
            Trace.out("OSUserException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (CredentialsException e)
        {
            Trace.out("CredentialsException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ClusterUtilException e)
        {
            Trace.out("ClusterUtilException: " + e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Stores a REST password as a hash in a USERPASS credentials set. The set lives in a domain
     * whose path ends with the lower-cased user, so "ApiUser" and "apiuser" share a domain. Any
     * earlier credential for the same user name, compared case-insensitively, is removed before
     * the new one is added.
     */
    private void setRestCred (String user, String passwd) throws CredentialsException
    {
        Trace.out("Creating Rest credentials");
        String passwdHash = null;
        try
        {
            // Only the hash is passed on and stored; the plain password goes no further than this
            // call.
            passwdHash = CryptoPasswordUtil.generatePasswordHash(passwd);
        }
        catch (CryptoPasswordUtilException ce)
        {
            // Hashing failures become CredentialsException, so callers need only one catch for the
            // whole credentials step.
            throw new CredentialsException(ce);
        }
        CredentialsFactory credFact = CredentialsFactory.getInstance();
        CredDomain restDomain = null;
        CredentialsSet credSet = null;
        String restDomainStr =
            "GRIDHOME/cred/rest/" +
            user.toLowerCase();
        // Creating the domain and set is tried first. AlreadyExistsException means the domain
        // exists, so it is looked up by path. If the set is then missing, it is created, and a
        // second AlreadyExistsException at that point is rethrown as CredentialsException.
        try
        {
            restDomain = credFact.createDomain(restDomainStr);
            credSet = restDomain.createCredentialSet(CredentialsType.USERPASS);
        }
        catch (AlreadyExistsException aee)
        {
            try
            {
                restDomain = credFact.getDomainByPath(restDomainStr);
                credSet =
                        restDomain.getCredentialsSet(CredentialsType.USERPASS);
            }
            catch (NotExistsException e)
            {
                try
                {
                    credSet =
                            restDomain.createCredentialSet(CredentialsType.USERPASS);
                }
                catch (AlreadyExistsException ce)
                {
                    throw new CredentialsException(ce);
                }
            }
        }

        // Removes at most one matching credential per call. Non-matching entries continue the
        // loop, and so does a NotExistsException on removal, since that entry is already gone.
        for (Credentials cred : credSet.getAllCredentials())
        {
            // The cast relies on the set having been opened or created as
            // CredentialsType.USERPASS.
            UserPassCredentials userPass = (UserPassCredentials)cred;
            try
            {
                if (userPass.getUsername().equalsIgnoreCase(user))
                    credSet.removeCredentials(userPass.getMemberID());
                else
                    continue;
            }
            catch (NotExistsException e)
            {
                continue;
            }
            // break is reached only after a successful removal, so the loop stops at the first
            // match.
            break;
        }

        // The new credential keeps the user name in its given case, with the hash as its secret.
        credSet.createUserPassCredentials(user, passwdHash);
        Trace.out("Done creating Rest credentials");
    }
    
    /**
     * Same wrapper as the other commands; the mail step in internalModify is covered by postOp
     * too.
     */
    @Override
    public String modify () throws OperationException
    {
        String retval = null;
        try
        {
            preOp();
            retval = internalModify();
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        }
        finally
        {
            retval = postOp(retval);
        }
        return retval;
    }
    
    /**
     * Uses message 1395 with the shared 1394 text for the mail; as with register, a failure skips
     * the mail.
     */
    private String internalModify () throws OperationException
    {
        String retVal = null;
        GridHomeActionResult result = null;
        if (!isRepositoryAvailable())
            retVal = invokeRHPS(ServerProxy.ServerMethod.MODIFY_USER);
        else
            retVal = modifyInternalRHPS();

        return sendMail(parametersToString(), argumentsToString(),
                        m_msgBndl.getMessage("1395",
                                             false),
                        m_msgBndl.getMessage("1394",
                                             false), retVal);
    }
    
    /**
     * Modify changes an existing user's email, RHP link or REST password; a user that does not
     * exist is never created. Access is checked for any other user's ID, and also whenever
     * -rhpuser or -password is given, even on the caller's own ID.
     */
    String modifyInternalRHPS () throws OperationException
    {
        // Passes the GHS container type and this method's tag to validateContainer before any
        // argument or repository access.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "UOI_modifyInternalRHPS-01");
        String clientOpt = getArgValue(GridHomeOption.CLIENT.toString());
        String userOpt = getArgValue(GridHomeOption.USER.toString());
        String emailOpt =
            getArgValue(GridHomeOption.EMAIL_ADDRESS.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        // The same client default as register: the caller's cluster name when -client is absent.
        String client = clientOpt == null ? clusterName : clientOpt;
        String rhpUser = getArgValue(GridHomeOption.RHP_USER.toString());
        String restPasswd =  getArgValue(GridHomeOption.PASSWORD.toString());
        String rhpUserClient =
            getArgValue(GridHomeOption.RHP_USERCLIENT.toString());
        String user = getClientID(userOpt, client);
        Trace.out("User name is..." + user);
        // Acting on your own user ID without rest options skips the OperationAccess check. This ID is compared with the
        // client-based user, before the rest options below rebuild the user against the server
        // cluster name.
        String loggedInUser = getClientID(userName, clusterName);
        
        // If the operation is not in the context of the added user or
        // the operation is run as non admin user then the user doesn't
        // have the admin role.
        if ((!user.equals(loggedInUser) || rhpUser != null || restPasswd != null) &&
            !new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.MODIFY_USER,
                                                              userName,
                                                              clusterName,
                                                              getArgumentsMap()))
        {
            // Message 1551 names the executing user; nothing has been changed yet at this point.
            Trace.out("ERROR: Insufficient privileges to run modify user command");
            throw new OperationException(m_msgBndl.getMessage("1551",
                                                              true,
                                                              new Object[] {
                                                                  userName
                                                              }));
        }
        
        try
        {
            // REST options rebuild the ID against the server's cluster name, matching the ID that
            // register stores for REST users.
            if (rhpUser != null || restPasswd != null)
            {
                // rhpserver cluster name should be the default cluster name
                // value.
                ClusterUtil clusterUtil = new ClusterUtil();
                String rhpserverClusterName = clusterUtil.getClusterName();
                user = getClientID(userOpt, rhpserverClusterName);
                Trace.out("Building Rest user with rhpserver clustername : " + rhpserverClusterName +
                          " user = " + user);
            }
            OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
            // A missing user throws EntityNotExistsException, which the catch below rewraps.
            OSUser owner = ofact.fetchUser(user); 
            Trace.out("user exists");
            // An absent -email leaves the stored address unchanged, but the success output then
            // reports "email=null".
            if (emailOpt != null)
                owner.setEmailAddress(emailOpt);
            if (rhpUser != null || restPasswd != null)
            {
                // REST options apply only to a user already registered as REST; otherwise 1960 is
                // raised.
                if (!owner.isRestUser())
                {
                    throw new OperationException(m_msgBndl.getMessage("1960",
                                                                      true, new Object[]
                                                                      {user}));
                }
                if (rhpUser != null)
                {
                    // The RHP user's client defaults to the caller's cluster name, as in register.
                    rhpUserClient = rhpUserClient == null? clusterName : rhpUserClient;
                    rhpUser = getClientID(rhpUser, rhpUserClient);
                    {
                        // A missing RHP user here is reported through the generic
                        // EntityNotExistsException catch, not through a dedicated message.
                        OSUser us = ofact.fetchUser(rhpUser);
                        if (us.isRestUser())
                        {
                            throw new OperationException(m_msgBndl.getMessage("1961",
                                                                              true, new Object[]
                                                                              {
                                                                                  rhpUser
                                                                              }));
                        }
                        // The new RHP user must hold every role the REST user holds, checked with
                        // List.containsAll and Role equality. For example, a REST user with roles
                        // A and B and an RHP user with only A fails with 1966.
                        if (!us.getRoles().containsAll(owner.getRoles()))
                        {
                            throw new OperationException(m_msgBndl.getMessage("1966",
                                                                              true,
                                                                              new Object[]
                                                                              {
                                                                                  user,
                                                                                  rhpUser
                                                                              }));
                        }
                        owner.setRHPUserName(rhpUser);
                    }
                }
                // The password can be changed without -rhpuser; the credentials are replaced under
                // the rebuilt ID.
                if (restPasswd != null)
                    setRestCred(user, restPasswd);
            }
            // All field changes are persisted in this single update, after every check has passed.
            ofact.updateUser(owner);
            return GridHomeActionResult.genSuccessRetValue(new String[] {
                "email=" + emailOpt
            });
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (OSUserException e)
        {
            Trace.out("OSUserException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (CredentialsException e)
        {
            Trace.out("CredentialsException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ClusterUtilException e)
        {
            Trace.out("ClusterUtilException:  " + e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Same wrapper as the other commands; the mail step in internalUnregister is also covered by
     * postOp.
     */
    @Override
    public String unregister () throws OperationException
    {
        String retval = null;
        try
        {
            preOp();
            retval = internalUnregister();
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        }
        finally
        {
            retval = postOp(retval);
        }
        return retval;
    }
    
    /**
     * Uses messages 1396 and 1397 for the mail; a failed unregister sends no mail.
     */
    private String internalUnregister () throws OperationException
    {
        String retVal = null;
        GridHomeActionResult result = null;
        if (!isRepositoryAvailable())
            retVal = invokeRHPS(ServerProxy.ServerMethod.UNREGISTER_USER);
        else
            retVal = unregisterInternalRHPS();

        return sendMail(parametersToString(), argumentsToString(),
                        m_msgBndl.getMessage("1396",
                                             false),
                        m_msgBndl.getMessage("1397",
                                             false), retVal);
    }
    
    /**
     * Unregistering drops the user's email address and every image series subscription but keeps
     * the user record. Unlike modify, there are no REST options, so only the caller's own ID skips
     * the access check.
     */
    String unregisterInternalRHPS () throws OperationException
    {
        // Passes the GHS container type and this method's tag to validateContainer before any
        // argument or repository access.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "UOI_unregisterInternalRHPS-01");
        String clientOpt = getArgValue(GridHomeOption.CLIENT.toString());
        String userOpt = getArgValue(GridHomeOption.USER.toString());
        String email = null;
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String client = clientOpt == null ? clusterName : clientOpt;
        String user = getClientID(userOpt, client);
        Trace.out("User name is..." + user);
        String loggedInUser = getClientID(userName, clusterName);
        
        // If the operation is not in the context of the added user or
        // the operation is run as non admin user then the user doesn't
        // have the admin role.
        if (!user.equals(loggedInUser) &&
            !new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.UNREGISTER_USER,
                                                              userName,
                                                              clusterName,
                                                              getArgumentsMap()))
        {
            Trace.out("ERROR: Insufficient privileges to run unregister user command");
            // Message 1552 names the executing user; the target has not been read yet.
            throw new OperationException(m_msgBndl.getMessage("1552",
                                                              true,
                                                              new Object[] {
                                                                  userName
                                                              }));
        }
        OSUser owner = null;
        try
        {
            OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
            // The user must exist; otherwise EntityNotExistsException surfaces through the
            // multi-catch below.
            owner = ofact.fetchUser(user); 
            Trace.out("user exists");
            // A null email means the user is not registered, so 1387 is raised with the -user
            // value before any series is changed.
            email = owner.getEmailAddress();
            Trace.out("OWNer get email is...." + email);
            
            // remove the user from the image series
            if (email == null)
                throw new OperationException(m_msgBndl.getMessage("1387",
                                                                  true,
                                                                  new Object[] {
                                                                      userOpt
                                                                  }));
            // Every image series is scanned, because subscriptions are held on the series, not on
            // the user.
            ImageSeriesFactory isfact =
                ImageSeriesFactory.getInstance(m_repository);
            List<ImageSeries> seriesList = isfact.fetchAllImageSeries();
            for (ImageSeries series : seriesList)
            {
                List<OSUser> userList = series.getSubscribedUsers();
                // Subscriptions are matched by user name, and each series is updated right after
                // its removal, so earlier series stay changed if a later one fails.
                for (OSUser subscribedUser : userList)
                {
                    if (subscribedUser.getUserName().equals(owner.getUserName()))
                    {
                        series.removeUserFromSeries(subscribedUser);
                        isfact.updateImageSeries(series);
                    }
                }
            }
            // The email is cleared only after the subscription loop. A failure there leaves the
            // email set, so the null-email check does not block a second attempt.
            owner.setEmailAddress(null);
            ofact.updateUser(owner);
            // Reports the address the user had before it was cleared.
            return GridHomeActionResult.genSuccessRetValue(new String[] {
                "email=" + email
            });
        }
        catch (EntityNotExistsException | OSUserException | RepositoryException | ImageSeriesException e)
        {
            // One trace line covers all four exception types, using the exception's simple class
            // name.
            Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
            throw new OperationException(e);
        }
    }
    
    /**
     * Deletes a user after these checks: the executor must hold DELETE_USER, with no
     * self-exception; a non-REST target must not be linked by another REST user (2140); it must
     * not be built-in (1237); and it must own no working copies (1212). Owned images and series
     * then go to the internal user, ACEs and creator fields are rewritten, and only then is the
     * user removed.
     */
    private String valAndDelUser (String user, String client,
                                  String userExec, String clientExec)
        throws ImageException, ImageSeriesException, WorkingCopyException,
               OSUserException, RepositoryException, EntityNotExistsException,
               OperationException, ACEException
    {
        String userName = getClientID(user, client);
        // The permission is checked for the executor's name and cluster, not the target, so
        // permission to delete covers every deletable user.
        if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.DELETE_USER,
                                                              userExec,
                                                              clientExec,
                                                              getArgumentsMap()))
        {
            // the executing user is not allowed to delete users
            throw new OperationException(m_msgBndl.getMessage("1211",
                                                              true,
                                                              new Object[] {
                                                                  getClientID(userExec,
                                                                              clientExec)
                                                              }));
        }
        OSUserFactory osfact = OSUserFactory.getInstance(m_repository);
        // A missing target throws EntityNotExistsException, which deleteInternalRHPS rewraps.
        OSUser userToDelete = osfact.fetchUser(userName);
        // The link check runs only for a non-REST target, because only a non-REST user can be the
        // RHP user of a REST user; deleting a REST user leaves its RHP user in place.
        if(!userToDelete.isRestUser())
        {
            for(OSUser curUser: osfact.fetchAllUsers())
            {
                // Names are compared case-insensitively, and the first condition skips the target
                // itself.
                if (!(curUser.getUserName().equalsIgnoreCase(userToDelete.getUserName())) &&
                    curUser.isRestUser() &&
                    curUser.getRHPUserName().equalsIgnoreCase(userToDelete.getUserName()))
                {
                    throw new OperationException(m_msgBndl.getMessage("2140",
                                                                      true,
                                                                      new Object[]
                                                                      {
                                                                          userName,
                                                                          curUser.getUserName()
                                                                      }));
                }
            }
        } 
        if (userToDelete.isBuiltIn())
        {
            // built-in users cannot be deleted
            throw new OperationException(m_msgBndl.getMessage("1237",
                                                              true,
                                                              new Object[] {
                                                                  userName
                                                              }));
        }
        // check if the user is owner of some working copy
        // if so then the user can't be deleted
        String ownedWCs = getOwnedWorkingCopies(userName);
        // getOwnedWorkingCopies returns the empty string when there are none, otherwise a joined
        // list such as "wc1,wc2" that goes into message 1212.
        if (!ownedWCs.isEmpty())
            throw new OperationException(m_msgBndl.getMessage("1212",
                                                              true,
                                                              new Object[] {
                                                                  userName,
                                                                  ownedWCs
                                                              }));

        // References are moved before deleteUser so that none of the images, series and working
        // copies found by these queries still name the removed user.
        changeToInternalOwner(userName);
        changeToInternalCreator(userName);
        
        osfact.deleteUser(userName);
        
        Trace.out("User: " + userName + " deleted");
        return GridHomeActionResult.genSuccessOutput(new String[] {});
    }
    
    /**
     * Lists the working copies owned by a user as one comma-joined string. For [wc1, wc2] the loop
     * builds "wc1,wc2," and the trailing comma is dropped. For no working copies it returns the
     * empty string.
     */
    private String getOwnedWorkingCopies (String userName)
        throws WorkingCopyException, RepositoryException, OSUserException
    {
        WorkingCopyFactory wcfact =
            WorkingCopyFactory.getInstance(m_repository);
        List<WorkingCopy> ownedWorkingCopies =
            wcfact.fetchWorkingCopiesByOwner(userName);
        StringBuffer result = new StringBuffer();
        if (!ownedWorkingCopies.isEmpty())
        {
            for (WorkingCopy wp : ownedWorkingCopies)
            {
                result.append(wp.getWorkingCopyName());
                result.append(",");
            }
            // Guarded by the isEmpty check, because deleteCharAt(-1) on an empty buffer would
            // throw.
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }
    
    /**
     * Gives every image and image series owned by the user to the internal user, updating each one
     * as it goes.
     */
    private void changeToInternalOwner (String userName)
        throws ImageException, ImageSeriesException, RepositoryException,
               OSUserException, EntityNotExistsException, ACEException
    {
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        ImageSeriesFactory isfact =
            ImageSeriesFactory.getInstance(m_repository);
        List<Image> ownedImages = ifact.fetchImagesByOwner(userName);
        List<ImageSeries> ownedImageSeries =
            isfact.fetchImageSeriesByOwner(userName);
        // The internal user is fetched before any update, so if it is missing the delete aborts
        // with nothing changed, since every earlier step in valAndDelUser only reads.
        OSUser internalUser = getInternalUser();
        String internalUserName = internalUser.getUserName();
        for (Image i : ownedImages)
        {
            Trace.out("Changing Image %s to %s", new Object[] {i.getImageName(),
                      internalUserName});
            i.setOwner(internalUser);
            ifact.updateImage(i);
        }
        for (ImageSeries is : ownedImageSeries)
        {
            Trace.out("Changing ImageSerie %s to %s",
                      new Object[] {is.getSeriesName(), internalUserName});
            is.setOwner(internalUser);
            isfact.updateImageSeries(is);
        }
    }
    
    /**
     * First removes the user's USER-type ACE from every image, then makes the internal user the
     * creator of the images, image series and working copies fetched for the user name. Every
     * image is updated, whether or not an ACE was removed.
     */
    private void changeToInternalCreator (String userName)
        throws ImageException, ImageSeriesException, WorkingCopyException,
               ACEException, RepositoryException, OSUserException,
               EntityNotExistsException
    {
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        ImageSeriesFactory isfact =
            ImageSeriesFactory.getInstance(m_repository);
        WorkingCopyFactory wpfact =
            WorkingCopyFactory.getInstance(m_repository);
        // All images are fetched for the ACE cleanup; the call with the user name gives the list
        // whose creator is replaced.
        List<Image> allImages = ifact.fetchAllImages();
        List<Image> createdImages = ifact.fetchAllImages(userName);
        List<ImageSeries> createdImageSeries =
            isfact.fetchImageSeriesForUser(userName);
        List<WorkingCopy> createdWorkingCopies =
            wpfact.fetchAllWorkingCopies(userName);
        // The internal user is looked up again here; a missing one throws before any ACE or
        // creator change is made.
        String internalUserName = getInternalUser().getUserName();
        for (Image i : allImages)
        {
            List<ACE> aceList = i.getACEList();
            int size = aceList.size();
            // size is captured before the loop, so the break after remove is what keeps j from
            // reading past the shortened list; only the first matching USER entry per image is
            // removed.
            for (int j = 0; j < size; j++)
            {
                ACE ace = aceList.get(j);
                if (ace.getACEType().equals(ACEType.USER))
                {
                    if (ace.getName().equals(userName))
                    {
                        aceList.remove(j);
                        break;
                    }
                }
            }
            i.setACEList(aceList);
            ifact.updateImage(i);
        }
        for (Image i : createdImages)
        {
            i.setCreator(internalUserName);
            ifact.updateImage(i);
        }
        Trace.out("Changed to %s the Images creator", internalUserName);
        
        for (ImageSeries is : createdImageSeries)
        {
            is.setCreator(internalUserName);
            isfact.updateImageSeries(is);
        }
        Trace.out("Changed to %s the ImagesSeries creator",
                  internalUserName);
        
        for (WorkingCopy wp : createdWorkingCopies)
        {
            wp.setCreator(internalUserName);
            wpfact.updateWorkingCopy(wp);
        }
        Trace.out("Changed to %s the WorkingCopies creator",
                  internalUserName);
    }
    
    /**
     * Builds the internal user's ID from the fixed name "internal-user" and client "GHS" through
     * getClientID, then fetches it. A missing internal user comes back as
     * EntityNotExistsException.
     */
    private OSUser getInternalUser ()
        throws OSUserException, RepositoryException,
               EntityNotExistsException
    {
        String internalUserName =
            getClientID("internal-user", "GHS");
        OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
        return ofact.fetchUser(internalUserName);
    }
    
    /**
     * Lists users by comparing role names, not Role objects. There is no break after a match, so
     * each matching entry in a user's role list appends one line.
     */
    private String fetchUsersHaveRole (Role role)
        throws OperationException
    {
        boolean isUserFound = false;
        try
        {
            OSUserFactory osf = OSUserFactory.getInstance(m_repository);
            List<OSUser> userList = osf.fetchAllUsers();
            // Output starts with an empty success header, and one 1121 line is appended per
            // matching entry.
            StringBuilder retVal =
                new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));
            List<Role> roleList = null;
            for (OSUser user : userList)
            {
                roleList = user.getRoles();
                for (Role r : roleList)
                {
                    if (r.getRoleName().equals(role.getRoleName()))
                    {
                        isUserFound = true;
                        retVal.append(outputUser(user));
                    }
                }
            }
            // With no match, the header is dropped and message 1123, naming the role, is returned
            // as a success.
            if (!isUserFound)
                return GridHomeActionResult.genSuccessOutput(new String[] {
                    m_msgBndl.getMessage("1123",
                                         false, new Object[] {
                        role.getRoleName()
                    })
                });
            else
                return retVal.toString();
        }
        catch (OSUserException e)
        {
            Trace.out("OSUserException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException:  " + e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Builds the detail output for one user: its roles, or message 1124 if it has none; the REST
     * flag (1964); the linked RHP user (1965) for a REST user; and, for callers that send a
     * version that is not pre-12.2, the email (1553) and one 1765 line per subscribed series.
     */
    private String queryOutputClientUser (String userName, String clusterName)
        throws OperationException
    {
        String userStr = getClientID(userName, clusterName);
        try
        {
            OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
            OSUser user = ofact.fetchUser(userStr);
            Trace.out("User already exists in the repository");
            // A REST user's roles are read from its linked RHP user, fetched by the stored RHP
            // name; a missing RHP user ends the query with EntityNotExistsException.
            List<Role> roleList = user.isRestUser() ? ofact.fetchUser(user.getRHPUserName()).getRoles():user.getRoles();
            StringBuilder retVal =
                new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));
            if (roleList.isEmpty())
            {
                // Message 1124 uses the raw user and cluster names passed in, not the combined ID.
                retVal.append(GridHomeActionResult.generateOutput("PrGo","1124",false,new String[]{userName,clusterName}));
            }
            else
            {
                for (Role role : roleList)
                    retVal.append(outputUserRole(role));
            }
            retVal.append(GridHomeActionResult.generateOutput("PrGo", "1964", false, new String[]{Boolean.toString(user.isRestUser())}));
            if (user.isRestUser())
                retVal.append(GridHomeActionResult.generateOutput("PrGo", "1965", false, new String[]{user.getRHPUserName()}));

            // null means from standalone classes, otherwise from rhps side
            String verStr =
                getParamValue(InternalParameter.VERSION.toString());
            if (verStr != null && !Version.isPre122(Version.getVersion(verStr)))
            {
                // A missing email is printed as an empty string, so message 1553 always has an
                // argument.
                retVal.append(GridHomeActionResult.generateOutput("PrGo","1553",false,new String[]{user.getEmailAddress()==null?"":user.getEmailAddress()}));
                // client running 12.2 or later
                ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
                List<ImageSeries> seriesList = isfact.fetchAllImageSeries();
                for (ImageSeries series : seriesList)
                {
                    List<OSUser> userList = series.getSubscribedUsers();
                    for (OSUser subscribedUser : userList)
                    {
                        if (subscribedUser.getUserName().equals(user.getUserName()))
                        {
                            retVal.append(GridHomeActionResult.generateOutput("PrGo", "1765",
                                                                              false, new String[]{series.getSeriesName()}));
                            // Stops after the first matching subscription in a series, so each
                            // series is listed at most once.
                            break; // has found it
                        }
                    }
                }
            }   
            return retVal.toString();
        }
        catch (EntityNotExistsException | ImageSeriesException | OSUserException | RepositoryException | ConfigurationException e)
        {
            Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
            throw new OperationException(e);
        }
    }
    
    /**
     * Filters all users by client: the text after the first "@" in a user name is compared
     * case-insensitively with the site name. For example, "bob@s1" matches site "S1", while a name
     * without "@" never matches. An empty repository and a filter with no matches both return
     * message 1120 with the site name.
     */
    private String listUsersOfClient (Site site)
        throws OperationException
    {
        boolean isUsersExist = false;
        try
        {
            String client = site.getSiteName();
            OSUserFactory osfact = OSUserFactory.getInstance(m_repository);
            List<OSUser> allUsers = osfact.fetchAllUsers();
            if (allUsers.size() == 0)
                return GridHomeActionResult.genSuccessOutput(new String[] {
                    m_msgBndl.getMessage("1120",
                                         false, new Object[] {
                        site.getSiteName()
                    })
                });
            else
            {
                StringBuilder retVal =
                    new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));
                for (OSUser user : allUsers)
                {
                    String userName = user.getUserName();
                    String[] uArray = userName.split("@");
                    // The length test skips names without "@", which split into one element and
                    // have no uArray[1].
                    if (uArray.length > 1 &&
                        uArray[1].equalsIgnoreCase(client))
                    {
                        isUsersExist = true;
                        retVal.append(outputUser(user));
                    }
                }
                if (!isUsersExist)
                    return GridHomeActionResult.genSuccessOutput(new String[] {
                        m_msgBndl.getMessage("1120",
                                             false, new Object[] {
                            site.getSiteName()
                        })
                    });
                else
                    return retVal.toString();
            }
        }
        catch (SiteException e)
        {
            Trace.out("SiteException encountered");
            throw new OperationException(e);
        }
        catch (OSUserException e)
        {
            Trace.out("OSUserException encountered");
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException encountered");
            throw new OperationException(e);
        }
    }
    
    /**
     * Lists every user name except the internal user's, one 1121 line each; an empty list gives
     * message 1120.
     */
    private String listUsers ()
        throws OperationException
    {
        try
        {
            OSUserFactory osfact = OSUserFactory.getInstance(m_repository);
            List<OSUser> allUsers = osfact.fetchAllUsers();
            OSUser internalUser = null;
            String internalUserName = "";
            try
            {
                internalUser = getInternalUser();
                internalUserName = internalUser.getUserName();
            }
            catch (EntityNotExistsException e)
            {
                // This exception is not fatal. If the internal user doesn't exist,
                // the list of users will be reported
            }
            // && binds tighter than ||, so this reads: no users, or exactly one user who is the
            // internal user. For example, [internal] gives 1120, while [internal, bob] lists only
            // bob.
            if (allUsers.size() == 0 || allUsers.size() == 1 &&
                allUsers.get(0).getUserName().equals(internalUserName))
                return GridHomeActionResult.genSuccessOutput(new String[] {
                    m_msgBndl.getMessage("1120", false)
                });
            else
            {
                StringBuilder retVal =
                    new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));
                for (OSUser user : allUsers)
                {
                    // The internal user is skipped here, so it never shows up in the listing.
                    if (!user.getUserName().equals(internalUserName))
                        retVal.append(GridHomeActionResult.generateOutput("PrGo","1121",false,new String[]{ user.getUserName() }));
                }
                return retVal.toString();
            }
        }
        catch (OSUserException e)
        {
            Trace.out("OSUserException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException:  " + e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Formats one role as a 1009 line; queryOutputClientUser appends one per role.
     */
    private StringBuilder outputUserRole (Role role)
    {
        StringBuilder retVal =
            new StringBuilder(GridHomeActionResult.generateOutput("PrGo","1009",false,new String[]{ role.getRoleName() }));
        return retVal;
    }
    
    /**
     * Formats one user name as a 1121 line, the same message that listUsers builds inline.
     */
    private StringBuilder outputUser (OSUser user)
        throws OSUserException
    {
        StringBuilder retVal =
            new StringBuilder(GridHomeActionResult.generateOutput("PrGo", "1121", false, new String[]{user.getUserName()}));
        return retVal;
    }
    
}
