package oracle.gridhome.impl.operation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.repository.ImageTypeGetter;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Class to keep track of data related to a UserAction.
 * In most situations this would be the minimal data required to construct the UserActionGetter of interest.
 *
 */
public class UserActionInfo implements UserActionGetter 
{
    
    /** Name of this user action. */
    private String m_userActionName;
    
    /** String format of this user action. */
    private String m_ua;
    
    /** Map of user action attribute name key and corresponding values. */
    private Map<String, String> m_uaAttrs;
    
    /** Version */
    private Version            m_version;
    
    /**
     * Parameterized constructor.
     * 
     * @param uaName  Name of the user action.
     * @param uaAttrs Map.Entries that represent the key stored in the UserAction and the corresponding values. 
     */
    public UserActionInfo(String uaName, Map<String, String> uaAttrs) throws OperationException
    {
        // The version is parsed eagerly, so a map without a version Version.getVersion can parse
        // fails construction. This constructor leaves m_ua null, so cvt2String returns null for
        // such objects.
        m_userActionName = uaName;
        m_uaAttrs = uaAttrs;
        try
        {
            m_version = getVersion();
        }
        catch(UserActionException e)
        {
            Trace.out("Version is not stored in the user attributes provided");
            throw new OperationException(e);
        }
    }
    
    /**
     * Parameterized constructor for unmarshalling user action object from string.
     *
     * @param userActionString The user action in string representation.
     */
    public UserActionInfo(String userActionString)
    {
        // The expected layout is name%actionScript%actionFile%opType%isPre%onerror%runscope with
        // an optional %phase. A field that itself contains '%' shifts every later field.
        m_ua = userActionString;
        // This constructor never sets version, creator, createdate or stored. The getters for them
        // see null, and m_version stays null.
        m_uaAttrs = new HashMap<String, String>();

        // String.split drops trailing empty fields, so fewer than seven fields remain when
        // trailing ones are empty. In that case a get below throws IndexOutOfBoundsException. An
        // empty phase at the end simply disappears.
        String[] content = userActionString.split("%");
        List<String> contentList = Arrays.asList(content);
        m_userActionName = contentList.get(0);
        m_uaAttrs.put("actionScript", contentList.get(1));
        // An empty actionFile field is stored as null, so getActionFile returns null rather than
        // "".
        m_uaAttrs.put("actionFile", contentList.get(2).isEmpty()? null : contentList.get(2));
        m_uaAttrs.put("opType", contentList.get(3));
        m_uaAttrs.put("isPre", contentList.get(4));
        m_uaAttrs.put("onerror", contentList.get(5));
        m_uaAttrs.put("runscope", contentList.get(6));
        // The eighth field, phase, is optional. Any fields after it are ignored.
        if(contentList.size() >= 8)
        {
            m_uaAttrs.put("phase", contentList.get(7).isEmpty()? null : contentList.get(7));
        }
    }
    
    /**
     * Gets the name of this user action. Semantically, this is the value specified in the "userActionName"
     * attribute of the user action command.
     * 
     * @return The name of the user action.
     */
    @Override
    public String getUserActionName() 
    {
        return m_userActionName;
    }

    /**
     * Gets the script name for the action to be launched
     * 
     * @return Retrieves the script name for the action
     */
    @Override
    public String getActionScript() 
    {
        return m_uaAttrs.get("actionScript");
    }

    /**
     * Gets the path to the file that contains the action to be launched
     *
     * @return Retrieves the file name for the action
     */
    @Override
    public String getActionFile() 
    {
    	return m_uaAttrs.get("actionFile");
    }
    
    /**
     * Identifier for bundling the action with before or after operation.
     *
     * @return true for before, false for after
     */
    @Override
    public boolean isPre() 
    {
    	String isPre = m_uaAttrs.get("isPre");
    	// Only the exact upper-case "TRUE" gives true, so "true" is false. The isPre attribute
    	// must be present.
    	return (isPre.equals("TRUE"))?true:false;
    }
    
    /**
     * The operation type with which this action is associated.
     *
     * @return The operation type associated with this action.
     */
    @Override
    public UserActionOperationType getOpType() throws UserActionException 
    {
        // An unrecognised opType propagates as UserActionException.
        return UserActionOperationType.getEnumMember(m_uaAttrs.get("opType"));
    }

    /**
     * Gets the phase.
     *
     * @return The phase
     */
    @Override
    public String getPhase()
    {
        return m_uaAttrs.get("phase");
    }

    /**
     * Gets the action on error
     *
     * @return action to be taken when action results in an error
     */
    @Override
    public UserAction.OnError getOnError() 
    {
    	// Unlike getOpType and getRunScope, an unrecognised onerror value is only traced, and null
    	// is returned.
    	String onErrorStr = m_uaAttrs.get("onerror");
		UserAction.OnError onError = null;
		try
		{
			onError = UserAction.OnError.getEnumMember(onErrorStr);
		}
		catch (UserActionException e)
		{
			Trace.out("ONERROR not identified: " +  e);
		}
		return onError;
	}

