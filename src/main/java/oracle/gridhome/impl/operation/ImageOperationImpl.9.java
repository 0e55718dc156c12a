package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.List;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.ops.mgmt.trace.Trace;

/**
 * Image visibility operations: granting READ to a role and removing a user's or role's mapping
 * from an image's ACE list. Every change is written back through ImageFactory.updateImage.
 */
public class ImageOperationImpl extends BaseOperationImpl  implements ImageOperation
{

    /**
     * Helper method for addVisibility on role
     *
     * @param image
     * @param roleName
     * @return success output string on completion
     * @throws OperationException
     */
    private String addVisibilityToRole (Image image, String roleName) throws OperationException
    {
        try
        {
            RoleFactory rfact = RoleFactory.getInstance(m_repository);
            // The role must exist before anything else is checked, so a missing role fails here
            // with EntityNotExistsException and the image is left unchanged.
            rfact.fetchRole(roleName);  // This will throw EntityNotExistsException if role does not exist

            // Role names designated in BuiltInRoles enum are disallowed.
            // getEnumMember() throws EnumConstantNotPresentException when
            // roleName is not a member of the enum; if it is a member of the
            // image roles below, the requested role name is not allowed
            // and an OperationException is thrown.

            try
            {
                BuiltInRoles brole = BuiltInRoles.getEnumMember(roleName);

                // Only these image-related built-in roles are refused. Any other BuiltInRoles
                // member passes this check and can be given visibility.
                if ( brole == BuiltInRoles.GH_IMG_PUBLISH ||
                     brole == BuiltInRoles.GH_IMG_VISIBILITY ||
                     brole == BuiltInRoles.GH_IMG_ADMIN ||
                     brole == BuiltInRoles.GH_IMG_RESTRICT ||
                     brole == BuiltInRoles.GH_IMG_TESTABLE ||
                     brole == BuiltInRoles.OTHER )

                {
                    throw new OperationException(m_msgBndl.getMessage("1247", true, new Object[] {roleName, image.getImageName()} ));
                }
            }
            catch(java.lang.EnumConstantNotPresentException ecnpe)
            {
                // We want this exception to occur. All it means is that the role name is not in the BuiltInRoles enum.
            }

            // The role to visible image mapping is: (role, image, read) a role may be specified in multiple mappings
            // When we add one, we must check to make sure that this operation is not a duplicate add

            List<ACE> acelist = image.getACEList();
            // An image with no ACE list yet starts from an empty one, so the first grant creates
            // the list.
            if (acelist == null)
            {
                acelist = new ArrayList<ACE>();
            }
            else
            {
                for (ACE acentry : acelist)
                {
                    // A duplicate is any ROLE entry with the same name whose privileges include
                    // READ, even if it holds other privileges as well.
                    if (acentry.getACEType() == ACEType.ROLE && acentry.getName().equals(roleName))
                    {
                        List<Privilege> acePrivs = acentry.getPrivileges();
                        for (Privilege p : acePrivs) // look through set of privileges for this role, looking for read
                        {
                            if (p == Privilege.READ) // we found a read privilege for this role, match is there so this a dup add
                            {
                                throw new OperationException(m_msgBndl.getMessage("1083", true, new Object[] {roleName, image.getImageName()} ));
                            }
                        }
                    }
                }
            }
            ACEFactory acefact = ACEFactory.getInstance(m_repository);
            ACE  ace = acefact.buildACE(roleName);
            ace.setACEType(ACEType.ROLE);
            List<Privilege> privs = new ArrayList<Privilege>(1);
            // A role mapping always carries exactly one privilege, READ. The list is sized for
            // that single entry.
            privs.add(Privilege.READ); // This is always granted for this case (role based)
            ace.setPrivileges(privs);
            // Append the new entry to the image's ACE list.
            acelist.add(ace);
            // The new entry is only stored once updateImage persists the image. Setting the list
            // alone does not save it.
            image.setACEList(acelist);
            ImageFactory ifact = ImageFactory.getInstance(m_repository);
            ifact.updateImage(image);
            // Success output carries no values.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        catch (EntityNotExistsException ee)
        {
            // if trace is installed then output this to the trace output
            Trace.out("EntityNotExistsException:  " + ee.getMessage());
            throw new OperationException(ee);
        }
        catch (ACEException ex)
        {
            Trace.out("ACEException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (ImageException ex)
        {
            Trace.out("ImageException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RoleException ex)
        {
            Trace.out("RoleException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RepositoryException ex)
        {
            Trace.out("RepositoryException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
    }

    /**
     * Removes visibility of an image from a user or a role.
     *
     * @return result output string
     * @throws OperationException
     */
    @Override
    public String delVisibility() throws OperationException
    {
        String         retval=null;

        try
        {
            preOp();
            retval = internalDelVisibility();
        }
        catch(OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            // The exception output in retval is still handed to postOp in the finally block, but
            // the caller only sees the rethrown exception.
            throw e;
        }
        finally
        {
            // postOp runs after both success and failure. Its return value reaches the caller only
            // on success.
            retval = postOp(retval);
        }

        return retval;
    }

    private String internalDelVisibility() throws OperationException
    {
        // On a client container the request is forwarded to the server as DISALLOW_IMAGE. The
        // repository is only changed on the server side.
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
        {
            return invokeRHPS(ServerProxy.ServerMethod.DISALLOW_IMAGE);
        }
        else
        {
            return delVisibilityInternalRHPS();
        }
    }

    /**
     * Remove visibility of the image to either a defined user or a defined role.
     *
     * @return success output string on completion
     * @throws OperationException
     */
    String delVisibilityInternalRHPS() throws OperationException
    {
        // Fails unless this runs in a server container, which guards direct calls to this method.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_delVisibilityInternalRHPS-01");

        // the image_value is the image_name and the user_value must be valid or the
        // role value must be a valid role or an exception is thrown


        String	imageName = getArgValue(GridHomeOption.IMAGE.toString());

        try
        {
            ImageFactory imageFact = ImageFactory.getInstance(m_repository);
            Image image = imageFact.fetchImage(imageName);

            //  here we need to check for access control

            String userName = getParamValue(InternalParameter.USERNAME.toString());
            String subject = getParamValue(InternalParameter.CLUSTERNAME.toString());


            OperationAccess oa = new OperationAccess(m_repository);

            // Access is judged against the image's ACE list before any entry is removed. A denied
            // request leaves the image untouched.
            if (!oa.allowOperation(OperationAccess.OperationType.DISALLOW_IMAGE, userName,
                       subject, getArgumentsMap(), HolderType.IMAGE, image.getACEList()))
            {
                throw new OperationException(m_msgBndl.getMessage("1041", true, new Object[] {userName, imageName} ));
            }

            String	user = getArgValue(GridHomeOption.USER.toString());
            // A user argument takes precedence. The role argument is only read when no user is
            // given.
            if (user != null)
            {
                String client = getArgValue(GridHomeOption.CLIENT.toString());
                // Without a client argument, the requesting cluster is taken as the user's
                // cluster.
                if (client==null)
                {
                    return delVisibilityFromUser(image,user,subject); // use cluster name here as subject
                }
                return delVisibilityFromUser(image,user,client);
            }
            else {
                // there is no user - try roles, if null then error out
                String	role = getArgValue(GridHomeOption.ROLE.toString());
                if (role == null){
                    Trace.out("error out as neither client user or role was specified");
                    // At least one of user or role is required.
                    throw new OperationException(m_msgBndl.getMessage("1020", true));
                }

                // we have the $role value
                // look up the role by $role, it must already be in the database
                return delVisibilityFromRole(image,role);
            }
        }
        catch (EntityNotExistsException ee)
        {
            // if trace is installed then output this to the trace output
            Trace.out("EntityNotExistsException:  " + ee.getMessage());
            throw new OperationException(ee);
        }
        catch (ACEException ex)
        {
            Trace.out("ACEException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (ImageException ex)
        {
            Trace.out("ImageException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RepositoryException ex)
        {
            Trace.out("RepositoryException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
    }

    /**
     * Helper method to remove visibility from user.
     * The image creator's own mapping can not be removed.
     *
     * @param image
     * @param user
     * @param clusterName
     * @return success output string on completion
     * @throws OperationException
     */
    private String delVisibilityFromUser(Image image, String user, String clusterName) throws OperationException
    {
        try
        {
            String cuser=null;

            // ACE names for users hold the combined client ID, not the bare user name. All
            // matching below uses cuser.
            cuser= getClientID(user,clusterName);

            Trace.out("CUSER NAME is....."+cuser);
            SiteFactory sf=SiteFactory.getInstance(m_repository);

            // The site and user checks throw EntityNotExistsException before the ACE list is read.
            sf.fetchSite(clusterName); // check if the cluster exists

            Trace.out("CLUSTER NAME is....."+clusterName);

            OSUserFactory of=OSUserFactory.getInstance(m_repository);
            of.fetchUser(cuser); // verifies that the user exists


            Trace.out("AFTER FETCHE USER is....."+cuser);

            // The image to user mapping is: (user, cluster, image, read)
            // The mapping must exist for it to be removed

            List<ACE> acelist = image.getACEList();

            boolean isExist=false; // flag which determines if the specified privilege exist or not
            if (acelist != null)
            {
                for (ACE acentry : acelist)
                {
                    // A user entry is matched by type and name only, whatever privileges it holds.
                    // Only the first match is removed.
                    if (acentry.getACEType() == ACEType.USER && acentry.getName().equals(cuser))
                    {
                        // The creator's own entry can never be removed. The request fails before
                        // the list or repository is changed.
                        if (cuser.equals(image.getCreator()))
                        {
                            throw new OperationException(m_msgBndl.getMessage("1245", true, new Object[] {user, clusterName, image.getImageName()} ));
                        }
                        isExist=true;
                        // The loop is left right after remove, so the for-each iterator is never
                        // advanced over the modified list.
                        acelist.remove(acentry);
                        image.setACEList(acelist);
                        ImageFactory ifact = ImageFactory.getInstance(m_repository);
                        ifact.updateImage(image);
                        break;
                    }
                }
            }
            else
            {
                // A null list means no mapping exists, so isExist stays false and the request
                // fails with 1084.
                acelist = new ArrayList<ACE>();
            }
                // Removing a mapping that does not exist is an error, not a no-op.
                if (!isExist)
                {
                    throw new OperationException(m_msgBndl.getMessage("1084", true, new Object[] {user, clusterName, image.getImageName()} ));
                }
              return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        catch(EntityNotExistsException ee)
        {
            Trace.out("Entity not exists exception : "+ee.getMessage());
            throw new OperationException(ee);
        }
        catch (SiteException e) {
            Trace.out("SITE EXCEPTION  : "+e.getMessage());
            throw new OperationException(e);

        }
        catch (OSUserException e) {
           Trace.out("OSUSER  EXCEPTION: "+e.getMessage());
           throw new OperationException(e);
        }
        catch (ACEException e) {
           Trace.out("ACE  EXCEPTION: "+e.getMessage());
           throw new OperationException(e);
        }
        catch (ImageException e) {
           Trace.out("IMAGE  EXCEPTION: "+e.getMessage());
           throw new OperationException(e);
        }
        catch (RepositoryException e) {
           Trace.out("REPOSITORY  EXCEPTION: "+e.getMessage());
           throw new OperationException(e);
        }
    }

    /**
     * Helper method to delete visibility per role. Built-in image roles can not
     * be removed using this operation.
     *
     * @param image
     * @param roleName
     * @return success output string on completion
     * @throws OperationException
     */
    private String delVisibilityFromRole(Image image, String roleName) throws OperationException
    {
        try {
            RoleFactory rfact = RoleFactory.getInstance(m_repository);
            rfact.fetchRole(roleName); // verifies that role exists

            // Role names designated in BuiltInRoles enum are disallowed.
            // getEnumMember() throws EnumConstantNotPresentException when
            // roleName is not a member of the enum; if it is a member of the
            // image roles below, the requested role name is not allowed
            // and an OperationException is thrown.


            try
            {
                BuiltInRoles brole = BuiltInRoles.getEnumMember(roleName);

                // The same image built-in roles that cannot be granted here also cannot have their
                // mapping removed.
                if ( brole == BuiltInRoles.GH_IMG_PUBLISH ||
                     brole == BuiltInRoles.GH_IMG_VISIBILITY ||
                     brole == BuiltInRoles.GH_IMG_ADMIN  ||
                     brole == BuiltInRoles.GH_IMG_RESTRICT ||
                     brole == BuiltInRoles.GH_IMG_TESTABLE ||
                     brole == BuiltInRoles.OTHER )
                {
                    throw new OperationException(m_msgBndl.getMessage("1246", true, new Object[] {roleName, image.getImageName()} ));
                }
            }
            catch(java.lang.EnumConstantNotPresentException ecnpe)
            {
                // We want this exception to occur. All it means is that the role name is not in the BuiltInRoles enum.
            }

            // The role to visible image mapping is: (role, image, read) a role may be specified in multiple mappings
            // Only a mapping holding just the READ privilege is removed

            List<ACE> acelist = image.getACEList();

            boolean isExist=false;
            if (acelist != null)
            {
                check_privs: for (ACE acentry : acelist)
                {
                    // Several entries for one role may exist. Only the first entry holding exactly
                    // one privilege, READ, is removed.
                    if (acentry.getACEType() == ACEType.ROLE && acentry.getName().equals(roleName))
                    {
                        List<Privilege> acePrivs = acentry.getPrivileges();
                        // An entry holding READ together with other privileges is kept. If no
                        // READ-only entry exists, the request fails with 1085.
                        if (acePrivs.size() == 1 && acePrivs.get(0) == Privilege.READ) // role only has READ privilege
                        {
                            isExist=true;
                            acelist.remove(acentry);
                            image.setACEList(acelist);
                            ImageFactory ifact = ImageFactory.getInstance(m_repository);
                            ifact.updateImage(image);
                            // The list was modified, so iteration must stop before the iterator
                            // advances again.
                            break check_privs; // the list was modified, stop iterating
                        }
                    }
                }
            }
            else
            {
                acelist = new ArrayList<ACE>();
            }
            // As for users, an absent mapping is reported as an error.
            if (!isExist)
            {
                throw new OperationException(m_msgBndl.getMessage("1085", true, new Object[] {roleName, image.getImageName()} ));
            }

          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        catch (EntityNotExistsException ee)
        {
            // if trace is installed then output this to the trace output
            Trace.out("EntityNotExistsException:  " + ee.getMessage());
            throw new OperationException(ee);
        }
        catch (ACEException ex)
        {
            Trace.out("ACEException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (ImageException ex)
        {
            Trace.out("ImageException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RoleException ex)
        {
            Trace.out("RoleException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RepositoryException ex)
        {
            Trace.out("RepositoryException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
    }

    /**
     * @param imgName
     * @param clientName
     * @return information of the image replicated to the given client
     */
    ImageInfo fetchReplicatedImageInfo (String imgName, String clientName)
        throws EntityNotExistsException,
               OperationException
    {
        // A replicated image is looked up under the key image name, "@", client name. For example,
        // image "img1" on client "cl2" gives "img1@cl2".
        return fetchImageInfo(imgName + "@" + clientName);
    }

}
