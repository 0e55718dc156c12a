/*
 * Writable view of an image type that adds setters for name, base type, ACEs and user actions to
 * the read methods of ImageTypeGetter, plus checks for built-in status and for a match with a base
 * type.
 */
package oracle.gridhome.repository;

import java.util.List;

public interface ImageType extends ImageTypeGetter
{

    public void setImageTypeName(String name) throws ImageTypeException;

    public void setBaseImageType(BaseImageType baseType) throws ImageTypeException;

    public BaseImageType getBaseImageType() throws ImageTypeException;

    public void setACEList(List<ACE> aceList);

    public void setUserActionList(List<UserAction> userAction) throws ImageTypeException;

    public boolean isBuiltIn();

    public boolean isType(BaseImageType imageType) throws ImageTypeException;

}
