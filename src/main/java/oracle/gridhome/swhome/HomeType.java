package oracle.gridhome.swhome;

public enum HomeType
{
    /**
     * HomeType for Oracle DB Homes.
     */
    ORACLEDB("OracleDBHome"),
    /**
    * HomeType for Software Homes.
    */
    SOFTWARE("SoftwareHome"),
    /**
    * HomeType for Oracle Grid Infrastructure home.
    */
    ORACLEGI("OracleGIHome");

    private String m_value;
    HomeType(String value)
    {
        m_value = value;
    }

    public String toString()
    {
        return m_value;
    }

    /**
     * Function to return the enum member of the HomeType
     * object given a string value of it.
     *
     * @param value     value giving the member of enum.
     *
     * @return HomeType home type.
     */
    public static HomeType getHomeTypeMember(String value)
    {
        for (HomeType ht : HomeType.values())
        {
            // Matches the display value ignoring case, not the constant name: "softwarehome" gives
            // SOFTWARE, but "SOFTWARE" matches nothing.
            if (ht.toString().equalsIgnoreCase(value))
            {
                return ht;
            }
        }
        // Unchecked. Also reached for null, since equalsIgnoreCase(null) is false for every
        // member.
        throw new EnumConstantNotPresentException(HomeType.class, value);
    }
}
