/*
 * Stand-in (library replacement): a copy listener could not be set up; it carries its cause.
 */
package oracle.cluster.remote;

import oracle.cluster.common.ManageableEntityException;

public class CopyListenerException extends ManageableEntityException
{
    public CopyListenerException(Throwable cause)
    {
        super(cause);
    }
}
