/*
 * Store exception whose message is given directly or copied from another exception's message.
 */
package oracle.gridhome.repository;

public class PersistenceException extends StoreException
{
   public PersistenceException( String msg )
   {
      super(msg);
   }

   public PersistenceException( Throwable e)
   {
      super( e.getMessage() );
   }
}
