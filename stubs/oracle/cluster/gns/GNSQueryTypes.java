/*
 * Stand-in (library replacement): what a query of the grid naming service asks for.
 */
package oracle.cluster.gns;

public enum GNSQueryTypes
{
    LISTENING_ADDRESSES, SUBDOMAIN
}
