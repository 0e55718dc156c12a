/*
 * Persists a credential as a JPA entity in the CREDENTIALS table, keyed by its identifier. It
 * holds name, owner, group, group permission and REST user as plain columns, and a role list kept
 * in CREDENTIAL_ROLE_LIST that is loaded eagerly. The factory builds it through the identifier
 * constructor after rejecting an empty identifier, and fetches it by passing that identifier as
 * the primary key.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.Credential;
import oracle.gridhome.repository.CredentialException;
import oracle.gridhome.repository.Role;

/**
 * Implementation class of the Credential interface
 * @see oracle.gridhome.repository.Credential
 */
@Entity
@Table(name="CREDENTIALS")
public class CredentialImpl extends StoreImpl implements Credential
{
  /**
   * Primary key; the factory's fetch passes the caller's identifier string as this key, so it must
   * match the value given at construction.
   */
  @Id
  @OrderColumn
  @Column(name="CREDENTIAL_IDENTIFIER")
  private String m_credentialId;

  @Basic
  @Column(name="CREDENTIAL_NAME")
  private String  m_credName; // User provided name for the credential

  /**
   * The factory's owner query names this field directly as e.m_owner in JPQL, so renaming it
   * breaks that query.
   */
  @Basic
  @Column(name="OWNER_NAME")
  private String  m_owner;    // User name of the owner

  @Basic
  @Column(name="GROUP_NAME")
  private String  m_group_name;  // User provided name of the group

  @Basic
  @Column(name="GROUP_PERMISSION")
  private String  m_group_permission; // User specified group permission

  @Basic
  @Column(name="REST_USER_NAME")
  private String  m_restUser = null;

  /**
   * Holds RoleImpl rather than Role so JPA can map the elements; setRoles casts each incoming Role
   * to fill it.
   */
  @ElementCollection(fetch=FetchType.EAGER)
  @CollectionTable(name="CREDENTIAL_ROLE_LIST")
  private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();

  @Basic
  @Column(name="SPARE1")
  private String m_spare1 = null;

  @Basic
  @Column(name="SPARE2")
  private String m_spare2 = null;

  @Basic
  @Column(name="SPARE3")
  private String m_spare3 = null;

  /**
   * Empty constructor. Required by JPA.
   */
  public CredentialImpl()
  {
  }

  /**
   * Constructor.
   */
  public CredentialImpl(String credentialId)
  {
    m_credentialId = credentialId;
  }

  @Override
  public void setCredentialId(String credentialId)
  {
    m_credentialId = credentialId;
  }

  @Override
  public String getCredentialId()
  {
    return m_credentialId;
  }

  @Override
  public String getCredentialName()
  {
    return m_credName;
  }

  @Override
  public void setCredentialName(String credName)
  {
    m_credName = credName;
  }

  @Override
  public void setOwner(String owner)
  {
    m_owner = owner;
  }

  @Override
  public String getOwner()
  {
    return m_owner;
  }

  @Override
  public void setGroupName(String groupStr)
  {
    m_group_name = groupStr;
  }

  @Override
  public String getGroupName()
  {
    return m_group_name;
  }

  @Override
  public void setGroupPermission(String group_permissionStr)
  {
    m_group_permission = group_permissionStr;
  }

  @Override
  public String getGroupPermission()
  {
    return m_group_permission;
  }

  @Override
  public void setRESTUser(String restUser)
  {
    m_restUser = restUser;
  }

  @Override
  public String getRESTUser()
  {
    return m_restUser;
  }

  @Override
  public void setRoles(final List<Role> roles) throws CredentialException
  {
    // A null list is refused with an exception before anything changes, so the current roles stay
    // as they were.
    if (null == roles)
    {
      throw new CredentialException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                "GHRepos-CredentialImpl-setRoles-error_1");
    }
    // Clearing first makes this a full replace, so passing an empty list removes all roles. Each
    // element must be a RoleImpl, because the cast below throws for any other Role type.
    m_roleList.clear();
    for (Role rl : roles)
    {
      m_roleList.add((RoleImpl) rl);
    }
    return;
  }

  @Override
  public List<Role> getRoles()
  {
    List<Role> rlist = new ArrayList<Role>();
    // Copies into a new list, so a caller adding or removing entries does not alter the stored
    // role list; the role objects themselves are shared.
    for (RoleImpl ri : m_roleList)
    {
      rlist.add(ri);
    }
    return rlist;
  }

  @Override
  public String toString()
  {
    // Joins six braced fields on separate lines, leaving out roles and spare columns. Unset fields
    // print as null, so a credential built only from identifier c1 starts with {ID:c1} then
    // {CredentialName:null}.
    StringJoiner credentialDetails = new StringJoiner("\n");
    credentialDetails.add("{ID:"+m_credentialId+"}");
    credentialDetails.add("{CredentialName:"+m_credName+"}");
    credentialDetails.add("{Owner:"+m_owner+"}");
    credentialDetails.add("{GroupName:"+m_group_name+"}");
    credentialDetails.add("{GroupPermission:"+m_group_permission+"}");
    credentialDetails.add("{RESTUser:"+m_restUser+"}");
    return credentialDetails.toString();
  }
}
