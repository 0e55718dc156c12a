package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

/**
 * implementation class for Zero-downtime upgrade database operation
 */

class ZDUOperationImpl extends BaseOperationImpl {

    // database properties
    private String m_dbName = null;
    /**
     * A random 8-letter lowercase name chosen in getDBInfo so that no existing database uses it,
     * and stored in the checkpoint.
     */
    private String m_snapDBName = null;
    
    // working copy properties
    private String m_srcWCName = null;
    private String m_srcHomePath = null;
    private String m_srcGGWC = null;
    private String m_destGGWC = null;
 
    // ZDU properties
    private boolean m_isTLSUpgrade = false;
    
    // properties relevant to RHP bootstrap of clients
    private String m_targetNode = null;
    private RemoteUserInfo m_uInfo = null;
    /**
     * When a lookup route is chosen, m_isRemote is checked before m_is12201RHPC.
     */
    private boolean m_isRemote = false;
    private boolean m_is12201RHPC = false;
    
    // checkpoint file
    private String m_ckptFileName = null;

    // working copy info
    private WCInfo m_destWCInfo = null;
    
    // RHPC properties
    private String m_targetClusterName = null;
    /**
     * Cluster diskgroup names and ACFS mount points used to validate the user's clone options.
     * Diskgroup names are compared without a leading "+".
     */
    private List<String> m_diskGroups = null;
    private List<String> m_acfsMountPoints = null;
    
    // database info
    private String m_srcDBHome = null;
    private Version m_srcDBHomeVersion = null;
    private Version m_destDBHomeVersion = null;
    private String m_dbOwner = null;
    private String m_dbType = null;
    private String m_dbDomain = null;
    private DatabaseType m_dbTypeEnum = null;
    /**
     * The keys are sorted in getDBInfo to pick m_firstDBInst.
     */
    private Map<String, String> m_dbInstances = new HashMap<String, String>();
    private String m_firstDBInst = null;
    private List<String> m_dbServices = new ArrayList<String>();
    private Map<String, String> m_dbServicesEnabled = new HashMap<String, String>();
    private List<String> m_dataPaths = new ArrayList<String>();
    private List<String> m_dataACFS = new ArrayList<String>();
    private List<String> m_dataSnaps = new ArrayList<String>();
    private List<String> m_dataDGs = new ArrayList<String>();
    private List<String> m_redoPaths = new ArrayList<String>();
    private List<String> m_redoACFS = new ArrayList<String>();
    private List<String> m_redoDGs = new ArrayList<String>();
    private String m_recoveryPath = null;
    private String m_recoveryACFS = null;
    private String m_recoveryDG = null;

    // GoldenGate info
    private String m_srcGGHome = null;
    private String m_destGGHome = null;
   
    // unique ID for clones
    private String m_tnsid = null;
    
    // RHP bootstrap scratch mountpoint
    private String m_rhpBootMntPath = null;
    
    /**
     * True when the datafiles are not on ACFS or have no snapshots.
     */
    private boolean m_isFullClone = false;
    
    // user-specified clone parameters for diskgroups
    private List<String> m_clonedatadgs = new ArrayList<String>();
    private List<String> m_cloneredodgs = new ArrayList<String>();
    private String m_clonerecodg = null;
    
    // user-specified clone parameters for filesystems
    private List<String> m_clonedatafs = new ArrayList<String>();
    private List<String> m_cloneredofs = new ArrayList<String>();
    private String m_clonerecofs = null;
    
    /**
     * retrieves information about DB
     * 
     * @throws OperationException
     */

