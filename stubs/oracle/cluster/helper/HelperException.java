/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.helper;

import oracle.cluster.common.ManageableEntityException;

public class HelperException extends ManageableEntityException
{
    public HelperException(Throwable cause)
    {
        super(cause);
    }
}
