/*
 * Stand-in (library replacement): a trust manager that trusts what any of its trust managers
 * trusts, asked in the order they were added.
 */
package oracle.cluster.jwccred.tls;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MultiStoreTrustManager implements X509TrustManager
{
    private final List<X509TrustManager> m_managers = new ArrayList<X509TrustManager>();

    public MultiStoreTrustManager()
    {
    }

    /** The X.509 trust manager of a key store's certificates. */
    static X509TrustManager of(KeyStore ks) throws GeneralSecurityException
    {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        for (TrustManager tm : tmf.getTrustManagers())
        {
            if (tm instanceof X509TrustManager)
            {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("no X.509 trust manager");
    }

    public void addTrustManager(X509TrustManager manager)
    {
        m_managers.add(manager);
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException
    {
        CertificateException last = new CertificateException("no trust manager");
        for (X509TrustManager m : m_managers)
        {
            try
            {
                m.checkClientTrusted(chain, authType);
                return;
            }
            catch (CertificateException e)
            {
                last = e;
            }
        }
        throw last;
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException
    {
        CertificateException last = new CertificateException("no trust manager");
        for (X509TrustManager m : m_managers)
        {
            try
            {
                m.checkServerTrusted(chain, authType);
                return;
            }
            catch (CertificateException e)
            {
                last = e;
            }
        }
        throw last;
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        List<X509Certificate> all = new ArrayList<X509Certificate>();
        for (X509TrustManager m : m_managers)
        {
            for (X509Certificate c : m.getAcceptedIssuers())
            {
                all.add(c);
            }
        }
        return all.toArray(new X509Certificate[0]);
    }
}
