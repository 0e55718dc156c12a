package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Repository of layout 12.1.0.2.
 */
public interface Repository
{
    /**
     * Returns every entity of the given entity name.
     */
    public List<Object> fetchAll(String entityName) throws RepositoryException;
}
