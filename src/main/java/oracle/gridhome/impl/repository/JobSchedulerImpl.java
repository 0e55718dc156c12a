/*
 * A JPA entity for one scheduled job: its id, command, users, times, status, a comma-joined
 * key=value attribute string, periodic results, ACEs and roles in collection tables, and an
 * ordered list of phases. The attribute methods all end in setKeyValueListFromMap(map, append),
 * which rebuilds m_attributes, while reads parse that string back through getKeyValueList and
 * getKeyValueListAsMap. setPhases must run before setPhaseStatus, because status updates only
 * change rows that setPhases created. getPhaseHistoryAsMap turns those rows into name -> [status,
 * start, end], which the per-phase getters index into. Scheduled time uses a pattern with a zone
 * offset, while start and end times use a pattern without a zone.
 */
package oracle.gridhome.impl.repository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import oracle.cluster.impl.util.Utils;
import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.JobScheduler;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobStatusException;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.Role;

@Entity
@Table( name = JobSchedulerImpl.EntityNames.JOBSCHEDULER )
public class JobSchedulerImpl extends StoreImpl implements JobScheduler
{
  public static final class EntityNames
  {
    public static final String JOBSCHEDULER           = "JOBSCHEDULER";
    public static final String JOB_IDENTIFIER         = "JOB_IDENTIFIER";
    public static final String METHOD_NAME            = "METHOD_NAME";
    public static final String CURRENT_STATUS         = "CURRENT_STATUS";
    public static final String RESULT_LOCATION        = "RESULT_LOCATION";      
    public static final String COMMAND_PROVIDED       = "COMMAND_PROVIDED";      
    public static final String CLIENT_NAME            = "CLIENT_NAME";
    public static final String USER_NAME              = "USER_NAME";
    public static final String REST_USER_NAME         = "REST_USER_NAME";
    public static final String SCHEDULED_TIME         = "SCHEDULED_TIME";
    public static final String START_TIME             = "START_TIME";
    public static final String END_TIME               = "END_TIME";
    public static final String EXECUTION_TIME         = "EXECUTION_TIME";
    public static final String ARGUMENTS              = "ARGUMENTS";  
    public static final String PARAMETERS             = "PARAMETERS";
    public static final String CONTAINER_TYPE         = "CONTAINER_TYPE";
    public static final String PARENT_JOB_ID          = "PARENT_JOB_ID";      
    public static final String DISABLE_JOB_EXECUTION  = "DISABLE_JOB_EXECUTION";      
    public static final String ATTRIBUTES             = "ATTRIBUTES";      
    public static final String JOB_THREAD_ID          = "JOB_THREAD_ID";  
    public static final String PERIODIC_JOB_RESULTS   = "PERIODIC_JOB_RESULTS";  
    public static final String RESULT                 = "RESULT";
    public static final String JOB_SCHEDULER_ACE      = "JOB_SCHEDULER_ACE";
    public static final String JOB_ROLE_LIST          = "JOB_ROLE_LIST";
    public static final String JOB_SCHEDULER_PHASES   = "JOB_SCHEDULER_PHASES";
    public static final String SITE                   = "SITE";
    public static final String OPERATION              = "OPERATION";
    public static final String DBNAME                 = "DBNAME";
    public static final String PHASE                  = "PHASE";
    public static final String PAUSE_AFTER_PHASE      = "PAUSE_AFTER_PHASE";
    public static final String IS_PAUSED              = "IS_PAUSED";        
    public static final String SPARE1                 = "SPARE1";
    public static final String SPARE2                 = "SPARE2";        
    public static final String SPARE3                 = "SPARE3";           
  }
  
  /**
   * Primary key of the job row; setJobId only accepts positive values for it.
   */
  @Id
  @OrderColumn
  @Column( name = EntityNames.JOB_IDENTIFIER ) private int     m_jobId;
  
  @Basic  @Column( name = EntityNames.METHOD_NAME ) private String  m_methodName;
  
