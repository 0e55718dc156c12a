/*
 * Stand-in (host program): a session on the central inventory of this machine. The inventory is
 * the file inventory/inventory.properties under HostSettings.stateDir(): home.<n>.name,
 * home.<n>.loc, home.<n>.crs (true for the grid home) and home.<n>.comps (the components of the
 * home, comma separated, e.g. oracle.server) and home.<n>.nodes (the node list, comma separated,
 * as runInstaller -updateNodeList sets it). When the file is missing it is made with the grid
 * home of the stand-in settings as its one home.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;

import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

public class OiicStandardInventorySession
{
    private final String m_application;
    private OiicInstallAreaControl m_control;

    public OiicStandardInventorySession(String applicationName, String version)
    {
        m_application = applicationName;
    }

    /** Opens the inventory (the mode tells read or write access; the stand-in only reads). */
    public void initSession(int mode) throws OiitTargetLockNotAvailableException, IOException
    {
        m_control = new OiicInstallAreaControl();
    }

    public OiicInstallAreaControl getInstallAreaControl()
    {
        return m_control;
    }
}
