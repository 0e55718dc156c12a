/*
 * Stand-in (library replacement): an error found by a verification, with its message.
 */
package oracle.cluster.verification;

public class VerificationError
{
    private final String m_message;

    VerificationError(String message)
    {
        m_message = message;
    }

    public String getErrorMessage()
    {
        return m_message;
    }
}
