/*
 * Keeps the persisted state of a move of databases from a source home to a destination home as one
 * JPA entity, so each step of the move can record and read back its progress. Batches of nodes are
 * stored as strings of the form "nodes:checkpoint", and the counter m_lastCompleteBatch walks
 * through them, upward normally and downward once the revert flag is set. The revert flag also
 * swaps what the source and destination accessors return. Several values are flattened into single
 * strings: the stop option together with the no-data-patch flag, and the initial service and
 * database maps as ";;;"-joined entries. The raw getters and setters near the end expose those
 * stored forms unparsed.
 */
package oracle.gridhome.impl.repository;

import static oracle.cluster.resources.PrCgMsgID.UNEXPECTED_INTERNAL_ERROR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.StopOptions;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.MoveDBStateException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Mapped to table MOVE; the collection fields below are stored in their own collection tables
 * keyed to this row.
 */
@Entity
@Table(name = "MOVE")
class MoveDBStateImpl extends StoreImpl implements MoveDBState
{
  /**
   * Primary key, built by the constructors as site + ";;;" + home, optionally followed by ";;;"
   * and the sorted database list; toString returns it.
   */
  @Id
  @Column(name = "ID")
  private String m_key;

  @Basic
  @Column(name = "SRCHOME")
  private String m_srcHome;

  @Basic
  @Column(name = "DSTHOME")
  private String m_destHome;

  @Basic
  @Column(name = "SRCWC")
  private String m_srcWC;

  @Basic
  @Column(name = "DSTWC")
  private String m_destWC;

  @Basic
  @Column(name = "CLUSTERNAME")
  private String m_cmdClusterName;

  @Basic
  @Column(name = "SITE")
  private String m_targetSite;

  /**
   * Held as a set, so duplicate names collapse and the order of the list passed in is not kept.
   */
  @CollectionTable(name = "DBS")
  @Column(name = "NAME", length = 3990)
  private Set<String> m_dbNames = new HashSet<String>();

  /**
   * Each entry is "<node list>:<checkpoint>"; the order column keeps list positions stable across
   * loads, which matters because m_lastCompleteBatch is an index into this list.
   */
  @CollectionTable(name = "BATCHES")
  @OrderColumn
  private List<String> m_batches = new ArrayList<String>();

  @Basic
  @Column(name = "SMARTMOVE")
  private boolean m_isSmartmove;

  @Basic
  @Column(name = "REVERT")
  private boolean m_isRevert;

  @Basic
  @Column(name = "ABORT")
  private boolean m_isAbort;

  @Basic
  @Column(name = "KEEPPLACE")
  private boolean m_isKeepPlacement;

  /**
   * Stored as "<option>|<true|false>", where the part after '|' is the no-data-patch flag read by
   * isNoDataPatch.
   */
  @Basic
  @Column(name = "STOPOPTION")
  private String m_stopOption;

  @Basic
  @Column(name = "IS_DISCONNECT")
  private boolean m_isDisconnect;

  @Basic
  @Column(name = "NOREPLAY")
  private boolean m_isNoreplay;

  @Basic
  @Column(name = "ISDEST")
  private boolean m_isDst;

  @Basic
  @Column(name = "DRAINTIME")
  private int m_drainTimeout;

  /**
   * Each entry is "<key>;;;<value>", written by setInitialSvcState and split back by
   * getInitialSvcState.
   */
  @CollectionTable(name = "SVCSTATE")
  private List<String> m_initialSvcState = new ArrayList<String>();

  /**
   * Zero-based index of the last finished batch; -1 means none finished going forward, and -2
   * means a revert has passed index 0.
   */
  @Basic
  @Column(name = "CURRBATCH")
  private int m_lastCompleteBatch;

  /**
   * Zero-based batch indexes recorded by skipCurrBatch.
   */
  @CollectionTable(name = "SKIPPEDBATCHES")
  private List<Integer> m_skippedBatches = new ArrayList<Integer>();

  @Basic
  @Column(name = "DEFAULTGIMOVE")
  private boolean m_isDefaultGIMove;

  @Basic
  @Column(name = "BUGNUMSAME")
  private boolean m_areBugNumsSame;

