/*
 * A JPA entity mapped to table IMGS that records one image deployed to a site, keyed by image
 * name, with its owner, roles, state, type, location and assorted metadata columns. Most accessors
 * read or write one column, while a few convert between richer objects and stored strings: ACEs,
 * groups and state are kept as text and rebuilt on read. The DBSOFTWARE_VERSION column packs three
 * pipe-separated fields, short version, non-rolling-patch flag and full version, which several
 * methods split and reassemble so that setting one field keeps the other two. makeBootStrapImage
 * fills in a complete restricted image owned by the admin user.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.Role;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;

/**
 * 
 * Image deployed to this cluster
 */
@Entity
@Table(name = "IMGS")
public class ImageImpl extends StoreImpl implements Image
{
  /**
   * Image name is the primary key, capped at 255 characters by the column definition.
   */
  @Id
  @Column(name = "NAME",length=255)
  private String            m_imageName;          // image name
  @Basic
  @Column(name = "SITE")
  private String            m_siteName;           // cluster image deployed to
  /**
   * Roles are loaded eagerly through the IMAGE_ROLES join table, pairing IMAGE_NAME with
   * ROLE_NAME.
   */
  @OneToMany(fetch=FetchType.EAGER)
  @JoinTable(name = "IMAGE_ROLES", joinColumns = { @JoinColumn(name = "IMAGE_NAME") }, inverseJoinColumns = { @JoinColumn(name = "ROLE_NAME") })
  private List<RoleImpl>    m_roleList  = new ArrayList<>();
  // this will only be used to persist and not to store data
  @CollectionTable(name = "IMGACE")
  @OrderColumn
  private List<String> m_aceList  = new ArrayList<>();
  
  //this will only be used to persist and not to store data
  @CollectionTable(name = "IMGPATCHES")
  private List<String> m_patchesList = new ArrayList<>();
  
  //this will only be used to persist and not to store data
  @CollectionTable(name = "IMGBUGNUM")
  private List<String> m_bugNumbersList = new ArrayList<>();
  /**
   * Owner is stored as a reference to an OSUserImpl row through the OWNER column.
   */
  @ManyToOne
  @JoinColumn(name = "OWNER")
  private OSUserImpl         m_owner;               // image owner
  @Basic
  private boolean           m_onACFS;              // image on acfs system
  @Basic
  @Column(name = "PREVIMG")
  private String            m_prevImageName;      // previous image's name
  @Basic
  @Column(name = "HOME")
  private String            m_homePath;
  
  @Basic
  @Column(name = "LOCATIONONTARGET")
  private String            m_locationOnTarget = null;
  
  @Basic
  @Column(name = "CKSUM")
  private String            m_cksum = null;
  
  /**
   * Holds the ImageState's toString form; getImageState parses it back.
   */
  @Column(name = "STATE")
  private String            m_imageState;         // image state
  @ManyToOne
  @JoinColumn(name = "IMGTYPE")
  private ImageTypeImpl    m_imageType;         // image type
  /**
   * Inverse side of ImageSeriesImpl.m_imagesList, so series membership is written from the series
   * entity, not from here.
   */
  @ManyToMany(fetch=FetchType.EAGER,mappedBy = "m_imagesList")
  private List<ImageSeriesImpl> m_imgsrsList       = new ArrayList<>();
  @Basic
  @Column(name = "IMGSIZE")
  private int               m_imageSize;          // size of image
  
  @Basic
  @Column(name = "DG")
  private String            m_dg;
  
  @Basic
  @Column(name = "VOL")
  private String            m_vol;
  
  /**
   * Packed as "shortVersion|nonRollingFlag|fullVersion"; any field may be empty, for example
   * "|false|" when only the flag has been set.
   */
  @Basic
  @Column(name = "DBSOFTWARE_VERSION")
  private String m_dbswversion;

  /**
   * Fixed name that makeBootStrapImage gives the bootstrap image.
   */
  @Transient
  private static String     BOOTSTRAP_IMAGE = "BOOTSTRAP_IMAGE";

  @Basic
  @Column(name="COMPLETE")
  private boolean           m_complete      = false;
  @Basic
  @Column(name="PLATFORM")
  private String            m_platformName;
  
  /**
   * Text form of a group map, written by Utils.enumMap2String and read by
   * OracleProvGroupsImpl.grpStr2EnumMap.
   */
  @Basic
  @Column(name="GROUPS")
  private String  m_groups;  //Oracle Groups string
  
  @Basic
  @Column(name="IMG_VERSION_ENGR_SYS")
  private String            m_version_engr_sys;

  @Basic
  @Column(name="SPARE1")
  private String            m_spare1         = null;

  @Basic
  @Column(name="SPARE2")
  private String            m_spare2         = null;

