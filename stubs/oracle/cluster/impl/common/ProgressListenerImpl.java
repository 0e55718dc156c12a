/*
 * Stand-in (library replacement): a progress listener. A listening one opens a server socket on
 * HostSettings.hostAddress() (loopback) and, once started, takes one message per connection, sent
 * as DataOutputStream.writeUTF; a message "<uid>\u0000<text>" carries an operation id, which is
 * dropped. What a listener is given (written or received) goes to its file, its queue (read with
 * getMsgString) or standard output. A client one ("host:port[:uid]") sends each message to such a
 * listener.
 */
package oracle.cluster.impl.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.stubhost.HostSettings;

public class ProgressListenerImpl implements ProgressListener, Runnable
{
    private static final char UID_SEP = '\u0000';

    private final ServerSocket m_server;
    private final File m_file;
    private final ConcurrentLinkedQueue<String> m_queue;
    private final String m_host;
    private final int m_port;
    private String m_uid;
    private Thread m_thread;

    /** A listener that writes what it gets to the file. */
    public ProgressListenerImpl(File file) throws ProgressListenerException
    {
        this(file, null);
    }

    /** A listener that keeps what it gets in a queue (queue true) or prints it (false). */
    public ProgressListenerImpl(boolean queue) throws ProgressListenerException
    {
        this(null, queue ? new ConcurrentLinkedQueue<String>() : null);
    }

    private ProgressListenerImpl(File file, ConcurrentLinkedQueue<String> queue)
        throws ProgressListenerException
    {
        m_file = file;
        m_queue = queue;
        try
        {
            m_server = new ServerSocket(0, 50, InetAddress.getByName(HostSettings.hostAddress()));
        }
        catch (IOException e)
        {
            throw new ProgressListenerException("Failed to open a progress listener: " + e, e);
        }
        m_host = HostSettings.hostAddress();
        m_port = m_server.getLocalPort();
    }

    /** A client of the listener "host:port" or "host:port:uid". */
    public ProgressListenerImpl(String listenerInfo) throws ProgressListenerException
    {
        String[] parts = (listenerInfo == null) ? new String[0] : listenerInfo.split(":");
        if (parts.length < 2)
        {
            throw new ProgressListenerException("Invalid progress listener " + listenerInfo);
        }
        m_server = null;
        m_file = null;
        m_queue = null;
        m_host = parts[0];
        try
        {
            m_port = Integer.parseInt(parts[1].trim());
        }
        catch (NumberFormatException e)
        {
            throw new ProgressListenerException("Invalid progress listener " + listenerInfo, e);
        }
        m_uid = (parts.length > 2) ? parts[2] : null;
    }

    /** Starts taking the messages sent to a listening one; once only, as a thread starts. */
    @Override
    public synchronized void start()
    {
        if (m_thread != null)
        {
            throw new IllegalThreadStateException();
        }
        m_thread = new Thread(this);
        m_thread.setDaemon(true);
        m_thread.start();
    }

    /** Closes a listening one; its thread then ends. */
    @Override
    public void stop()
    {
        try
        {
            if (m_server != null)
            {
                m_server.close();
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot close the progress listener", e);
        }
    }

    /** Takes the messages sent to a listening one. */
    @Override
    public void run()
    {
        while (m_server != null && !m_server.isClosed())
        {
            try (Socket s = m_server.accept())
            {
                String msg = new DataInputStream(s.getInputStream()).readUTF();
                int sep = msg.indexOf(UID_SEP);
                deliver(sep < 0 ? msg : msg.substring(sep + 1));
            }
            catch (IOException e)
            {
                if (m_server.isClosed())
                {
                    return;
                }
            }
        }
    }

    private synchronized void deliver(String line)
    {
        if (m_queue != null)
        {
            m_queue.add(line);
        }
        else if (m_file != null)
        {
            try (OutputStream out = new FileOutputStream(m_file, true))
            {
                out.write((line + System.getProperty("line.separator")).getBytes("UTF-8"));
            }
            catch (IOException e)
            {
                throw new IllegalStateException("cannot write progress to " + m_file, e);
            }
        }
        else
        {
            PrintStream out = System.out;
            out.println(line);
        }
    }

    public String getListenerHost()
    {
        return m_host;
    }

    public int getListenerPort()
    {
        return m_port;
    }

    public void write(String msg)
    {
        write(msg, true);
    }

    public void write(String msg, boolean displayHost)
    {
        write(HostSettings.localNode(), msg, displayHost);
    }

    /** The line is "<node>: <msg>" when the host is shown. */
    public void write(String nodeName, String msg, boolean displayHost)
    {
        String line = (displayHost && nodeName != null) ? nodeName + ": " + msg : msg;
        if (m_server != null)
        {
            deliver(line);
            return;
        }
        try (Socket s = new Socket(m_host, m_port))
        {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeUTF(m_uid == null ? line : m_uid + UID_SEP + line);
            out.flush();
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot reach progress listener " + m_host + ":"
                                            + m_port, e);
        }
    }

    public String getListenerOpUID()
    {
        return m_uid;
    }

    public String setListenerOpUID(String uid)
    {
        String old = m_uid;
        m_uid = uid;
        return old;
    }

    public String getMsgString()
    {
        return (m_queue == null) ? null : m_queue.poll();
    }
}
