/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.install;

import oracle.cluster.common.ManageableEntityException;

public class InstallException extends ManageableEntityException
{
    public InstallException(String message)
    {
        super(message);
    }
}
