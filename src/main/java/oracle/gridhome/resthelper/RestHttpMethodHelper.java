/*
 * Sends JSON POST and plain GET requests through HttpURLConnection and returns the response body
 * as a string, or only the status code for one method. Each call opens and disconnects its own
 * connection, so the only state kept is the MessageBundle used for RestOperationException texts. A
 * POST answered with 400 returns the server's error body instead of throwing, and the caller
 * parses it. Other non-success codes and any IOException become RestOperationException.
 */
package oracle.gridhome.resthelper;

import static java.net.HttpURLConnection.HTTP_ACCEPTED;
import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_CREATED;
import static java.net.HttpURLConnection.HTTP_OK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oracle.gridhome.resthelper.RestClientConstants.HTTPHeader;
import oracle.gridhome.resthelper.RestClientConstants.HTTPMediaType;
import oracle.gridhome.resthelper.RestClientConstants.HTTPMethod;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Helper class for RESTful HTTP POST/GET methods.
 */
public class RestHttpMethodHelper {
    private MessageBundle m_msgBndl;

    public RestHttpMethodHelper(MessageBundle messageBundle) {
        m_msgBndl = messageBundle;
    }

    /**
     * Sends inputJsonString as UTF-8 with Accept and Content-Type set to application/json;
     * setDoOutput(true) must come before getOutputStream. The success codes are 200, 201 and 202.
     * For those, the body is returned with "\n" after each line.
     */
    public String callHttpPostMethod(String urlString, String inputJsonString) throws RestOperationException {

        StringBuffer jsonResponse = null;
        HttpURLConnection conn = null;

        try {

            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);

            conn.setRequestMethod(HTTPMethod.POST.toString());
            conn.setRequestProperty(HTTPHeader.ACCEPT.toString(), HTTPMediaType.APPLICATION_JSON.toString());
            conn.setRequestProperty(HTTPHeader.CONTENT_TYPE.toString(), HTTPMediaType.APPLICATION_JSON.toString());

            OutputStream os = conn.getOutputStream();
            os.write(inputJsonString.getBytes(StandardCharsets.UTF_8));
            os.flush();

            // The first getResponseCode call sends the request and waits for the reply; later
            // calls return the stored code.
            Trace.out("http response code is " + conn.getResponseCode());

            // A 400 reply is returned rather than thrown. Its body is read from the error stream
            // so the caller can decode the validation errors in it.
            if (conn.getResponseCode() == HTTP_BAD_REQUEST) {
                jsonResponse = readErrorOutputFromServer(conn);
                conn.disconnect();
                return jsonResponse.toString();
            }

            // Any other status, such as 404 or 500, raises message 1956 with the URL and the
            // status code.
            if (conn.getResponseCode() != HTTP_OK && conn.getResponseCode() != HTTP_ACCEPTED
                    && conn.getResponseCode() != HTTP_CREATED) {
                conn.disconnect();
                throw new RestOperationException(m_msgBndl.getMessage("1956", true,
                        new Object[] { urlString, conn.getResponseCode() }));
            }

            jsonResponse = readOutputFromServer(conn);

            conn.disconnect();

        } catch (IOException e) {
            // An IOException from opening, writing or reading raises message 1958 with the URL and
            // the exception text, after the connection is released if it was opened.
            Trace.out("Exception while scheduling job in giaas " + e);
            if (conn != null) {
                conn.disconnect();
            }
            throw new RestOperationException(
                    m_msgBndl.getMessage("1958", true, new Object[] { urlString, e.getMessage() }));
        }

        return jsonResponse.toString();
    }

    /**
     * Reads the body line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n".
     * The reader uses the platform default charset. readErrorOutputFromServer does the same over
     * getErrorStream.
     */
    private StringBuffer readOutputFromServer(HttpURLConnection conn) throws IOException {
        StringBuffer jsonResponse = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));

        Trace.out("Output from Server .... \n");

        String output;
        while ((output = br.readLine()) != null) {
            jsonResponse.append(output + "\n");
        }

        br.close();

        return jsonResponse;
    }

    private StringBuffer readErrorOutputFromServer(HttpURLConnection conn) throws IOException {
        StringBuffer jsonResponse = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader((conn.getErrorStream())));

        Trace.out("Error Output from Server .... \n");

        String output;
        while ((output = br.readLine()) != null) {
            jsonResponse.append(output + "\n");
        }

        br.close();

        return jsonResponse;
    }

    /**
     * Unlike the POST path, lines are joined with no separator: a body "{\n}" returns "{}". A 4xx
     * or 5xx status makes getInputStream throw IOException, which is reported as message 1957. The
     * finally closes the reader and disconnects whether reading succeeds or not.
     */
    public String callHttpGetMethod(String urlString) throws RestOperationException {

        StringBuilder result = new StringBuilder();

        try {

            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(HTTPMethod.GET.toString());

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } finally {
                reader.close();
                conn.disconnect();
            }

        } catch (IOException e) {
            throw new RestOperationException(
                    m_msgBndl.getMessage("1957", true, new Object[] { urlString, e.getMessage() }));
        }

        return result.toString();
    }

    /**
     * Returns the status code without reading the body, so 4xx and 5xx codes come back as values
     * rather than exceptions. Only connection failures raise message 1957.
     */
    public int getHTTPStatusCodeForGetMethod(String urlString) throws RestOperationException {

        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(HTTPMethod.GET.toString());

            int responseCode = conn.getResponseCode();
            conn.disconnect();
            return responseCode;

        } catch (IOException e) {
            throw new RestOperationException(
                    m_msgBndl.getMessage("1957", true, new Object[] { urlString, e.getMessage() }));
        }

    }

}
