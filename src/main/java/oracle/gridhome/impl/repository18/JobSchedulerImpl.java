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
    @Id
    @Column(name = "JOB_IDENTIFIER")
    private int m_jobId;

    @Column(name = "METHOD_NAME")
    private String m_methodName;

    @Column(name = "CURRENT_STATUS")
    private String m_currentStatus;

    @Column(name = "RESULT_LOCATION")
    private String m_resultLocation;

    @Column(name = "COMMAND_PROVIDED", length = 3990)
    private String m_command;

    @Column(name = "CLIENT_NAME")
    private String m_client;

    @Column(name = "USER_NAME")
    private String m_user;

    @Column(name = "REST_USER_NAME")
    private String m_restUser;

    @Column(name = "SCHEDULED_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date m_scheduledTime;

    @Column(name = "START_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date m_startTime;

    @Column(name = "END_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date m_endTime;

    @Column(name = "EXECUTION_TIME")
    private String m_executionTime;

    @Column(name = "ARGUMENTS", length = 3990)
    private String m_args;

    @Column(name = "PARAMETERS", length = 3990)
    private String m_params;

    @Column(name = "CONTAINER_TYPE")
    private String m_containerType;

    @Column(name = "PARENT_JOB_ID")
    private int m_parentJobId;

    @Column(name = "DISABLE_JOB_EXECUTION")
    private boolean m_disableJobExecution;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_ATTRIBUTES")
    @OrderColumn
    private List<String> m_attributes = new ArrayList<String>();

    @Column(name = "JOB_THREAD_ID")
    private long m_threadId;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_PERIODIC_JOB_RESULTS")
    @OrderColumn
    private List<String> m_periodicJobResults = new ArrayList<String>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_JOB_SCHEDULER_ACE")
    @OrderColumn
    private List<String> m_aceList = new ArrayList<String>();

    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R18_JOB_ROLE_LIST",
               joinColumns = @JoinColumn(name = "JOB_IDENTIFIER"),
               inverseJoinColumns = @JoinColumn(name = "ROLE_NAME"))
    private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();

    @Column(name = "SITE")
    private String m_siteName;

    public JobSchedulerImpl()
    {
    }

    public JobSchedulerImpl(int key)
    {
        m_jobId = key;
    }

    public int getJobId()
    {
        return m_jobId;
    }

    public String getMethodName()
    {
        return m_methodName;
    }

    public void setMethodName(String value)
    {
        m_methodName = value;
    }

    public String getJobStatusType()
    {
        return m_currentStatus;
    }

    public void setJobStatusType(String value)
    {
        m_currentStatus = value;
    }

    public String getResultLocation()
    {
        return m_resultLocation;
    }

    public void setResultLocation(String value)
    {
        m_resultLocation = value;
    }

    public String getCommand()
    {
        return m_command;
    }

    public void setCommand(String value)
    {
        m_command = value;
    }

    public String getClient()
    {
        return m_client;
    }

    public void setClient(String value)
    {
        m_client = value;
    }

    public String getUser()
    {
        return m_user;
    }

    public void setUser(String value)
    {
        m_user = value;
    }

    public String getRESTUser()
    {
        return m_restUser;
    }

    public void setRESTUser(String value)
    {
        m_restUser = value;
    }

    public Date getScheduledTime()
    {
        return m_scheduledTime;
    }

    public void setScheduledTime(Date value)
    {
        m_scheduledTime = value;
    }

    public Date getStartTime()
    {
        return m_startTime;
    }

    public void setStartTime(Date value)
    {
        m_startTime = value;
    }

    public Date getEndTime()
    {
        return m_endTime;
    }

    public void setEndTime(Date value)
    {
        m_endTime = value;
    }

    public String getExecutionTime()
    {
        return m_executionTime;
    }

    public void setExecutionTime(String value)
    {
        m_executionTime = value;
    }

    public String getArgs()
    {
        return m_args;
    }

    public void setArgs(String value)
    {
        m_args = value;
    }

    public String getParams()
    {
        return m_params;
    }

    public void setParams(String value)
    {
        m_params = value;
    }

    public String getContainerType()
    {
        return m_containerType;
    }

    public void setContainerType(String value)
    {
        m_containerType = value;
    }

    public int getParentJobId()
    {
        return m_parentJobId;
    }

    public void setParentJobId(int value)
    {
        m_parentJobId = value;
    }

    public boolean isExecutionDisabled()
    {
        return m_disableJobExecution;
    }

    public void setExecutionDisabled(boolean value)
    {
        m_disableJobExecution = value;
    }

    public ArrayList<String> getKeyValueList()
    {
        return new ArrayList<String>(m_attributes);
    }

    public void setKeyValueList(List<String> values)
    {
        m_attributes.clear();
        m_attributes.addAll(values);
    }

    public long getJobThreadId()
    {
        return m_threadId;
    }

    public void setJobThreadId(long value)
    {
        m_threadId = value;
    }

    public List<String> getPeriodicJobResultList()
    {
        return new ArrayList<String>(m_periodicJobResults);
    }

    public void setPeriodicJobResultList(List<String> values)
    {
        m_periodicJobResults.clear();
        m_periodicJobResults.addAll(values);
    }

    /**
     * The entries are kept in their string form; each call parses new ACE objects.
     */
    public List<ACE> getACEList() throws ACEException
    {
        List<ACE> aces = new ArrayList<ACE>();
        for (String s : m_aceList)
        {
            ACEImpl ace = new ACEImpl();
            ace.string2ACE(s);
            aces.add(ace);
        }
        return aces;
    }

    public void setACEList(List<ACE> aces)
    {
        m_aceList.clear();
        for (ACE ace : aces)
        {
            m_aceList.add(((ACEImpl) ace).ACE2String());
        }
    }

    public List<Role> getRoles()
    {
        return new ArrayList<Role>(m_roleList);
    }

    public void setRoles(List<Role> values)
    {
        m_roleList.clear();
        for (Role value : values)
        {
            m_roleList.add((RoleImpl) value);
        }
    }

    public String getSiteName()
    {
        return m_siteName;
    }

    public void setSiteName(String value)
    {
        m_siteName = value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(m_jobId);
    }
}
