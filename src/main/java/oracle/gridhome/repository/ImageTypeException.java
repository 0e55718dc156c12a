/*
 * Store failure raised for image types; the keyed constructor resolves its message from
 * MessageBundle when the exception is built.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class ImageTypeException extends StoreException {

    public ImageTypeException(String message) {
        super(message);
    }

    public ImageTypeException(MessageKey key, Object... args) {
        super(MessageBundle.getMessage(key, true, args));
    }

}
