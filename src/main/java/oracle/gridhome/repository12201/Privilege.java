/*
 * Closed set of privileges in this layout. Each member's text equals its constant name, and
 * getEnumMember maps stored text back to a member.
 */
package oracle.gridhome.repository12201;

import oracle.gridhome.resources.PrGrMsgID;

/**
 * Privileges of layout 12.2.0.1.
 */
public enum Privilege
{
    READ("READ"),
    WRITE("WRITE"),
    DELETE("DELETE"),
    CREATE("CREATE"),
    EXECUTE("EXECUTE"),
    APPEND("APPEND"),
    READ_META("READ_META"),
    WRITE_META("WRITE_META"),
    READ_ACL("READ_ACL"),
    WRITE_ACL("WRITE_ACL"),
    CREATE_CHILD("CREATE_CHILD"),
    DELETE_CHILD("DELETE_CHILD"),
    TRAVERSE("TRAVERSE"),
    DELETE_ALL("DELETE_ALL");

    private String m_priv;

    Privilege(String priv)
    {
        m_priv = priv;
    }

    public String toString()
    {
        return m_priv;
    }

    /**
     * Scans all members and compares ignoring case, so "read_meta" gives READ_META. Text that
     * matches no member, null included, ends in ACEException with INVALID_PRIVILEGE.
     */
    public static Privilege getEnumMember(String privValue) throws ACEException
    {
        for (Privilege priv : Privilege.values())
        {
            if (priv.m_priv.equalsIgnoreCase(privValue))
            {
                return priv;
            }
        }
        throw new ACEException(PrGrMsgID.INVALID_PRIVILEGE, privValue);
    }
}
