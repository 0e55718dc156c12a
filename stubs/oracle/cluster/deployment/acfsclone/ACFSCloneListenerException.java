/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message.
 */
package oracle.cluster.deployment.acfsclone;

import oracle.cluster.common.SoftwareModuleException;

public class ACFSCloneListenerException extends SoftwareModuleException
{
    public ACFSCloneListenerException(String message)
    {
        super(message);
    }
}