  @Basic
  @Column(name="SPARE3")
  private String            m_spare3         = null;
  
  @Basic
  @Column(name = "ORIGINAL_SITE")
  private String            m_instantiatedFromSite;
  
  @Basic
  @Column(name = "MARKED_FOR_DELETE")
  private boolean              m_markedForDelete = false;
  
  /**
   * No-argument constructor, which JPA needs to instantiate the entity when loading it.
   */
  public ImageImpl()
  {
     
  }

  public ImageImpl(final String name)
  {
     m_imageName = name;
  }
  
  @Override
  public void setImageName(final String imageName)
  {
     this.m_imageName = imageName;
  }

  @Override
  public String getImageName()
  {
     return m_imageName;
  }

  @Override
  public void setOwner(final OSUser owner) throws ImageException
  {
     this.m_owner = (OSUserImpl) owner;
  }

  @Override
  public OSUser getOwner() throws ImageException
  {
     return this.m_owner;
  }

  @Override
  public void setSiteName(final String siteName)
  {
     this.m_siteName = siteName;

  }

  @Override
  public String getSiteName()
  {
     return m_siteName;
  }

  /**
   * Rejects a null list with an internal error, then refills the existing list in place; every
   * element must be a RoleImpl or the cast throws ClassCastException.
   */
  @Override
  public void setRoles(final List<Role> roles) throws ImageException
  {
     if (null == roles)
        throw new ImageException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-ImageImpl-setRoles-error_1");
     m_roleList.clear();
     for (Role rl : roles)
        m_roleList.add((RoleImpl) rl);
  }

  /**
   * Unlike setRoles, this adopts the caller's list object itself, so later changes to that list
   * show up in this image.
   */
  public void setRolesInternal(List<RoleImpl> roles)
  {
     m_roleList = roles;
  }
  
  /**
   * Returns a new list, so adding or removing entries does not change this image's roles, though
   * the role objects are shared.
   */
  @Override
  public List<Role> getRoles()
  {
     List<Role> rlist = new ArrayList<Role>();
     for (RoleImpl ri : m_roleList)
        rlist.add(ri);

     return rlist;
  }

  @Override
  public void setIsOnACFS(final boolean onACFS)
  {
     this.m_onACFS = onACFS;
  }

  @Override
  public boolean isOnACFS()
  {
     return this.m_onACFS;
  }
  
  @Override
  public void setIsMarkedForDelete(final boolean markedForDelete)
  {
     this.m_markedForDelete = markedForDelete;
  }

  @Override
  public boolean isMarkedForDelete()
  {
     return this.m_markedForDelete;
  }

  @Override
  public void setPrevImage(final String imageName)
  {
     this.m_prevImageName = imageName;
  }

  @Override
  public String getPrevImage()
  {
     return m_prevImageName;
  }

  @Override
  public void setHomePath(final String homePath)
  {
     this.m_homePath = homePath;
  }

  @Override
  public String getHomePath()
  {
     return m_homePath;
  }

  /**
   * Returns null when the column is null or its first field is empty, as with "|true|x"; otherwise
   * parses the first field with Version.getVersion. The -1 split limit keeps trailing empty
   * fields, so the field positions stay stable.
   */
  @Override
  public Version getdbswVersion() throws ImageException
  {
    if (m_dbswversion == null)
      return null;
    String arr[] = m_dbswversion.split("\\|", -1);
    String version = arr[0];
    try{
      if (version.isEmpty())
        return null;
      else
        return Version.getVersion(version);
    } catch (ConfigurationException ce) {
      // A first field that Version cannot parse is reported as INVALID_VERSION naming the
      // offending text.
      throw new ImageException(ce, PrGrMsgID.INVALID_VERSION, version);
    }
  }

  @Override
  public String getVersionStr()
  {
    // Gives the raw first field, or "" when nothing is stored, without parsing it.
    return ((m_dbswversion == null) ? "" : m_dbswversion.split("\\|", -1)[0]);
  }
  
  @Override
  public void setdbswVersion(Version v) throws ImageException
  {
     try {
      // Software-type images never get a version here, so the call returns without storing
      // anything.
      if (m_imageType.getBaseType() == BaseImageType.SOFTWARE)
        return;
     } catch (ImageTypeException ie) {
      throw new ImageException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-ImageImpl-setdbswVersion-1");
     }
    // Defaults used when the column is empty or lacks later fields: flag "false" and an empty full
    // version.
    String nonRolling = Boolean.FALSE.toString();
    String fullVer = "";
    if (m_dbswversion != null){
      String[] verArr = m_dbswversion.split("\\|", -1);
      if (verArr.length > 1)
      {
         nonRolling = verArr[1];
         if (verArr.length > 2)
           fullVer = verArr[2];
      }
    }
    // Only the first field is replaced; for example a stored "|true|X" becomes v's text followed
    // by "|true|X".
    m_dbswversion = v.toString() + "|" + nonRolling + "|" + fullVer;
  }
  
