/*
 * Stand-in (host program): the cluster's container for management applications: CRS resource
 * ora.oc4j (see oracle.cluster.impl.crs.CrsState), by default running on the local node, with
 * RMI port setting "oc4j.port" (default 23792).
 */
package oracle.cluster.oc4j;

import java.util.Properties;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.stubhost.HostSettings;

public class OC4J
{
    private static final String RESOURCE = "ora.oc4j";

    OC4J()
    {
    }

    public CRSResource crsResource() throws OC4JException
    {
        if (CrsState.load(RESOURCE) == null)
        {
            Properties p = new Properties();
            p.setProperty(CrsState.TYPE, "ora.oc4j.type");
            p.setProperty(CrsState.RUNNING_NODES, HostSettings.localNode());
            CrsState.store(RESOURCE, p);
        }
        return new CRSResourceImpl(RESOURCE);
    }

    public int port() throws OC4JException
    {
        try
        {
            return Integer.parseInt(HostSettings.get("oc4j.port", "23792"));
        }
        catch (NumberFormatException e)
        {
            throw new OC4JException("Invalid OC4J port " + HostSettings.get("oc4j.port", ""));
        }
    }
}
