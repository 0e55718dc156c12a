package oracle.gridhome.impl.operation;
import java.io.File;

import javax.management.ObjectName;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.gridhome.client.ClientFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.credentials.CredentialsFactory;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.container.GHMBeanCommon;
import oracle.gridhome.impl.util.MBeanHelper;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.RoleOperation;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Connection state and the entry points for role and image operations. Each operation is built by
 * OperationFactory with this object passed in, so the operation can reach back here for proxies,
 * paths and mode.
 */
public class GHOperationCommonImpl implements GHOperationCommon
{
    public static enum ContainerType
    {
        NONE ("NONE"), GHS ("GHS"), GHC("GHC"), API ("API");

        private String m_type;

        /**
         * Matching ignores case, so "ghs" and "GHS" give the same member. Null or unknown text
         * matches nothing and throws EnumConstNotFoundException with INVALID_PARAM_VALUE.
         */
        public static ContainerType getEnumMember (String type)
                throws EnumConstNotFoundException
        {
              for (ContainerType ct : values ())
              {
                  if (ct.m_type.equalsIgnoreCase (type))
                      return ct;
              }

              throw new EnumConstNotFoundException (PrCcMsgID.INVALID_PARAM_VALUE,
                                                    new Object[]{type});
        }

        private ContainerType (String type)
        {
            m_type = type;
        }

        public String toString ()
        {
            return m_type;
        }
    }

    private GHMBeanCommon                  m_GHMBeanCommon;
    private Repository                     m_repository = null;
    private GridHomeServer                 m_ghs;
    private GridHomeClient                 m_ghc;
    private MessageBundle                  m_msgBndl;
    /**
     * Defaults to GHS. Under that type the temp dir is taken from the server storage path, not
     * from m_prefs.
     */
    private ContainerType                  m_containerType = ContainerType.GHS;
    private ServerCommon                   m_serverCommon = null;
    private ServerProxy                    m_serverProxy = null;
    private String[]                       ghsHostAndPort = null;
    private GridHomeFactory.RHPMode        m_mode = null;
    private RHPPref                        m_prefs = null;  // applicable only for GHAPI Mode
    protected  boolean                     m_isNoGIModeEnabled = false;

    private String getGHSAdminPasswd(String ghsClusterName) throws OperationException
    {
        String passwd = null;
        String remoteClusterName = null;
        try
        {
            // A null name means the local cluster's own secret is fetched. Both lookup failures
            // are wrapped in OperationException.
            if (ghsClusterName == null)
                remoteClusterName = new ClusterUtil().getClusterName();
            else
                remoteClusterName = ghsClusterName;
            Trace.out ("Getting the GHS admin password for the the client or peer server :"+remoteClusterName);
            CredentialsFactory cfact = CredentialsFactory.getInstance ();
            passwd = cfact.getServerSecret(remoteClusterName);

            return passwd;
        }
        catch (ManageableEntityException e)
        {
            throw new OperationException(e);
        }
        catch (ClusterUtilException e)
        {
            throw new OperationException(e);
        }
    }

    public String getRHPBootArea () throws OperationException
    {
        try
        {
            // The boot area always comes from the server storage path, whatever the container
            // type. With "/s" it is "/s/chkbase/rhpboot".
            return m_ghs.getStoragePath() + File.separator +
                   "chkbase" + File.separator + "rhpboot";
        }
        catch (GridHomeServerException e)
        {
            Trace.out ("GridHomeServerException: " + e.getMessage());
            throw new OperationException (e);
        }
    }

    public String getRHPTempDir () throws OperationException
    {
        try
        {
            // Only the API container takes the temp dir from m_prefs. Every other type, including
            // the default GHS, uses the server storage path. With storage path "/s" and '/' as
            // separator the result is "/s/chkbase/rhptemp".
            if (m_containerType == ContainerType.API)
                return m_prefs.getCheckpointDir() + File.separator + "rhptemp";
            else
                return m_ghs.getStoragePath() + File.separator +
                       "chkbase" + File.separator + "rhptemp";
        }
        catch (GridHomeServerException e)
        {
            Trace.out ("GridHomeServerException: " + e.getMessage());
            throw new OperationException (e);
        }
    }

