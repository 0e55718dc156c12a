package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * This factory implementation will act as a facade over the Repository
 * API like store, fetchAll, delete, update etc. for ImageType objects.
 */
public class ImageTypeFactoryImpl {
    /**
     * Every operation goes through this repository. update() replaces it for all later calls.
     */
    private Repository m_rep = null;
 
    /**
     * Constructor of this class.
     *
     * @param rep   Repository object in whose context this image
     *              factory class will operate.
     */
    public ImageTypeFactoryImpl(Repository rep) {
        m_rep = rep;
    }

    /**
     * This method will be used to update the object of underlying
     * image repository in this factory class.
     */
    public void update(Repository rep) {
        m_rep = rep;
    }

    /**
     * This method will build an ImageType object for given input.
     * 
     * @param name  Name of the image type.
     * 
     * @return Imagetype object for given image type name.
     */
    public ImageType buildImageType(String name) 
                                    throws ImageTypeException {
        // Null, empty and whitespace-only names are rejected, but a valid name is stored
        // untrimmed, so "  X " and "X" are different types.
        if(null == name || name.trim().length() == 0) {
            throw  new ImageTypeException(
                PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                "GHRepos-buildImageType-error_1");     
        }

        return new ImageTypeImpl(name);
    }

    /**
     * This method will store the object of ImageType. The underlying 
     * persistence mechanism will be taken care of by the repository 
     * and specifically without expose that to the caller of this
     * factory class. 
     * 
     * @param type  ImageType object to be stored.
     * 
     * @exception   ImageTypeException for this specific 
     *              abstraction side errors.
     * @exception   RepositoryException for any repository related
     *              errors.
     * @exception   EntityAlreadyExistsException if ImageType object
     *              for specific image type name already exists.
     */
    public void storeImageType(ImageType type) 
                                 throws ImageTypeException, 
                                        RepositoryException,
                                        EntityAlreadyExistsException {
        try {
            // type must not be null, because its name is read for the trace before the store.
            Trace.out("Persisting image type ..." +
                       type.getImageTypeName());
            m_rep.store(type);
            Trace.out("Image type persisted.");
        }
        catch(EntityAlreadyExistsException eaee)
        {
            // The repository's exception is wrapped so the message names the image type that
            // already exists.
            throw new EntityAlreadyExistsException(eaee,
                     PrGrMsgID.IMAGETYPE_ALREADY_EXISTS,
                     type.getImageTypeName());
        }
    }

    /**
     * This method will fetch the ImageType object for a given
     * image type. 
     * 
     * @param type  Imagetype name to be used for fetching image type.
     * 
     * @exception   ImageTypeException for image type specific errors.
     * @exception   RepositoryException for any repository related
     *              errors.
     * @exception   EntityNotExistsException if ImageType object for
     *              specific image type name does not exist.
     */
    public ImageType fetchImageType(String type)
                               throws ImageTypeException,
                                      RepositoryException,
                                      EntityNotExistsException {
        ImageType imageType = null;

        try {
            // The fetch is by primary key, which is the image type name.
            imageType = (ImageType)m_rep.fetch(
                                           ImageTypeImpl.class,
                                           type);
        }
        catch(EntityNotExistsException enee)
        {
            // The exception is wrapped so the message names the image type that was requested.
            throw new EntityNotExistsException(enee, 
                     PrGrMsgID.NO_SUCH_IMAGETYPE,
                     type);
        }

        return imageType;
    }

    /**
     * This method will update the ImageType object in the repository.
     * 
     * @param type  Imagetype object for a given image type name.
     * 
     * @exception   ImageTypeException for image type specific errors.
     * @exception   RepositoryException for any repository related
     *              errors.
     */
    public ImageType updateImageType(ImageType type)
                                 throws ImageTypeException,
                                        RepositoryException {
        return (ImageType)m_rep.update(type);
    }

    /**
     * This method will delete the ImageType object from the repository
     * for a given image type name.
     * 
     * @param name  Imagetype name to be used for deleting the imagetype.
     * 
     * @exception   ImageTypeException for image type specific errors.
     * @exception   RepositoryException for any repository related
     *              errors.
     * @exception   EntityNotExistsException if ImageType object for
     *              specific image type name does not exist.
     */
    public void deleteImageType(String name)
                            throws ImageTypeException,
                                   RepositoryException, 
                                   EntityNotExistsException {
        // Fetching first means a missing name fails with the image type specific
        // EntityNotExistsException before any delete is tried.
        deleteImageType(fetchImageType(name));
    }

    /**
     * This method will delete the given ImageType object from the repository.
     * 
     * @param imageType Imagetype object to be deleted.
     * 
     * @exception   ImageTypeException for image type specific errors.
     * @exception   RepositoryException for any repository related
     *              errors.
     * @exception   EntityNotExistsException if ImageType object for
     *              specific image type name does not exist.
     */
    public void deleteImageType(ImageType imageType)
                              throws ImageTypeException,
                                     RepositoryException, 
                                     EntityNotExistsException {
        m_rep.delete(imageType);
    }

    /**
     * This method will fetch all the ImageType objects from the
     * underlying repository.
     * 
     * @exception   ImageTypeException for image type specific errors.
     * @exception   RepositoryException for any repository related
     *              errors.
     */
    public List<ImageType> fetchAllImageTypes()
                                throws ImageTypeException,
                                       RepositoryException {
        // The entity is named by a string, so it must match the ImageTypeImpl class name if that
        // class is renamed.
        List<Object> oList = m_rep.fetchAll("ImageTypeImpl");
        List<ImageType> typeList = new ArrayList<ImageType>();
        for(Object obj : oList) {
            typeList.add((ImageType)obj);
        } 

        return typeList;
        
    }

