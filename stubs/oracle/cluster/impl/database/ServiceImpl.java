/*
 * Stand-in (library replacement): service resource names: ora.<db>.<svc>.svc names service svc of
 * database db.
 */
package oracle.cluster.impl.database;

import oracle.cluster.common.InvalidArgsException;

public class ServiceImpl
{
    public static String getDbNameFromSvcName(String resName) throws InvalidArgsException
    {
        String[] parts = resName.split("\\.");
        if (parts.length < 4 || !parts[0].equals("ora") || !parts[parts.length - 1].equals("svc"))
        {
            throw new InvalidArgsException("not a service resource name: " + resName);
        }
        return parts[1];
    }
}
