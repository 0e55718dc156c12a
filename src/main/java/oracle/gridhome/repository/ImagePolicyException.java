package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageKey;

/**
 * Reports image policy errors as a StoreException. Unlike its sibling exceptions, it passes the
 * message key and arguments on to StoreException instead of resolving them itself.
 */
public class ImagePolicyException extends StoreException
{
    // Giving an argument to super-class constructor
    public ImagePolicyException(String msg)
    {
        super(msg);
    }

    public ImagePolicyException(MessageKey key, Object ... objs)
    {
        super(key, true, objs);
    }

    public ImagePolicyException(Throwable t, MessageKey key,
            Object ... objs)
    {
        super(t, key, objs);
    }
}
