/*
 * Stand-in (host program): a credential set of a domain of the cluster credential store. The set
 * is the file <TYPE>.properties in the domain's folder; each credential is a line
 * "<member ID>=<user>:<password>"; "next" holds the next member ID.
 */
package oracle.cluster.credentials;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import oracle.cluster.util.NotExistsException;

public class CredentialsSet
{
    private static final String NEXT = "next";

    private final File m_file;

    CredentialsSet(File file)
    {
        m_file = file;
    }

    public UserPassCredentials createUserPassCredentials(String user, String password)
        throws CredentialsException
    {
        synchronized (CredDomain.LOCK)
        {
            Properties props = CredDomain.load(m_file);
            int id = Integer.parseInt(props.getProperty(NEXT, "0"));
            props.setProperty(String.valueOf(id), user + ":" + password);
            props.setProperty(NEXT, String.valueOf(id + 1));
            CredDomain.store(m_file, props);
            return new UserPassCredentials(id, user, password);
        }
    }

    /** The credentials in the order of their member IDs. */
    public List<Credentials> getAllCredentials() throws CredentialsException
    {
        TreeMap<Integer, Credentials> sorted = new TreeMap<Integer, Credentials>();
        Properties props = CredDomain.load(m_file);
        for (String key : props.stringPropertyNames())
        {
            if (!NEXT.equals(key))
            {
                String value = props.getProperty(key);
                int colon = value.indexOf(':');
                int id = Integer.parseInt(key);
                sorted.put(id, new UserPassCredentials(id, value.substring(0, colon),
                                                       value.substring(colon + 1)));
            }
        }
        return new ArrayList<Credentials>(sorted.values());
    }

    /** The index-th credential (in member ID order). */
    public UserPassCredentials getUserPassCredentials(int index)
        throws CredentialsException, NotExistsException
    {
        List<Credentials> all = getAllCredentials();
        if (index < 0 || index >= all.size())
        {
            throw new NotExistsException("no credential " + index + " in " + m_file);
        }
        return (UserPassCredentials) all.get(index);
    }

    public void removeCredentials(int memberID) throws CredentialsException, NotExistsException
    {
        synchronized (CredDomain.LOCK)
        {
            Properties props = CredDomain.load(m_file);
            if (props.remove(String.valueOf(memberID)) == null)
            {
                throw new NotExistsException("no credential " + memberID + " in " + m_file);
            }
            CredDomain.store(m_file, props);
        }
    }
}
