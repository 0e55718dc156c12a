/*
 * Store failure raised for job-id generation, built from plain text or from a message key.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class JobIdGeneratorException extends StoreException 
{
  public JobIdGeneratorException(String message) 
  {
    super(message);  
  }

  public JobIdGeneratorException(MessageKey key, Object... args) 
  {
    super(MessageBundle.getMessage(key, true, args));    
  }

  /**
   * Keeps the underlying cause and passes the key and arguments to StoreException instead of
   * resolving the message here.
   */
  public JobIdGeneratorException(Throwable cause, MessageKey key, Object... args) 
  {
    super(cause, key, args);
  }
}
