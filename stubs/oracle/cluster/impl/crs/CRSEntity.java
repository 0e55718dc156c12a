/*
 * Stand-in (library replacement): the kinds of entity that a CRS search looks at.
 */
package oracle.cluster.impl.crs;

public interface CRSEntity
{
    enum Type
    {
        /** A resource, with its attributes. */
        Resource,
        /** A resource on one node, with its attributes and LAST_SERVER, STATE. */
        ResourceInstance
    }
}
