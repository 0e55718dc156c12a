/*
 * Checks that a source home or working copy and a destination working copy are compatible before a
 * database or GI move or upgrade. A constructor copies the source's image type, version, site,
 * owner and groups into fields, taking them either from a WCInfo or from a HomeInfoOperationImpl.
 * validate() then runs the checks in a fixed order and stops at the first one that throws
 * OperationException, so later checks never run after a failure. Each check chooses its message by
 * the action, and for an action outside the move and upgrade methods it compares they return
 * without error. validateImageType and validateVersion also have static forms that callers can use
 * without an instance.
 */
package oracle.gridhome.impl.operation;

import java.util.EnumMap;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleProvGroups;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Holds state only for one source and destination pair, and each instance is meant for a single
 * validate() run.
 */
class PatchUpgradeValidation {

    /**
     * Set only by the WCInfo constructor and null otherwise, which is why validateGroups checks it
     * for null before reading its version.
     */
    private WCInfo            m_srcWCInfo = null;
    /**
     * Set only by the home-info constructor; the WCInfo constructor leaves it null.
     */
    private HomeInfoOperationImpl            m_srcHomeInfo = null;
    private WCInfo            m_dstWCInfo = null;
    private GHOperationType.METHOD          m_action  = null;
    private MessageBundle     m_msgBndl = null;
    private ProgressListener  m_plsnr   = null;

    /**
     * Non-null only when the source is a working copy; validateOwner uses this to tell the two
     * source kinds apart.
     */
    private String            m_swcName = null;
    private String            m_srcImgtype = null;
    private String            m_srcVer = null;
    private String            m_srcsiteName = null;
    private String            m_srcUser = null;
    /**
     * For a home source this holds the filtered group set from the provisioning factory, not the
     * raw groups of the home.
     */
    private EnumMap<OracleGroupsEnum, String> m_srcGroups = null;

    /**
     * Constructor
     * @param srcWCInfo - source working copy information
     * @param dstWCInfo - destination working copy information
     * @param action - GI or DB operation
     * @param msgBndl - message bundle
     * @param plsnr - progress listener
     * @throws OperationException
     */
    PatchUpgradeValidation(WCInfo          srcWCInfo,
                           WCInfo          dstWCInfo,
                           GHOperationType.METHOD action,
                           MessageBundle   msgBndl,
                           ProgressListener plsnr)
    throws OperationException {

        // The fields that describe the source are copied here once, so the checks later compare
        // against these snapshots and do not query srcWCInfo again.
        m_srcWCInfo   = srcWCInfo;
        m_dstWCInfo   = dstWCInfo;
        m_action      = action;
        m_msgBndl     = msgBndl;
        m_plsnr       = plsnr;
        // Setting the name here marks the source as a working copy, and validateOwner picks its
        // message by this field.
        m_swcName     = srcWCInfo.getName();

        m_srcImgtype  = srcWCInfo.getBaseType();
        m_srcVer      = srcWCInfo.getVersion();
        m_srcsiteName = srcWCInfo.getSiteName();
        // Only the first element of the split client ID is kept, and the destination user in
        // validateOwner is split the same way, so the two can be compared directly.
        m_srcUser     = ServerCommon.splitClientID(srcWCInfo.getUserName())[0];
        m_srcGroups   = srcWCInfo.getGroups();

    }

