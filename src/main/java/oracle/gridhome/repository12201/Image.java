/*
 * Read view of a gold image in this layout. It covers site, roles, ACEs, patches, bug numbers,
 * owner, storage, state, type, size, database software version, platform and OS groups.
 */
package oracle.gridhome.repository12201;

import java.util.EnumMap;
import java.util.List;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.ops.mgmt.cluster.Version;

/**
 * Gold image, keyed by its name.
 * Layout 12.2.0.1.
 */
public interface Image extends Store
{
    public String getImageName();
    public String getSiteName();
    public List<Role> getRoles();
    public List<ACE> getACEList() throws ACEException;
    public List<String> getPatchesList();
    public List<String> getBugNumbersList();
    public OSUser getOwner();
    public boolean isOnACFS();
    public String getPrevImage();
    public String getHomePath();
    public String getImageState();
    public ImageType getImageType();
    public int getImageSize();
    public String getDiskGroup();
    public String getVolume();
    /**
     * Declares ImageException, as parsing the stored version text can fail.
     */
    public Version getdbswVersion() throws ImageException;
    public boolean isComplete();
    public String getPlatform();
    /**
     * Maps each Oracle group to its OS group name; building the map can fail with ImageException.
     */
    public EnumMap<OracleGroupsEnum, String> getGroups() throws ImageException;

    public String toString();
}