  @Basic  @Column( name = EntityNames.CURRENT_STATUS ) private String  m_currentStatus;
  
  @Basic  
  @Column( name = EntityNames.RESULT_LOCATION , nullable = true ) 
  private String  m_resultLocation = null;
  
  /**
   * Command text is mapped to a column capped at 3990 characters, the same cap used for args,
   * params and attributes.
   */
  @Basic  @Column( name = EntityNames.COMMAND_PROVIDED, length = 3990) private String  m_command;
  
  @Basic  @Column( name = EntityNames.CLIENT_NAME ) private String  m_client;
  
  @Basic  @Column( name = EntityNames.USER_NAME ) private String  m_user;
  
  @Basic  
  @Column( name = EntityNames.REST_USER_NAME , nullable = true ) 
  private String  m_restUser = null;
  
  @Basic  
  @Column( name = EntityNames.SCHEDULED_TIME ) 
  @Temporal( TemporalType.TIMESTAMP )
  private Date    m_scheduledTime;
  
  @Basic  
  @Column( name = EntityNames.START_TIME ) 
  @Temporal( TemporalType.TIMESTAMP )
  private Date    m_startTime;
  
  @Basic  
  @Column( name = EntityNames.END_TIME ) 
  @Temporal( TemporalType.TIMESTAMP )
  private Date    m_endTime;
  
  @Basic  @Column( name = EntityNames.EXECUTION_TIME ) private String  m_executionTime;
  
  @Basic  @Column( name = EntityNames.ARGUMENTS, length = 3990) private String  m_args;
  
  @Basic  @Column( name = EntityNames.PARAMETERS, length = 3990) private String  m_params;
  
  @Basic  @Column( name = EntityNames.CONTAINER_TYPE ) private String  m_containerType;
  
  /**
   * Zero is the default when no parent job has been set.
   */
  @Basic   @Column( name = EntityNames.PARENT_JOB_ID ) private int  m_parentJobId = 0;
  
  @Basic  @Column( name = EntityNames.DISABLE_JOB_EXECUTION ) private boolean m_disableJobExecution = false;
  
  /**
   * Holds pairs as "k1=v1,k2=v2"; it is rewritten as a whole by the key-value setters and is null
   * or empty when there are no pairs.
   */
  @Basic  @Column( name = EntityNames.ATTRIBUTES, length=3990, nullable = true ) private String m_attributes = null;
  
  @Basic  @Column( name = EntityNames.JOB_THREAD_ID ) private long m_threadId = 0;
  
  @CollectionTable( name = EntityNames.PERIODIC_JOB_RESULTS )
  @Column( name = EntityNames.RESULT, length = 3990, nullable = true ) private List<String> m_periodicJobResults = new ArrayList<String>();                             
  
  @CollectionTable( name = EntityNames.JOB_SCHEDULER_ACE )
  private List<String> m_aceList = new ArrayList<String>();
  
  @CollectionTable( name = EntityNames.JOB_ROLE_LIST )
  private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();
  
  /**
   * Each inner list has four entries in the order phase name, status, start time and end time, and
   * the outer list keeps the order given to setPhases.
   */
  @CollectionTable( name = EntityNames.JOB_SCHEDULER_PHASES )
  @Column( name = EntityNames.JOB_SCHEDULER_PHASES, length = 3990) @OrderColumn private List<ArrayList
  <String>> m_phases = new ArrayList<ArrayList <String>>();
  
  @Basic
  @Column( name = EntityNames.SITE , nullable = true ) 
  private String  m_siteName;
  
  @Basic
  @Column( name = EntityNames.OPERATION , nullable = true ) 
  private String  m_operationType;
  
  @Basic
  @Column( name = EntityNames.DBNAME , nullable = true ) 
  private String  m_dbname;
  
  @Basic
  @Column( name = EntityNames.PHASE , nullable = true ) 
  private String  m_phase = "";
  
  @Basic
  @Column( name = EntityNames.PAUSE_AFTER_PHASE ) 
  private String  m_pauseAfterPhase; 
  
