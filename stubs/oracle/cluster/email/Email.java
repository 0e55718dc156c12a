/*
 * Stand-in (library replacement): sends a plain-text mail through an SMTP server (no
 * authentication): HELO, MAIL FROM, RCPT TO per address, DATA, QUIT.
 */
package oracle.cluster.email;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import oracle.cluster.stubhost.HostSettings;

public class Email
{
    private static final int TIMEOUT_MS = 30000;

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
        try (Socket s = new Socket(m_host, m_port))
        {
            s.setSoTimeout(TIMEOUT_MS);
            BufferedReader in = new BufferedReader(
                new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            expect(in, "2");
            command(out, in, "HELO " + HostSettings.localNode(), "2");
            command(out, in, "MAIL FROM:<" + m_from + ">", "2");
            StringBuilder toHeader = new StringBuilder();
            for (String addr : to)
            {
                command(out, in, "RCPT TO:<" + addr.trim() + ">", "2");
                toHeader.append(toHeader.length() > 0 ? ", " : "").append(addr.trim());
            }
            command(out, in, "DATA", "3");
            StringBuilder msg = new StringBuilder();
            msg.append("From: ").append(m_from).append("\r\n");
            msg.append("To: ").append(toHeader).append("\r\n");
            msg.append("Subject: ").append(subject).append("\r\n");
            msg.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
            for (String line : String.valueOf(body).split("\r?\n", -1))
            {
                msg.append(line.startsWith(".") ? "." : "").append(line).append("\r\n");
            }
            msg.append(".");
            command(out, in, msg.toString(), "2");
            command(out, in, "QUIT", "2");
        }
        catch (IOException e)
        {
            throw new EmailException("Failed to send mail through " + m_host + ":" + m_port + ": "
                                     + e);
        }
    }

    private static void command(Writer out, BufferedReader in, String line, String okClass)
        throws IOException, EmailException
    {
        out.write(line + "\r\n");
        out.flush();
        expect(in, okClass);
    }

    /** Reads a (multi-line) reply; its code must start with okClass. */
    private static void expect(BufferedReader in, String okClass) throws IOException, EmailException
    {
        String line;
        do
        {
            line = in.readLine();
            if (line == null)
            {
                throw new EmailException("The mail server closed the connection");
            }
        }
        while (line.length() > 3 && line.charAt(3) == '-');
        if (!line.startsWith(okClass))
        {
            throw new EmailException("The mail server answered: " + line);
        }
    }
}
