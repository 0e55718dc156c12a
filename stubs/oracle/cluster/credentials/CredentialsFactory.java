/*
 * Stand-in (host program): the cluster credential store (domains of credential sets, see
 * CredDomain), plus generateRandomPassword, which makes a random password of letters and digits
 * from a SecureRandom.
 */
package oracle.cluster.credentials;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;

public class CredentialsFactory
{
    private static final String CHARS =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int PASSWORD_LENGTH = 16;

    private static CredentialsFactory s_instance;

    private CredentialsFactory()
    {
    }

    public static synchronized CredentialsFactory getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new CredentialsFactory();
        }
        return s_instance;
    }

    public static char[] generateRandomPassword()
    {
        SecureRandom random = new SecureRandom();
        char[] password = new char[PASSWORD_LENGTH];
        for (int i = 0; i < password.length; i++)
        {
            password[i] = CHARS.charAt(random.nextInt(CHARS.length()));
        }
        return password;
    }

    /**
     * A property of an exported credentials file (a java.util.Properties XML file whose keys are
     * "<domain>/<name>").
     */
    public String getCredentialProperty(String file, String domain, String name)
        throws CredentialsException
    {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            props.loadFromXML(in);
        }
        catch (IOException e)
        {
            throw new CredentialsException(e);
        }
        return props.getProperty(domain + "/" + name);
    }

    private static CredDomain domain(String path) throws CredentialsException
    {
        if (path == null || path.trim().isEmpty() || path.contains(".."))
        {
            throw new CredentialsException("invalid credential domain path " + path);
        }
        File dir = HostSettings.stateFile("credstore");
        for (String part : path.split("/"))
        {
            if (!part.isEmpty())
            {
                dir = new File(dir, part);
            }
        }
        return new CredDomain(dir);
    }

    /**
     * The join of the stand-in host's other credential stores with this one: the credentials that
     * the grid home credential store keeps for a site (domain GRIDHOME/<site>) or a JWC instance
     * store for its instance (JWC/<cluster GUID>/<instance>) are the USERPASS set of that domain,
     * rewritten by them on each change; with none, the set goes, and the domain too where
     * dropDomain (a site's domain goes with its site; a JWC instance's with the cluster).
     */
    public static void keepUserPass(String path, Map<String, String> credentials, boolean dropDomain)
        throws CredentialsException
    {
        synchronized (CredDomain.LOCK)
        {
            CredDomain d = domain(path);
            if (credentials.isEmpty() && dropDomain)
            {
                if (d.exists())
                {
                    d.remove();
                }
                return;
            }
            if (!d.exists())
            {
                d.create(null);
            }
            try
            {
                d.removeCredSet(CredentialsType.USERPASS);
            }
            catch (NotExistsException e)
            {
                // none yet
            }
            if (credentials.isEmpty())
            {
                return;
            }
            try
            {
                CredentialsSet set = d.createCredentialSet(CredentialsType.USERPASS);
                for (Map.Entry<String, String> e : credentials.entrySet())
                {
                    set.createUserPassCredentials(e.getKey(), e.getValue());
                }
            }
            catch (AlreadyExistsException e)
            {
                throw new CredentialsException(e);
            }
        }
    }

    public CredDomain createDomain(String path) throws CredentialsException, AlreadyExistsException
    {
        return createDomain(path, null, true);
    }

    public CredDomain createDomain(String path, boolean createParents)
        throws CredentialsException, AlreadyExistsException
    {
        return createDomain(path, null, createParents);
    }

    public CredDomain createDomain(String path, Map<String, String> attributes,
                                   boolean createParents)
        throws CredentialsException, AlreadyExistsException
    {
        synchronized (CredDomain.LOCK)
        {
            CredDomain d = domain(path);
            if (d.exists())
            {
                throw new AlreadyExistsException("credential domain " + path + " exists");
            }
            d.create(attributes);
            return d;
        }
    }

    public CredDomain getDomainByPath(String path) throws CredentialsException, NotExistsException
    {
        CredDomain d = domain(path);
        if (!d.exists())
        {
            throw new NotExistsException("no credential domain " + path);
        }
        return d;
    }

    public CredDomain getDomainByPath(String path, boolean lock)
        throws CredentialsException, NotExistsException
    {
        return getDomainByPath(path);
    }
}
