/*
 * Exposes a string-keyed map of move-database state as typed values: flags count as set only when
 * their value is exactly "TRUE", lists are split on commas, and map-shaped values are decoded by
 * BatchMoveOpImpl.string2Map. The nested DBInfo record holds the per-database state as one
 * semicolon-separated entry. getDBInfos splits the database attribute on commas and parses each
 * entry with DBInfo(String). DBInfo.toString writes all sixteen fields back in the same order, so
 * its output parses again. Lists inside a field are joined with '+', and node checkpoints are
 * stored as node:checkpoint pairs.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.repository.MoveDBState;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class MoveDBStateInfo
{
  /**
   * The caller's map is kept as given, not copied, so later changes to it show through every
   * getter; a key that is missing reads as null.
   */
  private Map<String, String> m_mvDBAttrs = null;
  /**
   * Field separator for DBInfo entries; it is a String because contains and split take strings,
   * and ';' has no special meaning as a regex.
   */
  private static final String SEMICOLON = String.valueOf(';');
  
  public MoveDBStateInfo(Map<String, String> inputargs)
  {
    m_mvDBAttrs = inputargs;
  }
  
  public String getSourceOracleHome()
  {
    return m_mvDBAttrs.get("moveDBStateSrcHomePath");
  }
  
  public String getDestOracleHome()
  {
    return m_mvDBAttrs.get("moveDBStateDstHomePath");
  }
  
  public String getSourceWorkingCopyName()
  {
    return m_mvDBAttrs.get("moveDBStateSrcWC");
  }
  
  public String getDestWorkingCopyName()
  {
    return m_mvDBAttrs.get("moveDBStateDstWC");
  }
  
  public String getClusterName()
  {
    return m_mvDBAttrs.get("moveDBStateClusterName");
  }
  
  public String getTargetSite()
  {
    return m_mvDBAttrs.get("moveDBStateTargetSite");
  }
  
  /**
   * Like every flag getter here, the match is case-sensitive, so "true" or a missing key reads as
   * false.
   */
  public boolean isDestOracleHome()
  {
    return "TRUE".equals(m_mvDBAttrs.get("isMoveDBState4Dst"));
  }
  
  /**
   * Builds the names from getDBInfos, so the attribute is parsed again on each call and entries
   * that fail to parse are left out.
   */
  public List<String> getDBNames()
  {
    List<String> retval = new ArrayList<>();
    for (DBInfo dbInfo : getDBInfos()) {
      retval.add(dbInfo.getDBName());
    }
    Trace.out("databases being moved : %s", new Object[] { retval.toString() });
    return retval;
  }
  
  /**
   * Returns a new list each call; changes to the DBInfo objects are not written back into the map.
   */
  public List<DBInfo> getDBInfos()
  {
    String val = m_mvDBAttrs.get("moveDBStateDBNames");
    // "NOT_SPECIFIED" marks an empty database list and is handled like a missing key, giving an
    // empty list.
    if ((val != null) && (!"NOT_SPECIFIED".equals(val)))
    {
      Trace.out("value retrieved from repository  : %s", new Object[] { val });
      List<DBInfo> retval = new ArrayList<>();
      // Entries are split on commas because DBInfo fields use ';' and their inner lists use '+',
      // so neither can contain a comma; "db1,db2" gives two name-only records.
      String[] vals = val.split(",");
      for (String dbInfo : vals) {
        try
        {
          retval.add(new DBInfo(dbInfo));
        }
        catch (OperationException oe)
        {
          Trace.out("failed to construct a DBInfo object : %s", new Object[] { oe.getMessage() });
        }
      }
      return retval;
    }
    return new ArrayList();
  }
  
  public List<String> getCurrBatch()
  {
    String val = m_mvDBAttrs.get("moveDBStateCurrBatch");
    if (val == null) {
      return new ArrayList();
    }
    // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from the batch
    // list.
    return Arrays.asList(val.split(","));
  }

  /**
   * Reads only the first entry of the current batch: for "db1.abc" the result is ".abc", with the
   * leading dot kept by substring; it is null when the batch is empty or has no dot.
   */
  public String getDomainName() {

    String domainName = null;
    List< String> currBatch = getCurrBatch();
    if(!currBatch.isEmpty() && (currBatch.get(0).indexOf('.') != -1)){
    domainName = currBatch.get(0).substring(currBatch.get(0).indexOf('.'), currBatch.get(0).length());
    Trace.out("Domain : %s",domainName );
    }
    return domainName;  
  }
  
  public boolean isMoveComplete()
  {
    return "TRUE".equals(m_mvDBAttrs.get("isMoveComplete"));
  }
  
  public boolean isLastBatch()
  {
    return "TRUE".equals(m_mvDBAttrs.get("isMoveLastBatch"));
  }
  
  public boolean isSmartmove()
  {
    return "TRUE".equals(m_mvDBAttrs.get("moveDBIsSmart"));
  }
  
  public boolean isRevert()
  {
    return "TRUE".equals(m_mvDBAttrs.get("moveDBIsRevert"));
  }
  
  public boolean isKeepPlacement()
  {
    return "TRUE".equals(m_mvDBAttrs.get("moveDBStateKeepplacement"));
  }
  
  public boolean isDisconnect()
  {
    return "TRUE".equals(m_mvDBAttrs.get("moveDBStateDisconnect"));
  }
  
  public boolean isNoreplay()
  {
    return "TRUE".equals(m_mvDBAttrs.get("moveDBStateNoreplay"));
  }
  
  /**
   * Integer.parseInt throws NumberFormatException when the value is missing or not numeric.
   */
  public int getDrainTimeout()
  {
    return Integer.parseInt(m_mvDBAttrs.get("moveDBStateDrainTime"));
  }
  
  public String getStopOption()
  {
    return m_mvDBAttrs.get("moveDBStateStopOption");
  }
  
  /**
   * A missing or blank attribute gives an empty map, so string2Map is called only with real
   * content.
   */
  public Map<String, String> getAdminServiceInfo()
    throws OperationException
  {
    Map<String, String> ret = new HashMap();
    String svcInfo = m_mvDBAttrs.get("moveDBSingletonSvcState");
    if ((svcInfo != null) && (!svcInfo.trim().isEmpty())) {
      ret = BatchMoveOpImpl.string2Map(svcInfo);
    }
    return ret;
  }
  
  /**
   * Each value decoded by string2Map is itself split on commas into a new, mutable ArrayList, so
   * callers may edit the per-database lists.
   */
  public Map<String, List<String>> getInitalDBState()
    throws OperationException
  {
    Map<String, List<String>> ret = new HashMap();
    String dbInfo = m_mvDBAttrs.get("moveDBInitalState");
    if ((dbInfo != null) && (!dbInfo.trim().isEmpty()))
    {
      Map<String, String> dbStatusMap = BatchMoveOpImpl.string2Map(dbInfo);
      for (String db : dbStatusMap.keySet()) {
        ret.put(db, new ArrayList(Arrays.asList(dbStatusMap.get(db).split(","))));
      }
    }
    return ret;
  }
  
  /**
   * The batch is the first one only when the stored count of completed batches is 0; a missing
   * count makes parseInt throw.
   */
  public boolean isFirstBatch()
  {
    return 
      Integer.parseInt(m_mvDBAttrs.get("moveNumBatchesCompleted")) == 0;
  }
  
  public boolean isDefaultGIMove()
  {
    return 
      "TRUE".equals(m_mvDBAttrs.get("moveIsDefaultGIMove"));
  }
  
  public boolean areBugNumbersSame()
  {
    return 
      "TRUE".equals(m_mvDBAttrs.get("moveBugNumbersSame"));
  }
  
  public boolean isRollback()
  {
    return 
      "TRUE".equals(m_mvDBAttrs.get("moveIsRollback"));
  }
  
  public boolean isNonrolling()
  {
    return 
      "TRUE".equals(m_mvDBAttrs.get("moveIsNonrolling"));
  }
  
  /**
   * A missing or blank checkpoint gives null; an unknown checkpoint name raises
   * InvalidArgsException, which is rethrown as OperationException with the same message.
   */
  public MoveDBState.BatchCheckpoint getBatchCkpt()
    throws OperationException
  {
    String ckpt = m_mvDBAttrs.get("ckptState");
    try
    {
      return (ckpt == null) || (ckpt.trim().isEmpty()) ? null : 
        MoveDBState.BatchCheckpoint.getEnumMember(ckpt);
    }
    catch (InvalidArgsException e)
    {
      throw new OperationException(e.getMessage());
    }
  }
  
  /**
   * The summary maps each node to a checkpoint name; the raw attribute is passed to string2Map
   * with no null or blank check here.
   */
  public Map<String, String> getBatchSummary()
    throws OperationException
  {
    String summary = m_mvDBAttrs.get("moveBatchSummary");
    return BatchMoveOpImpl.string2Map(summary);
  }
  
  /**
   * A node missing from the summary, or one with a blank value, gives null; an unknown checkpoint
   * name is thrown as InvalidArgsException.
   */
  public MoveDBState.BatchCheckpoint getBatchChkPt(String node)
    throws InvalidArgsException, OperationException
  {
    String ckpt = getBatchSummary().get(node);
    return (ckpt == null) || (ckpt.trim().isEmpty()) ? null : 
      MoveDBState.BatchCheckpoint.getEnumMember(ckpt);
  }
  
  /**
   * The node list is copied from the summary's key set, so its order follows the map that
   * string2Map returns.
   */
  public List<String> getNodesInBatch()
    throws OperationException
  {
    return new ArrayList(getBatchSummary().keySet());
  }
  
  public boolean isNoDataPatch()
  {
    return "TRUE".equals(m_mvDBAttrs.get("moveNoDataPatch"));
  }
  
  /**
   * Returns a new ArrayList, unlike getCurrBatch, so callers may change it without touching the
   * stored value.
   */
  public List<String> getCompletedNodes()
  {
    String val = m_mvDBAttrs.get("moveCompletedNodes");
    if ((val == null) || (val.trim().isEmpty())) {
      return new ArrayList();
    }
    return new ArrayList(Arrays.asList(val.split(",")));
  }
  
  /**
   * Keeps only the parsed records whose own revert flag is set, independent of the move-wide
   * revert flag.
   */
  public List<DBInfo> getDBsBeingReverted()
  {
    List<DBInfo> retval = new ArrayList();
    List<DBInfo> dbInfos = getDBInfos();
    for (DBInfo dbInfo : dbInfos) {
      if (dbInfo.isRevert())
      {
        Trace.out("database %s is being reverted", new Object[] { dbInfo.getDBName() });
        retval.add(dbInfo);
      }
    }
    return retval;
  }
  
  /**
   * True only when the whole move is not a revert but at least one database carries its own revert
   * flag.
   */
  public boolean isPartialDBRevert()
  {
    List<DBInfo> dbInfos = getDBsBeingReverted();
    if ((!isRevert()) && (!dbInfos.isEmpty()))
    {
      Trace.out("subset of DBs are being reverted", new Object[0]);
      return true;
    }
    return false;
  }
  
  /**
   * Entries with null values are dropped and the rest become key=value strings in the map's
   * iteration order before being handed to genSuccessRetValue.
   */
  public String toString()
  {
    List<String> args = new ArrayList();
    for (String key : m_mvDBAttrs.keySet())
    {
      String val = m_mvDBAttrs.get(key);
      if (val != null) {
        args.add(key + "=" + val);
      }
    }
    String[] argsArr = (String[])args.toArray(new String[0]);
    return GridHomeActionResult.genSuccessRetValue(argsArr);
  }
  
  /**
   * Per-database move record; fields that were never set stay null and are written as
   * "NOT_SPECIFIED" by toString.
   */
  static class DBInfo
  {
    private String m_dbName = null;
    private String m_srcWC = null;
    private String m_srcHome = null;
    private String m_dstWC = null;
    private String m_dstHome = null;
    private String m_owner = null;
    private String m_version = null;
    private String m_dbType = null;
    private boolean m_isAdminManaged = false;
    private boolean m_isPatched = false;
    private boolean m_isRelocated = false;
    /**
     * Failed nodes, failed services and nodes to revert are each stored as one '+'-joined string
     * and split again on every read.
     */
    private String m_failedNodes = null;
    private String m_failedServices = null;
    private String m_nodesToRevert = null;
    private boolean m_isRevert = false;
    /**
     * Stored as '+'-joined node:checkpoint pairs, read by getNodeCkpts and rewritten by
     * setNodeCkpt.
     */
    private String m_nodeCkpts = null;
    private MessageBundle m_msgBndl = MessageBundle.getMessageBundle("PrGo");
    /**
     * Number of fields that toString writes; the three smaller counts are the other entry lengths
     * that the parsing constructor accepts.
     */
    private static final int NUM_FIELDS = 16;
    private static final int NUM_FIELDS_122 = 11;
    private static final int NUM_FIELDS_122MAYRU = 12;
    private static final int NUM_FIELDS_122JULRU = 13;
    
    /**
     * The source working copy may be null but not blank; every other string argument must be
     * non-blank and version and type non-null, or construction fails with message 1069.
     */
    DBInfo(String dbName, String srcWC, String srcHome, String dstWC, String dstHome, String owner, Version version, DatabaseType dbType, boolean isAdminManaged)
      throws OperationException
    {
      if ((dbName == null) || (dbName.trim().isEmpty()) || (
        (srcWC != null) && (srcWC.trim().isEmpty())) || (srcHome == null) || (srcHome.trim().isEmpty()) || (dstWC == null) || (dstWC.trim().isEmpty()) || (dstHome == null) || (dstHome.trim().isEmpty()) || (owner == null) || (owner.trim().isEmpty()) || (version == null) || (dbType == null)) {
        throw new OperationException(this.m_msgBndl.getMessage("1069", true, new Object[] { "dbinfo-constr1-args" }));
      }
      Trace.out("constructing DBInfo object for db : %s, src home : %s, dest home : %s, owner : %s, version : %s", new Object[] { dbName, srcHome, dstHome, owner, version });
      
      this.m_dbName = dbName;
      this.m_srcWC = srcWC;
      this.m_srcHome = srcHome;
      this.m_dstWC = dstWC;
      this.m_dstHome = dstHome;
      this.m_owner = owner;
      // Version and type are kept as strings so toString can write them directly; getVersion and
      // getDatabaseType parse them again on demand.
      this.m_version = version.toString();
      this.m_dbType = dbType.toString();
      this.m_isAdminManaged = isAdminManaged;
    }
    
    DBInfo(String info)
      throws OperationException
    {
      if ((info == null) || (info.trim().isEmpty())) {
        throw new OperationException(this.m_msgBndl.getMessage("1069", true, new Object[] { "dbinfo-constr2-args" }));
      }
      Trace.out("constructing DBInfo object using String : %s", new Object[] { info });
      // A bare name with no separator gives a record with only the name set and every other field
      // left null or false.
      if (!info.contains(MoveDBStateInfo.SEMICOLON))
      {
        this.m_dbName = info;
        return;
      }
      // String.split drops trailing empty fields, so an entry ending in empty fields counts fewer
      // fields; toString avoids this by writing "NOT_SPECIFIED" for nulls.
      String[] vals = info.split(MoveDBStateInfo.SEMICOLON);
      if ((vals.length != NUM_FIELDS) && (vals.length != NUM_FIELDS_122JULRU) && (vals.length != NUM_FIELDS_122MAYRU) && (vals.length != NUM_FIELDS_122))
      {
        Trace.out("info String is incomplete", new Object[0]);
        throw new OperationException(this.m_msgBndl.getMessage("1069", true, new Object[] { "dbinfo-constr2-args" }));
      }
      this.m_dbName = vals[0];
      for (int i = 1; i < vals.length; i++) {
        // "NOT_SPECIFIED" leaves the field at its default, so nulls survive a write and read round
        // trip.
        if (!"NOT_SPECIFIED".equals(vals[i])) {
          // In a thirteen-field entry, index 12 holds the relocated flag, not the nodes to revert
          // used at that index in the sixteen-field layout.
          if ((vals.length == NUM_FIELDS_122JULRU) && (i == 12))
          {
            this.m_isRelocated = Boolean.valueOf(vals[12]).booleanValue();
          }
          else
          {
            switch (i)
            {
            case 1: 
              this.m_srcWC = vals[i];
              break;
            case 2: 
              this.m_srcHome = vals[i];
              break;
            case 3: 
              this.m_dstWC = vals[i];
              break;
            case 4: 
              this.m_dstHome = vals[i];
              break;
            case 5: 
              this.m_owner = vals[i];
              break;
            case 6: 
              this.m_version = vals[i];
              break;
            case 7: 
              this.m_dbType = vals[i];
              break;
            case 8: 
              // Boolean.valueOf is true only for "true" in any case; any other text gives false
              // without an error.
              this.m_isAdminManaged = Boolean.valueOf(vals[i]).booleanValue();
              break;
            case 9: 
              this.m_failedNodes = vals[i];
              break;
            case 10: 
              this.m_failedServices = vals[i];
              break;
            case 11: 
              this.m_isPatched = Boolean.valueOf(vals[i]).booleanValue();
              break;
            case 12: 
              this.m_nodesToRevert = vals[i];
              break;
            case 13: 
              this.m_isRevert = Boolean.valueOf(vals[i]).booleanValue();
              break;
            case 14: 
              this.m_isRelocated = Boolean.valueOf(vals[i]).booleanValue();
              break;
            case 15: 
              this.m_nodeCkpts = vals[i];
            }
          }
        }
      }
    }
    
    String getDBName()
    {
      return this.m_dbName;
    }
    
    String getSrcWCName()
    {
      return this.m_srcWC;
    }
    
    String getSrcHome()
    {
      return this.m_srcHome;
    }
    
    String getDestWCName()
    {
      return this.m_dstWC;
    }
    
    String getDestHome()
    {
      return this.m_dstHome;
    }
    
    String getOwner()
    {
      return this.m_owner;
    }
    
    /**
     * Parses the stored version each call; an unset version gives null, and a string that Version
     * cannot read is logged and rethrown as OperationException.
     */
    Version getVersion()
      throws OperationException
    {
      if (this.m_version == null) {
        return null;
      }
      try
      {
        return Version.getVersion(this.m_version);
      }
      catch (ConfigurationException e)
      {
        Trace.out("failed to identify version %s : %s", new Object[] { this.m_version, e.getMessage() });
        throw new OperationException(e);
      }
    }
    
    /**
     * Same pattern as getVersion: null when unset, and an unknown type name becomes an
     * OperationException.
     */
    DatabaseType getDatabaseType()
      throws OperationException
    {
      if (this.m_dbType == null) {
        return null;
      }
      try
      {
        return DatabaseType.getEnumMember(this.m_dbType);
      }
      catch (EnumConstNotFoundException e)
      {
        Trace.out("failed to identify DB type %s : %s", new Object[] { this.m_dbType, e.getMessage() });
        throw new OperationException(e);
      }
    }
    
    boolean isAdminManaged()
    {
      return this.m_isAdminManaged;
    }
    
    boolean isPatched()
    {
      return this.m_isPatched;
    }
    
    void setIsPatched()
    {
      this.m_isPatched = true;
    }
    
    boolean isRevert()
    {
      return this.m_isRevert;
    }
    
    void setIsRevert()
    {
      this.m_isRevert = true;
    }
    
    /**
     * The "\\+" escape is needed because split takes a regex; the result is a fresh mutable list,
     * so editing it changes nothing until setNodesToRevert is called.
     */
    List<String> getNodesToRevert()
    {
      List<String> nodes2Revert = this.m_nodesToRevert == null ? new ArrayList() : new ArrayList(Arrays.asList(this.m_nodesToRevert.split("\\+")));
      
      return nodes2Revert;
    }
    
    void setNodesToRevert(List<String> nodes)
    {
      // An empty or null list stores null, which toString writes as "NOT_SPECIFIED"; otherwise the
      // nodes are joined with the '+' separator that getNodesToRevert splits on.
      this.m_nodesToRevert = ((nodes == null) || (nodes.isEmpty()) ? null : Utils.strArrToString((String[])nodes.toArray(new String[0]), "+"));
    }
    
    /**
     * Does nothing for a null or empty argument; otherwise it reads, removes and writes back, so
     * removing every node leaves the field null.
     */
    void removeNodesToRevert(List<String> nodes)
    {
      if ((nodes != null) && (!nodes.isEmpty()))
      {
        List<String> nodes2Revert = getNodesToRevert();
        nodes2Revert.removeAll(nodes);
        setNodesToRevert(nodes2Revert);
      }
    }
    
    List<String> getFailedNodes()
    {
      List<String> failedNodes = this.m_failedNodes == null ? new ArrayList() : new ArrayList(Arrays.asList(this.m_failedNodes.split("\\+")));
      
      return failedNodes;
    }
    
    /**
     * Nodes are appended without checking for duplicates, so a node added twice is stored twice.
     */
    void addFailedNodes(List<String> nodes)
    {
      List<String> failedNodes = getFailedNodes();
      failedNodes.addAll(nodes);
      this.m_failedNodes = Utils.strArrToString((String[])failedNodes.toArray(new String[0]), "+");
    }
    
    /**
     * removeAll drops every occurrence of each given node, and an emptied list is stored as null
     * so it is written as "NOT_SPECIFIED".
     */
    void removeFailedNodes(List<String> nodes)
    {
      List<String> failedNodes = new ArrayList(getFailedNodes());
      if (!failedNodes.isEmpty())
      {
        failedNodes.removeAll(nodes);
        this.m_failedNodes = (failedNodes.isEmpty() ? null : Utils.strArrToString((String[])failedNodes.toArray(new String[0]), "+"));
      }
    }
    
    List<String> getFailedServices()
    {
      List<String> failedServices = this.m_failedServices == null ? new ArrayList() : new ArrayList(Arrays.asList(this.m_failedServices.split("\\+")));
      
      return failedServices;
    }
    
    /**
     * Like addFailedNodes, this appends with no duplicate check and always stores a joined string.
     */
    void addFailedServices(List<String> resNames)
    {
      List<String> failedSvcs = getFailedServices();
      failedSvcs.addAll(resNames);
      this.m_failedServices = Utils.strArrToString((String[])failedSvcs.toArray(new String[0]), "+");
    }
    
    /**
     * Each '+'-separated pair is split on ':' into node and checkpoint name.
     */
    Map<String, MoveDBState.BatchCheckpoint> getNodeCkpts()
    {
      Map<String, MoveDBState.BatchCheckpoint> nodeCkpts = new HashMap();
      try
      {
        if (this.m_nodeCkpts != null)
        {
          String[] pairs = this.m_nodeCkpts.split("\\+");
          for (String pair : pairs)
          {
            String[] vals = pair.split(String.valueOf(':'));
            Trace.out("node : %s, checkpoint : %s", new Object[] { vals[0], vals[1] });
            nodeCkpts.put(vals[0], MoveDBState.BatchCheckpoint.getEnumMember(vals[1]));
          }
        }
      }
      catch (InvalidArgsException e) {}
      return nodeCkpts;
    }
    
    /**
     * Nodes in the batch get the given checkpoint, overwriting any earlier one, while other nodes
     * keep theirs; the whole string is then rebuilt from the map.
     */
    void setNodeCkpt(List<String> batch, MoveDBState.BatchCheckpoint ckpt)
    {
      Map<String, MoveDBState.BatchCheckpoint> nodeCkpts = getNodeCkpts();
      for (String node : batch) {
        nodeCkpts.put(node, ckpt);
      }
      StringBuilder sb = new StringBuilder();
      // The order of pairs follows HashMap iteration, so with nodes n1 and n2 the result may be
      // n1:…+n2:… or the reverse.
      for (String key : nodeCkpts.keySet()) {
        sb.append(key + String.valueOf(':') + ((MoveDBState.BatchCheckpoint)nodeCkpts.get(key)).toString() + "+");
      }
      // Removes the '+' appended after the last pair.
      this.m_nodeCkpts = sb.substring(0, sb.length() - 1);
      Trace.out("updated DB checkpoints : %s", new Object[] { this.m_nodeCkpts });
    }
    
    boolean isRelocated()
    {
      return this.m_isRelocated;
    }
    
    void setIsRelocated()
    {
      this.m_isRelocated = true;
    }
    
    /**
     * Always writes sixteen fields in the order the parsing constructor reads them, with booleans
     * as "true" or "false" and null strings as "NOT_SPECIFIED", so the output parses back to an
     * equal record.
     */
    public String toString()
    {
      StringBuilder retval = new StringBuilder();
      retval.append(this.m_dbName);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_srcWC == null ? "NOT_SPECIFIED" : this.m_srcWC);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_srcHome == null ? "NOT_SPECIFIED" : this.m_srcHome);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_dstWC == null ? "NOT_SPECIFIED" : this.m_dstWC);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_dstHome == null ? "NOT_SPECIFIED" : this.m_dstHome);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_owner == null ? "NOT_SPECIFIED" : this.m_owner);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_version == null ? "NOT_SPECIFIED" : this.m_version);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_dbType == null ? "NOT_SPECIFIED" : this.m_dbType);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(Boolean.toString(this.m_isAdminManaged));
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_failedNodes == null ? "NOT_SPECIFIED" : this.m_failedNodes);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_failedServices == null ? "NOT_SPECIFIED" : this.m_failedServices);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(Boolean.toString(this.m_isPatched));
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_nodesToRevert == null ? "NOT_SPECIFIED" : this.m_nodesToRevert);
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(Boolean.toString(this.m_isRevert));
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(Boolean.toString(this.m_isRelocated));
      
      retval.append(MoveDBStateInfo.SEMICOLON);
      retval.append(this.m_nodeCkpts == null ? "NOT_SPECIFIED" : this.m_nodeCkpts);
      Trace.out("returning String : %s", new Object[] { retval });
      return retval.toString();
    }
  }
}
