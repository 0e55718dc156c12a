package oracle.gridhome.repository;

import java.util.Date;
import java.util.EnumMap;
import java.util.List;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.database.OracleGroupsEnum;

/**
 * This interface exposes the ability to perform getter/setter methods and the toString() method to remaining GHSH classes.
 */
public interface WorkingCopy extends Store {
  /**
   * Sets the WorkingCopyName
   *
   * @param name
   * @throws WorkingCopyException
   */
  public void setWorkingCopyName(String name) throws WorkingCopyException;
  
  /**
   * Gets the WorkingCopyName
   *
   * @return
   * @throws WorkingCopyException
   */
  public String getWorkingCopyName() throws WorkingCopyException;
  
  /**
   * Sets the Owner
   *
   * @param owner
   * @throws WorkingCopyException
   */
  public void setOwner(OSUser owner)  throws WorkingCopyException;
  
  /**
   * Gets the Owner
   *
   * @return
   * @throws WorkingCopyException
   */
  public OSUser getOwner() throws WorkingCopyException;
  
  /**
   * Sets the Site
   *
   * @param sname
   * @throws WorkingCopyException
   */
  public void setSiteName(String sname) throws WorkingCopyException;
  
  /**
   * Gets the Site
   *
   * @return
   * @throws WorkingCopyException
   */
  public String getSiteName() throws WorkingCopyException;
  
  /**
   * Sets the roles
   *
   * @param roles
   * @throws WorkingCopyException
   */
  public void setRoles(List<Role> roles) throws WorkingCopyException;

  /**
   * Gets the roles
   *
   * @return
   * @throws WorkingCopyException
   */
  public List<Role> getRoles() throws WorkingCopyException;
  
  /**
   * Sets whether the working copy is On ACFS
   *
   * @param onACFS
   * @throws WorkingCopyException
   */
  public void setIsOnACFS(boolean onACFS) throws WorkingCopyException;

  /**
   * Gets whether the working copy is On ACFS
   *
   * @return
   * @throws WorkingCopyException
   */
  public boolean isOnACFS() throws WorkingCopyException;
  
  /**
   * Sets the image name
   *
   * @param name
   * @throws WorkingCopyException
   */
  public void setImageName(String name) throws WorkingCopyException;
  
  /**
   * Gets the image name
   *
   * @return
   * @throws WorkingCopyException
   */
  public String getImageName() throws WorkingCopyException;
  
  /**
   * Sets the home path
   *
   * @param path
   * @throws WorkingCopyException
   */
  public void setHomePath(String path) throws WorkingCopyException;

  /**
   * Gets the home path
   *
   * @return
   * @throws WorkingCopyException
   */
  public String getHomePath() throws WorkingCopyException;

  /**
   * Sets the server path
   *
   * @param path
   * @throws WorkingCopyException
   */
  public void setServerPath(String path) throws WorkingCopyException;

  /**
   * Gets the server path
   *
   * @return
   * @throws WorkingCopyException
   */
  public String getServerPath() throws WorkingCopyException;
  
  /**
   * Sets the client path
   *
   * @param path
   * @throws WorkingCopyException
   */
  public void setClientPath(String path) throws WorkingCopyException;

  /**
   * Gets the client path
   *
   * @return
   * @throws WorkingCopyException
   */
  public String getClientPath() throws WorkingCopyException;
  
  /**
   * Sets the working copy size
   *
   * @param size
   * @throws WorkingCopyException
   */
  public void setWorkingCopySize(int size) throws WorkingCopyException;
  
  /**
   * Gets the working copy size
   *
   * @return
   * @throws WorkingCopyException
   */
  public int getWorkingCopySize() throws WorkingCopyException;

  /**
   * Sets the OracleGroupsEnum
   *
   * @param groups
   */
  public void setGroups(EnumMap<OracleGroupsEnum, String> groups);
  
  /**
   * Gets the OracleGroupsEnum
   *
   * @return
   * @throws WorkingCopyException
   */
  public EnumMap<OracleGroupsEnum, String> getGroups() throws WorkingCopyException;
  
  /**
   * Sets whether the groups have been committed
   *
   * @param committed
   */
  public void setGroupsCommitted(boolean committed);
  
  /**
   * Gets whether the groups have been committed
   *
   * @return
   */
  public boolean isGroupsCommitted();
  
  /**
   * Sets the disk group
   *
   * @param dg disk group
   */
  public void setDiskGroup(String dg);
  
  /**Gets the disk Group
   * 
   * @return disk group
   */
  public String getDiskGroup();

  /**
   * Sets the volume
   *
   * @param vol acfs volume
   */
  public void setVolume(String vol);
  
  /**Gets the ACFS volume
   * 
   * @return volume
   */
  public String getVolume();
  
  /**
   * Sets the ACE List
   *
   * @param aces
   */
  public void setACEList(List<ACE> aces);

