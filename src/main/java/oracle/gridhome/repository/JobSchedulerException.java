/*
 * Store failure raised for scheduled jobs; the keyed constructor resolves its message through
 * MessageBundle when the exception is built.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class JobSchedulerException extends StoreException {

  public JobSchedulerException(String message) {
    super(message);
  }

  public JobSchedulerException(MessageKey key, Object... args) {
    super(MessageBundle.getMessage(key, true, args));
  }

}
