/*
 * Stand-in (host program): the grid home server or client resource of the one cluster on this
 * machine, from the stand-in settings (stubs/oracle/cluster/stubhost/HostSettings.java): setting
 * "role" (server or client) says which of the two this container is; the other one does not
 * exist. Settings: "rhp.mode" (CLUSTER, LOCAL, SIDB or API; default CLUSTER), "nogi" (true when no
 * cluster stack runs; default false), "tls" (default false), "wallet.dir" (default
 * standin-state/wallet), "repository.schema" (default GHSUSER).
 */
package oracle.cluster.gridhome;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Version;

public class GridHomeFactory
{
    public enum RHPMode
    {
        /** the server or client of a cluster: the containers' mode */
        CLUSTER,
        LOCAL,
        SIDB,
        API
    }

    private static final GridHomeFactory s_instance = new GridHomeFactory();

    private GridHomeFactory()
    {
    }

    public static GridHomeFactory getInstance() throws SoftwareModuleException
    {
        return s_instance;
    }

    public GridHomeServer getGridHomeServer() throws NotExistsException, GridHomeServerException
    {
        if (!HostSettings.isServer())
        {
            throw new NotExistsException("no grid home server on cluster "
                                         + HostSettings.clusterName());
        }
        return new GridHomeServer();
    }

    public GridHomeClient getGridHomeClient() throws NotExistsException, GridHomeClientException
    {
        if (!"client".equalsIgnoreCase(HostSettings.role()))
        {
            throw new NotExistsException("no grid home client on cluster "
                                         + HostSettings.clusterName());
        }
        return new GridHomeClient();
    }

    public RHPMode getRHPMode()
    {
        return RHPPref.rhpMode();
    }

    public boolean isNOGIModeEnabled()
    {
        return Boolean.parseBoolean(HostSettings.get("nogi", "false"));
    }

    public boolean isTLSEnabled()
    {
        return Boolean.parseBoolean(HostSettings.get("tls", "false"));
    }

    public String getWalletLocation()
    {
        return HostSettings.folder("wallet.dir", "standin-state/wallet").getPath();
    }

    /** The repository's schema (its database user). */
    public static String getRHPSSchemaName()
    {
        return HostSettings.get("repository.schema", "GHSUSER");
    }

    /**
     * The repository's schema in a release: the current one for the current major release,
     * otherwise named with that release's major and minor version ("GHSUSER_121").
     */
    public static String getRHPSSchemaName(Version version)
    {
        if (version.getMajorVersion().equals(new Version().getMajorVersion()))
        {
            return getRHPSSchemaName();
        }
        return getRHPSSchemaName() + "_" + version.getMajorVersion() + version.getMinorVersion();
    }
}
