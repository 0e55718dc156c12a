package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.operation.ImageTypeOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.StoreException;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionFactory;
import oracle.gridhome.repository.UserActionGetter;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/*******************************************************************************
 * Name: ImageTypeOperationImpl Purpose: This is the implementation class for
 * image type operations
 *
 ******************************************************************************/

public class ImageTypeOperationImpl extends BaseOperationImpl implements
        ImageTypeOperation
{

    ImageTypeOperationImpl(GHOperationCommonImpl ghOpCommImpl,
            MessageBundle msgBndl, String params, String args)
            throws OperationException
    {
        super(ghOpCommImpl, msgBndl, params, args);
    }

    /**
     * Method to add an image type
     * 
     * @return result output of the operation
     * @throws OperationException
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
            // retval is set to the error output before the rethrow, so postOp in the finally sees
            // the failure text. On failure the value postOp returns is discarded because the
            // exception propagates; it is returned only on success.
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
     * Method to add an image type
     * 
     * @return result output of the operation
     * @throws OperationException
     */
    private String internalAdd() throws OperationException
    {
        Trace.out("Running add imagetype operation");
        /*
         * The operation will be executed based on whether the operation is
         * local or remote. If it is local then call the internal command if it
         * is a remote command then the internal command will be executed on the
         * server. Repository will be available on the same node where GHS is
         * running
         */
        if (!isRepositoryAvailable())
        {
            // Without a local repository the request is forwarded to the server as ADD_IMAGETYPE.
            // Otherwise it runs here directly.
            return invokeRHPS(ServerProxy.ServerMethod.ADD_IMAGETYPE);
        }
        else
        {
            return addInternalRHPS();
        } // end of if checking repository availability.

    }

    /**
     * Method to add an image type
     * 
     * @return result output of the operation
     * @throws OperationException
     */
    String addInternalRHPS() throws OperationException
    {
        String imageTypeName = null;
        try
        {

            String userName = getParamValue(InternalParameter.USERNAME
                    .toString());
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                    .toString());

            imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
            String baseTypeName = getArgValue(GridHomeOption.BASETYPE
                    .toString());
            String userActionStr = getArgValue(GridHomeOption.USERACTIONS
                    .toString());

            Trace.out("Adding imagetype " + imageTypeName
                    + " to the repository ...");
            OperationAccess opAcc = new OperationAccess(m_repository);
            // Access is checked before the type is built, so a denied caller leaves the repository
            // untouched.
            if (!opAcc.allowOperation(
                    OperationAccess.OperationType.ADD_IMAGETYPE, userName,
                    clusterName, getArgumentsMap()))
            {
                Trace.out("ERROR: Insufficient privileges to run add imagetype command");
                throw new OperationException(
                        m_msgBndl.getMessage("1425", true, new Object[]
                        { userName, imageTypeName }));
            }

            ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
            ImageType imageType = null;
            imageType = itfact.buildImageType(imageTypeName);
            // BASETYPE must be supplied, because it is trimmed unconditionally before the enum
            // lookup.
            imageType.setBaseImageType(BaseImageType
                    .getEnumMember(baseTypeName.trim()));
            if (userActionStr != null)
            {
                // Same comma split without trimming. An unknown name fails the whole add before
                // anything is stored.
                String userActionNames[] = userActionStr.split(",");
                List<UserAction> userActions = validateUserActions(userActionNames);
                imageType.setUserActionList(userActions);
            }

            // A new type starts with the factory's default ACE list. Allow and disallow change it
            // later.
            imageType.setACEList(itfact.getDefaultAceList());

            // The creator is recorded as the requester's client ID, the same form used for user
            // ACE names.
            String creator = getClientID(userName, clusterName);
            imageType.setCreator(creator);

            // Store the image type in the Repository
            itfact.storeImageType(imageType);

            // Prepare the return value of the command
            String retVal = GridHomeActionResult.genSuccessOutput();
            return retVal;
        }

        catch (EntityAlreadyExistsException e)
        {
            // A duplicate image type name is reported with message 1426 naming the type.
            Trace.out("EntityAlreadyExistsException: " + e.getMessage());
            throw new OperationException(
                    m_msgBndl.getMessage("1426", true, new Object[]
                    { imageTypeName }));
        }

        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);
        }

        catch (ImageTypeException e)
        {
            Trace.out("ImageTypeException: " + e.getMessage());
            throw new OperationException(e);
        }

        catch (ACEException e)
        {
            Trace.out("ACEException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RoleException e)
        {
            Trace.out("RoleException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (UserActionException e)
        {
            Trace.out("UserActionException: " + e.getMessage());
            throw new OperationException(e);
        }

    }

    /**
     * Method to delete an image type
     * 
     * @return result output of the operation
     * @throws OperationException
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
            // Same wrapper contract as add: postOp always runs, and its result is returned only on
            // success.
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
     * Method to delete an image type
     * 
     * @return result output of the operation
     * @throws OperationException
     */
    private String internalDelete() throws OperationException
    {

        /*
         * The operation will be executed based on whether the operation is
         * local or remote. If it is local then call the internal command if it
         * is a remote command then the internal command will be executed on the
         * server. Repository will be available on the same node where GHS is
         * running
         */

        Trace.out("Running 'delete imagetype' operation ...");

        if (!isRepositoryAvailable())
        {
            return invokeRHPS(ServerProxy.ServerMethod.DELETE_IMAGETYPE);
        }
        else
        {
            return deleteInternalRHPS();
        } // end of if checking repository availability.

    }

    /**
     * Method to delete an image type
     * 
     * @return result output of the operation
     * @throws OperationException
     */
    String deleteInternalRHPS() throws OperationException
    {
        String imageTypeName = null;
        try
        {

            String userName = getParamValue(InternalParameter.USERNAME
                    .toString());
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                    .toString());

            imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());

            // Access is checked before the type is fetched, so a denied caller gets message 1428
            // even for a name that does not exist.
            OperationAccess opAcc = new OperationAccess(m_repository);
            if (!opAcc.allowOperation(
                    OperationAccess.OperationType.DELETE_IMAGETYPE, userName,
                    clusterName, getArgumentsMap()))
            {
                Trace.out("ERROR: Insufficient privileges to run delete imagetype command");
                throw new OperationException(
                        m_msgBndl.getMessage("1428", true, new Object[]
                        { userName, imageTypeName }));
            }

            ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);

            ImageType imageType = itfact.fetchImageType(imageTypeName);
            // Built-in types are never deleted. This is checked before the image scan.
            if (imageType.isBuiltIn())
            {
                Trace.out(imageTypeName + " is a built in image type!");
                throw new OperationException(
                        m_msgBndl.getMessage("1448", true, new Object[]
                        { imageTypeName }));
            }
            try
            {
                // The type can be deleted only when no image uses it; an empty joined string means
                // none do. An EntityNotExistsException from the image lookup is not caught here.
                // It reaches the outer handler, which reports message 1454 for the type name.
                String imageList = imageListToString(getImagesWithImageType(imageType));
                if (!imageList.trim().isEmpty())
                {
                    Trace.out("ERROR: delete imagetype failed because "
                            + "the following images are using it:" + imageList);
                    throw new OperationException(m_msgBndl.getMessage("1429",
                            true, new Object[]
                            { imageTypeName, imageList }));
                }
            }
            catch (RepositoryException e)
            {
                Trace.out("RepositoryException: " + e);
                throw new OperationException(e);
            }

            // Delete the image type from the Repository
            itfact.deleteImageType(imageType);

            Trace.out("Delete image type " + imageTypeName + " successful.");
            // Prepare the return value of the command
            String retVal = GridHomeActionResult.genSuccessOutput();
            return retVal;
        }

        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            throw new OperationException(
                    m_msgBndl.getMessage("1454", true, new Object[]
                    { imageTypeName }));
        }

        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);
        }

        catch (ImageTypeException e)
        {
            Trace.out("ImageTypeException: " + e.getMessage());
            throw new OperationException(e);
        }

        catch (ImageException e)
        {
            Trace.out("ImageException: " + e.getMessage());
            throw new OperationException(e);
        }

    }

    /**
     * run the query command
     * 
     * @return a string that can be formatted into text
     * @throws OperationException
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
            // Same wrapper contract as add: postOp always runs, and its result is returned only on
            // success.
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
     * run the query command
     * 
     * @return a string that can be formatted into text
     * @throws OperationException
     */
    private String internalQuery() throws OperationException
    {
        Trace.out("running 'query useraction' operation");

        /*
         * The operation will be executed based on whether the operation is
         * local or remote. If it is local then call the internal command if it
         * is a remote command then the internal command will be executed on the
         * server. Repository will be available on the same node where GHS is
         * running.
         */

        if (!isRepositoryAvailable())
        {
            return invokeRHPS(ServerProxy.ServerMethod.QUERY_IMAGETYPE);
        }
        else
        {
            return queryInternalRHPS();
        } // end of if checking repository availability.

    }

    /**
     * run the query command at RHPS level
     * 
     * @return a string that can be formatted into text
     * @throws OperationException
     */
    String queryInternalRHPS() throws OperationException
    {
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                .toString());
        String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
        boolean isAllow = false;

        try
        {
            // Check operation access
            OperationAccess opAcc = new OperationAccess(m_repository);

            // When a name is given, the type is fetched first so that its ACE list, with holder
            // type IMAGETYPE, is passed to the access check. Without a name only the general check
            // applies. A missing name fails here with message 1456 before any output is built.
            if (imageTypeName != null)
            {
                ImageTypeFactory itfact = ImageTypeFactory
                        .getInstance(m_repository);
                ImageType imageType = itfact.fetchImageType(imageTypeName);

                isAllow = opAcc.allowOperation(
                        OperationAccess.OperationType.QUERY_IMAGETYPE,
                        userName, clusterName, getArgumentsMap(),
                        HolderType.IMAGETYPE, imageType.getACEList());
            }
            else
            {
                isAllow = opAcc.allowOperation(
                        OperationAccess.OperationType.QUERY_IMAGETYPE,
                        userName, clusterName, getArgumentsMap());
            }

            if (!isAllow)
            {
                if (imageTypeName != null)
                {
                    Trace.out("ERROR: Insufficient privileges for query useraction command");
                    throw new OperationException(
                            m_msgBndl.getMessage("1444", true, new Object[]
                            { userName, imageTypeName }));
                }
                else
                {
                    Trace.out("ERROR: Insufficient privileges for query useraction command");
                    throw new OperationException(m_msgBndl.getMessage("1455",
                            true, new Object[]
                            { userName }));
                }

            }
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ImageTypeException e)
        {
            Trace.out("ImageTypeException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ACEException e)
        {
            Trace.out("ACEException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            throw new OperationException(
                    m_msgBndl.getMessage("1456", true, new Object[]
                    { imageTypeName }));
        }

        // Access has already been decided above; from here on the code only builds output.
        if (imageTypeName == null)
        {
            try
            {
                /*
                 * if no name is passed the print the names of all image types
                 */
                ImageTypeFactory itfact = ImageTypeFactory
                        .getInstance(m_repository);
                Trace.out("Displaying all image type names...");
                List<ImageType> imageTypeList = itfact.fetchAllImageTypes();

                // An empty repository returns success with message 1430 instead of a bare success
                // header.
                if (imageTypeList.size() == 0)
                {
                    // return message that says no image types
                    return GridHomeActionResult.genSuccessOutput(m_msgBndl
                            .getMessage("1430", false));
                }

                StringBuilder retVal = new StringBuilder(
                        GridHomeActionResult.genSuccessOutput());
                for (ImageType it : imageTypeList)
                {
                    retVal.append(GridHomeActionResult
                            .generateOutput("PrGo", "1431", false, it
                                    .getImageTypeName()));
                }
                return retVal.toString();
            }
            catch (RepositoryException e)
            {
                Trace.out("RepositoryException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (ImageTypeException e)
            {
                Trace.out("ImageTypeException: " + e.getMessage());
                throw new OperationException(e);
            }

        }
        else
        {
            try
            {
                ImageTypeFactory itfact = ImageTypeFactory
                        .getInstance(m_repository);

                // fetchImageType throws EntityNotExistsException
                ImageType imageType = itfact.fetchImageType(imageTypeName);

                Trace.out("Image type " + imageTypeName
                        + " successfully fetched from repository");

                StringBuilder retVal = new StringBuilder(
                        GridHomeActionResult.genSuccessOutput());

                retVal.append(GridHomeActionResult.generateOutput("PrGo",
                        "1431", false, imageType.getImageTypeName()));
                // The base type is shown blank when the queried name is BASESOFTWARE itself,
                // compared after trimming.
                retVal.append(GridHomeActionResult
                        .generateOutput(
                                "PrGo",
                                "1432",
                                false,
                                imageTypeName
                                        .trim()
                                        .equals(BaseImageType.BASESOFTWARE
                                                .toString()) ? ""
                                        : imageType.getBaseImageType()
                                                .toString()));
                retVal.append(GridHomeActionResult.generateOutput("PrGo",
                        "1433", false,
                        userActionListToString(imageType.getUserActionList())));

                ImageFactory ifact = ImageFactory.getInstance(m_repository);
                // The images of this type are joined as a comma-separated list, which is empty
                // when there are none.
                List<Image> images = ifact.fetchImagesByType(imageTypeName);
                retVal.append(GridHomeActionResult.generateOutput("PrGo",
                        "1434", false, imageListToString(images)));
                return retVal.toString();
            }
            catch (RepositoryException e)
            {
                Trace.out("RepositoryException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (ImageTypeException e)
            {
                Trace.out("ImageTypeException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (ImageException e)
            {
                Trace.out("ImageException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("EntityNotExistsException: " + e.getMessage());
                throw new OperationException(e);
            }
        }
    }

    /**
     * Method to modify an image type
     * 
     * @return result output of the operation
     * @throws OperationException
     */
    @Override
    public String modify() throws OperationException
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
            // Same wrapper contract as add: postOp always runs, and its result is returned only on
            // success.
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
     * Method to modify an image type
     * 
     * @return result output of the operation
     * @throws OperationException
     */
    private String internalModify() throws OperationException
    {
        Trace.out("running 'modify imagetype' operation");

        /*
         * The operation will be executed based on whether the operation is
         * local or remote. If it is local then call the internal command if it
         * is a remote command then the internal command will be executed on the
         * server. Repository will be available on the same node where GHS is
         * running
         */
        if (!isRepositoryAvailable())
        {
            return invokeRHPS(ServerProxy.ServerMethod.MODIFY_IMAGETYPE);
        }
        else
        {
            return modifyInternalRHPS();
        } // end of if checking repository availability.

    }

    /**
     * Method to modify an image type
     * 
     * @return result output of the operation
     * @throws OperationException
     */
    String modifyInternalRHPS() throws OperationException
    {
        try
        {
            String userName = getParamValue(InternalParameter.USERNAME
                    .toString());
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                    .toString());

            String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE
                    .toString());
            String userActionStr = getArgValue(GridHomeOption.USERACTIONS
                    .toString());

            // Access is checked before the type is fetched, so a denied caller gets message 1435
            // even for a name that does not exist.
            OperationAccess opAcc = new OperationAccess(m_repository);
            if (!opAcc.allowOperation(
                    OperationAccess.OperationType.MODIFY_IMAGETYPE, userName,
                    clusterName, getArgumentsMap()))
            {
                throw new OperationException(
                        m_msgBndl.getMessage("1435", true, new Object[]
                        { userName, imageTypeName }));
            }

            Trace.out("Modifying imagetype " + imageTypeName
                    + " to the repository ...");

            ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
            ImageType imageType = null;
            try
            {
                imageType = itfact.fetchImageType(imageTypeName);
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("ERROR: Image type " + imageTypeName
                        + " does not exist in repository");
                // A missing type is reported with message 1530 instead of the generic repository
                // wrapping.
                throw new OperationException(
                        m_msgBndl.getMessage("1530", true, new Object[]
                        { imageTypeName }));
            }

            // If USERACTIONS is absent, the actions are left unchanged. An empty string clears
            // them. Any other value replaces the list with the named actions rather than merging.
            // Base type and ACEs are never touched by modify.
            if (userActionStr != null)
            {
                if (!userActionStr.isEmpty())
                {
                    // Names are split on commas without trimming. "a,b" looks up "a" and "b",
                    // while "a, b" looks up "a" and " b".
                    String userActionNames[] = userActionStr.split(",");
                    List<UserAction> userActions = validateUserActions(userActionNames);
                    imageType.setUserActionList(userActions);
                }
                else
                {
                    imageType.setUserActionList(new ArrayList());
                }
            }
            // Update the image type in the Repository
            itfact.updateImageType(imageType);

            // Prepare the return value of the command
            String retVal = GridHomeActionResult.genSuccessOutput();
            return retVal;
        }

        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);
        }

        catch (ImageTypeException e)
        {
            Trace.out("ImageTypeException: " + e.getMessage());
            throw new OperationException(e);
        }

        catch (UserActionException e)
        {
            Trace.out("UserActionException: " + e.getMessage());
            throw new OperationException(e);
        }

    }

    /**
     * Method to allow access to an image type
     * 
     * @return A string that can be processed into text
     * @throws OperationException
     */
    @Override
    public String allow() throws OperationException
    {
        String retval = null;
        try
        {
            preOp();

            retval = internalAllow();
        }

        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            // Same wrapper contract as add: postOp always runs, and its result is returned only on
            // success.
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
     * Method to allow access to an image type
     * 
     * @return A string that can be processed into text
     * @throws OperationException
     */
    private String internalAllow() throws OperationException
    {
        Trace.out("running 'allow imagetype' operation");
        /*
         * The operation will be executed based on whether the operation is
         * local or remote. If it is local then call the internal command if it
         * is a remote command then the internal command will be executed on the
         * server. Repository will be available on the same node where GHS is
         * running
         */
        if (!isRepositoryAvailable())
        {
            String retVal = invokeRHPS(ServerProxy.ServerMethod.ALLOW_IMAGETYPE);
            return retVal;
        }
        else
        {
            return allowInternalRHPS();
        } // end of if checking repository availability.
    }

    /**
     * Checks that the caller may grant access, fetches the type, then hands off to the user or
     * role variant, which validates the grantee and appends the ACE.
     */
    String allowInternalRHPS() throws OperationException
    {
        try
        {
            String userName = getParamValue(InternalParameter.USERNAME
                    .toString());
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                    .toString());
            String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE
                    .toString());

            OperationAccess opAcc = new OperationAccess(m_repository);
            if (!opAcc.allowOperation(
                    OperationAccess.OperationType.ALLOW_IMAGETYPE, userName,
                    clusterName, getArgumentsMap()))
            {
                throw new OperationException(
                        m_msgBndl.getMessage("1436", true, new Object[]
                        { userName, imageTypeName }));
            }

            ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
            ImageType imageType;

            // fetchImageType can throw EntityNotExistsException
            imageType = itfact.fetchImageType(imageTypeName);

            // These are read only after the type has been fetched, so a missing type fails before
            // the grantee is examined.
            String user = getArgValue(GridHomeOption.USER.toString());
            String client = getArgValue(GridHomeOption.CLIENT.toString());
            String role = getArgValue(GridHomeOption.ROLE.toString());

            Trace.out("Executing allow imagetype operation ...");

            // A USER argument selects the user path. CLIENT, when present, replaces the
            // requester's cluster name when the client ID is formed. Without USER, the ROLE
            // argument is used.
            if (user != null)
            {
                if (client == null)
                {
                    Trace.out("User name is " + user);
                    return allowImageTypeInternal(imageType, user, clusterName);
                }
                else
                {
                    Trace.out("User name is " + user + " and client " + client);
                    return allowImageTypeInternal(imageType, user, client);
                }
            }
            else
            {
                Trace.out("Role is " + role);
                return allowImageTypeInternal(imageType, role);
            }
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);

        }
        catch (ImageTypeException e)
        {
            Trace.out("ImageTypeException: " + e.getMessage());
            throw new OperationException(e);
        }

    }

    /**
     * This method allows access to an image type for the given user and cluster
     * name.
     * 
     * @param imageType
     *            Image Type
     * @param user
     *            User name
     * @param clusterName
     *            Cluster Name
     * @return A string that can be converted into result text
     * @throws OperationException
     */
    private String allowImageTypeInternal(ImageType imageType, String user,
            String clusterName) throws OperationException
    {
        try
        {
            // get CUSER name
            String cuser = getClientID(user, clusterName);
            Trace.out("Allowing imagetype " + imageType.toString()
                    + " for Cuser: " + cuser);

            // See if clustername is valid.
            SiteFactory sf = SiteFactory.getInstance(m_repository);

            // fetchSite throws EntityNotExistsException
            sf.fetchSite(clusterName);
            // Reached only when the cluster or client name names an existing site. Otherwise
            // fetchSite's EntityNotExistsException fails the call before any ACE is changed.
            Trace.out("Cluster name: " + clusterName);

            // See if username is valid; add the user if it does not exist
            OSUser owner;
            OSUserFactory of = null;
            try
            {
                // The factory is assigned before fetchUser so the catch below can use it to build
                // and store the user.
                of = OSUserFactory.getInstance(m_repository);

                // fetchUser throws EntityNotExistsException
                of.fetchUser(cuser);
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("Adding user " + cuser + " to the repository...");
                // A missing OS user record is created so the new ACE refers to a stored user. If
                // the store reports the user already exists, the grant still continues.
                owner = of.buildUser(cuser);
                try
                {
                    of.storeUser(owner);
                }
                catch (EntityAlreadyExistsException aee)
                {
                    Trace.out(owner + " already exists.");
                }
            }

            // check if the acl already exists.

            List<ACE> acelist = imageType.getACEList();

            if (acelist == null)
            {
                acelist = new ArrayList<ACE>();
            }
            else
            {
                // check if ACE with same username exists
                for (ACE aceEntry : acelist)
                {
                    if (aceEntry.getACEType() == ACEType.USER
                            && aceEntry.getName().equals(cuser))
                    {
                        // image type is already allowed to user.
                        List<Privilege> acePrivs = aceEntry.getPrivileges();
                        // Only an entry that already has both READ and EXECUTE counts as a
                        // duplicate. An existing USER entry lacking either privilege stays in
                        // place, and a second entry for the same client ID is appended after it.
                        if (acePrivs.contains(Privilege.READ)
                                && acePrivs.contains(Privilege.EXECUTE))
                        {
                            throw new OperationException(
                                    m_msgBndl.getMessage("1438", true,
                                            new Object[]
                                            { user, clusterName,
                                                    imageType.getImageTypeName() }));
                        }
                    }
                }
            }

            // allow the imagetype to the user
            ACEFactory acefact = ACEFactory.getInstance(m_repository);
            // The ACE is named by the client ID built from user and cluster (or client), not by
            // the bare user name. Disallow looks it up by that same ID.
            ACE ace = acefact.buildACE(cuser);
            ace.setACEType(ACEType.USER);
            List<Privilege> privs = new ArrayList<Privilege>(1);
            privs.add(Privilege.READ);
            privs.add(Privilege.EXECUTE);
            ace.setPrivileges(privs);
            acelist.add(ace);

            // The modified list is set back on the type, and the change reaches the repository
            // only through updateImageType.
            imageType.setACEList(acelist);
            ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
            itfact.updateImageType(imageType);

            String retVal = GridHomeActionResult.genSuccessOutput();
            return retVal;
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("Entity not exists exception : " + e.getMessage());
            throw new OperationException(e);
        }
        catch (OSUserException e)
        {
            Trace.out("OSUSER  EXCEPTION: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (SiteException e)
        {
            Trace.out("SITE EXCEPTION  : " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ACEException e)
        {
            Trace.out("ACE  EXCEPTION: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ImageTypeException e)
        {
            Trace.out("IMAGETYPE EXCEPTION: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("REPOSITORY  EXCEPTION: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * This method allows access to an image type for the role
     * 
     * @param imageType
     *            ImageType
     * @param roleName
     *            This is the name of the role
     * @return A string that can be converted into result text
     * @throws OperationException
     */
    private String allowImageTypeInternal(ImageType imageType, String roleName)
            throws OperationException
    {

        try
        {
            // See if that role exists
            RoleFactory rfact = RoleFactory.getInstance(m_repository);

            // fetchRole throws EntityNotExistsException
            rfact.fetchRole(roleName);
            // Reached only after fetchRole found the role. A missing role fails the call before
            // any ACE change.
            Trace.out("Allowing imageType " + imageType.toString()
                    + " for role " + roleName);

            // ACEs are not associated with the built-in image type roles.
            try
            {
                // Per-type ACEs are refused for the built-in image-type roles, with message 1439.
                // A name that is not a BuiltInRoles member raises EnumConstantNotPresentException,
                // which is caught below and treated as an ordinary role.
                BuiltInRoles brole = BuiltInRoles.getEnumMember(roleName);
                if (brole == BuiltInRoles.GH_IMGTYPE_ALLOW
                        || brole == BuiltInRoles.GH_IMGTYPE_ADMIN
                        || brole == BuiltInRoles.GH_IMGTYPE_OPER)
                {
                    throw new OperationException(
                            m_msgBndl.getMessage("1439", true, new Object[]
                            { roleName, imageType.getImageTypeName() }));
                }
            }
            catch (EnumConstantNotPresentException e)
            {
                // Expected for custom roles; the grant goes ahead.
                Trace.out("Role " + roleName + " is not a built-in role");

            }

            List<ACE> acelist = imageType.getACEList();
            if (acelist == null)
            {
                acelist = new ArrayList<ACE>();
            }
            else
            {
                // check if ACE with same role name exists
                for (ACE aceEntry : acelist)
                {
                    if (aceEntry.getACEType() == ACEType.ROLE
                            && aceEntry.getName().equals(roleName))
                    {
                        // image type is already allowed to role.
                        List<Privilege> acePrivs = aceEntry.getPrivileges();
                        // As in the user case, an existing role entry missing READ or EXECUTE does
                        // not block the grant; a new entry is appended beside it.
                        if (acePrivs.contains(Privilege.READ)
                                && acePrivs.contains(Privilege.EXECUTE))
                        {
                            throw new OperationException(
                                    m_msgBndl.getMessage("1440", true,
                                            new Object[]
                                            { roleName, imageType.getImageTypeName() }));
                        }
                    }
                }
            }

            // allow the imagetype to the role
            ACEFactory acefact = ACEFactory.getInstance(m_repository);
            ACE ace = acefact.buildACE(roleName);
            ace.setACEType(ACEType.ROLE);
            List<Privilege> privs = new ArrayList<Privilege>(1);
            privs.add(Privilege.READ);
            privs.add(Privilege.EXECUTE);
            ace.setPrivileges(privs);
            acelist.add(ace);

            // As in the user path, the grant is persisted only by the updateImageType call below.
            imageType.setACEList(acelist);
            ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
            itfact.updateImageType(imageType);

            return GridHomeActionResult.genSuccessOutput();
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ACEException e)
        {
            Trace.out("ACEException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ImageTypeException e)
        {
            Trace.out("ImageTypeException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RoleException e)
        {
            Trace.out("RoleException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException:  " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * A method to disallow access to an image type by a user or role
     * 
     * @return A string that can be converted into text
     * @throws OperationException
     */
    @Override
    public String disallow() throws OperationException
    {
        String retval = null;
        try
        {
            preOp();

            retval = internalDisallow();
        }

        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            // Same wrapper contract as add: postOp always runs, and its result is returned only on
            // success.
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
     * A method to disallow access to an image type by a user or role
     * 
     * @return A string that can be converted into text
     * @throws OperationException
     */
    private String internalDisallow() throws OperationException
    {
        Trace.out("running 'disallow imagetype' operation");
        /*
         * The operation will be executed based on whether the operation is
         * local or remote. If it is local then call the internal command if it
         * is a remote command then the internal command will be executed on the
         * server. Repository will be available on the same node where GHS is
         * running
         */
        if (!isRepositoryAvailable())
        {
            String retVal = invokeRHPS(ServerProxy.ServerMethod.DISALLOW_IMAGETYPE);
            return retVal;
        }
        else
        {
            return disallowInternalRHPS();
        } // end of if checking repository availability.
    }

    /**
     * Checks that the caller may revoke access, fetches the type, then hands off to the user or
     * role variant, which removes the matching ACE.
     */
    String disallowInternalRHPS() throws OperationException
    {
        try
        {
            String userName = getParamValue(InternalParameter.USERNAME
                    .toString());
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                    .toString());
            String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE
                    .toString());

            OperationAccess opAcc = new OperationAccess(m_repository);
            if (!opAcc.allowOperation(
                    OperationAccess.OperationType.DISALLOW_IMAGETYPE, userName,
                    clusterName, getArgumentsMap()))
            {
                throw new OperationException(
                        m_msgBndl.getMessage("1437", true, new Object[]
                        { userName, imageTypeName }));
            }

            ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
            ImageType imageType = itfact.fetchImageType(imageTypeName);

            String user = getArgValue(GridHomeOption.USER.toString());
            String client = getArgValue(GridHomeOption.CLIENT.toString());
            String role = getArgValue(GridHomeOption.ROLE.toString());

            Trace.out("Executing disallow imagetype operation ...");

            // Dispatch mirrors allow, so a revoke resolves the same client ID or role name that
            // the grant stored.
            if (user != null)
            {

                if (client == null)
                {
                    Trace.out("User name is " + user);
                    return disallowImageTypeInternal(imageType, user,
                            clusterName);
                }
                else
                {
                    Trace.out("User name is " + user + " and client " + client);
                    return disallowImageTypeInternal(imageType, user, client);
                }
            }
            else
            {
                Trace.out("Role is " + role);
                return disallowImageTypeInternal(imageType, role);
            }
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);

        }
        catch (ImageTypeException e)
        {
            Trace.out("ImageTypeException: " + e.getMessage());
            throw new OperationException(e);
        }

    }

    /**
     * A method to disallow access to an image type for given user and client
     * 
     * @param imageType
     *            Image type
     * @param user
     *            Name of the user
     * @param clusterName
     *            Name of the cluster
     * @return A string that can be converted to result text
     * @throws OperationException
     */
    private String disallowImageTypeInternal(ImageType imageType, String user,
            String clusterName) throws OperationException
    {
        try
        {
            // get CUSER name
            String cuser = getClientID(user, clusterName);
            Trace.out("Disallowing imagetype " + imageType.toString()
                    + " for Cuser: " + cuser);

            // See if clustername is valid.
            SiteFactory sf = SiteFactory.getInstance(m_repository);

            // fetchSite can throw EntityNotExistsException
            sf.fetchSite(clusterName);
            Trace.out("Cluster name: " + clusterName);

            // See if username is valid
            // fetchUser can throw EntityNotExistsException
            OSUserFactory of = OSUserFactory.getInstance(m_repository);
            // Unlike allow, a missing OS user record is not created here. The
            // EntityNotExistsException from fetchUser fails the call.
            of.fetchUser(cuser);

            // check if the acl already exists.
            List<ACE> acelist = imageType.getACEList();
            boolean isExist = false; // flag to set if ACE for user exists.
            if (acelist != null)
            {
                // delete this ACE entry.
                for (ACE aceEntry : acelist)
                {
                    // Entries are matched by client ID, which is the same value allow stores as
                    // the ACE name. A grant made with a CLIENT argument must therefore be revoked
                    // with the same USER and CLIENT pair. Privileges are not checked: the first
                    // USER entry with that ID is removed whatever it holds.
                    if (aceEntry.getACEType() == ACEType.USER
                            && aceEntry.getName().equals(cuser))
                    {
                        // remove the ACE entry from ACL.
                        Trace.out("Deleting ACE ...");
                        isExist = true;
                        // Removing from the list being iterated works only because the loop breaks
                        // right after. Letting the for-each continue past a remove would make its
                        // iterator throw ConcurrentModificationException. The shortened list is
                        // stored before the loop is left.
                        acelist.remove(aceEntry);
                        imageType.setACEList(acelist);
                        ImageTypeFactory itfact = ImageTypeFactory
                                .getInstance(m_repository);
                        itfact.updateImageType(imageType);
                        break;
                    }
                }
            }
            else
            {
                acelist = new ArrayList<ACE>();
            }
            // Reached with isExist false both when the type has no ACE list and when no USER entry
            // matched.
            if (!isExist)
            {
                throw new OperationException(
                        m_msgBndl.getMessage("1441", true, new Object[]
                        { user, clusterName, imageType.getImageTypeName() }));
            }

            String retVal = GridHomeActionResult.genSuccessOutput();
            return retVal;
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("Entity not exists exception : " + e.getMessage());
            throw new OperationException(e);
        }
        catch (OSUserException e)
        {
            Trace.out("OSUSER  EXCEPTION: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (SiteException e)
        {
            Trace.out("SITE EXCEPTION  : " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ACEException e)
        {
            Trace.out("ACE  EXCEPTION: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ImageTypeException e)
        {
            Trace.out("IMAGETYPE EXCEPTION: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("REPOSITORY  EXCEPTION: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * A method to disallow access to an image type for the role
     * 
     * @param imageType
     *            ImageType
     * @param roleName
     *            This is the name of the role
     * @return A string that can be converted to result text
     * @throws OperationException
     */
    private String disallowImageTypeInternal(ImageType imageType,
            String roleName) throws OperationException
    {

        try
        {
            // See if that role exists
            RoleFactory rfact = RoleFactory.getInstance(m_repository);
            // The role must exist before the built-in check. fetchRole's EntityNotExistsException
            // fails the call.
            rfact.fetchRole(roleName);
            Trace.out("Disallowing imageType " + imageType.toString()
                    + " for role " + roleName);

            // ACEs are not associated with the built-in image type roles.
            try
            {
                // Same rule as allow: the built-in image-type roles carry no per-type ACEs, so
                // there is nothing to remove for them, and message 1443 is returned.
                BuiltInRoles brole = BuiltInRoles.getEnumMember(roleName);
                if (brole == BuiltInRoles.GH_IMGTYPE_ALLOW
                        || brole == BuiltInRoles.GH_IMGTYPE_ADMIN
                        || brole == BuiltInRoles.GH_IMGTYPE_OPER)
                {
                    throw new OperationException(
                            m_msgBndl.getMessage("1443", true, new Object[]
                            { roleName, imageType.getImageTypeName() }));
                }
            }
            catch (EnumConstantNotPresentException e)
            {
                // exception is not an error!
                Trace.out("Role " + roleName + " is not a built-in role");
            }

            // disallow the imagetype to the role
            List<ACE> acelist = imageType.getACEList();
            boolean isExist = false;
            if (acelist != null)
            {
                // delete this ACE entry.
                for (ACE aceEntry : acelist)
                {
                    if (aceEntry.getACEType() == ACEType.ROLE
                            && aceEntry.getName().equals(roleName))
                    {
                        // image type is allowed to role.
                        List<Privilege> acePrivs = aceEntry.getPrivileges();
                        // Unlike the user case, a role entry is removed only when it holds exactly
                        // READ and EXECUTE. A matching role entry with any other privilege set is
                        // kept, and the call ends in the not-found message 1442.
                        if (acePrivs.size() == 2
                                && acePrivs.contains(Privilege.READ)
                                && acePrivs.contains(Privilege.EXECUTE))
                        {
                            // remove the ACE entry from ACL.
                            Trace.out("Deleting ACE ...");
                            isExist = true;
                            // The same rule applies here: the break right after remove keeps the
                            // for-each iterator from being advanced over a modified list.
                            acelist.remove(aceEntry);
                            imageType.setACEList(acelist);
                            ImageTypeFactory itfact = ImageTypeFactory
                                    .getInstance(m_repository);
                            itfact.updateImageType(imageType);
                            break;
                        }
                    }
                } // end of for loop for ACE entry.
            }
            else
            {
                acelist = new ArrayList<ACE>();
            }

            // Reached with isExist false both when the type has no ACE list and when no qualifying
            // role entry was found.
            if (!isExist)
            {
                throw new OperationException(
                        m_msgBndl.getMessage("1442", true, new Object[]
                        { roleName, imageType.getImageTypeName() }));
            }

            return GridHomeActionResult.genSuccessOutput();
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ACEException e)
        {
            Trace.out("ACEException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ImageTypeException e)
        {
            Trace.out("ImageTypeException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RoleException e)
        {
            Trace.out("RoleException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException:  " + e.getMessage());
            throw new OperationException(e);
        }

    }

    /**
     * Returns the base type, version, own user actions, inherited base-chain user actions and ACEs
     * of one image type as an ImageTypeInfo. Without a local repository the server is asked;
     * otherwise the data is read here and flattened into a string map.
     */
    ImageTypeInfo fetchImageTypeInfo(String imageTypeName)
            throws EntityNotExistsException, OperationException
    {
        if (!isRepositoryAvailable())
        {

            /*
             * Fetch the imagetype from the remote repository
             */
            Trace.out("Fetching image type info from GHS ...");
            ImageTypeInfo imageTypeInfo = null;

            try
            {
                String retVal = invokeRHPS(ServerProxy.ServerMethod.FETCH_IMAGETYPE_INFO,
                        imageTypeName);
                Trace.out("retVal = " + retVal);

                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (result.isSuccess())
                {
                    Trace.out("Fetched image type info");
                    Map<String, String> retArgs = result.getReturnValues();
                    imageTypeInfo = new ImageTypeInfo(imageTypeName, retArgs);
                }
                else
                {
                    // A failed remote call whose output contains "PRGR-141" is raised as
                    // EntityNotExistsException. This matches what the local branch rethrows for a
                    // missing type. Any other failure becomes an OperationException carrying all
                    // of the result's outputs.
                    if (retVal.contains("PRGR-141"))
                    {
                        throw new EntityNotExistsException(
                                result.getAllOutputs());

                    }

                    throw new OperationException(result.getAllOutputs());
                }
            }
            catch (GridHomeActionException e)
            {
                Trace.out("GridHomeActionException " + e.getMessage());
                throw new OperationException(e);
            }

            return imageTypeInfo;

        }
        else // local case
        {
            Trace.out("Fetching image type information from repository ...");

            BaseImageType baseType = null;
            ImageType imgType = null;
            String imgTypeVersion = null;
            String imageTypeExists = "TRUE";

            String userActionCount = null;
            String baseUserActionCount = null;
            String aceCount = null;

            @SuppressWarnings("unused")
            int uaCount = 0;

            List<String> userActionKeys = new ArrayList<String>();
            List<String> userActionValues = new ArrayList<String>();
            List<String> baseUserActionKeys = new ArrayList<String>();
            List<String> baseUserActionValues = new ArrayList<String>();
            List<String> aceKeys = new ArrayList<String>();
            List<String> aceValues = new ArrayList<String>();
            try
            {
                ImageTypeFactory itfact = ImageTypeFactory
                        .getInstance(m_repository);
                imgType = itfact.fetchImageType(imageTypeName);
                baseType = imgType.getBaseType();
                Trace.out("Image type name = " + imageTypeName);
                Trace.out("Base type name = " + baseType.toString());
                imgTypeVersion = imgType.getVersion().toString();

                /* Collecting the User Action List */
                List<UserActionGetter> userActionList = imgType
                        .getUserActionList();
                userActionCount = String.valueOf(userActionList.size());
                uaCount = userActionList.size();

                Trace.out("UA_COUNT = " + userActionCount);

                Integer userActionIndex = 0;
                while (userActionIndex < userActionList.size())
                {
                    // Keys are numbered from zero in list order. With two user actions the keys
                    // are "useraction0" and "useraction1", and "uacount" is "2". The base actions
                    // and ACEs follow the same pattern with "baseuseraction"/"uabasecount" and
                    // "ace"/"acecount".
                    String key = "useraction" + userActionIndex.toString();
                    String value = userActionList.get(userActionIndex)
                            .cvt2String();
                    userActionKeys.add(key);
                    userActionValues.add(value);
                    userActionIndex++;
                }

                // Collect the user actions of the base image type chain
                List<UserActionGetter> baseUserActionList = null;
                String baseImgType = null;

                BaseImageType baseTypeCopy = baseType;
                ImageType tempImgType = imgType;
                /*
                 * Start of Loop
                 */
                Trace.out("Adding base user action list ...");
                // Walks up the base-type chain, starting from this type's own base. Each pass
                // fetches one level by name and adds its user actions. The body always runs at
                // least once. The loop ends only after the level named BASESOFTWARE has been
                // added, so every chain has to end there.
                do
                {
                    baseTypeCopy = tempImgType.getBaseImageType();
                    baseImgType = baseTypeCopy.toString();
                    Trace.out("Adding user action list for imagetype "
                            + baseImgType);

                    // image type cannot be null as it would have been checked
                    // during add itself.
                    tempImgType = itfact.fetchImageType(baseImgType);
                    userActionList = tempImgType.getUserActionList();
                    // Each level's actions are reversed before they are appended, and the whole
                    // list is reversed once more after the loop. For example, with the chain B
                    // then BASESOFTWARE, where B has [b1, b2] and BASESOFTWARE has [s1, s2], the
                    // appended list is [b2, b1, s2, s1] and the final reverse gives [s1, s2, b1,
                    // b2]. The deepest base comes first and each level keeps its own order.
                    // Dropping either reverse changes that order.
                    Collections.reverse(userActionList);
                    if (baseUserActionList == null)
                    {
                        // The first level's list becomes the accumulator, and each later level is
                        // appended to it with addAll.
                        baseUserActionList = userActionList;
                    }
                    else
                    {
                        baseUserActionList.addAll(userActionList);
                    }

                }
                while (!baseImgType.equals(BaseImageType.BASESOFTWARE
                        .toString()));

                /*
                 * End of Loop
                 */
                // Reversing the UA in order to assign the proper order.
                Collections.reverse(baseUserActionList);
                baseUserActionCount = String.valueOf(baseUserActionList.size());
                Integer baseUserActionIndex = 0;

                while (baseUserActionIndex < baseUserActionList.size())
                {
                    String key = "baseuseraction"
                            + baseUserActionIndex.toString();
                    String value = baseUserActionList.get(baseUserActionIndex)
                            .cvt2String();
                    baseUserActionKeys.add(key);
                    baseUserActionValues.add(value);
                    baseUserActionIndex++;
                }

                Trace.out("Adding ACE Information ...");
                List<ACE> aceList = imgType.getACEList();
                aceCount = String.valueOf(aceList.size());
                Integer aceIndex = 0; // ACE index
                while (aceIndex < aceList.size())
                {
                    String key = "ace" + aceIndex.toString();
                    String value = aceList.get(aceIndex).toString();
                    aceKeys.add(key);
                    aceValues.add(value);
                    aceIndex++;

                }

            }
            catch (EntityNotExistsException e)
            {
                Trace.out("EntityNotExistsException: " + e);
                // Rethrown unwrapped, so callers can tell a missing image type apart from other
                // failures the same way in the local and remote branches.
                throw e;
            }
            catch (ImageTypeException e)
            {
                Trace.out("ImageTypeException: " + e);
                throw new OperationException(e);
            }
            catch (StoreException e)
            {
                Trace.out("StoreException: " + e);
                throw new OperationException(e);
            }
            // end of exception

            Map<String, String> imageTypeInfoArgs = new HashMap<String, String>();
            // Every value used below was set inside the try above. Reaching this point means all
            // the fetches succeeded.
            imageTypeInfoArgs.put("baseType", baseType.toString());
            imageTypeInfoArgs.put("uacount", userActionCount);

            imageTypeInfoArgs.put("version", imgTypeVersion);

            // Adding User Actions
            for (int i = 0; i < userActionKeys.size(); i++)
            {
                imageTypeInfoArgs.put(userActionKeys.get(i),
                        userActionValues.get(i));
            }

            imageTypeInfoArgs.put("uabasecount", baseUserActionCount);

            // Adding Base User Actions
            for (int i = 0; i < baseUserActionKeys.size(); i++)
            {
                imageTypeInfoArgs.put(baseUserActionKeys.get(i),
                        baseUserActionValues.get(i));
            }

            imageTypeInfoArgs.put("acecount", aceCount);

            // Adding ACE
            for (int i = 0; i < aceKeys.size(); i++)
            {
                imageTypeInfoArgs.put(aceKeys.get(i), aceValues.get(i));
            }

            return new ImageTypeInfo(imageTypeName, imageTypeInfoArgs);
        }
    }

    /**
     * Validate the list of user action names and return the list of user action
     * objects.
     * 
     * @param userActionNames
     *            User actions names
     * @return List of user action objects
     * @throws OperationException
     *             User Action bad or missing
     * @throws UserActionException
     *             User Action object construction error
     * @throws RepositoryException
     */
    private List<UserAction> validateUserActions(String[] userActionNames)
            throws OperationException, UserActionException,
            RepositoryException
    {
        List<UserAction> userActionList = new ArrayList<UserAction>();
        List<String> badUserActions = new ArrayList<String>();
        UserActionFactory uafact = UserActionFactory.getInstance(m_repository);
        UserAction userAction = null;
        // Every name is looked up even after a failure, so a single error lists all missing names
        // at once. Duplicates are not collapsed; each one is fetched and added again.
        for (String userActionName : userActionNames)
        {
            try
            {
                userAction = uafact.fetchUserAction(userActionName);
                userActionList.add(userAction);
                continue;
            }
            catch (EntityNotExistsException e)
            {
                // nothing to do, add the bad user actions to input list
                Trace.out("User action " + userActionName
                        + " doesn't exist in repo");
                badUserActions.add(userActionName);
            }
        }

        if (badUserActions.isEmpty())
        {
            return userActionList;
        }

        // Thrown only when at least one name was missing, and nothing is returned for the names
        // that were found.
        throw new OperationException(m_msgBndl.getMessage("1427", true,
                new Object[]
                { Utils.strListToList(badUserActions) }));
    }

    /**
     * Get the list of images using the specified image type
     * 
     * @param imageType
     *            Image type to be matched
     * @return List of images that are using the specified image type
     * @throws EntityNotExistsException
     *             Images not found for image type.
     * @throws OperationException
     *             Any internal errors
     * @throws ImageException
     *             Error constructing Image object from repository data
     * @throws RepositoryException
     */
    private List<Image> getImagesWithImageType(ImageType imageType)
            throws EntityNotExistsException, OperationException,
            ImageException, RepositoryException
    {
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        List<Image> images = ifact.fetchImagesByType(imageType.toString());

        return images;
    }

    /**
     * Convert a list of image to a comma separated string
     * 
     * @param images
     *            List of images to convert to string
     * @return A comma separated string of the list of images
     */
    private String imageListToString(List<Image> images)
    {
        // The builder stays null until the first element, so there is no leading separator. Images
        // X and Y give "X, Y", and an empty list gives "".
        StringBuilder sb = null;
        for (Image image : images)
        {
            if (sb == null)
            {
                sb = new StringBuilder(image.toString());
            }
            else
            {
                sb.append(",");
                sb.append(" ");
                sb.append(image.toString());
            }
        }

        return sb == null ? "" : sb.toString();
    }

    /**
     * Joins user action names the same way: [a, b] gives "a, b", and an empty list gives "".
     */
    private String userActionListToString(List<UserActionGetter> userActions)
    {
        StringBuilder sb = null;
        for (UserActionGetter userAction : userActions)
        {
            if (sb == null)
            {
                sb = new StringBuilder(userAction.getUserActionName());
            }
            else
            {
                sb.append(",");
                sb.append(" ");
                sb.append(userAction.getUserActionName());
            }
        }

        return sb == null ? "" : sb.toString();
    }

}
