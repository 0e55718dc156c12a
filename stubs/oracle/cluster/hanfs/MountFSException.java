/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.hanfs;

import oracle.cluster.common.SoftwareModuleException;

public class MountFSException extends SoftwareModuleException
{
    public MountFSException(String message)
    {
        super(message);
    }
}
