/*
 * Declares database upgrade operations for a DB home, on top of everything OracleDBHome requires.
 * Every upgradeDatabase overload takes the database unique name, the database name and the source
 * and target home paths. After those come either a target Version or a string and a RemoteArgs.
 * Two overloads also take a DBUAArgs holder whose four boolean switches carry upgrade choices.
 */
package oracle.gridhome.swhome;

import oracle.cluster.remote.RemoteArgs;
import oracle.ops.mgmt.cluster.Version;

/**
 * The OracleDBHomeUpgrade interface contains methods for
 * upgrading databases of Oracle DB homes.
 */

public interface OracleDBHomeUpgrade extends OracleDBHome
{

    public void upgradeDatabase(String dbUniqName,
                                String dbName,
                                String sourceHome, 
                                String targetHome,
                                Version targ)
            throws SoftwareHomeException;
    
    /**
     * Passing null for both the fifth and sixth arguments matches this overload and the next one
     * equally, so such a call needs a cast to compile.
     */
    public void upgradeDatabase(String dbUniqName,
                                String dbName,
                                String sourceHome,
                                String targetHome,
                                Version targ,
                                DBUAArgs options) throws SoftwareHomeException;
    
    public void upgradeDatabase(String dbUniqName, 
                                String dbName, 
                                String sourceHome, 
                                String targetHome, 
                                String upgradeNow, 
                                RemoteArgs optObj)
            throws SoftwareHomeException;

    public void upgradeDatabase(String dbUniqName, 
                                String dbName, 
                                String sourceHome, 
                                String targetHome, 
                                String upgradeNow, 
                                RemoteArgs optObj, 
                                DBUAArgs options)
        throws SoftwareHomeException;

    /**
     * Shares its first six parameter types with the upgradeNow and RemoteArgs overload above, so
     * it is chosen only when a seventh boolean is passed. The fifth string then carries the LDAP
     * setting instead of upgradeNow.
     */
    public void upgradeDatabase(String dbUniqName,
                                String dbName,
                                String sourceHome,
                                String targetHome,
                                String useLDAPForUnknownGroups,
                                RemoteArgs optObj,
                                boolean supportRemote)
            throws SoftwareHomeException;
    
    public void setUserSpecifiedArgs(String spfileLoc);

    /**
     * Being nested in an interface, this class is implicitly public and static, so callers create
     * it without any home object. They set the switches they need and pass it to an overload that
     * takes options.
     */
    public class DBUAArgs {
        private boolean m_ignoreWarns = false ;
        private boolean m_keepDBServicesState = false ;
        private boolean m_isKeepHiddenParams = false ;
        private boolean m_performFixUpParams = false ;

        /**
         * Leaves all four switches false; each setter just overwrites its field, so the last value
         * set wins.
         */
        public DBUAArgs()
        {
        }

        public void setIgnoreWarnings(boolean isIgnoreWarns)
        {
            m_ignoreWarns = isIgnoreWarns;
        }

        public boolean isIgnoreWarnings()
        {
            return m_ignoreWarns;
        }

        public void setKeepDBSvcState(boolean isKeepDBSvcState)
        {
            m_keepDBServicesState = isKeepDBSvcState;
        }

        public boolean isKeepDBSvcState()
        {
            return m_keepDBServicesState;
        }

        public void setKeepHiddenParams(boolean isKeepHiddenParams)
        {
            m_isKeepHiddenParams = isKeepHiddenParams;
        }

        public boolean isKeepHiddenParams()
        {
            return m_isKeepHiddenParams;
        }

        public void setPerformFixUpParams(boolean performFixUp)
        {
            m_performFixUpParams = performFixUp;
        }

        public boolean isPerformFixUpParams()
        {
            return m_performFixUpParams;
        }
    }
}
