/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.credentials;

import oracle.cluster.common.ManageableEntityException;

public class CredentialsException extends ManageableEntityException
{
    public CredentialsException(String message)
    {
        super(message);
    }

    public CredentialsException(Throwable cause)
    {
        super(cause);
    }
}
