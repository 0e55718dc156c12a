package oracle.gridhome.repository18;

import java.util.List;

/**
 * Operating system user known to the server, keyed by the user name.
 * Layout 18.
 */
public interface OSUser extends Store
{
    public String getUserName();
    public boolean isBuiltIn();
    public List<Role> getRoles();
    public String getEmailAddress();
    public String getRHPUserName();
    public boolean isRestUser();

    public String toString();
}
