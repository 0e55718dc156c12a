/*
 * Keeps the metadata for one working copy as a JPA entity in table SWHOMES, keyed by the working
 * copy name. Most members simply store and return one mapped column. Enum values are stored as
 * their text and turned back into enum members on read. Group maps and ACEs are likewise stored as
 * strings and parsed again on each read. Many settings come as a command-line value with a
 * separate committed flag; the class never links the two, so callers must set and check each flag
 * themselves.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.Role;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;

/**
 * A Working Copy publicly inherits from {@link StoreImpl}. Contains the meta data
 * about a working copy. Refer to {@link WorkingCopy} for details about various
 * methods.
 */
@Entity
@Table(name = "SWHOMES")
public class WorkingCopyImpl extends StoreImpl implements WorkingCopy
{
  /**
   * Primary key and the only value the String constructor sets; limited to 255 characters by the
   * column mapping, and also what toString returns.
   */
  @Id
  @Column(name = "NAME", length = 255)
  private String             m_wcName;
  @Basic
  @Column(name = "SITE")
  private String             m_siteName;

  /**
   * Roles load eagerly with the working copy through join table WCOPY_ROLES, which pairs
   * WCOPY_NAME with ROLE_NAME; the list starts empty, so getRoles works before any roles are set.
   */
  @OneToMany(fetch = FetchType.EAGER)
  @JoinTable(name = "WCOPY_ROLES", joinColumns = { @JoinColumn(name = "WCOPY_NAME") }, inverseJoinColumns = { @JoinColumn(name = "ROLE_NAME") })
  private List<RoleImpl>     m_roleStoreList   = new ArrayList<RoleImpl>();

