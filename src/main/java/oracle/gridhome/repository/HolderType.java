package oracle.gridhome.repository;

import oracle.gridhome.resources.PrGrMsgID;

/**
 * Lists the kinds of holder, each carrying its own string form. getEnumMember maps text back to a
 * member ignoring case and throws HolderException for unknown text.
 */
public enum HolderType
{
    IMAGE("IMAGE"),
    IMAGETYPE("IMAGETYPE"),
    IMAGESERIES("IMAGESERIES"),
    ROLE("ROLE"),
    WORKINGCOPY("WORKINGCOPY"),
    SITE("SITE"),
    USER("USER"),
    USERACTION("USERACTION"),
    AUDIT("AUDIT"),
    SCHEDULER("SCHEDULER");
    
    private String m_type;
    
    HolderType(String htype)
    {
        m_type = htype;
    }
    
    public String toString() 
    {
        return m_type;
    }
    
    public static HolderType getEnumMember(String holderType)
    throws HolderException
    {  
        // Scans every member in order; for example "image" matches IMAGE. A null argument matches
        // nothing, because equalsIgnoreCase returns false for null, and so ends in the exception.
        for (HolderType htype : HolderType.values())
        {
            if (htype.m_type.equalsIgnoreCase(holderType))
            {
                return htype;
            }
        }

        throw new HolderException(PrGrMsgID.INVALID_HOLDER_TYPE, holderType);
    }
}
