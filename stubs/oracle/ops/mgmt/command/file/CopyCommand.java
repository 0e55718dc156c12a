/*
 * Stand-in (library replacement): copies the files of a source folder whose names match a
 * wildcard pattern (null: all files) into a destination folder on this machine, which is made
 * when missing. With recursive set, matching sub-folders are copied with their content.
 */
package oracle.ops.mgmt.command.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.trace.Trace;

public class CopyCommand extends Command
{
    private final String m_srcDir;
    private final String m_destDir;
    private final String m_pattern;
    private final boolean m_recursive;

    public CopyCommand(String srcDir, String destDir, String pattern, boolean recursive)
    {
        m_srcDir = srcDir;
        m_destDir = destDir;
        m_pattern = pattern;
        m_recursive = recursive;
        commandResult = new CommandResult();
    }

    @Override
    public boolean execute()
    {
        try
        {
            Path src = new File(m_srcDir).toPath();
            Path dest = new File(m_destDir).toPath();
            Files.createDirectories(dest);
            PathMatcher matcher = FileSystems.getDefault()
                .getPathMatcher("glob:" + (m_pattern == null ? "*" : m_pattern));
            try (Stream<Path> entries = Files.list(src))
            {
                for (Path p : (Iterable<Path>) entries::iterator)
                {
                    if (!matcher.matches(p.getFileName()))
                    {
                        continue;
                    }
                    if (Files.isDirectory(p))
                    {
                        if (m_recursive)
                        {
                            copyTree(p, dest.resolve(p.getFileName()));
                        }
                    }
                    else
                    {
                        Files.copy(p, dest.resolve(p.getFileName()),
                                   StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            commandResult.setStatus(true);
            commandResult.setBooleanResult(true);
            return true;
        }
        catch (IOException e)
        {
            Trace.out("copy from " + m_srcDir + " to " + m_destDir + " failed: " + e);
            commandResult.setStatus(false);
            commandResult.setBooleanResult(false);
            commandResult.setException(e);
            commandResult.setOSString(e.getMessage());
            return false;
        }
    }

    private static void copyTree(Path from, Path to) throws IOException
    {
        try (Stream<Path> walk = Files.walk(from))
        {
            for (Path p : (Iterable<Path>) walk::iterator)
            {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                {
                    Files.createDirectories(target);
                }
                else
                {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
