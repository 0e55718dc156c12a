/*
 * Stand-in (host program): the preferences of the program when it runs without a container, from
 * the stand-in settings (HostSettings): "rhp.mode" (default CLUSTER), "repository.type" (DERBY,
 * EXTERNAL or GIMR; default DERBY), the repository's Derby folder "repository.dir" and the
 * checkpoint folder "checkpoint.dir" (default standin-state/checkpoints).
 */
package oracle.cluster.gridhome;

import java.util.Locale;

import oracle.cluster.stubhost.HostSettings;

public class RHPPref
{
    public enum RepositoryType
    {
        DERBY,
        EXTERNAL,
        GIMR
    }

    private static final RHPPref s_instance = new RHPPref();

    private RHPPref()
    {
    }

    public static RHPPref getInstance() throws RHPPrefException
    {
        return s_instance;
    }

    /** The preferences are the stand-in settings wherever the caller looks for them. */
    public static RHPPref getInstance(String prefLocation) throws RHPPrefException
    {
        return s_instance;
    }

    static GridHomeFactory.RHPMode rhpMode()
    {
        return GridHomeFactory.RHPMode.valueOf(
            HostSettings.get("rhp.mode", "CLUSTER").toUpperCase(Locale.ENGLISH));
    }

    static RepositoryType repositoryType()
    {
        return RepositoryType.valueOf(
            HostSettings.get("repository.type", "DERBY").toUpperCase(Locale.ENGLISH));
    }

    /** The JDBC URL of the repository: the embedded Derby database in the repository folder. */
    static String connDesc()
    {
        return "jdbc:derby:"
               + HostSettings.folder("repository.dir", "standin-state/repository").getPath()
               + ";create=true";
    }

    public GridHomeFactory.RHPMode getRHPMode()
    {
        return rhpMode();
    }

    public RepositoryType getRepoMode()
    {
        return repositoryType();
    }

    public String getConnDesc()
    {
        return connDesc();
    }

    public String getCheckpointDir()
    {
        return HostSettings.folder("checkpoint.dir", "standin-state/checkpoints").getPath();
    }
}