    /**
     * The run context for this user action.
     *
     * @return The run context associated with this user action.
     */
    @Override
    public UserAction.RunScope getRunScope() throws UserActionException
    {
        String runScope = m_uaAttrs.get("runscope");
        return UserAction.RunScope.getEnumMember(runScope);
    }

    /**
     * Identifies the version to which this user action applies.
     *
     * @return The version associated with this user action.
     * @throws UserActionException If version tag is not found.
     */
    @Override
    public Version getVersion() throws UserActionException
    {
        String version = m_uaAttrs.get("version");
        try 
        {
			// A ConfigurationException is rethrown as UserActionException carrying only its
			// message.
			return Version.getVersion(version);
        }
        catch (ConfigurationException e) 
        {
        	throw new UserActionException(e.getMessage());
        }
    }
    
    /**
     * User Action Version
     * @return version of user action
     */
    public Version getUserActionVersion()
    {
    	// Cached by the map constructor. It is null for objects built from the string form.
    	return m_version;
    }
    
    /**
     * Not allowed on this object.
     *
     * @param v User action version
     */
    @Override
    public void setVersion(Version v) {
    	// This object is a read-only view, so every setter throws an unchecked exception.
    	Trace.out("Setting not allowed from UserActionInfo object");
    	throw new RuntimeException("Setting not allowed from UserActionInfo object");
    }
    
    /**
     * Identifies the user that created this user action.
     *
     * @return The user that created this user action.
     */
    @Override
    public String getCreator()
    {
        return m_uaAttrs.get("creator");
    }

    /**
     * Not allowed on this object.
     *
     * @param crtr Creator
     */
	@Override
	public void setCreator(String crtr) 
	{
    	Trace.out("Setting not allowed from UserActionInfo object");
    	throw new RuntimeException("Setting not allowed from UserActionInfo object");
	}
    
    /**
     * Not allowed on this object.
     *
     * @param date Creation date/time
     */
    @Override
    public void setCreationTime(Date date) 
    {
    	Trace.out("Setting not allowed from UserActionInfo object");
    	throw new RuntimeException("Setting not allowed from UserActionInfo object");
    }
    
    /**
     *
     * @return Date of creation of user action
     */
	@Override
	public Date getCreationTime() 
	{
		String date = m_uaAttrs.get("createdate");
		// A new SimpleDateFormat per call avoids sharing one, since it is not thread-safe. It
		// parses with the default pattern and locale, so the stored text must match them;
		// otherwise null is returned.
		DateFormat format = new SimpleDateFormat();
		try 
		{
			return format.parse(date);
		}
		catch (ParseException e)
		{
			Trace.out("Infeasible since date is created in repository automatically");
		}
		return null;
	}
    
    /**
     * Not allowed on this object.
     *
     * @param isStored Stored indicator
     */
	@Override
	public void setStored(boolean isStored) 
	{
    	Trace.out("Setting not allowed from UserActionInfo object");
    	throw new RuntimeException("Setting not allowed from UserActionInfo object");
	}
	
	/**
	 * Not applicable on this object.
	 */
	@Override
	public List<ImageTypeGetter> getImageTypeList()
	{
		Trace.out("getImageTypeList is not applicable on the UserActionInfo object");
    	throw new RuntimeException("getImageTypeList is not applicable on the UserActionInfo object");
	}

    /**
     * Only the exact upper-case "TRUE" gives true. The stored attribute must be present.
     */
    @Override
    public boolean isStored() 
    {
        String isStored = m_uaAttrs.get("stored");
        return (isStored.equals("TRUE"))?true:false;
    }
    
    /**
     * Returns the attributes as key=value pairs in the success return value format.
     *
     * @see GridHomeActionResult#genSuccessRetValue(String...)
     */
    @Override
    public String toString()
    {
        // The pair order follows the map's iteration order, which for the string constructor's
        // HashMap is not fixed. Null values render as "key=null".
        List<String> args = new ArrayList<String>();
        for(String key : m_uaAttrs.keySet())
        {
            String val = m_uaAttrs.get(key);
            args.add(key + "=" + val);
        }
        String[] argsArr = args.toArray(new String[0]);
        return GridHomeActionResult.genSuccessRetValue(argsArr);
    }
    
    /**
     * Returns the object in the user action entry string format.
     *
     * @return String representing the user action entry within the ImageType or
     *         ClientData.
     */
    @Override
    public String cvt2String()
    {
        // Only set by the string constructor. It is returned as given, not rebuilt from the
        // attributes.
        return m_ua;
    }

}
