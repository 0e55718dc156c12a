/*
 * Stand-in (library replacement): a file operation on nodes that failed on some of them. It keeps
 * per node the status (0 done, 1 refused, 2 error), the exception and the error lines.
 */
package oracle.ops.mgmt.cluster;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.cluster.common.CommonBaseException;

public class RemoteFileOperationException extends CommonBaseException
{
    private final Map<String, Integer> m_status;
    private final Map<String, Exception> m_exceptions;

    public RemoteFileOperationException(String message, Map<String, Integer> status,
                                        Map<String, Exception> exceptions)
    {
        super(message);
        m_status = new LinkedHashMap<String, Integer>(status);
        m_exceptions = new LinkedHashMap<String, Exception>(exceptions);
    }

    public int getStatus(String node) throws NoSuchNodeException
    {
        Integer status = m_status.get(node);
        if (status == null)
        {
            throw new NoSuchNodeException("No result for node " + node);
        }
        return status;
    }

    public Exception getException(String node) throws NoSuchNodeException
    {
        getStatus(node);
        return m_exceptions.get(node);
    }

    public String getErrorMessage(String node) throws NoSuchNodeException
    {
        Exception e = getException(node);
        return (e == null) ? null : e.getMessage();
    }

    /** The lines of the error message of a node; null when it has none. */
    public String[] getErrorMessages(String node) throws NoSuchNodeException
    {
        String msg = getErrorMessage(node);
        return (msg == null) ? null : msg.split("\\r?\\n");
    }
}
