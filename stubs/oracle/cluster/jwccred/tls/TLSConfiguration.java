/*
 * Stand-in (host program): the TLS configuration of this machine. The CA certificates store is the
 * setting "tls.cacerts" (default: the JDK's cacerts) with the password "tls.cacerts.password"
 * (default "changeit"). setClientTLSProperties points the JSSE system properties at the
 * cluster's key and trust stores (see CRSKeytoolUtil).
 */
package oracle.cluster.jwccred.tls;

import java.io.File;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.seckeys.impl.CRSKeytoolUtil;
import oracle.cluster.stubhost.HostSettings;

public class TLSConfiguration
{
    private static TLSConfiguration s_instance;

    private TLSConfiguration()
    {
    }

    public static synchronized TLSConfiguration getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new TLSConfiguration();
        }
        return s_instance;
    }

    public String getCACertsPath()
    {
        return HostSettings.get("tls.cacerts", System.getProperty("java.home") + File.separator
                                + "lib" + File.separator + "security" + File.separator + "cacerts");
    }

    public String getStorePassword()
    {
        return HostSettings.get("tls.cacerts.password", "changeit");
    }

    public void setClientTLSProperties() throws SoftwareModuleException
    {
        String password;
        try
        {
            password = new String(CRSKeytoolUtil.getStorePassword());
        }
        catch (StoreException e)
        {
            throw new SoftwareModuleException(e.getMessage(), e);
        }
        System.setProperty("javax.net.ssl.keyStore", CRSKeytoolUtil.getKeyStoreFile().getPath());
        System.setProperty("javax.net.ssl.keyStorePassword", password);
        System.setProperty("javax.net.ssl.keyStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStore", CRSKeytoolUtil.getTrustStoreFile().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
