/*
 * Package-private Jackson bean for a job status reply, holding the job id, submission time, status
 * text, a list of Download entries and a list of log lines.
 */
package oracle.gridhome.resthelper.giaas;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

class StatusObject 
{
    
    @JsonProperty("jobid")
    String m_jobid;
    
    @JsonProperty("submissionTime")
    String m_submissionTime;
    
    @JsonProperty("status")
    String m_status;
    
    @JsonProperty("downloads")
    List<Download> m_downloads;

    @JsonProperty("logs")
    List<String> m_logs;
    
    public String getJobid()
    {
    	return m_jobid;
    }
    
    public void setJobid(String jobid)
    {
    	m_jobid = jobid;
    }
    
    public String getSubmissionTime()
    {
    	return m_submissionTime;
    }
    
    public void setSubmissionTime(String submissionTime)
    {
    	m_submissionTime = submissionTime;
    }
    
    public String getStatus()
    {
    	return m_status;
    }
    
    public void setStatus(String status)
    {
    	m_status = status;
    }
    
    public List<Download> getDownloads()
    {
    	return m_downloads;
    }
    
    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getDownloads; setLogs does the same with the logs list.
     */
    public void setDownloads(List<Download> downloads)
    {
    	m_downloads = downloads;
    }
    
    public List<String> getLogs()
    {
    	return m_logs;
    }
    
    public void setLogs(List<String> logs)
    {
    	m_logs = logs;
    }
}
