/*
 * Stand-in (host program): the cluster's key store and trust store (PKCS12 files under "jwc" in
 * the stand-in state folder, with a random store password kept in jwc/store.password). The key
 * store holds the cluster's root key pair and certificate, made with the JDK keytool when first
 * needed; the trust store holds the trusted certificates (the cluster's own root certificate
 * and those added with addTrustEntry). getKeyStoreFile, getTrustStore(File) and getStorePassword
 * serve the TLS stand-ins.
 */
package oracle.cluster.jwccred.seckeys.impl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import oracle.cluster.jwccred.common.ClientException;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.trace.Trace;

public class CRSKeytoolUtil
{
    private static final String ROOT_ALIAS = "clusterroot";
    private static final String TYPE = "PKCS12";

    public CRSKeytoolUtil() throws StoreException
    {
    }

    public static File getKeyStoreFile()
    {
        return HostSettings.stateFile("jwc", "keystore.p12");
    }

    public static File getTrustStoreFile()
    {
        return HostSettings.stateFile("jwc", "truststore.p12");
    }

    public static synchronized char[] getStorePassword() throws StoreException
    {
        File f = HostSettings.stateFile("jwc", "store.password");
        try
        {
            if (!f.exists())
            {
                byte[] random = new byte[18];
                new java.security.SecureRandom().nextBytes(random);
                Files.write(f.toPath(), Base64.getEncoder().encode(random));
            }
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII).trim().toCharArray();
        }
        catch (IOException e)
        {
            throw new StoreException("Failed to read store password " + f, e);
        }
    }

    /** The store in file, or an empty one when the file does not exist. */
    public static KeyStore getTrustStore(File file) throws StoreException
    {
        try
        {
            KeyStore ks = KeyStore.getInstance(TYPE);
            if (file.exists())
            {
                try (InputStream in = new FileInputStream(file))
                {
                    ks.load(in, getStorePassword());
                }
            }
            else
            {
                ks.load(null, null);
            }
            return ks;
        }
        catch (IOException | GeneralSecurityException e)
        {
            throw new StoreException("Failed to read store " + file, e);
        }
    }

    private static void save(KeyStore ks, File file) throws StoreException
    {
        try (OutputStream out = new FileOutputStream(file))
        {
            ks.store(out, getStorePassword());
        }
        catch (IOException | GeneralSecurityException e)
        {
            throw new StoreException("Failed to write store " + file, e);
        }
    }

    /** Makes the cluster's root key pair with the JDK keytool unless the key store has it. */
    private static synchronized KeyStore rootKeyStore() throws StoreException, ClientException
    {
        File ks = getKeyStoreFile();
        if (!ks.exists())
        {
            String keytool = System.getProperty("java.home") + File.separator + "bin"
                             + File.separator + "keytool";
            String password = new String(getStorePassword());
            ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-alias", ROOT_ALIAS,
                                                   "-keyalg", "RSA", "-keysize", "2048",
                                                   "-validity", "3650",
                                                   "-dname", "CN=" + HostSettings.clusterName(),
                                                   "-storetype", TYPE, "-keystore", ks.getPath(),
                                                   "-storepass", password, "-keypass", password);
            pb.redirectErrorStream(true);
            try
            {
                Process p = pb.start();
                String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
                if (p.waitFor() != 0)
                {
                    throw new ClientException("keytool failed: " + out);
                }
            }
            catch (IOException e)
            {
                throw new ClientException("keytool failed: " + e.getMessage(), e);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                throw new ClientException("keytool interrupted", e);
            }
            Trace.out("made the cluster root key in " + ks);
        }
        return getTrustStore(ks);
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0)
        {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** The cluster's root certificate, Base64 encoded (PEM body without the armour lines). */
    public String getClusterRootCert() throws StoreException, ClientException
    {
        try
        {
            Certificate cert = rootKeyStore().getCertificate(ROOT_ALIAS);
            return Base64.getEncoder().encodeToString(cert.getEncoded());
        }
        catch (GeneralSecurityException e)
        {
            throw new StoreException("Failed to read the cluster root certificate", e);
        }
    }

    /** Adds a certificate (Base64, with or without PEM armour) as trusted under alias. */
    public void addTrustEntry(String certificate, String alias) throws StoreException
    {
        String body = certificate.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try
        {
            Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(body)));
            synchronized (CRSKeytoolUtil.class)
            {
                KeyStore ts = getTrustStore(getTrustStoreFile());
                ts.setCertificateEntry(alias, cert);
                save(ts, getTrustStoreFile());
            }
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            throw new StoreException("Failed to add trusted certificate " + alias, e);
        }
    }

    /** Makes the trust store trust the cluster's own root certificate again. */
    public void rekey() throws StoreException, ClientException
    {
        try
        {
            Certificate own = rootKeyStore().getCertificate(ROOT_ALIAS);
            synchronized (CRSKeytoolUtil.class)
            {
                KeyStore ts = getTrustStore(getTrustStoreFile());
                ts.setCertificateEntry(ROOT_ALIAS, own);
                save(ts, getTrustStoreFile());
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new StoreException("Failed to renew the trust store", e);
        }
    }
}
