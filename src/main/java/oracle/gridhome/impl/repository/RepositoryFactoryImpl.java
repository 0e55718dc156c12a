/*
 * Keeps a persistence unit name and properties in static fields shared by every instance, and
 * builds a new RepositoryImpl from them on each getRepository call.
 */
package oracle.gridhome.impl.repository;

import java.util.Properties;

import oracle.gridhome.repository.Repository;

public class RepositoryFactoryImpl {
    private static String s_puName;
    private static Properties s_puProps;

    public RepositoryFactoryImpl(String puName, Properties puProps)
    {
        s_puName = puName;
        s_puProps = puProps;
    }

    public Repository getRepository() {
        return new RepositoryImpl(s_puName, s_puProps);
    }
}
