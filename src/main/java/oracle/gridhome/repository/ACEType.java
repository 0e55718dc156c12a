package oracle.gridhome.repository;

import oracle.gridhome.resources.PrGrMsgID;

/**
 * This enum represents ACE object type (User/Role)
 *
 */
public enum ACEType
{
  /**
   * User Type
   */
  USER("USER"),
  /**
   * Role Type
   */
  ROLE("ROLE");

  private String m_aceType;

  /**
   *
   * private constructor
   */
  private ACEType(String aceType)
  {
    m_aceType = aceType;
  }

  /**
   * returns a string representation of the value.
   *
   * @return aceType
   */
  @Override
  public String toString()
  {
    // For both members the stored text equals the constant name.
    return m_aceType;
  }

  /**
   * Retrieves enum member identified by value. If value is not
   * present, an <class>ACEException</class> gets thrown.
   *
   * @param aceTypeValue String for enum member
   * @return type ACEType for role
   * @throws ACEException
   */
  public static ACEType getEnumMember(String aceTypeValue)
    throws ACEException
  {
    for (ACEType aceType : values())
    {
      // Matching ignores case, so "user" and "User" both give USER. A null value matches nothing
      // and ends in ACEException.
      if ( aceType.m_aceType.equalsIgnoreCase(aceTypeValue) )
        return aceType;
    }
    throw new ACEException(PrGrMsgID.INVALID_ACETYPE, aceTypeValue);
  }
}
