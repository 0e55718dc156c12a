/*
 * Stand-in (host program): the credential wallet. A wallet is a folder; each secret is a line
 * "alias=secret" in its file wallet.properties. An empty or missing wallet location is refused
 * with an OraPKIUtilException, so nothing is read or written outside the folder given.
 */
package oracle.cluster.jwccred.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class OraPKIUtil
{
    private static final String WALLET_FILE = "wallet.properties";

    /** The wallet file in the folder walletPath; an empty or missing location is refused. */
    private static File walletFile(String walletPath) throws OraPKIUtilException
    {
        if (walletPath == null || walletPath.isEmpty())
        {
            throw new OraPKIUtilException((walletPath == null) ? "No wallet location was given"
                                                               : "The wallet location is empty");
        }
        return new File(walletPath, WALLET_FILE);
    }

    private static Properties load(File file) throws OraPKIUtilException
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
                throw new OraPKIUtilException("Failed to read wallet " + file, e);
            }
        }
        return props;
    }

    private static void store(File file, Properties props) throws OraPKIUtilException
    {
        try (OutputStream out = new FileOutputStream(file))
        {
            props.store(out, null);
        }
        catch (IOException e)
        {
            throw new OraPKIUtilException("Failed to write wallet " + file, e);
        }
    }

    /** Makes the wallet (an empty one) unless it exists. */
    public static void createSSOWallet(String walletPath) throws OraPKIUtilException
    {
        File file = walletFile(walletPath);
        file.getParentFile().mkdirs();
        if (!file.exists())
        {
            store(file, new Properties());
        }
    }

    /** The secret stored under alias, or null when the wallet has none. */
    public static char[] getSecret(String walletPath, String alias) throws OraPKIUtilException
    {
        String secret = load(walletFile(walletPath)).getProperty(alias);
        return (secret == null) ? null : secret.toCharArray();
    }

    public static void storeSecretInWallet(String walletPath, String alias, char[] secret)
        throws OraPKIUtilException
    {
        File file = walletFile(walletPath);
        file.getParentFile().mkdirs();
        Properties props = load(file);
        props.setProperty(alias, new String(secret));
        store(file, props);
    }
}
