/*
 * Stand-in (library replacement): a plain JMX connection over RMI to the host and port it is
 * given (service:jmx:rmi:///jndi/rmi://<host>:<port>/jmxrmi), logged in with the given user and
 * password.
 */
package oracle.cluster.impl.gridhome.client;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public final class GHJMXConnector
{
    private GHJMXConnector()
    {
    }

    public static JMXConnector getConnector(String host, String port, String user, String password)
        throws GHLibException
    {
        String address = "service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi";
        try
        {
            Map<String, Object> env = new HashMap<String, Object>();
            if (user != null)
            {
                env.put(JMXConnector.CREDENTIALS,
                        new String[] {user, password == null ? "" : password});
            }
            return JMXConnectorFactory.connect(new JMXServiceURL(address), env);
        }
        catch (IOException | SecurityException e)
        {
            throw new GHLibException("cannot connect to " + address + ": " + e.getMessage(), e);
        }
    }
}