    /**
     * Constructor
     * @param srcHomeInfo - source home information
     * @param dstWCInfo - destination working copy information
     * @param action - GI or DB operation
     * @param msgBndl - message bundle
     * @param plsnr - progress listener
     * @throws OperationException
     */
    PatchUpgradeValidation(HomeInfoOperationImpl srcHomeInfo,
                           WCInfo          dstWCInfo,
                           GHOperationType.METHOD action,
                           MessageBundle   msgBndl,
                           ProgressListener plsnr)
    throws OperationException {

        // Neither m_srcWCInfo nor m_swcName is set on this path, so both stay null.
        m_srcHomeInfo   = srcHomeInfo;
        m_dstWCInfo   = dstWCInfo;
        m_action      = action;
        m_msgBndl     = msgBndl;
        m_plsnr       = plsnr;

        // The base type and version are turned into strings here so they have the same form as the
        // WCInfo getters that the static checks compare against.
        m_srcImgtype  = m_srcHomeInfo.getBaseType().toString();
        m_srcVer      = m_srcHomeInfo.getVersion().toString();
        m_srcsiteName = m_srcHomeInfo.getSiteName();
        m_srcUser     = m_srcHomeInfo.getOwner();

        // The groups of the home go through a string round trip: the EnumMap is written as a
        // string, changed to the format the provisioning layer expects, and parsed back by
        // getOracleProvGroups, which may drop entries. The trace lines show the set before and
        // after this filtering.
        try {
            String grpStr = Utils.enumMap2String(m_srcHomeInfo.getGroups());
            Trace.out("Pre-filtered groups: %s", grpStr);

            OracleProvGroups groups = 
                SoftwareHomeFactory.getInstance().getOracleProvGroups(
                    m_srcHomeInfo.getBaseType(),
                    m_srcHomeInfo.getVersion(),
                    OracleProvGroupsImpl.alterGroupsStrFormat(grpStr),
                    true);
            m_srcGroups = groups.getGroups(); 
            Trace.out("Post-filtered groups: %s", m_srcGroups.toString());
        } catch (InvalidArgsException | SoftwareHomeException cfce) {
            // The multi-catch variable has a common supertype, so the cast is used to call
            // getMessage for the trace; the original exception is still wrapped and rethrown.
            Trace.out("%s: %s", cfce.getClass().getSimpleName(), 
              ((ManageableEntityException) cfce).getMessage());
            throw new OperationException(cfce);
        } catch (SoftwareModuleException cme) {
            Trace.out("SoftwareModuleException: %s", cme.getMessage());
            throw new OperationException(cme);
        }
    }

    /**
     * Validates complete home
     * Validates image type, user, group and site name between src and dest home
     * Validates version for all valid combination of source and destination version
     * @throws OperationException
     */
    void validate()
    throws OperationException {

        // These checks run in order from the cheapest structural checks to the data comparisons.
        // validateVersion, validateOwner and validateGroups each write a progress message before
        // they compare, so the listener shows how far the run got.
        Trace.out("checking if dest WC is complete ...");
        validateWCComplete();

        Trace.out("validating dest WC RAC/SIDB type ...");
        validateWCRAC();

        Trace.out("validating base image types ...");
        validateImageType();

        Trace.out("validating home versions ...");
        validateVersion();

        Trace.out("validating home sites ...");
        validateSite();

        Trace.out("validating home owners ...");
        validateOwner();

        Trace.out("validating home groups ...");
        validateGroups();

        Trace.out("validations complete");
    }

