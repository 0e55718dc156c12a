/*
 * Stand-in (host program): the file work behind the cluster copy and transfer commands. Every node
 * of the cluster is this machine, so a copy "to a node" is a copy on the local file system.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public final class LocalFiles
{
    private LocalFiles()
    {
    }

    /** Copies a file or a folder tree; a file copied onto a folder lands in it. */
    public static void copy(String src, String dst) throws IOException
    {
        Path from = new File(src).toPath();
        Path to = new File(dst).toPath();
        if (Files.isDirectory(to) && !Files.isDirectory(from))
        {
            to = to.resolve(from.getFileName());
        }
        if (from.toAbsolutePath().normalize().equals(to.toAbsolutePath().normalize()))
        {
            if (!Files.exists(from, LinkOption.NOFOLLOW_LINKS))
            {
                throw new IOException("No such file or directory: " + src);
            }
            return;
        }
        copyTree(from, to, null, false, null, false);
    }

    /**
     * Copies the tree under src to dst. A non-null include list names the paths (relative to src)
     * that are copied, with what is under them; paths of the exclude list, and what is under them,
     * are left out. The entries of a list are regular expressions when its flag says so.
     */
    public static void copyTree(final Path src, final Path dst, final List<String> include,
                                final boolean includeRegex, final List<String> exclude,
                                final boolean excludeRegex) throws IOException
    {
        if (!Files.exists(src, LinkOption.NOFOLLOW_LINKS))
        {
            throw new IOException("No such file or directory: " + src);
        }
        for (final Path file : select(src, include, includeRegex, exclude, excludeRegex))
        {
            Path to = src.equals(file) ? dst : dst.resolve(src.relativize(file).toString());
            if (Files.isDirectory(file, LinkOption.NOFOLLOW_LINKS))
            {
                Files.createDirectories(to);
            }
            else
            {
                if (to.getParent() != null)
                {
                    Files.createDirectories(to.getParent());
                }
                Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING,
                           StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);
            }
        }
    }

    /** The folders and files under src (src first, parents before children) that are chosen. */
    public static List<Path> select(final Path src, final List<String> include,
                                    final boolean includeRegex, final List<String> exclude,
                                    final boolean excludeRegex) throws IOException
    {
        final List<Path> chosen = new ArrayList<Path>();
        Files.walkFileTree(src, new SimpleFileVisitor<Path>()
        {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
            {
                String rel = src.relativize(dir).toString();
                if (!rel.isEmpty() && matches(rel, exclude, excludeRegex))
                {
                    return FileVisitResult.SKIP_SUBTREE;
                }
                if (rel.isEmpty() || included(rel, include, includeRegex))
                {
                    chosen.add(dir);
                }
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
            {
                String rel = src.equals(file) ? file.getFileName().toString()
                                              : src.relativize(file).toString();
                if (src.equals(file) || (!matches(rel, exclude, excludeRegex)
                                         && included(rel, include, includeRegex)))
                {
                    chosen.add(file);
                }
                return FileVisitResult.CONTINUE;
            }
        });
        return chosen;
    }

    /** Kept when there is no include list or it names the path or a folder above it. */
    private static boolean included(String rel, List<String> include, boolean regex)
    {
        return include == null || matches(rel, include, regex);
    }

    /** True when rel, or a folder above it, is an entry of the list. */
    private static boolean matches(String rel, List<String> list, boolean regex)
    {
        if (list == null)
        {
            return false;
        }
        for (String entry : list)
        {
            for (String p = rel; p != null; p = parent(p))
            {
                if (regex ? p.matches(entry) : p.equals(entry))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private static String parent(String rel)
    {
        int i = rel.lastIndexOf(File.separatorChar);
        return (i < 0) ? null : rel.substring(0, i);
    }

    /** The non-blank, non-comment lines of a list file, each trimmed, leading "/" dropped. */
    public static List<String> readList(String listFile) throws IOException
    {
        List<String> items = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(listFile).toPath(), StandardCharsets.UTF_8))
        {
            String item = line.trim();
            while (item.startsWith("/"))
            {
                item = item.substring(1);
            }
            if (!item.isEmpty() && !item.startsWith("#"))
            {
                items.add(item);
            }
        }
        return items;
    }

    /** Deletes a file or a folder tree; a missing one is no error. */
    public static void delete(Path root) throws IOException
    {
        if (!Files.exists(root, LinkOption.NOFOLLOW_LINKS))
        {
            return;
        }
        Files.walkFileTree(root, new SimpleFileVisitor<Path>()
        {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                throws IOException
            {
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException
            {
                if (e != null)
                {
                    throw e;
                }
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
