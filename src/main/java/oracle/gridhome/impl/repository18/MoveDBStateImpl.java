/*
 * Maps one row of R18_MOVE to a MoveDBState that exposes only getters; JPA fills the fields
 * directly because @Id sits on a field. Five ordered lists live in their own collection tables and
 * are loaded eagerly with the row, so they are already in memory when the repository closes its
 * EntityManager after a read. Each list getter returns a fresh copy, the scalar getters return the
 * stored values unchanged, and toString gives the key.
 */
package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import oracle.gridhome.repository18.MoveDBState;

/**
 * State of a move of databases from a source home to a destination home, keyed by its id.
 * Entity of layout 18, in table R18_MOVE.
 */
@Entity
@Table(name = "R18_MOVE")
public class MoveDBStateImpl extends StoreImpl implements MoveDBState
{
    /**
     * The key is read only by toString; no getter returns it.
     */
    @Id
    @Column(name = "ID")
    private String m_key;

    @Column(name = "SRCHOME")
    private String m_srcHome;

    @Column(name = "DSTHOME")
    private String m_destHome;

    @Column(name = "SRCWC")
    private String m_srcWC;

    @Column(name = "DSTWC")
    private String m_destWC;

    @Column(name = "CLUSTERNAME")
    private String m_cmdClusterName;

    @Column(name = "SITE")
    private String m_targetSite;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_DBS")
    @OrderColumn
    private List<String> m_dbNames = new ArrayList<String>();

    /**
     * Batches are kept as strings in R18_BATCHES, in saved order.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_BATCHES")
    @OrderColumn
    private List<String> m_batches = new ArrayList<String>();

    @Column(name = "SMARTMOVE")
    private boolean m_isSmartmove;

    @Column(name = "REVERT")
    private boolean m_isRevert;

    @Column(name = "KEEPPLACE")
    private boolean m_isKeepPlacement;

    @Column(name = "STOPOPTION")
    private String m_stopOption;

    @Column(name = "IS_DISCONNECT")
    private boolean m_isDisconnect;

    @Column(name = "NOREPLAY")
    private boolean m_isNoreplay;

    @Column(name = "ISDEST")
    private boolean m_isDst;

    /**
     * Stored as a plain int and returned unchanged by getDrainTimeout; no unit conversion happens
     * here.
     */
    @Column(name = "DRAINTIME")
    private int m_drainTimeout;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_SVCSTATE")
    @OrderColumn
    private List<String> m_initialSvcState = new ArrayList<String>();

    /**
     * Column CURRBATCH; getLastBatchDone returns it as stored.
     */
    @Column(name = "CURRBATCH")
    private int m_lastCompleteBatch;

    /**
     * Skipped batches are kept as Integer values, separate from the string entries in m_batches,
     * and keep their saved order.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_SKIPPEDBATCHES")
    @OrderColumn
    private List<Integer> m_skippedBatches = new ArrayList<Integer>();

    @Column(name = "DEFAULTGIMOVE")
    private boolean m_isDefaultGIMove;

    @Column(name = "BUGNUMSAME")
    private boolean m_areBugNumsSame;

    @Column(name = "IS_ROLLBACK")
    private boolean m_isRollback;

    @Column(name = "NONROLLING")
    private boolean m_isNonrolling;

    /**
     * Kept in R18_INITDBSTATE in saved order and copied out by getInitDBState.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_INITDBSTATE")
    @OrderColumn
    private List<String> m_initialDBState = new ArrayList<String>();

    /**
     * JPA needs this no-argument constructor to build instances when reading rows; the list fields
     * start empty, so they are not null before loading.
     */
    public MoveDBStateImpl()
    {
    }

    public String getSrcHome()
    {
        return m_srcHome;
    }

    public String getDstHome()
    {
        return m_destHome;
    }

    public String getSrcWC()
    {
        return m_srcWC;
    }

    public String getDstWC()
    {
        return m_destWC;
    }

    public String getClusterName()
    {
        return m_cmdClusterName;
    }

    public String getTargetSite()
    {
        return m_targetSite;
    }

    public List<String> getDBNames()
    {
        // A copy: adding to or clearing the returned list leaves the entity's list unchanged.
        return new ArrayList<String>(m_dbNames);
    }

    public List<String> getBatchList()
    {
        return new ArrayList<String>(m_batches);
    }

    public boolean isSmartmove()
    {
        return m_isSmartmove;
    }

    public boolean isRevert()
    {
        return m_isRevert;
    }

    public boolean isKeepPlacement()
    {
        return m_isKeepPlacement;
    }

    public String getStopOpt()
    {
        return m_stopOption;
    }

    public boolean isDisconnect()
    {
        return m_isDisconnect;
    }

    public boolean isNoreplay()
    {
        return m_isNoreplay;
    }

    public boolean isDestOracleHome()
    {
        // Returns the ISDEST column.
        return m_isDst;
    }

    public int getDrainTimeout()
    {
        return m_drainTimeout;
    }

    public List<String> getInitServiceState()
    {
        return new ArrayList<String>(m_initialSvcState);
    }

    public int getLastBatchDone()
    {
        return m_lastCompleteBatch;
    }

    public List<Integer> getSkippedBatches()
    {
        // Copies the Integer list, with the same order as stored.
        return new ArrayList<Integer>(m_skippedBatches);
    }

    public boolean isDefaultGIMove()
    {
        return m_isDefaultGIMove;
    }

    public boolean areBugNumbersSame()
    {
        return m_areBugNumsSame;
    }

    public boolean isRollback()
    {
        return m_isRollback;
    }

    public boolean isNonrolling()
    {
        return m_isNonrolling;
    }

    public List<String> getInitDBState()
    {
        return new ArrayList<String>(m_initialDBState);
    }

    @Override
    public String toString()
    {
        // Returns the ID key, which is null on an instance built with the constructor and not
        // loaded from a row.
        return m_key;
    }
}
