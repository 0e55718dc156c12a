/*
 * Stand-in (host program): the patch tool of an Oracle home: it lists the patches installed in the
 * home, from the home's inventory/oneoffs folder (see HomeFacts). Every node is this machine.
 */
package oracle.cluster.cmdtools;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.remote.RemoteUserInfo;

/**
 * Answers every patch and bug query from the home's facts through HomeFacts. The node, inventory
 * location, user and noContainer arguments are ignored in this stub, so the lspatches and
 * lsinventory variants give the same lists. A patch with no rolling flag counts as rolling.
 */
public class OPATCHUtil
{
    public OPATCHUtil(String oracleHome)
    {
    }

    public OPATCHUtil(String oracleHome, RemoteUserInfo userInfo, String user)
    {
    }

    public List<String> getIDPatchesLspatches(String home) throws CmdToolUtilException
    {
        return HomeFacts.patches(home);
    }

    public List<String> getIDPatchesLspatches(String home, String invLoc, String node, boolean noContainer)
        throws CmdToolUtilException
    {
        return HomeFacts.patches(home);
    }

    public List<String> getIDPatchesLsinventory(String home, String invLoc, String node) throws CmdToolUtilException
    {
        return HomeFacts.patches(home);
    }

    public List<String> getIDSubPatchesLspatches(String home, String invLoc, String node, String patch)
        throws CmdToolUtilException
    {
        return HomeFacts.list(HomeFacts.patch(home, patch).getProperty("subpatches", ""));
    }

    public List<String> getIDSubPatchesLspatches(String home, String invLoc, String node, String patch,
                                                 boolean noContainer) throws CmdToolUtilException
    {
        return getIDSubPatchesLspatches(home, invLoc, node, patch);
    }

    /** The bugs fixed by the home's patches (a patch with no bug list fixes the bug of its ID). */
    public List<String> getBugNumbersLspatches(String home) throws CmdToolUtilException
    {
        List<String> bugs = new ArrayList<String>();
        for (String id : HomeFacts.patches(home))
        {
            for (String bug : HomeFacts.list(HomeFacts.patch(home, id).getProperty("bugs", id)))
            {
                if (!bugs.contains(bug))
                {
                    bugs.add(bug);
                }
            }
        }
        return bugs;
    }

    public List<String> getBugNumbersLspatches(String home, String invLoc, String node) throws CmdToolUtilException
    {
        return getBugNumbersLspatches(home);
    }

    public List<String> getBugNumbersLspatches(String home, String invLoc, String node, boolean noContainer)
        throws CmdToolUtilException
    {
        return getBugNumbersLspatches(home);
    }

    public List<String> getBugNumbersLsinventory(String home, String invLoc, String node) throws CmdToolUtilException
    {
        return getBugNumbersLspatches(home);
    }

    public boolean isRollingPatch(String home, String patch, String node) throws CmdToolUtilException
    {
        return Boolean.parseBoolean(HomeFacts.patch(home, patch).getProperty("rolling", "true"));
    }

    public boolean isRollingPatch(String home, String patch, String node, boolean noContainer)
        throws CmdToolUtilException
    {
        return isRollingPatch(home, patch, node);
    }
}