  /**
   * Access control entries held in their string form produced by ACEImpl.ACE2String; getACEList
   * rebuilds ACE objects from these strings on every call.
   */
  @CollectionTable(name = "WCACE")
  private List<String>       m_aceList         = new ArrayList<String>();
  /**
   * Owner is a reference to another mapped user row through the OWNER column, not a copy of the
   * user's data.
   */
  @ManyToOne
  @JoinColumn(name = "OWNER")
  private OSUserImpl         m_owner;
  @Basic
  @Column(name = "ONACFS")
  private boolean            m_onACFS;
  @Basic
  @Column(name = "IMAGE")
  private String             m_imageName;
  @Basic
  @Column(name = "HOME")
  private String             m_homePath;
  @Basic
  @Column(name = "WCSIZE")
  private int                m_wcSize;
  /**
   * Whole group map flattened into one string by Utils.enumMap2String; read back through
   * OracleProvGroupsImpl.grpStr2EnumMap.
   */
  @Basic
  @Column(name = "GROUPS")
  private String             m_groups;
  @Basic
  @Column(name = "GROUPSCOMMITTED")
  private boolean            m_GroupsCommitted = false;
  @Basic
  @Column(name = "DG")
  private String             m_dg;
  @Basic
  @Column(name = "VOL")
  private String             m_vol;
  @Basic
  @Column(name = "OBASE")
  private String             m_obase;
  @Basic
  @Column(name = "ORAINVENTORY")
  private String             m_oraInventory;
  @Basic
  @Column(name = "MNTPATH")
  private String             m_mntpath;
  @Basic
  @Column(name = "SERVERPATH")
  private String             m_serverPath;
  @Basic
  @Column(name = "CLIENTPATH")
  private String             m_clientPath;
  @Basic
  @Column(name = "COMPLETE")
  private boolean            m_complete        = false;
  /**
   * Storage type kept as the enum's text so the column holds a plain string; getStorageType
   * converts it back through StorageType.getEnumMember.
   */
  @Column(name = "STTYPE")
  private String             m_storageType;
  @Basic
  @Column(name = "CLIENTDG")
  private String             m_clientDG;
  @Basic
  @Column(name = "CLIENTVOL")
  private String             m_clientVol;
  @Basic
  @Column(name = "CLIENTONACFS")
  private boolean            m_clientOnACFS    = false;
  @Basic
  @Column(name = "SHARED")
  private boolean            m_shared          = false;
  /**
   * Storage type given on the command line, kept apart from m_storageType; STYPECOMMITTED records
   * separately whether it has been committed.
   */
  @Basic
  @Column(name = "CLSTYPE")
  private String             m_cmdLineStorageType;
  @Basic
  @Column(name = "STYPECOMMITTED")
  private boolean            m_storageTypeCommitted = false;
  /**
   * Command-line user with its own committed flag below; setting one never changes the other.
   */
  @Basic
  @Column(name = "CLUSER")
  private String             m_cmdLineUser;
  @Basic
  @Column(name = "USERCOMMITTED")
  private boolean            m_userCommitted   = false;
  @Basic
  @Column(name = "CLPATH")
  private String             m_cmdLinePath;
  @Basic
  @Column(name = "PATHCOMMITTED")
  private boolean            m_pathCommitted   = false;
  /**
   * AU path and its command-line counterpart are stored separately, each with its own committed
   * flag, and the same pattern repeats for the AG path.
   */
  @Basic
  @Column(name = "AUPATH")
  private String             m_aupath;
  @Basic
  @Column(name = "CLAUPATH")
  private String             m_cmdLineAUPath;
  @Basic
  @Column(name = "CLAGPATH")
  private String             m_cmdLineAGPath;
  @Basic
  @Column(name = "AUPATHCOMMITTED")
  private boolean            m_aupathCommitted = false;
  @Basic
  @Column(name = "AGPATHCOMMITTED")
  private boolean            m_agpathCommitted = false;
  @Basic
  @Column(name = "AGPATH")
  private String             m_agpath;
  @Basic
  @Column(name = "CLSITE")
  private String             m_cmdLineSite;
  @Basic
  @Column(name = "SITECOMMITTED")
  private boolean            m_siteCommitted   = false;
  @Basic
  @Column(name = "CLIMAGE")
  private String             m_cmdLineImage;
  @Basic
  @Column(name = "IMAGECOMMITTED")
  private boolean            m_imageCommitted  = false;
  @Basic
  @Column(name = "CLUSTERNAME")
  private String             m_clusterName;
  /**
   * Cluster type, mode and classification start as null and stay null when a null enum is set;
   * their getters return null without an enum lookup.
   */
  @Basic
  @Column(name = "CLUSTERTYPE")
  private String             m_clusterType     = null;
  @Basic
  @Column(name = "CLUSTERMODE")
  private String             m_clusterMode     = null;
  @Basic
  @Column(name = "CLUSTERCLASS")
  private String             m_clusterClass    = null;
  @Basic
  @Column(name = "LOCALNODECOMMITTED")
  private boolean            m_localnodeCommitted = false;
  @Basic
  @Column(name = "CLUSTERNODESCOMMITTED")
  private boolean            m_clusternodesCommitted = false;
  @Basic
  @Column(name = "RSPFILECOMMITTED")
  private boolean            m_rspfileCommitted = false;
  @Basic
  @Column(name = "TARGET")
  private String             m_target;
  /**
   * Node list held as a single string exactly as the caller passes it, with no parsing or
   * splitting here.
   */
  @Basic
  @Column(name = "NODE")
  private String             m_node            = null;
  @Basic
  @Column(name = "TARGETCOMMITTED")
  private boolean            m_targetCommitted = false;
  @Basic
  @Column(name = "OBASECOMMITTED")
  private boolean            m_obaseCommitted = false;
  @Basic
  @Column(name = "SWONLY")
  private boolean            m_swOnly        = false;
  @Basic
  @Column(name = "SNPTYPE")
  private String             m_snp_type      = null;
  @Basic
  @Column(name = "SOURCE_WC")
  private String             m_swc           = null;

  /**
   * The order column keeps the bug-fix entries in list order when the entity is written and
   * reloaded.
   */
  @CollectionTable(name = "BUGFIXES")
  @OrderColumn
  private List<String>       m_bugFixes      = new ArrayList<String>();
  
  /**
   * Stored as a full timestamp, so both date and time of day persist.
   */
  @Basic
  @Column(name = "FETCHEDDATE")
  @Temporal(TemporalType.TIMESTAMP)
  private Date               m_fetchedDate;

  @Basic
  @Column(name = "SPARE1")
  private String             m_spare1        = null;
  @Basic
  @Column(name = "SPARE2")
  private String             m_spare2        = null;
  @Basic
  @Column(name = "SPARE3")
  private String             m_spare3        = null;

  /**
   * A public no-argument constructor is needed so the persistence provider can create the entity
   * before filling its fields.
   */
  public WorkingCopyImpl()
  {
  }

  /**
   * Only the key is set; flags stay false, the lists stay empty and the other strings stay null
   * until their setters run.
   */
  public WorkingCopyImpl(String name)
  {
    this.m_wcName = name;
  }

