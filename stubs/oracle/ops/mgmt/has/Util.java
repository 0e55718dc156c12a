/*
 * Stand-in (host program): cluster-stack facts of this node. The CRS (grid) home is the one the
 * stand-in settings name (stubs/oracle/cluster/stubhost/HostSettings.java); the owner check
 * compares the owner of that folder with the user running this program.
 */
package oracle.ops.mgmt.has;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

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
