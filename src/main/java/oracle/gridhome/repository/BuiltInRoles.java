package oracle.gridhome.repository;

/**
 * Built in values that for the Role names give access.
 *
 */
public enum BuiltInRoles
{
  GH_ROLE_ADMIN("GH_ROLE_ADMIN"),
  GH_SITE_ADMIN("GH_SITE_ADMIN"),
  GH_SERIES_ADMIN("GH_SERIES_ADMIN"),
  GH_SERIES_CONTRIB("GH_SERIES_CONTRIB"),
  GH_SUBSCRIBE_ADMIN("GH_SUBSCRIBE_ADMIN"),
  GH_SUBSCRIBE_USER("GH_SUBSCRIBE_USER"),
  GH_IMG_ADMIN("GH_IMG_ADMIN"),
  GH_IMG_USER("GH_IMG_USER"),
  GH_IMGTYPE_ADMIN("GH_IMGTYPE_ADMIN"),
  GH_IMGTYPE_ALLOW("GH_IMGTYPE_ALLOW"),
  GH_IMGTYPE_OPER("GH_IMGTYPE_OPER"),
  GH_WC_ADMIN("GH_WC_ADMIN"),
  GH_WC_OPER("GH_WC_OPER"),
  GH_WC_USER("GH_WC_USER"),
  GH_IMG_TESTABLE("GH_IMG_TESTABLE"),
  GH_IMG_RESTRICT("GH_IMG_RESTRICT"),
  GH_IMG_PUBLISH("GH_IMG_PUBLISH"),
  GH_IMG_VISIBILITY("GH_IMG_VISIBILITY"),
  GH_SA("GH_SA"),
  GH_CA("GH_CA"),
  GH_OPER("GH_OPER"),
  GH_AUDIT_ADMIN("GH_AUDIT_ADMIN"),
  GH_USER_ADMIN("GH_USER_ADMIN"),
  GH_JOB_ADMIN("GH_JOB_ADMIN"),
  GH_JOB_USER("GH_JOB_USER"),
  /**
   * OTHER is a member like the rest, so getEnumMember("other") returns it rather than throwing.
   */
  OTHER("OTHER");

  /**
   * Built in Roles
   */
  private String m_rolename;

  /**
   *
   * private constructor
   */
  private BuiltInRoles(String rname)
  {
    m_rolename = rname;
  }

  /**
   * returns a string representation of the value.
   *
   * @return rolename
   */
  @Override
  public String toString()
  {
    // Every stored role name equals its constant name, so this matches name().
    return m_rolename;
  }

  /**
   * Retrieves enum member identified by value. If value is not
   * present, a runtime exception <class>EnumConstantNotPresentException</class>
   * gets thrown.
   *
   * @param rolename String for enum member
   * @return type BuiltInRoles for role
   * @throws EnumConstantNotPresentException
   */
  public static BuiltInRoles getEnumMember(String rolename) throws EnumConstantNotPresentException
  {
    for (BuiltInRoles role : values())
    {
      // Matching ignores case. An unknown or null name throws EnumConstantNotPresentException.
      // That exception is unchecked, so callers are not forced to handle it, unlike the checked
      // exceptions thrown by ACEType and BaseImageType.
      if ( role.m_rolename.equalsIgnoreCase(rolename) )
        return role;
    }
    throw new EnumConstantNotPresentException(BuiltInRoles.class, rolename);
  }
}
