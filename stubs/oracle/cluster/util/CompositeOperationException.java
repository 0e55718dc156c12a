/*
 * Stand-in (library replacement): the failure of an operation run for several identifiers (nodes,
 * databases, ...). It keeps, per failed identifier, the exception and/or the command result; the
 * message lists each failed identifier with its error.
 */
package oracle.cluster.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oracle.cluster.common.ManageableEntityException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class CompositeOperationException extends ManageableEntityException
{
    private static final String LSEP = System.getProperty("line.separator");

    private final Map<Object, Exception> m_exceptionMap = new LinkedHashMap<Object, Exception>();
    private final Map<Object, NativeResult> m_resultMap = new LinkedHashMap<Object, NativeResult>();

    public CompositeOperationException(Map<Object, Exception> exceptionMap)
    {
        super(compose(null, exceptionMap, null));
        m_exceptionMap.putAll(exceptionMap);
    }

    public CompositeOperationException(Map<Object, Exception> exceptionMap, MessageKey key,
                                       Object... args)
    {
        super(compose(MessageBundle.getMessage(key, true, args), exceptionMap, null));
        m_exceptionMap.putAll(exceptionMap);
    }

    public CompositeOperationException(MessageKey key, Map<Object, NativeResult> resultMap)
    {
        super(compose(MessageBundle.getMessage(key, true), null, resultMap));
        m_resultMap.putAll(resultMap);
    }

    private static String compose(String header, Map<Object, Exception> exceptionMap,
                                  Map<Object, NativeResult> resultMap)
    {
        StringBuilder sb = new StringBuilder();
        if (header != null)
        {
            sb.append(header);
        }
        if (exceptionMap != null)
        {
            for (Map.Entry<Object, Exception> e : exceptionMap.entrySet())
            {
                if (sb.length() > 0)
                {
                    sb.append(LSEP);
                }
                sb.append(e.getKey()).append(": ")
                  .append(e.getValue() == null ? "" : e.getValue().getMessage());
            }
        }
        if (resultMap != null)
        {
            for (Map.Entry<Object, NativeResult> e : resultMap.entrySet())
            {
                if (sb.length() > 0)
                {
                    sb.append(LSEP);
                }
                sb.append(e.getKey()).append(": ").append(errorOf(e.getValue()));
            }
        }
        return sb.toString();
    }

    private static String errorOf(NativeResult result)
    {
        if (result == null)
        {
            return "";
        }
        if (result.getException() != null)
        {
            return result.getException().getMessage();
        }
        String[] output = result.getOutputString();
        if (output != null && output.length > 0)
        {
            return String.join(LSEP, output);
        }
        return result.getOSString();
    }

    /** The identifiers that failed. */
    public Set<Object> getOperationIdentifier()
    {
        Set<Object> ids = new LinkedHashSet<Object>(m_exceptionMap.keySet());
        ids.addAll(m_resultMap.keySet());
        return ids;
    }

    public Set<Object> getFailures()
    {
        return getOperationIdentifier();
    }

    private void check(Object id) throws NoSuchIdentifierException
    {
        if (!m_exceptionMap.containsKey(id) && !m_resultMap.containsKey(id))
        {
            throw new NoSuchIdentifierException("no failure recorded for " + id);
        }
    }

    public Exception getException(Object id) throws NoSuchIdentifierException
    {
        check(id);
        Exception e = m_exceptionMap.get(id);
        if (e == null && m_resultMap.get(id) != null)
        {
            e = m_resultMap.get(id).getException();
        }
        return e;
    }

    public NativeResult getNativeResult(Object id) throws NoSuchIdentifierException
    {
        check(id);
        return m_resultMap.get(id);
    }

    public String getErrorMessage(Object id) throws NoSuchIdentifierException
    {
        check(id);
        Exception e = m_exceptionMap.get(id);
        return (e != null) ? e.getMessage() : errorOf(m_resultMap.get(id));
    }

    /** The command results of the failed identifiers (a raw map, as callers key it their way). */
    @SuppressWarnings("rawtypes")
    public Map getResultMap()
    {
        return m_resultMap;
    }

    /** The errors of all failed identifiers, one per line. */
    public String getCompositeMessages()
    {
        return compose(null, m_exceptionMap, m_resultMap);
    }
}
