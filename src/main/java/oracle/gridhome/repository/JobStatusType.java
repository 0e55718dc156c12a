/*
 * Job and phase status values, each with the text it stores and prints, plus a lookup from that
 * text that ignores case.
 */
package oracle.gridhome.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;

public enum JobStatusType
{
  UNKNOWN("UNKNOWN"),

  SCHEDULED("SCHEDULED"),

  EXECUTING("EXECUTING"),
  
  PAUSED("PAUSED"),
  
  ABORTED("ABORTED"),
  
  TERMINATED("TERMINATED"),

  EXECUTED("EXECUTED"),

  FAILED("FAILED"),

  SUCCEEDED("SUCCEEDED"),
  
  PHASE_PENDING("PENDING"),
  
  PHASE_STARTED("STARTED"),
  
  PHASE_COMPLETED("COMPLETED"),

  /**
   * Shares the text FAILED with the member FAILED, so getEnumMember("failed") always returns
   * FAILED and never this member.
   */
  PHASE_FAILED("FAILED"),
  
  NOT_EXECUTED("NOT_EXECUTED");
  
  
 
  private String m_jobStatusType;

  private JobStatusType(String jobStatusType)
  {
    m_jobStatusType = jobStatusType;
  }

  public String toString()
  {
    return m_jobStatusType;
  }

  /**
   * Members are tried in declaration order. Null or unmatched text, such as "RUNNING", ends in a
   * JobStatusException carrying a fixed internal-error tag that does not include the input.
   */
  public static JobStatusType getEnumMember(String jobStatus) throws JobStatusException
  {
    List<String> typeList = new ArrayList<String>();
    for (JobStatusType jobStatusType : JobStatusType.values())
    {
      if (jobStatusType.m_jobStatusType.equalsIgnoreCase(jobStatus))
      {
        return jobStatusType;
      }
      typeList.add(jobStatus);

    }
    throw new JobStatusException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                 "GHRepos-JobStatusType-getEnumMember-error_1");
  }
}
