/*
 * Stand-in (host program): the cluster credential store of one instance. Each credential is a
 * line "user=password" in the file credentials/<instance>.properties under the stand-in state
 * folder (stubs/oracle/cluster/stubhost/HostSettings.java); they are also the USERPASS set of the
 * domain JWC/<cluster GUID>/<instance> of the cluster credential store, when it is there (in user
 * order).
 */
package oracle.cluster.jwccred.users;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.PasswordAuthentication;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import oracle.cluster.credentials.CredentialsException;
import oracle.cluster.credentials.CredentialsFactory;

import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;

public class CRSCredManager implements CredentialsManager
{
    private final File m_storeFile;
    private final String m_instance;

    public CRSCredManager(String instance) throws StoreException
    {
        m_storeFile = HostSettings.stateFile("credentials", instance + ".properties");
        m_instance = instance;
    }

    private Properties load() throws StoreException
    {
        Properties props = new Properties();
        if (m_storeFile.exists())
        {
            try (InputStream in = new FileInputStream(m_storeFile))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                throw new StoreException("Failed to read credential store " + m_storeFile, e);
            }
        }
        return props;
    }

    public boolean exists(String user) throws StoreException
    {
        return load().containsKey(user);
    }

    public void add(PasswordAuthentication credential) throws StoreException
    {
        Properties props = load();
        props.setProperty(credential.getUserName(), new String(credential.getPassword()));
        store(props);
    }

    public void remove(String user) throws StoreException
    {
        Properties props = load();
        props.remove(user);
        store(props);
    }

    private void store(Properties props) throws StoreException
    {
        try (OutputStream out = new FileOutputStream(m_storeFile))
        {
            props.store(out, null);
            Map<String, String> creds = new TreeMap<String, String>();
            for (String user : props.stringPropertyNames())
            {
                creds.put(user, props.getProperty(user));
            }
            String path = "JWC/" + new ClusterUtil().getClusterGUID() + "/" + m_instance;
            CredentialsFactory.getInstance().getDomainByPath(path);
            CredentialsFactory.keepUserPass(path, creds, false);
        }
        catch (NotExistsException e)
        {
            // the cluster has no domain for the instance
        }
        catch (IOException | CredentialsException | ClusterUtilException e)
        {
            throw new StoreException("Failed to write credential store " + m_storeFile, e);
        }
    }
}
