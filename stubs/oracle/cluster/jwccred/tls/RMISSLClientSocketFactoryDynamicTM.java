/*
 * Stand-in (library replacement): RMI client sockets over TLS that trust the cluster's trust
 * store (see OCRTrustManager) and the CA certificates of TLSConfiguration; the trust stores are
 * read when a socket is made.
 */
package oracle.cluster.jwccred.tls;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.security.GeneralSecurityException;

public class RMISSLClientSocketFactoryDynamicTM implements RMIClientSocketFactory, Serializable
{
    private static final long serialVersionUID = 1L;

    public RMISSLClientSocketFactoryDynamicTM()
    {
    }

    public Socket createSocket(String host, int port) throws IOException
    {
        try
        {
            MultiStoreTrustManager tm = new MultiStoreTrustManager();
            tm.addTrustManager(new OCRTrustManager());
            TLSConfiguration conf = TLSConfiguration.getInstance();
            if (new java.io.File(conf.getCACertsPath()).exists())
            {
                tm.addTrustManager(new JKSStoreFileTrustManager(conf.getCACertsPath(),
                                                                conf.getStorePassword()));
            }
            return TLSHttpSocketFactoryBuilder.builder().trustManager(tm).build()
                                              .createSocket(host, port);
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode()
    {
        return getClass().hashCode();
    }
}
