/*
 * Stand-in (host program): the cluster's container for management applications (see OC4J).
 */
package oracle.cluster.oc4j;

public class OC4JFactory
{
    private static final OC4JFactory INSTANCE = new OC4JFactory();

    private OC4JFactory()
    {
    }

    public static OC4JFactory getInstance()
    {
        return INSTANCE;
    }

    public OC4J getOC4J() throws OC4JException
    {
        return new OC4J();
    }
}
