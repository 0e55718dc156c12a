/*
 * Stand-in (host program): the entry to the cluster's progress listener resource.
 */
package oracle.cluster.common;

import oracle.cluster.util.NotExistsException;

public class RHPPLsnrResFactory
{
    private static final RHPPLsnrResFactory INSTANCE = new RHPPLsnrResFactory();

    private RHPPLsnrResFactory()
    {
    }

    public static RHPPLsnrResFactory getInstance()
    {
        return INSTANCE;
    }

    public RHPPLsnrRes getRHPPLsnrRes() throws NotExistsException
    {
        return new RHPPLsnrRes();
    }
}
