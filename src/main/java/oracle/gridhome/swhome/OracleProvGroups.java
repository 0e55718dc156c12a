package oracle.gridhome.swhome;

import java.util.EnumMap;
import java.util.List;

import oracle.cluster.database.OracleGroupsEnum;

/**
 * Contains methods to validate and apply default 
 * values to OLR and OINS groups.
 */
public interface OracleProvGroups
{
    /** 
     * Returns true if groups entered are missing.
     */
    public boolean groupsMissing();

    /**
     * Applies default values for the missing prompable groups.
     *
     * @param responseGroups           EnumMap of groups to be applied defaults
     * @param homePathStorageLocation  Oracle Home path
     * @param nodesToBePromotedTo      List of nodes for which we need to apply defaults
     */
    public void applyDefaults(EnumMap<OracleGroupsEnum, String> responseGroups, String homePathStorageLocation, List<String> nodesToBePromotedTo)
        throws SoftwareHomeException;

    /**
     * Get Map of promptable groups
     */
    public EnumMap<OracleGroupsEnum, String> getGroups();

    /**
     * Returns true if mandatory groups entered or not empty.
     */
    public boolean mandatoryGroupsFound();
}
