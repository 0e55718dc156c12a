/*
 * Stand-in (library replacement): general helpers: joining and splitting strings, argument
 * checks, host name checks, and the environment kind (a development environment when the
 * environment variable HAS_DEVELOPMENT_ENVIRONMENT is set, a sandbox when SANDBOX_ENVIRONMENT is).
 */
package oracle.ops.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.nls.MessageBundle;

public class Utils
{
    public static void assertInputNotNull(Object value, String name) throws ClusterException
    {
        if (value == null)
        {
            throw new ClusterException(
                MessageBundle.getMessage(PrCcMsgID.INVALID_NULL_PARAM, true, name));
        }
    }

    public static String getString(String[] items, String separator)
    {
        return (items == null) ? "" : String.join(separator, items);
    }

    public static String getString(List<String> items, String separator)
    {
        return (items == null) ? "" : String.join(separator, items);
    }

    /** The parts of text between the separators (taken literally). */
    public static String[] getStringArray(String text, String separator)
    {
        return (text == null) ? new String[0] : text.split(Pattern.quote(separator));
    }

    public static boolean isDevelopmentEnv()
    {
        return System.getenv("HAS_DEVELOPMENT_ENVIRONMENT") != null;
    }

    public static boolean isSandboxEnv()
    {
        return System.getenv("SANDBOX_ENVIRONMENT") != null;
    }

    /** Fails for hosts that are neither nodes of this cluster nor resolvable names. */
    public static void validateHostNames(List<String> hosts) throws ClusterException
    {
        List<String> nodes = HostSettings.nodes();
        List<String> invalid = new ArrayList<String>();
        for (String host : hosts)
        {
            if (nodes.contains(host))
            {
                continue;
            }
            try
            {
                InetAddress.getByName(host);
            }
            catch (UnknownHostException e)
            {
                invalid.add(host);
            }
        }
        if (!invalid.isEmpty())
        {
            throw new ClusterException("invalid host names: " + String.join(",", invalid));
        }
    }
}
