/*
 * Stand-in (library replacement): the role of a node of a flex cluster: a hub node, or a leaf
 * (RIM) node; its role text is what crsctl shows ("hub", "leaf").
 */
package oracle.cluster.common;

public enum NodeRole
{
    HUB("hub"), RIM("leaf");

    private final String m_roleStr;

    NodeRole(String roleStr)
    {
        m_roleStr = roleStr;
    }

    public String getRoleStr()
    {
        return m_roleStr;
    }

    /** The member whose role text or name is the given text, in any case. */
    public static NodeRole getEnumMember(String role)
    {
        for (NodeRole r : values())
        {
            if (r.m_roleStr.equalsIgnoreCase(String.valueOf(role).trim())
                || r.name().equalsIgnoreCase(String.valueOf(role).trim()))
            {
                return r;
            }
        }
        throw new EnumConstantNotPresentException(NodeRole.class, String.valueOf(role));
    }
}
