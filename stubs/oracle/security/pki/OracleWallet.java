/*
 * Stand-in (library replacement): a wallet of the PKI library: a folder whose auto-login file
 * cwallet.sso holds the secret store's credentials, a line each (connect=user/password).
 */
package oracle.security.pki;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OracleWallet
{
    private static final String SSO = "cwallet.sso";
    private OracleSecretStore m_store = new OracleSecretStore();
    private File m_dir;

    public boolean exists(String dir)
    {
        return new File(dir, SSO).isFile();
    }

    /** A new auto-login wallet, with an empty secret store. */
    public void createSSO()
    {
        m_store = new OracleSecretStore();
    }

    public void saveAs(String dir) throws IOException
    {
        m_dir = new File(dir);
        m_dir.mkdirs();
        save();
    }

    /** Opens the auto-login wallet in dir (no password needed). */
    public void open(String dir, char[] password) throws IOException
    {
        m_dir = new File(dir);
        m_store = new OracleSecretStore();
        try (InputStream in = new FileInputStream(new File(m_dir, SSO)))
        {
            m_store.m_entries.load(in);
        }
    }

    public OracleSecretStore getSecretStore()
    {
        return m_store;
    }

    public void setSecretStore(OracleSecretStore store)
    {
        m_store = store;
    }

    public void save() throws IOException
    {
        try (OutputStream out = new FileOutputStream(new File(m_dir, SSO)))
        {
            m_store.m_entries.store(out, "auto-login wallet");
        }
    }
}
