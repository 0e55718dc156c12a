/*
 * Stand-in (host program): a domain of the cluster credential store. A domain is a folder under
 * "credstore" in the stand-in state folder, named by its path ("GRIDHOME/cred/rest/bob" ->
 * credstore/GRIDHOME/cred/rest/bob); domain.properties holds its owner, group, group permissions
 * and attributes; each credential set is a file of its own (see CredentialsSet).
 */
package oracle.cluster.credentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;

public class CredDomain
{
    static final Object LOCK = new Object();
    private static final String DOMAIN_FILE = "domain.properties";

    private final File m_dir;

    CredDomain(File dir)
    {
        m_dir = dir;
    }

    static Properties load(File file) throws CredentialsException
    {
        Properties props = new Properties();
        if (file.exists())
        {
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                throw new CredentialsException(e);
            }
        }
        return props;
    }

    static void store(File file, Properties props) throws CredentialsException
    {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            props.store(out, null);
        }
        catch (IOException e)
        {
            throw new CredentialsException(e);
        }
    }

    boolean exists()
    {
        return new File(m_dir, DOMAIN_FILE).isFile();
    }

    void create(Map<String, String> attributes) throws CredentialsException
    {
        Properties props = new Properties();
        if (attributes != null)
        {
            for (Map.Entry<String, String> e : attributes.entrySet())
            {
                props.setProperty("attr." + e.getKey(), e.getValue());
            }
        }
        store(new File(m_dir, DOMAIN_FILE), props);
    }

    private void setProperty(String key, String value) throws CredentialsException
    {
        synchronized (LOCK)
        {
            File f = new File(m_dir, DOMAIN_FILE);
            Properties props = load(f);
            props.setProperty(key, value);
            store(f, props);
        }
    }

    private File setFile(CredentialsType type)
    {
        return new File(m_dir, type.name() + ".properties");
    }

    public CredentialsSet createCredentialSet(CredentialsType type)
        throws CredentialsException, AlreadyExistsException
    {
        synchronized (LOCK)
        {
            File f = setFile(type);
            if (f.exists())
            {
                throw new AlreadyExistsException("credential set " + type + " exists in " + m_dir);
            }
            store(f, new Properties());
            return new CredentialsSet(f);
        }
    }

    public CredentialsSet getCredentialsSet(CredentialsType type)
        throws CredentialsException, NotExistsException
    {
        File f = setFile(type);
        if (!f.exists())
        {
            throw new NotExistsException("no credential set " + type + " in " + m_dir);
        }
        return new CredentialsSet(f);
    }

    public void removeCredSet(CredentialsType type) throws CredentialsException, NotExistsException
    {
        if (!setFile(type).delete())
        {
            throw new NotExistsException("no credential set " + type + " in " + m_dir);
        }
    }

    /** Removes the domain with its sets and sub-domains. */
    public void remove() throws CredentialsException
    {
        synchronized (LOCK)
        {
            try (Stream<Path> walk = Files.walk(m_dir.toPath()))
            {
                for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator)
                {
                    Files.delete(p);
                }
            }
            catch (IOException e)
            {
                throw new CredentialsException(e);
            }
        }
    }

    public void setOwner(String owner) throws CredentialsException
    {
        setProperty("owner", owner);
    }

    public void setPGroup(String group) throws CredentialsException
    {
        setProperty("group", group);
    }

    public void setPGroupPerms(CredentialsACLPerm[] perms) throws CredentialsException
    {
        int value = 0;
        for (CredentialsACLPerm p : perms)
        {
            value |= p.getBits();
        }
        setProperty("groupPerms", String.valueOf(value));
    }
}
