/*
 * Checked exception whose message is looked up by key and arguments through MessageBundle; no
 * cause is kept.
 */
package oracle.gridhome.operation;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class ClientDisabledException extends Exception
{
    public ClientDisabledException(MessageKey key, Object... args)
    {
        super(MessageBundle.getMessage(key, true, args));
    }
}
