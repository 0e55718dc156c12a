package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Repository of layout 12.2.0.1.
 */
public interface Repository
{
    /**
     * Returns every entity of the given entity name.
     */
    public List<Object> fetchAll(String entityName) throws RepositoryException;
}
