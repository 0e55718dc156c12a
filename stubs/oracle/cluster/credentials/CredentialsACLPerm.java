/*
 * Stand-in (library replacement): the permissions on a credential domain; getValue gives the
 * permission's bit value as text ("4" for READ).
 */
package oracle.cluster.credentials;

public enum CredentialsACLPerm
{
    READ(4);

    private final int m_bits;

    private CredentialsACLPerm(int bits)
    {
        m_bits = bits;
    }

    int getBits()
    {
        return m_bits;
    }

    public String getValue()
    {
        return String.valueOf(m_bits);
    }
}
