/*
 * Lists the three image types and maps stored type text back to a member. Each member's text
 * equals its constant name.
 */
package oracle.gridhome.repository12102;

import oracle.gridhome.resources.PrGrMsgID;

/**
 * Image types of layout 12.1.0.2.
 */
public enum ImageType
{
    ORACLEDBSOFTWARE("ORACLEDBSOFTWARE"),
    ORACLEGISOFTWARE("ORACLEGISOFTWARE"),
    SOFTWARE("SOFTWARE");

    private String m_type;

    ImageType(String itype)
    {
        m_type = itype;
    }

    public String toString()
    {
        return m_type;
    }

    public static ImageType getEnumMember(String imageType) throws ImageException
    {
        for (ImageType itype : ImageType.values())
        {
            // The match ignores case, so "software" returns SOFTWARE. A null argument matches
            // nothing, since equalsIgnoreCase(null) is false, and reaches the throw.
            if (itype.m_type.equalsIgnoreCase(imageType))
            {
                return itype;
            }
        }
        throw new ImageException(PrGrMsgID.INVALID_IMAGE_TYPE, imageType);
    }
}
