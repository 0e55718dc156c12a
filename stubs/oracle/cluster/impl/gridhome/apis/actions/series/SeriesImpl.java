/*
 * Stand-in (library replacement): an image series as the JSON actions API shows it;
 * RHPActions.toJson writes its fields.
 */
package oracle.cluster.impl.gridhome.apis.actions.series;

import java.util.List;

public class SeriesImpl
{
    private final String seriesName;
    private List<String> imageNames;
    private List<String> subscribedUserNames;

    public SeriesImpl(String seriesName)
    {
        this.seriesName = seriesName;
    }

    public void setImageNames(List<String> imageNames)
    {
        this.imageNames = imageNames;
    }

    public void setSubscribedUserNames(List<String> subscribedUserNames)
    {
        this.subscribedUserNames = subscribedUserNames;
    }
}
