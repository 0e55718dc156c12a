/*
 * Stand-in (library replacement): an admin helper action failed; it carries the key message and
 * the results of the nodes where it failed.
 */
package oracle.cluster.adminhelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.cluster.common.SoftwareModuleException;

public class AdminHelperException extends SoftwareModuleException
{
    private final String m_keyMessage;
    private final Map<String, AdminResult> m_errorMap;

    public AdminHelperException(String message)
    {
        super(message);
        m_keyMessage = message;
        m_errorMap = Collections.emptyMap();
    }

    public AdminHelperException(Throwable cause)
    {
        super(cause);
        m_keyMessage = cause.getMessage();
        m_errorMap = Collections.emptyMap();
    }

    public AdminHelperException(String keyMessage, Map<String, AdminResult> errorMap)
    {
        super(compose(keyMessage, errorMap));
        m_keyMessage = keyMessage;
        m_errorMap = new LinkedHashMap<String, AdminResult>(errorMap);
    }

    static String compose(String keyMessage, Map<String, AdminResult> errorMap)
    {
        StringBuilder sb = new StringBuilder(keyMessage);
        for (Map.Entry<String, AdminResult> e : errorMap.entrySet())
        {
            sb.append(System.lineSeparator()).append(e.getKey()).append(": ")
              .append(e.getValue().getMsg());
        }
        return sb.toString();
    }

    public String getKeyMessage()
    {
        return m_keyMessage;
    }

    public Map<String, AdminResult> getErrorMap()
    {
        return m_errorMap;
    }
}
