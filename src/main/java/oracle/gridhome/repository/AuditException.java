package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * This exception represents an internal condition in the <class>Audit</class> implementation
 *
 */
public class AuditException extends StoreException
{

  /**
   *  <class>AuditException</class> constructor with string as message.
   * @param msg
   */
  public AuditException( String msg )
  {
    super(msg);
  }

  /**
   *  <class>AuditException</class> constructor with messagekey as message.
   * @param key
   * @param args
   */
  public AuditException( MessageKey key, Object... args )
  {
    // Unlike ACEException, the key is turned into message text here through MessageBundle, and
    // only the resulting string reaches StoreException.
    super( MessageBundle.getMessage(key, true, args));
  }

  /**
   *  <class>AuditException</class> constructor with throwable message.
   * @param t in case of getting any Throwable exception
   * @param key
   * @param args
   */
  public AuditException( Throwable t, MessageKey key, Object... args )
  {
    // The throwable form passes the key and args on unresolved.
    super( t, key, args );
  }
}
