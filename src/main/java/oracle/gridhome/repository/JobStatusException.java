/*
 * Store failure raised for job status values, built from plain text, from a message key, or from a
 * cause plus a key.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageKey;

public class JobStatusException extends StoreException {

  public JobStatusException(String message) {
    super(message);
  }

  public JobStatusException(MessageKey key, Object... args) {
    super(key, true, args);
  }

  public JobStatusException(Throwable cause, MessageKey key, Object... args) {
    super(cause, key, args);
  }  
  
}
