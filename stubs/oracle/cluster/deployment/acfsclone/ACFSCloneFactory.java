/*
 * Stand-in (library replacement): copies an ACFS snapshot (the folder
 * <mount point>/.ACFS/snaps/<name>) to a listener (ACFSCloneListenerImpl) at host:port, which makes
 * it a snapshot of the destination mount point. Wire format (DataOutputStream): destination mount
 * point, destination snapshot name ("" when a snapshot is cloned with no parent: its files become
 * those of the destination file system itself), then per entry its path relative to the snapshot,
 * whether it is a folder and, for a file, its length, executable flag and bytes; "" ends; the listener
 * answers "OK" or the failure. The whole snapshot is sent, also when a parent snapshot is named.
 */
package oracle.cluster.deployment.acfsclone;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.deployment.acfsclone.ACFSCloneListenerImpl;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.LocalFiles;

public class ACFSCloneFactory
{
    private static final ACFSCloneFactory INSTANCE = new ACFSCloneFactory();

    private ACFSCloneFactory()
    {
    }

    public static ACFSCloneFactory getInstance()
    {
        return INSTANCE;
    }

    public ACFSCloneListenerImpl createACFSCloneListener()
        throws ACFSCloneListenerException, ACFSCloneSnapshotException
    {
        return new ACFSCloneListenerImpl();
    }

    public void cloneSnapshot(String host, int port, String srcMount, String snap, String dstMount)
        throws ACFSCloneSnapshotException, AlreadyExistsException, NotExistsException
    {
        send(host, port, srcMount, snap, dstMount, "");
    }

    public void cloneSnapshot(String host, int port, String srcMount, String srcParentSnap,
                              String snap, String dstMount, String dstSnap)
        throws ACFSCloneSnapshotException, AlreadyExistsException, NotExistsException
    {
        send(host, port, srcMount, snap, dstMount, dstSnap);
    }

    public void cloneSnapshot(String host, int port, String srcMount, String srcParentSnap,
                              String snap, String dstMount, String dstParentSnap, String dstSnap)
        throws ACFSCloneSnapshotException, AlreadyExistsException, NotExistsException
    {
        send(host, port, srcMount, snap, dstMount, dstSnap);
    }

    private static void send(String host, int port, String srcMount, String snap, String dstMount,
                             String dstSnap)
        throws ACFSCloneSnapshotException, AlreadyExistsException, NotExistsException
    {
        Path root = new File(srcMount, AsmState.SNAPS + File.separator + snap).toPath();
        if (!Files.isDirectory(root))
        {
            throw new NotExistsException("Snapshot " + snap + " does not exist in " + srcMount);
        }
        String answer;
        try (Socket s = new Socket(host, port))
        {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeUTF(dstMount);
            out.writeUTF(dstSnap);
            byte[] buf = new byte[8192];
            for (Path p : LocalFiles.select(root, null, false, null, false))
            {
                if (p.equals(root))
                {
                    continue;
                }
                out.writeUTF(root.relativize(p).toString());
                boolean dir = Files.isDirectory(p, LinkOption.NOFOLLOW_LINKS);
                out.writeBoolean(dir);
                if (!dir)
                {
                    out.writeLong(Files.size(p));
                    out.writeBoolean(Files.isExecutable(p));
                    try (InputStream in = Files.newInputStream(p))
                    {
                        int n;
                        while ((n = in.read(buf)) > 0)
                        {
                            out.write(buf, 0, n);
                        }
                    }
                }
            }
            out.writeUTF("");
            out.flush();
            answer = new DataInputStream(s.getInputStream()).readUTF();
        }
        catch (IOException e)
        {
            throw new ACFSCloneSnapshotException("Failed to copy snapshot " + snap + " to " + host
                                                 + ":" + port + ": " + e);
        }
        if (answer.contains("already exists"))
        {
            throw new AlreadyExistsException(answer);
        }
        if (!"OK".equals(answer))
        {
            throw new ACFSCloneSnapshotException(answer);
        }
    }
}
