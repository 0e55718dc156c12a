/*
 * Stand-in (library replacement): picks the error and warning messages out of a helper's output
 * lines. A message line starts with its ID, "<FACILITY>-<number>" (capital letters, a dash,
 * digits); a line whose text after the ID starts with "Warning" (or carries "WARNING") is a
 * warning, the others are errors. Lines that follow a message line, up to the next one, belong to
 * it.
 */
package oracle.cluster.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class HelperUtil
{
    private static final Pattern MESSAGE = Pattern.compile("^\\s*[A-Z]{3,5}-\\d{3,5}\\b.*");

    private static boolean isWarning(String line)
    {
        String rest = line.replaceFirst("^\\s*[A-Z]{3,5}-\\d{3,5}\\s*:?\\s*", "");
        return rest.toLowerCase(Locale.ENGLISH).startsWith("warning") || line.contains("WARNING");
    }

    private static List<String> fetch(String[] lines, boolean warnings)
    {
        List<String> out = new ArrayList<String>();
        boolean taking = false;
        if (lines == null)
        {
            return out;
        }
        for (String line : lines)
        {
            if (MESSAGE.matcher(line).matches())
            {
                taking = (isWarning(line) == warnings);
            }
            if (taking && !line.trim().isEmpty())
            {
                out.add(line);
            }
        }
        return out;
    }

    /** The error messages of the output, one per line. */
    public static String fetchError(String[] lines)
    {
        return String.join(System.lineSeparator(), fetch(lines, false));
    }

    /** The warning messages of the output. */
    public static List<String> fetchWarning(String[] lines)
    {
        return fetch(lines, true);
    }
}
