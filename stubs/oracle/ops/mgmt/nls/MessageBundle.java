/*
 * Stand-in (library replacement): message bundles by facility. A facility's texts live in the
 * ListResourceBundle <package>.<facility>Msg, whose rows are String[] {text, cause, action}; the
 * package is "oracle.gridhome.resources" unless setPackage names another (for a MessageKey, the
 * key's own package). getMessage formats the text with the arguments (java.text.MessageFormat)
 * and, when asked, puts the header "<FACILITY>-<number> : " before it. A key with no bundle text
 * gives the facility, the number and the arguments.
 */
package oracle.ops.mgmt.nls;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageBundle
{
    private static final String DEFAULT_PACKAGE = "oracle.gridhome.resources";

    private static Locale s_defLocale = Locale.getDefault();
    private static String s_strLang;
    private static String s_strNlsLang;

    private final String m_facility;
    private String m_package = DEFAULT_PACKAGE;

    private MessageBundle(String facility)
    {
        m_facility = facility;
    }

    public MessageBundle(MessageBundleList.FacilityList facility)
    {
        this(facility.name());
    }

    public static MessageBundle getMessageBundle(String facility)
    {
        return new MessageBundle(facility);
    }

    public static MessageBundle getMessageBundle(MessageBundleList.FacilityList facility)
    {
        return new MessageBundle(facility.name());
    }

    public static MessageBundle getMessageBundle(MessageKey facility)
    {
        MessageBundle bundle = new MessageBundle(facility.getFacility());
        bundle.setPackage(facility.getClass().getPackage().getName());
        return bundle;
    }

    public void setPackage(String packageName)
    {
        m_package = packageName;
    }

    /** The text of message id of this facility, formatted with args, with the header if asked. */
    public String getMessage(String id, boolean withHeader, Object... args)
    {
        return format(m_package, m_facility, id, id, withHeader, args);
    }

    /** The text of a message key, from the bundle of the key's facility in the key's package. */
    public static String getMessage(MessageKey key, boolean withHeader, Object... args)
    {
        return format(key.getClass().getPackage().getName(), key.getFacility(), key.getName(),
                      key.getID(), withHeader, args);
    }

    private static String format(String pkg, String facility, String row, String number,
                                 boolean withHeader, Object[] args)
    {
        String text = null;
        try
        {
            Object value = ResourceBundle.getBundle(pkg + "." + facility + "Msg", s_defLocale)
                                         .getObject(row);
            text = (value instanceof String[]) ? ((String[]) value)[0] : String.valueOf(value);
        }
        catch (MissingResourceException e)
        {
            text = null;
        }
        String header = facility.toUpperCase(Locale.ENGLISH) + "-" + number;
        if (text == null)
        {
            StringBuilder sb = new StringBuilder(withHeader ? header + " :" : header);
            if (args != null)
            {
                for (Object arg : args)
                {
                    sb.append(' ').append(arg);
                }
            }
            return sb.toString();
        }
        String body = (args == null || args.length == 0)
                      ? text : new MessageFormat(text, s_defLocale).format(args);
        return withHeader ? header + " : " + body : body;
    }

    public static Locale getDefLocale()
    {
        return s_defLocale;
    }

    public static void setDefLocale(Locale locale)
    {
        s_defLocale = locale;
    }

    /** A locale from a string such as "fr", "pt_BR" or "zh-TW"; none gives the JVM's default. */
    public static Locale toLocale(String strLocale)
    {
        if (strLocale == null || strLocale.trim().isEmpty())
        {
            return Locale.getDefault();
        }
        String[] parts = strLocale.split("[_-]");
        if (parts.length == 1)
        {
            return new Locale(parts[0]);
        }
        return new Locale(parts[0], parts[1]);
    }

    public static String getStrLang()
    {
        return s_strLang;
    }

    public static void setStrLang(String strLang)
    {
        s_strLang = strLang;
    }

    public static String getStrNlsLang()
    {
        return s_strNlsLang;
    }

    public static void setStrNlsLang(String strNlsLang)
    {
        s_strNlsLang = strNlsLang;
    }
}
