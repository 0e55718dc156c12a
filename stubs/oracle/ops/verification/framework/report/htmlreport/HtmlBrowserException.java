/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.verification.framework.report.htmlreport;

public class HtmlBrowserException extends Exception
{
    public HtmlBrowserException(String message)
    {
        super(message);
    }

    public HtmlBrowserException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
