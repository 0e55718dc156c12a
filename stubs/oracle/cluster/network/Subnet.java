/*
 * Stand-in (library replacement): an IP subnet: its network address and prefix length.
 */
package oracle.cluster.network;

public interface Subnet
{
    /** The network address, e.g. "10.1.0.0". */
    String getName();

    int getSubnetPrefix();
}
