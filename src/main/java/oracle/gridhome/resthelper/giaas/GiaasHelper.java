package oracle.gridhome.resthelper.giaas;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.resthelper.RestHttpMethodHelper;
import oracle.gridhome.resthelper.RestOperationException;
import oracle.gridhome.resthelper.giaas.GiaasConstants.GiaasJobStatus;
import oracle.gridhome.resthelper.giaas.GiaasConstants.GiaasValidation;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Helper class to call Giaas services.
 */
public class GiaasHelper {

    private MessageBundle m_msgBndl;

    /**
     * Separator placed after each collected validation message. It comes from the line.separator
     * property, so on Unix-like systems it is "\n".
     */
    private static final String NEWLINE = System.getProperty("line.separator");

    public GiaasHelper(MessageBundle messageBundle) {
        m_msgBndl = messageBundle;

    }

    /**
     * Returns the job id from a successful POST. The reply is read as a GiaasCreateJobResponse,
     * and a "Failed" status raises message 1954 with the server's message.
     */
    public String scheduleGiaasJob(String host, String port, GiaasSubmitJobEntity entity)
            throws GiaasOperationException {

        GiaasCreateJobResponse responseObject = null;
        String jsonResponse = null;

        ObjectMapper mapper = new ObjectMapper();
        try {
            String jsonInputString = mapper.writeValueAsString(entity);

            Trace.out("Input Json String to Giaas Service => " + jsonInputString);

            jsonResponse = new RestHttpMethodHelper(m_msgBndl).callHttpPostMethod(generateGiaasRestURL(host, port),
                    jsonInputString);

            Trace.out("Output JsonResponse from Giaas => " + jsonResponse);

            // A reply that is not a single JSON object, such as the error array passed through for
            // a 400 reply, makes readValue throw JsonProcessingException. That exception leads
            // into the error-array handling below.
            responseObject = mapper.readValue(jsonResponse, GiaasCreateJobResponse.class);

            if (responseObject.getStatus().equals(GiaasJobStatus.FAILED.toString())) {
                Object[] msgArgs = { responseObject.getMessage() };
                throw new GiaasValidationException(m_msgBndl.getMessage("1954", true, msgArgs));

            }

        } catch (JsonProcessingException e) {
            // JsonProcessingException is a subclass of IOException, so this catch must stay ahead
            // of the IOException catch. The reply is read again as an array of GiaasErrorResponse,
            // and each entry adds one line to a single GiaasValidationException.
            try {
                GiaasErrorResponse[] errors = mapper.readValue(jsonResponse, TypeFactory.defaultInstance()
                        .constructArrayType(GiaasErrorResponse.class));
                String validationErrors = "";
                for (GiaasErrorResponse error : errors) {
                    Trace.out("Error from GIAAS server: " + error.getErrorMessage());

                    // Templates are matched exactly. For example, a VERSION_ERROR entry followed
                    // by an unknown template gives message 1949 with the base release version,
                    // then message 1954 with the server's errorMessage, each followed by NEWLINE.
                    if (error.getErrorTemplate().equals(GiaasValidation.VERSION_ERROR.toString())) {
                        String errorMsg = m_msgBndl.getMessage("1949", true,
                                new Object[] { entity.getBaseReleaseVersion() });
                        validationErrors = validationErrors + errorMsg + NEWLINE;
                    } else if (error.getErrorTemplate().equals(GiaasValidation.DB_PATCHES_ERROR.toString())
                            || error.getErrorTemplate().equals(GiaasValidation.GRID_PATCHES_ERROR.toString())) {

                        // The db and grid templates share one message for patches (1951) and one
                        // for PSUs (1950). Whichever template arrived, the value reported comes
                        // from the db fields when getIsCreateDBGoldImage() is true and from the
                        // grid fields otherwise.
                        String errorMsg = m_msgBndl.getMessage(
                                "1951",
                                true,
                                new Object[] { entity.getIsCreateDBGoldImage() ? entity.getDbOneOffPatches() : entity
                                        .getGridOneOffPatches() });
                        validationErrors = validationErrors + errorMsg + NEWLINE;
                    } else if (error.getErrorTemplate().equals(GiaasValidation.DB_PSU_ERROR.toString())
                            || error.getErrorTemplate().equals(GiaasValidation.GRID_PSU_ERROR.toString())) {
                        String errorMsg = m_msgBndl.getMessage("1950",
                                true,
                                new Object[] { entity.getIsCreateDBGoldImage() ? entity.getDbPSU() : entity
                                        .getGridPSU() });
                        validationErrors = validationErrors + errorMsg + NEWLINE;
                    } else {
                        Object[] msgArgs = { error.getErrorMessage() };
                        String errorMsg = m_msgBndl.getMessage("1954", true, msgArgs);
                        validationErrors = validationErrors + errorMsg + NEWLINE;
                    }
                }

                throw new GiaasValidationException(validationErrors);

            } catch (IOException e1) {
                // If the body fits neither shape, the second parse fails too and the caller gets
                // message 1069 tagged GiaasH-scheduleGiaasJob-01.
                Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });

                throw new GiaasOperationException(
                        m_msgBndl.getMessage("1069", true, new Object[] { "GiaasH-scheduleGiaasJob-01" }));
            }

        } catch (RestOperationException e) {
            // Only the message text of the RestOperationException is passed on, not the exception
            // as a cause.
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new GiaasOperationException(e.getMessage());
        } catch (IOException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new GiaasOperationException(
                    m_msgBndl.getMessage("1069", true, new Object[] { "GiaasH-scheduleGiaasJob-02" }));
        }

        return responseObject.getJobId();
    }

    /**
     * The poll URL is the job base plus "/" + jobId and a username query, e.g.
     * ".../goldimages/jobs/17?username=name" for user id "name@domain". The path comes from the
     * first entry of the download list: the grid URL for ORACLEGISOFTWARE, the db URL for
     * ORACLEDBSOFTWARE, and null for any other image type name.
     */
    public String getArchiveDownloadPath(String host, String port, String jobId, GiaasSubmitJobEntity entity,
            String imageTypeName) throws GiaasOperationException {

        String url = generateGiaasRestURL(host, port) + "/" + jobId + "?username=" + getUserName(entity.getUserEmailId());
        Trace.out("Poll url is " + url);

        ObjectMapper mapper = new ObjectMapper();
        RestHttpMethodHelper restHelper = new RestHttpMethodHelper(m_msgBndl);
        GiaasJobIdResponse responseObject = null;
        String jobStatus = null;
        try {

            String jsonResponse = restHelper.callHttpGetMethod(url);

            Trace.out("Polling Json Response => " + jsonResponse);

            responseObject = mapper.readValue(jsonResponse, GiaasJobIdResponse.class);

        } catch (RestOperationException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new GiaasOperationException(e.getMessage());
        } catch (IOException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new GiaasOperationException(
                    m_msgBndl.getMessage("1069", true, new Object[] { "GiaasH-getArchiveDownloadPath-01" }));
        }

        String downloadPath = null;

        if (imageTypeName.equals(BaseImageType.ORACLEGISOFTWARE.toString())) {
            // For GI
            downloadPath = responseObject.getStatusObject().getDownloads().get(0).getGrid();
        } else if (imageTypeName.equals(BaseImageType.ORACLEDBSOFTWARE.toString())) {
            // For DB
            downloadPath = responseObject.getStatusObject().getDownloads().get(0).getDb();
        }

        return downloadPath;
    }

    public String downloadGiaasZip(String urlString) throws GiaasOperationException {
        Trace.out("download link is " + urlString);
        String[] parsed = urlString.split("/");
        int length = parsed.length;

        String targetDirectory = "/tmp/";
        String fileName = null;
        String downloadPath = null;

        try {
            fileName = parsed[length - 1];

            downloadPath = targetDirectory + fileName;

            URL url = new URL(urlString);
            Path targetPath = new File(downloadPath).toPath();

            try (InputStream in = url.openStream()) {
                Files.copy(in, targetPath, StandardCopyOption.REPLACE_EXISTING);
            }

            return downloadPath;

        } catch (ArrayIndexOutOfBoundsException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new GiaasOperationException(
                    m_msgBndl.getMessage("1069", true, new Object[] { "GiaasH-downloadGiaasZip-01" }));
        } catch (SecurityException | IOException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new GiaasOperationException(m_msgBndl.getMessage("1953", true,
                    new Object[] { fileName, targetDirectory }));
        }
    }

    private String generateGiaasRestURL(String host, String port) {
        return new StringBuilder().append("http://").append(host).append(':').append(port).append("/")
                .append("goldimages").append("/").append("jobs")
                .toString();
    }

    /**
     * Keeps the text before the first '@' and URL-encodes it as UTF-8, so "a+b@domain" becomes
     * "a%2Bb". An id with no '@' is encoded whole. Every Java platform must support UTF-8, so the
     * catch is not expected to run.
     */
    private String getUserName(String emailId) {
        try {
            return URLEncoder.encode(emailId.split("@")[0], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
