package oracle.gridhome.impl.repository18;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import oracle.gridhome.repository18.JobIdGenerator;

/**
 * Generator of job ids: the current job sequence number, keyed by the generator id.
 * Entity of layout 18, in table R18_JOBID.
 */
@Entity
@Table(name = "R18_JOBID")
public class JobIdGeneratorImpl extends StoreImpl implements JobIdGenerator
{
    @Id
    @Column(name = "GENERATOR_ID")
    private int m_id;

    @Column(name = "JOB_SEQUENCE_NUM")
    private int m_jobSeqNumber;

    public JobIdGeneratorImpl()
    {
    }

    public int getId()
    {
        return m_id;
    }

    public int getCurrentJobId()
    {
        return m_jobSeqNumber;
    }

    @Override
    public String toString()
    {
        return String.valueOf(m_jobSeqNumber);
    }
}