  @Basic
  @Column(name = "IS_ROLLBACK")
  private boolean m_isRollback;

  @Basic
  @Column(name = "NONROLLING")
  private boolean m_isNonrolling;

  /**
   * Each entry is "<db>;;;<node list>", written by setInitialDBState(Map).
   */
  @CollectionTable(name = "INITDBSTATE")
  private List<String> m_initialDBState = new ArrayList<String>();

  @Basic
  @Column(name = "SPARE1")
  private String m_spare1 = null;

  @Basic
  @Column(name = "SPARE2")
  private String m_spare2 = null;

  @Basic
  @Column(name = "SPARE3")
  private String m_spare3 = null;

  public MoveDBStateImpl()
  {
  }

  public MoveDBStateImpl(String srcHome, String destHome, String destWC,
  String clusterName, String srcSite, List<String> dbInfos,
  List<List<String>> batches, boolean isSmartmove,
  boolean isKeepPlacement, String stopOption, boolean isDisconnect,
  boolean isNoreplay, int drainTimeout) throws InvalidArgsException
  {
    //validate src and dest oracle homes
    if (srcHome == null || srcHome.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-constr-error1" });
    else if (destHome == null || destHome.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR, 
        new Object[] { "MDBRepos-constr-error2" });
    else if (destWC == null || destWC.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-constr-error3" });
    else if (clusterName == null || clusterName.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR, 
        new Object[] { "MDBRepos-constr-error4" });
    else if (srcSite == null || srcSite.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR, 
        new Object[] { "MDBRepos-constr-error5" });
    else if (dbInfos == null || dbInfos.isEmpty() || dbInfos.contains(null))
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR, 
        new Object[] { "MDBRepos-setDBInfos-error6" });
    else if (batches == null || batches.isEmpty() || batches.contains(null))
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR, 
        new Object[] { "MDBRepos-setBatches-error7" });
    else if (stopOption == null || stopOption.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR, 
        new Object[] { "MDBRepos-setBatches-error8" });
    else
    {
      // Key from site and destination home, e.g. site "s1" and destHome "/u01/h2" give
      // "s1;;;/u01/h2".
      m_key = srcSite + ";;;" + destHome;
      m_srcHome = srcHome;
      m_destHome = destHome;
      m_cmdClusterName = clusterName;
      m_targetSite = srcSite;
      // The database infos become the stored name set.
      m_dbNames = new HashSet<String>(dbInfos);

      // Every new batch starts at checkpoint START, so a fresh state reports START for its first
      // batch.
      for (List<String> batch : batches)
        m_batches.add(
          Utils.strListToList2(batch) + ":" + BatchCheckpoint.START.toString());

      //derive remaining vals for command
      m_isSmartmove = isSmartmove;
      // A new move always starts in the forward direction.
      m_isRevert = false;
      m_isKeepPlacement = isKeepPlacement;
      // The no-data-patch flag starts false, e.g. stopOption "immediate" is stored as
      // "immediate|false".
      m_stopOption = stopOption + "|" + Boolean.FALSE.toString();
      m_isDisconnect = isDisconnect;
      m_isNoreplay = isNoreplay;
      m_drainTimeout = drainTimeout;
      // No batch finished yet, so the current batch is index 0.
      m_lastCompleteBatch = -1;
      // This form marks the state as belonging to the destination home, with an empty source
      // working copy name, unlike the constructor that takes srcWC.
      m_isDst = true;
      m_srcWC = "";
      m_destWC = destWC;

      m_isDefaultGIMove = false;
      m_areBugNumsSame = false;
    }
  }

  /**
   * Keys the state on the source home, because it passes false for destHomeKey.
   */
  public MoveDBStateImpl(String srcHome, String srcWC, String destHome,
  String destWC, String site) throws InvalidArgsException
  {
    this(srcHome, srcWC, destHome, destWC, site, false);
  }

