package oracle.gridhome.repository18;

import java.util.List;

/**
 * Image type: its base image type, access control entries and user actions, keyed by its
 * name.
 * Layout 18.
 */
public interface ImageType extends Store
{
    public String getImageTypeName();
    public String getBaseImageType() throws ImageTypeException;
    public List<ACE> getACEList() throws ACEException;
    public List<UserActionGetter> getUserActionList();

    public String toString();
}