    /**
     * This method will fetch a list of ImageType objects for a given
     * BaseImageType from the underlying repository.
     *  
     * @param baseType  BaseImageType to be used for fetching list
     *                  of Imagetype objects.
     * 
     * @exception   ImageTypeException for ImageType related errors.
     * @exception   RepositoryException for any repository related
     *              errors.
     */
    public List<ImageType> fetchAllImageTypes(BaseImageType baseType)
                                throws ImageTypeException,
                                       RepositoryException {
        
        /*
         * Fetch all ImageType objects and keep those whose base
         * image type matches the given one.
         */
        List<Object> oList = m_rep.fetchAll("ImageTypeImpl");
        List<ImageType> typeList = new ArrayList<ImageType>();
        for(Object obj : oList) {
            // Filtering is done in memory after every image type has been loaded. getBaseImageType
            // converts each stored base type string back to the enum.
            if(((ImageType)obj).getBaseImageType().equals(baseType))
            typeList.add((ImageType)obj);
        }

        return typeList;
    }

    /**
     * This method will fetch the list of ImageType objects for a given
     * UserAction.
     * 
     * @param   userAction  UserAction to be used for fetching the
     *                      list of ImageType objects.
     * 
     * @exception   ImageTypeException for ImageType related errors.
     * @exception   RepositoryException for any repository related
     *              errors.
     */
    public List<ImageType> fetchAllImageTypes(UserAction userAction)
                                               throws ImageTypeException,
                                                     RepositoryException {
        /*
         * Fetch all ImageType objects and keep those whose user
         * action list contains the given UserAction.
         */ 
        List<Object> oList = m_rep.fetchAll("ImageTypeImpl");
        List<ImageType> typeList = new ArrayList<ImageType>();
        for(Object obj : oList) {
            // The list holds UserActionImpl instances, so contains depends on how they compare
            // with userAction.
            if(((ImageType)obj).getUserActionList().contains(userAction)) {
                typeList.add((ImageType)obj);
            }
        }

        return typeList;
    }

    /**
     * This method will store all the builtin imagetypes in the
     * repository.
     *
     * @exception   ImageTypeException for ImageType related errors.
     * @exception   RepositoryException for any repository related
     *              errors.
     * @exception   ACEException for ACE specific errors like ACE not
     *              existing etc.
     */
    public void storeBuiltInImageTypes() throws ImageTypeException, 
                                                RepositoryException,
                                                ACEException,
                                                RoleException {
        Trace.out("Storing builtin image types ...");
        // BASESOFTWARE is stored first because every other built-in type names it as its base. An
        // EntityAlreadyExistsException from any store ends the whole run, so types after the one
        // that already existed are not stored on this call.
        try {
            /*
             * Create the BASESOFTWARE builtin image type with default ACE list
             */
            ImageType baseSoftware = buildImageType(
                    BaseImageType.BASESOFTWARE.toString());

            baseSoftware.setACEList(getDefaultAceList());
            storeImageType(baseSoftware);

            // Every other BaseImageType value becomes a built-in type whose base is BASESOFTWARE.
            // BASESOFTWARE itself gets no base type, and getBaseType resolves it from its name.
            for(BaseImageType imageType : BaseImageType.values()) {
                if(!imageType.equals(BaseImageType.BASESOFTWARE)) {
                    ImageType defaultImage = buildImageType(imageType.toString());
                    defaultImage.setBaseImageType(BaseImageType.BASESOFTWARE);
                    // getDefaultAceList builds new ACE objects on each call, so no ACE object is
                    // shared between types.
                    defaultImage.setACEList(getDefaultAceList());
                    storeImageType(defaultImage);
                }
            }

        }
        catch(EntityAlreadyExistsException eae)
        {
            Trace.out("Built-in image types already exists in repository");
        }
    }

    /**
     * Builds three role ACEs. GH_IMGTYPE_ADMIN gets every privilege. GH_IMGTYPE_ALLOW and
     * GH_IMGTYPE_OPER each get READ and EXECUTE only.
     */
    public List<ACE> getDefaultAceList() 
                throws ACEException, 
                       RoleException,
                       ImageTypeException,
                       RepositoryException { 
        Trace.out("Creating default ACE list ...");
        ACEFactory acefact = ACEFactory.getInstance(m_rep);

        List<ACE> acelist = new ArrayList<ACE>();
        ACE ace;

        /*
         * ACE 1.
         */
        ace = acefact.buildACE(
                        BuiltInRoles.GH_IMGTYPE_ADMIN.toString());
        ace.setACEType(ACEType.ROLE);
        List<Privilege> privs = new ArrayList<Privilege>();

        // Taking all of Privilege.values() means a privilege added to the enum is granted to the
        // admin role automatically.
        for(Privilege p : Privilege.values()) {
            privs.add(p);
        }

        ace.setPrivileges(privs);
        acelist.add(ace);

        /*
         * ACE 2.
         */
        ace = acefact.buildACE(
                        BuiltInRoles.GH_IMGTYPE_ALLOW.toString());
        ace.setACEType(ACEType.ROLE);
        privs = new ArrayList<Privilege>(2);
        privs.add(Privilege.READ);
        privs.add(Privilege.EXECUTE);
        ace.setPrivileges(privs);
        acelist.add(ace);

        /*
         * ACE 3.
         */
        ace = acefact.buildACE(
                        BuiltInRoles.GH_IMGTYPE_OPER.toString());
        ace.setACEType(ACEType.ROLE);
        privs = new ArrayList<Privilege>(2);
        privs.add(Privilege.READ);
        privs.add(Privilege.EXECUTE);
        ace.setPrivileges(privs);
        acelist.add(ace);

        return acelist;
    }
}
