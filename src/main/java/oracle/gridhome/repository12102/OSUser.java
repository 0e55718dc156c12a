package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Operating system user known to the server, keyed by the user name.
 * Layout 12.1.0.2.
 */
public interface OSUser extends Store
{
    public String getUserName();
    public boolean isBuiltIn();
    public List<Role> getRoles();

    public String toString();
}