  /**
   * Gets the ACE List
   *
   * @return
   * @throws ACEException
   */
  public List<ACE> getACEList() throws ACEException;
  
  /**
   * Sets the oracle base
   *
   * @param base
   */
  public void setOBase(String base);
  
  /**
   * Gets the oracle base
   *
   * @return
   */
  public String getOBase();
  
  /**
   * Sets the oracle inventory
   *
   * @param inv
   */
  public void setOraInventory(String inv);
  
  /**
   * Gets the oracle inventory
   *
   * @return
   */
  public String getOraInventory();
  
  /**
   * Sets the mount path
   *
   * @param mount
   */
  public void setMntPath(String mount);
  
  /**
   * Gets the mount path
   *
   * @return
   */
  public String getMntPath();
  
  /**
   * Gets the string representation
   *
   * @return
   */
  public String toString();
  
  /**
   * Sets whether the working copy is complete
   *
   * @param complete
   */
  public void setComplete(boolean complete);
  
  /**
   * Gets whether the working copy is complete
   *
   * @return
   */
  public boolean isComplete();
  
  /**
   * Sets the storage type
   *
   * @param type
   */
  public void setStorageType(StorageType type);
  
  /**
   * Gets the storage type
   *
   * @return
   */
  public StorageType getStorageType();
  
  /**
   * Sets the storage type from the cmd line
   *
   * @param type
   */
  public void setCmdLineStorageType(StorageType type);
  
  /**
   * Gets the storage type from the cmd line
   *
   * @return
   */
  public StorageType getCmdLineStorageType();
  
  /**
   * Sets whether the storage type has been committed
   *
   * @param committed
   */
  public void setStorageTypeCommitted(boolean committed);
  
  /**
   * Is the storage type committed
   *
   * @return
   */
  public boolean isStorageTypeCommitted();
  
  /**
   * Set the client disk group
   *
   * @param dg
   */
  public void setClientDiskGroup(String dg);
  
  /**
   * Get the client disk group
   *
   * @return
   */
  public String getClientDiskGroup();
  
  /**
   * Set the client disk volume
   *
   * @param vol
   */
  public void setClientVolume(String vol);
  
  /**
   * Get the client disk volume
   *
   * @return
   */
  public String getClientVolume();
  
  /**
   * Set the client on ACFS
   *
   * @param isOnACFS
   */
  public void setClientOnACFS(boolean isOnACFS);
  
  /**
   * Whether client on ACFS
   *
   * @return
   */
  public boolean isClientOnACFS();
  
  /**
   * Set isShared
   *
   * @param shared
   */
  public void setShared(boolean shared);
  
  /**
   * Get isShared
   *
   * @return
   */
  public boolean isShared();
  
  /**
   * Set command line user
   *
   * @param user
   */
  public void setCmdLineUser(String user);
  
  /**
   * Get command line user
   *
   * @return
   */
  public String getCmdLineUser();
  
  /**
   * Set whether user is committed
   *
   * @param committed
   */
  public void setUserCommitted(boolean committed);
  
  /**
   * Is user committed
   *
   * @return
   */
  public boolean isUserCommitted();
  
  /**
   * Set command line path
   *
   * @param path
   */
  public void setCmdLinePath(String path);
  
  /**
   * Get the command line path
   *
   * @return
   */
  public String getCmdLinePath();
  
  /**
   * Set whether the path is committed
   *
   * @param committed
   */
  public void setPathCommitted(boolean committed);
  
  /**
   * Is the path committed
   *
   * @return
   */
  public boolean isPathCommitted();
  
  /**
   * Set the AU path for the command line
   *
   * @param path
   * @throws WorkingCopyException
   */
  public void setCmdLineAUPath(String path) throws WorkingCopyException;
  
  /**
   * Get the AU path for the command line
   *
   * @return
   */
  public String getCmdLineAUPath();
  
  /**
   * Set whether the AU path is committed
   *
   * @param committed
   */
  public void setAUPathCommitted(boolean committed);
  
  /**
   * Is the AU path committed
   *
   * @return
   */
  public boolean isAUPathCommitted(); 
  
  /**
   * Set the AG path for the command line
   *
   * @param path
   * @throws WorkingCopyException
   */
  public void setCmdLineAGPath(String path) throws WorkingCopyException;
  
  /**
   * Get the AG path for the command line
   *
   * @return
   */
  public String getCmdLineAGPath();
  
  /**
   * Set whether the AG path is committed
   *
   * @param committed
   */
  public void setAGPathCommitted(boolean committed);
  
  /**
   * Is the AG path committed
   *
   * @return
   */
  public boolean isAGPathCommitted(); 
  
  /**
   * Set the AU path
   *
   * @param path
   * @throws WorkingCopyException
   */
  public void setAUPath(String path) throws WorkingCopyException;
  
  /**
   * Get the AU path
   *
   * @return
   * @throws WorkingCopyException
   */
  public String getAUPath() throws WorkingCopyException;
  
