package oracle.gridhome.repository;

import java.util.Date;
import java.util.Map;

/**
 * Audit object represents Audit information within repository
 *
 */
public interface Audit extends Store
{

  /**
   * Gets the recordId that was used in persisting audit record
   *
   * @return Int audit record id
   */
  public int getId();

  /**
   * Get operation type
   * @return String operation type
   */
  public String getOperation();

  /**
   * set operation type
   * @param operation operation type for audit
   */
  public void setOperation(String operation);

  /**
   * Get entity
   * @return String entity (Target Entity)
   */
  public String getEntity();

  /**
   * set entity for audit target
   * @param targetEntity target entity
   */
  public void setEntity(String targetEntity);

  /**
   * Gets CLI arguments
   * @return Map(key, value) with server side cli arguments
   */
  public Map<String, String> getCliArgs();

  /**
   * set server side cli command
   * @param cli server side cli command
   */
  public void setCli(String cli);

  /**
   * set cli arguments
   * @param argvList cli arguments
   */
  public void setCliArgs( Map<String, String> argvList );

  /**
   * Gets server side CLI
   * @return String server side cli command
   */
  public String getCli();

  /**
   * Gets the user who performed the command
   * @return String user name who performed the operation
   */
  public String getUser();

  /**
   * set the operating system user name
   * @param userName operating system user
   */
  public void setUser(String userName);

  /**
   * get server node name on which audit command was run
   * @return node name
   * */
  public String getNodeName();

  /**
   * set the node name on which audit command was run
   * @param node
   * */
  public void setNodeName(String node);

  /**
   * Gets the client name from which the command was executed
   * @return String client name from with audit command was executed
   */
  public String getClient();

  /**
   * set the clientName
   * @param Client name
   */
  public void setClient(String Client);

  /**
   * gets cluster name on which audit operation is run
   * @return execCluster
   */
  public String getExecCluster();

  /**
   * set execCluster list
   * @param clusterList of execute cluster
   */
  public void setExecCluster(String clusterList);

  /**
   * Gets the exit code from server side
    * @return String exit code from server side
   */
  public String getExitValue();

  /**
   * set exit code
   * @param exitValue
   *
   */
  public void setExitValue(String exitValue);

  /**
   * Get the End time of the audit operation
   * @return Date ending date of audit operation
   */
  public Date getDateEnd();

  /**
   * set the end date of an audit operation
   * @param dateEnd
   */
  public void setDateEnd(Date dateEnd);
}
