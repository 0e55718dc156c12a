/*
 * Singleton facade that lists database move states through one MoveDBStateFactoryImpl. Each
 * getInstance call rebinds it to the repository passed in.
 */
package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.impl.repository12201.MoveDBStateFactoryImpl;

/**
 * Process-wide singleton facade over MoveDBStateFactoryImpl (layout 12.2.0.1).
 * Each getInstance call binds it to the repository given.
 */
public class MoveDBStateFactory
{
    private static MoveDBStateFactory s_instance = null;
    private MoveDBStateFactoryImpl s_factoryImpl;

    private MoveDBStateFactory(Repository rep)
    {
        s_factoryImpl = new MoveDBStateFactoryImpl(rep);
    }

    /**
     * The first call creates the instance; later calls keep it and only rebind its impl to rep.
     */
    public static MoveDBStateFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new MoveDBStateFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    /**
     * Unlike the other facades, this declares only RepositoryException.
     */
    public List<MoveDBState> fetchAllMoveDBStates() throws RepositoryException
    {
        return s_factoryImpl.fetchAllMoveDBStates();
    }
}
