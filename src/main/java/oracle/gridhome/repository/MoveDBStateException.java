/*
 * Checked exception for failures while reading or changing a stored move-database state, built
 * from a literal message, or from a MessageBundle key with arguments, optionally chaining a cause.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Exception returned in case of MoveDBState transaction
 */
public class MoveDBStateException extends StoreException
{
   public MoveDBStateException( String msg )
   {
      super(msg);
   }
   
   public MoveDBStateException( MessageKey key, Object... args )
   {
      super( MessageBundle.getMessage( key, true, args ) );
   }
   
   public MoveDBStateException( Throwable t,
                                MessageKey key, Object... args )
   {
      super( MessageBundle.getMessage( key, true, args ), t );
   }

}
