/*
 * Checked exception for user action operations that turns either a plain message or a message key
 * with arguments into its text.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class UserActionException extends StoreException {

   public UserActionException(String msg) {
      super(msg);
     
   }

   public UserActionException(MessageKey key, Object ... args) {
      super(MessageBundle.getMessage(key, true, args));
   }
}
