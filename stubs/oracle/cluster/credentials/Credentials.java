/*
 * Stand-in (library replacement): a member of a credential set, known by its member ID.
 */
package oracle.cluster.credentials;

public abstract class Credentials
{
    private final int m_memberID;

    Credentials(int memberID)
    {
        m_memberID = memberID;
    }

    public int getMemberID()
    {
        return m_memberID;
    }
}
