/*
 * Stand-in (library replacement): a file operation on nodes that failed; it carries its message
 * and the results of the commands run on the nodes.
 */
package oracle.cluster.deployment.ractrans;

import oracle.cluster.common.ManageableEntityException;
import oracle.ops.mgmt.nativesystem.NativeResult;

public class RemoteFileOpException extends ManageableEntityException
{
    private final NativeResult[] m_results;

    public RemoteFileOpException(String message)
    {
        this(message, null);
    }

    public RemoteFileOpException(String message, NativeResult[] results)
    {
        super(message);
        m_results = results;
    }

    /** The results of the node commands; null when there are none. */
    public NativeResult[] getNativeResults()
    {
        return m_results;
    }
}
