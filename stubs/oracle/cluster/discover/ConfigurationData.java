/*
 * Stand-in (host program): the configuration of the cluster on this machine as "key=value" lines:
 * its name, nodes, grid home, Oracle base and the release of its stack (setting "home.version",
 * default 19.0.0.0.0).
 */
package oracle.cluster.discover;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.stubhost.HostSettings;

public class ConfigurationData
{
    private final DiscoveryType m_type;

    ConfigurationData(DiscoveryType type)
    {
        m_type = type;
    }

    public List<String> dataText()
    {
        List<String> lines = new ArrayList<String>();
        lines.add("discovery=" + m_type);
        lines.add("clusterName=" + HostSettings.clusterName());
        lines.add("nodes=" + String.join(",", HostSettings.nodes()));
        lines.add("gridHome=" + HostSettings.gridHome());
        lines.add("oracleBase=" + HostSettings.oracleBase());
        lines.add("version=" + HostSettings.get("home.version", "19.0.0.0.0"));
        return lines;
    }
}
