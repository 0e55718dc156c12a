/*
 * Read view of a database move in this layout. It holds the source and destination homes and
 * working copies, the databases and batches, move options, and progress (last batch done, skipped
 * batches, initial service and database states).
 */
package oracle.gridhome.repository12201;

import java.util.List;

/**
 * State of a move of databases from a source home to a destination home, keyed by its id.
 * Layout 12.2.0.1.
 */
public interface MoveDBState extends Store
{
    public String getSrcHome();
    public String getDstHome();
    public String getSrcWC();
    public String getDstWC();
    public String getClusterName();
    public String getTargetSite();
    public List<String> getDBNames();
    public List<String> getBatchList();
    public boolean isSmartmove();
    public boolean isRevert();
    public boolean isKeepPlacement();
    public String getStopOpt();
    public boolean isDisconnect();
    public boolean isNoreplay();
    public boolean isDestOracleHome();
    public int getDrainTimeout();
    public List<String> getInitServiceState();
    /**
     * With getSkippedBatches, this records batch progress as kept in the stored state.
     */
    public int getLastBatchDone();
    public List<Integer> getSkippedBatches();
    public boolean isDefaultGIMove();
    public boolean areBugNumbersSame();
    public boolean isRollback();
    public boolean isNonrolling();
    public List<String> getInitDBState();

    public String toString();
}
