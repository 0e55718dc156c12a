/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.cmdtools;

public class CmdToolUtilException extends Exception
{
    public CmdToolUtilException(String message)
    {
        super(message);
    }

    public CmdToolUtilException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public CmdToolUtilException(Throwable cause)
    {
        super(cause);
    }

    /** Whether the tool reported warnings only: its output marks them WARNING, not ERROR. */
    public boolean isWarning()
    {
        String m = getMessage();
        return m != null && m.contains("WARNING") && !m.contains("ERROR");
    }
}
