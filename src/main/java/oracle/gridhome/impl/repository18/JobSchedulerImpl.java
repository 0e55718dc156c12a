/*
 * Maps one scheduled job to a row of R18_JOBSCHEDULER. The row holds its method, command,
 * arguments and parameters, its client, user and REST user names, its times and status, and the id
 * of a parent job. Attribute strings, periodic results and ACE text live in ordered collection
 * tables, and roles in a join table, all fetched eagerly with the job. Getters return fields
 * directly or as list copies, and getACEList parses the stored ACE text into new ACEImpl objects
 * on each call.
 */
package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import oracle.gridhome.repository18.ACE;
import oracle.gridhome.repository18.ACEException;
import oracle.gridhome.repository18.JobScheduler;
import oracle.gridhome.repository18.Role;

/**
 * Scheduled job, keyed by its job id.
 * Entity of layout 18, in table R18_JOBSCHEDULER.
 */
@Entity
@Table(name = "R18_JOBSCHEDULER")
public class JobSchedulerImpl extends StoreImpl implements JobScheduler
{
    /**
     * There is no generated-value annotation, so the job id must be set before the job is
     * persisted.
     */
    @Id
    @Column(name = "JOB_IDENTIFIER")
    private int m_jobId;

    @Column(name = "METHOD_NAME")
    private String m_methodName;

    @Column(name = "CURRENT_STATUS")
    private String m_currentStatus;

    @Column(name = "RESULT_LOCATION")
    private String m_resultLocation;

    /**
     * Command text is limited to a 3990-character column, like the arguments and parameters below.
     */
    @Column(name = "COMMAND_PROVIDED", length = 3990)
    private String m_command;

    @Column(name = "CLIENT_NAME")
    private String m_client;

    @Column(name = "USER_NAME")
    private String m_user;

    @Column(name = "REST_USER_NAME")
    private String m_restUser;

    /**
     * The three times use TIMESTAMP, so the time of day is kept with the date.
     */
    @Column(name = "SCHEDULED_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date m_scheduledTime;

    @Column(name = "START_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date m_startTime;

    @Column(name = "END_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date m_endTime;

    /**
     * Execution time is stored as text, not as a Date.
     */
    @Column(name = "EXECUTION_TIME")
    private String m_executionTime;

    @Column(name = "ARGUMENTS", length = 3990)
    private String m_args;

    @Column(name = "PARAMETERS", length = 3990)
    private String m_params;

    @Column(name = "CONTAINER_TYPE")
    private String m_containerType;

    /**
     * The parent is kept as a plain job id number; no relationship to another JobSchedulerImpl is
     * mapped.
     */
    @Column(name = "PARENT_JOB_ID")
    private int m_parentJobId;

    @Column(name = "DISABLE_JOB_EXECUTION")
    private boolean m_disableJobExecution;

    /**
     * Attribute strings in R18_ATTRIBUTES; the order column keeps their list order.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_ATTRIBUTES")
    @OrderColumn
    private List<String> m_attributes = new ArrayList<String>();

    @Column(name = "JOB_THREAD_ID")
    private long m_threadId;

    /**
     * Periodic results, kept in the order they were stored.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_PERIODIC_JOB_RESULTS")
    @OrderColumn
    private List<String> m_periodicJobResults = new ArrayList<String>();

    /**
     * ACE text for this job, parsed only by getACEList.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_JOB_SCHEDULER_ACE")
    @OrderColumn
    private List<String> m_aceList = new ArrayList<String>();

    /**
     * Roles load eagerly; with no order column, their order isn't stored.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R18_JOB_ROLE_LIST",
               joinColumns = @JoinColumn(name = "JOB_IDENTIFIER"),
               inverseJoinColumns = @JoinColumn(name = "ROLE_NAME"))
    private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();

    @Column(name = "SITE")
    private String m_siteName;

    /**
     * JPA needs a no-argument constructor to build instances when loading rows.
     */
    public JobSchedulerImpl()
    {
    }

    public int getJobId()
    {
        return m_jobId;
    }

    public String getMethodName()
    {
        return m_methodName;
    }

    /**
     * Returns the raw status text as stored.
     */
    public String getJobStatusType()
    {
        return m_currentStatus;
    }

    public String getResultLocation()
    {
        return m_resultLocation;
    }

    public String getCommand()
    {
        return m_command;
    }

    public String getClient()
    {
        return m_client;
    }

    public String getUser()
    {
        return m_user;
    }

    public String getRESTUser()
    {
        return m_restUser;
    }

    public Date getScheduledTime()
    {
        return m_scheduledTime;
    }

    public Date getStartTime()
    {
        return m_startTime;
    }

    public Date getEndTime()
    {
        return m_endTime;
    }

    public String getExecutionTime()
    {
        return m_executionTime;
    }

    public String getArgs()
    {
        return m_args;
    }

    public String getParams()
    {
        return m_params;
    }

    public String getContainerType()
    {
        return m_containerType;
    }

    public int getParentJobId()
    {
        return m_parentJobId;
    }

    public boolean isExecutionDisabled()
    {
        return m_disableJobExecution;
    }

    /**
     * Returns a copy declared as ArrayList, not List; changes to it don't reach the stored
     * attributes.
     */
    public ArrayList<String> getKeyValueList()
    {
        return new ArrayList<String>(m_attributes);
    }

    public long getJobThreadId()
    {
        return m_threadId;
    }

    public List<String> getPeriodicJobResultList()
    {
        // A copy of the results, separate from the persisted list.
        return new ArrayList<String>(m_periodicJobResults);
    }

    /**
     * The entries are kept in their string form; each call parses new ACE objects.
     */
    public List<ACE> getACEList() throws ACEException
    {
        // Each stored entry becomes a new ACEImpl; one malformed entry throws ACEException and
        // ends the call.
        List<ACE> aces = new ArrayList<ACE>();
        for (String s : m_aceList)
        {
            ACEImpl ace = new ACEImpl();
            ace.string2ACE(s);
            aces.add(ace);
        }
        return aces;
    }

    public List<Role> getRoles()
    {
        // A copy typed by Role, so callers can't change the persisted roles through it.
        return new ArrayList<Role>(m_roleList);
    }

    public String getSiteName()
    {
        return m_siteName;
    }

    @Override
    public String toString()
    {
        // Gives the job id, the primary key.
        return String.valueOf(m_jobId);
    }
}
