/*
 * Stand-in (library replacement): receives files sent to its socket and writes them under its
 * base folder. A sender connects and sends, for each file, its path relative to the base folder
 * (DataOutput.writeUTF), its length (writeLong) and its bytes; an empty path ends the transfer.
 * A file sent under the last name of the listener's path, where no folder is, is written at that
 * path (the copy of one file names the file to write).
 * One transfer is taken per run, then the socket is closed.
 */
package oracle.cluster.remote;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.trace.Trace;

public class CopyListener implements Runnable
{
    private final ServerSocket m_socket;
    private final File m_baseDir;

    CopyListener(ServerSocket socket, String baseDir)
    {
        m_socket = socket;
        m_baseDir = new File(baseDir);
    }

    public String getHostName()
    {
        return HostSettings.localNode();
    }

    public int getPort()
    {
        return m_socket.getLocalPort();
    }

    public void run()
    {
        try (ServerSocket ss = m_socket; Socket s = ss.accept();
             DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream())))
        {
            String name;
            while (!(name = in.readUTF()).isEmpty())
            {
                long length = in.readLong();
                File target = (name.equals(m_baseDir.getName()) && !m_baseDir.isDirectory()) ? m_baseDir
                              : new File(m_baseDir, name);
                if (!target.getCanonicalPath().startsWith(m_baseDir.getCanonicalPath()))
                {
                    throw new IOException("path outside the base folder: " + name);
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target))
                {
                    byte[] buf = new byte[8192];
                    while (length > 0)
                    {
                        int n = in.read(buf, 0, (int) Math.min(buf.length, length));
                        if (n < 0)
                        {
                            throw new IOException("transfer ended early for " + name);
                        }
                        out.write(buf, 0, n);
                        length -= n;
                    }
                }
                Trace.out("received " + target);
            }
        }
        catch (IOException e)
        {
            Trace.out("copy listener on " + m_baseDir + " failed: " + e.getMessage());
        }
    }
}
