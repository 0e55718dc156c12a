/*
 * Checked exception whose message can be a plain string or looked up from a message key. When a
 * cause is attached, getMessage joins the exception's own message and the cause's message with a
 * newline. The cause-only constructor instead returns just the cause's message.
 */
package oracle.gridhome.impl.opnapi;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class OperationAPIException extends Exception 
{
  private boolean m_isNoMsg = false;
  
  public OperationAPIException( String msg )
  {
    super( msg );
  }

  public OperationAPIException( MessageKey key, Object ... args)
  {
    super( MessageBundle.getMessage(key, true, args) );
  }

  public OperationAPIException( String msg, Throwable t )
  {
    super( msg, t );
  }
  
  public OperationAPIException( MessageKey key, Throwable cause)

  {
    super( MessageBundle.getMessageBundle(key).getMessage(key, true), cause);
  }

  public OperationAPIException(Throwable cause)
  {
    super(cause);
    // Throwable(Throwable) sets the detail message to cause.toString(), so this flag makes
    // getMessage skip that duplicated text and return only the cause's message.
    m_isNoMsg = true;
  }

  public String toString()
  {
    // Returns the message without the usual class-name prefix.
    return this.getMessage();
  }

  public String getMessage()
  {
    Throwable causedBy = super.getCause();

    if(causedBy == null)
    {
      return super.getMessage();
    }
    else
    {
      // Example: message "A" with a cause whose message is "B" produces "A\nB". A cause with a
      // null message produces "A\nnull".
      final String supermsg = super.getMessage();
      final String causedmsg = causedBy.getMessage();
      
      if(m_isNoMsg)
      {
        // Caused By exception only message is needed
        return causedmsg;
      }
      else
        return supermsg + "\n" + causedmsg;
    }
  }
}
