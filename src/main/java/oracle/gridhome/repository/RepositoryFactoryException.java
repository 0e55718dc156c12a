/*
 * Checked exception for failures in obtaining the repository factory, built from a literal message
 * or a MessageBundle key and arguments.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class RepositoryFactoryException extends StoreException
{
   public RepositoryFactoryException( String msg )
   {
      super(msg);
   }
   
   public RepositoryFactoryException( MessageKey key, Object... args )
   {
      super( MessageBundle.getMessage( key, true, args ) );
   }
   

}
