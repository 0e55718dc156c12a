/*
 * Supplies the JPA settings the repository layer needs to open its database: fixed persistence
 * unit names, the JDBC URL, the schema user and its password. getPersistenceProperties takes the
 * URL from the preference file in API mode and from the grid home server otherwise. If neither
 * yields one, it builds a connection string from the management listener and management database
 * instance. getDBSchemaPassword reads the password from a wallet or credential domain for an
 * external repository and from CLSW otherwise; the Derby mode never calls it. The checked failures
 * both methods catch are traced and rethrown as PersistenceException.
 */
package oracle.gridhome.repository;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.credentials.CredentialsException;
import oracle.cluster.credentials.CredentialsFactory;
import oracle.cluster.credentials.CredentialsType;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.InstanceException;
import oracle.cluster.database.MgmtDBInstance;
import oracle.cluster.database.MgmtDatabase;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.nodeapps.Listener;
import oracle.cluster.nodeapps.ListenerException;
import oracle.cluster.nodeapps.NodeAppsFactory;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.wallet.CLSW;
import oracle.cluster.wallet.CLSWException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

public class GHSPersistence 
{
    /**
     * Key passed with the wallet location when reading the database user's secret in NOGI mode
     * against an external repository.
     */
    private static final String DB_USER = "RHP_DBUSER";
    
    /**
     * The persistent unit name in the persistence.xml file
     *
     * @return String - name of the persistent unit name
     */
    public static String getPersistenceName()
    {
        return "ghspersistence";
    }
    
    /**
     * The persistent unit name used for REST
     *
     * @return String - name of the persistent unit name
     */
    public static String getRestPersistenceName()
    {
        return "restpersistence";
    }
    
    public static String getDBSchemaPassword() throws PersistenceException
    {
        Trace.out("Getting DBSchemaPassword...");
        
        String pwd = null;
        CLSW clsw = null;
        GridHomeServer ghs = null;
        GridHomeFactory ghFact = null;
        // Stays false when the grid home server lookup fails in a development environment, so the
        // wallet branch below cannot be taken.
        boolean isNOGIModeEnabled = false;
        try
        {
            try
            {
                // In a development environment a missing grid home server is tolerated: ghs stays
                // null and control falls through to the CLSW branch.
                ghFact = GridHomeFactory.getInstance();
                ghs = ghFact.getGridHomeServer();
                isNOGIModeEnabled = ghFact.isNOGIModeEnabled();                
            }
            catch (NotExistsException ne)
            {
                Trace.out("NotExistsException: %s", ne.getMessage());
                if (!Utils.isDevelopmentEnv())
                {
                    throw new PersistenceException(ne);
                }
            }

            // Only an external repository reads its password outside CLSW. A null ghs from the
            // development fallback also lands in the CLSW branch.
            if (ghs != null 
                    && ghs.getReposType() == RHPPref.RepositoryType.EXTERNAL)
            {
                if (isNOGIModeEnabled)
                {
                    // The wallet helper is loaded by reflection, so this class needs no
                    // compile-time reference to it. If it is absent, the ClassNotFoundException is
                    // wrapped below.
                    Class orapkiClass =
                        Class.forName("oracle.cluster.jwccred.helpers.OraPKIUtil");
                    
                    Method getSecretMethod = orapkiClass.getMethod("getSecret",
                        new Class[]{String.class, String.class});

                    // getSecret is static, hence the null receiver. The secret comes back as a
                    // char array and is turned into a String to fit a Properties value.
                    char [] pass = 
                        (char [])getSecretMethod.invoke(null,ghFact.getWalletLocation(),DB_USER);
                    
                    pwd = String.valueOf(pass);
                }
                else
                {
                    // Reads the first user/password entry of the USERPASS set under the
                    // external-database domain; index 0 needs at least one entry to exist.
                    pwd = CredentialsFactory.getInstance().getDomainByPath("GRIDHOME/cred/extdb")
                            .getCredentialsSet(CredentialsType.USERPASS).getUserPassCredentials(0).getPassword();
                }
            }
            else
            {
                // CLSW must be initialized before getSecret. It is terminated in finally, so the
                // session closes even when reading the secret throws.
                clsw = CLSW.getInstance();
                clsw.initializeCLSW();
                try
                {
                    pwd = clsw.getSecret("MGMTDB", "", GridHomeFactory.getRHPSSchemaName());
                }
                finally
                {
                    clsw.terminateCLSW();
                }
            }
        }
        catch (CLSWException | CredentialsException | GridHomeServerException | NotExistsException e)
        {
            // Each failure is traced with its type name and rethrown wrapped, keeping the original
            // as the cause.
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.toString());
            throw new PersistenceException(e);
        }
        catch (SoftwareModuleException me)
        {
            Trace.out("SoftwareModuleException: %s", me.getMessage());
            throw new PersistenceException(me);
        }
        catch (InvocationTargetException|ClassNotFoundException|NoSuchMethodException|IllegalAccessException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new PersistenceException(e);
        }
        
