/*
 * Read view of a provisioned home in this layout. It exposes the home's owner, site, roles, access
 * entries, image, paths and storage placement (disk group, volume, mount path, client side).
 */
package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Working copy (a provisioned software home), keyed by its name.
 * Layout 12.1.0.2.
 */
public interface WorkingCopy extends Store
{
    public String getWorkingCopyName();
    public OSUser getOwner();
    public String getSiteName();
    public List<Role> getRoles();
    /**
     * Can fail because the implementation parses each stored entry string into an ACE when this is
     * called.
     */
    public List<ACE> getACEList() throws ACEException;
    public boolean isOnACFS();
    public String getImageName();
    public String getHomePath();
    public String getServerPath();
    public String getClientPath();
    public int getWorkingCopySize();
    public String getDiskGroup();
    public String getVolume();
    public String getOBase();
    public String getMntPath();
    public boolean isComplete();
    public String getStorageType();
    public String getClientDiskGroup();
    public String getClientVolume();
    public boolean isClientOnACFS();
    public boolean isShared();

    public String toString();
}
