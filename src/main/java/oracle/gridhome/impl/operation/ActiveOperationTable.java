/*
 * Tracks commands in progress in a concurrent map keyed by the entity each one acts on, so that a
 * conflicting command is refused while another command holds that entity. insertIntoActiveOT
 * parses the request and asks constructKeys for up to five keys. It fails with
 * ActiveOperationException if any of them is already present, and otherwise stores entries for the
 * first three; removeFromActiveOT deletes those keys when the command ends. Each insert first
 * purges entries older than two hours. A thread started by startSync pulls each client site's
 * table as text, rebuilds it through processAOT and the string constructor of
 * ActiveOperationEntry, and merges it in; toString writes that same text form.
 */
package oracle.gridhome.impl.operation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class ActiveOperationTable {

  private static ActiveOperationTable s_aot = null;                   /* Singleton copy of ActiveOperationTable */
  private GHOperationCommonImpl m_ghOpCommImpl;
  private MessageBundle m_msgBndl;
  private ServerCommon m_serverCommon;
  private Repository m_repository;
  /* Max time after which entries should be deleted from AOT */
  private static long EXPIRATION_DURATION = 2 * 60 * 60 * 1000;      /* 2 hours */

  /* Prefix for keys in ActiveOperationTable */
  private static String PREFIX_IMAGE     = "IM";
  /**
   * Keys are a prefix, a hyphen and the names, e.g. WC-wc1, or DBWC-orcl-wc1 for database orcl in
   * working copy wc1; DBWC does not begin with WC, so startsWith tests on the two prefixes never
   * confuse them.
   */
  private static String PREFIX_WC        = "WC";
  private static String PREFIX_SERIES    = "IS";
  private static String PREFIX_DB_WC     = "DBWC";
  /**
   * TC sits with the prefixes but is used only as a field tag inside a serialised entry, like the
   * tags below.
   */
  private static String TARGET_CLUSTER   = "TC";

  /**
   * Field tags written by ActiveOperationEntry.toString as tag:value and matched by its string
   * constructor, so both sides of an exchanged table must use the same tags.
   */
  private static String TIMESTAMP = "TS";
  private static String CMD_VERB = "CV";
  private static String CMD_NOUN = "CN";
  private static String USER     = "US";
  private static String NODE     = "NO";
  private static String CLUSTER  = "CL";

  /**
   * Commas, colons and braces delimit the serialised table, so processAOT and the entry parser
   * rely on no key or value containing them.
   */
  private static String COMMA = ",";
  private static String EQUALS = "=";
  private static String HYPHEN = "-";
  private static String SPACE = " ";
  private static String CURLY_OPEN = "{";
  private static String CURLY_CLOSE = "}";
  private static String COLON = ":";

  private static String DATABASE = "database";
  private static String GIHOME = "gihome";

  private static String DELETE_VERB = "delete";
  private static String INSERTIMAGE_VERB = "insertimage";
  private static String DELETEIMAGE_VERB = "deleteimage";
  private static String IMAGESERIES = "imageseries";
  
  /* If any commands in this list is running on one server, another server should not allow any such commands to proceed */
  public static final Map<String, Boolean> s_opMap;
	static {
		// Keys are a verb and a noun joined by one space, and every value is true; the map is
		// wrapped unmodifiable, so a put after class initialisation throws
		// UnsupportedOperationException.
		Map<String, Boolean> auxMap = new HashMap<String, Boolean>();

		auxMap.put("import image", true);
		auxMap.put("add image", true);
		auxMap.put("delete image", true);
		auxMap.put("add workingcopy", true);
		auxMap.put("delete workingcopy", true);
		auxMap.put("add database", true);
		auxMap.put("delete database", true);
		auxMap.put("move database", true);
		auxMap.put("upgrade gihome", true);

		s_opMap = Collections.unmodifiableMap(auxMap);
	}

  /* Key is target working copy, insertimage <wcname> or add/import <image> */
  private ConcurrentHashMap<String, ActiveOperationEntry> m_activeOps = null;

  /**
   * The first call builds the single instance from its arguments; later calls return that instance
   * and ignore their arguments.
   */
  static public ActiveOperationTable getInstance(final GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl) {
    if (s_aot == null) {
      s_aot = new ActiveOperationTable(ghOpCommImpl, msgBndl);
    }
    return s_aot;
  }

  /**
   * The repository is captured here because the sync thread later uses it to list client sites.
   */
  private ActiveOperationTable(final GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl) {
    m_ghOpCommImpl = ghOpCommImpl;
    m_msgBndl = msgBndl;
    m_serverCommon = ghOpCommImpl.getServerCommon();
    m_repository = m_serverCommon.getRepository();
    m_activeOps = new ConcurrentHashMap<String, ActiveOperationEntry>();
  }

  /**
   * Insert key into the active operation table in case the operation is about to start.
   *
   * @param params
   * @throws ActiveOperationException
   */
  public void insertIntoActiveOT(String params, String args) throws ActiveOperationException, OperationException {
    /* 3 Inserting in this particular order to avoid deadlock is not required *
     * if we have a single worker thread */
    Trace.out("Entering insert...");
    printTable();

    // Purging runs before the conflict check, so an entry older than two hours no longer blocks
    // the new command.
    removeExpiredEntries();

    // Parameters are read here only for the move-database test and for the user, node and cluster
    // recorded in each new entry; constructKeys parses them again.
    Map<String, String> paramsMap = m_serverCommon.processParameters(params);
    String verb = paramsMap.get(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    String noun = paramsMap.get(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
    String clusterName = paramsMap.get(InternalParameter.CLUSTERNAME.toString());
    String userName = paramsMap.get(InternalParameter.USERNAME.toString());
    String node = paramsMap.get(InternalParameter.CLIENT_NODE.toString());

    if ("move".equals(verb) && "database".equals(noun)) {
      /* Skip move database command because it cannot be run on cluster, and hence it cannot be executed more than once on one server */
      return;
    }

    // constructKeys returns eight slots: indexes 0-4 are keys and 5-7 are the target clusters for
    // keys 0-2, and the two copy loops split them back into these arrays.
    String keys[] = new String[5];
    ActiveOperationEntry aoe[] = new ActiveOperationEntry[keys.length];
    String targetCluster[] = new String[3];

    String returnArray[] = constructKeys(params, args, true);
    for (int i = 0; i < keys.length; i++) {
        keys[i] = returnArray[i];
    }
    for (int i = 0; i < targetCluster.length; i++) {
        targetCluster[i] = returnArray[keys.length + i];
    }

    // All five keys are checked, but only keys 0-2 are stored below; keys 3 and 4 name entities
    // that must merely be idle. For example, add database orcl in wc1 checks DBWC-orcl-wc1 and
    // WC-wc1, then stores only DBWC-orcl-wc1.
    for (int i = 0; i < keys.length; i++) {
      if (keys[i] != null) {
        Trace.out("Checking key: " + keys[i]);
        aoe[i] = m_activeOps.get(keys[i]);
        if (aoe[i] != null) {
          // The first busy key aborts the call before anything is stored, so a rejected command
          // leaves the table unchanged.
          String entityName = getEntityName(keys[i]);
          Trace.out("There exists an active operation on " + entityName + " submitted by user " + aoe[i].getUser()
              + " on node " + aoe[i].getNode() + " on cluster " + aoe[i].getCluster());
          throw new ActiveOperationException(m_msgBndl.getMessage("1494", true, new Object[]{entityName, aoe[i].getUser(),
              aoe[i].getNode(), aoe[i].getCluster()}));
        }
      }
    }

    /* Insert entries */
    for (int i = 0; i < 3; i++) {
      if (keys[i] != null) {
        Trace.out("Inserting key: " + keys[i] + ", cmd: " + verb + " " + noun + ", targetCluster: " + targetCluster[i]
            + ", user: " + userName + ", node: " + node + ", cluster: " + clusterName);
        // Each new entry is stamped with the current time, which the two-hour expiry is measured
        // from, and takes the target cluster at its key's index.
        aoe[i] = new ActiveOperationEntry(targetCluster[i], verb, noun, userName, node, clusterName);
        m_activeOps.put(keys[i], aoe[i]);
      }
    }
  }

  /**
   * Remove keys from the active operation table once the operation is over.
   *
   * @param params
   * @throws OperationException
   */
  public void removeFromActiveOT(String params, String args) throws OperationException {
    Trace.out("Entering insert...");
    printTable();

    Map<String, String> paramsMap = m_serverCommon.processParameters(params);
    if ("move".equals(paramsMap.get(InternalParameter.RHPCTL_CMDLINE_VERB.toString()))
        && DATABASE.equals(paramsMap.get(InternalParameter.RHPCTL_CMDLINE_NOUN.toString()))) {
      /* move database never inserts entries, so it has none of its own to remove */
      return;
    }

    // Only slots 0-2 can have been stored, so the check-only slots are ignored; with isInsert
    // false, constructKeys fills at most slots 0 and 1.
    String keys[] = new String[3];
    String[] returnArray = constructKeys(params, args, false);
    for (int i = 0; i < keys.length; i++) {
        keys[i] = returnArray[i];
    }
    printTable();

    for(int i = 0; i < keys.length; i++) {
      if (keys[i] != null) {
        Trace.out("Removing entry for key " + keys[i] + " from active ops");
        // Removing a key that is absent, for instance one already expired or dropped for its
        // cluster, has no effect.
        m_activeOps.remove(keys[i]);
      }
    }

    printTable();
  }

  /**
   * Maps the verb and noun to the keys the command touches. With isInsert false it builds only the
   * keys an insert would store, with no check-only keys or target clusters. A command that matches
   * no branch gets all nulls, so insert and remove do nothing for it. The noun must be present, or
   * the first test throws NullPointerException.
   */
  private String[] constructKeys(String params, String args, boolean isInsert) throws OperationException {
    Trace.out("Entering constructKeys...");
    Map<String, String> paramsMap = m_serverCommon.processParameters(params);
    Map<String, String> argsMap = null;
    try {
      argsMap = m_serverCommon.processArgs(args);
    }
    catch (InvalidActionArgumentException e) {
      Trace.out("InvalidActionArgumentException: " + e.getMessage());
      // Argument parse failures reach callers as OperationException.
      throw new OperationException(e);
    }
    String clusterName = paramsMap.get(InternalParameter.CLUSTERNAME.toString());
    String client = argsMap.get(GridHomeOption.CLIENT.toString());
    String verb = paramsMap.get(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    String noun = paramsMap.get(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
    String imageName = argsMap.get(GridHomeOption.IMAGE.toString());
    String wcName = argsMap.get(GridHomeOption.WORKINGCOPY.toString());
    String dbName = argsMap.get(GridHomeOption.DBNAME.toString());
    String targetClusterName = paramsMap.get(InternalParameter.TARGET_CLUSTER.toString());

    Trace.out("verb: " + verb + " noun: " + noun);

    /* Keys constructed here */
    String keys[] = new String[5];
    String targetCluster[] = new String[3];

    // Any image command locks IM-<image>; only an insert for import or add records the requesting
    // cluster as the target, and other image verbs store a null target.
    if (noun.equals("image")) {
      keys[0] = PREFIX_IMAGE + HYPHEN + imageName;
      if (isInsert && (verb.equals("import") || verb.equals("add"))) {
        targetCluster[0] = clusterName;
      }
    }
    else if (verb.equals("add") && noun.equals("workingcopy")) {
      keys[0] = PREFIX_WC + HYPHEN + wcName;
      if (isInsert) {
      // findKey returns an existing DBWC key ending in -<wc>, or null, so a working copy command
      // is refused while a database in that copy is busy.
      keys[3] = findKey(PREFIX_DB_WC, wcName);
      targetCluster[0] = targetClusterName;
      }
    }
    else if (verb.equals(DELETE_VERB) && noun.equals("workingcopy")) {
      keys[0] = PREFIX_WC + HYPHEN + wcName;
      if (isInsert) {
        keys[3] = findKey(PREFIX_DB_WC, wcName);
        targetCluster[0] = targetClusterName;
      }
    }
    else if (verb.equals("add") && noun.equals(DATABASE)) {
      // DBWC-<db>-<wc> locks one database in one working copy, while the check-only WC-<wc> keeps
      // it from running alongside a command on that whole working copy.
      keys[0] = PREFIX_DB_WC + HYPHEN + dbName + HYPHEN + wcName;
      if (isInsert) {
        keys[3] = PREFIX_WC + HYPHEN + wcName;
        targetCluster[0] = targetClusterName;
      }
    }
    else if (verb.equals(DELETE_VERB) && noun.equals(DATABASE)) {
      keys[0] = PREFIX_DB_WC + HYPHEN + dbName + HYPHEN + wcName;
      if (isInsert) {
        keys[3] = PREFIX_WC + HYPHEN + wcName;
        targetCluster[0] = targetClusterName;
      }
    }
    else if (verb.equals("move") && noun.equals(DATABASE)) {
      String swcName = argsMap.get(GridHomeOption.OLDWORKINGCOPY.toString());
      String pwcName = argsMap.get(GridHomeOption.NEWWORKINGCOPY.toString());
      // On insert nothing is built unless the new working copy is given; then WC-<new>, any DBWC
      // key for it, DBWC-<db>-<old> and WC-<old> are checked, and slots 0 and 1 are stored with
      // the target cluster.
      if (isInsert) {
        if (pwcName != null) {
          for (int i = 0; i < 3; i++) {
            targetCluster[i] = targetClusterName;
          }
          keys[0] = PREFIX_WC + HYPHEN + pwcName;
          keys[3] = findKey(PREFIX_DB_WC, pwcName);
          if (swcName != null) {
            keys[1] = PREFIX_DB_WC + HYPHEN + dbName + HYPHEN + swcName;
            keys[4] = PREFIX_WC + HYPHEN + swcName;
          }
        }
      }
      else {
        // Removal rebuilds only the two stored keys, WC-<new> and DBWC-<db>-<old>.
        keys[0] = PREFIX_WC + HYPHEN + pwcName;
        if (swcName != null) {
          keys[1] = PREFIX_DB_WC + HYPHEN + dbName + HYPHEN + swcName;
        }
      }
    }
    else if (verb.equals("upgrade") && noun.equals(GIHOME)) {
      String swcName = argsMap.get(GridHomeOption.OLDWORKINGCOPY.toString());
      String destWcName = argsMap.get(GridHomeOption.DESTWORKINGCOPY.toString());
      if (isInsert) {
        // Without a destination working copy an upgrade locks nothing; otherwise the destination
        // and source WC keys are both stored with the target cluster.
        if (destWcName != null) {
          for (int i = 0; i < 2; i++) {
            targetCluster[i] = targetClusterName;
          }
          keys[0] = PREFIX_WC + HYPHEN + destWcName;
          if (swcName != null) {
            keys[1] = PREFIX_WC + HYPHEN + swcName;
          }
        }
      }
      else {
        keys[0] = PREFIX_WC + HYPHEN + destWcName;
        if (swcName != null) {
            keys[1] = PREFIX_WC + HYPHEN + swcName;
        }
      }
    }

    // Keys fill slots 0-4 and target clusters fill slots 5-7 of the returned array.
    String[] returnArray = new String[keys.length + targetCluster.length];
    for (int i = 0; i < keys.length; i++) {
        returnArray[i] = keys[i];
    }
    for (int i = 0; i < targetCluster.length; i++) {
        returnArray[keys.length + i] = targetCluster[i];
    }
    return returnArray;
  }

  /**
   * Called every time an insert is called
   * Every time we remove the old keys from AOT
   */
  public void removeExpiredEntries() {
    Trace.out("Entering removeExpiredEntries()...");
    String[] keys = getKeys();
    for (String key : keys) {
      ActiveOperationEntry aoe = m_activeOps.get(key);
      // An entry rebuilt from a remote table without a TS field keeps timestamp 0, so the first
      // sweep removes it.
      if (aoe != null && isExpired(aoe)) {
        Trace.out("Removing expired entry for key " + key);
        m_activeOps.remove(key);
      }
    }
  }

  /**
   * Drops entries whose target cluster equals clusterName ignoring case, but keeps IM and IS keys;
   * entries with a null target stay, and a null clusterName matches nothing.
   */
  public void removeEntriesForCluster(String clusterName) {
    Trace.out("Entering removeEntriesForCluster()...");
    String[] keys = getKeys();
    for (String key : keys) {
      ActiveOperationEntry aoe = m_activeOps.get(key);
      if (aoe != null) {
        String tgtCluster = aoe.getTargetCluster();
        if (tgtCluster != null && tgtCluster.equalsIgnoreCase(clusterName) &&
            (!(key.startsWith(PREFIX_IMAGE) || key.startsWith(PREFIX_SERIES)))) {
          /* We need not remove from AOT the image keys. There could be cached copies of images on all nodes. We ca not do a broadcast.
           * If images cannot be dropped, their series id cannot be dropped. */
          Trace.out("For cluster: " + clusterName + " removing key " + key);
          m_activeOps.remove(key);
        }
      }
    }
  }

  /**
   * Returns boolean value indicating whether the entry is older than the expiration duration
   *
   * @param aoe
   * @return
   */
  private boolean isExpired(ActiveOperationEntry aoe) {
    long startTime = aoe.getTimeStamp();
    long currentTime = System.currentTimeMillis();
    // At least 7,200,000 ms must have passed: an entry stamped at t ms is expired from t +
    // 7,200,000 on, and a clock set back gives a negative difference that keeps the entry.
    if ((currentTime - startTime) >= EXPIRATION_DURATION) {
      return true;
    }
    return false;
  }

  /**
   * Returns the keys in the hashmap into a String array
   *
   * @return
   */
  private String[] getKeys() {
    // Returns a snapshot array, so callers can remove entries while looping but must expect a key
    // whose entry has meanwhile gone.
    return m_activeOps.keySet().toArray(new String[0]);
  }

  private void printTable() {
    Trace.out("Entering printTable()...");
    String[] keys = getKeys();
    for (String key : keys) {
      ActiveOperationEntry aoe =  m_activeOps.get(key);
      if (aoe != null) { // in case the entry has been deleted by the fsm thread
        // Timestamps are traced in GMT with a short date and long time; this method only traces
        // and changes nothing.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time = dateFormat.format(new Date(aoe.getTimeStamp()));
        Trace.out("Key: " + key + ", cmd: " + aoe.getCmdVerb() + " " + aoe.getCmdNoun() + ", targetCluster: "
                + aoe.getTargetCluster() + ", submitted by user " + aoe.getUser() + " on node " + aoe.getNode()
                + " cluster " + aoe.getCluster() + " at " + time);
        Trace.out(key + EQUALS + aoe.toString());
      }
    }
  }

  /**
   * Used when the verb is add, the target wc is known, but the db is not known
   * @param prefix
   * @return
   */
  private String findKey(String prefix, String entityName) {
    // Returns the first snapshot key that has the prefix and ends in a hyphen plus entityName, or
    // null; DBWC with wc1 matches DBWC-orcl-wc1 but not DBWC-orcl-xwc1, and which of several
    // matches comes first follows map order.
    Trace.out("Entering findKey for key " + prefix + "-*-" + entityName);
    String[] keys = getKeys();
    for (String key : keys) {
      if (key.startsWith(prefix) && key.endsWith(HYPHEN + entityName)) {
        Trace.out("Returning key: " + key);
        return key;
      }
    }
    Trace.out("No such key found");
    return null;
  }

  /**
   * Returns the entity name from the key: image-e or wc-e or e.g. db-b-e
   * @param key
   * @return
   */
  private String getEntityName(String key) {
    Trace.out("Entering getEntityName()...");
    int index = -1;
    // For DBWC keys the working copy after the last hyphen is taken (DBWC-orcl-wc1 gives wc1); for
    // other keys everything after the first hyphen is taken, so IM-my-img gives my-img.
    if (key.startsWith(PREFIX_DB_WC)) {
      index = key.lastIndexOf(HYPHEN);
    }
    else {
      index = key.indexOf(HYPHEN);
    }
    String entityName = key.substring(index + 1);
    Trace.out("Key: " + key + ", entityName: " + entityName);
    return entityName;
  }

  /**
   * Used to copy contents of RHPS's Active Table into another RHPC's node's hashmap
   *
   * @return
   */
  public String toString() {
    // Writes {key{entry},key{entry}} with no space between entries, e.g. {WC-wc1{TC:c1, TS:5,
    // CV:add, CN:workingcopy, US:u, NO:n, CL:c}}; an empty table gives {}, and entries that vanish
    // mid-loop are skipped without leaving a stray comma.
    String[] keys = getKeys();
    StringBuilder sb = new StringBuilder();
    sb.append(CURLY_OPEN);
    int count = 0;
    for (String key: keys) {
      ActiveOperationEntry entry = m_activeOps.get(key);
      if (entry == null) continue;
      if (count > 0) sb.append(COMMA);
      sb.append(key);
      String aoe = entry.toString();
      sb.append(aoe);
      count++;
    }
    sb.append(CURLY_CLOSE);
    Trace.out("toString() of ActiveOperationTable returns: " + sb.toString());
    return sb.toString();
  }

  /**
   * Fetches each listed site's table through a client proxy and merges it in, then returns the
   * sites whose fetch failed so that the caller can retry only those. Messages from failed fetches
   * and failed proxy closes are collected, and on trial 10 any collected message is thrown as one
   * OperationException instead.
   */
  public ArrayList<String> sync(ArrayList<String> siteNames, int trial) throws OperationException {
    Trace.out("Entering sync()...");
    ArrayList<String> siteNamesWithError = new ArrayList<String>();
    StringBuilder sb = new StringBuilder();
    for (String siteName : siteNames) {
      GridHomeActionResult result = null;
      ClientProxy proxy = null;
      String errMsg;
      try {
        Trace.out("Will connect to " + siteName);
        proxy = m_ghOpCommImpl.connectGHC(siteName);
        /* Invoking API on the client's proxy */
        Trace.out("Will invoke fetch active table on client proxy");
        String retVal = proxy.invokeAction(ClientProxy.ClientMethod.FETCH_ACTIVE_OPERATION_TABLE.toString(), new Object[0], new String[0]);
        result = new GridHomeActionResult(retVal);
      }
      catch (GridHomeActionException | OperationException e) {
        errMsg = e.getMessage();
        Trace.out("%s: %s", new Object []{e.getClass().getSimpleName(), errMsg});
        sb.append(errMsg + "\n");
      }
      finally {
        // This runs in finally, so a site whose call threw is still recorded as failed and its
        // proxy is still closed.
        if (result != null && result.isSuccess()) {
          Trace.out("Copying this client's table into RHPS table");
          Map<String, String> retArgs = result.getReturnValues();
          // The client's table arrives as text under activeOperationTable in the result's return
          // values.
          ConcurrentHashMap<String, ActiveOperationEntry> aotOfRhpc = processAOT(retArgs.get("activeOperationTable"));
          copyTable(aotOfRhpc);
        }
        else {
          Trace.out("No local table retrieved from this client" + siteName);
          if (siteName != null) {
            /* Keep only failed sites, for subsequent trials */
            siteNamesWithError.add(siteName);
            if (result != null) {
              // The output lines of a failed result are joined with newlines into the error text.
              String[] output = result.getOutput();
              StringBuilder temp = null;
              for (String out : output) {
                if (temp == null) {
                  temp = new StringBuilder(out);
                }
                else {
                  temp.append("\n" + out);
                }
              }
              sb.append(temp);
            }
          }
        }
        if (proxy != null) {
          Trace.out("Closing proxy");
          try {
            proxy.close();
          }
          catch (OperationException e) {
            errMsg = e.getMessage();
            Trace.out("OperationException: %s", errMsg);
            sb.append(errMsg + "\n");
          }
        }
      }
    }
    if (trial == 10 && sb.length() > 0) {
      throw new OperationException(sb.toString());
    }
    return siteNamesWithError;
  }

  /**
   * Used to copy contents of RHPC's Active Table into RHPS's hashmap
   *
   * @return
   */
  private ConcurrentHashMap<String, ActiveOperationEntry> processAOT(String activeOperationTableInStringFormat) {
    Trace.out("Entering processAOT()...");
    ConcurrentHashMap<String, ActiveOperationEntry> hm = new ConcurrentHashMap<String, ActiveOperationEntry>();
    Trace.out("aot in String = " + activeOperationTableInStringFormat);
    // Splitting on closing braces turns {WC-a{TC:c1, TS:5},IM-b{TS:6}} into {WC-a{TC:c1, TS:5 and
    // ,IM-b{TS:6, with trailing empty pieces dropped by split. Each piece regains its brace, loses
    // its leading brace or comma, and is split at the first opening brace into key and entry. For
    // {} the single piece becomes }, which has no opening brace, so an empty map is returned.
    String[] nameValueArrs = activeOperationTableInStringFormat.split("\\" + CURLY_CLOSE);
    for (String nameValuePair : nameValueArrs) {
      Trace.out("name value string = " + nameValuePair);
      if (nameValuePair.trim().length() == 0)
          continue;

      nameValuePair = nameValuePair + CURLY_CLOSE;
      nameValuePair = nameValuePair.substring(1);//cut off "{" or ","
      Trace.out("name value string = " + nameValuePair);
      String[] nameValue = nameValuePair.split("\\" + CURLY_OPEN, 2);
      // A piece with no opening brace has no entry and is skipped.
      if (nameValue.length == 2) {
        String key = nameValue[0].trim();
        ActiveOperationEntry aoe = new ActiveOperationEntry(CURLY_OPEN + nameValue[1]);
        hm.put(key, aoe);
      }
    }
      return hm;
  }

  /**
   * Used to copy contents of RHPC's Active Table into RHPS's hashmap
   */
  private void copyTable(ConcurrentHashMap<String, ActiveOperationEntry> activeOT) {
    // Remote entries replace local ones with the same key and keep their remote timestamps; local
    // keys absent from the remote table stay.
    Trace.out("Entering copyTable()...");
    printTable();
    String[] keysToCopy = activeOT.keySet().toArray(new String[0]);
    for (String key : keysToCopy) {
      ActiveOperationEntry aoe = activeOT.get(key);
      m_activeOps.put(key, aoe);
    }
    printTable();
  }

  public static Map<String, Boolean> getOpMap() {
	  return s_opMap;
  }

  /**
   * Fields are set only by the constructors, so an entry is replaced in the map rather than
   * updated.
   */
  class ActiveOperationEntry {
    private String m_targetCluster = null; /* cluster on which the command was asked to execute, or null if command did not specify a cluster */
    private long m_timeStamp = 0;           /* Timestamp */
    private String m_cmdVerb = null;       /* Command verb e.g. add, create, delete */
    private String m_cmdNoun = null;       /* Command noun e.g. image, labelcategory */
    private String m_user = null;          /* Cluster user who submitted this operation */
    private String m_node = null;          /* Node on which this operation was submitted */
    private String m_cluster= null;        /* Name of the cluster */

    /**
     * Creates an entry stamped with the current time
     */
    public ActiveOperationEntry(String targetCluster, String cmdVerb, String cmdNoun, String user, String node, String cluster) {
      m_targetCluster = targetCluster;
      m_timeStamp = System.currentTimeMillis();
      m_cmdVerb = cmdVerb;
      m_cmdNoun = cmdNoun;
      m_user = user;
      m_node = node;
      m_cluster = cluster;
    }

    /**
     * Parses the toString form: drops the outer braces, splits on commas, then splits each part at
     * its first colon. Names are trimmed because toString puts a space after each comma, but
     * values are kept as they are. Unknown names are skipped and missing ones keep their defaults;
     * a field written from null comes back as the text null, and a non-numeric TS throws
     * NumberFormatException.
     */
    public ActiveOperationEntry(String activeOperationEntryInStringFormat) {
      Trace.out("Aoe String = " + activeOperationEntryInStringFormat);
      String aoeStr = activeOperationEntryInStringFormat.substring(1 , activeOperationEntryInStringFormat.length() - 1);//cut off "{" and "}"
      String[] nameValueArrs = aoeStr.split(COMMA);
      for (String nameValuePair : nameValueArrs) {
        Trace.out("name value string = " + nameValuePair);
        if (nameValuePair.trim().length() > 1) {
          String[] nameValue = nameValuePair.split(COLON, 2);
          if (nameValue[0].trim().equals(TARGET_CLUSTER)) {
            m_targetCluster = nameValue[1];
          }
          else if (nameValue[0].trim().equals(TIMESTAMP)) {
            m_timeStamp = Long.parseLong(nameValue[1]);
          }
          else if (nameValue[0].trim().equals(CMD_VERB)) {
            m_cmdVerb = nameValue[1];
          }
          else if (nameValue[0].trim().equals(CMD_NOUN)) {
            m_cmdNoun = nameValue[1];
          }
          else if (nameValue[0].trim().equals(USER)) {
            m_user = nameValue[1];
          }
          else if (nameValue[0].trim().equals(NODE)) {
            m_node = nameValue[1];
          }
          else if (nameValue[0].trim().equals(CLUSTER)) {
            m_cluster = nameValue[1];
          }
        }
      }
    }

    public String getTargetCluster() {
      return m_targetCluster;
    }

    public long getTimeStamp() {
      return m_timeStamp;
    }

    public String getCmdVerb() {
      return m_cmdVerb;
    }

    public String getCmdNoun() {
      return m_cmdNoun;
    }
    public String getUser() {
      return m_user;
    }
    public String getNode() {
      return m_node;
    }
    public String getCluster() {
      return m_cluster;
    }

    public String toString() {
      // Fields are written as TAG:value in a fixed order, joined by a comma and a space, and a
      // null field prints as null.
      String s = String.format("{%s:%s, %s:%s, %s:%s, %s:%s, %s:%s, %s:%s, %s:%s}", TARGET_CLUSTER, m_targetCluster, TIMESTAMP, String.valueOf(m_timeStamp), CMD_VERB,
          m_cmdVerb, CMD_NOUN, m_cmdNoun, USER, m_user, NODE, m_node, CLUSTER, m_cluster);
      Trace.out("toString() returns: " + s);
        return s;
    }
  }

  /**
   * Makes up to ten attempts a minute apart: it lists GHC sites from the repository until a
   * listing succeeds, syncs all of them once, then retries only the sites that failed, and stops
   * when none are left.
   */
  private class ActiveOperationTableSync extends Thread {

    public void run() {
    	Trace.out("ActiveOperationTableSync thread will sync RHPS's Active Operation Table with RHPCs' tables");
      ArrayList<String> siteNamesWithError = null;
      String errMsg = null;
      ArrayList<String> siteNames = new ArrayList<String>();
      ArrayList<String> siteNamesError = null;
      for (int trial = 1; trial <= 10; trial++) {
        Trace.out("trial: " + trial);
        errMsg = null;
        // Sites are listed again only until a sync has run, that is, after listing errors.
        if (trial == 1 || siteNamesError == null) {
          try {
            SiteFactory sfact = SiteFactory.getInstance(m_repository);
            List<Site> allSites = sfact.fetchAllSites();
            for (Site site : allSites) {
              if (site.getSiteType() == SiteType.GHC) {
                siteNames.add(site.getSiteName());
              }
            }
          }
          catch (SiteException e) {
            errMsg = e.getMessage();
            Trace.out("SiteException: " + errMsg);
          }
          catch (RepositoryException e) {
            errMsg = e.getMessage();
            Trace.out("RepositoryException: " + errMsg);
          }
        }

        if (errMsg != null) {
          // The list is emptied after a failed listing so that a partial list is neither used nor
          // added to twice.
          siteNames = new ArrayList<String>();
          try {
            Thread.sleep(60 * 1000);
          } catch (InterruptedException e) {
            // An interrupted sleep is only traced and the trials continue.
            Trace.out(e.getMessage());
          }
        }
        else {
          try {
            if (siteNamesError == null) {
              // The trial number is passed so that on the tenth trial sync throws instead of
              // returning the failed sites.
              siteNamesError = sync(siteNames, trial);
            }
            else {
              siteNamesError = sync(siteNamesError, trial);
            }
          }
          catch (OperationException e) {
            errMsg = e.getMessage();
            Trace.out("OperationException: " + errMsg);
          }
          // The thread waits a minute and retries while sites still fail or sync threw; an empty
          // failure list ends the loop.
          if (siteNamesError != null && (errMsg != null || !siteNamesError.isEmpty())) {
            try {
              Thread.sleep(60 * 1000);
            } catch (InterruptedException e) {
              Trace.out(e.getMessage());
            }
          }
          else {
            break;
          }
        }
      }
      // Only the last trial's error is traced.
      if (errMsg != null) {
          Trace.out(errMsg);
      }
      Trace.out("Exiting the ActiveOperationTableSync thread");
    }
  }

  /**
   * Starts a thread to reconcile the RHP Server's hashmap with RHP Agents' hashmaps
   */
  public void startSync() {
    // Returns once the thread has started; the merge then runs alongside inserts and removals on
    // the concurrent map, and each call starts another thread.
    Trace.out("Entering startSync...");
    ActiveOperationTableSync aots = new ActiveOperationTableSync();
    aots.start();
    Trace.out("Exiting startSync...");
  }
}
