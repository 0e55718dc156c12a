package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageKey;

/**
 * This exception represents an internal condition in the <class>ACE</class> implementation
 *
 */
public class ACEException extends StoreException
{
    /**
     * Instantiates an exception with some message
     *
     * @param msg Message
     */
    public ACEException( String msg )
    {
        // The message text is passed up unchanged.
        super(msg);
    }

    /**
     * Instantiates an exception based on the given message key and arguments
     *
     * @param key Message key
     * @param args Arguments for message text
     */
    public ACEException( MessageKey key, Object... args )
    {
        // Passes true as the extra argument to the parent. The throwable form below does not pass
        // it.
        super( key, true, args );
    }

    /**
     * Used to wrap a throwable (Could be an exception).
     *
     * @param t Wrapped exception
     * @param key Message key
     * @param args Arguments for message text
     */
    public ACEException( Throwable t, MessageKey key, Object... args )
    {
        super( t, key, args );
    }
}
