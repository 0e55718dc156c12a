/*
 * Stand-in (host program): a root-run helper that runs named actions on nodes.
 */
package oracle.cluster.adminhelper;


import java.util.List;
import java.util.Map;

import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.util.NotExistsException;

public interface AdminHelper
{
    String getAdminHelperResourceName();

    CRSResource crsResource() throws AdminHelperException, NotExistsException;

    Map<String, AdminResult> executeAction(String userName, List<String> nodes, int actionId,
                                           String keyword, int argCount, String[] args,
                                           ProgressListener listener, boolean warningIsExit2,
                                           boolean isOutputOff)
        throws AdminHelperException;
}
