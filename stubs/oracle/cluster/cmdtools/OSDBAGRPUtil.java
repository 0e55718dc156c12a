/*
 * Stand-in (host program): osdbagrp of an Oracle home: the operating system groups the home was
 * set up with (key groups of the home's facts, else the group that owns the home folder for each
 * of OSDBA, OSOPER, OSBACKUP, OSDG, OSKM and OSRAC, or of OSDBA, OSOPER and OSASM for a grid home,
 * one with bin/crsd.bin; see HomeFacts).
 */
package oracle.cluster.cmdtools;

import java.io.File;
import java.util.EnumMap;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.ops.mgmt.cluster.Version;

public class OSDBAGRPUtil
{
    private final String m_home;

    public OSDBAGRPUtil(String binPath, Version version, RemoteUserInfo userInfo)
    {
        m_home = new File(binPath).getParent();
    }

    public OSDBAGRPUtil(String binPath, Version version, RemoteUserInfo userInfo, String user)
    {
        this(binPath, version, userInfo);
    }

    public EnumMap<OracleGroupsEnum, String> getOracleGroups(String node) throws CmdToolUtilException
    {
        EnumMap<OracleGroupsEnum, String> groups = new EnumMap<OracleGroupsEnum, String>(OracleGroupsEnum.class);
        String given = HomeFacts.props(m_home).getProperty("groups");
        if (given == null)
        {
            String group = HomeFacts.group(m_home);
            boolean grid = new File(m_home, "bin" + File.separator + "crsd.bin").isFile();
            for (OracleGroupsEnum g : OracleGroupsEnum.values())
            {
                if (grid ? (g == OracleGroupsEnum.OSDBA || g == OracleGroupsEnum.OSOPER || g == OracleGroupsEnum.OSASM)
                         : g != OracleGroupsEnum.OSASM)
                {
                    groups.put(g, group);
                }
            }
            return groups;
        }
        for (String pair : HomeFacts.list(given))
        {
            String[] kv = pair.split("=", 2);
            try
            {
                groups.put(OracleGroupsEnum.getEnumMember(kv[0]), kv.length > 1 ? kv[1] : "");
            }
            catch (EnumConstNotFoundException e)
            {
                throw new CmdToolUtilException("unknown group " + kv[0] + " in the facts of " + m_home, e);
            }
        }
        return groups;
    }
}
