/*
 * Stand-in (library replacement): the response file handler for cluster software from 12.2 on
 * (see GIResponseFileHandler); its files also hold the keys executeRootScript, clusterType (a
 * ClusterType name, default FLEX) and clusterClassification (a ClusterClassification name,
 * default STANDALONE_CLUSTER).
 */
package oracle.cluster.gridhome.giprov122;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterType;
import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;

public class GIResponseFileHandler122 extends GIResponseFileHandler
{
    public GIResponseFileHandler122(String file, boolean isTemplate)
        throws GIResponseFileHandlerException
    {
        super(file, isTemplate);
    }

    public GIResponseFileHandler122(String responseFile, String templateFile)
        throws GIResponseFileHandlerException
    {
        super(responseFile, templateFile);
    }

    public void overrideExecuteRootScript(boolean executeRootScript)
    {
        set("executeRootScript", String.valueOf(executeRootScript));
    }

    public ClusterType getClusterType()
    {
        return ClusterType.getEnumMember(m_props.getProperty("clusterType", "FLEX"));
    }

    public ClusterClassification getClusterClassification()
    {
        return ClusterClassification.getEnumMember(
            m_props.getProperty("clusterClassification", "STANDALONE_CLUSTER"));
    }
}
