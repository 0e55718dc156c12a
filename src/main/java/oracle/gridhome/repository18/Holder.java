package oracle.gridhome.repository18;

import java.util.List;

/**
 * Holder of the access control entries of one kind of object, keyed by its holder type.
 * Layout 18.
 */
public interface Holder extends Store
{
    public String getHolderType();
    public List<ACE> getACEList() throws ACEException;

    public String toString();
}