  @Basic
  @Column( name = EntityNames.IS_PAUSED ) 
  private boolean  m_isPaused = false;
  
  @Basic
  @Column( name = EntityNames.SPARE1 )
  private String m_spare1 = null;
  
  @Basic
  @Column( name = EntityNames.SPARE2 )
  private String m_spare2 = null;
  
  @Basic
  @Column( name = EntityNames.SPARE3 )
  private String m_spare3 = null;
       
  public JobSchedulerImpl()
  { }

  public JobSchedulerImpl( final int jobId )
  {
    m_jobId = jobId;
  }
  
  @Override
  public void setJobId( final int jobId ) throws JobSchedulerException
  {
    // Zero and negative ids are rejected, and the current id stays unchanged.
    if (jobId > 0) {
      m_jobId=jobId;
    }
    else
    {
      throw new JobSchedulerException( PrCgMsgID.INVALID_JOB_ID, new Object[] { jobId } );
    }
  }
  
  @Override
  public int getJobId()
  {
    return m_jobId;
  }

  @Override
  public String getMethodName()
  {
    return m_methodName;
  }

  @Override
  public void setMethodName( final String methodName )
  {
    m_methodName = methodName;
  }

  @Override
  public void setJobStatusType( final String currentStatus ) throws JobStatusException
  {
    // The status is stored only when getEnumMember recognises the name; otherwise the old status
    // is kept. Unlike the enum overload, this one never touches m_isPaused.
    if (JobStatusType.getEnumMember( currentStatus ) != null )
    {
      m_currentStatus = currentStatus;
    }
  }
  
  @Override
  public void setJobStatusType( final JobStatusType currentStatus ) throws JobStatusException
  {
    if ( JobStatusType.getEnumMember( currentStatus.name() ) != null )
    {
      m_currentStatus = currentStatus.name();
      // PAUSED sets the pause flag, but no other status clears it; only setPaused(false) does.
      if (currentStatus.equals( JobStatusType.PAUSED ) )
      {
        m_isPaused = true;
      }
    }
  }

  @Override
  public String getJobStatusType()
  {
    return m_currentStatus;
  }
  
  @Override
  public void setResultLocation( String acfsLocation )
  {
    m_resultLocation = acfsLocation;
  }
  
  @Override
  public String getResultLocation()
  {
    return m_resultLocation;
  }
  
  @Override
  public void setCommand( String commandToBeExecuted )
  {
    m_command = commandToBeExecuted;
  }
  
  @Override
  public String getCommand()
  {
    return m_command;
  }
  
  @Override
  public void setClient( String clientStr )
  {
    m_client = clientStr;
  }
  
  @Override
  public String getClient()
  {
    return m_client;
  }

  @Override
  public void setUser( String userStr )
  {
    m_user = userStr;
  }

  @Override
  public String getUser()
  {
    return m_user;
  }

  @Override
  public void setRESTUser( String restUser )
  {
    m_restUser = restUser;
  }
  
  @Override
  public String getRESTUser()
  {
    return m_restUser;
  }

  @Override
  public void setScheduledTime( Date dateValue )
  {
    m_scheduledTime = dateValue;
  }
  
  @Override
  public void setScheduledTime( String dateValueInString ) throws JobSchedulerException
  {
    // The pattern "X" requires a zone at the end, such as "Z" or "+05:30", after the seconds.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
    try
    {
      m_scheduledTime = dateFormat.parse( dateValueInString );
    } catch ( ParseException e )
    {
      // Only the parse message is carried over; the ParseException itself is not attached.
      throw new JobSchedulerException( e.getMessage() );    
    }
  }
  
  @Override
  public Date getScheduledTime()
  {
    return m_scheduledTime;
  }
  
  @Override
  public String getScheduledTimeAsString()
  {
    // No time zone is set on the formatter, so the output is written in the JVM default zone with
    // its offset.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
    if ( m_scheduledTime != null )
    {
      return dateFormat.format( m_scheduledTime );
    }
    return null;
  }
  
