/*
 * Stand-in (library replacement): how commands are run as the super user, as set up through
 * ClusterVerification.setRootExecutionInfo: the method (root or sudo), the user with its password
 * and the sudo program's path.
 */
package oracle.ops.verification.framework.util;

import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.UserInfo;

public class RootUserCredentials
{
    private static ConfigurationSetup.ConfigMethod s_mode;
    private static UserInfo s_credentials;
    private static String s_sudoLocation;

    /** Kept by ClusterVerification.setRootExecutionInfo. */
    public static synchronized void set(ConfigurationSetup.ConfigMethod mode, UserInfo credentials,
                                        String sudoLocation)
    {
        s_mode = mode;
        s_credentials = credentials;
        s_sudoLocation = sudoLocation;
    }

    public static synchronized ConfigurationSetup.ConfigMethod getRootExecutionMode()
    {
        return s_mode;
    }

    public static synchronized UserInfo getRootUserCredentials()
    {
        return s_credentials;
    }

    public static synchronized String getSudoPbrunLocation()
    {
        return s_sudoLocation;
    }
}
