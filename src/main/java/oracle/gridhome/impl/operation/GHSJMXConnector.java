package oracle.gridhome.impl.operation;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.jwccred.tls.RMISSLClientSocketFactoryDynamicTM;
import oracle.cluster.jwccred.tls.TLSConfiguration;
import oracle.gridhome.container.GHException;
import oracle.ops.mgmt.trace.Trace;

/**
 *
 * This class provides MBeanServerConnection objects.
 *
 * @see JMXConnector
 * @see MBeanServerConnection
 *
 */

public class GHSJMXConnector
{

    /**
     * Returns an object of type MBeanServerConnection, which is needed to perform actions.  A new connection is created each time this method is called.
     * 
     * @param dnsName The address if the site master.
     * @param port The port to be used.
     * @param userID The userID to be used.
     * @param password The password to be used.
     * @return A {@link MBeanServerConnection} object
     * @throws GHException
     */
    public static MBeanServerConnection getConnector(final String dnsName, final int port, final String userID,
            final String password, final java.util.Locale locale) throws GHException
    {
        // Every OC4J type is reached only by reflection, so this class has no compile-time
        // reference to it. If that library is absent, the failure shows up only when this method
        // runs, as a ClassNotFoundException wrapped in GHException.
        try
        {
            MBeanServerConnection serv = null;
            /**
             * Load the Connector class first; a missing class results in a
             * ClassNotFoundException, which is caught below.
             */
            String className = "oracle.oc4j.admin.jmx.client.Connector";
            Class.forName(className);

            className = "oracle.oc4j.admin.jmx.shared.Domain";
            Class domainCls = Class.forName(className);
            className = "oracle.oc4j.admin.jmx.client.Oc4jDomainFactory";
            Class oc4jDomainFactCls = Class.forName(className);
            Trace.out("Getting oc4j domain");
            {
                Class params[] = new Class[]
                    {
                        String.class, int.class, String.class, String.class
                    };
                // getDeclaredMethod finds only methods declared by that exact class, and the
                // parameter types must match exactly: int.class, not Integer.class.
                Method getDomainMethod = oc4jDomainFactCls.getDeclaredMethod("getDomain", params);
                // port is boxed to Integer here, and invoke unboxes it to fit the int parameter.
                Object paramObjs[] = new Object[]
                    {
                        dnsName, port, userID, password
                    };
                // The null receiver means getDomain is called as a static method.
                Object domain = getDomainMethod.invoke(null, paramObjs);
                Class[] methodParams = new Class[]
                    {
                        java.util.Locale.class
                    };
                Method setLocaleMethod = domainCls.getDeclaredMethod("setLocale", methodParams);
                Object[] setLocaleParams = new Object[]
                    {
                        locale
                    };
                setLocaleMethod.invoke(domain, setLocaleParams);
                methodParams = new Class[]
                    {
                        boolean.class
                    };
                // The same variables are reused to call setConnectionCaching(false) on the domain
                // before the MBean server is requested from it.
                setLocaleMethod = domainCls.getDeclaredMethod("setConnectionCaching", methodParams);
                setLocaleParams = new Object[]
                    {
                        false
                    };
                setLocaleMethod.invoke(domain, setLocaleParams);

                Trace.out("Getting Mbean server");
                {
                    String clMBeanServProxyFactClsStr = "oracle.oc4j.admin.jmx.client.ClientMBeanServerProxyFactory";
                    Class clMBeanServProxyFactCls = Class.forName(clMBeanServProxyFactClsStr);

                    Class[] mbsrvrParam = new Class[]
                        {
                            domainCls
                        };
                    Method getMBServerMethod = clMBeanServProxyFactCls.getDeclaredMethod("getMBeanServer", mbsrvrParam);
                    Object paramArray[] = new Object[]
                        {
                            domain
                        };
                    // A result that is not an MBeanServerConnection throws ClassCastException,
                    // which the RuntimeException handler below wraps.
                    serv = (MBeanServerConnection) getMBServerMethod.invoke(null, paramArray);
                    Trace.out("Got Mbean server and returning it");
                }
            }
            return serv;
        }
        catch (final ClassNotFoundException e)
        {
            Trace.out(e.getMessage());
            throw new GHException(e);
        }
        catch (final IllegalAccessException e)
        {
            Trace.out(e.getMessage());
            throw new GHException(e);
        }
        catch (final InvocationTargetException e)
        {
            // InvocationTargetException usually carries no message of its own, so the real failure
            // is found through the cause chain of the wrapped exception.
            Trace.out(e.getMessage());
            throw new GHException(e);
        }
        catch (final NoSuchMethodException e)
        {
            Trace.out(e.getMessage());
            throw new GHException(e);
        }
        catch (final RuntimeException e)
        {
            // This also catches NullPointerException and ClassCastException raised by the
            // reflective calls above.
            Trace.out("Exception encountered: " + e.getMessage());
            throw new GHException(e);
        }

    }

