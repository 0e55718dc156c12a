/*
 * Downloads a URL to a local file and reads a local file back as text. Every checked failure is
 * reported as HTTPOperationException, with its text taken from the MessageBundle given to the
 * constructor. For https URLs, downloadFile installs a socket factory whose trust manager tries
 * the CA keystore first and then, outside NOGI mode, an OCRTrustManager. It then streams the
 * response body to disk. readFileFromPath can read back the path that downloadFile returns.
 */
package oracle.gridhome.resthelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.jwccred.tls.JKSStoreFileTrustManager;
import oracle.cluster.jwccred.tls.MultiStoreTrustManager;
import oracle.cluster.jwccred.tls.OCRTrustManager;
import oracle.cluster.jwccred.tls.TLSConfiguration;
import oracle.cluster.jwccred.tls.TLSHttpSocketFactoryBuilder;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Helper class for commonly used http operations.
 */
public class HttpUtils {
    private MessageBundle m_msgBndl;

    public HttpUtils(MessageBundle messageBundle) {
        m_msgBndl = messageBundle;
    }

    /**
     * Returns the path written. For example, directory "/stage" with name "img.zip" gives
     * "/stage/img.zip", and a null directory gives "/tmp/img.zip".
     */
    public String downloadFile(String urlString, String targetDirectory, String targetFileName)
            throws HTTPOperationException {
        Trace.out("download link is " + urlString);
        String downloadPath = null;
        try {
            if (targetDirectory == null) {
                downloadPath = "/tmp/" + targetFileName;
            } else {
                downloadPath = targetDirectory + '/' + targetFileName;
            }

            URL url = new URL(urlString);
            Path targetPath = new File(downloadPath).toPath();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            // Only https gets the custom trust setup; plain http uses the connection as opened.
            // The cast below holds because an https URL opens an HttpsURLConnection.
            if (url.getProtocol().equalsIgnoreCase("https")) {

                Trace.out("Using HTTPS connection.");

                TLSConfiguration conf = TLSConfiguration.getInstance();

                MultiStoreTrustManager mstm = new MultiStoreTrustManager();

                // A missing CA keystore file fails here with message 2264 naming its path. The
                // HTTPOperationException catch at the end of the method then wraps this exception
                // in another HTTPOperationException.
                if (!Files.exists(Paths.get(conf.getCACertsPath()))) {
                    throw new HTTPOperationException(
                            m_msgBndl.getMessage("2264", true, new Object[] { conf.getCACertsPath() }));
                }

                // Add trust managers in order of preference.
                // JKS keystores are the first preference.
                mstm.addTrustManager(new JKSStoreFileTrustManager(conf.getCACertsPath(), conf.getStorePassword()));

                // If NOGI is enabled, OCR need not be added as trusted manager
                if (!GridHomeFactory.getInstance().isNOGIModeEnabled()) {
                    mstm.addTrustManager(new OCRTrustManager());
                }

                // Creates an SSL socket factory
                TLSHttpSocketFactoryBuilder factory = TLSHttpSocketFactoryBuilder.builder();
                factory.trustManager(mstm);

                ((HttpsURLConnection) conn).setSSLSocketFactory(factory.build());
            }

            // The finally disconnects whether the copy succeeds or throws, and any exception still
            // reaches the outer catches.
            try {
                conn.connect();

                try (InputStream in = conn.getInputStream()) {
                    // REPLACE_EXISTING overwrites an earlier file of the same name instead of
                    // failing because the file exists.
                    Files.copy(in, targetPath, StandardCopyOption.REPLACE_EXISTING);
                }
            } finally {
                conn.disconnect();
            }

            return downloadPath;

        } catch (HTTPOperationException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new HTTPOperationException(e);
        } catch (FileNotFoundException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new HTTPOperationException(m_msgBndl.getMessage("2132", true, new Object[] {
                    urlString.substring(urlString.lastIndexOf('/') + 1, urlString.length()), urlString }));
        } catch (SecurityException | GeneralSecurityException | IOException | SoftwareModuleException e) {
            // Other failures, including malformed URLs and TLS setup errors, get the generic
            // message 1069 with a fixed tag, and their details go only to the trace.
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new HTTPOperationException(
                    m_msgBndl.getMessage("1069", true, new Object[] { "HttpUtils-downloadFile-01" }));
        }
    }

    /**
     * Reads the file as UTF-8 lines and joins them with "\n", which drops the final terminator:
     * "a\nb\n" returns "a\nb", and an empty file returns "". A missing file or invalid UTF-8 gives
     * message 1069.
     */
    public String readFileFromPath(String downloadPath) throws HTTPOperationException {
        String fileContent = null;
        try {
            fileContent = String.join("\n", Files.readAllLines(Paths.get(downloadPath)));
            return fileContent;
        } catch (IOException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new HTTPOperationException(
                    m_msgBndl.getMessage("1069", true, new Object[] { "HttpUtils-readFileFromPath-01" }));
        }
    }
}
