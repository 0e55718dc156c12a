/*
 * Stand-in (library replacement): the operating system groups of an Oracle home
 * (OSDBA, OSOPER, ...).
 */
package oracle.cluster.database;

import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;

public enum OracleGroupsEnum
{
    OSDBA("OSDBA"),
    OSOPER("OSOPER"),
    OSASM("OSASM"),
    OSBACKUP("OSBACKUP"),
    OSDG("OSDG"),
    OSKM("OSKM"),
    OSRAC("OSRAC");

    private final String m_value;

    private OracleGroupsEnum(String value)
    {
        m_value = value;
    }

    @Override
    public String toString()
    {
        return m_value;
    }

    /** The member whose text or name is the given one, ignoring case. */
    public static OracleGroupsEnum getEnumMember(String value) throws EnumConstNotFoundException
    {
        for (OracleGroupsEnum m : values())
        {
            if (m.m_value.equalsIgnoreCase(value) || m.name().equalsIgnoreCase(value))
            {
                return m;
            }
        }
        throw new EnumConstNotFoundException(PrCcMsgID.INVALID_PARAM_VALUE, value);
    }
}
