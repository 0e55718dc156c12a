/*
 * Checked exception for site operations; each constructor hands a plain message, or a message key
 * with arguments and an optional cause, to StoreException.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageKey;

public class SiteException extends StoreException {

    public SiteException(String msg) {
      super(msg); 
    }
    
    public SiteException(MessageKey key, Object ... args) {
        super(key, args);
    }
    
    public SiteException(Throwable t, MessageKey key, Object ... args) {
        super(t, key, args);
    }
    
}
