package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Access control entry of layout 12.2.0.1: a user or role name, its ACE type and its privileges.
 */
public interface ACE
{
    public String getACEType();

    public String getName();

    public List<Privilege> getPrivileges() throws ACEException;
}
