/*
 * Stand-in (library replacement): receives snapshot copies (see
 * oracle.cluster.deployment.acfsclone.ACFSCloneFactory for the wire format). It listens on
 * HostSettings.hostAddress() and, when run, takes copies until it is closed.
 */
package oracle.cluster.impl.deployment.acfsclone;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import oracle.cluster.deployment.acfsclone.ACFSCloneListenerException;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.stubhost.HostSettings;

public class ACFSCloneListenerImpl implements Runnable
{
    private final ServerSocket m_server;

    public ACFSCloneListenerImpl() throws ACFSCloneListenerException
    {
        try
        {
            m_server = new ServerSocket(0, 50, InetAddress.getByName(HostSettings.hostAddress()));
        }
        catch (IOException e)
        {
            throw new ACFSCloneListenerException("Failed to open the snapshot copy listener: " + e);
        }
    }

    public int getPort()
    {
        return m_server.getLocalPort();
    }

    public void run()
    {
        while (!m_server.isClosed())
        {
            try (Socket s = m_server.accept())
            {
                DataInputStream in = new DataInputStream(s.getInputStream());
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                String answer;
                try
                {
                    receive(in);
                    answer = "OK";
                }
                catch (IOException | RuntimeException e)
                {
                    answer = "Failed to receive the snapshot copy: " + e;
                }
                out.writeUTF(answer);
                out.flush();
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

    /**
     * The destination mount point and snapshot name ("" for the file system itself), then the
     * entries, then "" at the end.
     */
    private static void receive(DataInputStream in) throws IOException
    {
        File mount = new File(in.readUTF());
        String snap = in.readUTF();
        File root = snap.isEmpty() ? mount : new File(mount, AsmState.SNAPS + File.separator + snap);
        if (!snap.isEmpty() && root.exists())
        {
            throw new IOException("snapshot " + snap + " already exists in " + mount);
        }
        root.mkdirs();
        for (String rel = in.readUTF(); !rel.isEmpty(); rel = in.readUTF())
        {
            File f = new File(root, rel);
            if (!f.getCanonicalPath().startsWith(root.getCanonicalPath()))
            {
                throw new IOException("entry " + rel + " lies outside the snapshot");
            }
            if (in.readBoolean())
            {
                f.mkdirs();
                continue;
            }
            f.getParentFile().mkdirs();
            long left = in.readLong();
            boolean exec = in.readBoolean();
            byte[] buf = new byte[8192];
            try (OutputStream out = new FileOutputStream(f))
            {
                while (left > 0)
                {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0)
                    {
                        throw new IOException("copy of " + rel + " ended early");
                    }
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
            f.setExecutable(exec);
        }
    }
}
