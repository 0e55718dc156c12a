/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.nfs;

import oracle.cluster.common.SoftwareModuleException;

public class NFSException extends SoftwareModuleException
{
    public NFSException(String message)
    {
        super(message);
    }
}