    void getDBInfo() throws OperationException {
        // Two paths fill the same fields. If this is a rerun and the GET_DB_INFO checkpoint reads
        // "TRUE", every value is restored from the checkpoint file and no validation is repeated.
        // Otherwise the database is queried, the inputs are validated, and the results are written
        // to the checkpoint. The statements after the if/else run on both paths.
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
        
        // set -checkpoint as internal parameter
        setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

        // retrieve earlier information is rerun, else write to checkpoint file
        String ckptName = GHOperationType.DATABASE_ZDU.GET_DB_INFO.toString();
        writeCkptStart(ckptName);
        // On a rerun, the clone diskgroup and ACFS options of the current command are never read;
        // the values saved by the first run are used instead.
        if (readGHCheckpoint(ckptName).equals("TRUE")) {
            Trace.out("Rerun: retrieving DB info from checkpoint file ...");
            
            // retrieve source DB home info
            m_srcDBHome = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_SRC_HOME.toString(), false);
            Trace.out("source home path : %s", m_srcDBHome);
            
            try {
                m_srcDBHomeVersion = 
                        Version.getVersion(
                            readGHCheckpointProperty(ckptName, 
                                    ZDUCkptProperty.DB_SRC_HOME_VERSION.toString(), false));
            }
            catch (ConfigurationException versionErr) {
                throw new OperationException(versionErr);
            }
            Trace.out("source DB home version : %s", m_srcDBHomeVersion.toString());
            m_dbOwner = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_OWNER.toString(), false);
            Trace.out("DB owner : %s", m_dbOwner);
            m_dbType = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_TYPE.toString(), false);
            Trace.out("DB type : %s", m_dbType);
            String domainVal = readGHCheckpointProperty(ckptName, 
                    ZDUCkptProperty.DB_DOMAIN.toString(), false);
            Trace.out("value of DB_DOMAIN property : %s", domainVal);
            if (domainVal != null && !domainVal.trim().isEmpty()) {
                m_dbDomain = domainVal;
                Trace.out("DB domain : %s", m_dbDomain);
            }
            
            String dataACFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_DATA_ACFS.toString(), false);
            Trace.out("value of DB_DATA_ACFS property : %s", dataACFSVal);
            // Optional properties are applied only when non-blank, so a stored "" leaves the field
            // at its default, an empty list or null. This is why the fresh path stores "" for
            // absent clone and GoldenGate values.
            if (dataACFSVal != null && !dataACFSVal.trim().isEmpty()) {
                m_dataACFS = new ArrayList<String>(Arrays.asList(dataACFSVal
                        .split(",")));
            }
            Trace.out("datafile ACFS mount points : %s", m_dataACFS);
            
            String dataPathsVal = readGHCheckpointProperty(ckptName, 
                    ZDUCkptProperty.DB_DATA_PATH.toString(), false);
            Trace.out("value of DB_DATA_PATH property : %s", dataPathsVal);
            // The data path, data diskgroup, redo path and redo diskgroup properties are split
            // without a blank check, so they must be present in the checkpoint. An empty value
            // gives a one-element list holding "", because "".split(",") returns [""].
            m_dataPaths = new ArrayList<String>(Arrays.asList(dataPathsVal
                    .split(",")));
            Trace.out("datafile locations : %s", m_dataPaths);
            
            String dataSnapsVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_DATA_SNAP.toString(), false);
            Trace.out("value of DB_DATA_SNAP property : %s", dataSnapsVal);
            if (dataSnapsVal != null && !dataSnapsVal.trim().isEmpty()) {
                m_dataSnaps = new ArrayList<String>(Arrays.asList(dataSnapsVal
                    .split(",")));
            }
            Trace.out("datafile snapshots : %s", m_dataSnaps);
            
            String dataDGVal = readGHCheckpointProperty(ckptName, 
                    ZDUCkptProperty.DB_DATA_DG.toString(), false);
            Trace.out("value of DB_DATA_DG property : %s", dataDGVal);
            m_dataDGs = new ArrayList<String>(Arrays.asList(dataDGVal
                .split(",")));
            Trace.out("datafile diskgroups : %s", m_dataDGs);
            
            String redoACFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_REDO_ACFS.toString(), false);
            Trace.out("value of DB_REDO_ACFS property : %s", redoACFSVal);
            if (redoACFSVal != null && !redoACFSVal.trim().isEmpty()) {
                m_redoACFS = new ArrayList<String>(Arrays.asList(redoACFSVal
                    .split(",")));
            }
            Trace.out("redo ACFS mount points : %s", m_redoACFS);
            
            String redoPathVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_REDO_PATH.toString(), false);
            Trace.out("value of DB_REDO_PATH property : %s", redoPathVal);
            m_redoPaths = new ArrayList<String>(Arrays.asList(redoPathVal
                .split(",")));
            Trace.out("redo locations : %s", m_redoPaths);
            
            String redoDGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_REDO_DG.toString(), false);
            Trace.out("value of DB_REDO_DG property : %s", redoDGVal);
            m_redoDGs = new ArrayList<String>(Arrays.asList(redoDGVal.split(",")));
            Trace.out("redo diskgroups : %s", m_redoDGs);
            
            m_recoveryACFS = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_RECO_ACFS.toString(), false);
            Trace.out("recovery ACFS mount point : %s", m_recoveryACFS);

            m_recoveryPath = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_RECO_PATH.toString(), false);
            Trace.out("recovery location : %s", m_recoveryPath);
            
            m_recoveryDG = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_RECO_DG.toString(), false);
            Trace.out("recovery diskgroup : %s", m_recoveryDG);
            
            String dbInstancesVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_INSTANCES.toString(), false);
            Trace.out("DB instances : %s", dbInstancesVal);
            // Each entry is a key and a value joined by COLON, as written by the fresh path. An
            // entry without COLON makes index 1 throw ArrayIndexOutOfBoundsException. Example:
            // "i1<COLON>a,i2<COLON>b" gives {i1=a, i2=b}.
            for (String dbInst : dbInstancesVal.split(",")) {
                String[] dbInstVals = dbInst.split(COLON);
                m_dbInstances.put(dbInstVals[0], dbInstVals[1]);
            }

            String dbServicesVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_SERVICES.toString(), false);
            Trace.out("DB services : %s", dbServicesVal);
            // Lists written with Utils.strListToList2 are read back by splitting on ",". The
            // written form must therefore be comma-separated for the values to round-trip.
            m_dbServices = new ArrayList<String>(Arrays.asList(dbServicesVal.split(",")));
            
            String dbServicesEnabledVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_SERVICES_ENABLED.toString(), false);
            Trace.out("Ckpt DB services enabled stats: %s", dbServicesEnabledVal);
            // Same key-COLON-value format as DB_INSTANCES, so the property must be present and
            // non-blank.
            for (String dbSvcEnabled : dbServicesEnabledVal.split(",")) {
                String[] dbSvcEnabledVals = dbSvcEnabled.split(COLON);
                m_dbServicesEnabled.put(dbSvcEnabledVals[0], dbSvcEnabledVals[1]);
            }
            
            String cloneDataDGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_DATA_DG.toString(), false);
            Trace.out("value of CLONEDB_DATA_DG property : %s", cloneDataDGVal);
            if (cloneDataDGVal != null && !cloneDataDGVal.trim().isEmpty()) {
                m_clonedatadgs = new ArrayList<String>(Arrays.asList(cloneDataDGVal
                    .split(",")));
            }
            Trace.out("datafile diskgroups for clone DB : %s", m_clonedatadgs);
            
            String cloneRedoDGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_REDO_DG.toString(), false);
            Trace.out("value of CLONEDB_REDO_DG property : %s", cloneRedoDGVal);
            if (cloneRedoDGVal != null && !cloneRedoDGVal.trim().isEmpty()) {
                m_cloneredodgs = new ArrayList<String>(Arrays.asList(cloneRedoDGVal
                    .split(",")));
            }
            Trace.out("redo diskgroups for clone DB : %s", m_cloneredodgs);
            
            String cloneRecoDGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_RECO_DG.toString(), false);
            Trace.out("value of CLONEDB_RECO_DG property : %s", cloneRecoDGVal);
            if (cloneRecoDGVal != null && !cloneRecoDGVal.trim().isEmpty()) {
                m_clonerecodg = cloneRecoDGVal;
                Trace.out("recovery diskgroup for clone DB : %s", m_clonerecodg);
            }
            
            String cloneDataFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_DATA_FS.toString(), false);
            Trace.out("value of CLONEDB_DATA_FS property : %s", cloneDataFSVal);
            if (cloneDataFSVal != null && !cloneDataFSVal.trim().isEmpty()) {
                m_clonedatafs = new ArrayList<String>(Arrays.asList(cloneDataFSVal
                    .split(",")));
            }
            Trace.out("datafile ACFS for clone DB : %s", m_clonedatafs);
            
            String cloneRedoFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_REDO_FS.toString(), false);
            Trace.out("value of CLONEDB_REDO_FS property : %s", cloneRedoFSVal);
            if (cloneRedoFSVal != null && !cloneRedoFSVal.trim().isEmpty()) {
                m_cloneredofs = new ArrayList<String>(Arrays.asList(cloneRedoFSVal
                    .split(",")));
            }
            Trace.out("redo ACFS for clone DB : %s", m_cloneredofs);
            
            String cloneRecoFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_RECO_FS.toString(), false);
            Trace.out("value of CLONEDB_RECO_FS property : %s", cloneRecoFSVal);
            if (cloneRecoFSVal != null && !cloneRecoFSVal.trim().isEmpty()) {
                m_clonerecofs = cloneRecoFSVal;
                Trace.out("recovery ACFS for clone DB : %s", m_clonerecofs);
            }
            
            String srcGGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.SRC_GG_HOME.toString(), false);
            Trace.out("value of SRC_GG_HOME : %s", srcGGVal);
            if (srcGGVal != null && !srcGGVal.trim().isEmpty()) {
                m_srcGGHome = srcGGVal;
                Trace.out("source GoldenGate home : %s", m_srcGGHome);
            }
            
            String dstGGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DEST_GG_HOME.toString(), false);
            Trace.out("value of DEST_GG_HOME : %s", dstGGVal);
            if (dstGGVal != null && !dstGGVal.trim().isEmpty()) {
                m_destGGHome = dstGGVal;
                Trace.out("destination GoldenGate home : %s", m_destGGHome);
            }
            
            m_tnsid = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.TNS_ID.toString(), false);
            Trace.out("TNS unique id : %s", m_tnsid);

            m_snapDBName = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.SNAP_DB_NAME.toString(), false);
            Trace.out("snapshot DB name : %s" , m_snapDBName);
            
            Trace.out("Rerun: finished retrieving DB info from checkpoint file");
        }
        else {
            writeMessage(
                    m_msgBndl.getMessage("1880", false, 
                            new Object[] {m_dbName}));
            
            // First part of the destination working copy's client ID. It is the user for the
            // remote database lookups here and in the name probe below.
            String asUser = 
                    ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];

            // retrieve information for database
            DBInfoOperationImpl dbInfo = null;
            // The same three routes are used for the database, the source home and the
            // snapshot-name probe: a remote non-RHPC cluster through the target node and bootstrap
            // mount, a 12.2 RHPC cluster through the destination home, or the local cluster. This
            // lookup sits outside the try below, so if it fails the cleanup there is skipped.
            if (m_isRemote) {
                Trace.out("retrieving info about DB on non-RHPC cluster ...");
                dbInfo = 
                        getDatabaseInfo(m_dbName, m_targetNode, m_rhpBootMntPath, 
                                m_uInfo, asUser);
            }
            else {
                if (m_is12201RHPC) {
                    Trace.out("retrieving info about DB on 12.2 RHPC cluster ...");
                    dbInfo = 
                            new DBInfoOperationImpl(m_dbName, m_targetClusterName, 
                                    m_rhpBootMntPath, m_destWCInfo.getHomePath(), 
                                    m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                    argumentsToString());
                }
                else {
                    Trace.out("retrieving info about DB on local cluster ...");
                    dbInfo = getDatabaseInfo(m_dbName);
                }
            }
            try {
                validateDatabase(dbInfo);

                m_srcDBHome = dbInfo.getOracleHome();
                Trace.out("source home path : %s", m_srcDBHome);

                m_dbOwner = dbInfo.getOwner();
                Trace.out("DB owner : %s", m_dbOwner);
                m_dbType = dbInfo.getType().toString();
                Trace.out("DB type : %s", m_dbType);
                
                m_dbDomain = dbInfo.getDomain();
                Trace.out("DB domain : %s", m_dbDomain);

                m_srcDBHomeVersion = dbInfo.getVersion();
                Trace.out("DB version : %s",  m_srcDBHomeVersion.toString());

                writeMessage(m_msgBndl.getMessage("1889", false));
                
                WCInfo srcWCInfo = null;
                HomeInfoOperationImpl srcHomeInfo = null;
                boolean isManaged = false;

                // A named source working copy must be complete, and its home must match the
                // database's home. srcHomeInfo then stays null, and the source bug numbers come
                // from the working copy.
                if (m_srcWCName != null) {
                    Trace.out("Fetching WCInfo for source WC %s ...", m_srcWCName);
                    // fetch source working copy info
                    WorkingCopyOperationImpl wcOp = 
                            new WorkingCopyOperationImpl(m_ghOpCommonImpl, 
                                    m_msgBndl, parametersToString(), 
                                    argumentsToString());
                    srcWCInfo = wcOp.fetchWCInfo(m_srcWCName);
                    Trace.out("Fetched WCInfo for source WC %s", m_srcWCName);
                    
                    if (srcWCInfo.isComplete()) {
                        validateSourceHomePath(srcWCInfo.getHomePath(), m_srcDBHome);
                    }
                    else {
                        Trace.out("source WC is incomplete");
                        throw new OperationException(m_msgBndl.getMessage("1358", true));
                    }
                    isManaged = true;
                }
                else {
                    // A user-given source home path is checked against the database's home only
                    // when it is non-blank.
                    if (m_srcHomePath != null && !m_srcHomePath.trim().isEmpty()) {
                        validateSourceHomePath(m_srcHomePath, m_srcDBHome);
                    }
                    
                    // retrieve information for source home
                    if (m_isRemote) {
                        Trace.out("retrieving info about DB home on non-RHPC cluster ...");
                        srcHomeInfo = getHomeInfo(m_srcDBHome, m_targetNode, m_uInfo);
                    }
                    else {
                        if (m_is12201RHPC) {
                            Trace.out("retrieving info about DB home on 12.2 RHPC cluster ...");
                            srcHomeInfo = new HomeInfoOperationImpl(m_srcDBHome, m_targetClusterName,
                                    m_ghOpCommonImpl, m_msgBndl, parametersToString(), 
                                    argumentsToString());
                        }
                        else {
                            Trace.out("retrieving info about DB home on local cluster ...");
                            srcHomeInfo = getHomeInfo(m_srcDBHome);
                        }
                    }
                }
                
                // The validation is built from the working copy when one was named, otherwise from
                // the home info gathered above. Exactly one of the two is non-null at this point.
                Trace.out("validating source and destination DB homes ...");
                // do upgrade validations
                PatchUpgradeValidation validation = 
                        (srcWCInfo != null ? 
                                new PatchUpgradeValidation(srcWCInfo, m_destWCInfo, 
                                        GHOperationType.METHOD.UPGRADE_DATABASE, 
                                        m_msgBndl, m_plsnr) 
                                          : 
                                        new PatchUpgradeValidation(srcHomeInfo, m_destWCInfo, 
                                                GHOperationType.METHOD.UPGRADE_DATABASE, 
                                                m_msgBndl, m_plsnr));
                validation.validate();

                m_dbInstances = dbInfo.getOnlineInstances();
                Trace.out("DB instances : %s", m_dbInstances.toString());

                m_dbServices = dbInfo.getServices();
                Trace.out("DB services : %s", m_dbServices.toString());
                
                m_dbServicesEnabled = dbInfo.getServicesEnabledStats();
                Trace.out("DB services enabled stats : %s", m_dbServicesEnabled.toString());

                m_dataPaths = dbInfo.getDatafileLocations();
                Trace.out("datafile locations : %s", m_dataPaths);
                
                m_dataDGs = dbInfo.getDatafileDGs();
                Trace.out("datafile diskgroups : %s", m_dataDGs);

                m_dataACFS = dbInfo.getDatafileACFS();
                Trace.out("datafile ACFS mount points : %s", m_dataACFS);

                m_dataSnaps = dbInfo.getDatafileSnapshots();
                Trace.out("datafile snapshot : %s", m_dataSnaps);

                m_redoPaths = dbInfo.getRedoLocations();
                Trace.out("redo location : %s", m_redoPaths);

                m_redoACFS = dbInfo.getRedoACFS();
                Trace.out("redo ACFS mount point : %s", m_redoACFS);

                m_redoDGs = dbInfo.getRedoDGs();
                Trace.out("redo diskgroup : %s", m_redoDGs);
                
                m_recoveryPath = dbInfo.getRecoveryLocation();
                Trace.out("recovery location : %s", m_recoveryPath);

                m_recoveryACFS = dbInfo.getRecoveryACFS();
                Trace.out("recovery ACFS mount point : %s", m_recoveryACFS);

                m_recoveryDG = dbInfo.getRecoveryDG();
                Trace.out("recovery diskgroup : %s", m_recoveryDG);

                // A snapshot is taken only when the datafiles are on ACFS and snapshots exist; if
                // either list is empty, a full clone is done. The value is recomputed after the
                // if/else so the rerun path derives it from the restored lists.
                m_isFullClone = (m_dataACFS.isEmpty() || m_dataSnaps.isEmpty());
                Trace.out("%s", (m_isFullClone ? "will clone DB" : "will snap DB"));

                // TLS is used unless a source GoldenGate working copy is given. After the if/else
                // the choice is recomputed from m_srcGGHome, which is set only for OGG and is the
                // value the checkpoint keeps.
                boolean isOGG = (m_srcGGWC != null && !m_srcGGWC.trim().isEmpty());
                m_isTLSUpgrade = !isOGG;
                Trace.out("ZDU will be performed using %s", 
                        (m_isTLSUpgrade ? "TLS" : "OGG"));

                Trace.out("validating mandatory bug fixes in source and destination DB homes ...");
                writeMessage(m_msgBndl.getMessage("1970", false));
                // validate bugfixes in source and dest DB homes
                if (m_is12201RHPC && srcWCInfo != null) {
                    // For a managed source on a 12.2 RHPC cluster, the bug list is read from the
                    // home on the target cluster, not from the working copy record. The last
                    // argument is true for the source home and false for the destination.
                    srcHomeInfo = new HomeInfoOperationImpl(srcWCInfo.getHomePath(),
                            m_targetClusterName, m_ghOpCommonImpl, m_msgBndl, parametersToString(), 
                            argumentsToString());
                    valMandatoryBugFixes(srcHomeInfo.getBugNumbers(), m_srcDBHomeVersion, true);
                }
                else {
                    valMandatoryBugFixes(
                            (srcWCInfo != null ? new ArrayList<String>(Arrays.asList(srcWCInfo
                                    .getWCBugNumbers().split(","))) : srcHomeInfo.getBugNumbers()), 
                            m_srcDBHomeVersion, true);
                }
                
                if (m_is12201RHPC) {
                    HomeInfoOperationImpl destHomeInfo = new HomeInfoOperationImpl(m_destWCInfo.getHomePath(),
                            m_targetClusterName, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                    valMandatoryBugFixes(destHomeInfo.getBugNumbers(), m_destDBHomeVersion, false);
                }
                else {
                    // A working copy's bug numbers are held as one comma-separated string.
                    valMandatoryBugFixes(new ArrayList<String>(Arrays.asList(m_destWCInfo
                            .getWCBugNumbers().split(","))), m_destDBHomeVersion, false);
                }
                Trace.out("finished validating source and destination DB homes");
                
                // validate GoldenGate related parameters if ZDU is done using OGG
                if (isOGG) {
                    writeMessage(m_msgBndl.getMessage("1890", false));
                    // validate GG WC information
                    WorkingCopyOperationImpl wcOp = 
                            new WorkingCopyOperationImpl(m_ghOpCommonImpl, 
                                    m_msgBndl, parametersToString(), 
                                    argumentsToString());
                    
                    Trace.out("Fetching WCInfo for source GG WC %s ...", m_srcGGWC);
                    WCInfo srcGGWCInfo = wcOp.fetchWCInfo(m_srcGGWC);
                    Trace.out("Fetched WCInfo for source GG WC %s", m_srcGGWC);
                    
                    Trace.out("Fetching WCInfo for dest GG WC %s ...", m_destGGWC);
                    WCInfo destGGWCInfo = wcOp.fetchWCInfo(m_destGGWC);
                    Trace.out("Fetched WCInfo for dest GG WC %s", m_destGGWC);
                    
                    validateGGWC(srcGGWCInfo, m_srcDBHomeVersion);
                    validateGGWC(destGGWCInfo, m_destDBHomeVersion);
                    
                    m_srcGGHome = srcGGWCInfo.getHomePath();
                    Trace.out("source GoldenGate home : %s", m_srcGGHome);
                    
                    m_destGGHome = destGGWCInfo.getHomePath();
                    Trace.out("dest GoldenGate home : %s", m_destGGHome);
                }

                // validate ADVM diskgroup compatibility attribute
                validateADVMCompatibility();

                // Two full-clone rules follow, and blank options count as absent. Datafiles not on
                // ACFS need a clone data diskgroup (2259). Datafiles on ACFS without snapshots
                // need a clone data diskgroup or a clone data filesystem (2458).
                String cloneDataDGArg = getArgValue(GridHomeOption.CLONEDATADG.toString());
                String cloneDataFSArg = getArgValue(GridHomeOption.CLONEDATAFS.toString());
                // need diskgroup info for clone if datafiles are not on ACFS
                if (m_isFullClone && m_dataACFS.isEmpty() &&
                        (cloneDataDGArg == null || cloneDataDGArg
                            .trim().isEmpty())) {
                    Trace.out("Diskgroup for clone DB must be specified");
                    throw new OperationException(m_msgBndl.getMessage(
                            "2259", true, new Object[] {m_dbName}));
                }
                
                // need diskgroup or ACFS info for clone fileset is datafile is on ACFS
                if (m_isFullClone && !m_dataACFS.isEmpty() && 
                        m_dataSnaps.isEmpty() && 
                        (cloneDataDGArg == null || cloneDataDGArg
                            .trim().isEmpty()) &&
                            (cloneDataFSArg == null || cloneDataFSArg
                                    .trim().isEmpty())) {
                    Trace.out("need info to peform full-clone of DB having data files on ACFS mount point");
                    throw new OperationException(m_msgBndl.getMessage(
                            "2458", true, new Object[] {m_dbName}));
                }
                
                // Each entry is trimmed and a leading "+" is removed before the membership check.
                // For example, " +DATA , RECO" becomes DATA and RECO. m_diskGroups is consulted
                // only when the option is given, and duplicate entries are kept.
                List<String> cloneDataDGs = 
                        (cloneDataDGArg != null ? Arrays.asList(cloneDataDGArg.split(",")) : 
                            new ArrayList<String>());
                Trace.out("user-specified data diskgroups for clone DB : %s", cloneDataDGs);
                for (String cloneDataDG : cloneDataDGs) {
                    cloneDataDG = cloneDataDG.trim();
                    cloneDataDG = 
                            (cloneDataDG.startsWith("+") ? 
                             cloneDataDG.substring(1) : cloneDataDG);
                    if (!m_diskGroups.contains(cloneDataDG)) {
                        Trace.out("user-specified DG %s is invalid", cloneDataDG);
                        throw new OperationException(m_msgBndl.getMessage(
                                "2284", true, new Object[] {cloneDataDG, 
                                        m_targetClusterName}));
                    }
                    
                    m_clonedatadgs.add(cloneDataDG);
                }
                Trace.out("data diskgroups for clone DB : %s", m_clonedatadgs);
                
                String cloneRedoDGArg = getArgValue(GridHomeOption.CLONEREDODG.toString());
                List<String> cloneRedoDGs = 
                        (cloneRedoDGArg != null ? Arrays.asList(cloneRedoDGArg.split(",")) : 
                            new ArrayList<String>());
                Trace.out("user-specified redo diskgroups for clone DB : %s", cloneRedoDGs);
                for (String cloneRedoDG : cloneRedoDGs) {
                    cloneRedoDG = cloneRedoDG.trim();
                    cloneRedoDG = 
                            (cloneRedoDG.startsWith("+") ? 
                                    cloneRedoDG.substring(1) : cloneRedoDG);
                    if (!m_diskGroups.contains(cloneRedoDG)) {
                        Trace.out("user-specified DG %s is invalid", cloneRedoDG);
                        throw new OperationException(m_msgBndl.getMessage(
                                "2284", true, new Object[] {cloneRedoDG, 
                                        m_targetClusterName}));
                    }
                    
                    m_cloneredodgs.add(cloneRedoDG);
                }
                Trace.out("redo diskgroups for clone DB : %s", m_cloneredodgs);

                // A single value, normalised the same way as the list options, trim then a leading
                // "+" removed.
                String cloneRecoDG = getArgValue(GridHomeOption.CLONERECODG.toString());
                if (cloneRecoDG != null) {
                    Trace.out("user-specified recovery diskgroup for clone DB : %s", 
                            cloneRecoDG);
                    cloneRecoDG = cloneRecoDG.trim();
                    cloneRecoDG = 
                            (cloneRecoDG.startsWith("+") ? 
                                    cloneRecoDG.substring(1) : cloneRecoDG);
                    if (!m_diskGroups.contains(cloneRecoDG)) {
                        Trace.out("user-specified DG %s is invalid", cloneRecoDG);
                        throw new OperationException(m_msgBndl.getMessage(
                                "2284", true, new Object[] {cloneRecoDG, 
                                        m_targetClusterName}));
                    }
                    
                    m_clonerecodg = cloneRecoDG;
                    Trace.out("recovery diskgroup for clone DB : %s", m_clonerecodg);
                }
                
                List<String> cloneDataFSList = 
                        (cloneDataFSArg != null ? Arrays.asList(cloneDataFSArg.split(",")) : 
                            new ArrayList<String>());
                Trace.out("user-specified data ACFS for clone DB : %s", cloneDataFSList);
                if (!cloneDataFSList.isEmpty()) {
                    // Every path must be among m_acfsMountPoints. All paths not found are reported
                    // together in one 2459 error.
                    List<String> invalidPaths = 
                            Utils.getPathsNotFound(cloneDataFSList, m_acfsMountPoints);
                    if (!invalidPaths.isEmpty()) {
                        Trace.out("user-specified ACFS %s is invalid", invalidPaths.toString());
                        throw new OperationException(m_msgBndl.getMessage(
                            "2459", true, new Object[] {Utils.strListToList2(invalidPaths), 
                                    m_targetClusterName}));
                    }
                    
                    m_clonedatafs.addAll(cloneDataFSList);
                }
                Trace.out("ACFS for clone DB : %s", m_clonedatafs);
                
                String cloneRedoFSArg = getArgValue(GridHomeOption.CLONEREDOFS.toString());
                List<String> cloneRedoFSList = 
                        (cloneRedoFSArg != null ? Arrays.asList(cloneRedoFSArg.split(",")) : 
                            new ArrayList<String>());
                Trace.out("user-specified redo ACFS for clone DB : %s", cloneRedoFSList);
                if (!cloneRedoFSList.isEmpty()) {
                    List<String> invalidPaths = 
                            Utils.getPathsNotFound(cloneRedoFSList, m_acfsMountPoints);
                    if (!invalidPaths.isEmpty()) {
                        Trace.out("user-specified ACFS %s is invalid", invalidPaths.toString());
                        throw new OperationException(m_msgBndl.getMessage(
                            "2459", true, new Object[] {Utils.strListToList2(invalidPaths), 
                                    m_targetClusterName}));
                     }
                    
                    m_cloneredofs.addAll(cloneRedoFSList);
                }
                Trace.out("redo ACFS for clone DB : %s", m_cloneredofs);
                
                String cloneRecoFS = 
                        getArgValue(GridHomeOption.CLONERECOFS.toString());
                if (cloneRecoFS != null) {
                    cloneRecoFS = cloneRecoFS.trim();
                    Trace.out("user-specified recovery ACFS for clone DB : %s", cloneRecoFS);
                    List<String> invalidPaths = 
                            Utils.getPathsNotFound(Arrays.asList(cloneRecoFS), m_acfsMountPoints);
                    
                    if (!invalidPaths.isEmpty()) {
                        Trace.out("user-specified ACFS %s is invalid", cloneRecoFS);
                        throw new OperationException(m_msgBndl.getMessage(
                            "2459", true, new Object[] {cloneRecoFS, 
                                    m_targetClusterName}));
                     }
                    
                    m_clonerecofs = cloneRecoFS;
                    Trace.out("recovery ACFS for clone DB : %s", m_clonerecofs);
                }
                
                // validate orapw file
                if (m_isFullClone) {
                    // The orapw file is checked only for a full clone.
                    validateOrapwFile();
                }
            }
            catch (EntityNotExistsException | InvalidArgsException 
                    | OperationException wcError) {
                // Any failure inside this block releases the RHP bootstrap and deletes the
                // checkpoint file, so the next run starts fresh instead of taking the rerun path.
                // The cause is rethrown wrapped in an OperationException.
                Trace.out("failed to validate inputs or retrieve info : %s : %s", 
                        wcError.getClass().getName(), wcError.getMessage());
                cleanRHPBoot();
                Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
                deleteGHCkptFile(m_ckptFileName);
                Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
                throw new OperationException(wcError);
            }

            // Unique id for clones, taken from Trace.getUID() and kept in the checkpoint.
            m_tnsid = Integer.toString(Trace.getUID());
            Trace.out("TNS unique id : %s", m_tnsid);

            // Draws random 8-letter lowercase names until one is not known to the cluster. There
            // is no retry limit; the name space is 26^8 = 208,827,064,576.
            boolean isSnapDBUnique = false;
            while (!isSnapDBUnique) {
                StringBuilder snapDBName = new StringBuilder();
                Random rnd = new Random();
                while (snapDBName.length() < 8) { // length of the random string.
                    // nextFloat() lies in [0, 1), so the index runs from 0 to 25. For example,
                    // 0.5f * 26 = 13 selects 'n'.
                    int index = (int) (rnd.nextFloat() * 
                        "abcdefghijklmnopqrstuvwxyz".length());
                    snapDBName.append("abcdefghijklmnopqrstuvwxyz".charAt(index));
                }
                m_snapDBName = snapDBName.toString();

                Trace.out("checking if DB name : %s is unique", m_snapDBName);

                // A successful lookup means a database with this name already exists, so the loop
                // draws another name.
                try {
                    // retrieve information for database
                    if (m_isRemote) {
                        Trace.out("retrieving info about DB on non-RHPC cluster ...");
                        dbInfo = 
                                getDatabaseInfo(m_snapDBName, m_targetNode, m_rhpBootMntPath, 
                                        m_uInfo, asUser);
                    }
                    else {
                        if (m_is12201RHPC) {
                            Trace.out("retrieving info about DB on 12.2 RHPC cluster ...");
                            dbInfo = 
                                    new DBInfoOperationImpl(m_snapDBName, m_targetClusterName, 
                                            m_rhpBootMntPath, m_destWCInfo.getHomePath(), 
                                            m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                            argumentsToString());
                        }
                        else {
                            Trace.out("retrieving info about DB on local cluster ...");
                            dbInfo = getDatabaseInfo(m_snapDBName);
                        }
                    }
                    Trace.out("DB name : %s is not unique", m_snapDBName);
                }
                catch (OperationException snapErr) {
                    String errMsg = snapErr.getMessage();
                    // Only an error whose message contains PRCD-1120 is taken to mean the name is
                    // free. Any other error aborts the operation, and since this is outside the
                    // try above, the checkpoint file and bootstrap are left in place.
                    if (errMsg.contains("PRCD-1120")) {
                        Trace.out("DB name : %s is unique", m_snapDBName);
                        isSnapDBUnique = true;
                    }
                    else {
                        Trace.out("getDBInfo failed due to : %s", errMsg);
                        throw snapErr;
                    }
                }
            }
            
            // write properties of interest to checkpoint file
            ckptName = GHOperationType.DATABASE_ZDU.GET_DB_INFO.toString();

            // These are written only after validation and the name search succeed. The rerun path
            // reads each key back.
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_SRC_HOME.toString(), 
                    m_srcDBHome);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_SRC_HOME_VERSION.toString(), 
                    m_srcDBHomeVersion.toString());
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_OWNER.toString(), m_dbOwner);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_TYPE.toString(), m_dbType);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DOMAIN.toString(), m_dbDomain);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_SERVICES.toString(), 
                    Utils.strListToList2(m_dbServices));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DATA_ACFS.toString(), 
                    Utils.strListToList2(m_dataACFS));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DATA_SNAP.toString(), 
                    Utils.strListToList2(m_dataSnaps));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DATA_PATH.toString(), 
                    Utils.strListToList2(m_dataPaths));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_REDO_ACFS.toString(), 
                    Utils.strListToList2(m_redoACFS));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_REDO_PATH.toString(), 
                    Utils.strListToList2(m_redoPaths));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_RECO_ACFS.toString(), 
                    m_recoveryACFS);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_RECO_PATH.toString(), 
                    m_recoveryPath);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DATA_DG.toString(), 
                    Utils.strListToList2(m_dataDGs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_REDO_DG.toString(), 
                    Utils.strListToList2(m_redoDGs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_RECO_DG.toString(), 
                    m_recoveryDG);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_DATA_DG.toString(), 
                    Utils.strListToList2(m_clonedatadgs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_REDO_DG.toString(), 
                    Utils.strListToList2(m_cloneredodgs));
            // Absent single values are stored as "" so that the rerun path's blank check restores
            // them as null.
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_RECO_DG.toString(), 
                    (m_clonerecodg == null ? "" : m_clonerecodg));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_DATA_FS.toString(), 
                    Utils.strListToList2(m_clonedatafs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_REDO_FS.toString(), 
                    Utils.strListToList2(m_cloneredofs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_RECO_FS.toString(), 
                    (m_clonerecofs == null ? "" : m_clonerecofs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SRC_GG_HOME.toString(), 
                    (m_srcGGHome == null ? "" : m_srcGGHome));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DEST_GG_HOME.toString(), 
                    (m_destGGHome == null ? "" : m_destGGHome));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.TNS_ID.toString(), m_tnsid);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_NAME.toString(), m_snapDBName);
            
            // persist dbInstances and dbServicesEnabled maps as comma
            // separated strings while retaining map info for later
            // use
            StringBuilder dbInstancesStr = new StringBuilder();
            // Entries are joined as key COLON value with a trailing comma, so {i1=a, i2=b} becomes
            // "i1<COLON>a,i2<COLON>b". HashMap order is unspecified, which does not matter because
            // the rerun rebuilds a map. Keys and values must not contain "," or COLON.
            for (String dbInst : m_dbInstances.keySet()) {
                dbInstancesStr.append(dbInst + COLON + 
                        m_dbInstances.get(dbInst) + ",");
            }
            // Removes the trailing comma. With an empty map, length() - 1 is -1 and deleteCharAt
            // throws StringIndexOutOfBoundsException, so at least one online instance is required.
            dbInstancesStr.deleteCharAt(dbInstancesStr.length() - 1);
            writeGHCheckpointProperty(ckptName,
                        ZDUCkptProperty.DB_INSTANCES.toString(), 
                        dbInstancesStr.toString());
            
            StringBuilder dbServicesEnabledStr = new StringBuilder();
            for (String dbSvc : m_dbServicesEnabled.keySet()) {
                dbServicesEnabledStr.append(dbSvc + COLON + 
                        m_dbServicesEnabled.get(dbSvc) + ",");
            }
            // Same as for instances: at least one service entry is required here.
            dbServicesEnabledStr.deleteCharAt(dbServicesEnabledStr.length() - 1);
            writeGHCheckpointProperty(ckptName, 
                    ZDUCkptProperty.DB_SERVICES_ENABLED.toString(), 
                        dbServicesEnabledStr.toString());
            
            // Success is recorded only after every property above has been written.
            writeCkptSuc(ckptName);
            Trace.out("finished setting properties in checkpoint file");
        }
        
        // set source DB home as internal parameter
        setParameter(InternalParameter.SRCHOME.toString(), m_srcDBHome);
        
        // find first instance name in case of multi-instance DBs
        List<String> dbInstNames = new ArrayList<String>(m_dbInstances.keySet());
        // Sorting makes the choice independent of HashMap order. The comparison is lexical, so
        // "db10" sorts before "db2". get(0) needs at least one instance.
        Collections.sort(dbInstNames);
        m_firstDBInst = dbInstNames.get(0); 
        Trace.out("first instance name: %s", m_firstDBInst);
        
        // Recomputed on both paths from the lists now in the fields.
        m_isFullClone = (m_dataACFS.isEmpty() || m_dataSnaps.isEmpty());
        Trace.out("%s", (m_isFullClone ? "will clone DB" : "will snap DB"));

        m_isTLSUpgrade = (m_srcGGHome == null || m_srcGGHome.trim().isEmpty());
        Trace.out("ZDU will be performed using %s", (m_isTLSUpgrade ? "TLS" : "OGG"));

        try {
            // The queried or restored type string must name a DatabaseType member; otherwise error
            // 1069 is raised with "ZDU-dbType".
            m_dbTypeEnum = DatabaseType.getEnumMember(m_dbType);
        }
        catch (EnumConstNotFoundException dbtypeerr) {
            Trace.out("failed to identify DB type : %s", dbtypeerr.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1069", true, 
                    new Object[] {"ZDU-dbType"}));
        }
    }    
}
