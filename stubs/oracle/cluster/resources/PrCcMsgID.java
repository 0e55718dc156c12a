/*
 * Stand-in (library replacement): the message IDs of the outside facility PrCc that the program
 * uses. Each constant carries its message number; its name is the bundle row (no text ships, so
 * oracle.ops.mgmt.nls.MessageBundle gives the facility, the number and the arguments).
 */
package oracle.cluster.resources;

import oracle.ops.mgmt.nls.MessageKey;

public enum PrCcMsgID implements MessageKey
{
    facility("PrCc"),
    INVALID_NULL_PARAM("1000"),
    INVALID_PARAM_VALUE("1001");

    private final String m_value;

    private PrCcMsgID(String value)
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
