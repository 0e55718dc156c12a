/*
 * Stand-in (library replacement): the names of the program's MBeans and the fields of their
 * descriptors. MBeans live in the JMX domain "gridhome"; an MBean's name carries its type ("type"
 * key) and release version ("version" key). getAdminPasswd gives the server's admin password, a
 * secret made once and kept as a line in gridhome/admin.secret under the stand-in state folder
 * (HostSettings).
 */
package oracle.cluster.gridhome.client;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.stubhost.HostSettings;

public class ClientFactory
{
    public enum MBeanConstants
    {
        GHDOMAIN("gridhome"),
        GHTYPEKEY("type"),
        GHRELEASEVERSIONKEY("version"),
        FACTORYMBEANTYPE("GHFactory"),
        SERVERMBEANTYPE("GHServer"),
        PEERSERVERMBEANTYPE("GHPeerServer"),
        CLIENTMBEANTYPE("GHClient"),
        // the fields of a ModelMBean attribute descriptor (javax.management.modelmbean)
        JMXNAMEKEY("name"),
        JMXDESCRIPTORTYPE("descriptorType"),
        JMXATTRIBUTE("attribute"),
        JMXDISPLAYNAME("displayName"),
        JMXGETMETHOD("getMethod"),
        JMXSETMETHOD("setMethod"),
        // the name prefix of a boolean attribute's getter
        JMXIS("is");

        private final String m_value;

        private MBeanConstants(String value)
        {
            m_value = value;
        }

        public String value()
        {
            return m_value;
        }
    }

    private static final String OPERATIONMBEANTYPE = "GHOperation";
    private static final String SYSTEMIDKEY = "systemid";

    private static final ClientFactory s_instance = new ClientFactory();

    private ClientFactory()
    {
    }

    public static ClientFactory getInstance() throws GridHomeClientException
    {
        return s_instance;
    }

    /** The name of the operation MBean of the cluster systemID, release version, in domain. */
    public static ObjectName createGHOperationMBeanName(String systemID, String version,
                                                        String domain)
        throws MalformedObjectNameException
    {
        Hashtable<String, String> properties = new Hashtable<String, String>();
        properties.put(MBeanConstants.GHTYPEKEY.value(), OPERATIONMBEANTYPE);
        properties.put(SYSTEMIDKEY, systemID);
        properties.put(MBeanConstants.GHRELEASEVERSIONKEY.value(), version);
        return new ObjectName(domain, properties);
    }

    public synchronized char[] getAdminPasswd() throws GridHomeActionException
    {
        File file = HostSettings.stateFile("gridhome", "admin.secret");
        try
        {
            if (!file.exists())
            {
                char[] secret = oracle.cluster.credentials.CredentialsFactory.generateRandomPassword();
                Files.write(file.toPath(), Collections.singletonList(new String(secret)),
                            StandardCharsets.UTF_8);
            }
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            if (lines.isEmpty())
            {
                throw new GridHomeActionException("no admin secret in " + file);
            }
            return lines.get(0).toCharArray();
        }
        catch (IOException e)
        {
            throw new GridHomeActionException("cannot read the admin secret " + file, e);
        }
    }
}
