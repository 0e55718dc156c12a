/*
 * Stand-in (host program): the single client access name of the cluster on this machine.
 */
package oracle.cluster.scan;

import oracle.cluster.util.NotExistsException;

public class ScanFactory
{
    private static final ScanFactory INSTANCE = new ScanFactory();

    private ScanFactory()
    {
    }

    public static ScanFactory getInstance()
    {
        return INSTANCE;
    }

    public Scan getScan() throws NotExistsException, ScanException
    {
        return new Scan();
    }
}
