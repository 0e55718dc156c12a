package oracle.gridhome.repository;

import java.util.List;

/**
 * Credential Information
 */

public interface Credential extends Store
{

  /**
   * Sets Credential id. This method does not persist the data into the repository.
   *
   * @param CredId cred id name of the object
   * @throws CredentialException
   */
  public void setCredentialId(String CredId) throws CredentialException;

  /**
   * Gets Credential Id
   *
   * @return CredentialId credential id
   */
  public String getCredentialId();

  /**
   * Sets Credential Name
   *
   *  @param credName Credntial name for the object
   */
  public void setCredentialName(String credName);

  /**
   * Gets Credential Name
   *
   * @return CredentialName credential name
   */
  public String getCredentialName();

  /**
   * Sets owner name of the Credential
   *
   * @param owner owner of the object
   */
  public void setOwner(String owner);

  /**
   * Gets owner name of the credential
   *
   * @return String owner name
   */
  public String getOwner();

  /**
   * Sets Group Name
   * @param groupName name of the object
   */
  public void setGroupName(String groupName);

  /**
   * Gets Group Name
   *
   * @return String group name
   */
  public String getGroupName();

  /**
   * Sets permission on the credential
   *
   * @param groupPermission permission-spec on the credential
   */
  public void setGroupPermission(String groupPermission);

  /**
   * Gets permission on the credential
   *
   * @return String permission on the credential
   */
  public String getGroupPermission();

  /**
   * Sets REST user name
   *
   * @param restUser
   */
  public void setRESTUser(String restUser);

  /**
   * Gets REST user name
   *
   * @return String REST user name
   */
  public String getRESTUser();

  /**
   * Sets role list on the credentials
   *
   * @param roles RoleLists
   * @throws CredentialException
   */

  public void setRoles(List<Role> roles) throws CredentialException;

  /**
   * Gets Role list associated with the Credentials
   * @return List of roles
   */
  public List<Role> getRoles();
}
