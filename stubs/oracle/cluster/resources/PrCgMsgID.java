/*
 * Stand-in (library replacement): the message IDs of the outside facility PrCg that the program
 * uses. Each constant carries its message number; its name is the bundle row (no text ships, so
 * oracle.ops.mgmt.nls.MessageBundle gives the facility, the number and the arguments).
 */
package oracle.cluster.resources;

import oracle.ops.mgmt.nls.MessageKey;

public enum PrCgMsgID implements MessageKey
{
    facility("PrCg"),
    CLOSE_PROXY_FAILED("1000"),
    DONE_EXECUTING_USERACTION("1001"),
    EMPTY_GROUPVALUE("1002"),
    EXECUTING_USERACTION_NODES("1003"),
    EXPFILE_OPT("1004"),
    EXPORT_PURPOSE("1005"),
    EXPORT_USAGE("1006"),
    FROMVER_OPTION("1007"),
    GHC_NOT_RUNNING("1008"),
    GHS_NOT_RUNNING("1009"),
    GHS_OR_GHC_NOT_CONFIGURED("1010"),
    IMPFILE_OPTION("1011"),
    IMPORT_PURPOSE("1012"),
    IMPORT_USAGE("1013"),
    INVALID_GROUPKEYWORD("1014"),
    INVALID_JOB_ID("1015"),
    INVOKE_RHPC_FAILED("1016"),
    INVOKE_RHPS_FAILED("1017"),
    MISSING_MANDATORY_OPTION("1018"),
    REPEATED_GROUPKEYWORD("1019"),
    UNEXPECTED_INTERNAL_ERROR("1020"),
    UPG_PURPOSE("1021"),
    UPG_USAGE("1022");

    private final String m_value;

    private PrCgMsgID(String value)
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
