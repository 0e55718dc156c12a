package oracle.gridhome.repository;

import java.util.List;

/**
 * Object representing Access Control Entry (ACE)
 *
 */
public interface ACE {

  /**
   * Gets user or role
   * @return Access Control Entry type ACEType
   */
  public ACEType getACEType() throws ACEException;

  /**
   * Gets the name of user or role type
   * @return name of ACE
   */
  public String getName();

  /**
   * Gets privileges list
   * @return Privilege List
   */
  public List<Privilege> getPrivileges() throws ACEException;

  /**
   * Sets the ACEType
   *
   * @param aceType
   */
  public void setACEType(ACEType aceType);

  /**
   * Sets the name of the entry
   *
   * @param name
   */
  public void setName(String name);

  /**
   * Sets the privileges
   *
   * @param privileges
   */

  public void setPrivileges(List<Privilege> privileges);

  /**
   * String representation of the ACE Entry
   * @return String representation of ACE Entry
   */
  @Override
  public String toString();

}
