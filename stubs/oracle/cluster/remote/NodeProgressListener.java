/*
 * Stand-in (library replacement): receives the output of a command per node while it runs, and
 * status changes.
 */
package oracle.cluster.remote;

public interface NodeProgressListener
{
    void write(String nodeName, String nodeProgressMsg);

    void updateStatus(String status, String node);
}
