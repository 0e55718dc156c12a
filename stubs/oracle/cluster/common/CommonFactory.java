/*
 * Stand-in (library replacement): the entry to the cluster and to progress listeners (see
 * oracle.cluster.impl.common.ProgressListenerImpl).
 */
package oracle.cluster.common;

import java.io.File;

import oracle.cluster.impl.common.ProgressListenerImpl;

public class CommonFactory
{
    private static final CommonFactory INSTANCE = new CommonFactory();

    private CommonFactory()
    {
    }

    public static CommonFactory getInstance()
    {
        return INSTANCE;
    }

    public Cluster getCluster() throws ClusterException
    {
        return new Cluster();
    }

    /** A listener that writes what reaches it to the file. */
    public ProgressListener getProgressListener(File file) throws ProgressListenerException
    {
        return new ProgressListenerImpl(file);
    }

    /** A listener whose messages are read with getMsgString (internal) or printed. */
    public ProgressListener getProgressListener(boolean internal) throws ProgressListenerException
    {
        return new ProgressListenerImpl(internal);
    }

    /** A client that sends what it is given to the listener at host:port. */
    public ProgressListener getProgressListenerClient(String host, int port)
        throws ProgressListenerException
    {
        return new ProgressListenerImpl(host + ":" + port);
    }

    /** A client for the operation uid (null: none) of the listener at host:port. */
    public ProgressListener getProgressListenerClient(String host, int port, String uid)
        throws ProgressListenerException
    {
        return new ProgressListenerImpl(host + ":" + port + (uid == null ? "" : ":" + uid));
    }
}
