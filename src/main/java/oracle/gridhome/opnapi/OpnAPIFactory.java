package oracle.gridhome.opnapi;

import oracle.gridhome.impl.opnapi.OpnAPIFactoryImpl;

/**
 * Factory returning the OperationAPI implementation.
 *
 */
public class OpnAPIFactory
{

    private static OpnAPIFactory s_instance;
    /**
     * Despite the s_ prefix this is an instance field. It is set once, in the private constructor.
     */
    private OpnAPIFactoryImpl s_factoryImpl;

    /**
     * Prevent Construction
     */
    private OpnAPIFactory() throws Exception
    {
        s_factoryImpl = OpnAPIFactoryImpl.getInstance();
    }

    /**
     * Return THE singleton instance of the Factory class
     *
     * @return
     * @throws Exception
     */
    public static synchronized OpnAPIFactory getInstance()
        throws Exception
    {
        // Synchronized, so concurrent first calls build only one factory. If the constructor
        // throws, s_instance stays null and the next call tries again.
        if (null == s_instance)
            s_instance = new OpnAPIFactory();
        return s_instance;
    }

    /**
     * Obtain the current instance of OperationAPI implementation class from the factory.
     *
     * @return
     * @throws Exception
     */
    public OperationAPI getOperationAPI() throws Exception
    {
        return s_factoryImpl.getOperationAPI();
    }


}
