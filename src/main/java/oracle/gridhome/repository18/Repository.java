package oracle.gridhome.repository18;

import java.util.List;

/**
 * Repository of layout 18.
 */
public interface Repository
{
    /**
     * Returns every entity of the given entity name.
     */
    public List<Object> fetchAll(String entityName) throws RepositoryException;
}