    /*
     * 
     * Returns an object of type JMXConnector, which is needed to get MBeanServerConnection. A new connection is created each time this method is called.
     * 
     * @param dnsName The address if the site master.
     * @param port The port to be used.
     * @param userID The userID to be used.
     * @param password The password to be used.
     * @return A {@link JMXConnector} object.
     * @throws GHException
     */
    public static JMXConnector getTCConnector(final String dnsName, final int port, final String userID,
            final String password, final java.util.Locale locale) throws GHException
    {
        try
        {
            Trace.out("Getting MBeanServerConnection");
            JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + dnsName + ":" + port + "/jmxrmi");
            HashMap<String, Object> env = new HashMap<String, Object>();

            // Credentials are stored as two char arrays, user first and then password. A null
            // userID or password throws NullPointerException here, and that is not caught.
            env.put("jmx.remote.credentials", new char[][] {userID.toCharArray(), password.toCharArray()});

            // Provide the dynamic truststore to be used to the client RMI
            // stub for TLS.
            GridHomeFactory gridFact = GridHomeFactory.getInstance();
            if (gridFact.isTLSEnabled() == true)
            {
                Trace.out("Setting TLS client properties");
                TLSConfiguration tlsConf = TLSConfiguration.getInstance();
                tlsConf.setClientTLSProperties();

                RMISSLClientSocketFactoryDynamicTM tm = new RMISSLClientSocketFactoryDynamicTM();
                // The factory is registered under two keys so that both the RMI connection and the
                // JNDI registry lookup use the TLS sockets.
                env.put("jmx.remote.rmi.client.socket.factory", tm);
                env.put("com.sun.jndi.rmi.factory.socket", tm);
            }
            // newJMXConnector does not connect on its own; connect() opens the link, and any
            // failure arrives as IOException. The caller owns the returned connector and must
            // close it.
            JMXConnector jmxc = JMXConnectorFactory.newJMXConnector(url, env);
            jmxc.connect();
            return jmxc;
        }
        catch (IOException ioe)
        {
            Trace.out("IOException: %s", ioe.getMessage());
            throw new GHException(ioe);
        }
        catch (SoftwareModuleException sme)
        {
            Trace.out("SoftwareModuleException: %s", sme.getMessage());
            throw new GHException(sme);
        }
    }

    /**
     * Closes the MBeanServerConnection
     * 
     * @param mbsc
     *            The {@link MBeanServerConnection}
     */
    static void close(final MBeanServerConnection mbsc)
    {
        // A null connection is ignored.
        if (mbsc != null)
        {
            try
            {
                Class connectorCls = Class.forName("oracle.oc4j.admin.jmx.client.Connector");

                Object conn = mbsc;

                // invoke throws IllegalArgumentException, which is not caught here, if mbsc is not
                // a Connector instance.
                Method releaseMethod = connectorCls.getMethod("release");
                releaseMethod.invoke(conn);

            }
            catch (ClassNotFoundException cne)
            {
                // Reflection failures are only traced, so close never throws a checked exception.
                Trace.out(cne.getMessage());
            }
            catch (IllegalAccessException ie)
            {
                Trace.out(ie.getMessage());
            }
            catch (InvocationTargetException ite)
            {
                Trace.out(ite.getMessage());
            }
            catch (NoSuchMethodException nsme)
            {
                Trace.out(nsme.getMessage());
            }
        }
    }
}
