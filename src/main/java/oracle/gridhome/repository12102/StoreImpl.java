package oracle.gridhome.repository12102;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import oracle.gridhome.repository12102.Store;
import oracle.gridhome.repository12102.StoreException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;

/**
 * Base class of the entities of layout 12.1.0.2: version, creator and creation time.
 */
@MappedSuperclass
public abstract class StoreImpl implements Store
{
    @Column(name = "ENTITY_VERSION")
    private String m_version;

    @Column(name = "CREATOR")
    private String m_creator;

    @Column(name = "CREATEDATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date   m_creationTime;

    /**
     * The version is kept as text and parsed on each read; text that does not parse is
     * INVALID_VERSION.
     */
    public Version getVersion() throws StoreException
    {
        try
        {
            return Version.getVersion(m_version);
        }
        catch (ConfigurationException ce)
        {
            throw new StoreException(ce, PrGrMsgID.INVALID_VERSION, m_version);
        }
    }

    public String getCreator()
    {
        return m_creator;
    }

    public Date getCreationTime()
    {
        return m_creationTime;
    }

    @Override
    public abstract String toString();
}
