package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Operating system user known to the server, keyed by the user name.
 * Layout 12.2.0.1.
 */
public interface OSUser extends Store
{
    public String getUserName();
    public boolean isBuiltIn();
    public List<Role> getRoles();
    public String getEmailAddress();

    public String toString();
}
