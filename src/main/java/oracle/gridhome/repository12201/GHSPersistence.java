package oracle.gridhome.repository12201;

import java.util.Properties;

import oracle.gridhome.repository.PersistenceException;

/**
 * Persistence settings of repository layout 12.2.0.1. Its persistence unit has tables of its own
 * (prefix R12201_) and connects as the current repository does (same database, schema user and
 * password), so this layout and the current one live side by side in one database.
 */
public class GHSPersistence
{
    /**
     * The persistence unit of this layout in persistence.xml
     */
    public static String getPersistenceName()
    {
        return "ghspersistence12201";
    }

    public static Properties getPersistenceProperties() throws PersistenceException
    {
        return oracle.gridhome.repository.GHSPersistence.getPersistenceProperties();
    }

    public static String getDBSchemaPassword() throws PersistenceException
    {
        return oracle.gridhome.repository.GHSPersistence.getDBSchemaPassword();
    }
}
