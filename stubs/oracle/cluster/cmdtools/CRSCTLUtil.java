/*
 * Stand-in (host program): crsctl queries of the cluster on this machine, from the stand-in
 * settings: "cluster.mode" (default flex), "cluster.type" (default flex), "cluster.class"
 * (default STANDALONE_CLUSTER); the nodes of the settings are the servers that are online; the
 * management listener listens on HostSettings.hostAddress().
 */
package oracle.cluster.cmdtools;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.stubhost.HostSettings;

public class CRSCTLUtil
{
    public CRSCTLUtil(String crsHome) throws CmdToolUtilException, InvalidArgsException
    {
    }

    public CRSCTLUtil(String crsHome, RemoteUserInfo userInfo) throws CmdToolUtilException, InvalidArgsException
    {
    }

    public String getClusterMode(String node) throws CmdToolUtilException
    {
        return HostSettings.get("cluster.mode", "flex");
    }

    public String getClusterType(String node) throws CmdToolUtilException
    {
        return HostSettings.get("cluster.type", "flex");
    }

    public ClusterClassification getClusterClassification(String node) throws CmdToolUtilException
    {
        String value = HostSettings.get("cluster.class", "STANDALONE_CLUSTER");
        try
        {
            return ClusterClassification.valueOf(value);
        }
        catch (IllegalArgumentException e)
        {
            throw new CmdToolUtilException("unknown cluster class " + value, e);
        }
    }

    /** Whether server downNode is online, as seen from runningNode. */
    public boolean isServerOnline(String runningNode, String downNode) throws CmdToolUtilException
    {
        return HostSettings.nodes().contains(downNode);
    }

    public String[] getMgmtLsnrAddrs() throws CmdToolUtilException
    {
        return new String[] {HostSettings.hostAddress()};
    }
}
