package oracle.gridhome.repository;

import oracle.gridhome.resources.PrGrMsgID;

/**
 * Base Image Type objects. Currently we define the Base ImageTypes.
 *
 */

public enum BaseImageType {
  ORACLEDBSOFTWARE("ORACLEDBSOFTWARE"),
  SOFTWARE("SOFTWARE"),
  ORACLEGISOFTWARE("ORACLEGISOFTWARE"),
  /**
   * The only member whose text differs from its constant name. It prints and parses as
   * "BASE_SOFTWARE", so getEnumMember("BASESOFTWARE") throws ImageTypeException.
   */
  BASESOFTWARE("BASE_SOFTWARE"),
  ODAPATCHSOFTWARE("ODAPATCHSOFTWARE"),
  EXAPATCHSOFTWARE("EXAPATCHSOFTWARE"),
  ORACLEGGSOFTWARE("ORACLEGGSOFTWARE"),
  CUSTOM_PLUGIN("CUSTOM_PLUGIN"),
  LINUXOS("LINUXOS");
  /**
   * Base Image Type for Image
   */
  private String m_type;

  /**
   *
   * private constructor
   */
  private BaseImageType(String itype) {
    m_type = itype;
  }

  /**
   * returns a string representation of the value.
   *
   * @return ImageType
   */
  @Override
  public String toString()
  {
    return m_type;
  }

  /**
   * Retrieves enum member identified by value. If value is not
   * present, an <class>ImageTypeException</class> gets thrown.
   *
   * @param baseImageType String for enum member
   * @return matching base image type
   * @throws ImageTypeException
   */
  public static BaseImageType getEnumMember(String baseImageType) throws ImageTypeException {
    for (BaseImageType itype : values())
    {
      // Matching ignores case. A null value matches nothing and ends in ImageTypeException.
      if ( itype.m_type.equalsIgnoreCase(baseImageType) )
        return itype;
    }
    throw new ImageTypeException(PrGrMsgID.INVALID_IMAGE_TYPE, baseImageType);
  }
}
