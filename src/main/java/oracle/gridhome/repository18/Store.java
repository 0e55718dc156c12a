package oracle.gridhome.repository18;

import java.io.Serializable;
import java.util.Date;

import oracle.ops.mgmt.cluster.Version;

/**
 * Common fields of every item of layout 18.
 */
public interface Store extends Serializable
{
    public Version getVersion() throws StoreException;
    public void setVersion(Version version);

    public String getCreator();
    public void setCreator(String creator);

    public Date getCreationTime();
    public void setCreationTime(Date time);

    public String toString();
}