    public GridHomeFactory.RHPMode getRHPMode() throws OperationException
    {
        return m_mode;
    }

    public boolean isNoGIModeEnabled ()
    {
        return m_isNoGIModeEnabled;
    }

    ServerProxy connect () throws OperationException,
                                  GridHomeClientException
    {
        try
        {
            Trace.out ("Connecting to GHS");
            String ghsClusterName = m_ghc.getServerClusterName();
            ObjectName mbeanName =  MBeanHelper.createServerMBeanName (
                    m_GHMBeanCommon.getGHVersion(),
                    ClientFactory.MBeanConstants.GHDOMAIN.value());
            // ghsHostAndPort is cached on the instance, so only the first connect looks it up.
            // Later calls reuse it until a failed attempt forces a refresh.
            if(ghsHostAndPort == null)
            {
                Trace.out("First time, so we call getGHSHostPort");
                ghsHostAndPort = getGHSHostPort(ghsClusterName);
            }
            boolean success = false;
            int noOfException = 0;

            // On the first failure refresh the cached host/port and retry once
            do
            {
                try
                {
                    // Each attempt builds a new proxy from the cached host/port, the admin user
                    // and the server secret. It is stored in m_serverProxy so the last successful
                    // connection stays on the instance.
                    m_serverProxy = ServerProxy.newInstance(getGHSHostName (ghsHostAndPort),
                            getGHSPort(ghsHostAndPort), getAdminUser (), getGHSAdminPasswd (), mbeanName.toString());
                    success = true;
                }
                catch(OperationException oe)
                {
                    // There are at most two attempts. The first OperationException refreshes
                    // ghsHostAndPort and loops again. The second one is wrapped in message 1558
                    // and thrown. ClusterUtilException is never retried.
                    if(++noOfException == 2)
                    {
                        Trace.out("Operation exception: " + oe.getMessage());
                        throw new OperationException(m_msgBndl.
                                getMessage ("1558", true), oe);
                    }
                    else
                        Trace.out("ghsHostAndPort is not uptodate");

                    // The cached host/port may be out of date, so it is fetched again before the
                    // single retry. After that, the loop condition (noOfException == 1) still
                    // holds.
                    ghsHostAndPort = getGHSHostPort(ghsClusterName);
                }
                catch (ClusterUtilException e)
                {
                    Trace.out("ClusterUtilException exception: " + e.getMessage());
                    throw new OperationException(e);
                }
            }
            while(!success && noOfException == 1);

            Trace.out ("Obtained proxy to GHS");

            return m_serverProxy;
        }
        catch (GHException e)
        {
            Trace.out ("exception in connect: " + e.getMessage ());
            throw new OperationException(m_msgBndl.getMessage ("1558", true), e);
        }
    }

