/*
 * Declares the stored image entity: name and site, roles and access entries, patch and bug lists,
 * and its location as a disk group, volume or home path. It also covers state, type, size, version
 * data, owner, OS groups and replication details. Many accessors may throw ImageException;
 * getACEList throws ACEException instead, and several plain pairs declare nothing.
 */
package oracle.gridhome.repository;

import java.util.EnumMap;
import java.util.List;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.ops.mgmt.cluster.Version;

public interface Image extends Store
{
    //              Get/Set Mthods
    public void         setImageName(String imageName) throws ImageException;
    public String       getImageName();
    
    public void         setSiteName(String siteName) throws ImageException;
    public String       getSiteName() throws ImageException;
    
    public void         setRoles(List<Role> role) throws ImageException;
    public List<Role>   getRoles() throws ImageException;    
    
    public void         setACEList(List<ACE> aceList);
    public List<ACE>    getACEList() throws ACEException;
    
    public void         setPatchesList(List<String> patchesList);
    public List<String> getPatchesList();
    
    /**
     * The setter may throw ImageException while containsNonrollingPatch declares no exception.
     */
    public void         setContainsNonrollingPatch(boolean b) throws ImageException;
    public boolean      containsNonrollingPatch();
    
    public void         setBugNumbersList(List<String> bugNumbersList);
    public List<String> getBugNumbersList();
    
    /**
     * Both isOnACFS and its setter declare ImageException, unlike the mark-for-delete pair below.
     */
    public void         setIsOnACFS(boolean isOnACFS) throws ImageException;
    public boolean      isOnACFS() throws ImageException;
    
    public void         setIsMarkedForDelete(boolean isMarkDelete);
    public boolean      isMarkedForDelete();
    
    /**
     * The previous image is referenced by name as a String, not as an Image.
     */
    public void         setPrevImage(String prevImage) throws ImageException;
    public String       getPrevImage() throws ImageException;
    
    public void         setHomePath(String homePath) throws ImageException;
    public String       getHomePath() throws ImageException;
    
    public void         setImageState(ImageState imstate)
                          throws ImageException;
    public ImageState   getImageState() throws ImageException;
    
    public void         setImageType(ImageType imageType)
                          throws ImageException;
    public ImageType    getImageType() throws ImageException;
    
    /**
     * Size is an int, and this interface fixes no unit for it.
     */
    public void         setImageSize(int imageSize)
                          throws ImageException;
    public int          getImageSize() throws ImageException;
    
    public void         setDiskGroup(String diskGroup)
                          throws ImageException;
    public String       getDiskGroup() throws ImageException;
    
    public void         setVolume(String volume)
                          throws ImageException;
    public String       getVolume() throws ImageException;
    
    /**
     * Version is exposed as a Version object through getdbswVersion and as text through
     * getVersionStr. setFullVersion holds a separate string of its own.
     */
    public Version      getdbswVersion() throws ImageException;
    public String       getVersionStr();
    
    public void         setdbswVersion(Version version)
                          throws ImageException;
    
    public void         setFullVersion(String fullVersion);
    public String       getFullVersion();
    
    public void         setOwner(OSUser owner) throws ImageException;
    public OSUser       getOwner() throws ImageException;
    
    
    public String       toString();  
    
    
    /**
     * Completion flag whose getter and setter declare no checked exception.
     */
    public void         setComplete(boolean complete);
    public boolean      isComplete();
    
    public void         setPlatform(String platform);
    public String       getPlatform();
    
    /**
     * Maps each OracleGroupsEnum value to a group name; as an EnumMap it iterates keys in enum
     * declaration order.
     */
    public void         setGroups(EnumMap<OracleGroupsEnum, String> groups);
    public EnumMap<OracleGroupsEnum, String> getGroups() throws ImageException;
    
    /**
     * Name of the site this image was instantiated from, kept as a plain String.
     */
    public void         setInstantiatedFromSite(String instantFrom);
    public String       getInstantiatedFromSite();
    
    /**
     * Another version-like string, separate from the dbsw Version and the full version string.
     */
    public void         setImgVersion(String imgVersion);
    public String       getImgVersion();    
    
    public void         setLocationOnTarget(String locationOnTarget);
    public String       getLocationOnTarget();
    
    /**
     * The checksum is carried as a String; the interface fixes no algorithm or format.
     */
    public void         setCksum(String cksum);
    public String       getCksum();

}