  @Override
  public void setFullVersion(String ver){
    // Not limited by image type, unlike setdbswVersion; a stored "A" becomes "A|false|ver" and a
    // null column becomes "|false|ver".
    if (m_dbswversion != null){
      String[] verArr = m_dbswversion.split("\\|", -1); 
      if (verArr.length > 1)
        m_dbswversion = verArr[0] + "|" + verArr[1] + "|" + ver;
      else
        m_dbswversion = verArr[0] + "|" + Boolean.FALSE.toString() + "|" + ver;
    }
    else
      m_dbswversion = "|" + Boolean.FALSE.toString() + "|" + ver;
    
  }
  
  /**
   * Returns "" unless the stored value has at least three fields.
   */
  @Override
  public String getFullVersion(){
    String retVal = "";
    if (m_dbswversion != null){
      String[] verArr = m_dbswversion.split("\\|", -1);
      if (verArr.length > 2)
        retVal = verArr[2];
    }
    return retVal;
  }

  @Override
  public void setImageState(final ImageState state)
  {
     // State is stored by its string form, so it must match what ImageState.getEnumMember accepts
     // when read back.
     m_imageState = state.toString();
  }

  @Override
  public ImageState getImageState() throws ImageException
  {
     return ImageState.getEnumMember(m_imageState);
  }

  @Override
  public void setImageType(final ImageType itype)
  {
    m_imageType = (ImageTypeImpl) itype;
  }

  @Override
  public ImageType getImageType() throws ImageException
  {
    return (ImageType) m_imageType;
  }

  @Override
  public void setImageSize(final int size)
  {
     m_imageSize = size;
  }

  @Override
  public int getImageSize()
  {
     return m_imageSize;
  }

  @Override
  public void setACEList(final List<ACE> aceList)
  {
     // Replaces the previous entries; each ACE must be an ACEImpl and is kept as its ACE2String
     // text, in order via the order column.
     m_aceList.clear();
     if (aceList.size() > 0)
     {
        for (ACE rl : aceList)
        {
           m_aceList.add(((ACEImpl) rl).ACE2String());
        }
     }
  }
  
  /**
   * Same conversion as setACEList but typed to ACEImpl, so no cast is needed.
   */
  public void setACEListInternal(List<ACEImpl> aceList){
    m_aceList.clear();
    for (ACEImpl acei : aceList)
       m_aceList.add(acei.ACE2String());
  }

  @Override
  public List<ACE> getACEList() throws ACEException
  {
     // Each stored string is turned into a fresh ACEImpl via string2ACE; a string it cannot parse
     // raises ACEException and no list is returned.
     List<ACE> rlist = new ArrayList<ACE>();
     ACEImpl aci;
     for (String ri : m_aceList)
     {
        aci = new ACEImpl();
        aci.string2ACE(ri);
        rlist.add(aci);
     }

     return rlist;
  }

  @Override
  public void setPatchesList(List<String> patchesList)
  {
    // Null and blank entries are dropped and the rest trimmed; for example [" 123 ", "", null] is
    // stored as ["123"].
    m_patchesList.clear();
    for(String idP : patchesList)
    {
      if (idP == null || idP.trim().isEmpty())
          continue;
      m_patchesList.add(idP.trim());
    }
  }

  @Override
  public List<String> getPatchesList()
  {
    // Returns a copy, so callers cannot alter the stored patches through it.
    return new ArrayList<String>(m_patchesList);
  }

  @Override
  public void setContainsNonrollingPatch(boolean containsNonrollingPatch) throws ImageException
  {
    try{
      // Same software-type guard as setdbswVersion: the flag is not recorded for software images.
      if (m_imageType.getBaseType() == BaseImageType.SOFTWARE)
        return;
    } catch (ImageTypeException ie) {
      throw new ImageException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-setContainsNonrollingPatch-1");
    }
    String ver = "";
    String nonRolling = Boolean.toString(containsNonrollingPatch);
    String fullVer = "";
    if (m_dbswversion != null){
      String verArr[] = m_dbswversion.split("\\|", -1); 
      ver = verArr[0];
      if (verArr.length > 2)
        fullVer = verArr[2];
    }
    // Keeps the short and full versions; a null column with true gives "|true|".
    m_dbswversion = ver + "|" + nonRolling + "|" + fullVer;
  }

