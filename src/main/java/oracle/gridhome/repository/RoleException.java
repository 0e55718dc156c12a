/*
 * Checked exception for role errors, built from a literal message or a MessageBundle key with
 * arguments.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class RoleException extends StoreException
{
   public RoleException( String msg )
   {
      super(msg);
   }
   
   public RoleException( MessageKey key, Object... args )
   {
      super( MessageBundle.getMessage( key, true, args ) );
   }
   

}
