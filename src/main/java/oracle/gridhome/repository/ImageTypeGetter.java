/*
 * Read-only side of an image type, extended by ImageType: it gives the name, base type and access
 * entries, and the user actions, either all of them or those for one operation type.
 */
package oracle.gridhome.repository;

import java.util.List;

public interface ImageTypeGetter extends Store
{

    public String getImageTypeName();

    public BaseImageType getBaseType() throws ImageTypeException;

    public List<UserActionGetter> getUserActionList() throws ImageTypeException;

    public List<UserActionGetter> getUserActionList(UserActionOperationType operationType)
                                                                                   throws ImageTypeException;

    public List<ACE> getACEList() throws ACEException;
}
