/*
 * Checked exception for repository operation failures, built from a literal message, from a
 * MessageBundle key with arguments, or from a key with arguments plus a chained cause.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Exception returned in case of repository transaction
 */
public class RepositoryException extends StoreException
{
   public RepositoryException( String msg )
   {
      super(msg);
   }
   
   public RepositoryException( MessageKey key, Object... args )
   {
      super( MessageBundle.getMessage( key, true, args ) );
   }
   
   public RepositoryException( Throwable t,
                               MessageKey key, Object... args )
   {
      super( MessageBundle.getMessage( key, true, args ), t );
   }

}
