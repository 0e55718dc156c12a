/*
 * Stand-in (library replacement): the result text of an action and its parser. A result is a
 * sequence of elements: <STATUS>status</STATUS>, then <OUTPUT>text</OUTPUT> for each output line,
 * <RETVAL>name=value</RETVAL> for each return value and <STACKTRACE>text</STACKTRACE>. Other
 * elements (the EM entries "<name>value</name>") and bare text count as outputs as they stand.
 * new GridHomeActionResult(text) reads such a text back; one with no status is no result.
 */
package oracle.cluster.gridhome.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.ops.mgmt.nls.MessageBundle;

public class GridHomeActionResult
{
    public enum ActionStatus
    {
        SUCCESS,
        WARNING,
        EXCEPTION,
        RUNNING,
        INTERRUPTED
    }

    private static final String STATUS = "STATUS";
    private static final String OUTPUT = "OUTPUT";
    private static final String RETVAL = "RETVAL";
    private static final String STACKTRACE = "STACKTRACE";

    private ActionStatus m_status;
    private final List<String> m_outputs = new ArrayList<String>();
    private final Map<String, String> m_retValues = new LinkedHashMap<String, String>();
    private final StringBuilder m_stackTrace = new StringBuilder();
    private String m_text;

    public GridHomeActionResult(String result) throws GridHomeActionException
    {
        if (result == null)
        {
            throw new GridHomeActionException("no action result");
        }
        m_text = result;
        int pos = 0;
        int len = result.length();
        while (pos < len)
        {
            int open = result.indexOf('<', pos);
            if (open != pos)
            {
                // bare text up to the next element
                int end = (open == -1) ? len : open;
                addText(result.substring(pos, end));
                pos = end;
                continue;
            }
            int close = result.indexOf('>', open);
            String name = (close == -1) ? "" : result.substring(open + 1, close).trim();
            int space = name.indexOf(' ');
            if (space != -1)
            {
                name = name.substring(0, space);
            }
            String endTag = "</" + name + ">";
            int endPos = (name.isEmpty() || name.startsWith("/")) ? -1 : result.indexOf(endTag, close);
            if (endPos == -1)
            {
                // not an element: the rest up to the next "<" is text
                int next = result.indexOf('<', open + 1);
                int end = (next == -1) ? len : next;
                addText(result.substring(open, end));
                pos = end;
                continue;
            }
            String content = result.substring(close + 1, endPos);
            if (STATUS.equals(name))
            {
                try
                {
                    m_status = ActionStatus.valueOf(content.trim());
                }
                catch (IllegalArgumentException e)
                {
                    throw new GridHomeActionException("unknown action status " + content);
                }
            }
            else if (OUTPUT.equals(name))
            {
                m_outputs.add(content);
            }
            else if (RETVAL.equals(name))
            {
                int eq = content.indexOf('=');
                if (eq == -1)
                {
                    m_retValues.put(content, "");
                }
                else
                {
                    m_retValues.put(content.substring(0, eq), content.substring(eq + 1));
                }
            }
            else if (STACKTRACE.equals(name))
            {
                m_stackTrace.append(content);
            }
            else
            {
                m_outputs.add(result.substring(open, endPos + endTag.length()));
            }
            pos = endPos + endTag.length();
        }
        if (m_status == null)
        {
            throw new GridHomeActionException("no status in action result: " + result);
        }
    }

    private void addText(String text)
    {
        if (!text.trim().isEmpty())
        {
            m_outputs.add(text);
        }
    }

    public ActionStatus getStatus()
    {
        return m_status;
    }

    public static ActionStatus getStatus(String result) throws GridHomeActionException
    {
        return new GridHomeActionResult(result).getStatus();
    }

    public boolean isSuccess()
    {
        return m_status == ActionStatus.SUCCESS;
    }

    public boolean isWarning()
    {
        return m_status == ActionStatus.WARNING;
    }

    public String[] getOutput()
    {
        return m_outputs.toArray(new String[0]);
    }

    /** The outputs one after the other, with no separator. */
    public String getAllOutputs()
    {
        return getAllOutputs("");
    }

    public String getAllOutputs(String separator)
    {
        return String.join(separator, m_outputs);
    }

    /** The outputs, one a line. */
    public String getExceptionMessage()
    {
        return getAllOutputs(System.lineSeparator());
    }

    public Map<String, String> getReturnValues()
    {
        return m_retValues;
    }

    public static String generateStatus(ActionStatus status)
    {
        return element(STATUS, status.toString());
    }

    public static String generateOutput(String... outputs)
    {
        StringBuilder sb = new StringBuilder();
        for (String output : outputs)
        {
            sb.append(element(OUTPUT, output));
        }
        return sb.toString();
    }

    /** The message of a facility's message id, formatted with args, as one output. */
    public static String generateOutput(String facility, String id, boolean withHeader,
                                        String... args)
    {
        return element(OUTPUT, MessageBundle.getMessageBundle(facility)
                                            .getMessage(id, withHeader, (Object[]) args));
    }

    public static String generateJsonOutput(String json)
    {
        return element(OUTPUT, json);
    }

    /** One EM entry, "<name>value</name>". */
    public static String generateEMOutput(String name, String value)
    {
        return element(name, value);
    }

    /** The EM entries of one item, numbered by index. */
    public static String generateEMOutput(int index, String entries)
    {
        return element("EM_ENTRY_" + index, entries);
    }

    public static String genSuccessOutput(String... outputs)
    {
        return generateStatus(ActionStatus.SUCCESS) + generateOutput(outputs);
    }

    public static String genWarningOutput(String... outputs)
    {
        return generateStatus(ActionStatus.WARNING) + generateOutput(outputs);
    }

    public static String genExceptionOutput(String... outputs)
    {
        return generateStatus(ActionStatus.EXCEPTION) + generateOutput(outputs);
    }

    /** A success result with return values, each "name=value". */
    public static String genSuccessRetValue(String... nameValues)
    {
        StringBuilder sb = new StringBuilder(generateStatus(ActionStatus.SUCCESS));
        for (String nameValue : nameValues)
        {
            sb.append(element(RETVAL, nameValue));
        }
        return sb.toString();
    }

    public static String genStackTrace(String stackTrace)
    {
        return element(STACKTRACE, stackTrace);
    }

    private static String element(String name, String content)
    {
        return "<" + name + ">" + content + "</" + name + ">";
    }

    /** The result text that this result was read from. */
    public String toString()
    {
        return m_text;
    }
}
