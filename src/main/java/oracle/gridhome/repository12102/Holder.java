package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Holder of the access control entries of one kind of object, keyed by its holder type.
 * Layout 12.1.0.2.
 */
public interface Holder extends Store
{
    public String getHolderType();
    public List<ACE> getACEList() throws ACEException;

    public String toString();
}
