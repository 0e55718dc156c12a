/*
 * Stand-in (library replacement): turns the entities of the JSON actions API (ImageImpl, JobImpl,
 * SeriesImpl) into their JSON text, their fields that are set as the JSON members (Jackson).
 */
package oracle.cluster.impl.gridhome.apis.actions;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.cluster.gridhome.apis.actions.RHPActionException;
import oracle.cluster.impl.gridhome.apis.actions.image.ImageImpl;
import oracle.cluster.impl.gridhome.apis.actions.job.JobImpl;
import oracle.cluster.impl.gridhome.apis.actions.series.SeriesImpl;

public final class RHPActions
{
    private static final ObjectMapper s_mapper = new ObjectMapper()
        .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
        .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
        .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private RHPActions()
    {
    }

    public static String toJson(ImageImpl image) throws RHPActionException
    {
        return write(image);
    }

    public static String toJson(JobImpl job) throws RHPActionException
    {
        return write(job);
    }

    public static String toJson(SeriesImpl series) throws RHPActionException
    {
        return write(series);
    }

    private static String write(Object entity) throws RHPActionException
    {
        try
        {
            return s_mapper.writeValueAsString(entity);
        }
        catch (JsonProcessingException e)
        {
            throw new RHPActionException("cannot write " + entity.getClass().getSimpleName()
                                         + " as JSON: " + e.getMessage(), e);
        }
    }
}
