/*
 * Exception for failed operations, carrying either plain text or a localized message looked up by
 * key, optionally chained to a cause. getMessage and toString merge the exception's own text with
 * the cause's.
 */
package oracle.gridhome.impl.operation;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class OperationException
  extends Exception
{

	private boolean m_isNoMsg=false;

    public OperationException(String msg)
    {
        super(msg);
    }

    public OperationException(MessageKey key, Object ... args)
    {
        super (MessageBundle.getMessage(key, true, args));
    }

    public OperationException(String msg, Throwable t)
    {
        super(msg, t);
    }

    public OperationException(MessageKey key, Throwable cause)
    {
        super(MessageBundle.getMessageBundle(key).getMessage(key, 
                                                             true), 
              cause);
    }

    public OperationException(Throwable cause)
    {
        super(cause);
        // With no text of its own, getMessage returns only the cause's text.
        m_isNoMsg = true;
    }

    public String toString()
    {
        return getMessage();
    }

    public String getMessage()
    {
        Throwable causedBy = super.getCause();
        if (causedBy == null)
            return super.getMessage();
        String supermsg = super.getMessage();
        String causedmsg = causedBy.getMessage();

        // With both texts present they are joined on a newline; e.g. "A" with cause "B" gives
        // "A\nB".
        if (m_isNoMsg)
        	return causedmsg;
        else
        	return (supermsg+"\n"+causedmsg);
    }

}
