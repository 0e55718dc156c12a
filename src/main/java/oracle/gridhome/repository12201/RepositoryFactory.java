package oracle.gridhome.repository12201;

import java.util.Properties;

import oracle.gridhome.impl.repository12201.RepositoryImpl;

/**
 * Singleton that opens the repository of layout 12.2.0.1 on a persistence unit. Each getInstance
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
