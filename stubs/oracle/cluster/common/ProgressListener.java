/*
 * Stand-in (library replacement): where the progress messages of an operation go. A listener has
 * a host and port at which other processes reach it (see
 * oracle.cluster.impl.common.ProgressListenerImpl for the wire format).
 */
package oracle.cluster.common;

public interface ProgressListener
{
    void start();

    /** Stops a started listener and releases its port. */
    void stop();

    String getListenerHost();

    int getListenerPort();

    void write(String msg);

    void write(String msg, boolean displayHost);

    void write(String nodeName, String msg, boolean displayHost);

    String getListenerOpUID();

    String setListenerOpUID(String uid);

    /** The next message that reached the listener, or null when none is waiting. */
    String getMsgString();
}
