/*
 * Stand-in (host program): a copy of a folder tree to a node in parallel streams. The paths to
 * copy are first written to plan files (one relative path a line, spread over at most the given
 * number of files) under a fresh plan folder; every node is this machine, so the transfer of the
 * listed paths is a local copy.
 */
package oracle.cluster.deployment.ractrans;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.LocalFiles;

public class RapidTransfer
{
    /** verbose asks for progress output, which this copy has none of. */
    public RapidTransfer(boolean verbose)
    {
    }

    /** A new folder path for plan files, under java.io.tmpdir (not made). */
    public static String generatePlanDirPathname()
    {
        return System.getProperty("java.io.tmpdir") + File.separator + "rapidtransfer_"
               + UUID.randomUUID().toString().replace("-", "");
    }

    public File[] getPlanFiles(String topLevelDir, String includeListFile, boolean includeRegex,
                               String excludeListFile, boolean excludeRegex, Integer maxPlanFiles)
        throws ClusterException
    {
        try
        {
            Path top = new File(topLevelDir).toPath();
            List<String> include = (includeListFile == null) ? null : LocalFiles.readList(includeListFile);
            List<String> exclude = (excludeListFile == null) ? null : LocalFiles.readList(excludeListFile);
            List<String> paths = new ArrayList<String>();
            for (Path p : LocalFiles.select(top, include, includeRegex, exclude, excludeRegex))
            {
                if (!p.equals(top) && !Files.isDirectory(p, LinkOption.NOFOLLOW_LINKS))
                {
                    paths.add(top.relativize(p).toString());
                }
            }
            int count = Math.max(1, (maxPlanFiles == null) ? 1 : Math.min(maxPlanFiles, Math.max(1, paths.size())));
            File dir = new File(generatePlanDirPathname());
            if (!dir.mkdirs())
            {
                throw new ClusterException("Failed to create plan folder " + dir);
            }
            File[] plans = new File[count];
            for (int i = 0; i < count; i++)
            {
                List<String> part = new ArrayList<String>();
                for (int j = i; j < paths.size(); j += count)
                {
                    part.add(paths.get(j));
                }
                plans[i] = new File(dir, "plan" + i);
                Files.write(plans[i].toPath(), part, StandardCharsets.UTF_8);
            }
            return plans;
        }
        catch (IOException e)
        {
            throw new ClusterException("Failed to make the plan files for " + topLevelDir + ": " + e, e);
        }
    }

    /** Copies the paths of the plan files from topLevelDir to destDir on the node. */
    public void transferListedPathsToNode(String topLevelDir, String node, String destDir,
                                          File[] planFiles, int[] ports)
        throws ClusterException
    {
        Path top = new File(topLevelDir).toPath();
        Path dst = new File(destDir).toPath();
        try
        {
            for (File plan : planFiles)
            {
                for (String rel : Files.readAllLines(plan.toPath(), StandardCharsets.UTF_8))
                {
                    if (rel.isEmpty())
                    {
                        continue;
                    }
                    Path to = dst.resolve(rel);
                    Files.createDirectories(to.getParent());
                    Files.copy(top.resolve(rel), to, StandardCopyOption.REPLACE_EXISTING,
                               StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);
                }
            }
        }
        catch (IOException e)
        {
            throw new ClusterException("Failed to copy " + topLevelDir + " to " + destDir
                                       + " on node " + node + ": " + e, e);
        }
    }
}
