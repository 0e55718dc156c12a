/*
 * Stand-in (library replacement): the message IDs of the outside facility PrCt that the program
 * uses. Each constant carries its message number; its name is the bundle row (no text ships, so
 * oracle.ops.mgmt.nls.MessageBundle gives the facility, the number and the arguments).
 */
package oracle.cluster.resources;

import oracle.ops.mgmt.nls.MessageKey;

public enum PrCtMsgID implements MessageKey
{
    facility("PrCt"),
    UNEXPECTED_INTERNAL_ERROR("1000");

    private final String m_value;

    private PrCtMsgID(String value)
    {
        m_value = value;
    }

    @Override
    public String toString()
    {
        return m_value;
    }

    public String getFacility()
    {
        return facility.toString();
    }

    public String getName()
    {
        return name();
    }

    public String getID()
    {
        return m_value;
    }
}
