/*
 * Stand-in (host program): srvctl queries of the management listener, the management database and
 * the RHP server: the disk groups of the RHP server are setting "gridhome.diskgroups" (default
 * DATA); the management listener runs on the node of the running management database (see
 * oracle.cluster.impl.database.DbState) on port setting "mgmtlsnr.port" (default 1525).
 * A home's bin/srvctl (as in the sample database home) runs main, which the DBA uses to give a
 * database a service: srvctl add service -db d -service s [-preferred n1,n2] (enabled, not started).
 */
package oracle.cluster.cmdtools;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import oracle.cluster.impl.database.DbState;
import oracle.cluster.stubhost.HostSettings;
import oracle.sysman.oii.oiic.OiicInstaller;

public class SRVCTLUtil
{
    public SRVCTLUtil(String crsHome)
    {
    }

    public static void main(String[] args)
    {
        OiicInstaller.useSettings();
        List<String> a = Arrays.asList(args);
        int db = a.indexOf("-db") + 1;
        int svc = a.indexOf("-service") + 1;
        int pref = a.indexOf("-preferred") + 1;
        if (args.length < 2 || !"add".equals(args[0]) || !"service".equals(args[1]) || db == 0 || svc == 0
            || db >= args.length || svc >= args.length || !DbState.exists(args[db]))
        {
            System.err.println("usage: srvctl add service -db <existing database> -service <service> [-preferred <nodes>]");
            System.exit(1);
        }
        Properties p = DbState.load(args[db]);
        List<String> services = DbState.list(p.getProperty("services"));
        services.add(args[svc]);
        p.setProperty("services", DbState.join(services));
        p.setProperty("service." + args[svc] + ".enabled", "true");
        p.setProperty("service." + args[svc] + ".preferred",
                      (pref > 0 && pref < args.length) ? args[pref] : DbState.join(DbState.nodes(p)));
        DbState.store(args[db], p);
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
