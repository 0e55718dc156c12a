package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

class GIHomeOperationImpl extends BaseOperationImpl implements GIHomeOperation {

    /**
     * Builds one move entry per database that runs in a source home named in -dbhomes and is not
     * filtered out by onlyDBs or exceptDBs. Each entry is checked against the patched working copy
     * given for that home. Fails if no database would move, or if a named source home has no
     * database to move.
     */
    private List<MoveDBStateInfo.DBInfo> getDestHomes4DBs(String site, String crsHome, String giUser,
                                          List<String> dbs, List<String> onlyDBs, List<String> exceptDBs)
            throws OperationException {
        // The presence of -desthome_path alone selects a local move; the working copy listing
        // below then runs only for non-local moves.
        boolean isLocalMove = getArgValue(GridHomeOption.DESTHOME_PATH.toString()) != null;
        Trace.out("getDestHomes4DBs is local move : " + isLocalMove);

        List<MoveDBStateInfo.DBInfo> retval = new ArrayList<MoveDBStateInfo.DBInfo>();
        Map<String, List<String>> planSummary = new HashMap<String, List<String>>();

        Trace.out("identifying patched homes for dbs %s on cluster %s with CRS home %s owned by %s",
                  dbs.toString(), site, crsHome, giUser);

        // print a message stating that the availability of the destination homes is being checked
        writeMessage(m_msgBndl.getMessage("1737", false, new Object[0]));

        // TODO shouldnt only local cluster name but all local cluster names (inc aliases) be checked?
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());

        // get all wcs on the site
        // TODO fetch wcs from site object metadata
        List<String> allWCs = new ArrayList<>();
        // wcs that were created using db software, map : name - metadata
        Map<String, WCInfo> dbWCs = new HashMap<>();
        Map<String, WCInfo> dbWCsByPath = new HashMap<>();

        List<String> srcHomes = new ArrayList<>();

        WorkingCopyOperationImpl wcOp = null;

