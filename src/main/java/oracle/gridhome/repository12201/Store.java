/*
 * Contract every stored item of this layout shares: a version lookup that can throw
 * StoreException, its creator and its creation time.
 */
package oracle.gridhome.repository12201;

import java.io.Serializable;
import java.util.Date;

import oracle.ops.mgmt.cluster.Version;

/**
 * Common fields of every item of layout 12.2.0.1.
 */
public interface Store extends Serializable
{
    public Version getVersion() throws StoreException;
    public String getCreator();
    public Date getCreationTime();
    public String toString();
}
