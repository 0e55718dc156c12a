/*
 * Stand-in (library replacement): the exception of the client library's JMX connector; it carries
 * its message and cause.
 */
package oracle.cluster.impl.gridhome.client;

public class GHLibException extends Exception
{
    public GHLibException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
