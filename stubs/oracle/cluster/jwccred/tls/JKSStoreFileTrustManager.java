/*
 * Stand-in (library replacement): a trust manager over the certificates of a key store file.
 */
package oracle.cluster.jwccred.tls;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class JKSStoreFileTrustManager implements X509TrustManager
{
    private final X509TrustManager m_delegate;

    public JKSStoreFileTrustManager(String storePath, String password)
        throws GeneralSecurityException, IOException
    {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(storePath))
        {
            ks.load(in, password == null ? null : password.toCharArray());
        }
        m_delegate = MultiStoreTrustManager.of(ks);
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException
    {
        m_delegate.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException
    {
        m_delegate.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        return m_delegate.getAcceptedIssuers();
    }
}
