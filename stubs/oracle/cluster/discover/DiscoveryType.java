/*
 * Stand-in (library replacement): what a configuration discovery looks at.
 */
package oracle.cluster.discover;

public enum DiscoveryType
{
    CLUSTER
}