    /**
     * Validates working copy is complete for patch and upgrade.
     * On failure, throws OperationException.
     * 
     * @throws OperationException
     */
    void validateWCComplete()
    throws OperationException {

        // An incomplete destination is rejected only for the four move and upgrade actions; for
        // any other action this method returns without error.
        if (!m_dstWCInfo.isComplete()) {
            Trace.out("Dest WC is incomplete");
            if (m_action.equals(GHOperationType.METHOD.MOVE_DATABASE) ||
                m_action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
            {
                throw new OperationException(m_msgBndl.getMessage("1358", true));
            } else if (m_action.equals(GHOperationType.METHOD.MOVE_GIHOME) ||
                m_action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
            {
                throw new OperationException(m_msgBndl.getMessage("1506", true));
            }
        }
    }
    
    /**
     * Validates that the -desthome is not a single node home for
     * G.I. move and upgrade operation.
     * 
     * @throws OperationException
     */
    void validateWCRAC()
    throws OperationException {
        // The node value counts only when it is non-empty and the destination has the fixed
        // generated name, so a named working copy with a node set still passes.
        String sidbNode = m_dstWCInfo.getNode();
        String dwcName = m_dstWCInfo.getName();

        // G.I move and upgrade is supported only for RAC and RAC one Node
        if (m_action.equals(GHOperationType.METHOD.MOVE_GIHOME) ||
            m_action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
        {
            Trace.out("Check RAC_ON setting for -desthome");

            // DEST_HOME_PATH_WC is a machine generated name for -desthome.
            if (sidbNode != null &&
                !sidbNode.isEmpty() &&
                "DEST_HOME_PATH_WC".equals(dwcName))
            {
                // The error reports the destination home path rather than the working-copy name,
                // because the name here is the generated placeholder.
                throw new OperationException(
                        PrGhMsgID.DESTWC_MOVEGI_SIDB,
                        true,
                        new Object[] {
                                m_dstWCInfo.getHomePath()});
            }
        } else {
            // nothing to validate for DB operation
            Trace.out("Nothing to be done");
        }
    }

    /**
     * Checks if the dstWC and source home has same imageTypes
     * 
     * @throws OperationException
     */
    void validateImageType()
    throws OperationException {

        // Only the destination value is read here; the source value was fixed in the constructor.
        String dstImgtype = m_dstWCInfo.getBaseType();

        validateImageType(m_srcImgtype, dstImgtype, m_action, m_msgBndl);
    }


    /**
     * Checks if the source home and destination home has same imageTypes
     * 
     * @throws OperationException
     */
    static void validateImageType(String srcImgtype, String dstImgtype, GHOperationType.METHOD action, MessageBundle m_msgBndl)
    throws OperationException {
        // The destination type is the receiver of equals, so a null destination type throws
        // NullPointerException, while a null source type simply counts as a mismatch.
        if (!dstImgtype.equals(srcImgtype)) {
            if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                throw new OperationException(m_msgBndl.getMessage("1197",true));
            } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                throw new OperationException(m_msgBndl.getMessage("1346",true));
            } else if (action.equals(GHOperationType.METHOD.MOVE_GIHOME) ||
                       action.equals(GHOperationType.METHOD.UPGRADE_GIHOME)) {
                throw new OperationException(m_msgBndl.getMessage("1472",true));
            }
        }
    }

    /**
     * checks the compatbiility of versions for move and upgrade operations
     * 
     * @throws OperationException
     */
    void validateVersion()
    throws OperationException {

        /*  Writes in the command line the message for obtaining working copy home info*/
        m_plsnr.write(m_msgBndl.getMessage("1969",false));

        // The progress message above is written before the versions are parsed, so it appears even
        // when parsing fails.
        String dstVer = m_dstWCInfo.getVersion();
        validateVersion(m_srcVer, dstVer, m_action, m_msgBndl);
    }


    /**
     * checks the compatbiility of versions for move and upgrade operations
     * 
     * @throws OperationException
     */
    static void validateVersion(String srcVer, String dstVer, GHOperationType.METHOD action, MessageBundle m_msgBndl) throws OperationException {

        // Both strings are parsed before any rule is applied, and a ConfigurationException from
        // either one is wrapped and rethrown. Move actions need the two versions to be equal,
        // while the upgrade actions apply ordering and range rules.
        Trace.out("action is %s srcVer is %s and dstVer is %s", action, srcVer, dstVer);
        Version srcVersion = null;
        Version dstVersion = null;
        boolean incorrectSrcVer = false;
        boolean incorrectDstVer = false;

        try {
            srcVersion = Version.getVersion(srcVer);
            dstVersion = Version.getVersion(dstVer);
        } catch(ConfigurationException ce) {
            
            Trace.out("failed to get version : %s", ce.getMessage());
            throw new OperationException(ce);
        }
            
        if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
            if (!srcVersion.equals(dstVersion)) {
                throw new OperationException(m_msgBndl.getMessage("1149",true));
            }
        } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
            /* if dest version is before 12.2 then src version must be one of
               10.2.0.5, 11.2.0.3, 11.2.0.4 or 12.1.0.2
             */
            if ((Version.isPre122(dstVersion)) &&
                !srcVersion.equals(Version.get10205Version()) &&
                !srcVersion.equals(Version.get11203Version()) &&
                !srcVersion.equals(Version.get11204Version()) &&
                !srcVersion.equals(Version.get12102Version())) {
                incorrectSrcVer = true;
            }
            // This flag may be cleared again by the next rule, so its final value depends on both
            // checks.
            if (Version.isPre12102(dstVersion)) {
                //dstVersion can not be anything less than 12102
                incorrectDstVer = true;
            }
            if (srcVersion.equals(Version.get11203Version()) && dstVersion.equals(Version.get11204Version())) {
                incorrectDstVer = false;
            }
            // The order of this chain decides which message wins. Equal versions are caught first
            // with 1348, so they never fall into the ordering check that uses 1349, and a version
            // pair that breaks several rules reports only the first one it fails.
            if (srcVersion.equals(dstVersion)) {
                //if source and destination are the same
                throw new OperationException(m_msgBndl.getMessage("1348",true, srcVer));
            } else if (!Version.isPre(srcVersion, dstVersion)) {
                //if source version is greater/equal destination version
                throw new OperationException(m_msgBndl.getMessage("1349",true, dstVer, srcVer));
            } else if (incorrectSrcVer || incorrectDstVer) {
                //if source or destination version doesn't fall in expected range
                throw new OperationException(m_msgBndl.getMessage("1347",true, srcVer, dstVer));
            } else if (Version.isPre11204(srcVersion) && !Version.isPre18(dstVersion)) {
                throw new OperationException(m_msgBndl.getMessage("2474",true, srcVer, dstVer));
            }

        } else if (action.equals(GHOperationType.METHOD.MOVE_GIHOME)) {
            if (!srcVersion.equals(dstVersion)) {
                throw new OperationException(m_msgBndl.getMessage("1474",true));
            }
        } else if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME)) {
            
            // These minimum versions are turned into strings only to fill in error messages 1501
            // and 1502; the checks themselves compare Version objects.
            String minSrcVersion = Version.get11203Version().toString();
            String minDstVersion = Version.get11204Version().toString();

            // Unlike the database upgrade, these are separate if statements and not an else-if
            // chain, but each one throws, so only the first failing rule is reported.
            if (!Version.isPre(srcVersion, dstVersion)) {
                //if source version is greater/equal destination version
                throw new OperationException(m_msgBndl.getMessage("1599",true, dstVer, srcVer));
            } 
            if (Version.isPre112(srcVersion)) {
                //if source version is before 11.2
                throw new OperationException(m_msgBndl.getMessage("1501",true, srcVer, minSrcVersion));
            }
            if (Version.isPre11204(dstVersion)) {
                //if destination version is less than 11.2.0.4
                throw new OperationException(m_msgBndl.getMessage("1502",true, dstVer, minDstVersion));
            }
        }
    }

    /**
     * checks the compatbiility of site names of the two homes
     * 
     * @throws OperationException
     */
    void validateSite()
    throws OperationException {

        
        // The site names are compared ignoring case. A null destination site with a non-null
        // source site counts as a mismatch, because equalsIgnoreCase returns false for null.
        String dstsiteName = m_dstWCInfo.getSiteName();

        // If the site name of the source home is unknown,
        // the site check is skipped
        if (m_srcsiteName != null && !m_srcsiteName.equalsIgnoreCase(dstsiteName)) {
            Trace.out("Site name mismatch for source and destination homes");
            if (m_action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                throw new OperationException(m_msgBndl.getMessage("1226",true));
            } else if (m_action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                throw new OperationException(m_msgBndl.getMessage("1351",true));
            } else if (m_action.equals(GHOperationType.METHOD.MOVE_GIHOME) ||
                       m_action.equals(GHOperationType.METHOD.UPGRADE_GIHOME)) {
                throw new OperationException(m_msgBndl.getMessage("1477",true));
            }
        }
    }

    /**
     * validates the user names of the two homes
     * 
     * @throws OperationException
     */
    void validateOwner()
    throws OperationException {

        // The message is written before the compare, so it appears on the listener even when the
        // owners match.
        m_plsnr.write(m_msgBndl.getMessage("1967",false));

        String dwcName = m_dstWCInfo.getName();
        // The destination user goes through the same splitClientID step as the source user, so a
        // client ID with extra parts compares on its first part only.
        String dstUser = ServerCommon.splitClientID(m_dstWCInfo.getUserName())[0];

        // m_srcUser is the receiver, so the source owner must be non-null here; a null destination
        // user counts as a mismatch.
        if (!m_srcUser.equals(dstUser)) {
            Trace.out("user name mismatch for source and destination homes");
            if (m_action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                // Database moves and GI actions use a generic message when the source is a working
                // copy. For a home source they use a message that names both users and the
                // destination working copy. A database upgrade always uses 1350.
                if (m_swcName != null) {
                    throw new OperationException(m_msgBndl.getMessage("1150", true));
                } else {
                    // Source given as a home, so report the user names directly
                    throw new OperationException(m_msgBndl.getMessage("1317", true
                                                                      , m_srcUser
                                                                      , dstUser
                                                                      , dwcName));
                }
            } else if (m_action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                throw new OperationException(m_msgBndl.getMessage("1350",true));
            } else if (m_action.equals(GHOperationType.METHOD.MOVE_GIHOME) ||
                       m_action.equals(GHOperationType.METHOD.UPGRADE_GIHOME)) {
                if (m_swcName != null) {
                    throw new OperationException(m_msgBndl.getMessage("1475", true));
                } else {
                    // Source given as a home, so report the user names directly
                    throw new OperationException(m_msgBndl.getMessage("1476", true
                                                                      , m_srcUser
                                                                      , dstUser
                                                                      , dwcName));
                }
            }
        }
    }

    /**
     * validates the group names of the two homes
     * 
     * @throws OperationException
     */
    void validateGroups()
    throws OperationException {

        m_plsnr.write(m_msgBndl.getMessage("1968",false));

        // Unlike the other checks, this one collects every group problem first and reports them
        // together in one exception.
        EnumMap<OracleGroupsEnum, String> dstGroups = m_dstWCInfo.getGroups();
        Trace.out("srcGroups : %s", m_srcGroups.toString());
        Trace.out("dstGroups : %s", dstGroups.toString());
        
        String errMsg = "";
        if (m_srcGroups.isEmpty() || dstGroups.isEmpty()) {
            if ((m_srcWCInfo != null && m_srcWCInfo.getWCVersion().equals(Version.get12102Version())) || m_dstWCInfo.getWCVersion().equals(Version.get12102Version())) {
                return;
            } else if (m_action.equals(GHOperationType.METHOD.MOVE_DATABASE) || m_action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                throw new OperationException(m_msgBndl.getMessage("1069",true, "valGroups-error1"));
            } else {
                throw new OperationException(m_msgBndl.getMessage("1069",true, "valGroups-error2"));
            }
        }

        // Each builder collects entries written as group=name with a comma after each one, and the
        // last comma is cut off before the message is built.
        StringBuilder mismatchGrpsOfSrc = new StringBuilder();
        StringBuilder mismatchGrpsOfDst = new StringBuilder();

        StringBuilder missingGrpsInDst = new StringBuilder();
        StringBuilder missingGrpsInSrc = new StringBuilder();


        // Each source group is checked for every action. If the destination lacks it, the group
        // goes into missingGrpsInDst. If the names differ, ignoring case, it goes into the two
        // mismatch builders, which are filled together so their entries stay in the same order.
        for (OracleGroupsEnum grp : m_srcGroups.keySet()) {
            if (!dstGroups.containsKey(grp)) {
                missingGrpsInDst.append(grp);
                missingGrpsInDst.append("=");
                missingGrpsInDst.append(m_srcGroups.get(grp));
                missingGrpsInDst.append(",");
            } else if (!dstGroups.get(grp).equalsIgnoreCase(m_srcGroups.get(grp))) {
                mismatchGrpsOfSrc.append(grp);
                mismatchGrpsOfSrc.append("=");
                mismatchGrpsOfSrc.append(m_srcGroups.get(grp));
                mismatchGrpsOfSrc.append(",");
                mismatchGrpsOfDst.append(grp);
                mismatchGrpsOfDst.append("=");
                mismatchGrpsOfDst.append(dstGroups.get(grp));
                mismatchGrpsOfDst.append(",");
            }
        }

        // Groups that exist only in the destination are reported for move actions only, and groups
        // with a blank name are skipped. Example: a destination with groups A=x and B=" " and a
        // source with neither adds only A=x.
        if (m_action.equals(GHOperationType.METHOD.MOVE_DATABASE) ||
            m_action.equals(GHOperationType.METHOD.MOVE_GIHOME)) {
            for (OracleGroupsEnum grp : dstGroups.keySet()) {
                String groupName = dstGroups.get(grp);
                Trace.out("group type : %s; group name: %s", grp.toString(), groupName);

                // Groups without a name are skipped
                if (groupName == null || groupName.trim().isEmpty()) {
                    continue;
                }

                // Only the presence of the key is tested here; name mismatches for groups present
                // on both sides were already recorded by the loop above.
                if (!m_srcGroups.containsKey(grp)) {
                    missingGrpsInSrc.append(grp);
                    missingGrpsInSrc.append("=");
                    missingGrpsInSrc.append(dstGroups.get(grp));
                    missingGrpsInSrc.append(",");
                }
            }
        }

        
        

        // Cutting one character removes the trailing comma. For example "A=x,B=y," becomes
        // "A=x,B=y" before it is put into the message.
        if (missingGrpsInDst.length() > 0) {
            missingGrpsInDst.setLength(missingGrpsInDst.length() - 1);
            if (m_action.equals(GHOperationType.METHOD.MOVE_DATABASE) ||
                m_action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                    errMsg = m_msgBndl.getMessage("1619",true, missingGrpsInDst.toString());
            } else {
                    //for GI Move and Upgrade commands
                    errMsg = m_msgBndl.getMessage("1628",true, missingGrpsInDst.toString());
            }
        }

        // Each later section adds a separator only when errMsg already holds text, so a single
        // problem gives a message with no leading separator.
        if (missingGrpsInSrc.length() > 0) {
            missingGrpsInSrc.setLength(missingGrpsInSrc.length() - 1);
            if (!errMsg.isEmpty()) {
                errMsg += "\\n"; //new line separator
            }
            if (m_action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                errMsg += m_msgBndl.getMessage("1620",true, missingGrpsInSrc.toString());
            } else {
                //for GI Move and Upgrade commands
                errMsg += m_msgBndl.getMessage("1629",true, missingGrpsInSrc.toString());
            }
        }

        // Both mismatch builders are trimmed here, because the loop above always fills them
        // together and so both are non-empty.
        if (mismatchGrpsOfSrc.length() > 0) {
            mismatchGrpsOfSrc.setLength(mismatchGrpsOfSrc.length() - 1);
            mismatchGrpsOfDst.setLength(mismatchGrpsOfDst.length() - 1);
            if (!errMsg.isEmpty()) {
                errMsg += "\\n";
            }
            if (m_action.equals(GHOperationType.METHOD.MOVE_DATABASE) ||
                m_action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                errMsg += m_msgBndl.getMessage("1618",true, mismatchGrpsOfSrc.toString(), mismatchGrpsOfDst.toString());
            } else {
                //for GI Move and Upgrade commands
                errMsg += m_msgBndl.getMessage("1627",true, mismatchGrpsOfSrc.toString(), mismatchGrpsOfDst.toString());
            }
        }
        

        // One exception carries every missing and mismatched group found, so a caller sees them
        // all at once.
        if (!errMsg.isEmpty()) {
            throw new OperationException(errMsg);
        }
    }
}