  public MoveDBStateImpl(String srcHome, String destHome, String destWC,
  String clusterName, String srcSite, List<String> dbInfos,
  List<String> dbNames, List<List<String>> batches,
  boolean isSmartmove, boolean isKeepPlacement, String stopOption,
  boolean isDisconnect, boolean isNoreplay, int drainTimeout)
  throws InvalidArgsException
  {
    // All fields are validated and set first; the key from that call is then replaced by one that
    // also includes the database names.
    this(srcHome, destHome, destWC, clusterName, srcSite, dbInfos, batches,
      isSmartmove, isKeepPlacement, stopOption, isDisconnect, isNoreplay,
      drainTimeout);

    // These names only feed the key; the stored name set comes from dbInfos.
    if (dbNames == null || dbNames.isEmpty() || dbNames.contains(null))
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR, 
        new Object[] { "MDBRepos-dbNames-arg" });
    else
    {
      // A sorted copy is used so the caller's list keeps its order and the key does not depend on
      // it, e.g. names [b, a] at site "s1" and home "/h2" key as "s1;;;/h2;;;" plus the list
      // formed from [a, b].
      List<String> sortedDBNames = new ArrayList<String>(dbNames);
      Collections.sort(sortedDBNames);
      m_key = srcSite + ";;;" + destHome + ";;;" +
        Utils.strListToList2(sortedDBNames);
    }
  }

  /**
   * Creates the state for a move between a source and a destination home.
   * The key is built from the site and either the destination home
   * (destHomeKey true) or the source home.
   */
  public MoveDBStateImpl(String srcHome, String srcWC, String destHome,
  String destWC, String site, boolean destHomeKey) throws InvalidArgsException
  {
    //validate src and dest oracle homes
    if (srcHome == null || srcHome.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-constr2-error1" });
    else if (site == null || site.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-constr2-error2" });
    else if (srcWC == null)
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-constr2-error3" });
    else if (destHome == null || destHome.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR, 
        new Object[] { "MDBRepos-constr2-error4" });
    else if (destWC == null || destWC.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-constr2-error5" });
    else
    {
      // Picks which home identifies the state, e.g. site "s1", srcHome "/h1", destHome "/h2" gives
      // "s1;;;/h2" when destHomeKey is true and "s1;;;/h1" when false.
      if (destHomeKey)
        m_key = site + ";;;" + destHome;
      else
        m_key = site + ";;;" + srcHome;
      
      m_srcHome = srcHome;
      m_targetSite = site;
      // This form marks the state as not belonging to the destination home.
      m_isDst = false;

      // Unlike destWC, srcWC may be empty here; only null is rejected.
      m_srcWC = srcWC;
      m_destHome = destHome;
      m_destWC = destWC;
      m_isDefaultGIMove = false;
      m_areBugNumsSame = false;

      // Only the destination-keyed form sets the counter to -1; otherwise it keeps the int default
      // 0.
      if (destHomeKey)
        m_lastCompleteBatch = -1;
    }
  }

  /**
   * Creates the state for a move of the given databases. The key is built
   * from the site, the source home and the sorted database names; the
   * passed list is sorted in place.
   */
  public MoveDBStateImpl(List<String> dbNames, String srcHome, String srcWC,
  String destHome, String destWC, String site) throws InvalidArgsException
  {
    // Validates homes and site and sets the source-home key before the database names are checked.
    this(srcHome, srcWC, destHome, destWC, site);
    
    if (dbNames == null || dbNames.isEmpty() || dbNames.contains(null))
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
      new Object[] { "MDBRepos-constr3-error1" });
    else
    {
      // The set is built before sorting, so it holds the same names either way.
      m_dbNames = new HashSet<String>(dbNames);
      // Sorts the caller's list in place, so the caller sees it reordered after this constructor
      // returns.
      Collections.sort(dbNames);
      // Source-home key extended with the sorted names, so the same databases in any order give
      // one key.
      m_key = site + ";;;" + srcHome + ";;;" +
        Utils.strListToList2(dbNames);
    }
  }

  @Override
  public String getSourceOracleHome()
  {
    // While reverting, source and destination are swapped, so callers move databases back to the
    // stored source home without reading the raw fields.
    return m_isRevert ? m_destHome : m_srcHome;
  }

  @Override
  public String getDestOracleHome()
  {
    // Mirror of getSourceOracleHome: the stored source home is returned while reverting.
    return m_isRevert ? m_srcHome : m_destHome;
  }

  @Override
  public String getSourceWorkingCopyName()
  {
    // Returns the stored destination working copy while reverting.
    return m_isRevert ? m_destWC : m_srcWC;
  }

  @Override
  public void setSourceWorkingCopyName(String srcWC)
    throws InvalidArgsException
  {
    // Empty or blank names are rejected here, although the constructor that takes srcWC accepts an
    // empty one.
    if (srcWC == null || srcWC.trim().isEmpty())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-setSrcWCName-error1" });
    // Writes the stored source field even while reverting, when getSourceWorkingCopyName reads
    // m_destWC instead.
    m_srcWC = srcWC;
  }

  @Override
  public String getDestWorkingCopyName()
  {
    // Returns the stored source working copy while reverting.
    return m_isRevert ? m_srcWC : m_destWC;
  }

  @Override
  public String getClusterName()
  {
    return m_cmdClusterName;
  }

  @Override
  public String getTargetSite()
  {
    return m_targetSite;
  }

  @Override
  public boolean isDestOracleHome()
  {
    return m_isDst;
  }

  @Override
  public List<String> getDBNames()
  {
    // A new list from the set, so its order is not defined and changes to it do not touch the
    // stored names.
    return new ArrayList<String>(m_dbNames);
  }

  @Override
  public void setDBInfos(List<String> dbInfos) throws InvalidArgsException
  {
    //validate args
    if (dbInfos == null || dbInfos.isEmpty() || dbInfos.contains(null))
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR, 
        new Object[] { "MDBRepos-dbInfos" });
    // Replaces the whole name set rather than adding to it.
    m_dbNames = new HashSet<String>(dbInfos);
  }

  @Override
  public void setBatches(List<List<String>> batches)
    throws InvalidArgsException
  {
    //validate args
    if (batches == null || batches.isEmpty() || batches.contains(null))
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-setBatches-batches" });

    //store each batch as a comma delimited string with its checkpoint;
    //batches that already exist keep their checkpoint, new ones get START
    Trace.out("current batches : %s", m_batches.toString());
    // The old entries are copied before the list is rebuilt, so their checkpoints can be looked up
    // while the new list is filled.
    List<String> currBatches = new ArrayList<String>(m_batches);
    m_batches = new ArrayList<String>();
    for (List<String> newBatch : batches)
    {
      // A batch with no matching old entry starts at START.
      String ckpt = BatchCheckpoint.START.toString();
      Trace.out("checking if batch %s already exists ...", newBatch);
      for (String currBatch : currBatches)
      {
        Trace.out("checking curr batch %s ...", currBatch);
        // Old entries are parsed by splitting on ':' and then ','.
        String[] vals = currBatch.split(":");
        List<String> currBatchNodes = new ArrayList<String>(
          Arrays.asList(vals[0].split(",")));
        // A match needs the same size and all old nodes present, so node order does not matter; if
        // several old batches match, the last one's checkpoint is kept.
        if (newBatch.size() == currBatchNodes.size() &&
            newBatch.containsAll(currBatchNodes))
          ckpt = vals[1]; //retain the checkpoint
      }
        
      // m_lastCompleteBatch is left unchanged, so it now indexes into the new list.
      m_batches.add(Utils.strListToList2(newBatch) + ":" + ckpt);
    }

    Trace.out("new batches : %s", m_batches.toString());
  }

  @Override
  public List<List<String>> getBatches()
  {
    // Rebuilds node lists from the stored strings, dropping each checkpoint; the result is in
    // batch order.
    List<List<String>> batches = new ArrayList<List<String>>();
    for (String batch : m_batches)
      batches.add(new ArrayList(
        Arrays.asList(batch.split(":")[0].split(","))));
    return batches;
  }

  @Override
  public Map<String, String> getBatchSummary() throws MoveDBStateException
  {
    Map<String, String> summary = new HashMap<String, String>();
    // Maps each stored node string to its checkpoint name; two batches with the same node string
    // leave only the later one.
    for (String batch : m_batches)
    {
      String[] nodeAndchpk = batch.split(":");
      summary.put(nodeAndchpk[0], nodeAndchpk[1]);
    }
    return summary;
  }

  @Override
  public List<String> getBatch(int batch) throws InvalidArgsException
  {
    // The argument is one-based, so batch 1 is list index 0; 0 or anything above the batch count
    // is rejected.
    if (batch < 1 || batch > m_batches.size())
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-getBatch-error1" });
    else
      return Arrays.asList(m_batches.get(batch - 1).split(":")[0].split(","));
  }

  @Override
  public synchronized List<String> getCurrBatch() throws MoveDBStateException
  {
    // No current batch once the move is complete: forward with 3 batches that is counter 2,
    // reverting it is counter -2.
    if ((!m_isRevert && m_lastCompleteBatch == m_batches.size() - 1) ||
        (m_isRevert && m_lastCompleteBatch == -2))
      throw new MoveDBStateException(UNEXPECTED_INTERNAL_ERROR,
        "MDBRepos-getCurrBatch-error1");
    // The current batch is always the one after the counter, in either direction.
    return
      Arrays.asList(m_batches.get(m_lastCompleteBatch + 1).split(":")[0].
        split(","));
  }

  @Override
  public synchronized List<String> getPrevBatch() throws MoveDBStateException
  {
    // Needs at least one finished batch; with counter -1 there is no previous batch.
    if (m_lastCompleteBatch < 0)
      throw new MoveDBStateException(UNEXPECTED_INTERNAL_ERROR,
        "MDBRepos-getPrevBatch-error1");
    return
      Arrays.asList(m_batches.get(m_lastCompleteBatch).split(":")[0].
        split(","));
  }

  @Override
  public synchronized int getNumBatchesCompleted()
  {
    // Counter plus one, e.g. -1 gives 0 and 2 gives 3.
    return m_lastCompleteBatch + 1;
  }

  @Override
  public synchronized void updateCurrBatchStatus(boolean isSuccess)
    throws MoveDBStateException
  {
    // Same completion test as getCurrBatch, so a finished move cannot be advanced further.
    if ((!m_isRevert && m_lastCompleteBatch == m_batches.size() - 1) ||
        (m_isRevert && m_lastCompleteBatch == -2))
      throw new MoveDBStateException(UNEXPECTED_INTERNAL_ERROR,
        "MDBRepos-updCurrBatch-error1");
    // Success moves the counter forward, or back when reverting; a failure leaves it as is, so the
    // same batch stays current. Reverting from counter 1: current index 2, then 1, then 0, then
    // complete at -2.
    if (isSuccess && !m_isRevert)
      m_lastCompleteBatch++;
    else if (isSuccess && m_isRevert)
      m_lastCompleteBatch--;
  }

  /**
   * Method to indicate that a batch was skipped by the user. The batch is
   * recorded in the list of skipped batches and lastCompleteBatch is moved
   * on the same way as for a successful batch (incremented, or decremented
   * when reverting).
   *
   * @throws MoveDBStateException if the move is already complete.
   */
  @Override
  public synchronized void skipCurrBatch() throws MoveDBStateException
  {
    if ((!m_isRevert && m_lastCompleteBatch == m_batches.size() - 1) ||
        (m_isRevert && m_lastCompleteBatch == -2))
      throw new MoveDBStateException(UNEXPECTED_INTERNAL_ERROR, 
        "MDBRepos-skipCurrBatch-error1");

    // Skipping moves the counter just as a success would. The index recorded is the current batch,
    // m_lastCompleteBatch + 1, in both directions.
    if (!m_isRevert)
    {
      // Recorded as a zero-based index, e.g. counter -1 records batch 0 and moves to 0.
      m_skippedBatches.add(m_lastCompleteBatch + 1);
      m_lastCompleteBatch++;
    }
    else
    {
      // Reverting from counter 0 records index 1 and moves the counter to -1.
      m_skippedBatches.add(m_lastCompleteBatch + 1);
      m_lastCompleteBatch--;
    }
  }

  @Override
  public synchronized List<Integer> getSkippedBatches()
  {
    // A copy, so callers cannot change the stored list.
    return new ArrayList<Integer>(m_skippedBatches);
  }

  @Override
  public synchronized boolean isMoveComplete()
  {
    // The same test that guards getCurrBatch, updateCurrBatchStatus, skipCurrBatch and the
    // checkpoint methods.
    return (!m_isRevert && m_lastCompleteBatch == m_batches.size() - 1) ||
        (m_isRevert && m_lastCompleteBatch == -2);
  }

  @Override
  public boolean isSmartmove()
  {
    return m_isSmartmove;
  }

  @Override
  public boolean isRevert()
  {
    return m_isRevert;
  }

  @Override
  public void setRevert(boolean isRevert)
  {
    // Only the flag changes; the counter and batch list are left as they are, and the home and
    // working copy getters swap from now on.
    m_isRevert = isRevert;
  }

  @Override
  public boolean isKeepPlacement()
  {
    return m_isKeepPlacement;
  }

  @Override
  public boolean isDisconnect()
  {
    return m_isDisconnect;
  }

  @Override
  public boolean isNoreplay()
  {
    return m_isNoreplay;
  }

  @Override
  public int getDrainTimeout()
  {
    return  m_drainTimeout;
  }

  /**
   * Retrieve the stop option.
   *
   * @return String
   */
  @Override
  public String getStopOption()
  {
    // The part before '|', e.g. "immediate|false" gives "immediate"; a value with no '|' comes
    // back whole.
    return m_stopOption.split("\\|")[0];
  }

  /**
   * Retrieve the stop option in the format of the enum, StopOptions.
   *
   * @return StopOptions, or null if the stop option is not a valid value
   * @see oracle.cluster.database.StopOptions
   */
  @Override
  public StopOptions getStopOptionEnum() throws MoveDBStateException
  {
    // Parsing the option named by getStopOption; when that fails the DatabaseException is traced
    // and null is returned instead of an exception.
    try  { return StopOptions.getEnumMember(getStopOption()); }
    catch (DatabaseException ex)
    {
      Trace.out("stop option was not specified by user : %s", ex.getMessage());
      return null;
    }
  }

  @Override
  public Map<String, String> getInitialSvcState()
  {
    Map<String, String> state = new HashMap<String, String>();

    // The text before ";;;" becomes the key and the text after it the value, the same split
    // setInitialSvcState wrote, so the map comes back as it was stored.
    for (String item : m_initialSvcState)
    {
      String[] vals = item.split(";;;");
      String node = vals[0];
      String svc = vals[1];
      state.put(node, svc);
    }

    return state;
  }

  @Override
  public void setInitialSvcState(Map<String, String> initSvcState)
    throws InvalidArgsException
  {
    //validate args
    if (initSvcState == null || initSvcState.isEmpty() ||
        initSvcState.containsKey(null) || initSvcState.containsValue(null))
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-setInitSvcState-error1" });

    // Clears the old entries so the list holds only this map.
    m_initialSvcState.clear();
    for(String svc : initSvcState.keySet())
    {
      String nodes = initSvcState.get(svc);
      // Stores key then value, e.g. "svc1" mapped to "n1,n2" becomes "svc1;;;n1,n2".
      m_initialSvcState.add(svc + ";;;" + nodes);
    }
  }

  @Override
  public Map<String, List<String>> getInitialDBState()
  {
    Map<String, List<String>> state = new HashMap<String, List<String>>();

    // Guards a null list, in which case an empty map is returned.
    if (m_initialDBState != null)
    {
      for (String item : m_initialDBState)
      {
        String[] vals = item.split(";;;");
        String db = vals[0];
        // The node part is split on ',' into a new modifiable list for each database.
        List<String> nodes = new ArrayList<String>(Arrays.asList(vals[1].split(",")));
        state.put(db, nodes);
      }
    }

    return state;
  }

  /**
   * Method to save the initial state (database mapped to its list of nodes)
   * in the repository.
   *
   * @param initDBState map of database name to list of nodes
   * @throws InvalidArgsException if arg is invalid
   */
  @Override
  public void setInitialDBState(Map<String, List<String>> initDBState)
    throws InvalidArgsException
  {
    //validate args
    if (initDBState == null || initDBState.isEmpty() ||
        initDBState.containsKey(null) || initDBState.containsValue(null))
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-setInitDBState-error1" });

    // Replaces any earlier state rather than merging with it.
    m_initialDBState.clear();
    for(String db : initDBState.keySet())
    {
      List<String> nodes = new ArrayList<String>(initDBState.get(db));
      // Each database's node list is copied and stored after ";;;".
      m_initialDBState.add(db + ";;;" + Utils.strListToList2(nodes));
    }
  }

  /**
   * Method to get the default gi move boolean val.
   *
   * @return boolean indicating whether default gi move
   */
  @Override
  public boolean isDefaultGIMove()
  {
    return m_isDefaultGIMove;
  }

  @Override
  public void setIsDefaultGIMove(boolean isDefaultGIMove)
  {
    m_isDefaultGIMove = isDefaultGIMove;
  }

  /**
   * Method to get the bugnumbers same val.
   *
   * @return boolean indicating whether bugnumbers same
   */
  @Override
  public boolean areBugNumbersSame()
  {
    return m_areBugNumsSame;
  }

  @Override
  public void setAreBugNumbersSame(boolean areBugNumsSame)
  {
    m_areBugNumsSame = areBugNumsSame;
  }
  
  /**
   * Method to get the rollback flag
   *
   * @return boolean indicating whether rollback is in progress
   */
  @Override
  public boolean isRollback()
  {
    return m_isRollback;
  }
  
  @Override
  public void setRollback(boolean isRollback)
  {
    m_isRollback = isRollback;
  }

  /**
   * Method to get the nonrolling flag
   *
   * @return boolean indicating whether this is nonrolling operation
   */
  @Override
  public boolean isNonrolling()
  {
    return m_isNonrolling;
  }

  @Override
  public void setNonrolling(boolean isNonrolling)
  {
    m_isNonrolling = isNonrolling;
  }

  /**
   * Method to update the checkpoint in the repository associated with
   * currently running batch.
   *
   * @param ckpt check point
   * @throws InvalidArgsException if arg is invalid
   * @throws MoveDBStateException if state in repo exception occurs
   */
  @Override
  public void setBatchCkpt(BatchCheckpoint ckpt)
    throws InvalidArgsException, MoveDBStateException
  {
    //validate args
    if (ckpt == null)
      throw new InvalidArgsException(UNEXPECTED_INTERNAL_ERROR,
        new Object[] { "MDBRepos-setBatchCkpt-error1" });

    // No batch is current once the move is complete, so there is nothing to mark.
    if ((!m_isRevert && m_lastCompleteBatch == m_batches.size() - 1) ||
        (m_isRevert && m_lastCompleteBatch == -2))
      throw new MoveDBStateException(UNEXPECTED_INTERNAL_ERROR,
        "MDBRepos-setBatchCkpt-error2");

    // Keeps the node part of the current batch and replaces only the text after ':' with the new
    // checkpoint name.
    String newVal = m_batches.get (m_lastCompleteBatch + 1).split (":")[0]
      + ":" + ckpt.toString ();
    m_batches.set(m_lastCompleteBatch + 1, newVal);
  }

  /**
   * Method to retrieve the check point in the repository associated with
   * currently running batch.
   *
   * @return the checkpoint of the current batch
   * @throws MoveDBStateException if the move is complete or the stored
   *         checkpoint is invalid
   */
  @Override
  public BatchCheckpoint getBatchCkpt() throws MoveDBStateException
  {
    // Same completion test as setBatchCkpt, since the checkpoint belongs to the current batch.
    if ((!m_isRevert && m_lastCompleteBatch == m_batches.size() - 1) ||
        (m_isRevert && m_lastCompleteBatch == -2))
      throw new MoveDBStateException(UNEXPECTED_INTERNAL_ERROR,
        "MDBRepos-getBatchCkpt-error1");

    try
    {
      // The text after ':' in the current batch entry.
      String ckpt = m_batches.get (m_lastCompleteBatch + 1).split (":")[1];
      // An unknown name is reported as a MoveDBStateException carrying the parse error's message.
      return BatchCheckpoint.getEnumMember (ckpt);
    }
    catch (InvalidArgsException e)
    {
      //the checkpoint stored in the repository is invalid
      throw new MoveDBStateException (e.getMessage ());
    }
  }

  @Override
  public boolean isNoDataPatch()
  {
    // A value with no '|' part, as setStopOpt can store, reads as false.
    String[] vals = m_stopOption.split("\\|");
    return vals.length > 1 && Boolean.valueOf(vals[1]) ? true : false;
  }

  @Override
  public void setNoDataPatch(boolean isNoDataPatch)
  {
    // Keeps the option part and rewrites only the flag, e.g. "immediate|false" with true becomes
    // "immediate|true".
    String[] vals = m_stopOption.split("\\|");
    m_stopOption = vals[0] + "|" + Boolean.toString(isNoDataPatch);
  }

  @Override
  public String toString()
  {
    // The persisted key, so two states with the same site, home and database list print alike.
    return m_key;
  }

  /**************************
   * PERSISTENT REFLECTIONS *
  /**************************/

  public MoveDBStateImpl(String id)
  {
    // Sets only the key; every other field keeps its initializer or Java default.
    m_key = id;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSrcHome()
  {
    return m_srcHome;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setSrcHome(String path)
  {
    // Writes the stored field directly; getSourceOracleHome still swaps it with the destination
    // while reverting.
    m_srcHome = path;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDstHome()
  {
    return m_destHome;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDstHome(String path)
  {
    m_destHome = path;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSrcWC()
  {
    return m_srcWC;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDstWC()
  {
    return m_destWC;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDstWC(String wc)
  {
    m_destWC = wc;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setClusterName(String clName)
  {
    m_cmdClusterName = clName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setTargetSite(String clName)
  {
    m_targetSite = clName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setIsDstOHome(boolean isDest)
  {
    m_isDst = isDest;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setBatchList(List<String> batches)
  {
    // Takes stored strings as given, so each must keep the "nodes:checkpoint" form the batch
    // methods parse.
    m_batches = new ArrayList<String>(batches);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<String> getBatchList()
  {
    // Entries come back with their checkpoints, unlike getBatches.
    return new ArrayList<String>(m_batches);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getLastBatchDone()
  {
    // The raw counter, which can be -1 or -2, unlike getNumBatchesCompleted.
    return m_lastCompleteBatch;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLastBatchDone(int batchNum)
  {
    // Writing the counter moves the current batch to the next index and can mark the move
    // complete.
    m_lastCompleteBatch = batchNum;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setSkippedBatches(List<Integer> skippedBatches)
  {
    m_skippedBatches = new ArrayList<Integer>(skippedBatches);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setSmartMove(boolean isSmartMove)
  {
    m_isSmartmove = isSmartMove;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setKeepPlacement(boolean keepPlacement)
  {
    m_isKeepPlacement = keepPlacement;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDisconnect(boolean disconnect)
  {
    m_isDisconnect = disconnect;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setNoReplay(boolean noReplay)
  {
    m_isNoreplay = noReplay;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDrainTimeout(int drainTimeout)
  {
    m_drainTimeout = drainTimeout;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getStopOpt()
  {
    // The stored "option|flag" form, not just the option.
    return m_stopOption;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setStopOpt(String stopOpt)
  {
    // Stored as given; without a '|' part isNoDataPatch reads false until setNoDataPatch appends
    // one.
    m_stopOption = stopOpt;
  }

  @Override
  public List<String> getInitServiceState()
  {
    // Stored "key;;;value" strings, not the parsed map.
    return new ArrayList<String>(m_initialSvcState);
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void setInitServiceState(List<String> initServiceState)
  {
    // Each entry must hold ";;;" for getInitialSvcState to parse it.
    m_initialSvcState = new ArrayList<String>(initServiceState);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<String> getInitDBState()
  {
    // Stored "db;;;nodes" strings, not the parsed map.
    return new ArrayList<String>(m_initialDBState);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setInitialDBState(List<String> initDBState)
  {
    // Overload taking the stored string form; each entry must hold ";;;" for getInitialDBState to
    // parse it.
    m_initialDBState = new ArrayList<String>(initDBState);
  }
}
