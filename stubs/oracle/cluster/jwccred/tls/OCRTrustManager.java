/*
 * Stand-in (host program): a trust manager over the cluster's trust store (see CRSKeytoolUtil).
 */
package oracle.cluster.jwccred.tls;

import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.seckeys.impl.CRSKeytoolUtil;

public class OCRTrustManager implements X509TrustManager
{
    private final X509TrustManager m_delegate;

    public OCRTrustManager() throws GeneralSecurityException
    {
        try
        {
            m_delegate = MultiStoreTrustManager.of(
                CRSKeytoolUtil.getTrustStore(CRSKeytoolUtil.getTrustStoreFile()));
        }
        catch (StoreException e)
        {
            throw new KeyStoreException(e.getMessage(), e);
        }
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