    ClientProxy connectGHC (String ghcName) throws OperationException
    {
        try
        {
            SiteFactory sfact = SiteFactory.getInstance (m_repository);
            Site ghcSite = sfact.fetchSite (ghcName);
            String ghcVersion = ghcSite.getghcVersion();
            Trace.out ("client version = " + ghcVersion);
            // Sites with no recorded version fall back to this container's own GH version. The
            // version picked decides which client MBean name is built.
            ghcVersion = ghcVersion == null ? m_GHMBeanCommon.getGHVersion () :
                ghcVersion;

            Trace.out ("Connecting to GHC %s with version %s",
                       new Object[]{ghcName, ghcVersion});
            ObjectName mbeanName = MBeanHelper.createClientMBeanName (ghcVersion,
                    ClientFactory.MBeanConstants.GHDOMAIN.value());

            String[] ghcHostPort = getGHCHostPort(ghcName);
            ClientProxy clProxy = ClientProxy.newInstance (
                        getGHCHostName (ghcHostPort),
                        getGHCPort (ghcHostPort), getGHCAdminUser (ghcName),
                        getGHCAdminPasswd (ghcName), mbeanName.toString(),
                        getGHCHostIP(ghcHostPort), getGHCHTTPPort(ghcHostPort));

            Trace.out ("Obtained proxy to GHC");

            return clProxy;
        }
        catch (GHException e)
        {
            Trace.out ("GHException in connect to GHC: " + e.getMessage ());
            // Every failure while connecting to a client is reported under the same message 1313.
            // The cause is kept as the wrapped exception.
            throw new OperationException(m_msgBndl.getMessage ("1313", true), e);
        }
        catch (EntityNotExistsException e)
        {
            Trace.out ("EntityNotExistsException in connect to GHC: " + e.getMessage ());
            throw new OperationException(m_msgBndl.getMessage ("1313", true), e);
        }
        catch (RepositoryException e)
        {
            Trace.out ("RepositoryException in connect to GHC: " + e.getMessage ());
            throw new OperationException (m_msgBndl.getMessage ("1313", true), e);
        }
        catch (SiteException e)
        {
            Trace.out ("SiteException in connect to GHC: " + e.getMessage ());
            throw new OperationException (m_msgBndl.getMessage ("1313", true), e);
        }
    }

    PeerServerProxy connectPeerRHPS (String peerServerName) throws OperationException
    {
        try
        {
            SiteFactory sfact = SiteFactory.getInstance (m_repository);
            Site peerServerSite = sfact.fetchSite (peerServerName);
            String peerServerVersion = peerServerSite.getghcVersion();
            Trace.out ("client version = " + peerServerVersion);
            // A peer server with no recorded version also falls back to the local GH version when
            // building its MBean name.
            peerServerVersion = peerServerVersion == null ? m_GHMBeanCommon.getGHVersion () :
                peerServerVersion;

            Trace.out ("Connecting to GHC %s with version %s",
                       new Object[]{peerServerName, peerServerVersion});
            ObjectName mbeanName = MBeanHelper.createPeerServerMBeanName (peerServerVersion,
                    ClientFactory.MBeanConstants.GHDOMAIN.value());

            // The second argument asks for the peer's own host/port instead of the local server's.
            // The peer is then reached with the user "ghc_" plus its name.
            String[] peerGHSHostPort = getGHSHostPort(peerServerName, true);

            PeerServerProxy psProxy = PeerServerProxy.newInstance(
                        getGHSHostName(peerGHSHostPort),
                        getGHSPort (peerGHSHostPort), "ghc_"+peerServerName,
                        getGHSAdminPasswd (peerServerName), mbeanName.toString());
            Trace.out ("Obtained proxy to Peer GHS");

            return psProxy;
        }
        catch (GHException | EntityNotExistsException |
               SiteException | RepositoryException e)
        {
            Trace.out ("GHException in connect to peer GHS: " + e.getMessage ());
            // Peer failures reuse message 1558, the same one the local server connect uses.
            throw new OperationException(m_msgBndl.getMessage ("1558", true), e);
        }
    }

    private String getGHCHostName (String[] ghcHostPort) throws OperationException
    {
        return ghcHostPort[0];
    }

    private String getGHCHostIP (String[] ghcHostPort)
    {
        try
        {
            // The third element is optional. Arrays shorter than three give null instead of an
            // exception, and the null is passed on to ClientProxy.
            return ghcHostPort[2];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Trace.out("Unable to retrieve Host IP. " + e.getClass().getName() +
                           " thrown with error " + e.getMessage());
            return null;
        }
    }

    private String getGHCPort (String[] ghcHostPort) throws OperationException
    {
        String ghcport = ghcHostPort[1];
        Trace.out ("ghcport = " + ghcport);
        // A null second element falls back to the fixed port string below. Host name and port both
        // assume the array has at least two elements.
        if (ghcport != null)
            return ghcport;
        return "23795";
    }

