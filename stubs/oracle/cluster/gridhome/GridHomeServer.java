/*
 * Stand-in (host program): the grid home server resource of the one cluster on this machine. Its
 * facts come from the stand-in settings (HostSettings): the repository (see RHPPref), the storage
 * folder "storage.dir" (default standin-state/storage; the checkpoint, job result, OS
 * configuration and temporary folders lie under it), the disk groups "gridhome.diskgroups" (comma
 * list, default DATA), the JMX port "jmx.port", the transfer ports "transfer.port.range" (default
 * "<transfer.port>-<transfer.port + 9>"), "swcopy.method" (default COPY), "rhps.local" (default
 * false) and the mail settings "mail.address", "mail.server", "mail.port". Its changing attributes
 * (flags, encryption key) and its running state are those of the CRS resource ora.rhpserver
 * (crs/ora.rhpserver.properties under the state folder). On a cluster the server's container is
 * that resource: it runs on this node while the container of this JVM runs (containerStarted, from
 * SRVMContext.init), and no longer once the container stops (containerStopped, from
 * SRVMContext.term, or the end of this JVM); start() starts it without a container (UpgradeDriver).
 */
package oracle.cluster.gridhome;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.asm.DiskGroup;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.CryptoAlg;
import oracle.cluster.util.NotExistsException;

public class GridHomeServer
{
    /** Whether the server's container runs in this JVM. */
    private static boolean s_containerRuns;

    /** Whether the end of this JVM stops the resource (the hook is added once). */
    private static boolean s_containerEndHooked;

    private final GHResourceState m_state = new GHResourceState("ora.rhpserver");

    GridHomeServer()
    {
    }

    public String getConnDesc() throws GridHomeServerException
    {
        return RHPPref.connDesc();
    }

    public RHPPref.RepositoryType getReposType() throws GridHomeServerException
    {
        return RHPPref.repositoryType();
    }

    public String getStoragePath() throws GridHomeServerException
    {
        return storagePath();
    }

    private static String storagePath()
    {
        return HostSettings.folder("storage.dir", "standin-state/storage").getPath();
    }

    public String getCkptBase() throws GridHomeServerException
    {
        return getStoragePath() + File.separator + "chkbase";
    }

    public String getScheduledJobsResultsBase() throws GridHomeServerException
    {
        return storagePath() + File.separator + "jobresults";
    }

    public String getOsConfigBase() throws GridHomeServerException
    {
        return getStoragePath() + File.separator + "osconfig";
    }

    public String getTempLocation() throws GridHomeServerException
    {
        return getStoragePath() + File.separator + "temp";
    }

    public String getTransferPortRange() throws GridHomeServerException
    {
        int port = HostSettings.getInt("transfer.port", 8900);
        return HostSettings.get("transfer.port.range", port + "-" + (port + 9));
    }

    public int port() throws GridHomeServerException
    {
        return HostSettings.getInt("jmx.port", 8896);
    }

    public String getSWCopyMethod() throws GridHomeServerException
    {
        return HostSettings.get("swcopy.method", "COPY");
    }

    public boolean isLocalRHPS() throws GridHomeServerException
    {
        return Boolean.parseBoolean(HostSettings.get("rhps.local", "false"));
    }

    public CryptoAlg getCryptoAlg() throws GridHomeServerException
    {
        return CryptoAlg.AES;
    }

    /** The key that passwords sent to the server are encrypted with: made once, kept in state. */
    public synchronized String getEncryptKey() throws GridHomeServerException
    {
        String key = m_state.get("encrypt_key", null);
        if (key == null)
        {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes)
            {
                sb.append(String.format("%02X", b & 0xff));
            }
            key = sb.toString();
            m_state.set("encrypt_key", key);
        }
        return key;
    }

    public String getEmailAddress() throws GridHomeServerException
    {
        return HostSettings.get("mail.address", null);
    }

    public String getMailServerAddress() throws GridHomeServerException
    {
        return HostSettings.get("mail.server", null);
    }

    public String getMailServerPort() throws GridHomeServerException
    {
        return HostSettings.get("mail.port", null);
    }

    public List<DiskGroup> diskGroups() throws GridHomeServerException
    {
        List<DiskGroup> dgs = new ArrayList<DiskGroup>();
        for (String dg : HostSettings.get("gridhome.diskgroups", "DATA").split(","))
        {
            if (!dg.trim().isEmpty())
            {
                dgs.add(new DiskGroup(dg.trim()));
            }
        }
        return dgs;
    }

    public DiskGroup diskGroup() throws NotExistsException, GridHomeServerException
    {
        List<DiskGroup> dgs = diskGroups();
        if (dgs.isEmpty())
        {
            throw new NotExistsException("the grid home server has no disk group");
        }
        return dgs.get(0);
    }

    public boolean isRunning() throws GridHomeServerException
    {
        return m_state.isRunning();
    }

    public void start() throws AlreadyRunningException, GridHomeServerException
    {
        if (!m_state.start())
        {
            throw new AlreadyRunningException("the grid home server is already running");
        }
    }

    /**
     * The server's container starts in this JVM: the resource runs on this node until the
     * container stops or this JVM ends. Nothing on a cluster that is not the server.
     */
    public static synchronized void containerStarted()
    {
        if (!HostSettings.isServer())
        {
            return;
        }
        new GridHomeServer().m_state.start();
        s_containerRuns = true;
        if (!s_containerEndHooked)
        {
            Runtime.getRuntime().addShutdownHook(new Thread(GridHomeServer::containerStopped));
            s_containerEndHooked = true;
        }
    }

    /** The server's container of this JVM stops: the resource runs nowhere. */
    public static synchronized void containerStopped()
    {
        if (s_containerRuns)
        {
            s_containerRuns = false;
            new GridHomeServer().m_state.stop();
        }
    }

    public CRSResource crsResource()
    {
        return m_state.crsResource();
    }

    public boolean isClientExists() throws GridHomeServerException
    {
        return m_state.getBoolean("client_exists");
    }

    public void setClientExists(boolean exists) throws GridHomeServerException
    {
        m_state.set("client_exists", String.valueOf(exists));
    }

    public void setImageExists(boolean exists) throws GridHomeServerException
    {
        m_state.set("image_exists", String.valueOf(exists));
    }

    public void setGNSDependencies(boolean gns) throws GridHomeServerException
    {
        m_state.set("gns_dependencies", String.valueOf(gns));
    }

    public void setUsersSubscribed(boolean subscribed) throws GridHomeServerException
    {
        m_state.set("users_subscribed", String.valueOf(subscribed));
    }

    public boolean isGIPatchinProgress() throws GridHomeServerException
    {
        return m_state.getBoolean("gi_patch_in_progress");
    }

    public void setGIPatchinProgress(boolean inProgress) throws GridHomeServerException
    {
        m_state.set("gi_patch_in_progress", String.valueOf(inProgress));
    }

    /** Whether the server's upgrade flag (setRHPSUpgrade) is set. */
    public boolean isRHPSUpgradeComplete() throws GridHomeServerException
    {
        return m_state.getBoolean("rhps_upgrade");
    }

    public void setRHPSUpgrade() throws GridHomeServerException
    {
        m_state.set("rhps_upgrade", "true");
    }

    public void resetRHPSFlag() throws GridHomeServerException
    {
        m_state.set("rhps_upgrade", "false");
    }

    public void setRHPSRelocate() throws GridHomeServerException
    {
        m_state.set("rhps_relocate", "true");
    }

    public void updateMGMTDBDep(boolean dependent) throws GridHomeServerException
    {
        m_state.set("mgmtdb_dependency", String.valueOf(dependent));
    }
}
