/*
 * Stand-in (library replacement): makes mail senders (see Email).
 */
package oracle.cluster.email;

import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;

public class EmailFactory
{
    private static final EmailFactory INSTANCE = new EmailFactory();

    private EmailFactory()
    {
    }

    public static EmailFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * A sender for the notifications of application app (key names its notification account)
     * through the SMTP server at host:port. The sender address is setting "mail.address"; without
     * one the notification account does not exist.
     */
    public Email getEmail(String app, String key, String host, int port)
        throws EmailException, NotExistsException
    {
        String from = HostSettings.get("mail.address", null);
        if (from == null)
        {
            throw new NotExistsException("No notification account " + app + key);
        }
        return new Email(from, host, port);
    }
}