  /**
   * Set the AG path
   *
   * @param path
   * @throws WorkingCopyException
   */
  public void setAGPath(String path) throws WorkingCopyException;

  /**
   * Get the AG path
   *
   * @return
   * @throws WorkingCopyException
   */
  public String getAGPath() throws WorkingCopyException;
  
  /**
   * Set the command line site
   *
   * @param csite
   */
  public void setCmdLineSite(String csite);
  
  /**
   * Get the command line site
   *
   * @return
   */
  public String getCmdLineSite();
  
  /**
   * Set whether the command line site is committed
   *
   * @param committed
   */
  public void setSiteCommitted(boolean committed);
  
  /**
   * Is the command line site committed
   *
   * @return
   */
  public boolean isSiteCommitted();
  
  /**
   * Set the command line image
   *
   * @param image
   */
  public void setCmdLineImage(String image);
  
  /**
   * Get the command line image
   *
   * @return
   */
  public String getCmdLineImage();
  
  /**
   * Set whether the command line image is committed
   *
   * @param committed
   */
  public void setImageCommitted(boolean committed);
  
  /**
   * Is the command line image committed
   *
   * @return
   */
  public boolean isImageCommitted();
  
  /**
   * Set the command line target
   *
   * @param target
   */
  public void setTarget(String target);
  
  /**
   * Get the command line target
   *
   * @return
   */
  public String getTarget();
  
  /**
   * Set the command line node list
   *
   * @param nodelist
   */
  public void setNodeList(String nodelist);
  
  /**
   * Get the command line node list
   *
   * @return
   */
  public String getNodeList();
  
  /**
   * Get the cluster type
   *
   * @return
   * @throws EnumConstantNotPresentException
   */
  public ClusterType getClusterType() throws EnumConstantNotPresentException;
  
  /**
   * Set the cluster type
   *
   * @param type
   */
  public void setClusterType(ClusterType type);
  
  /**
   * Get the cluster classification
   *
   * @return
   * @throws EnumConstantNotPresentException
   */
  public ClusterClassification getClusterClassification() throws EnumConstantNotPresentException;
  
  /**
   * Set the cluster classification
   *
   * @param cc
   */
  public void setClusterClassification(ClusterClassification cc);
  
  /**
   * Get the cluster mode
   *
   * @return
   * @throws EnumConstantNotPresentException
   */
  public ClusterMode getClusterMode() throws EnumConstantNotPresentException;
  
  /**
   * Set the cluster mode
   *
   * @param cm
   */
  public void setClusterMode(ClusterMode cm);
  
  /**
   * Is the target committed
   *
   * @return
   */
  public boolean isTargetCommitted();
  
  /**
   * Set whether the target is committed
   *
   * @param committed
   */
  public void setTargetCommitted(boolean committed);
  
  /**
   * Set whether the local node is committed
   *
   * @param committed
   */
  public void setlocalnodeCommitted(boolean committed);
  
  /**
   * Is the local node committed
   *
   * @return
   */
  public boolean islocalnodeCommitted();
  
  /**
   * Set whether the cluster nodes are committed
   *
   * @param committed
   */
  public void setclusternodesCommitted(boolean committed);
  
  /**
   * Are the cluster nodes committed
   *
   * @return
   */
  public boolean isclusternodesCommitted();
  
  /**
   * Set whether the rspfile is committed
   *
   * @param committed
   */
  public void setrspfileCommitted(boolean committed);
  
  /**
   * Is the rspfile committed
   *
   * @return
   */
  public boolean isrspfileCommitted();
  
  /**
   * Set whether the oracle base is committed
   *
   * @param committed
   */
  public void setOracleBaseCommitted(boolean committed);
  
  /**
   * Is the oracle base committed
   *
   * @return
   */
  public boolean isOracleBaseCommitted();
  
  /**
   * Set whether software only is committed
   *
   * @param started
   */
  public void setSWOnly(boolean started);
  
  /**
   * Software only
   *
   * @return
   */
  public boolean isSWOnly();
  
  /**
   * Get the SingleNodeProvisioningType
   *
   * @return
   */
  public String getSingleNodeProvisioningType();
  
  /**
   * Set the SingleNodeProvisioningType
   *
   * @param pType
   */
  public void setSingleNodeProvisioningType(String pType);
  
  /**
   * Get SWC
   *
   * @return
   */
  public String getSWC();
  
  /**
   * Set the SWC
   *
   * @param swc
   */
  public void setSWC(String swc);

  /**
   * Sets the bug fixes
   * @param bugFixes
   */
  public void setBugFixes(List<String> bugFixes);

  /**
   * Gets the bug fixes
   * @return
   */
  public List<String> getBugFixes();
  
  /**
   * this method sets fetchedDate field<br>
   * @param date
   */
  public void setFetchedDate(Date date);
  
  /**
   * this method gets fetchedDate field<br>
   * @return
   */
  public Date getFetchedDate();
}
