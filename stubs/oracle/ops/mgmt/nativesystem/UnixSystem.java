/*
 * Stand-in (host program): the Unix system of this machine. The inventory pointer file
 * (oraInst.loc) is the setting "orainst.loc", by default oraInst.loc in the state folder; a
 * missing default file is written with inventory_loc=<state folder>/oraInventory.
 */
package oracle.ops.mgmt.nativesystem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import oracle.cluster.stubhost.HostSettings;

public class UnixSystem extends NativeSystem
{
    UnixSystem()
    {
    }

    public String getOraInstLoc()
    {
        String configured = HostSettings.get("orainst.loc", null);
        if (configured != null)
        {
            return configured;
        }
        File loc = HostSettings.stateFile("oraInst.loc");
        if (!loc.exists())
        {
            try (Writer w = new FileWriter(loc))
            {
                w.write("inventory_loc=" + new File(HostSettings.stateDir(), "oraInventory").getPath()
                        + System.lineSeparator());
            }
            catch (IOException e)
            {
                throw new IllegalStateException("cannot write " + loc, e);
            }
        }
        return loc.getPath();
    }
}
