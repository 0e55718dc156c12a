/*
 * Checked exception for OS user record errors, carrying a literal message or MessageBundle text
 * built from a key and arguments.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.cluster.Constants;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class OSUserException extends StoreException
{
   public OSUserException( String msg )
   {
      super(msg);
   }
   
   /**
    * Appends the cause's message after a line separator rather than chaining the cause; a null t
    * throws NullPointerException here.
    */
   public OSUserException( Throwable t,
                          MessageKey key, Object... args )
   {
      super( MessageBundle.getMessage( key, true, args ) +
             Constants.LINE_SEPARATOR +
             t.getMessage());
   }
   
   public OSUserException( MessageKey key, Object... args )
   {
      super( MessageBundle.getMessage( key, true, args ) );
   }
   

}
