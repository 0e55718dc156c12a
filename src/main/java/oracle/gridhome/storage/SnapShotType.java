/*
 * Read-only and read-write snapshot kinds taken by ACFSSnapShot.create, with toString returning
 * each one's long text form.
 */
package oracle.gridhome.storage;

import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.resources.PrGsMsgID;

public enum SnapShotType 
{
    R("READONLY"), RW("READWRITE");
    
    private String m_snapType;
    
    private SnapShotType(String snapType)
    {
        m_snapType = snapType;
    }
    
    public String toString()
    {
        return m_snapType;
    }
    
    /**
     * Looks up by text case-insensitively, so "ReadOnly" returns R, while the constant name "R",
     * or null, falls through to EnumConstNotFoundException with the INVALID_SNAPTYPE message ID.
     */
    public static SnapShotType getEnumMember(String snapType) throws EnumConstNotFoundException
    {
        for (SnapShotType embr : values())
        {
            if (embr.toString().equalsIgnoreCase(snapType))
            {
                return embr;
            }
        }

        throw new EnumConstNotFoundException(PrGsMsgID.INVALID_SNAPTYPE, new Object[] { snapType });
    }
}
