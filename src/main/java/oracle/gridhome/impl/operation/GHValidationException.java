package oracle.gridhome.impl.operation;

/**
 * Validation exception for Grid Home operations.
 */

public class GHValidationException     extends Exception
{
   /**
     * Constructs an <code>GHValidationException</code> with specified detail message.
     *
     * @param msg The detail message.
     */

    public GHValidationException(String msg)
    {
        super(msg);
    }

    /**
     * Constructs a <code>GHValidationException</code> from another <code>Throwable</code>.
     * Use <code>getCause</code> to get the original exception.
     *
     * @param cause Exception to be wrapped in
     * <code>GHValidationException</code> instance
     */
    public GHValidationException(Throwable cause)
    {
        super(cause);
    }

    /**
     * The class name is left out, so only the message text shows.
     */
    public String toString()
    {
        return getMessage();
    }

    /*
    * Get message for exception.
    *
	* @return the enclosed message if there is one, otherwise
    * this exception's message.
    */
    public String getMessage()
    {
        // The cause's message takes precedence when it is non-empty. Otherwise the message given
        // at construction is used, which for the cause constructor is the cause's toString.
        Throwable causedBy = super.getCause();
        if (null == causedBy) return super.getMessage();
        String supermsg = super.getMessage();
        String causedmsg = causedBy.getMessage();
        if (causedmsg != null && causedmsg.length() > 0) return causedmsg;
        return supermsg;
    }
}
