package oracle.gridhome.repository18;

import java.util.Properties;

import oracle.gridhome.impl.repository18.RepositoryImpl;

/**
 * Singleton that opens the repository of layout 18 on a persistence unit. Each getInstance
 * call takes the unit name and properties given; getRepository opens a repository on them.
 */
public class RepositoryFactory
{
    private static RepositoryFactory s_instance;
    private String     m_puName;
    private Properties m_props;

    private RepositoryFactory()
    {
    }

    public static RepositoryFactory getInstance(String persistenceUnitName, Properties props)
    {
        if (s_instance == null)
        {
            s_instance = new RepositoryFactory();
        }
        s_instance.m_puName = persistenceUnitName;
        s_instance.m_props = props;
        return s_instance;
    }

    public Repository getRepository()
    {
        return new RepositoryImpl(m_puName, m_props);
    }
}
