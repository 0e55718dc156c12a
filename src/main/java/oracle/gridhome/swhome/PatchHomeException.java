package oracle.gridhome.swhome;

import oracle.cluster.common.ManageableEntityException;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Thrown by OracleDBHome.applySqlPatch in place of SoftwareHomeException.
 */
public class PatchHomeException extends ManageableEntityException
{

    /**
     * Construct a <code>PatchHomeException</code> from
     *  a <code>Throwable</code>
     *
     * @param cause  <code>Throwable</code> cause
     */
    public PatchHomeException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Construct a <code>PatchHomeException</code> from
     *  a <code>String</code>
     *
     * @param msg  exception message <code>String</code>
     */
    public PatchHomeException(String msg)
    {
        super(msg);
    }

    /**
     * Construct a <code>PatchHomeException</code>
     * from <code>MessageKey</code> and the parameters
     * for the message key.
     *
     * @param key <code>MessageKey</code> representing formatted
     *            String
     * @param params parameters used to format the String.
     */
    public PatchHomeException(MessageKey key, Object... params)
    {
        super(key, params);
    }

    public PatchHomeException(Throwable cause, MessageKey key, Object... params)
	{
		// The superclass constructor takes the key before the cause, so the arguments are passed
		// in that order.
		super(key, cause, params);
	}
    
}
