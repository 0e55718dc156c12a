/*
 * Stand-in (library replacement): a software release number of up to five numeric fields
 * ("19.3.0.0.0"; missing fields are 0), its parsing, ordering and text forms, and the release
 * constants that the code compares with. The current release of this software is 19.0.0.0.0.
 */
package oracle.ops.mgmt.cluster;

import java.util.Arrays;

import oracle.ops.mgmt.database.ConfigurationException;

public class Version implements Comparable<Version>
{
    private static final int FIELDS = 5;

    /** The releases that the code knows by name, oldest first; the last is the current one. */
    public enum VersionEnum
    {
        V10205(10, 2, 0, 5), V11202(11, 2, 0, 2), V11203(11, 2, 0, 3), V11204(11, 2, 0, 4),
        V12101(12, 1, 0, 1), V12102(12, 1, 0, 2), V12201(12, 2, 0, 1), V18(18), V19(19);

        private final int[] m_fields;

        VersionEnum(int... fields)
        {
            m_fields = fields;
        }

        public Version toVersion()
        {
            return new Version(m_fields);
        }
    }

    private final int[] m_fields = new int[FIELDS];

    /** The current release. */
    public Version()
    {
        this(VersionEnum.values()[VersionEnum.values().length - 1].m_fields);
    }

    private Version(int... fields)
    {
        System.arraycopy(fields, 0, m_fields, 0, Math.min(fields.length, FIELDS));
    }

    /** Parses "a[.b[.c[.d[.e]]]]"; anything else is a ConfigurationException. */
    public static Version getVersion(String text) throws ConfigurationException
    {
        if (text == null || text.trim().isEmpty())
        {
            throw new ConfigurationException("Invalid version: " + text);
        }
        String[] parts = text.trim().split("\\.", -1);
        if (parts.length > FIELDS)
        {
            throw new ConfigurationException("Invalid version: " + text);
        }
        int[] fields = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            if (!parts[i].matches("[0-9]{1,9}"))
            {
                throw new ConfigurationException("Invalid version: " + text);
            }
            fields[i] = Integer.parseInt(parts[i]);
        }
        return new Version(fields);
    }

    public static Version getCurrentVersion()
    {
        return new Version();
    }

    public static Version get10205Version()
    {
        return VersionEnum.V10205.toVersion();
    }

    public static Version get11203Version()
    {
        return VersionEnum.V11203.toVersion();
    }

    public static Version get11204Version()
    {
        return VersionEnum.V11204.toVersion();
    }

    public static Version get12102Version()
    {
        return VersionEnum.V12102.toVersion();
    }

    public static Version get12201Version()
    {
        return VersionEnum.V12201.toVersion();
    }

    /** 12.2.0.0.0, the first 12.2 release number. */
    public static Version get122Version()
    {
        return new Version(12, 2);
    }

    /** True when v1 is an earlier release than v2. */
    public static boolean isPre(Version v1, Version v2)
    {
        return v1.compareTo(v2) < 0;
    }

    public static boolean isPreCurrentVersion(Version v)
    {
        return isPre(v, new Version());
    }

    public static boolean isPre10205(Version v)
    {
        return isPre(v, get10205Version());
    }

    /** Before 11.1 (11g). */
    public static boolean isPre11i(Version v)
    {
        return isPre(v, new Version(11, 1));
    }

    public static boolean isPre112(Version v)
    {
        return isPre(v, new Version(11, 2));
    }

    public static boolean isPre11202(Version v)
    {
        return isPre(v, VersionEnum.V11202.toVersion());
    }

    public static boolean isPre11203(Version v)
    {
        return isPre(v, get11203Version());
    }

    public static boolean isPre11204(Version v)
    {
        return isPre(v, get11204Version());
    }

    /** Before 12.1 (12c). */
    public static boolean isPre12c(Version v)
    {
        return isPre(v, new Version(12, 1));
    }

    public static boolean isPre12101(Version v)
    {
        return isPre(v, VersionEnum.V12101.toVersion());
    }

    public static boolean isPre12102(Version v)
    {
        return isPre(v, get12102Version());
    }

    public static boolean isPre122(Version v)
    {
        return isPre(v, get122Version());
    }

    public static boolean isPre12202(Version v)
    {
        return isPre(v, new Version(12, 2, 0, 2));
    }

    public static boolean isPre18(Version v)
    {
        return isPre(v, VersionEnum.V18.toVersion());
    }

    public String getMajorVersion()
    {
        return String.valueOf(m_fields[0]);
    }

    public String getMinorVersion()
    {
        return String.valueOf(m_fields[1]);
    }

    @Override
    public int compareTo(Version other)
    {
        for (int i = 0; i < FIELDS; i++)
        {
            if (m_fields[i] != other.m_fields[i])
            {
                return m_fields[i] < other.m_fields[i] ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof Version) && Arrays.equals(m_fields, ((Version) o).m_fields);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(m_fields);
    }

    /** "a.b.c.d.e". */
    @Override
    public String toString()
    {
        return join(FIELDS);
    }

    /** The first four fields, "a.b.c.d". */
    public String toString4()
    {
        return join(4);
    }

    private String join(int n)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++)
        {
            sb.append(i == 0 ? "" : ".").append(m_fields[i]);
        }
        return sb.toString();
    }
}
