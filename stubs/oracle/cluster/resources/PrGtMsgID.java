/*
 * Stand-in (library replacement): the message IDs of the outside facility PrGt that the program
 * uses. Each constant carries its message number; its name is the bundle row (no text ships, so
 * oracle.ops.mgmt.nls.MessageBundle gives the facility, the number and the arguments).
 */
package oracle.cluster.resources;

import oracle.ops.mgmt.nls.MessageKey;

public enum PrGtMsgID implements MessageKey
{
    facility("PrGt"),
    ZDM_PATCHES_MISSING_TGT_HOME("1000");

    private final String m_value;

    private PrGtMsgID(String value)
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
