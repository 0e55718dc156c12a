/*
 * Checked exception whose message is looked up through MessageBundle.getMessage from a key and
 * arguments; the second constructor also keeps a cause.
 */
package oracle.gridhome.operation;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class ClientDisabledCheckException extends Exception
{
	public ClientDisabledCheckException(MessageKey key, Object... args)
	{
		super(MessageBundle.getMessage(key, true, args));
	}

	public ClientDisabledCheckException(Throwable t, MessageKey key, Object... args)
	{
		super(MessageBundle.getMessage(key, true, args), t);
	}
}
