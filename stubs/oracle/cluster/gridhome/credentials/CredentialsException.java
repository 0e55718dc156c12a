/*
 * Stand-in (library replacement): the exception of the grid home credential store; it carries its
 * message and cause.
 */
package oracle.cluster.gridhome.credentials;

import oracle.ops.mgmt.cluster.ClusterException;

public class CredentialsException extends ClusterException
{
    public CredentialsException(String message)
    {
        super(message);
    }

    public CredentialsException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
