package oracle.gridhome.impl.common;

import java.util.regex.Pattern;

/**
 * Turns a method call into the text that the HTTP proxies send, and that text back into its
 * parts.
 */
public class GHUtils {

    /**
     * Separates the parts of a serialized call. ClientHttpProxy and ServerHttpProxy split the
     * request on the same text.
     */
    private static final String DELIMITER = "#DELIMITER#";

    /**
     * Serializes a call as the method name with its suffix, followed by each argument as a
     * string, all joined by DELIMITER. For example ("addRole", "GHS", {"a", "b"}) gives
     * "addRoleGHS#DELIMITER#a#DELIMITER#b". A null argument becomes "null"; null objs gives the
     * method name alone.
     *
     * @param method the method name
     * @param methodSuffix the suffix of the method name on the receiving MBean
     * @param objs the arguments of the call
     * @return the serialized call
     */
    public static String serializeToString(String method, String methodSuffix, Object[] objs) {
        StringBuilder sb = new StringBuilder(method + methodSuffix);
        if (objs != null) {
            for (Object obj : objs) {
                sb.append(DELIMITER).append(String.valueOf(obj));
            }
        }
        return sb.toString();
    }

    /**
     * Splits str on every occurrence of delimiter, taken literally. Empty parts, also trailing
     * ones, are kept, so "m#DELIMITER#" gives {"m", ""}.
     *
     * @param str the text to split
     * @param delimiter the separator text
     * @return the parts of str
     */
    public static String[] string2Array(String str, String delimiter) {
        return str.split(Pattern.quote(delimiter), -1);
    }
}
