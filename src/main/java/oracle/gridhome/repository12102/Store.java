/*
 * Fields shared by every item of this layout. getVersion declares StoreException because StoreImpl
 * parses the stored version text on each call.
 */
package oracle.gridhome.repository12102;

import java.io.Serializable;
import java.util.Date;

import oracle.ops.mgmt.cluster.Version;

/**
 * Common fields of every item of layout 12.1.0.2.
 */
public interface Store extends Serializable
{
    public Version getVersion() throws StoreException;
    public String getCreator();
    public Date getCreationTime();
    public String toString();
}
