/*
 * Stand-in (host program): srvctl queries of the management listener, the management database and
 * the RHP server: the disk groups of the RHP server are setting "gridhome.diskgroups" (default
 * DATA); the management listener runs on the node of the running management database (see
 * oracle.cluster.impl.database.DbState) on port setting "mgmtlsnr.port" (default 1525).
 */
package oracle.cluster.cmdtools;

import java.util.List;
import java.util.Properties;

import oracle.cluster.impl.database.DbState;
import oracle.cluster.stubhost.HostSettings;

public class SRVCTLUtil
{
    public SRVCTLUtil(String crsHome)
    {
    }

    public String[] getRHPDiskgroups() throws CmdToolUtilException
    {
        List<String> dgs = DbState.list(HostSettings.get("gridhome.diskgroups", "DATA"));
        if (dgs.isEmpty())
        {
            throw new CmdToolUtilException("the RHP server has no disk group");
        }
        return dgs.toArray(new String[0]);
    }

    /** The node on which the management listener runs, or "" when it is not running. */
    public String getMgmtLsnrNode() throws CmdToolUtilException
    {
        List<String> running = DbState.running(mgmtdb());
        return running.isEmpty() ? "" : running.get(0);
    }

    public String[] getMgmtLsnrPorts() throws CmdToolUtilException
    {
        return new String[] {HostSettings.get("mgmtlsnr.port", "1525")};
    }

    public String getMgmtDBPDB() throws CmdToolUtilException
    {
        List<String> pdbs = DbState.list(mgmtdb().getProperty("pdbs"));
        if (pdbs.isEmpty())
        {
            throw new CmdToolUtilException("the management database has no pluggable database");
        }
        return pdbs.get(0);
    }

    private static Properties mgmtdb() throws CmdToolUtilException
    {
        Properties p = DbState.load(DbState.MGMTDB);
        if (p == null)
        {
            throw new CmdToolUtilException("PRCD-1120: The resource for database _mgmtdb could not be found.");
        }
        return p;
    }
}
