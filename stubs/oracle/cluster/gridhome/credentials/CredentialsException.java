/*
 * Stand-in (library replacement): the exception of the grid home credential store; it carries its
 * message and cause. The store is the cluster stack's, so it is a CRSException (a peer server's
 * registration catches it as one).
 */
package oracle.cluster.gridhome.credentials;

import oracle.cluster.crs.CRSException;

public class CredentialsException extends CRSException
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
