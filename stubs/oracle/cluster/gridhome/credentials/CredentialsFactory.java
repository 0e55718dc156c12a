/*
 * Stand-in (host program): the grid home credential store. The credentials of each client or peer
 * server site are lines in credentials/gridhome-sites.properties under the stand-in state folder
 * (HostSettings): <site>.user, <site>.ghc (the client's secret, "<hex key>:<password>") and
 * <site>.ghs (the password for the server). Exported client data is a java.util.Properties XML
 * file (Properties.storeToXML) whose keys are "<domain>/<name>": the attributes under domain
 * "GH_attributes" (GHS_SITE_NAME, GHC_SITE_NAME, GNS_DISCOVERY_STRING, GNS_SUBDOMAIN_STRING, ...)
 * and the credentials under "GH_credentials" (user, ghc, ghs), plus "GH_credentials/version".
 * On a client cluster, setting "client.data" names the client data file that the cluster was
 * configured with (as the cluster stack's "add rhpclient -clientdata <file>" keeps it): its
 * credentials count as stored for the client site it names (GHC_SITE_NAME), unless the store
 * holds that site's own lines. The user and client's secret of a site kept here are also the
 * credential of domain GRIDHOME/<site> of the cluster credential store.
 */
package oracle.cluster.gridhome.credentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;

public class CredentialsFactory
{
    private static final String ATTRIBUTES = "GH_attributes/";
    private static final String CREDENTIALS = "GH_credentials/";

    private static final CredentialsFactory s_instance = new CredentialsFactory();

    private CredentialsFactory()
    {
    }

    public static CredentialsFactory getInstance()
    {
        return s_instance;
    }

    /** Keeps the credentials of a client site. */
    public synchronized void createClientData(String site, Credentials cred)
        throws CredentialsException
    {
        Properties store = load();
        put(store, site + ".user", cred.getUserName());
        put(store, site + ".ghc", cred.getghcPassword());
        put(store, site + ".ghs", cred.getghsPassword());
        save(store);
        keepDomain(site, Collections.singletonMap(cred.getUserName(), cred.getghcPassword()));
    }

    /** The client's secret of a site. */
    public String getClientSecret(String site) throws CredentialsException
    {
        return secret(site, ".ghc");
    }

    /** The password for the server that the credentials of a site hold. */
    public String getServerSecret(String site) throws NotExistsException
    {
        String value = storeOf(site).getProperty(site + ".ghs");
        if (value == null)
        {
            throw new NotExistsException("no server credentials for " + site);
        }
        return value;
    }

    public synchronized void deleteClientCredentials(String site) throws CredentialsException
    {
        Properties store = load();
        store.remove(site + ".user");
        store.remove(site + ".ghc");
        store.remove(site + ".ghs");
        save(store);
        keepDomain(site, Collections.<String, String>emptyMap());
    }

    /**
     * Writes the client data of a site to file: the attributes of cred and the site's kept
     * credentials. Returns the file's text.
     */
    public String exportClientDataBuf(String site, Credentials cred, String file, String version)
        throws CredentialsException
    {
        Properties data = new Properties();
        for (Map.Entry<String, String> e : cred.getProperties().entrySet())
        {
            put(data, ATTRIBUTES + e.getKey(), e.getValue());
        }
        Properties store = load();
        put(data, CREDENTIALS + "user", store.getProperty(site + ".user"));
        put(data, CREDENTIALS + "ghc", store.getProperty(site + ".ghc"));
        put(data, CREDENTIALS + "ghs", store.getProperty(site + ".ghs"));
        put(data, CREDENTIALS + "version", version);
        try
        {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            data.storeToXML(buf, "client data of " + site, "UTF-8");
            try (OutputStream out = new FileOutputStream(file))
            {
                buf.writeTo(out);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new CredentialsException("cannot write client data " + file, e);
        }
    }

    /** Keeps the credentials of the client data file under the site's name. */
    public synchronized void importClientData(String site, String file) throws CredentialsException
    {
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            data.loadFromXML(in);
        }
        catch (IOException e)
        {
            throw new CredentialsException("cannot read client data " + file, e);
        }
        Properties store = load();
        put(store, site + ".user", data.getProperty(CREDENTIALS + "user"));
        put(store, site + ".ghc", data.getProperty(CREDENTIALS + "ghc"));
        put(store, site + ".ghs", data.getProperty(CREDENTIALS + "ghs"));
        save(store);
    }

    /** The site's credentials as domain GRIDHOME/<site> of the cluster credential store. */
    private static void keepDomain(String site, Map<String, String> credentials) throws CredentialsException
    {
        try
        {
            oracle.cluster.credentials.CredentialsFactory.keepUserPass("GRIDHOME/" + site, credentials, true);
        }
        catch (oracle.cluster.credentials.CredentialsException e)
        {
            throw new CredentialsException("cannot keep the credentials of " + site, e);
        }
    }

    /** The store, read for a secret of site; an unreadable store counts as no secret. */
    private static Properties storeOf(String site) throws NotExistsException
    {
        try
        {
            return load();
        }
        catch (CredentialsException e)
        {
            throw new NotExistsException("no credentials for " + site + ": " + e.getMessage());
        }
    }

    private String secret(String site, String suffix) throws CredentialsException
    {
        String value = load().getProperty(site + suffix);
        if (value == null)
        {
            throw new CredentialsException("no credentials for " + site);
        }
        return value;
    }

    private static void put(Properties props, String key, String value)
    {
        if (value != null)
        {
            props.setProperty(key, value);
        }
    }

    private static File storeFile()
    {
        return HostSettings.stateFile("credentials", "gridhome-sites.properties");
    }

    private static Properties load() throws CredentialsException
    {
        Properties props = new Properties();
        File file = storeFile();
        if (file.exists())
        {
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                throw new CredentialsException("cannot read " + file, e);
            }
        }
        String clientData = HostSettings.get("client.data", null);
        if (clientData != null)
        {
            Properties data = new Properties();
            try (InputStream in = new FileInputStream(HostSettings.folder("client.data", null)))
            {
                data.loadFromXML(in);
            }
            catch (IOException e)
            {
                throw new CredentialsException("cannot read client data " + clientData, e);
            }
            String site = data.getProperty(ATTRIBUTES + "GHC_SITE_NAME");
            if (site != null && !props.containsKey(site + ".user"))
            {
                put(props, site + ".user", data.getProperty(CREDENTIALS + "user"));
                put(props, site + ".ghc", data.getProperty(CREDENTIALS + "ghc"));
                put(props, site + ".ghs", data.getProperty(CREDENTIALS + "ghs"));
            }
        }
        return props;
    }

    private static void save(Properties props) throws CredentialsException
    {
        File file = storeFile();
        try (OutputStream out = new FileOutputStream(file))
        {
            props.store(out, null);
        }
        catch (IOException e)
        {
            throw new CredentialsException("cannot write " + file, e);
        }
    }
}
