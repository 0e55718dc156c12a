package oracle.gridhome.impl.operation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.impl.repository.ACEImpl;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeGetter;
import oracle.gridhome.repository.StoreException;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * ImageTypeInfo - static image type object, backed by a map of attributes.
 */
public class ImageTypeInfo implements ImageTypeGetter
{
    private String                  m_itName;
    private Map<String, String>     m_itAttrs;
    /**
     * Cached at construction; stays null when the stored version cannot be read.
     */
    private Version                 m_version;

    /**
     * Constructor: 
     *      stores the Image type name and a map of attributes
     *      for this image into a local object
     * @param  imageTypeName name of the Image Type
     * @param  itAttrs map of all attributes for this image type
     * @throws OperationException in case of any errors setting up
     *         the local object
     */
    public ImageTypeInfo(String imageTypeName, Map<String, String> itAttrs) throws OperationException
    {
        m_itName  = imageTypeName; 
        m_itAttrs = itAttrs;
        
        /**
         * Store version, for making easy lookup
         */
        try
        {
            // A missing or unparseable version must not fail construction, so the error is only
            // traced and getImgTypeVersion then returns null.
            m_version = getVersion();
        }
        catch (StoreException e)
        {
            Trace.out("Version is not stored in the user attributes provided");
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
    //Implementation of ImageTypeGetter   
////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Get name of this ImageType 
     * @return String name for the ImageType specified
     */
    public String getImageTypeName()
    {
        return m_itName;
    }

    /**
     * Get name of the Base ImageType 
     * @return Base ImageType for this ImageType
     * @throws ImageTypeException if a Base-ImageType is not set.
     */
    public BaseImageType getBaseType() throws ImageTypeException
    {
        return   BaseImageType.getEnumMember(m_itAttrs.get("baseType"));
    }    
    
    /**
     * 
     * @return List of default UserActions for this ImageType
     * @throws ImageTypeException
     */
    public List<UserActionGetter> getUserActionList() throws ImageTypeException
    {
        List<UserActionGetter> uaInfoList = new ArrayList<UserActionGetter>();
        UserActionInfo         uaInfo;

        /** Read each user action from the map */
        uaInfo = null;
        // uacount must be present and numeric, and it fixes how many indexed keys are read. For
        // example, uacount=2 reads useraction0 and useraction1.
        int userActionCount = Integer.parseInt(m_itAttrs.get("uacount"));
        for (int i = 0; i < userActionCount; i++)
        {
            uaInfo =
                new UserActionInfo(m_itAttrs.get("useraction" + String.valueOf(i)));
            uaInfoList.add(uaInfo);
        }

        return uaInfoList;
    }    
        
    /**
     * This method returnes a list of UserAction(s) mentioned in 
     *      user-user-action and newer base-user-action
     * 
     * @param opType Type of operation for which UserAction(s) are requested
     * @param phase Phase for the UserAction has to be set, in case of either
     *        pre or post actions
     * @return List of UserAction(s) obtained from both methods of storage.
     *         For more details on two storages for UserAction(s) see Impl documentation
     * @throws OperationException 
     */
    public List<UserActionGetter> 
    getAllUserActionList(UserActionOperationType opType, String phase, boolean isPre) throws OperationException
    {
        return 
            internalGetAllUserActionList(opType, phase, new Boolean(isPre), m_itAttrs);
    }


    /**
     * This method returnes a list of pre or post UserAction(s) mentioned in 
     *      user-user-action and newer base-user-action
     * 
     * @param opType Type of operation for which UserAction(s) are requested
     * @param isPre boolean to specify if the user action is a pre/post user action step
     * @return List of UserAction(s) obtained from both methods of storage.
     * @throws OperationException in case of reading errors.
     */
    public List<UserActionGetter> 
    getAllUserActionList(UserActionOperationType opType, boolean isPre) throws OperationException
    {
        return 
            internalGetAllUserActionList(opType, null, new Boolean(isPre), m_itAttrs);
    }


    /**
     * This method returnes a list of UserAction(s) mentioned in 
     *      user-user-action and newer base-user-action
     * 
     * @param phase Phase for the UserAction has to be set, in case of either
     *        pre or post actions
     * @return List of UserAction(s) obtained from both methods of storage.
     *         For more details on two storages for UserAction(s) see Impl documentation
     * @throws OperationException
     */
    public List<UserActionGetter> 
    getAllUserActionList(UserActionOperationType opType, String phase) throws OperationException
    {
        // isPre is passed as null, so both pre and post actions in the given phase are returned.
        return 
            internalGetAllUserActionList(opType, phase, null, m_itAttrs);
    }

    /**
     * This method returnes a list of UserAction(s) mentioned in 
     *      user-user-action and newer base-user-action
     * 
     * @return List of UserAction(s) obtained from both methods of storage.
     *         For more details on two storages for UserAction(s) see Impl documentation
     * @throws OperationException in case of reading errors.
     */
    public List<UserActionGetter> 
    getAllUserActionList(UserActionOperationType opType) throws OperationException
    {
        return 
            internalGetAllUserActionList(opType, null, m_itAttrs);
    }

    
    /**
     * List of ImageType related UserActions 
     * @param opType operation type for UserAction
     * @return List of UserActions for this ImageType and respective operation type
     * @throws ImageTypeException
     */
    public List<UserActionGetter> getUserActionList(UserActionOperationType opType) throws ImageTypeException
    {
        // Declared outside the try; a UserActionException fails the whole call, so no partial list
        // is returned.
        List<UserActionGetter> uaInfoList = new ArrayList<UserActionGetter>();
        try
        {
        UserActionInfo         uaInfo;
        
        /** Read each user action from the map */
        uaInfo = null;
        int userActionCount = Integer.parseInt(m_itAttrs.get("uacount"));
        for (int i = 0; i < userActionCount; i++)
        {
            uaInfo =
                    new UserActionInfo(m_itAttrs.get("useraction" + String.valueOf(i)));
            if (uaInfo.getOpType() == opType)
            {
                uaInfoList.add(uaInfo);
            }
            }
          }
        catch (UserActionException e)
        {
            // The error is passed to the caller as an ImageTypeException.
            Trace.out("opType was incorrect: " + e.getMessage());
            throw new ImageTypeException(e.getMessage());
        }
        
        return uaInfoList;
    }
            
    /**
     * List of Access Control Entries (ACE) 
     * @return List of ACE(s) for this Image Type
     * @throws ACEException
     */
    public List<ACE> getACEList() throws ACEException
    {
        List<ACE> aceList = new ArrayList<ACE>();
        ACEImpl   aceImpl;

        /** Read each ACE from the map */
        aceImpl = null;
        // acecount uses the same indexed scheme as user actions. For example, acecount=3 reads
        // ace0, ace1 and ace2, each into a fresh ACEImpl.
        int aceCount = Integer.parseInt(m_itAttrs.get("acecount"));
        for (int i = 0; i < aceCount; i++)
        {
            aceImpl = new ACEImpl();
            aceImpl.string2ACE(m_itAttrs.get("ace" + String.valueOf(i)));
            aceList.add(aceImpl);
        }

        return aceList;
    }

    /**
     * List of Images stored within this Image Type.
     * Not implemented; always throws a RuntimeException.
     */
    public List<ImageInfo> getImageList()
    {
        throw new RuntimeException("NOT IMPLEMENTED");
    }

    /**
     * Get version of this ImageType
     * @return  version
     * @throws StoreException if version is not set
     */
    public Version getVersion() throws StoreException
    {
        String version =  m_itAttrs.get("version");
        try
        {
            return Version.getVersion(version);
        }
        catch (ConfigurationException e)
        {
            // Any parse failure of the stored string becomes a StoreException, which the
            // constructor catches to leave the cached version null.
            throw new StoreException(e.getMessage());
        }
    }

    /**
     * @return Version from the image type metadata of this image.
     */
    public Version getImgTypeVersion()
    {
        return m_version;
    }
    
    /*
     * Disallow setting of variables for this object
     */
    
    /**
     * This operation is not allowed on this type of object
     */
    public void setVersion(Version v)
    {
        // This object is a read-only view over stored attributes, so every setter throws.
        Trace.out("Setting not allowed from UserActionInfo object");
        throw new RuntimeException("Setting not allowed from UserActionInfo object");
    }

    /**
     * Get name of creator of this ImageType
     * @return name of creator
     */
    public String getCreator()
    {
        return m_itAttrs.get("creator");
    }

    /**
     * This operation is not allowed on this type of object
     */
    public void setCreator(String crtr)
    {
        Trace.out("Setting not allowed from UserActionInfo object");
        throw new RuntimeException("Setting not allowed from UserActionInfo object");
    }

    /**
     * This operation is not allowed on this type of object
     */
    public void setCreationTime(Date date)
    {
        Trace.out("Setting not allowed from UserActionInfo object");
        throw new RuntimeException("Setting not allowed from UserActionInfo object");
    }

    /**
     * Get the creation time of this ImageType 
     * @return creation time, or null if the stored date cannot be parsed
     */
    public Date getCreationTime()
    {
        String date = m_itAttrs.get("createdate");
        // Uses the default SimpleDateFormat pattern and locale, so createdate must be stored in
        // that same form. Anything unparseable gives null.
        DateFormat format = new SimpleDateFormat();
        try
        {
            return format.parse(date);
        }
        catch (ParseException e)
        {
            Trace.out("Infeasible since date is created in repository automatically");
            return null;
        }
    }
    
    /**
     * This operation is not allowed on this type of object
     */
    public void setStored(boolean stored)
    {
        Trace.out("Setting not allowed from UserActionInfo object");
        throw new RuntimeException("Setting not allowed from UserActionInfo object");
    }

    /**
     * Whether this metadata object is stored in the store
     * @return boolean whether the object is stored or not
     */
    public boolean isStored()
    {
        String isStored = m_itAttrs.get("stored");
        // The stored key must be present, and only the exact value "TRUE" counts as stored.
        return isStored.equals("TRUE");
    }
    
    
    public String toString()
    {
        List<String> args = new ArrayList<String>();
        String          val;
        // Unlike ImageInfo, null values are kept and print as "key=null".
        for (String key : m_itAttrs.keySet())
        {
            val = m_itAttrs.get(key);
            args.add(key + "=" + val);
        }
        String[] argsArr = args.toArray(new String[0]);
        return GridHomeActionResult.genSuccessRetValue(argsArr);
    }


    /**
     * This method returnes a list of UserAction(s) mentioned in 
     *      user-user-action and newer base-user-action
     * 
     * @param opType Type of operation for which UserAction(s) are requested
     * @param isPre boolean to specify if the user action is a pre/post user action step
     * @return List of UserAction(s) obtained from both methods of storage.
     *         For more details on two storages for UserAction(s) see Impl documentation
     * @throws OperationException
     */
    public static 
    List<UserActionGetter> 
    internalGetAllUserActionList(  UserActionOperationType  opType
                                 , Boolean                  isPre
                                 , Map<String, String>      attrs
                                ) 
        throws OperationException
    {
        // Phase is null here, so no phase filter is applied. A null isPre also skips the pre/post
        // filter.
        return 
            internalGetAllUserActionList(opType, null, isPre, attrs);
    }

    /**
     * This method returnes a list of UserAction(s) mentioned in 
     *      user-user-action and newer base-user-action
     * 
     * @param opType Type of operation for which UserAction(s) are requested
     * @param phase Phase for the UserAction has to be set, in case of either pre or post actions 
     * @param isPre boolean to specify if the user action is a pre/post user action step
     * @return List of UserAction(s) obtained from both methods of storage.
     *         For more details on two storages for UserAction(s) see Impl documentation
     * @throws OperationException
     */
    public static 
    List<UserActionGetter> 
    internalGetAllUserActionList(  UserActionOperationType  opType
            , String                   phase
            , Boolean                  isPre
            , Map<String, String>      attrs
           ) 
        throws OperationException
    {
    // The list is built outside the try but never returned on error, because the catch always
    // throws.
    List<UserActionGetter> uaInfoList = new ArrayList<UserActionGetter>();
    try
    {
        UserActionInfo  uaInfo;
        
        /*
         * Parse through <b>base-user-action</b>(s)
         */
        uaInfo = null;
        // Base user actions are added before user actions, each in index order. Both uabasecount
        // and uacount must be present and numeric. For example, uabasecount=1 and uacount=2 yield
        // baseuseraction0, then useraction0 and useraction1, if all match.
        int baseUserActionCount = Integer.parseInt(attrs.get("uabasecount"));
        for (int i = 0; i < baseUserActionCount; i++)
        {
            uaInfo = 
                new UserActionInfo(attrs.get("baseuseraction" + String.valueOf(i)));
            // opType must match; a null isPre accepts both pre and post actions.
            if (   (uaInfo.getOpType() == opType) 
                && (   isPre == null
                    || uaInfo.isPre() == isPre.booleanValue() 
                   )
               )
            {
                //If a phase is defined, then look for the phase specfied also
                //in case the usr action does not contain a phase, need to handle
                //that also
                if (   phase != null
                    && (   uaInfo.getPhase()          == null 
                        || phase.equals(uaInfo.getPhase()) == false
                       )
                   )
                {
                    // When a phase is requested, actions that carry no phase are dropped along
                    // with those of a different phase.
                    Trace.out("Skipping " + uaInfo.getUserActionName() + "as phase %s is expected and obtained %s", phase, uaInfo.getPhase());
                    continue;
                }
                uaInfoList.add(uaInfo);
            }
        }

        /*
         * Parse through <b>user-action</b>(s)
         */
        uaInfo = null;
        int userActionCount = Integer.parseInt(attrs.get("uacount"));
        for (int i = 0; i < userActionCount; i++)
        {
            uaInfo =
                new UserActionInfo(attrs.get("useraction" + String.valueOf(i)));
            // Applies the same filters as the base loop, so both sources are selected alike.
            if (   (uaInfo.getOpType() == opType) 
                && (   isPre == null
                    || uaInfo.isPre() == isPre.booleanValue() 
                   )
                )
            {
                //If a phase is defined, then look for the phase specfied also
                //in case the usr action does not contain a phase, need to handle
                //that also
                if (   phase != null
                    && (   uaInfo.getPhase()          == null 
                        || phase.equals(uaInfo.getPhase()) == false
                       )
                   )
                {
                    Trace.out("Skipping " + uaInfo.getUserActionName() + "as phase %s is expected and obtained %s", phase, uaInfo.getPhase());
                    continue;
                }
                uaInfoList.add(uaInfo);
            }
        }
    }
    catch (UserActionException e)
    {
        Trace.out("opType was incorrect: " + e.getMessage());
        // A single unreadable stored user action fails the whole call; no partial list is
        // returned.
        MessageBundle msgBndl = MessageBundle.getMessageBundle("PrGo");
        msgBndl.setPackage("oracle.gridhome.resources");
        
        throw new OperationException(
                msgBndl.getMessage(
                                   "1069"
                                   , true
                                   , new Object[] 
                                         {
                                               "getAllUserActionList-err1"
                                         }
                                  )
                                    );
    }
    
    return uaInfoList;
    }
}
