/*
 * Read-only view of a scheduled job of layout 18. It gives the job's method, status, command,
 * client and users, its scheduled, start and end times, arguments, parent job, thread id, results,
 * ACEs, roles and site. Only getACEList can fail.
 */
package oracle.gridhome.repository18;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Scheduled job, keyed by its job id.
 * Layout 18.
 */
public interface JobScheduler extends Store
{
    public int getJobId();
    public String getMethodName();
    public String getJobStatusType();
    public String getResultLocation();
    public String getCommand();
    public String getClient();
    public String getUser();
    public String getRESTUser();
    public Date getScheduledTime();
    public Date getStartTime();
    public Date getEndTime();
    public String getExecutionTime();
    public String getArgs();
    public String getParams();
    public String getContainerType();
    public int getParentJobId();
    public boolean isExecutionDisabled();
    /**
     * Declared as a concrete ArrayList, not a List as in the other list getters.
     */
    public ArrayList<String> getKeyValueList();
    public long getJobThreadId();
    /**
     * Results of a periodic job as strings.
     */
    public List<String> getPeriodicJobResultList();
    public List<ACE> getACEList() throws ACEException;
    public List<Role> getRoles();
    public String getSiteName();

    public String toString();
}
