/*
 * Stand-in (host program): cluster-stack facts of this node. The CRS (grid) home is the one the
 * stand-in settings name (stubs/oracle/cluster/stubhost/HostSettings.java); the owner check
 * compares the owner of that folder with the user running this program. The CRS user is setting
 * "crs.user" (default: the user running this program); the owner and group of a home are those of
 * its folder; a user's primary group is what "id -gn" says.
 */
package oracle.ops.mgmt.has;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributes;

import oracle.cluster.stubhost.HostSettings;

public class Util
{
    public Util()
    {
    }

    public String getCRSHome() throws UtilException
    {
        return HostSettings.gridHome();
    }

    public String getCRSUser() throws UtilException
    {
        return HostSettings.get("crs.user", System.getProperty("user.name"));
    }

    public String getCurrentUser() throws UtilException
    {
        return System.getProperty("user.name");
    }

    public String getLocalHostName() throws UtilException
    {
        return HostSettings.localNode();
    }

    /** The owner of the home (the database instance, if given, runs as the same user). */
    public String getOracleUser(String home, String instance) throws UtilException
    {
        try
        {
            return Files.getOwner(Paths.get(home)).getName();
        }
        catch (IOException | RuntimeException e)
        {
            throw new UtilException("Failed to get the owner of home " + home, e);
        }
    }

    /** The group that owns the home. */
    public String getOracleGroup(String home) throws UtilException
    {
        try
        {
            return Files.readAttributes(Paths.get(home), PosixFileAttributes.class).group()
                        .getName();
        }
        catch (IOException | RuntimeException e)
        {
            throw new UtilException("Failed to get the group of home " + home, e);
        }
    }

    public String getPrimaryGroup(String user) throws UtilException
    {
        try
        {
            Process p = new ProcessBuilder("id", "-gn", user).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = p.getInputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0)
            {
                out.write(buf, 0, n);
            }
            String text = out.toString("UTF-8").trim();
            if (p.waitFor() != 0 || text.isEmpty())
            {
                throw new NotFoundException("Failed to get the primary group of user " + user
                                            + ": " + text);
            }
            return text;
        }
        catch (IOException e)
        {
            throw new UtilException("Failed to get the primary group of user " + user, e);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new UtilException("Interrupted getting the primary group of user " + user, e);
        }
    }

    /** Throws unless the user running this program owns the home. */
    public void checkOracleUser(String home, boolean isRootAllowed) throws UtilException
    {
        String user = System.getProperty("user.name");
        String owner;
        try
        {
            owner = Files.getOwner(Paths.get(home)).getName();
        }
        catch (IOException | RuntimeException e)
        {
            throw new UtilException("Failed to get the owner of home " + home, e);
        }
        if (!owner.equals(user))
        {
            throw new UtilException("User " + user + " is not the owner " + owner + " of home "
                                    + home);
        }
    }
}
