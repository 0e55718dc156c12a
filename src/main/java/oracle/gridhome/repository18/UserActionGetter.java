package oracle.gridhome.repository18;

/**
 * What an image type knows of its user actions (layout 18).
 */
public interface UserActionGetter
{
    public String getUserActionName();
}