  @Override
  public void setStartTime( Date startTime )
  {
    m_startTime = startTime;
  }
  
  @Override
  public void setStartTime( String startTime ) throws JobSchedulerException
  {
    // Start and end times use a space-separated pattern with no zone, so they are parsed and
    // formatted in the JVM default time zone.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try
    {
      m_startTime = dateFormat.parse( startTime );
    } catch ( ParseException e )
    {
      throw new JobSchedulerException( e.getMessage() );    
    }
  }
 
  @Override
  public Date getStartTime()
  {
    return m_startTime;
  }
  
  @Override
  public String getStartTimeAsString()
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    if ( m_startTime != null )
    {
      return dateFormat.format( m_startTime );
    }
    return null;
  }
  
  @Override
  public void setEndTime( Date startTime )
  {
    m_endTime = startTime;
  }
  
  @Override
  public void setEndTime( String startTime ) throws JobSchedulerException
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try
    {
      m_endTime = dateFormat.parse( startTime );
    } catch ( ParseException e )
    {
      throw new JobSchedulerException( e.getMessage() );    
    }
  }
  
  @Override
  public Date getEndTime()
  {
    return m_endTime;
  }
  
  @Override
  public String getEndTimeAsString()
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    if ( m_endTime != null )
    {
      return dateFormat.format( m_endTime );
    }
    return null;
  }
  
  @Override
  public void setExecutionTime(  String executionTime )
  {
    m_executionTime = executionTime;
  }
  
  @Override
  public String getExecutionTime()
  {
    return m_executionTime;
  }
  
  @Override
  public String getArgs()
  {
    return m_args;
  }
  
  @Override
  public void setArgs( String args )
  {
    m_args = args;
  }

  @Override
  public String getParams()
  {
    return m_params;
  }
  
  @Override
  public void setParams( String params )
  {
    m_params= params;
  }
  
  @Override
  public void setContainerType( String containerType )
  {
    m_containerType = containerType;
  }
  
  @Override
  public String getContainerType()
  {
    return m_containerType;
  }

  @Override
  public void setParentJobId( int parentJobId )
  {
    m_parentJobId = parentJobId;
  }
  
  @Override
  public int getParentJobId()
  {
    return m_parentJobId;
  }

  @Override
  public void disableExecution()
  {
      m_disableJobExecution = true;
  }

  @Override
  public void enableExecution()
  {
      m_disableJobExecution = false;
  }

  @Override
  public boolean isExecutionDisabled()
  {
      return m_disableJobExecution;
  }

  @Override
  public void setKeyValueListFromString( String commaSeparatedKeyValues )
  {
      if ( commaSeparatedKeyValues != null && !commaSeparatedKeyValues.isEmpty() )
      {
          // For example, "a=1,b=2" becomes ["a=1","b=2"]. It is then handed to the non-append list
          // setter, which merges it into the existing pairs.
          String[] keyValues = commaSeparatedKeyValues.split( "," );
          if ( keyValues.length > 0 )
          {
              ArrayList<String> attributes = new ArrayList<String>();
              Collections.addAll( attributes , keyValues );

              setKeyValueList( attributes );
          }
      }
  }

  @Override
  public void setKeyValueListFromMap( HashMap<String , String> attributesMap )
  {
      if ( attributesMap != null && !attributesMap.isEmpty() )
      {
          // Non-append mode rebuilds m_attributes from this map alone, so pairs already stored but
          // absent from the map are lost. This differs from setKeyValueList, which merges.
          setKeyValueListFromMap( attributesMap , false );
      }
  }

  @Override
  public void addKeyValueListFromMap( HashMap<String , String> attributesMap )
  {
      if ( attributesMap != null && !attributesMap.isEmpty() )
      {
          setKeyValueListFromMap( attributesMap , true );
      }
  }

  @Override
  public void setKeyValueListFromMap( HashMap<String , String> attributesMap , boolean append )
  {
      if ( attributesMap != null && !attributesMap.isEmpty() )
      {
          StringJoiner attrs = new StringJoiner( "," );

          // In append mode the existing string is copied in unchanged, so a key already present
          // can end up twice. For example, "a=1" plus {a=2} gives "a=1,a=2".
          if ( append )
          {
              if ( m_attributes != null && !m_attributes.isEmpty() )
              {
                  attrs.add( m_attributes );
              }
          }

          // HashMap iteration order is unspecified, so the order of the joined pairs is not fixed.
          Iterator<Map.Entry<String , String>> keyValueIterator = attributesMap.entrySet().iterator();
          while ( keyValueIterator.hasNext() )
          {
              Map.Entry<String , String> keyValue = keyValueIterator.next();

              String key = keyValue.getKey();
              String value = keyValue.getValue();
              // Entries with a null or empty key or value are dropped.
              if ( key != null && !key.isEmpty() && value != null && !value.isEmpty() )
              {
                  attrs.add( key + "=" + value );
              }
          }
          // If every entry was dropped and append is false, the result is the empty string,
          // because StringJoiner returns "" when nothing was added.
          m_attributes = attrs.toString();
      }
  }

  @Override
  public void addKeyValue( String key , String value )
  {
      // The pair is appended even if the key already exists; nothing is replaced, and null or
      // empty parts are ignored.
      if ( key != null && !key.isEmpty() && value != null && !value.isEmpty() )
      {
          if ( m_attributes == null || m_attributes.isEmpty() )
          {
              m_attributes = key + "=" + value;
          }
          else
          {
              m_attributes = m_attributes + "," + key + "=" + value;
          }
      }
  }

  @Override
  public void addKeyValueList( ArrayList<String> attributesList )
  {
      if ( attributesList != null && !attributesList.isEmpty() )
      {
          setKeyValueList( attributesList , true );
      }
  }

  @Override
  public void setKeyValueList( ArrayList<String> attributesList )
  {
      if ( attributesList != null && !attributesList.isEmpty() )
      {
          setKeyValueList( attributesList , false );
      }
  }

  /**
   * In the non-append case it starts from the attributes already held, so keys missing from the
   * list survive and a key given again takes the new value. A piece is kept only when it splits
   * on '=' into exactly two parts, so "a=b=c" and "a=" are dropped.
   */
  @Override
  public void setKeyValueList( ArrayList<String> attributesList , boolean append )
  {
      // With append the map starts empty, and the parsed pairs are then joined after the current
      // string by setKeyValueListFromMap.
      HashMap<String , String> attributesMap = append ? new HashMap<String , String>() : getKeyValueListAsMap();

      Iterator<String> attributesIterator = attributesList.iterator();
      while ( attributesIterator.hasNext() )
      {
          String keyValuePair = attributesIterator.next();
          if ( keyValuePair != null && !keyValuePair.isEmpty() )
          {
              String[] keyValue = keyValuePair.split( "=" );
              if ( keyValue.length == 2 )
              {
                  attributesMap.put( keyValue[0] , keyValue[1] );
              }
          }
      }

      // In non-append mode the map already holds every stored pair, so m_attributes is rewritten
      // in full, possibly in a new order.
      setKeyValueListFromMap( attributesMap , append );
  }

  @Override
  public ArrayList<String> getKeyValueList()
  {
      if ( m_attributes != null && !m_attributes.isEmpty() )
      {
          return (ArrayList) Utils.convertStringToList( m_attributes );
      }

      // Returns an empty list rather than null when no attributes are stored.
      return new ArrayList<String>();
  }

  @Override
  public HashMap<String , String> getKeyValueListAsMap()
  {
      HashMap<String , String> attributesMap = new HashMap<String , String>();
      if ( m_attributes != null && !m_attributes.isEmpty() )
      {
          Iterator<String> attributesIterator = getKeyValueList().iterator();
          while ( attributesIterator.hasNext() )
          {
              String keyValuePair = attributesIterator.next();
              // Pieces that do not split into exactly two parts are skipped, and for a repeated
              // key the later put wins.
              String[] splitKeyValue = keyValuePair.split( "=" );
              if ( splitKeyValue != null && splitKeyValue.length == 2 )
              {
                  attributesMap.put( splitKeyValue[0] , splitKeyValue[1] );
              }
          }
      }

      return attributesMap;
  }

  @Override
  public String getKeyValue( String key )
  {
      String value = null;
      if ( key != null && !key.isEmpty() )
      {
          HashMap<String , String> attributesMap = getKeyValueListAsMap();

          // A missing key gives null, the same as a null or empty key.
          if ( attributesMap.containsKey( key ) )
          {
              value = attributesMap.get( key );
          }
      }

      return value;
  }

  @Override
  public void setJobThreadId( long threadId )
  {
    m_threadId = threadId;
  }
  
  @Override
  public long getJobThreadId()
  {
    return m_threadId;
  }
  
  @Override
  public void addPeriodicJobResults( String jobResult )
  {
    // Null or empty results are ignored, so the list only ever holds non-empty strings through
    // this method.
    if ( jobResult != null && !jobResult.isEmpty() )
    {
      m_periodicJobResults.add( jobResult );
    }
  }

  @Override
  public void setPeriodicJobResults( List<String> results )
  {
    // The caller's list is copied, so later changes to it do not reach this entity; passing null
    // throws from the ArrayList constructor.
    m_periodicJobResults = new ArrayList<String>( results );
  }

  @Override
  public String getPeriodicJobResults()
  {
      // Results are joined one per line in insertion order; with no results the string is empty.
      StringJoiner jobResults = new StringJoiner( "\n" );

      Iterator<String> resultsIterator = m_periodicJobResults.iterator();
      while ( resultsIterator.hasNext() )
      {
          String jobResult = resultsIterator.next();
          jobResults.add( jobResult );
      }
      
      return jobResults.toString();
  }

    @Override
    public List<String> getPeriodicJobResultList()
    {
        // Returns a copy, so callers cannot add to or remove from the stored list.
        return new ArrayList<String>( m_periodicJobResults );
    }
    
  @Override
  public void setACEList( List<ACE> aceList )
  {
    // Existing entries are cleared first, so the call replaces the list. Each ACE is cast to
    // ACEImpl and stored as its ACE2String form.
    m_aceList.clear();
    if ( aceList.size() > 0 )
    {
      for (ACE rl: aceList ) {
        m_aceList.add( ((ACEImpl)rl).ACE2String() );
      }
    }
  }  

  @Override
  public List<ACE> getACEList() throws ACEException
  {
    List<ACE> rlist = new ArrayList<ACE>();
    // Each stored string is parsed back into a new ACEImpl, and string2ACE may raise ACEException
    // for a bad entry.
    for (String ri : m_aceList)
    {
      ACEImpl aci = new ACEImpl();

      aci.string2ACE( ri );
      rlist.add( aci );
    }
    
    return rlist;
  }

  @Override
  public void setPhases( final String[] phases ) throws JobSchedulerException
  {   
    // Make sure all phases are unique at the time of set itself. 
    Set<String> phaseSet = new HashSet<String> (phases.length);
    // Duplicates are checked before m_phases is cleared, so a rejected call leaves the existing
    // phases in place. The check is case-sensitive, so "A" and "a" are both accepted.
    for (String phase : phases) {
      if( !phaseSet.add( phase ) ) {
        // Phase already present in the set hence fail
        throw new JobSchedulerException( PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "JobSchedulerImpl-setPhases-error_1" );        
      }
    }
    
    m_phases.clear();  
    for ( String phase : phases ) {
     // Every phase starts as PHASE_PENDING with empty start and end times.
     ArrayList<String> phaseValues = new ArrayList<> (4);//4 values to be kept
     phaseValues.add( phase );  
     phaseValues.add( JobStatusType.PHASE_PENDING.toString() ); 
     phaseValues.add( "" );
     phaseValues.add( "" );
     m_phases.add( phaseValues );
    }   
  }

  @Override
  public void setPhaseStatus( final String phase, final String currentStatus )
  {
    // The first phase whose name matches ignoring case is updated. An unknown name changes no row,
    // but m_phase is still set below.
    for ( int i =0; i<m_phases.size(); i++ ) {
      ArrayList<String> phaseValues = m_phases.get( i );
      
      if ( !(phaseValues.get( 0 ).equalsIgnoreCase( phase )) ) {
        continue;
      }
      
      phaseValues.set( 1, currentStatus );
      // PHASE_STARTED stamps the start slot and PHASE_COMPLETED or PHASE_FAILED stamps the end
      // slot, each with Date.toString(). Any other status only replaces the status slot.
      if( currentStatus.equalsIgnoreCase( JobStatusType.PHASE_STARTED.toString() )  ) {
        // Started Time
        Date currentTime = new Date();
        phaseValues.set( 2, currentTime.toString() );
      }
      else if ( currentStatus.equalsIgnoreCase( JobStatusType.PHASE_COMPLETED.toString() )  ||  
          currentStatus.equalsIgnoreCase( JobStatusType.PHASE_FAILED.toString() )  ) {
        Date currentTime = new Date();        
        phaseValues.set( 3, currentTime.toString() );
      }
      
      // Reset the values with new one
      m_phases.set( i, phaseValues );
      break;
    }
    
    m_phase = phase;
  }

  @Override
  public LinkedHashMap<String, List<String>> getPhaseHistory()
  {
    return getPhaseHistoryAsMap();
  }

  @Override
  public List<String> getPhases()
  {
    // Names come back in the order given to setPhases.
    List<String> phases = new ArrayList<> (m_phases.size());    
    for ( List<String> phase : m_phases ) {
      phases.add( phase.get( 0 ) );
    }
    
    return phases;
  }

  public String getPhaseCurrentStatus ( String phase ) {
    String currentStatus = null;
    LinkedHashMap<String, List<String>> phaseHistory = getPhaseHistoryAsMap();
    
    // History values drop the name, so index 0 is the status, 1 the start time and 2 the end time.
    // An unknown phase gives null.
    if( !phaseHistory.isEmpty() && phaseHistory.containsKey( phase )  ) {    
      List<String> phaseValues = phaseHistory.get( phase );    
      currentStatus = phaseValues.get( 0 );      
    }
    
    return  currentStatus;
  }
  
  @Override
  public String getPhaseStartTime( String phase )
  {
    String startTime = null;
    LinkedHashMap<String, List<String>> phaseHistory = getPhaseHistoryAsMap();
    
    if( !phaseHistory.isEmpty() && phaseHistory.containsKey( phase )  ) {    
      List<String> phaseValues = phaseHistory.get( phase );    
      // The start time stays "" until the phase is set to PHASE_STARTED.
      startTime = phaseValues.get( 1 );      
    }
    
    return  startTime;
  }

  public String getPhaseEndTime ( String phase ) {
    String endTime = null;
    LinkedHashMap<String, List<String>> phaseHistory = getPhaseHistoryAsMap();
    
    if( !phaseHistory.isEmpty() && phaseHistory.containsKey( phase )  ) {    
      List<String> phaseValues = phaseHistory.get( phase );    
      // The end time stays "" until the phase completes or fails.
      endTime = phaseValues.get( 2 );      
    }
    
    return  endTime;
  }

  @Override
  public void setPauseAfterPhase( String phase )
  {
    m_pauseAfterPhase = phase;
  }

  @Override
  public String getPauseAfterPhase()
  {
    return m_pauseAfterPhase;
  }
  
  @Override
  public void setPaused( boolean pause )
  {
    // Setting this does not change m_currentStatus; the two are set independently.
    m_isPaused = pause;
  }
  
  @Override public boolean isPaused()
  {
    return m_isPaused;
  }
  
  @Override
  public void setSiteName( String siteName )
  {
    this.m_siteName=siteName;
  }

  @Override
  public String getSiteName()
  {
    return m_siteName;
  }
  
  @Override
  public void setOperationType( String operationType )
  {
    this.m_operationType=operationType;
  }
  
  @Override
  public String getOperationType()
  {
    return m_operationType;
  }
  
  @Override
  public void setDbname( final String dbName ) {
    this.m_dbname = dbName;
  }

  @Override
  public String getDbname() {
    return m_dbname;
  }

  @Override
  public void setPhase( String phase )
  {
    this.m_phase = phase;
  }

  @Override
  public String getPhase()
  {
    return this.m_phase;
  }
  
  @Override
  public void setRoles( List<Role> roles ) throws JobSchedulerException
  {
    // Null is rejected before clearing, so the current roles survive a failed call. Each role is
    // cast to RoleImpl.
    if ( null == roles )
    {
      throw new JobSchedulerException( PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                                              "GHRepos-JobSchedulerImpl-setRoles-error_1" );
    }

    m_roleList.clear();
    for (Role rl: roles ) {
      m_roleList.add( (RoleImpl)rl );
    }
    
  }
  
  public void setRolesInternal( List<RoleImpl> roles )
  {
    // Stores the given list itself rather than a copy, so later changes the caller makes to it
    // show up here.
    m_roleList = roles;
  }

  @Override
  public List<Role> getRoles() 
  {
    // create a new list, so that the caller cannot get a reference to internal data structure
    List<Role> rlist = new ArrayList<Role>();
    
    for (RoleImpl ri : m_roleList)
    {
      // The list is new, but the RoleImpl objects in it are the stored ones.
      rlist.add( ri );
    }
    
    return rlist;
  }
  
  public LinkedHashMap<String, List<String>> getPhaseHistoryAsMap() 
  {
    // A LinkedHashMap keeps the phase order from setPhases, and each value is a fresh three-entry
    // list.
    LinkedHashMap<String, List<String>> phaseHistory = new LinkedHashMap<> (m_phases.size());
    for ( List<String> phase : m_phases ) {    
      List<String> valList = new ArrayList<> (3);
      valList.add( phase.get( 1 ) );
      valList.add( phase.get( 2 ) );
      valList.add( phase.get( 3 ) );      
      phaseHistory.put( phase.get( 0 ), valList );
    }
    
    return phaseHistory;
  }
  
  @Override
  public String toString()    
  {
    StringJoiner jobDetails = new StringJoiner( "\n" );

    jobDetails.add( "{ID:" + m_jobId + "}" );
    jobDetails.add( "{Command:" + m_command + "}" );
    jobDetails.add( "{Scheduled Time:" + m_scheduledTime + "}" );
    jobDetails.add( "{User:" + m_user + "}" );
    jobDetails.add( "{REST User:" + m_restUser + "}" );
    jobDetails.add( "{Parent Job ID:" + m_parentJobId + "}" );

    // Each stored attribute pair is written on its own line.
    for ( String keyvalue : getKeyValueList() )
    {
        jobDetails.add( "{Key-Value Attribute:" + keyvalue + "}" );
    }

    jobDetails.add( "{Status:" + m_currentStatus + "}" );
    jobDetails.add( "{Result Location:" + m_resultLocation + "}" );      
    // The value printed is m_disableJobExecution, so true here means execution is disabled.
    jobDetails.add( "{Execution Enabled?:" + m_disableJobExecution + "}" );
    jobDetails.add( "{Current Phase:" + m_phase + "}" );
    jobDetails.add( "{Is Job Paused?:" + m_isPaused + "}" );
    jobDetails.add( "{Pause After Phase:" + m_pauseAfterPhase + "}" );
    jobDetails.add( "{Database Name:" + m_dbname + "}" );
    jobDetails.add( "{Operation Type?:" + m_operationType + "}" );   
    
    return jobDetails.toString();
  }
}
