/*
 * Maps one audit record to a row of R12201_GHAUDIT: the operation and entity, the command line and
 * its arguments, the user, node and client, the exit value and the end time. The annotations sit
 * on the fields, so JPA reads and writes the fields directly; only getters are shown here. The
 * command arguments are flattened into one column and rebuilt into a map by getCliArgs.
 */
package oracle.gridhome.impl.repository12201;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import oracle.gridhome.repository12201.Audit;

/**
 * Audit record of layout 12.2.0.1, in table R12201_GHAUDIT. Ids are drawn one at a time from
 * R12201_ID_GEN. The limit record (operation AuditFactoryImpl.LIMIT_OPERATION) holds the maximum
 * record count as its client value.
 */
@Entity
@Table(name = "R12201_GHAUDIT")
public class AuditImpl extends StoreImpl implements Audit
{
    /**
     * Neither '#' nor '@' is special in a regular expression, so String.split matches this
     * separator literally.
     */
    private static final String STRING_MAP_SEPARATOR = "#@";

    /**
     * With allocationSize 1, each new record takes its id from a single update of the AUDIT_ID row
     * in R12201_ID_GEN, and no block of ids is cached.
     */
    @TableGenerator(name = "auditGen12201", table = "R12201_ID_GEN", pkColumnName = "GEN_KEY",
                    valueColumnName = "GEN_VALUE", pkColumnValue = "AUDIT_ID", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "auditGen12201")
    @Column(name = "ID")
    private int    m_id;

    @Column(name = "INTERNAL_ID")
    private String m_internalID;

    @Column(name = "OPERATION")
    private String m_operation;

    @Column(name = "ENTITY")
    private String m_entity;

    /**
     * The command line arguments as "key#@value#@key#@value...".
     */
    @Column(name = "CLI_ARGS", length = 3990)
    private String m_cliArgs;

    /**
     * The column is declared with room for 3990 characters, like CLI_ARGS.
     */
    @Column(name = "CLI", length = 3990)
    private String m_cli;

    @Column(name = "GH_USER")
    private String m_user;

    @Column(name = "NODE")
    private String m_nodeName;

    @Column(name = "CLIENT")
    private String m_client;

    @Column(name = "EXIT_VALUE")
    private String m_exitValue;

    @Column(name = "DATE_END")
    @Temporal(TemporalType.TIMESTAMP)
    private Date   m_dateEnd;

    public AuditImpl()
    {
    }

    @Override
    public int getId()
    {
        return m_id;
    }

    public String getInternalID()
    {
        return m_internalID;
    }

    @Override
    public String getOperation()
    {
        return m_operation;
    }

    @Override
    public String getEntity()
    {
        return m_entity;
    }

    @Override
    public Map<String, String> getCliArgs()
    {
        Map<String, String> args = new LinkedHashMap<String, String>();
        // A null or empty column gives an empty map rather than a map with one empty key.
        if (m_cliArgs != null && !m_cliArgs.isEmpty())
        {
            // A limit of -1 keeps a trailing empty value: "a#@1#@b#@" splits into [a, 1, b, ""]
            // and gives {a=1, b=""}.
            String[] parts = m_cliArgs.split(STRING_MAP_SEPARATOR, -1);
            // Parts are read in key-value pairs, and a final key without a value is dropped:
            // "a#@1#@b" gives {a=1}. For a repeated key the later value wins, and the key keeps
            // its first position.
            for (int i = 0; i + 1 < parts.length; i += 2)
            {
                args.put(parts[i], parts[i + 1]);
            }
        }
        return args;
    }

    @Override
    public String getCli()
    {
        return m_cli;
    }

    @Override
    public String getUser()
    {
        return m_user;
    }

    @Override
    public String getNodeName()
    {
        return m_nodeName;
    }

    @Override
    public String getClient()
    {
        return m_client;
    }

    @Override
    public String getExitValue()
    {
        return m_exitValue;
    }

    @Override
    public Date getDateEnd()
    {
        return m_dateEnd;
    }

    @Override
    public String toString()
    {
        // Shows the numeric id, which is 0 before an id is generated.
        return String.valueOf(m_id);
    }
}
