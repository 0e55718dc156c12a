/*
 * Stand-in (library replacement): sends a plain-text mail through an SMTP server (no
 * authentication), built and sent with the JavaMail library.
 */
package oracle.cluster.email;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import oracle.cluster.stubhost.HostSettings;

public class Email
{
    private static final String TIMEOUT_MS = "30000";

    private final String m_from;
    private final String m_host;
    private final int m_port;

    Email(String from, String host, int port)
    {
        m_from = from;
        m_host = host;
        m_port = port;
    }

    public void sendEmail(String subject, String body, String[] to) throws EmailException
    {
        if (to == null || to.length == 0)
        {
            throw new EmailException("No recipient for mail \"" + subject + "\"");
        }
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", m_host);
        props.setProperty("mail.smtp.port", String.valueOf(m_port));
        props.setProperty("mail.smtp.localhost", HostSettings.localNode());
        props.setProperty("mail.smtp.connectiontimeout", TIMEOUT_MS);
        props.setProperty("mail.smtp.timeout", TIMEOUT_MS);
        try
        {
            MimeMessage msg = new MimeMessage(Session.getInstance(props));
            msg.setFrom(new InternetAddress(m_from));
            for (String addr : to)
            {
                msg.addRecipient(Message.RecipientType.TO, new InternetAddress(addr.trim()));
            }
            msg.setSubject(subject, "UTF-8");
            msg.setText(String.valueOf(body), "UTF-8");
            Transport.send(msg);
        }
        catch (MessagingException e)
        {
            throw new EmailException("Failed to send mail through " + m_host + ":" + m_port + ": "
                                     + e);
        }
    }
}
