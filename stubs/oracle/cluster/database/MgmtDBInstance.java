/*
 * Stand-in (library replacement): the instance of the management database; its connect
 * descriptor is built from the listener's address list, the database's service and the SID.
 */
package oracle.cluster.database;

public class MgmtDBInstance extends DatabaseInstance
{
    public MgmtDBInstance(String db, String sid, String node)
    {
        super(db, sid, node);
    }

    public String getTNSConnectString(String addressList)
    {
        return "(DESCRIPTION=" + addressList + "(CONNECT_DATA=(SERVICE_NAME=" + m_db + ")(INSTANCE_NAME="
            + m_sid + ")))";
    }
}
