package oracle.gridhome.repository12201;

/**
 * What an image type knows of its user actions (layout 12.2.0.1).
 */
public interface UserActionGetter
{
    public String getUserActionName();
}