  @Override
  public boolean containsNonrollingPatch()
  {
      // False when nothing is stored or there is no second field; Boolean.parseBoolean yields true
      // only for "true", ignoring case.
      if (m_dbswversion != null){
        String verArr[] = m_dbswversion.split("\\|", -1); 
        if (verArr.length > 1)
          return Boolean.parseBoolean(verArr[1]);
      }
      return false;
  }
  
  
  @Override
  public void setBugNumbersList(List<String> bugNumbersList)
  {
    // Unlike setPatchesList, entries are copied as given with no trimming or blank filtering.
    m_bugNumbersList.clear();
    if (bugNumbersList.size() > 0)
    {
      for (String bug : bugNumbersList)
      {
        m_bugNumbersList.add(bug);
      }
    } 
  }

  @Override
  public List<String> getBugNumbersList()
  {
    return new ArrayList<String>(m_bugNumbersList);
  }  
  
  public void makeBootStrapImage() throws ImageException, OSUserException
  {
     // Steps run in order: name, admin role, admin owner, RESTRICTED state, site name, version,
     // then complete.
     setImageName(BOOTSTRAP_IMAGE);

     /*
      * Only the admin role is needed in the bootstrapping case
      */
     List<RoleImpl> roleList = new ArrayList<>();
     RoleImpl adminRole = new RoleImpl();
     adminRole.makeAdminRole();
     roleList.add(adminRole);
     setRolesInternal(roleList);

     /*
      * Image owner in the bootstrapping case is the administrator. We can set
      * hardcoded values.
      */
     OSUserImpl owner = new OSUserImpl();
     owner.makeAdminUser();
     setOwner(owner);

     /* Set Image State as Restricted */
     setImageState(ImageState.RESTRICTED);

     try
     {
        // Site name comes from the local cluster's name; failure to read it is rethrown as
        // FAIL_GET_CLUSTER_NAME.
        ClusterUtil cu = new ClusterUtil();
        String clusterName = cu.getClusterName();
        setSiteName(clusterName);

        Version ver = Cluster.getVersion();
        // Goes through setdbswVersion, so it depends on m_imageType and keeps any flag or full
        // version already stored.
        setdbswVersion(ver);
     }
     catch (ClusterUtilException ue)
     {
        throw new ImageException(ue, PrGrMsgID.FAIL_GET_CLUSTER_NAME);
     }
     // Marked complete only after the site and version steps succeed; a thrown exception leaves it
     // false.
     setComplete(true);
  }

  @Override
  public void setDiskGroup(String dgName) {
    m_dg = dgName;
  }
  
  @Override
  public String getDiskGroup() {
    return m_dg;
  }
  
  @Override
  public void setVolume(String vol) {
    m_vol = vol;
  }
  
  @Override
  public String getVolume() {
    return m_vol;
  }
  
  @Override
  public String toString(){
    // The image name alone stands for the image in messages and logs.
    return m_imageName;
  }
  
  @Override
  public void setComplete(boolean isComplete){
    m_complete=isComplete;
  }
  
  /**
   * Is the image complete? Complete is true if successfully instantiated, or if
   * a bootstrap image.
   */
  @Override
  public boolean isComplete(){
    return m_complete;
  }
  
  /**
   * Sets the platform
   * @param platform
   */
  @Override
  public void setPlatform(String platform){
    m_platformName=platform;
  }
  
  
  @Override
  public String getPlatform(){
    return m_platformName;
  }

  @Override
  public void setGroups(EnumMap<OracleGroupsEnum, String> groups) {
    // Stores the map as one string so it fits a single column.
    m_groups = Utils.enumMap2String(groups);
  }

  @Override
  public EnumMap<OracleGroupsEnum,String> getGroups() throws ImageException
  {
    try
    {
      // A group name with no matching OracleGroupsEnum constant surfaces as an internal error
      // rather than EnumConstNotFoundException.
      EnumMap<OracleGroupsEnum, String> groupMap = OracleProvGroupsImpl.grpStr2EnumMap(m_groups);
      return groupMap;
    }
    catch (EnumConstNotFoundException ee)
    {
      throw new ImageException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-ImageImpl-setGroups-getOracleGroupsEnum-1");
    }
  }
  
  @Override
  public void setInstantiatedFromSite(String instantiatedFromSite){
    this.m_instantiatedFromSite=instantiatedFromSite;
  }
  
  @Override
  public String getInstantiatedFromSite(){
    return this.m_instantiatedFromSite;
  }
  
  @Override
  public void setImgVersion(String ver) {
    m_version_engr_sys = ver;
  }
  
  @Override
  public String getImgVersion() {
    return m_version_engr_sys;
  }
  
  @Override
  public void setLocationOnTarget(String file) {
    this.m_locationOnTarget = file;
  }

  @Override
  public String getLocationOnTarget() {
    return this.m_locationOnTarget;
  }
  
  @Override
  public void setCksum(String cksum) {
    this.m_cksum = cksum;
  }

  @Override
  public String getCksum() {
    return this.m_cksum;
  }
  
}
