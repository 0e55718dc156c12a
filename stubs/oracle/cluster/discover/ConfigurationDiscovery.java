/*
 * Stand-in (host program): collects the configuration of the cluster on this machine (see
 * ConfigurationData).
 */
package oracle.cluster.discover;

public class ConfigurationDiscovery
{
    private static final ConfigurationDiscovery INSTANCE = new ConfigurationDiscovery();

    private ConfigurationDiscovery()
    {
    }

    public static ConfigurationDiscovery getInstance()
    {
        return INSTANCE;
    }

    public ConfigurationData discover(DiscoveryType type)
    {
        return new ConfigurationData(type);
    }
}
