/*
 * Stand-in (library replacement): the message IDs of the outside facility PrCf that the program
 * uses. Each constant carries its message number; its name is the bundle row (no text ships, so
 * oracle.ops.mgmt.nls.MessageBundle gives the facility, the number and the arguments).
 */
package oracle.cluster.resources;

import oracle.ops.mgmt.nls.MessageKey;

public enum PrCfMsgID implements MessageKey
{
    facility("PrCf"),
    INVALID_INPUT_ARG("1000"),
    PORT_NUMBER_OUT_OF_EXPECTED_RANGE("1001"),
    UNEXPECTED_INTERNAL_ERROR("1002");

    private final String m_value;

    private PrCfMsgID(String value)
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