    private String getGHCHTTPPort (String[] ghcHostPort)
    {
        try
        {
            // The fourth element is optional too. A shorter array gives a null HTTP port rather
            // than failing the connection.
            return ghcHostPort[3];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Trace.out("Unable to retrieve Host Http Port. " + e.getClass().getName() +
                           " thrown with error " + e.getMessage());
            return null;
        }
    }

    private String getGHCAdminUser (String clientName)
    {
        // Every client gets the same fixed user; clientName is not used.
        return "jwcadmin";
    }

    //This method returns the GHC Admin password
    private String getGHCAdminPasswd (String clientName) throws OperationException
    {
        String password = m_serverCommon.getPassword(clientName, false);
        // The stored value must contain at least one ':', or indexing [1] throws
        // ArrayIndexOutOfBoundsException, which is not caught here. The text between the first and
        // second colon is returned, e.g. "u:secret" gives "secret".
        String[] passarr = password.split(":");
        return passarr[1];
    }

    public String addRole (String params, String args) throws GHException
    {
        try
        {
            // Operation errors are not thrown. They come back as output text from
            // genExceptionOutput, so callers must read the returned string to see a failure. The
            // same holds for every role and image method below.
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation (params, args);
            return roleOp.add ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String configRole (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation (params, args);
            return roleOp.query ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String deleteRole (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance(this,
                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation(params, args);
            return roleOp.delete();
        }
        catch (GHCommonException e)
        {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String grantRole (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation (params, args);
            return roleOp.grant ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String revokeRole (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation (params, args);
            return roleOp.revoke ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String addImage (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperation imgOp = opFact.getImageOperation (params, args);
            return imgOp.add ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String importIntoImage (String params, String args) throws GHException
    {
        try
        {
            // When args carry a schedule option, the work goes to scheduleJob under the operation
            // name and nothing runs now. Errors from either path come back as output text.
            if (userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule import image method");
                return scheduleJob(args, params, "importIntoImage");
            }
            else
            {
                OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
                // The cast assumes the factory returns ImageOperationImpl. A ClassCastException is
                // not caught and would escape the method.
                ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation (params, args);
                String retval = imgOp.importInto ();
                return retval;
            }
        }
        catch (GHCommonException | OperationException | NotExistsException | SoftwareModuleException e)
        {
            Trace.out ("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage ()});
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String registerImage (String params, String args) throws GHException
    {
        try
        {
            // The schedule check runs before the factory is asked for an operation, so a scheduled
            // job builds no operation object here.
            if (userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule import image method");
                return scheduleJob(args, params, "registerImage");
            }
            else
            {
                OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
                ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation (params, args);
                String retval = imgOp.register ();
                return retval;
            }
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException | NotExistsException | SoftwareModuleException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String replManager (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            // The cast assumes the factory returns ImageOperationImpl, and a ClassCastException is
            // not caught. Unlike the import, register and delete paths, there is no schedule
            // option check here.
            ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation (params, args);
            String retval = imgOp.replicateManager ();
            return retval;
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String replicateImage (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation (params, args);
            String retval = imgOp.replicateImage ();
            return retval;
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String deleteImage (String params, String args) throws GHException
    {
        try
        {
            // When a schedule option is present, the delete is handed to scheduleJob and no image
            // is deleted immediately.
            if (userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule deleteImage method");
                return scheduleJob(args, params, "deleteImage");
            }
            else
            {
                OperationFactory opFact = OperationFactory.getInstance(this,
                                                                   m_msgBndl);
                ImageOperation imgOp = opFact.getImageOperation(params, args);
                return imgOp.delete();
            }
        }
        catch (GHCommonException | OperationException | NotExistsException | SoftwareModuleException e)
        {
            Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }
}
