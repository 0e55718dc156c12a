/*
 * Read-only view of a working copy record. It has accessors for its owner, site, roles and access
 * list; its storage placement (disk groups, volumes, ACFS flags, mount, home, server and client
 * paths); its cluster type, mode and classification; and command-line values, most of them
 * declared beside an is...Committed flag. Only getACEList and getGroups declare checked
 * exceptions, so callers must handle ACEException and WorkingCopyException at those two calls
 * alone. The interface itself holds no state and ties no getter to another.
 */
package oracle.gridhome.repository18;

import java.util.Date;
import java.util.EnumMap;
import java.util.List;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.database.OracleGroupsEnum;

/**
 * Working copy (a provisioned software home), keyed by its name.
 * Layout 18.
 */
public interface WorkingCopy extends Store
{
    public String getWorkingCopyName();
    public OSUser getOwner();
    public String getSiteName();
    public List<Role> getRoles();
    /**
     * Unlike getRoles, reading the access list can fail with ACEException.
     */
    public List<ACE> getACEList() throws ACEException;
    public boolean isOnACFS();
    public String getImageName();
    public String getHomePath();
    public String getServerPath();
    public String getClientPath();
    public int getWorkingCopySize();
    /**
     * The groups come in an EnumMap keyed by OracleGroupsEnum, so iterating it follows the enum's
     * declaration order; reading them may throw WorkingCopyException.
     */
    public EnumMap<OracleGroupsEnum, String> getGroups() throws WorkingCopyException;
    public boolean isGroupsCommitted();
    public String getDiskGroup();
    public String getVolume();
    public String getOBase();
    public String getOraInventory();
    public String getMntPath();
    public boolean isComplete();
    public String getStorageType();
    public String getClientDiskGroup();
    public String getClientVolume();
    public boolean isClientOnACFS();
    public boolean isShared();
    public String getCmdLineStorageType();
    public boolean isStorageTypeCommitted();
    public String getCmdLineUser();
    public boolean isUserCommitted();
    public String getCmdLinePath();
    public boolean isPathCommitted();
    public String getAUPath();
    public String getCmdLineAUPath();
    public String getCmdLineAGPath();
    public boolean isAUPathCommitted();
    public boolean isAGPathCommitted();
    public String getAGPath();
    public String getCmdLineSite();
    public boolean isSiteCommitted();
    public String getCmdLineImage();
    public boolean isImageCommitted();
    public ClusterType getClusterType();
    public ClusterMode getClusterMode();
    public ClusterClassification getClusterClassification();
    public boolean islocalnodeCommitted();
    public boolean isclusternodesCommitted();
    public boolean isrspfileCommitted();
    public String getTarget();
    public String getNodeList();
    public boolean isTargetCommitted();
    public boolean isOracleBaseCommitted();
    public boolean isSWOnly();
    public String getSingleNodeProvisioningType();
    public String getSWC();
    public List<String> getBugFixes();
    public Date getFetchedDate();

    public String toString();
}
