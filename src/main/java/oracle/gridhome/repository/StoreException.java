/*
 * Base checked exception for repository items; the key-based constructors resolve the key and
 * arguments to message text through MessageBundle when the exception is built, and one of them
 * also chains a cause.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class StoreException extends Exception {
   
   public StoreException(String s) {
      super(s);
   }

   public StoreException(String s, Throwable t) {
      super(s, t);
   }

   public StoreException(Throwable t) {
      super(t);
   }
   
   public StoreException(MessageKey msgKey, Object ... args) {
      super(MessageBundle.getMessage(msgKey, true, args));
   }
   
   public StoreException(Throwable t, MessageKey key, Object ... args) {
      super(MessageBundle.getMessage(key, true, args), t);
   }

}
