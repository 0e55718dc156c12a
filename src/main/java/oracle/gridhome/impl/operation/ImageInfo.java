package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.trace.Trace;

/**
 * ImageInfo - is a static object to describe an 'Image'
 */
public class ImageInfo
{
    /**
     * All getters read this map by fixed key names. It is kept exactly as passed in, so later
     * changes the caller makes to it show through every getter.
     */
    private Map<String, String> m_imgAttrs;
    private String              m_imgName;

    /**
     * Constructor:
     * 
     * @param imgName - Image Name
     * @param imgAttrs - Map of all Attributes for the Image 
     */
    public ImageInfo(String imgName, Map<String, String> imgAttrs)
    {
        m_imgName  = imgName;
        m_imgAttrs = imgAttrs;
    }

    /**
     * @return the plain image type
     */
    public String getImageType()
    {
        return m_imgAttrs.get("imageType");
    }

    /**
     * @return the base image type
     */
    public String getBaseType()
    {
        return m_imgAttrs.get("baseType");
    }

    /**
     * @return the image size of the actual squashFS file
     */
    public int getImageSize()
    {
        String imgSizeStr = m_imgAttrs.get("imgSize");
        // imgSize must hold a decimal int; a missing or non-numeric value throws
        // NumberFormatException.
        return new Integer(imgSizeStr).intValue();
    }

    /**
     * @return imver version string
     */
    public String getVersion()
    {
        return m_imgAttrs.get("imver");
    }
    
    /**
     * @return map of Oracle groups stored for the image
     * @throws OperationException if the stored groups string cannot be parsed
     */
    public EnumMap<OracleGroupsEnum, String> getGroups() throws OperationException
    {
        String grpStr = m_imgAttrs.get("groups");
        try
        {
            EnumMap<OracleGroupsEnum, String> groupMap = OracleProvGroupsImpl.grpStr2EnumMap(grpStr);
        
            return groupMap;
        }
        catch (EnumConstNotFoundException e)
        {
            Trace.out(e);
            // An unknown group name in the stored string surfaces as an internal error, and the
            // underlying exception is only traced.
            throw new OperationException(
                                         PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                                         "ImageInfo-getOracleGroupsEnumMember-1"
                                        );
        }

    }
    
    /**
     * @return imFSdev
     */
    public String getFSvolDev()
    {
        return m_imgAttrs.get("imFSdev");
    }

    /**
     * @return image file system name
     */
    public String getFSname()
    {
        return m_imgAttrs.get("imFSname");
    }

    /**
     * @return orch home path in gold image
     */
    public String getHomePath()
    {
        return m_imgAttrs.get("homePath");
    }

    /**
     * @return True if imFSname is a complete Image
     */
    public boolean isComplete()
    {
        // Only the exact, case-sensitive value "TRUE" counts. A missing key, "true" or any other
        // value gives false, and isFSRunning and isValiddbtempl follow the same rule.
        return "TRUE".equals(m_imgAttrs.get("isComplete"));
    }

    /**
     * @return True if the image file system is running
     */
    public boolean isFSRunning()
    {
        return "TRUE".equals(m_imgAttrs.get("isFSRunning"));
    }

    /**
     * @return String representing target platform.
     */
    public String getPlat()
    {
        return m_imgAttrs.get("platform");
    }

    /**
     * 
     * @return True if imgTmplPath is valid. 
     */
    public boolean isValiddbtempl()
    {
        return "TRUE".equals(m_imgAttrs.get("isValiddbTmplPath"));
    }

    /**
     * @return comma separated string of bug numbers present in the image(optional)
     */
    public String getImgBugNumbers()
    {
        return m_imgAttrs.get("imgBugNumbers");
    }
 
    /**
     * @return e-mail ID of the image's owner
     */
    public String getOwnerMailId()
    {
        return m_imgAttrs.get("ownerEmail");
    }

    /**
     * @return checksum string of the gold image
     */
    public String getCksum()
    {
        return m_imgAttrs.get("cksum");
    }

    /**
     * @return location of the gold image on the target
     */
    public String getLocationOnTarget()
    {
        return m_imgAttrs.get("locationontarget");
    }

    /**
     * @return Creator's email ID 
     */
    public String getCreatorMailId()
    {
        return m_imgAttrs.get("creatorEmail");
    }
    
    /**
     * @return Previous Image Name
     */
    public String getPrevImage()
    {
        String prevImage = m_imgAttrs.get("prevImageName");
        // prevImageName must be present. An empty value means there is no previous image and is
        // reported as null.
        if (prevImage.isEmpty())
            return null;
        return prevImage;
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
    getAllUserActionList(UserActionOperationType opType, boolean isPre) throws OperationException
    {
        // isPre limits the result to pre or post actions; no phase filter is applied.
        return 
            ImageTypeInfo.internalGetAllUserActionList(opType, null, new Boolean(isPre), m_imgAttrs);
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
    getAllUserActionList(UserActionOperationType opType, String phase, boolean isPre) throws OperationException
    {
        return 
            ImageTypeInfo.internalGetAllUserActionList(opType, phase, new Boolean(isPre), m_imgAttrs);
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
        // Neither pre/post nor phase is filtered, so every base and user action of opType is
        // returned.
        return ImageTypeInfo.internalGetAllUserActionList(opType, null, m_imgAttrs);
    }


    public String toString()
    {
        List<String> args = new ArrayList<String>();
        String          val;
        // Entries with a null value are left out, and the output order follows the map's key
        // iteration order.
        for (String key : m_imgAttrs.keySet())
        {
            val = m_imgAttrs.get(key);
            if (val != null)
                args.add(key + "=" + val);
        }
        String[] argsArr = args.toArray(new String[0]);
        return GridHomeActionResult.genSuccessRetValue(argsArr);
    }

}