  @Override
  public void setWorkingCopyName(String workingCopyName) throws WorkingCopyException
  {
    this.m_wcName = workingCopyName;
  }

  @Override
  public String getWorkingCopyName() throws WorkingCopyException
  {
    return this.m_wcName;
  }

  @Override
  public void setOwner(OSUser owner) throws WorkingCopyException
  {
    // The cast requires an OSUserImpl; any other OSUser implementation raises ClassCastException,
    // while null is accepted and clears the owner.
    this.m_owner = (OSUserImpl) owner;
  }

  @Override
  public OSUser getOwner() throws WorkingCopyException
  {
    return m_owner;
  }

  @Override
  public void setSiteName(String siteName) throws WorkingCopyException
  {
    this.m_siteName = siteName;
  }

  @Override
  public String getSiteName() throws WorkingCopyException
  {
    return this.m_siteName;
  }

  @Override
  public void setRoles(List<Role> roles) throws WorkingCopyException
  {
    // A null list is rejected with an internal-error WorkingCopyException before anything is
    // cleared, so the current roles survive.
    if (null == roles)
    {
      throw new WorkingCopyException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
          "GHRepos-WCImpl-setRoles-error_1");
    }
    // Clearing first makes the call replace the roles rather than add to them; duplicates in the
    // input are kept.
    m_roleStoreList.clear();
    // Each role is cast to RoleImpl; a foreign Role type throws partway through, leaving only the
    // roles before it in the list.
    for (Role rl : roles)
      m_roleStoreList.add((RoleImpl) rl);

  }

  @Override
  public List<Role> getRoles() throws WorkingCopyException
  {
    // Returns a fresh list, so callers that add or remove entries do not change the mapped role
    // collection.
    List<Role> rlist = new ArrayList<Role>();
    for (RoleImpl ri : m_roleStoreList)
      rlist.add(ri);

    return rlist;
  }

  @Override
  public void setIsOnACFS(boolean onACFS) throws WorkingCopyException
  {
    this.m_onACFS = onACFS;
  }

  @Override
  public boolean isOnACFS() throws WorkingCopyException
  {
    return m_onACFS;
  }

  @Override
  public void setImageName(String image) throws WorkingCopyException
  {
    this.m_imageName = image;
  }

  @Override
  public String getImageName() throws WorkingCopyException
  {
    return m_imageName;
  }

  @Override
  public void setHomePath(String workingCopyPath) throws WorkingCopyException
  {
    this.m_homePath = workingCopyPath;
  }

  @Override
  public String getHomePath() throws WorkingCopyException
  {
    return m_homePath;
  }

  @Override
  public void setServerPath(String path) throws WorkingCopyException
  {
    this.m_serverPath = path;
  }

  @Override
  public String getServerPath() throws WorkingCopyException
  {
    return m_serverPath;
  }

  @Override
  public void setClientPath(String path) throws WorkingCopyException
  {
    this.m_clientPath = path;
  }

  @Override
  public String getClientPath() throws WorkingCopyException
  {
    return m_clientPath;
  }

  @Override
  public void setWorkingCopySize(int size) throws WorkingCopyException
  {
    this.m_wcSize = size;
  }

  @Override
  public int getWorkingCopySize() throws WorkingCopyException
  {
    return m_wcSize;
  }

  @Override
  public void setGroups(EnumMap<OracleGroupsEnum, String> groups)
  {
    // The whole map is replaced by its string form; the committed flag for groups is not touched.
    m_groups = Utils.enumMap2String(groups);
  }

  @Override
  public EnumMap<OracleGroupsEnum, String> getGroups() throws WorkingCopyException
  {
    try
    {
      // Parses the stored string on every call, so each caller gets a new map; a group name that
      // no longer matches an OracleGroupsEnum constant surfaces as EnumConstNotFoundException.
      EnumMap<OracleGroupsEnum, String> groupMap = OracleProvGroupsImpl.grpStr2EnumMap(m_groups);
      return groupMap;
    }
    catch (EnumConstNotFoundException ee)
    {
      // The parse failure is rethrown as an internal-error WorkingCopyException, and the original
      // exception is not attached.
      throw new WorkingCopyException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
          "GHRepos-ImageImpl-setGroups-getOracleGroupsEnum-1");
    }
  }

  @Override
  public void setGroupsCommitted(boolean isGroupsCommitted)
  {
     m_GroupsCommitted = isGroupsCommitted;
  }

  @Override
  public boolean isGroupsCommitted()
  {
    return m_GroupsCommitted;
  }

  @Override
  public void setACEList(List<ACE> aceList)
  {
    // Replaces all entries; a null list fails with NullPointerException in the loop after the
    // clear, leaving the list empty.
    m_aceList.clear();
    for (ACE rl : aceList)
    {
      // Each ACE must be an ACEImpl so it can be turned into its stored string; other
      // implementations raise ClassCastException.
      m_aceList.add(((ACEImpl) rl).ACE2String());
    }
  }
  
  @Override
  public void setDiskGroup(String dgName)
  {
    this.m_dg = dgName;
  }

  
  /**
   * Sets access control entries for this Working Copy.
   * 
   * @param aceList
   *          The list of access control entries(ACEs)
   */
  public void setACEListInternal(List<ACEImpl> aceList)
  {
    // Same replacement as setACEList, but it takes ACEImpl objects directly, so no cast is needed.
    m_aceList.clear();
    for (ACEImpl acei : aceList)
    {
      m_aceList.add(acei.ACE2String());
    }
  }

  /**
   * Returns list of access control entries for Working Copy.
   * 
   * @throws ACEException
   */
  @Override
  public List<ACE> getACEList() throws ACEException
  {
    // Each stored string becomes a new ACEImpl; an ACEException from string2ACE stops the loop and
    // reaches the caller with no partial list.
    List<ACE> rlist = new ArrayList<ACE>();
    for (String ri : m_aceList)
    {
      ACEImpl aci = new ACEImpl();
      aci.string2ACE(ri);
      rlist.add(aci);
    }

    return rlist;
  }
  
  @Override
  public String getDiskGroup()
  {
    return m_dg;
  }

  @Override
  public void setVolume(String vol)
  {
    m_vol = vol;
  }

  @Override
  public String getVolume()
  {
    return m_vol;
  }
  
  @Override
  public void setOBase(String obase){
    m_obase = obase;
  }
  
  @Override
  public String getOBase(){
    return m_obase;
  }

  @Override
  public void setOraInventory(String oraInventory){
    m_oraInventory = oraInventory;
  }
  @Override
  public String getOraInventory(){
    return m_oraInventory;
  }
  
  @Override
  public void setMntPath(String mntPath){
    m_mntpath = mntPath;
  }
  @Override
  public String getMntPath(){
    return m_mntpath;
  }
  
  @Override
  public String toString()
  {
    // Prints as the working copy name, which is null when made with the no-argument constructor
    // and no name has been set.
    return m_wcName;
  }

  @Override
  public void setComplete(boolean isComplete){
    m_complete = isComplete;
  }
  @Override
  public boolean isComplete(){
    return m_complete;
  }


  @Override
  public void setStorageType(StorageType sType)
  {
    // Calling with null throws NullPointerException from toString, unlike the cluster setters,
    // which accept null.
    m_storageType = sType.toString();
  }

  @Override
  public StorageType getStorageType() throws EnumConstantNotPresentException
  {
    // The stored text is looked up as a StorageType member; a value with no matching member ends
    // in EnumConstantNotPresentException as the signature declares.
    return StorageType.getEnumMember(m_storageType);
  }

  @Override
  public void setCmdLineStorageType(StorageType sType)
  {
    // Records only the command-line storage type; setStorageTypeCommitted must be called
    // separately to mark it committed.
    m_cmdLineStorageType = sType.toString();
  }

  @Override
  public StorageType getCmdLineStorageType() throws EnumConstantNotPresentException
  {
    // Converts the command-line text the same way getStorageType does, but from its own column.
    return StorageType.getEnumMember(m_cmdLineStorageType);
  }

  @Override
  public void setStorageTypeCommitted(boolean isStorageTypeCommitted)
  {
    m_storageTypeCommitted = isStorageTypeCommitted;
  }

  @Override
  public boolean isStorageTypeCommitted()
  {
    return m_storageTypeCommitted;
  }

  @Override
  public void setClientDiskGroup(String dgName)
  {
    this.m_clientDG = dgName;
  }

  @Override
  public String getClientDiskGroup()
  {
    return m_clientDG;
  }

  @Override
  public void setClientVolume(String vol)
  {
    m_clientVol = vol;
  }

  @Override
  public String getClientVolume()
  {
    return m_clientVol;
  }

  @Override
  public void setClientOnACFS(boolean onACFS)
  {
    m_clientOnACFS = onACFS;
  }

  @Override
  public boolean isClientOnACFS()
  {
    return m_clientOnACFS;
  }

  @Override
  public void setShared(boolean shared)
  {
    m_shared = shared;
  }

  @Override
  public boolean isShared()
  {
    return m_shared;
  }

  /**
   * Holds the user as typed; setUserCommitted tracks separately whether it has been committed.
   */
  @Override
  public void setCmdLineUser(String user)
  {
    m_cmdLineUser = user;
  }

  @Override
  public String getCmdLineUser()
  {
    return m_cmdLineUser;
  }

  @Override
  public void setUserCommitted(boolean isUserCommitted)
  {
    m_userCommitted = isUserCommitted;
  }

  @Override
  public boolean isUserCommitted()
  {
    return m_userCommitted;
  }

  /**
   * Command-line path kept apart from the home, server and client paths; PATHCOMMITTED records
   * whether it has been committed.
   */
  @Override
  public void setCmdLinePath(String path)
  {
    m_cmdLinePath = path;
  }

  @Override
  public String getCmdLinePath()
  {
    return m_cmdLinePath;
  }

  @Override
  public void setPathCommitted(boolean isPathCommitted)
  {
    m_pathCommitted = isPathCommitted;
  }

  @Override
  public boolean isPathCommitted()
  {
    return m_pathCommitted;
  }
  
  @Override
  public void setAUPath(String aupath) throws WorkingCopyException
  {
    this.m_aupath = aupath;
  }

  @Override
  public String getAUPath() throws WorkingCopyException
  {
    return m_aupath;
  }

  /**
   * Stores only the command-line AU path; m_aupath and m_aupathCommitted are left as they are.
   */
  @Override
  public void setCmdLineAUPath(String aupath) throws WorkingCopyException
  {
    this.m_cmdLineAUPath = aupath;
  }

  @Override
  public String getCmdLineAUPath()
  {
    return m_cmdLineAUPath;
  }

  @Override
  public void setAUPathCommitted(boolean isPathCommitted)
  {
    m_aupathCommitted = isPathCommitted;
  }

  @Override
  public boolean isAUPathCommitted()
  {
    return m_aupathCommitted;
  }

  /**
   * Stores only the command-line AG path; m_agpath and m_agpathCommitted are left as they are.
   */
  @Override
  public void setCmdLineAGPath(String agpath) throws WorkingCopyException
  {
    this.m_cmdLineAGPath = agpath;
  }

  @Override
  public String getCmdLineAGPath()
  {
    return m_cmdLineAGPath;
  }

  @Override
  public void setAGPathCommitted(boolean isAGPathCommitted)
  {
    m_agpathCommitted = isAGPathCommitted;
  }

  @Override
  public boolean isAGPathCommitted()
  {
    return m_agpathCommitted;
  }
  
  @Override
  public void setAGPath(String agpath) throws WorkingCopyException
  {
    this.m_agpath = agpath;
  }

  @Override
  public String getAGPath() throws WorkingCopyException
  {
    return m_agpath;
  }

  /**
   * Command-line site kept apart from m_siteName; nothing here copies one into the other.
   */
  @Override
  public void setCmdLineSite(String site)
  {
    m_cmdLineSite = site;
  }

  @Override
  public String getCmdLineSite()
  {
    return m_cmdLineSite;
  }

  @Override
  public void setSiteCommitted(boolean isSiteCommitted)
  {
    m_siteCommitted = isSiteCommitted;
  }

  @Override
  public boolean isSiteCommitted()
  {
    return m_siteCommitted;
  }

  /**
   * Command-line image kept apart from m_imageName; the committed flag is set on its own.
   */
  @Override
  public void setCmdLineImage(String image)
  {
    m_cmdLineImage = image;
  }

  @Override
  public String getCmdLineImage()
  {
    return m_cmdLineImage;
  }

  @Override
  public void setImageCommitted(boolean isImageCommitted)
  {
    m_imageCommitted = isImageCommitted;
  }

  @Override
  public boolean isImageCommitted()
  {
    return m_imageCommitted;
  }

  
  @Override
  public ClusterType getClusterType() throws EnumConstantNotPresentException
  {
    // The null guard avoids calling getEnumMember on an unset value, so a working copy without a
    // cluster type reads back null.
    if (m_clusterType == null) return null;
    return ClusterType.getEnumMember(m_clusterType);
  }
  
  @Override
  public void setClusterMode(ClusterMode cMode)
  {
    // Null maps to null so a cleared mode round-trips; any other value is stored as its toString
    // text.
    m_clusterMode = (cMode != null ? cMode.toString() : null);
  }

  @Override
  public ClusterMode getClusterMode() throws EnumConstantNotPresentException
  {
    // A non-null stored mode is converted back through ClusterMode.getEnumMember.
    if (m_clusterMode == null) return null;
    return ClusterMode.getEnumMember(m_clusterMode);
  }

  @Override
  public void setClusterType(ClusterType cType)
  {
    // Null maps to null so the type can be cleared; otherwise the enum's text is stored.
    m_clusterType = (cType != null ? cType.toString() : null);
  }

  @Override
  public void setClusterClassification(ClusterClassification cClass)
  {
    // Same null-preserving conversion as the cluster type and mode setters.
    m_clusterClass = (cClass != null ? cClass.toString() : null);
  }

  @Override
  public ClusterClassification getClusterClassification() throws EnumConstantNotPresentException
  {
    // Returns null when no classification is stored; otherwise it looks up the enum member by its
    // stored text.
    if (m_clusterClass == null) return null;
    return ClusterClassification.getEnumMember(m_clusterClass);
  }

  @Override
  public void setlocalnodeCommitted(boolean islocalnodeCommitted)
  {
    m_localnodeCommitted = islocalnodeCommitted;
  }

  @Override
  public boolean islocalnodeCommitted()
  {
    return m_localnodeCommitted;
  }
  
  @Override
  public void setclusternodesCommitted(boolean isclusternodesCommitted)
  {
    m_clusternodesCommitted = isclusternodesCommitted;
  }

  @Override
  public boolean isclusternodesCommitted()
  {
    return m_clusternodesCommitted;
  }

  @Override
  public void setrspfileCommitted(boolean isrspfileCommitted)
  {
    m_rspfileCommitted = isrspfileCommitted;
  }

  @Override
  public boolean isrspfileCommitted()
  {
    return m_rspfileCommitted;
  }

  @Override
  public void setTarget(String target)
  {
    m_target = target;
  }

  @Override
  public String getTarget()
  {
    return m_target;
  }

  @Override
  public String getNodeList()
  {
    return m_node;
  }

  @Override
  public void setNodeList(String node)
  {
    m_node = node;
  }

  @Override
  public boolean isTargetCommitted()
  {
    return m_targetCommitted;
  }

  @Override
  public void setTargetCommitted(boolean isTargetCommitted)
  {
    this.m_targetCommitted = isTargetCommitted;
  }

  @Override
  public void setOracleBaseCommitted(boolean isObaseCommitted){
    this.m_obaseCommitted = isObaseCommitted;
  }
  @Override
  public boolean isOracleBaseCommitted(){
    return m_obaseCommitted;
  }

  @Override
  public void setSWOnly(boolean isSWOnly)
  {
    this.m_swOnly = isSWOnly;
  }

  @Override
  public boolean isSWOnly()
  {
    return m_swOnly;
  }

  @Override
  public String getSingleNodeProvisioningType()
  {
    return m_snp_type;
  }

  @Override
  public void setSingleNodeProvisioningType(String snpType)
  {
    // Single-node provisioning type kept as free text; nothing here checks its value.
    m_snp_type = snpType;
  }

  @Override
  public String getSWC()
  {
    return m_swc;
  }

  @Override
  public void setSWC(String swc)
  {
    // Source working copy held as a plain string, not as a reference to another entity.
    m_swc = swc;    
  }

  @Override 
  public void setBugFixes(List<String> bugFixes)
  {
    // Clears and refills the list in input order, so repeated calls replace the entries rather
    // than add to them; a null list throws NullPointerException after the clear.
    m_bugFixes.clear();
    for (String s : bugFixes)
    {
      m_bugFixes.add(s);
    }
  }
  
  @Override
  public List<String> getBugFixes()
  {
    // Returns a copy, so changes to the returned list do not alter the persisted bug-fix entries.
    List<String> bugFixes = new ArrayList<String>();
    for (String s : m_bugFixes)
    {
      bugFixes.add(s);
    }
    return bugFixes;
  }
  
  @Override
  public void setFetchedDate(Date date){
    // The Date object is kept as given, not copied, so later changes the caller makes to it show
    // here.
    m_fetchedDate = date;
  }
  @Override
  public Date getFetchedDate(){
    return m_fetchedDate;
  }

}
