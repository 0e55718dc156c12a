/*
 * Stand-in (host program): the install area of an inventory session (see
 * OiicStandardInventorySession).
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.cluster.stubhost.HostSettings;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;

public class OiicInstallAreaControl
{
    public OiiiInstallInventory getInstallInventory() throws OiiiInventoryDoesNotExistException
    {
        File f = HostSettings.stateFile("inventory", "inventory.properties");
        Properties p = new Properties();
        try
        {
            // If the state file is missing, this stub first writes one with a single grid home
            // taken from the settings, so the first read finds an inventory.
            if (!f.isFile())
            {
                p.setProperty("home.1.name", HostSettings.get("grid.home.name", "OraGI19Home1"));
                // the grid home that the cluster was installed in (a move of the stack keeps its entry)
                p.setProperty("home.1.loc", HostSettings.folder("grid.home", "standin-state/gridhome").getPath());
                p.setProperty("home.1.crs", "true");
                p.setProperty("home.1.comps", "oracle.crs");
                try (OutputStream out = new FileOutputStream(f))
                {
                    p.store(out, null);
                }
            }
            try (InputStream in = new FileInputStream(f))
            {
                p.load(in);
            }
        }
        catch (IOException e)
        {
            throw new OiiiInventoryDoesNotExistException("cannot read the inventory " + f + ": " + e);
        }
        return new OiiiInstallInventory(p);
    }
}
