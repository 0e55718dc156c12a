/*
 * Stand-in (library replacement): a command could not be run on a node; it carries its message
 * and cause.
 */
package oracle.cluster.remote;

import oracle.cluster.common.SoftwareModuleException;

public class ExecException extends SoftwareModuleException
{
    public ExecException(String message)
    {
        super(message);
    }

    public ExecException(Throwable cause)
    {
        super(cause);
    }
}
