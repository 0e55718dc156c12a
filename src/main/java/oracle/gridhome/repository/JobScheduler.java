package oracle.gridhome.repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * An interface representing a JobScheduler persistent object.
 *
 */
public interface JobScheduler extends Store 
{
  /**
   * Sets a unique ID for the job object
   *
   * @param jobId
   * @throws JobSchedulerException
   */     
  public abstract void setJobId(int jobId) throws JobSchedulerException;

  /**
   * @return The job ID
   */
  public abstract int getJobId();

  /**
   * Sets a JobStatusType.
   * @param jobStatusType
   * @throws JobStatusException
   */
  public abstract void setJobStatusType(String jobStatusType)  throws JobStatusException;
  
  /**
   * Sets a JobStatusType.
   * @param jobStatusType
   * @throws JobStatusException
   */
  public abstract void setJobStatusType(JobStatusType jobStatusType)  throws JobStatusException;

  /**
   * @return The JobStatusType.
   */
  public abstract String getJobStatusType();

  /**
   * Sets the location of the file containing the result 
   * of the executed job.
   * @param resultLocation
   */
  public abstract void setResultLocation(String resultLocation);

  /**
   * @return Returns the location of the file containing
   * the result of the executed job.
   */
  public abstract String getResultLocation();

  /**
   * Set a command to be executed.
   * @param command
   */
  public abstract void setCommand(String command);

  /**
   * @return Return Command
   */
  public abstract String getCommand();

  /**
   * Set the clientID that originally 
   * requested the job.
   * @param client
   */
  public abstract void setClient(String client);

  /**
   * Return the clientID that originally 
   * requested the job.
   * @return client
   */
  public abstract String getClient();

  /**
   * Set the user.
   * @param user
   */
  public abstract void setUser(String user);

  /**
   * @return user
   */
  public abstract String getUser();

  /**
   * Set the rest user associated with this job.
   * @param restUser
   */
  public abstract void setRESTUser(String restUser);

  /**
   * @return rest user.
   */  
  public abstract String getRESTUser();

  /**
   * Set a schedule time.
   * @param schedTime Scheduled time
   * @throws JobSchedulerException
   */
  public abstract void setScheduledTime(String schedTime) throws JobSchedulerException;
  
  /**
   * Sets the job scheduler time
   * @param date
   */
  public abstract void setScheduledTime(Date date);
  
  /**
   * Returns a Date object representing the scheduler time
   * @return Date
   */
  public abstract Date getScheduledTime();
  
  /**
   * Returns the scheduled time as a string.
   * @return Formatted date string
   */
  public abstract String getScheduledTimeAsString();

  /**
   * Sets the start time of the job
   * @param date
   */  
  public abstract void setStartTime(Date date);  
  
  /**
   * Sets the start time of the job
   * @param date
   */    
  public abstract void setStartTime(String date) throws  JobSchedulerException;

  /**
   * Returns the start time of the job in Date format
   * @return Date of job start
   */    
  public abstract Date getStartTime();
  
  /**
   * Returns the start time of the job as a string.
   * @return Formatted date string
   */    
  public abstract String getStartTimeAsString();
  
  /**
   * Sets the end time of the job
   * @param date
   */      
  public abstract void setEndTime(Date date);
  
  /**
   * Sets the end time of the job
   * @param date
   */        
  public abstract void setEndTime(String date) throws  JobSchedulerException;

  /**
   * Returns the end time of the job
   * @return date
   */    
  public abstract Date getEndTime();
 
  /**
   * Returns the end time of the job as a string.
   * @return Formatted date string
   */      
  public abstract String getEndTimeAsString();
  
  /**
   * Execution time is set and read only as a string. Unlike start and end time, it has no Date
   * form and declares no parse exception.
   */
  public abstract void setExecutionTime(String executionTime);
  
  /**
   * Returns the string exactly as last set. No formatting is declared for it.
   */
  public abstract String getExecutionTime();
  
  
  
  /**
   * Returns the method name.
   * @return method name
   */
  public abstract String getMethodName();

  /**
   * Sets the method name.
   * @param methodName
   */
  public abstract void setMethodName(String methodName);
  
