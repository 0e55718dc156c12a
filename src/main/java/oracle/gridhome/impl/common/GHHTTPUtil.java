package oracle.gridhome.impl.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import oracle.gridhome.resources.PrGoMsgID;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Posts a serialized call to the HTTP proxy of the server or a client and returns its answer.
 */
public class GHHTTPUtil {

    /**
     * Sends input as the body of a POST to urlString and returns the body of the answer as it was
     * written. An answer telling that the call was not taken (not found, method not allowed,
     * service unavailable) means nothing ran, so HTTPServiceUnavailableException lets the caller
     * retry over JMX. Any other failed answer, or an I/O failure, gives HTTPConnectionException,
     * since the call may have run.
     *
     * @param urlString the URL of the proxy
     * @param input the serialized call
     * @return the answer of the called method
     * @throws HTTPConnectionException the proxy could not be reached or the call failed
     * @throws HTTPServiceUnavailableException the proxy does not take the call
     */
    public static String callHttpPostMethod(String urlString, String input)
            throws HTTPConnectionException, HTTPServiceUnavailableException {

        MessageBundle msgBndl = MessageBundle.getMessageBundle("PrGo");
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The proxy reads the body through the request reader, which decodes by this charset.
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");

            try (OutputStream os = conn.getOutputStream()) {
                os.write(input.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }

            int responseCode = conn.getResponseCode();
            Trace.out("http response code is " + responseCode);

            if (responseCode == HttpURLConnection.HTTP_NOT_FOUND
                    || responseCode == HttpURLConnection.HTTP_BAD_METHOD
                    || responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                throw new HTTPServiceUnavailableException(msgBndl.getMessage(
                        PrGoMsgID.HTTP_POST_CALL_FAILED, true, urlString, responseCode));
            }

            if (responseCode != HttpURLConnection.HTTP_OK) {
                // The proxy writes the failure text as the body of the answer.
                String errText = readBody(conn.getErrorStream(), conn.getContentType());
                Trace.out("http call failed: " + errText);
                throw new HTTPConnectionException(msgBndl.getMessage(
                        PrGoMsgID.HTTP_POST_CALL_FAILED, true, urlString, responseCode)
                        + System.getProperty("line.separator") + errText);
            }

            return readBody(conn.getInputStream(), conn.getContentType());
        } catch (IOException e) {
            Trace.out("IOException while posting to %s : %s", urlString, e.getMessage());
            throw new HTTPConnectionException(msgBndl.getMessage(
                    PrGoMsgID.HTTP_POST_IO_ERROR, true, urlString, e.getMessage()), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream, line breaks included, in the charset named by the content type,
     * or ISO-8859-1 (the HTTP default) when it names none. A null stream gives "".
     */
    private static String readBody(InputStream in, String contentType) throws IOException {
        if (in == null) {
            return "";
        }
        Charset charset = StandardCharsets.ISO_8859_1;
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    charset = Charset.forName(p.substring("charset=".length()).replace("\"", ""));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        try (Reader reader = new InputStreamReader(in, charset)) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        }
        return sb.toString();
    }
}
