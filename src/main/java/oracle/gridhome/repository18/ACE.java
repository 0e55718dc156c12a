package oracle.gridhome.repository18;

import java.util.List;

/**
 * Access control entry of layout 18: a user or role name, its ACE type and its privileges.
 */
public interface ACE
{
    public String getACEType();

    public String getName();

    public List<Privilege> getPrivileges() throws ACEException;
}
