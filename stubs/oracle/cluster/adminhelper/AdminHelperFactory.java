/*
 * Stand-in (host program): gives the admin helpers: the default one, or one by name. A named
 * helper exists when the cluster has a CRS resource of that name (see
 * oracle.cluster.impl.crs.CrsState).
 */
package oracle.cluster.adminhelper;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.adminhelper.AdminHelperImpl;
import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.util.NotExistsException;

public class AdminHelperFactory
{
    private static AdminHelperFactory s_instance;

    private AdminHelperFactory()
    {
    }

    public static synchronized AdminHelperFactory getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new AdminHelperFactory();
        }
        return s_instance;
    }

    public AdminHelper getAdminHelper() throws SoftwareModuleException
    {
        return new AdminHelperImpl(AdminHelperImpl.DEFAULT_NAME);
    }

    public AdminHelper getAdminHelper(String name) throws NotExistsException, SoftwareModuleException
    {
        if (!AdminHelperImpl.DEFAULT_NAME.equals(name)
            && CrsState.load(name) == null)
        {
            throw new NotExistsException("admin helper " + name + " does not exist");
        }
        return new AdminHelperImpl(name);
    }
}
