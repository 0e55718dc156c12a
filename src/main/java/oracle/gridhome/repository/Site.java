/*
 * Declares the repository record for one site: name and type, capability flags such as RHP, ACFS
 * and NFS, host and port, cluster GUID and version, backup and osconfig settings, image lists,
 * policy type, GNS settings and access type. Because it extends Store, each site also carries the
 * version, creator, creation time and stored flag of a repository item. SiteFactory builds,
 * stores, fetches, updates and deletes objects of this type, so these accessors are the shape
 * those operations read and write. Most accessors throw the checked SiteException; the list, GNS,
 * peer, CRS user, OSCfgID and int policy accessors do not.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.ops.mgmt.cluster.Version;

public interface Site extends Store {
   public String getSiteName() throws SiteException;
   public void setSiteName(String sitename) throws SiteException;
   
   /**
    * The type is held as the SiteType enum; SiteType.getEnumMember turns stored or typed text back
    * into it and rejects unknown text with SiteException.
    */
   public SiteType getSiteType() throws SiteException;
   public void setSiteType(SiteType sitetype) throws SiteException;
   
   public boolean isAuxiliary() throws SiteException;
   public void setAuxiliary(boolean val) throws SiteException;
   
   public boolean isRHPEnabled() throws SiteException;
   public void setIsRHPEnabled(boolean enable) throws SiteException;
   
   public boolean isStandAlone() throws SiteException;
   public void setIsStandAlone(boolean ec) throws SiteException;
   
   public boolean isManaged() throws SiteException;
   public void setIsManaged(boolean ec) throws SiteException;
   
   public boolean isACFSAvailable() throws SiteException;
   public void setACFSAvailable(boolean val) throws SiteException;
   
   public boolean hasNFSServer() throws SiteException;
   public void setHasNFSServer(boolean val) throws SiteException;
   
   public boolean hasNFSClient() throws SiteException;
   public void setHasNFSClient(boolean val) throws SiteException;
   
   public boolean isEnabled() throws SiteException;
   public void setEnabled(boolean enable) throws SiteException;
   
   public String getHostName() throws SiteException;
   public String getHostIP() throws SiteException;
   
   public void setHostName(String val) throws SiteException;
   
   /**
    * The port is kept as a String, as is the HTTP port below, so the signature itself checks no
    * numeric range.
    */
   public String getPort() throws SiteException;
   public void setPort(String port) throws SiteException;
   
   public String getHTTPPort() throws SiteException;
   
   public String getClusterGUID() throws SiteException;
   public void setClusterGUID(String val) throws SiteException;
   
   @Deprecated
   public String getghcVersion() throws SiteException;
   @Deprecated
   public void setghcVersion(String val) throws SiteException;
   
   /**
    * The setter takes a String while the getter returns a Version object, so implementations
    * convert between the two forms.
    */
   public Version getClusterVersion() throws SiteException;
   public void setClusterVersion(String val) throws SiteException;
   
   public void setSubnet(String subnet) throws SiteException;
   public String getSubnet() throws SiteException;
   
   public String getDiskGroupName() throws SiteException;
   public void setDiskGroupName(String dgName) throws SiteException;
   
   public String toString();
      
   public String getCRSUser();
   
   public void setCRSUser(String val) throws SiteException;
   
   /**
    * Each of the three image lists (series, type and image) has a set, clear and get method, and
    * none of them declares a checked exception.
    */
   public void setImageSeriesList(List<String> seriesList);
   public void clearImageSeriesList();
   public List<String> getImageSeriesList();
   
   public String getBackupTime() throws SiteException;
   public void setBackupTime(String val) throws SiteException;
   
   public int getRetainCopies() throws SiteException;
   
   public void setOsconfigCollectFreq(int val) throws SiteException;
   public int getOsconfigCollectFreq() throws SiteException;
   
   public void setRetainCopies(int val) throws SiteException;
   
   public boolean isBackupEnabled() throws SiteException;
   public void setIsBackupEnabled(boolean val) throws SiteException;
   
   public void setImageTypeList(List<String> imageTypeList);
   public void clearImageTypeList();
   
   public List<String> getImageTypeList();
   
   public void setImageList(List<String> imageList);
   public void clearImageList();
   public List<String> getImageList();
   
   /**
    * Two setter overloads exist: the enum form may throw ImagePolicyException, the int form throws
    * nothing checked; getPolicyType returns the int form, so a value read back can be passed
    * straight to setPolicyType(int).
    */
   public void setPolicyType(PolicyType pType) throws ImagePolicyException;
   public void setPolicyType(int  pType);
   public void unsetPolicyType(PolicyType pType)  throws ImagePolicyException;
   public int getPolicyType();
   
   public boolean isUnregisteredPeer();
   public void setUnregisteredPeer(boolean isUnregisteredPeer);
   
   public void setGNSSubdomain(String subDomain);
   public String getGNSSubdomain();
   
   public void setGNSDiscoveryString(String discoveryString);
   public String getGNSDiscoveryString();
   
   /**
    * Osconfig settings span collect frequency, job id, series name and OSCfgID; only the series
    * has a reset method, and the OSCfgID accessors throw no checked exception.
    */
   public long  getOsconfigJobID() throws SiteException;
   public void  setOsconfigJobID(long osconfigJobID) throws SiteException;
   
   public String  getOsconfigSeries() throws SiteException;
   public long  getOSCfgID();
   public void  setOsconfigSeries(String osconfigSeries) throws SiteException;
   public void  setOSCfgID(long oscfgID);
   public void  resetOsconfigSeries()  throws SiteException;
   
   /**
    * Access type uses SiteAccessType, whose getEnumMember maps null, empty or the text null to
    * UNSPECIFIED.
    */
   public SiteAccessType getSiteAccessType() throws SiteException;
   public void setSiteAccessType(SiteAccessType siteAccessType) throws SiteException;
}
