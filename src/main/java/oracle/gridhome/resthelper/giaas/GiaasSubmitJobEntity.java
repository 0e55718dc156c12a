/*
 * Holds a job submission request as a Jackson-mapped bean, where each private field carries the
 * JSON key it is read from and written to, and plain getters and setters expose it. Three boolean
 * flags choose whether a grid gold image is built, whether a database gold image is built, and
 * whether the caller waits for completion. The string fields carry the user, base release, patch
 * lists, archive format, output location and users to notify.
 */
package oracle.gridhome.resthelper.giaas;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GiaasSubmitJobEntity
{
	
	/**
	 * The JSON keys drop the m_ prefix, so the annotations, not the field names, decide the wire
	 * names; renaming a field leaves the JSON unchanged, but editing a key changes what the class
	 * accepts and produces.
	 */
	@JsonProperty("userName")
    private String m_userName;
	
	@JsonProperty("userEmailId")
    private String m_userEmailId;
	
	@JsonProperty("baseReleaseVersion")
	private String m_baseReleaseVersion;
	
    /**
     * A boolean flag keeps its Java default of false when its key is absent or no setter is
     * called, while an absent string key leaves its field null.
     */
    @JsonProperty("isCreateGridGoldImage")
    private boolean m_isCreateGridGoldImage;
	
    @JsonProperty("gridPSU")
    private String m_gridPSU;
    
    @JsonProperty("gridOneOffPatches")
    private String m_gridOneOffPatches;
    
    @JsonProperty("isCreateDBGoldImage")
    private boolean m_isCreateDBGoldImage;
    
    @JsonProperty("dbPSU")
    private String m_dbPSU;
    
    @JsonProperty("dbOneOffPatches")
    private String m_dbOneOffPatches;
    
    @JsonProperty("goldImageArchiveFormat") 
    private String m_goldImageArchiveFormat;
    
    @JsonProperty("outputLocation")
    private String m_outputLocation;
    
    @JsonProperty("notifyUsers")
    private String m_notifyUsers;
    
    @JsonProperty("isWaitForCompletion")
    private boolean m_isWaitForCompletion;
   
    
    public String getUserName()
    {
    	return m_userName;
    }
    
    public void setUserName(String userName)
    {
    	m_userName = userName;
    }
    
    public String getUserEmailId()
    {
    	return m_userEmailId;
    }
    
    public void setUserEmailId(String userEmailId)
    {
    	m_userEmailId = userEmailId;
    }
    
    public String getBaseReleaseVersion()
    {
    	return m_baseReleaseVersion;
    }
    
    public void setBaseReleaseVersion(String baseReleaseVersion)
    {
    	m_baseReleaseVersion = baseReleaseVersion;
    }
    
    public String getGridPSU()
    {
    	return m_gridPSU;
    }
    
    public void setGridPSU(String gridPSU)
    {
    	m_gridPSU = gridPSU;
    }
    
    public String getGridOneOffPatches()
    {
    	return m_gridOneOffPatches;
    }
    
    public void setGridOneOffPatches(String gridOneOffPatches)
    {
    	m_gridOneOffPatches = gridOneOffPatches;
    }
    
    public String getDbPSU()
    {
    	return m_dbPSU;
    }
    
    public void setDbPSU(String dbPSU)
    {
    	m_dbPSU = dbPSU;
    }
    
    public String getDbOneOffPatches()
    {
    	return m_dbOneOffPatches;
    }
    
    public void setDbOneOffPatches(String dbOneOffPatches)
    {
    	m_dbOneOffPatches = dbOneOffPatches;
    }
    
    public String getGoldImageArchiveFormat()
    {
    	return m_goldImageArchiveFormat;
    }
    
    public void setGoldImageArchiveFormat(String goldImageArchiveFormat)
    {
    	m_goldImageArchiveFormat = goldImageArchiveFormat;
    }
    
    public String getOutputLocation()
    {
    	return m_outputLocation;
    }
    
    public void setOutputLocation(String outputLocation)
    {
    	m_outputLocation = outputLocation;
    }
    
    public String getNotifyUsers()
    {
    	return m_notifyUsers;
    }
    
    public void setNotifyUsers(String notifyUsers)
    {
    	m_notifyUsers = notifyUsers;
    }
    
    /**
     * Under Jackson's bean naming the getIs prefix yields the property name isCreateGridGoldImage,
     * which matches the annotated key, so the getter and the field map to one JSON property.
     */
    public boolean getIsCreateGridGoldImage()
    {
    	return m_isCreateGridGoldImage;
    }
    
    /**
     * The parameter shadows the field, so the this qualifier is what makes the assignment reach
     * the field; without it the parameter would be assigned to itself and the flag would stay
     * unchanged.
     */
    public void setIsCreateGridGoldImage(boolean m_isCreateGridGoldImage)
    {
    	this.m_isCreateGridGoldImage = m_isCreateGridGoldImage;
    }

    public boolean getIsCreateDBGoldImage()
    {
    	return  m_isCreateDBGoldImage;
    }
    
    public void setIsCreateDBGoldImage(boolean m_isCreateDBGoldImage)
    {
    	this.m_isCreateDBGoldImage = m_isCreateDBGoldImage;
    }
    
    public boolean getIsWaitForCompletion()
    {
    	return m_isWaitForCompletion;
    }
    
    public void setIsWaitForCompletion(boolean m_isWaitForCompletion)
    {
    	this.m_isWaitForCompletion = m_isWaitForCompletion;
    }
    
}
