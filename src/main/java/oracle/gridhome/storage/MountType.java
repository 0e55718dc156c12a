/*
 * Two mount modes whose toString gives their long text form; getEnumMember maps that text back to
 * a constant.
 */
package oracle.gridhome.storage;

import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.resources.PrGsMsgID;

public enum MountType 
{
    R("READONLY"), RW("READWRITE");
    
    private String m_mountType;
    
    private MountType(String mountType)
    {
        m_mountType = mountType;
    }
    
    public String toString()
    {
        return m_mountType;
    }
    
    /**
     * Matches the text rather than the constant name, ignoring case: "readwrite" gives RW, but
     * "RW" or null finds no match and raises EnumConstNotFoundException.
     */
    public static MountType getEnumMember(String mountType) throws EnumConstNotFoundException
    {
        for (MountType embr : values())
        {
            if (embr.toString().equalsIgnoreCase(mountType))
            {
                return embr;
            }
        }

        throw new EnumConstNotFoundException(PrGsMsgID.INVALID_MOUNTTYPE, new Object[] { mountType });
    }
}
