/*
 * Reports software home failures, passing every constructor straight through to
 * ManageableEntityException with either a plain message or a MessageKey plus arguments.
 */
package oracle.gridhome.swhome;

import oracle.cluster.common.ManageableEntityException;
import oracle.ops.mgmt.nls.MessageKey;

public class SoftwareHomeException extends ManageableEntityException
{
  public SoftwareHomeException(Throwable oCause)
  {
    super(oCause);
  }

  public SoftwareHomeException(String sMessage)
  {
    super(sMessage);
  }

  public SoftwareHomeException(MessageKey mKey, Object... oArgs)
  {
    super(mKey, oArgs);
  }

  public SoftwareHomeException(Throwable oCause, MessageKey mKey, Object... oArgs)
  {
    // The cause comes first here, but the superclass takes the key, then the cause, then the
    // arguments.
    super(mKey, oCause, oArgs);
  }

  public SoftwareHomeException(Throwable oCause, String sMessage)
  {
    super(oCause, sMessage);
  }
}
