/*
 * Stand-in (library replacement): the failure of an operation on a server pool, a kind of
 * ServerException; it carries its message and cause.
 */
package oracle.cluster.server;

public class ServerGroupException extends ServerException
{
    public ServerGroupException(String message)
    {
        super(message);
    }

    public ServerGroupException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
