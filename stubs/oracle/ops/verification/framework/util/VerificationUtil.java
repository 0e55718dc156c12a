/*
 * Stand-in (host program): the central inventory of this machine: the inventory_loc of the
 * inventory pointer file (see oracle.ops.mgmt.nativesystem.UnixSystem); the inventory file is
 * <inventory_loc>/ContentsXML/inventory.xml.
 */
package oracle.ops.verification.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nativesystem.UnixSystem;

public class VerificationUtil
{
    public static String getInventoryFileLocation() throws InvalidOUIInventoryDataException
    {
        String loc = ((UnixSystem) new SystemFactory().CreateSystem()).getOraInstLoc();
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(loc))
        {
            props.load(in);
        }
        catch (IOException e)
        {
            throw new InvalidOUIInventoryDataException("cannot read " + loc, e);
        }
        // A missing or blank inventory_loc fails here rather than giving a path.
        String inventory = props.getProperty("inventory_loc");
        if (inventory == null || inventory.trim().isEmpty())
        {
            throw new InvalidOUIInventoryDataException("no inventory_loc in " + loc);
        }
        return new File(new File(inventory.trim(), "ContentsXML"), "inventory.xml").getPath();
    }
}
