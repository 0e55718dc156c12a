/*
 * A JPA entity holding one row of a job sequence counter, keyed by a generator id. Callers read
 * the current number with getCurrentJobId and store a new one with setCurrentJobId. Both
 * validating setters reject zero and negative values with a JobIdGeneratorException.
 */
package oracle.gridhome.impl.repository;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.JobIdGenerator;
import oracle.gridhome.repository.JobIdGeneratorException;

@Entity
@Table( name = JobIdGeneratorImpl.EntityNames.JOBID )
public class JobIdGeneratorImpl extends StoreImpl implements JobIdGenerator
{
  public static final class EntityNames
  {
    public static final String JOBID               = "JOBID";
    public static final String JOB_SEQUENCE_NUM    = "JOB_SEQUENCE_NUM";
    public static final String GENERATOR_ID        = "GENERATOR_ID";
    public static final String SPARE1              = "SPARE1";
    public static final String SPARE2              = "SPARE2";
    public static final String SPARE3              = "SPARE3";    
  }
  
  /**
   * Primary key of the row, so one stored instance exists per generator id.
   */
  @Id
  @Column( name = EntityNames.GENERATOR_ID )
  private int  m_Id;
  
  @Basic
  @Column( name = EntityNames.JOB_SEQUENCE_NUM ) private int    m_jobSeqNumber;       
  
  @Basic
  @Column( name = EntityNames.SPARE1 ) private String m_spare1 = null;

  @Basic
  @Column( name = EntityNames.SPARE2 ) private String m_spare2 = null;
  
  @Basic
  @Column( name = EntityNames.SPARE3 ) private String m_spare3 = null;
  
  public JobIdGeneratorImpl()
  { }

  /**
   * Assigns the key directly, without the positive-value check that setId applies.
   */
  public JobIdGeneratorImpl( final int jobId )
  {
    m_Id = jobId;
  }

  @Override
  public void setCurrentJobId( final int jobId ) throws JobIdGeneratorException
  {
    // Zero and negative numbers are rejected, and the stored counter keeps its previous value.
    if (jobId > 0) {
      m_jobSeqNumber = jobId;
    }
    else
    {
      throw new JobIdGeneratorException( PrCgMsgID.INVALID_JOB_ID, new Object[] { jobId } );
    }
  }
    
  @Override
  public int getCurrentJobId()
  {
     return m_jobSeqNumber;
  }
  
  @Override
  public String toString()
  { 
    // Only the counter is rendered, so a counter of 42 prints as "42" and the id is left out.
    return String.valueOf( m_jobSeqNumber );
  }
  
  @Override
  public int getId()
  {
    return m_Id;
  }

  @Override
  public void setId( final int uniqueId ) throws JobIdGeneratorException
  {
    // check for a valid Id
    if ( uniqueId > 0 ) {
      m_Id = uniqueId;
    }
    else {
      // unexpected behaviour
      throw new JobIdGeneratorException( PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-JobIdGeneratorException-setId-error_1" );
    }
  }
}