  /**
   * Returns a concatenated Arguments String.
   * @return Arguments String.
   */
  public abstract String getArgs();

  /**
   * Sets the arguments.
   * @param args
   */
  public abstract void setArgs(String args);

  /**
   * Returns a concatenated Parameters String.
   * @return Parameters String.
   */
  public abstract String getParams();
  
  /**
   * Sets the parameters.
   * @param params
   */  
  public abstract void setParams(String params);
  
  /**
   * Sets the container type.
   * @param containerType
   */
  public abstract void setContainerType(String containerType);
  
  /**
   * Returns the container type.
   * @return containerType
   */  
  public abstract String getContainerType();

  /**
   * Sets the parent job ID.
   * @param parentJobId
   */  
  public abstract void setParentJobId(int parentJobId);

  /**
   * Returns the parent job ID.
   * @return parentJobId
   */  
  public abstract int getParentJobId();

  /**
   * Sets an internal flag to indicate that this
   * Scheduler instance should not be executed.
   */
  public abstract void disableExecution();
  
  /**
   * Enable the execution bit. This will indicate that the object 
   * is READY for execution.
   */
  public abstract void enableExecution();
  
  /**
   * Determine the state of the object to see if execution
   * is DISABLED. 
   * @return True if disabled, False otherwise
   */
  public abstract boolean isExecutionDisabled();

  /**
   * Set a list of key-value pairs from a concatenated
   * String. Key and value are separated by the
   * equals to (=) character.
   * 
   * @param keyValueString
   * @see #addKeyValue(String, String)
   * @see #addKeyValueList(ArrayList)
   * @see #addKeyValueListFromMap(HashMap)
   */
  public abstract void setKeyValueListFromString(String keyValueString);

  /**
   * Set the key-value pairs from the map.
   * 
   * @param map
   * @see #setKeyValueListFromMap(HashMap, boolean)
   */   
  public abstract void setKeyValueListFromMap(HashMap<String, String> map);

  /**
   * Add the key-value pairs of the map to the existing ones.
   * 
   * @param map
   * @see #setKeyValueListFromMap(HashMap, boolean)
   */   
  public abstract void addKeyValueListFromMap(HashMap<String, String> map);
  
  /**
   * Add/Set the key-value pairs from a map with String
   * attribute names and values.
   * 
   * @param keyValueMap
   * @param bAppend 
   */  
  public abstract void setKeyValueListFromMap(HashMap<String, String> keyValueMap, boolean bAppend);
 
  /**
   * Add a key-value pair to the attribute map.
   * 
   * @param key
   * @param value
   * @see #setKeyValueList(ArrayList, boolean)
   * @see #setKeyValueListFromMap(HashMap, boolean)
   */
  public abstract void addKeyValue(String key, String value);

  /**
   * Add a list of attributes to existing key-value list.
   * 
   * @param keyValueList
   * @see #setKeyValueList(ArrayList, boolean)
   * @see #setKeyValueListFromMap(HashMap, boolean)
   */
  public abstract void addKeyValueList(ArrayList<String>keyValueList);
  
  /**
   * Reset the attribute list to the new one.
   * 
   * @param keyValueList
   * @see #setKeyValueList(ArrayList, boolean)
   * @see #setKeyValueListFromMap(HashMap, boolean)
   */
  public abstract void setKeyValueList(ArrayList<String>keyValueList);
  
  /**
   * Add/Set the list of attributes to the attribute map. 
   * If the bAppend is true, then the current attribute list
   * is added. If false, then the existing list is reset.
   * 
   * @param keyValueList
   * @param bAppend
   * @see #addKeyValue(String, String)
   * @see #addKeyValueList(ArrayList)
   * @see #setKeyValueListFromMap(HashMap, boolean)
   */
  public abstract void setKeyValueList(ArrayList<String>keyValueList, boolean bAppend);

  /**
   * Returns the list of key value pairs as concatenated
   * Strings. Each key-value pair is separated by an
   * equals to (=) character.
   * 
   * @return Returns the attributes list in an ArrayList.
   * @see #addKeyValueList(ArrayList)
   * @see #setKeyValueList(ArrayList)
   */
  public abstract ArrayList<String> getKeyValueList();

