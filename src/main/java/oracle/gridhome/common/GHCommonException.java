/*
 * Checked exception whose message comes from a localized message bundle, a plain string, or a
 * wrapped cause, with getMessage joining its own text and the cause's.
 */
package oracle.gridhome.common;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class GHCommonException extends Exception {

	private boolean m_isNoMsg = false;

	public GHCommonException(Throwable cause)
	{
		super(cause);
		// super(cause) sets the message to the cause's toString, so this flag makes getMessage
		// return only the cause's message.
		m_isNoMsg = true;
	}

	public GHCommonException(MessageKey key, Object... args) {
		this(key, null, args);
	}
	  
	public GHCommonException(MessageKey key, Throwable cause, Object... args) {
		super(MessageBundle.getMessage(key, true, args), cause);
	}

	/**
	 * Returns the bare message, without the class-name prefix Throwable's default adds.
	 */
	public String toString() {
		return getMessage();
	}
	  
	public String getMessage() {
		Throwable causedBy = super.getCause();
		
		if (causedBy == null)
			return super.getMessage();
		else
		{
			String supermsg = super.getMessage();
			String causedmsg = causedBy.getMessage();
			
			if (m_isNoMsg)
			{
				return causedmsg;
			}
			else
			{
				// Message "A" with cause message "B" gives "A\nB"; a null cause message ends the
				// text in "null".
				return supermsg + "\n" + causedmsg;
			}
		}
	}

	public GHCommonException(String msg) {
		super(msg);
	}

}
