/*
 * Stand-in (library replacement): a cluster-wide command that failed on some of the nodes. It keeps
 * per node the status (0 done, 1 not found / refused, 2 error) and the exception of a failed node.
 */
package oracle.ops.mgmt.cluster;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.cluster.common.CommonBaseException;

public class ClusterOperationException extends CommonBaseException
{
    private final Map<String, Integer> m_status;
    private final Map<String, Exception> m_exceptions;

    public ClusterOperationException(String message, Map<String, Integer> status,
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

    /** The exception of a failed node; null for a node that did not fail with one. */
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
}
