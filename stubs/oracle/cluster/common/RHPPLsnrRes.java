/*
 * Stand-in (host program): the cluster's progress listener resource, which passes the messages of
 * an operation ("<uid>\u0000<text>", see oracle.cluster.impl.common.ProgressListenerImpl) on to
 * the listener registered for that operation id. It exists when setting "rhpplsnr" (default
 * false) says so; it then listens on HostSettings.hostAddress() in this process.
 */
package oracle.cluster.common;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.cluster.impl.common.ProgressListenerImpl;
import oracle.cluster.stubhost.HostSettings;

public class RHPPLsnrRes
{
    private static ServerSocket s_server;
    private static final Map<String, ProgressListener> s_targets =
        new ConcurrentHashMap<String, ProgressListener>();

    RHPPLsnrRes()
    {
    }

    public boolean isRHPPLsnrSupported()
    {
        return Boolean.parseBoolean(HostSettings.get("rhpplsnr", "false"));
    }

    /** Sends the messages of operation uid on to the listener "host:port". */
    public void registerProgressListener(String uid, String listenerInfo)
        throws ProgressListenerException
    {
        server();
        s_targets.put(uid, new ProgressListenerImpl(listenerInfo));
    }

    public void unRegisterProgressListener(String uid) throws ProgressListenerException
    {
        if (uid != null && s_targets.remove(uid) == null)
        {
            throw new ProgressListenerException("No progress listener registered for " + uid);
        }
    }

    public String getHost() throws ProgressListenerException
    {
        server();
        return HostSettings.hostAddress();
    }

    public int getPort() throws ProgressListenerException
    {
        return server().getLocalPort();
    }

    private static synchronized ServerSocket server() throws ProgressListenerException
    {
        if (s_server == null)
        {
            try
            {
                s_server = new ServerSocket(0, 50,
                                            InetAddress.getByName(HostSettings.hostAddress()));
            }
            catch (IOException e)
            {
                throw new ProgressListenerException(
                    "Failed to start the progress listener resource: " + e, e);
            }
            Thread t = new Thread()
            {
                @Override
                public void run()
                {
                    forward();
                }
            };
            t.setDaemon(true);
            t.start();
        }
        return s_server;
    }

    private static void forward()
    {
        while (true)
        {
            try (Socket s = s_server.accept())
            {
                String msg = new DataInputStream(s.getInputStream()).readUTF();
                int sep = msg.indexOf('\u0000');
                ProgressListener target = (sep < 0) ? null : s_targets.get(msg.substring(0, sep));
                if (target != null)
                {
                    target.write(null, msg.substring(sep + 1), false);
                }
            }
            catch (IOException | RuntimeException e)
            {
                if (s_server.isClosed())
                {
                    return;
                }
            }
        }
    }
}
