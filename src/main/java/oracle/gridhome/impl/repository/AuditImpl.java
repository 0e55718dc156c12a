/*
 * Maps one audit record to the GHAUDIT table with JPA field annotations, one column per field, and
 * plain getters and setters for the Audit interface. AuditFactoryImpl names these fields directly
 * in JPQL (m_operation, m_internalID, m_entity, m_user, m_client, m_exitValue, m_id), so renaming
 * one breaks that query text. The same class also stores the limit record, whose client column
 * carries the maximum record count.
 */
package oracle.gridhome.impl.repository;

import java.util.Date;
import java.util.Map;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import oracle.gridhome.repository.Audit;

/**
 * Ids come from the AUDIT_ID row of table ID_GEN; with allocationSize 1 each insert takes the next
 * stored value, so ids grow in insert order, which the factory's ORDER BY m_id uses to find the
 * oldest records.
 */
@Entity
@Table(name="GHAUDIT")
public class AuditImpl extends StoreImpl implements Audit
{
   // Id and other attributes get declared here

   @TableGenerator(
           name="auditGen",
           table="ID_GEN",
           pkColumnName="GEN_KEY",
           valueColumnName="GEN_VALUE",
           pkColumnValue="AUDIT_ID",
           allocationSize=1
       )
   @Id
   @GeneratedValue(strategy=GenerationType.TABLE, generator="auditGen")
   @Column(name="ID")
   private int        m_id;
   /**
    * Set only through the constructor; the factory's fetchInternalID looks records up by this
    * value.
    */
   @Basic
   @Column(name="INTERNAL_ID")
   private String     m_internalID;
   @Basic
   @Column(name="OPERATION")
   private String     m_operation;
   @Basic
   @Column(name="ENTITY")
   private String     m_entity;
   /**
    * The mapping limits the command line to 3990 characters.
    */
   @Basic
   @Column(name="CLI", length=3990)
   private String     m_cli;
   @Basic
   @Column(name="GH_USER")
   private String     m_user;
   @Basic
   @Column(name="NODE")
   private String     m_nodeName;
   /**
    * Holds the client for ordinary records; in the limit record it holds the limit as decimal text
    * that getMaxRecord parses.
    */
   @Basic
   @Column(name="CLIENT")
   private String     m_client;
   @Basic
   @Column(name="EXEC_CLUSTER")
   private String     m_execCluster;
   /**
    * updateRunningRecords matches and rewrites this column using ActionStatus names.
    */
   @Basic
   @Column(name="EXIT_VALUE")
   private String     m_exitValue;
   /**
    * Mapped as TIMESTAMP, so the time of day is kept along with the date.
    */
   @Basic
   @Column(name="DATE_END")
   @Temporal(TemporalType.TIMESTAMP)
   private Date       m_dateEnd;

   @Transient
   private static final String STRING_MAP_SEPARATOR="#@";

   @Basic
   @Column(name="SPARE1")
   private String m_spare1=null;
   @Basic
   @Column(name="SPARE2")
   private String m_spare2=null;
   @Basic
   @Column(name="SPARE3")
   private String m_spare3=null;
   

   /**
    * JPA needs this no-argument constructor to build instances from rows read from the table.
    */
   public AuditImpl() {}

   public AuditImpl(String internalID)
   {
      m_internalID = internalID;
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
   
   public void setId(int id)
   {
      m_id = id;
   }

   @Override
   public String getOperation()
   {
      return m_operation;
   }

   @Override
   public void setOperation(String operation)
   {
      m_operation = operation;
   }

   @Override
   public String getEntity()
   {
      return m_entity;
   }

   @Override
   public void setEntity(String entity)
   {
      m_entity = entity;
   }

   @Override
   public Map<String, String> getCliArgs()
   {
      return null;
   }

   @Override
   public void setCliArgs(Map<String, String> cliArgs)
   {
   }

   @Override
   public String getCli()
   {
      return m_cli;
   }

   @Override
   public void setCli(String cli)
   {
      m_cli = cli;
   }

   @Override
   public String getUser()
   {
      return m_user;
   }

   @Override
   public void setUser(String user)
   {
      m_user = user;
   }

   @Override
   public String getNodeName()
   {
      return m_nodeName;
   }

   @Override
   public void setNodeName(String nodeName)
   {
      m_nodeName = nodeName;
   }

   @Override
   public String getClient()
   {
      return m_client;
   }

   @Override
   public void setClient(String client)
   {
      m_client = client;
   }


   @Override
   public String getExecCluster()
   {
      return m_execCluster;
   }

   @Override
   public void setExecCluster(String execCluster)
   {
      m_execCluster = execCluster;
   }

   @Override
   public String getExitValue()
   {
      return m_exitValue;
   }

   @Override
   public void setExitValue(String exitValue)
   {
      m_exitValue = exitValue;
   }


   @Override
   public Date getDateEnd()
   {
      return m_dateEnd;
   }

   @Override
   public void setDateEnd(Date dateEnd)
   {
      m_dateEnd = dateEnd;
   }


   @Override
   public String toString()
   {
      // Gives only the id, which is what the factory's trace of a query result prints.
      return String.valueOf(m_id);
   }
}