        return pwd;
    }
    
    public static Properties getPersistenceProperties() throws PersistenceException
    {
        try
        {
            // Starts empty, so the mgmtdb fallback below runs whenever neither source supplies a
            // URL.
            String url = "";

            RHPPref pref = RHPPref.getInstance();
            // API mode reads the connect descriptor from the preference file; every other mode
            // asks the grid home server resource.
            if (pref.getRHPMode() == GridHomeFactory.RHPMode.API)
            {
                Trace.out("Getting URL from preference file");
                url = pref.getConnDesc();
            }
            else
            {
                try
                {
                    url = GridHomeFactory.getInstance().getGridHomeServer().getConnDesc();
                    Trace.out("Got URL from resource attribute");
                }
                catch (NotExistsException ne)
                {
                    Trace.out("NotExistsException: %s", ne.getMessage());
                    // Outside a development environment a missing server is fatal. Inside one, url
                    // stays empty and the fallback below is used.
                    if (!Utils.isDevelopmentEnv())
                    {
                        throw new PersistenceException(ne);
                    }
                }
            }

            if (url.isEmpty())
            {
                Trace.out("Getting URL from mgmtdb");
                // The fallback combines the management listener's TNS address list with the
                // management database instance's connect string, giving jdbc:oracle:thin:@
                // followed by that descriptor.
                NodeAppsFactory naf = NodeAppsFactory.getInstance();
                String lsnrName = ResourceLiterals.MGMTLSNR.toString();
                Listener lsnr = naf.getListener(lsnrName);
                String addr_list = lsnr.getTNSAddressList();

                DatabaseFactory dbFact = DatabaseFactory.getInstance();
                MgmtDatabase mgmtDB = dbFact.getMgmtDatabase();
                MgmtDBInstance mgmtDBInst = mgmtDB.getDBInstance();            
                url = "jdbc:oracle:thin:@" + mgmtDBInst.getTNSConnectString(addr_list);
            }
            Trace.out("jdbc url = " + url);

            Properties props = new Properties();

            // Derby gets the embedded driver and a fixed password and never calls
            // getDBSchemaPassword. Every other mode uses the Oracle driver, the stored schema
            // password and the org.eclipse.persistence provider.
            if(pref.getRepoMode() == RHPPref.RepositoryType.DERBY)
            {
                props.setProperty("javax.persistence.jdbc.driver", "org.apache.derby.jdbc.EmbeddedDriver");
                props.setProperty("javax.persistence.jdbc.password", "pwd");
            }
            else
            {
                props.setProperty("javax.persistence.jdbc.driver", "oracle.jdbc.OracleDriver");
                props.setProperty("javax.persistence.jdbc.password", getDBSchemaPassword());
                props.setProperty("javax.persistence.provider", "org.eclipse.persistence.jpa.PersistenceProvider");
            }

            props.setProperty("javax.persistence.jdbc.url", url);
            // The schema name serves as the JDBC user; it is also the key getDBSchemaPassword uses
            // with CLSW.
            props.setProperty("javax.persistence.jdbc.user", GridHomeFactory.getRHPSSchemaName());
            return props;
     
        }
        catch (DatabaseException | InstanceException | ListenerException | NotExistsException me)
        {
            Trace.out("%s: %s", me.getClass().getSimpleName(), ((ManageableEntityException)me).getMessage());
            // Only the message text is passed on, so this PersistenceException carries no cause,
            // unlike those in getDBSchemaPassword.
            throw new PersistenceException(((ManageableEntityException)me).getMessage());
        }
        catch (SoftwareModuleException se)
        {
            Trace.out("SoftwareModuleException: %s", se.getMessage());
            throw new PersistenceException(se.getMessage());
        }
    }
}