  /**
   * Returns the key value pairs as a map.
   * 
   * @return attributes list in a map.
   * @see #addKeyValueListFromMap(HashMap)
   * @see #setKeyValueListFromMap(HashMap)
   * @see #getKeyValueList()
   */
  public abstract HashMap<String, String> getKeyValueListAsMap();

  /**
   * Returns a value from the attributes list.
   * @param key
   * @return Value string
   */
  public abstract String getKeyValue(String key);

  /** 
   * Sets the thread Id 
   * @param ThreadID
   */
  public abstract void setJobThreadId(long ThreadID);
  
  /**
   * Returns the job ThreadID.
   * @return long ThreadID
   */
  public abstract long getJobThreadId();

  /**
   * Adds a string to the list of periodicJobs results.
   * @param periodicJobResults
   */
  public abstract void addPeriodicJobResults(String periodicJobResults);

  /**
   * Sets the list of Job results.
   * @param periodicJobResultsList
   */
  public abstract void setPeriodicJobResults(List<String> periodicJobResultsList);

  /**
   * Returns the periodic job results as a concatenated string.
   * @return String
   */
  public abstract String getPeriodicJobResults();

  /**
   * Returns the list of the periodic job results.
   * @return List of results
   */  
  public abstract List<String> getPeriodicJobResultList();

  /**
   * Set the ACE list for this job.
   * @param acesList
   */  
  public abstract void setACEList(List<ACE> acesList);

  /**
   * Get the ACE list for this job.
   * @return ACE list
   */
  public abstract List<ACE> getACEList() throws ACEException;

  /**
   * Set the name of the site.
   * @param siteName
   */ 
  public abstract void setSiteName(String siteName);
  
  /**
   * Return the name of the site.
   * @return String site name;
   */ 
  public abstract String getSiteName();
  
  /**
   * Sets the name of the operation.
   * @param operationType
   */ 
  public abstract void setOperationType(String operationType);

  /**
   * Returns the name of the operation.
   * @return operationType
   */ 
  public abstract String getOperationType();

  /**
   * Sets the name of the database.
   * @param dbname
   */ 
  public abstract void setDbname(String dbname);
 
  /**
   * Returns the name of the database.
   * @return database name
   */ 
  public abstract String getDbname();

  /**
   * Sets the phase in which the job is currently executing. 
   * @param phase Phase of current operation
   */    
  public abstract void setPhase(String phase);
  
  /**
   * Returns the current phase in which the job was executed.
   * @return String current Phase
   */ 
  public abstract String getPhase();

  /**
   * Sets the phases of the job.
   * @param newPhases String[] Array of new phases
   */ 
  public abstract void setPhases(String[] newPhases) throws JobSchedulerException;

  /**
   * Sets/updates the status of a phase.
   *   
   * @param newPhase Name of the phase.
   * @param status Status of the phase.
   */
  public abstract void setPhaseStatus(String newPhase, String status);
 
  /**
   * Return the phase history map.
   * @return LinkedHashMap of the phase history.
   */
  public abstract LinkedHashMap<String, List<String>> getPhaseHistory();

  /**
   * Return a list of phases that have been populated.
   * @return List of phases
   */
  public abstract List<String> getPhases();
  
  /**
   * Return start time of the phase.
   * @param phase
   * @return String starttime of a phase
   */  
  public abstract String getPhaseStartTime(String phase);
  
  /**
   * Sets the phase name after which the job operation is meant to pause.
   * @param phase
   */  
  public abstract void setPauseAfterPhase(String phase);

  /**
   * Returns the phase name after which the job operation is meant to pause.
   * @return String
   */ 
  public abstract String getPauseAfterPhase();
         
  /**
   * Sets the job's paused bit.
   * @param pauseJob
   */  
  public abstract void setPaused(boolean pauseJob);
  
  /**
   * Returns the job's paused bit.
   * @return boolean
   */   
  public abstract boolean isPaused();
  
  /**
   * Sets the list of roles that are associated with this job
   * @param roles
   */ 
  public abstract void setRoles(List<Role> roles) throws JobSchedulerException;
  
  /**
   * Gets the list of roles that are associated with this job
   * @return List<Role>
   */ 
  public abstract List<Role> getRoles();

}
