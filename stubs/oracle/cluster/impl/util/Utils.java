/*
 * Stand-in (library replacement): string, list and path helpers. Lists are joined with commas
 * (nodes by name, other items by their text); enum maps are written "KEY1(value1)KEY2(value2)";
 * a home's version is the one the home tool stand-ins read from the home's files
 * (oracle.cluster.cmdtools.HomeFacts).
 */
package oracle.cluster.impl.util;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.HomeFacts;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.install.InstallException;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.server.Node;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;

public class Utils
{
    private static final String SEP = ",";

    public static void assertInput(String value, String name) throws InvalidArgsException
    {
        if (value == null || value.trim().isEmpty())
        {
            throw new InvalidArgsException(
                MessageBundle.getMessage(PrCcMsgID.INVALID_PARAM_VALUE, true, name));
        }
    }

    public static void assertInputNotNull(Object value, String name) throws InvalidArgsException
    {
        if (value == null)
        {
            throw new InvalidArgsException(
                MessageBundle.getMessage(PrCcMsgID.INVALID_NULL_PARAM, true, name));
        }
    }

    public static String[] convertStringToArray(String s)
    {
        return convertStringToList(s).toArray(new String[0]);
    }

    /** The comma separated items of s, trimmed, without empty ones. */
    public static List<String> convertStringToList(String s)
    {
        List<String> list = new ArrayList<String>();
        if (s != null)
        {
            for (String item : s.split(SEP))
            {
                if (!item.trim().isEmpty())
                {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    public static String[] convertListToStringArray(List<String> list)
    {
        return (list == null) ? new String[0] : list.toArray(new String[0]);
    }

    public static String strArrToString(String[] arr, String separator)
    {
        return (arr == null) ? "" : String.join(separator, arr);
    }

    public static String strArrToList(String[] arr)
    {
        return strArrToString(arr, SEP);
    }

    public static String strListToList(List<String> list)
    {
        return (list == null) ? "" : String.join(SEP, list);
    }

    public static String strListToList2(List<String> list)
    {
        return (list == null) ? "" : String.join(SEP, list);
    }

    /** The items (servers, ...) by their text, joined with the separator. */
    public static String list2String(List<?> items, String separator)
    {
        List<String> texts = new ArrayList<String>();
        if (items != null)
        {
            for (Object item : items)
            {
                texts.add(String.valueOf(item));
            }
        }
        return String.join(separator, texts);
    }

    public static String nodeList2String(List<Node> nodes, String separator)
    {
        return String.join(separator, Arrays.asList(nodeList2StringArr(nodes)));
    }

    public static String[] nodeList2StringArr(List<Node> nodes)
    {
        List<String> names = new ArrayList<String>();
        if (nodes != null)
        {
            for (Node n : nodes)
            {
                names.add(n.getName());
            }
        }
        return names.toArray(new String[0]);
    }

    /** "KEY1(value1)KEY2(value2)..." in the map's order; null for no map or an empty one. */
    public static String enumMap2String(Map<? extends Enum<?>, String> map)
    {
        if (map == null || map.isEmpty())
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<? extends Enum<?>, String> e : map.entrySet())
        {
            sb.append(e.getKey().toString()).append('(').append(e.getValue()).append(')');
        }
        return sb.toString();
    }

    /** The paths that are not among the known ones (a trailing '/' is ignored). */
    public static List<String> getPathsNotFound(List<String> paths, List<String> known)
        throws InvalidArgsException
    {
        List<String> normalized = new ArrayList<String>();
        for (String k : known)
        {
            normalized.add(trimSlash(k));
        }
        List<String> missing = new ArrayList<String>();
        for (String p : paths)
        {
            if (!normalized.contains(trimSlash(p)))
            {
                missing.add(p);
            }
        }
        return missing;
    }

    private static String trimSlash(String p)
    {
        return (p.length() > 1 && p.endsWith("/")) ? p.substring(0, p.length() - 1) : p;
    }

    public static String canonicalizePath(String path) throws IOException
    {
        return new File(path).getCanonicalPath();
    }

    /** The cluster node name of a host: its short name in lower case (an address stays). */
    public static String convertToCSSNodeName(String host)
    {
        if (host == null || host.matches("[0-9.]+") || host.contains(":"))
        {
            return host;
        }
        int dot = host.indexOf('.');
        return ((dot > 0) ? host.substring(0, dot) : host).toLowerCase(Locale.ENGLISH);
    }

    public static String getRootUserName()
    {
        return "root";
    }

    /** The stack trace of t, one line an element. */
    public static String[] getStackTrace(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString().split("\\r?\\n");
    }

    /** The version of the home, the full (composite) version when asked (see HomeFacts). */
    public static Version getHomeVer(String home, boolean fullVersion) throws InstallException
    {
        try
        {
            return Version.getVersion(fullVersion ? HomeFacts.fullVersion(home)
                                                  : HomeFacts.version(home));
        }
        catch (CmdToolUtilException | ConfigurationException e)
        {
            throw new InstallException(e.getMessage() + " (home " + home + ")");
        }
    }
}
