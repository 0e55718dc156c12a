/*
 * Stand-in (library replacement): the groups of facts of a baseline collection, with their IDs.
 */
package oracle.cluster.verification.util;

public enum CollectionGroup
{
    OS_KERNEL_PARAMS("OS_KERNEL_PARAMS"),
    OS_PACKAGES("OS_PACKAGES"),
    DB_SOFTWARE_COLLECTION("DB_SOFTWARE"),
    DB_PATCH_COLLECTION("DB_PATCH"),
    ENVIRONMENT_VARIABLES_FOR_CRSD("ENVIRONMENT_VARIABLES_FOR_CRSD"),
    CRS_PATCH_COLLECTION("CRS_PATCH"),
    ASM_DISK_GROUP_CONFIGURATION_COLLECTION("ASM_DISK_GROUP_CONFIGURATION");

    private final String m_id;

    private CollectionGroup(String id)
    {
        m_id = id;
    }

    public String getID()
    {
        return m_id;
    }
}
