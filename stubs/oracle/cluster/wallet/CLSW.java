/*
 * Stand-in (host program): the cluster's secure wallet. The secrets of a domain are lines
 * "<user>/<key>=<secret>" ("<key>=<secret>" for no user) of clsw/<domain>.properties in the
 * stand-in state folder.
 */
package oracle.cluster.wallet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.cluster.stubhost.HostSettings;

public class CLSW
{
    private boolean m_initialized;

    private CLSW()
    {
    }

    public static CLSW getInstance() throws CLSWException
    {
        return new CLSW();
    }

    public void initializeCLSW() throws CLSWException
    {
        m_initialized = true;
    }

    public void terminateCLSW() throws CLSWException
    {
        m_initialized = false;
    }

    public String getSecret(String domain, String user, String key) throws CLSWException
    {
        if (!m_initialized)
        {
            throw new CLSWException("the wallet is not initialized");
        }
        File file = HostSettings.stateFile("clsw", domain + ".properties");
        Properties props = new Properties();
        if (file.exists())
        {
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                throw new CLSWException("cannot read " + file, e);
            }
        }
        String name = (user == null || user.isEmpty()) ? key : user + "/" + key;
        String secret = props.getProperty(name);
        if (secret == null)
        {
            throw new CLSWException("no secret " + name + " in wallet domain " + domain);
        }
        return secret;
    }
}
