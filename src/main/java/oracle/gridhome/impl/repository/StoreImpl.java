/*
 * Supplies the columns that entities share to subclasses such as SiteImpl, through JPA's mapped
 * superclass mechanism. These are a version string, a creator, a creation timestamp and three
 * spare columns. The stored flag is transient and held only in memory, and each subclass must
 * provide its own toString.
 */
package oracle.gridhome.impl.repository;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import oracle.gridhome.repository.Store;
import oracle.gridhome.repository.StoreException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;

/**
 * Store Implementation class. Base class for Entity implementations. 
 */
@MappedSuperclass
@DiscriminatorColumn(name = "STORE_TYPE")

public abstract class StoreImpl implements Store {

    /**
     * Kept as a string and parsed on each read by getVersion.
     */
    @Basic
    @Column(name = "ENTITY_VERSION")
    private String  m_version;

    @Basic
    @Column(name = "CREATOR")
    private String  m_creator;

    @Basic
    @Column(name = "CREATEDATE")
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date    m_creationTime;

    @Basic
    @Column(name = "SPARE_A")
    private String  m_spareA  = null;

    @Basic
    @Column(name = "SPARE_B")
    private String  m_spareB  = null;

    @Basic
    @Column(name = "SPARE_C")
    private String  m_spareC  = null;

    /**
     * Transient, so it is never written to the table and its value lives only in this object.
     */
    @Transient
    private boolean m_stored;

    // Entity management //
    public Version getVersion() throws StoreException {
        try {
            // A value that Version cannot parse is rethrown as StoreException with
            // INVALID_VERSION.
            return Version.getVersion(this.m_version);
        } catch (ConfigurationException ce) {
            throw new StoreException(ce, PrGrMsgID.INVALID_VERSION, m_version);
        }
    }

    /**
     * Sets the version
     * 
     * @param v
     *                  Version
     */
    public void setVersion(Version v) {
        m_version = v.toString();
    }

    public String getCreator() {
        return this.m_creator;
    }

    public void setCreator(String creator) {
        this.m_creator = creator;
    }

    public void setCreationTime(Date time) {
        this.m_creationTime = time;
    }

    public Date getCreationTime() {
        return m_creationTime;
    }

    public boolean isStored() {
        return m_stored;
    }

    public void setStored(boolean stored) {
        m_stored = stored;
    }

    /**
     * Declared abstract so that each entity supplies its own text; SiteImpl returns its uppercased
     * key.
     */
    @Override
    public abstract String toString();
}
