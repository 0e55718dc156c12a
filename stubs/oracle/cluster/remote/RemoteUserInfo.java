/*
 * Stand-in (library replacement): how to reach a node as the super user: as root with its
 * password, through sudo as a user (with password and sudo path), or through an authentication
 * plug-in with its arguments.
 */
package oracle.cluster.remote;

import java.util.HashMap;

import oracle.cluster.install.ConfigurationSetup;

public class RemoteUserInfo
{
    private static final String ROOT = "root";

    private final ConfigurationSetup.ConfigMethod m_mode;
    private final String m_username;
    private final String m_password;
    private final String m_sudoLocation;
    private final String m_authPlugin;
    private final HashMap<String, String> m_authArgs;

    public RemoteUserInfo(String password)
    {
        this(ConfigurationSetup.ConfigMethod.ROOT, ROOT, password, null, null, null);
    }

    public RemoteUserInfo(String sudoUser, String password, String sudoLocation)
    {
        this(ConfigurationSetup.ConfigMethod.SUDO, sudoUser, password, sudoLocation, null, null);
    }

    public RemoteUserInfo(String authPlugin, HashMap<String, String> authArgs)
    {
        this(ConfigurationSetup.ConfigMethod.ROOT, null, null, null, authPlugin, authArgs);
    }

    private RemoteUserInfo(ConfigurationSetup.ConfigMethod mode, String username, String password,
                           String sudoLocation, String authPlugin, HashMap<String, String> authArgs)
    {
        m_mode = mode;
        m_username = username;
        m_password = password;
        m_sudoLocation = sudoLocation;
        m_authPlugin = authPlugin;
        m_authArgs = authArgs;
    }

    public ConfigurationSetup.ConfigMethod getMode()
    {
        return m_mode;
    }

    public String getUsername()
    {
        return m_username;
    }

    public String getPassword()
    {
        return m_password;
    }

    public String getSudoLocation()
    {
        return m_sudoLocation;
    }

    public boolean isAuthPlugin()
    {
        return m_authPlugin != null;
    }
}
