/*
 * An operation exception whose getMessage, when a cause is present, joins its own message and the
 * cause's message with a newline, or gives the cause's message alone when built only from a cause;
 * toString returns the same text.
 */
package oracle.gridhome.impl.operation;

import oracle.ops.mgmt.nls.MessageKey;

public class ActiveOperationException extends OperationException
{
    private boolean m_isNoMsg = false;
    public ActiveOperationException(String msg)
    {
        super(msg);
    }


    public ActiveOperationException(MessageKey key, Object... args)
    {
        super(key,args);
    }

    public ActiveOperationException(String msg,
                                    Throwable   t)
    {
        super(msg, t);
    }

    public ActiveOperationException(Throwable t)
    {
        super(t);
        // Built from a cause alone, so getMessage skips the wrapper's own message and returns just
        // the cause's message.
        m_isNoMsg = true;
    }

    @Override
    public String toString()
    {
        return getMessage();
    }


    @Override
    public String getMessage()
    {
        Throwable causedBy = super.getCause();

        if (causedBy == null)
        {
            return super.getMessage();
        }

        //prepends the top exception msg to the thrown exception message
        String supermsg  = super.getMessage();
        String causedmsg = causedBy.getMessage();

        return (m_isNoMsg)?causedmsg :(supermsg + "\n" + causedmsg);
    }
}
