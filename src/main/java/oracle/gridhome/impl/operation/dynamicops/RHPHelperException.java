/*
 * Exception type raised by RHPHelper code, carrying either a cause, a plain message, or a message
 * key with arguments. Each constructor passes straight to ManageableEntityException. The last one
 * reorders its arguments to key, cause, args.
 */
package oracle.gridhome.impl.operation.dynamicops;

import oracle.cluster.common.ManageableEntityException;
import oracle.ops.mgmt.nls.MessageKey;

// Custom exception class thrown by RHPHelper internally.
public
class RHPHelperException extends ManageableEntityException
{
  public RHPHelperException(Throwable t)
  {
    super(t);
  }

  public RHPHelperException(String msg)
  {
    super(msg);
  }

  public RHPHelperException(MessageKey key, Object ... args)
  {
    super(key, args);
  }

  public RHPHelperException(Throwable t, MessageKey key, Object ... args)
  {
    super(key, t, args);
  }
}
