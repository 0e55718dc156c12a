/*
 * Stand-in (library replacement): names and separators of the cluster's resources; toString gives
 * the text.
 */
package oracle.cluster.impl.crs;

public enum ResourceLiterals
{
    ADMINHELPERSUFFIX(".adminhelper"),
    AT("@"),
    CRS_LAST_SERVER("LAST_SERVER"),
    GHS("ghs"),
    LINESEP(System.getProperty("line.separator")),
    MGMTDB_INST_NAME("-MGMTDB"),
    MGMTLSNR("MGMTLSNR"),
    PATHSEP("/"),
    PLUS("+"),
    RHPSERVER("rhpserver"),
    RHPS_SWCOPY_NFS("NFS"),
    STAR("*"),
    TYPE("TYPE");

    private final String m_text;

    ResourceLiterals(String text)
    {
        m_text = text;
    }

    @Override
    public String toString()
    {
        return m_text;
    }
}