        if (!isLocalMove) {
            Trace.out("retrieving list of WCs on cluster %s ...", site);
            String workingCopyArg = getArgValue(GridHomeOption.WORKINGCOPY.toString());
            String clientArg = getArgValue(GridHomeOption.CLIENT.toString());
            // -workingcopy and -client are swapped for this query and put back in the finally
            // block, so every later argumentsToString() call sees the caller's original arguments.
            try {
                // remove -workingcopy command line argument since it could have been specified by user
                // and it has to be replaced with -client
                removeArgument(GridHomeOption.WORKINGCOPY.toString());

                // pass -client with the site whose working copies are queried
                setArgument(GridHomeOption.CLIENT.toString(), site);

                String configWCOutput = null;
                if (isGHC()) {
                    Trace.out("connecting to RHPS to retrieve list of WCs ...");
                    configWCOutput = invokeRHPS(ServerProxy.ServerMethod.CONFIG_WORKINGCOPY);
                } else {
                    // Built while -client holds the site, so this instance queries that site's
                    // working copies. The instance at line 119 is built after the restore.
                    wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                                                 parametersToString(), argumentsToString());
                    configWCOutput = wcOp.queryInternalRHPS();
                }

                GridHomeActionResult result = new GridHomeActionResult(configWCOutput);
                Trace.out("result of query workingcopy : %s", result.getAllOutputs());

                if (result.isSuccess()) {
                    // if we got output, assume that it stdout
                    List<String> output = new ArrayList<>(Arrays.asList(result.getOutput()));
                    for (String wc : output) {
                        Trace.out("processing output line : %s", wc);
                        // Each output line must contain a colon; the text between the first and
                        // second colon, trimmed, is the working copy name (for example "a: wc1"
                        // gives "wc1").
                        allWCs.add(wc.split(":")[1].trim());
                    }
                } else {
                    throw new OperationException(result.getAllOutputs());
                }

                Trace.out("WCs on cluster %s : %s", site, allWCs.toString());
                if (allWCs.isEmpty()) {
                    Trace.out("cluster %s has no working copies", site);
                    throw new OperationException(m_msgBndl.getMessage("1732", true, new Object[]{site}));
                }
            } catch (GridHomeActionException e) {
                // TODO revisit this error handling
                Trace.out("failed to retrieve working copies on cluster %s due to %s : %s",
                          site, e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            } finally {
                setArgument(GridHomeOption.WORKINGCOPY.toString(), workingCopyArg);
                setArgument(GridHomeOption.CLIENT.toString(), clientArg);
            }

            wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                                         argumentsToString());
            // check if any of the WCs are DBs and were created from a DB home
            for (String wc : allWCs) {
                Trace.out("retrieving info about WC %s ...", wc);
                try {
                    WCInfo wcInfo = wcOp.fetchWCInfo(wc);
                    String wcBaseType = wcInfo.getBaseType();
                    String wcHome = wcInfo.getHomePath();
                    Trace.out("WC %s was created from image of base type %s", wc, wcBaseType);
                    // Only working copies of base type ORACLEDBSOFTWARE are kept, indexed both by
                    // name and by home path, because databases are matched to homes by path.
                    if (BaseImageType.ORACLEDBSOFTWARE.toString().equals(wcBaseType)) {
                        Trace.out("WC %s is a DB home", wc);
                        dbWCs.put(wc, wcInfo);
                        dbWCsByPath.put(wcHome, wcInfo);
                    }
                } catch (EntityNotExistsException enee) {
                    Trace.out("could not find WC %s : %s", wc, enee.getMessage());
                    throw new OperationException(enee);
                }
            }
            // Both "no working copies" and "no DB working copies" report the same message 1732.
            if (dbWCs.isEmpty()) {
                Trace.out("cluster %s has no DB working copies", site);
                throw new OperationException(m_msgBndl.getMessage("1732", true, new Object[]{site}));
            }
        }

        // version of the client cluster, or a default version when running on the local cluster
        Version sitever = null;
        // The site version is read from the repository only on a server-side run whose site is not
        // the local cluster. On a client, or for the local cluster on a server, a default Version
        // is used.
        if (!isGHC() && (!isGHS() || !clusterName.equalsIgnoreCase(site))) {
            Trace.out("retrieving version of client %s ...", site);
            try {
                SiteFactory sFact = SiteFactory.getInstance(m_repository);
                Site siteInfo = sFact.fetchSite(site);
                sitever = siteInfo.getClusterVersion();
            } catch (EntityNotExistsException | RepositoryException | SiteException e) {
                Trace.out("failed to retrieve version of client %s due to %s : %s",
                          site, e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            }
        } else {
            sitever = new Version();
        }

        // retrieve all DBs and their homes, locally or on the target node
        String tgtNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        Map<String, String> dbsInfo = new HashMap<>();
        Database dbObj;
        DatabaseFactory df = null;
        // A null target node means the databases are listed locally through DatabaseFactory. df is
        // assigned only on this path and is reused at line 378.
        if (tgtNode == null) {
            Trace.out("getting info about DBs on local cluster ...");
            try {
                // get all DBs and their homes
                df = DatabaseFactory.getInstance();
                Map<String, LinkedList> dbsMap = df.getDatabaseInfos();
                for (String db : dbsMap.keySet()) {
                    // The first element of each database's info list is taken as its Oracle home
                    // path.
                    String dbHome = (String) dbsMap.get(db).getFirst();
                    Trace.out("database %s belongs to home %s", db, dbHome);
                    dbsInfo.put(db, dbHome);
                }
            } catch (DatabaseException e) {
                Trace.out("getDatabaseInfos failed due to DatabaseException: %s", e.getMessage());
                throw new OperationException(e);
            } catch (SoftwareModuleException e) {
                Trace.out("getDatabaseInfos failed due to SoftwareModuleException: %s", e.getMessage());
                throw new OperationException(e);
            }
        } else {
            Trace.out("getting info about DBs on remote cluster ...");
            try {
                RemoteUserInfo uInfo = getRemoteUserInfo();
                RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, uInfo, giUser);
                dbsInfo = rhphelper.getDBInfo(tgtNode);
            } catch (CmdToolUtilException | InvalidArgsException e) {
                // TODO-SM err handling
                Trace.out("failed to execute 'rhphelper -getDBInfo' due to %s : %s",
                          e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            }
        }

        String dbHomesStr = getArgValue(GridHomeOption.DBHOMES.toString());
        // user-mapping of source home to destination home
        Map<String, String> dbHomesArg = new HashMap<>();
        // -dbhomes is a comma-separated list of src=dst pairs, for example "wc1=wc2,/u01/db=wc3".
        // The part before '=' is a source working copy name or an absolute home path.
        String[] pairs = dbHomesStr.split(",");
        for (String pair : pairs) {
            Trace.out("user-specified source-destination wc pair : %s", pair);
            String srcWC = pair.split("=")[0];
            // Relative names are treated as working copy names. One that is not a known DB working
            // copy is looked up, and a missing one aborts the operation. Absolute paths are taken
            // as homes without checking.
            if ((!new File(srcWC).isAbsolute()) && (!dbWCs.containsKey(srcWC))) {
                Trace.out("specified source WC %s does not exist", srcWC);
                try {
                    wcOp.fetchWCInfo(srcWC);
                } catch (EntityNotExistsException swcErr) {
                    Trace.out("source WC %s does not exist : %s", srcWC, swcErr.getMessage());
                    throw new OperationException(swcErr);
                }
            }
            // Every named source is recorded here and removed once a database is found in it; any
            // left over produce the error at line 280.
            srcHomes.add(srcWC);
            String dstWC = pair.split("=")[1];
            Trace.out("adding key : %s and value : %s to map", srcWC, dstWC);
            dbHomesArg.put(srcWC, dstWC);
        }
        Trace.out("user-specified homes' mapping : %s", dbHomesArg.toString());

        // Map of db and source home on which it is running currently
        Map<String, List<String>> dbs2Move = new HashMap<>();
        // identify dbs that need to be moved
        // if a db home is managed as a WC and that WC is in the spec, the db is identified to be moved
        //  else
        //   if specified src home is in spec, then it can also be moved,
        //   but it will be assumed to be unmanaged
        Trace.out("identifying dbs that have to be moved ...");
        for (String db : dbsInfo.keySet()) {
            Trace.out("checking if database %s has to be moved ...", db);
            // exceptDBs takes precedence. A null list applies no filter; a non-null onlyDBs keeps
            // just the databases it lists.
            if (((exceptDBs != null) && exceptDBs.contains(db)) ||
                    ((onlyDBs != null) && (!onlyDBs.contains(db)))) {
                Trace.out("user excluded database %s", db);
                continue;
            }

            String dbHome = dbsInfo.get(db);
            Trace.out("database %s belongs to home %s", db, dbHome);

            if ((!dbWCsByPath.isEmpty()) && dbWCsByPath.containsKey(dbHome)) {
                // this db is currently in a home managed as a WC
                WCInfo wcInfo = dbWCsByPath.get(dbHome);
                String wcName = wcInfo.getName();
                Trace.out("home %s is managed as working copy %s", dbHome, wcName);

                // A match by working copy name is checked before a match by path. The entry's size
                // records which matched: [home, wcName] marks the home as managed and [home] as
                // unmanaged (see line 296).
                if (dbHomesArg.containsKey(wcName)) {
                    Trace.out("working copy %s specified as src using -dbhomes ... db %s will be moved",
                              wcName, db);
                    dbs2Move.put(db, new ArrayList<>(Arrays.asList(dbHome, wcName)));
                    // removing this source wc from srcHomes means user has correctly specified that
                    // a db in this src home exists
                    srcHomes.remove(wcName);
                } else if (dbHomesArg.containsKey(dbHome)) {
                    Trace.out("WC %s specified as src home %s using -dbhomes ... db %s will be moved",
                              wcName, dbHome, db);
                    // A managed home named by its path is stored without its working copy name, so
                    // it is validated as an unmanaged home against home info rather than working
                    // copy metadata.
                    dbs2Move.put(db, new ArrayList<>(Arrays.asList(dbHome)));
                    // removing this source home from srcHomes means user has correctly specified that
                    // a db in this src home exists
                    srcHomes.remove(dbHome);
                }
            } else {
                // the home in which the db is currently running is unmanaged
                if (dbHomesArg.containsKey(dbHome)) {
                    Trace.out("unmanaged home %s specified as src home using -dbhomes ... db %s will be moved",
                              dbHome, db);
                    dbs2Move.put(db, new ArrayList<>(Arrays.asList(dbHome)));
                    // removing this source home from srcHomes means user has correctly specified that
                    // a db in this src home exists
                    srcHomes.remove(dbHome);
                }
            }
        }

        // Checked in order: nothing to move gives 1733. Otherwise every unused source gets its own
        // message, 2164 for an absolute path and 2163 for a working copy name, all joined by LSEP
        // into one exception.
        if (dbs2Move.isEmpty()) {
            // none of the dbs are being moved -> error
            Trace.out("none of the dbs in cluster %s are being moved", site);
            // TODO revisit error message
            throw new OperationException(m_msgBndl.getMessage("1733", true, new Object[]{site}));
        } else if (!srcHomes.isEmpty()) {
            // there are source homes for which no db is going to be moved
            Trace.out("no DBs to move from homes %s", srcHomes.toString());
            StringBuilder errMsg = new StringBuilder();
            for (String srcHome : srcHomes) {
                errMsg.append(m_msgBndl.getMessage((new File(srcHome)).isAbsolute() ?
                                                           "2164" : "2163", true, new Object[]{srcHome}));
                errMsg.append(LSEP);
            }
            throw new OperationException(errMsg.toString());
        } else {
            // for each db being moved, validate the patched wc the user gave for its source home
            for (String db : dbs2Move.keySet()) {
                Trace.out("finding patched wc for database %s ...", db);
                List<String> value = dbs2Move.get(db);
                String srcHome = value.get(0);
                String srcWC = value.size() > 1 ? value.get(1) : null;

                boolean isManaged = srcWC != null;
                Trace.out("database %s currently belongs to home %s which is %s workingcopy %s",
                          db, srcHome, (isManaged ? "" : "not a"), (isManaged ? srcWC : ""));

                DatabaseType dbType = null;
                boolean isAdminManaged = false;
                String dbOwner = null;
                WCInfo srcWCInfo = isManaged ? dbWCs.get(srcWC) : null;

                // Entries in dbs2Move are added only when this key is present in dbHomesArg, so
                // this holds for every database being moved.
                if (((isManaged) && (dbHomesArg.containsKey(srcWC))) ||
                        ((!isManaged) && (dbHomesArg.containsKey(srcHome)))) {
                    String key = (isManaged ? srcWC : srcHome);
                    String dstWC = dbHomesArg.get(key);
                    WCInfo dstWCInfo = null;
                    Version dstWCVersion = null;

                    // user has given the wc for the src home
                    Trace.out("user specified patched WC %s for source home %s using -dbhomes",
                              dstWC, key);
                    // validate the given wc
                    // check if wc exists and if the dest home is compatible
                    try {
                        // A destination that is not among the DB working copies is looked up so
                        // that a missing one raises EntityNotExistsException. That exception is
                        // reported through message 1735 or 1740 below.
                        if ((!dbWCs.isEmpty()) && (!dbWCs.containsKey(dstWC))) {
                            Trace.out("specified patched WC %s does not exist", dstWC);
                            wcOp.fetchWCInfo(dstWC);
                        }
                        Trace.out("retrieving metadata of WC %s ...", dstWC);

                        if (isLocalMove) {
                            // A local move reads the destination from the home named in
                            // -desthome_path instead of from the site's working copy list.
                            dstWCInfo = fetchHomeWCInfo(dstWC);
                        } else {
                            // should be in db wcs
                            dstWCInfo = dbWCs.get(dstWC);
                        }

                        if (isManaged) {
                            Trace.out("validating user-specified source and patched WCs ...");
                            PatchUpgradeValidation validation = new PatchUpgradeValidation(srcWCInfo, dstWCInfo,
                                                                                           GHOperationType.METHOD.MOVE_DATABASE,
                                                                                           m_msgBndl, m_plsnr);
                            validation.validate();
                            Trace.out("WC %s is a valid patched WC for source WC %s", dstWC, srcWC);
                        } else {
                            // since wc for src home was not specified, we can assume src home is unmanaged
                            Trace.out("validating user-specified source home and patched WC ...");
                            HomeInfoOperationImpl srcHomeInfo = null;
                            // A blank target node is treated like a null one here, and the source
                            // home is inspected locally.
                            if ((tgtNode != null) && (!tgtNode.trim().isEmpty())) {
                                Trace.out("retrieving info about source home on remote cluster ...");
                                srcHomeInfo = getHomeInfo(srcHome, tgtNode, getRemoteUserInfo());
                            } else {
                                Trace.out("retrieving info about source home on local cluster ...");
                                srcHomeInfo = getHomeInfo(srcHome);
                            }

                            PatchUpgradeValidation validation = new PatchUpgradeValidation(srcHomeInfo,
                                                                                           dstWCInfo, GHOperationType.METHOD.MOVE_DATABASE,
                                                                                           m_msgBndl, m_plsnr);
                            validation.validate();
                            Trace.out("WC %s is a valid patched WC for source home %s", dstWC, srcHome);
                        }

                        // dstwc validated against srchome / srcwc
                        dstWCVersion = dstWCInfo.getVersionObject();
                        // the database owner is taken from the owner of the patched wc
                        dbOwner = m_serverCommon.splitClientID(dstWCInfo.getUserName())[0];

                        Trace.out("retrieving info about database %s ...", db);

                        // retrieve information about the db instance on the source site
                        if ((tgtNode != null) && (!tgtNode.trim().isEmpty())) {
                            RemoteUserInfo uInfo = getRemoteUserInfo();
                            // The helper runs from the source home as the database owner, but is
                            // told the destination version so the database is described for the
                            // patched home.
                            RHPHELPERUtil dbhelper = new RHPHELPERUtil(srcHome, uInfo, dbOwner, true, false,
                                                                       dstWCVersion);
                            dbType = dbhelper.getDBType(db, tgtNode);
                            // TODO-RAC-SM There is no id to filter getAdminManagedDatabases below. Need to
                            // check back.
                            isAdminManaged =
                                    dbhelper.getAdminManagedDatabases(tgtNode, Arrays.asList(db)).contains(db);
                        } else {
                            // should not be cached since we are fetching with a different version
                            dbObj = df.getDatabase(db, dstWCVersion);
                            dbType = dbObj.databaseType();
                            isAdminManaged = dbObj.isAdminManaged();
                        }
                    } catch (InvalidArgsException | CmdToolUtilException | DatabaseException
                            | NotExistsException | EntityNotExistsException
                            | OperationException valexp) {
                        if (isManaged) {
                            Trace.out("WC %s is NOT a valid patched WC for source WC %s : %s",
                                      dstWC, srcWC, valexp.getMessage());
                            throw new OperationException(m_msgBndl.getMessage("1735", true,
                                                                              new Object[]{dstWC, srcWC}), valexp);
                        } else {
                            Trace.out("WC %s is NOT a valid patched WC for source home %s : %s",
                                      dstWC, srcHome, valexp.getMessage());
                            throw new OperationException(m_msgBndl.getMessage("1740", true,
                                                                              new Object[]{dstWC, srcHome}), valexp);
                        }
                    }
                    // for a local move, make the dest wc name unique by appending the home path hashcode
                    String dstWCName = null;
                    if (isLocalMove) {
                        // The home path's hashCode is appended so that moves to different homes
                        // from one working copy get distinct names. For example, name "wc1" with a
                        // hash of -42 gives "wc1-42".
                        dstWCName = dstWCInfo.getName() + dstWCInfo.getHomePath().hashCode();
                    } else {
                        dstWCName = dstWCInfo.getName();
                    }
                    Trace.out("destination wc Name :" + dstWCName);
                    MoveDBStateInfo.DBInfo dbinfo = new MoveDBStateInfo.DBInfo(db, srcWC, srcHome, dstWCName,
                                               dstWCInfo.getHomePath(), dbOwner, dstWCVersion, dbType, isAdminManaged);
                    retval.add(dbinfo);

                    // Each plan value holds the destination home first, then the databases. The
                    // destination is taken from the first database seen for a source home, because
                    // every database in that home maps through the same -dbhomes key.
                    if (planSummary.containsKey(srcHome)) {
                        planSummary.get(srcHome).add(db);
                    } else {
                        planSummary.put(srcHome, new ArrayList<>(Arrays.asList(
                                                                               dstWCInfo.getHomePath(), db)));
                    }
                }
            }
        }

        Trace.out("plan : %s", planSummary.toString());

        for (String key : planSummary.keySet()) {
            String srcHome = key;
            List<String> mapval = planSummary.get(srcHome);
            // Removes the destination home so that only the database names remain for the message.
            // This changes the lists in planSummary, so the trace at line 419 must stay before
            // this loop.
            String destHome = mapval.remove(0);
            writeMessage(m_msgBndl.getMessage("1741", false, new Object[]{srcHome, destHome, Utils.strListToList2(mapval)}));
        }

        return retval;
    }

}
