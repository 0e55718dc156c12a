/*
 * Stand-in (library replacement): builds a TLS socket factory that checks servers with the given
 * trust manager.
 */
package oracle.cluster.jwccred.tls;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TLSHttpSocketFactoryBuilder
{
    private X509TrustManager m_trustManager;

    private TLSHttpSocketFactoryBuilder()
    {
    }

    public static TLSHttpSocketFactoryBuilder builder()
    {
        return new TLSHttpSocketFactoryBuilder();
    }

    public TLSHttpSocketFactoryBuilder trustManager(X509TrustManager trustManager)
    {
        m_trustManager = trustManager;
        return this;
    }

    public SSLSocketFactory build() throws GeneralSecurityException
    {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, (m_trustManager == null) ? null : new TrustManager[] { m_trustManager },
                 new SecureRandom());
        return ctx.getSocketFactory();
    }
}
